package app.ui.base

/**
 * A state a [ViewModelFragment] renders.
 */
interface ViewState
