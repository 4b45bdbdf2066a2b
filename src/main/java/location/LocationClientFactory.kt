package location

/**
 * A client for the device location, as bound in the app's Koin module.
 */
interface LocationClientFactory
