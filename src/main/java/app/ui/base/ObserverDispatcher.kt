/*
 * Serves as one Observer type for three jobs, picked by kind. Kind 0 renders a fragment view
 * state, kind 1 passes an action to a fragment, and any other kind updates a LocatorViewModel.
 * Owner and value are cast without checks, so the kind must match the owner and the LiveData it
 * observes, or a ClassCastException is thrown.
 */
package app.ui.base

import androidx.lifecycle.Observer
import app.location.LocationSettings
import locator.LocatorViewModel
import locator.LocatorViewState

/**
 * Routes observed values by [kind]: 0 renders a view state, 1 handles an action,
 * anything else applies changed location settings to a [LocatorViewModel].
 */
class ObserverDispatcher(
    private val owner: Any,
    private val kind: Int,
) : Observer<Any> {

    /**
     * Fixes kind to 2 so values take the location-settings branch.
     */
    constructor(locator: LocatorViewModel) : this(locator, 2)

    override fun onChanged(value: Any) {
        when (kind) {
            0 -> {
                // The generic arguments are unchecked, so a mismatched state type fails only
                // inside renderState.
                val fragment = owner as ViewModelFragment<BaseViewModel<ViewState, ConfigData>, ViewState, ConfigData>
                val state = value as ViewState
                fragment.renderState(state)
            }

            1 -> {
                val fragment = owner as ViewModelFragment<BaseViewModel<ViewState, ConfigData>, ViewState, ConfigData>
                val action = value as ConfigData
                fragment.handleAction(action)
            }

            else -> {
                val locator = owner as LocatorViewModel
                val locationSettings = value as LocationSettings

                // The settings are stored first so that buildStatus reads the new values. The
                // rebuilt status is then posted as a Changed view state.
                locator.locationSettings = locationSettings

                locator.status.update(locator.buildStatus())

                locator.postViewState(LocatorViewState.Changed(locator.status))
            }
        }
    }
}
