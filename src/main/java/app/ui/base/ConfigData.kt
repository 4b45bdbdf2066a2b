package app.ui.base

/**
 * A one-off action a [ViewModelFragment] handles.
 */
interface ConfigData
