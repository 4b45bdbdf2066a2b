package locator

import app.ui.base.ViewState

/**
 * States of the locator screen.
 */
sealed class LocatorViewState : ViewState {
    /** The location status changed. */
    data class Changed(val status: LocatorStatus) : LocatorViewState()
}
