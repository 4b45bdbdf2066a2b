package app.service

/**
 * The SDK's state service; one shared instance per dependency container.
 */
class StateService
