package app.support

/**
 * The SDK's support service; one shared instance per dependency container.
 */
class SupportService
