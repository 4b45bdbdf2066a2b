package app.controller

/**
 * The SDK's task controller, as the dependency container hands it out.
 */
interface Controller
