package app.service

/**
 * The SDK's session service; one shared instance per dependency container.
 */
class SessionService
