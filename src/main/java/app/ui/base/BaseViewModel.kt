package app.ui.base

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.s_2

/**
 * A base ViewModel class for managing UI state and actions.
 *
 * @param VS The type of the view state.
 * @param AS The type of the action state.
 */
abstract class BaseViewModel<VS : ViewState, AS : ConfigData> : ViewModel() {

    /**
     * The live data representing the current view state.
     */
    val viewStates: s_2<VS> = s_2()

    /**
     * The live data representing the current action state.
     */
    val actionStates: s_2<AS> = s_2()

    /**
     * Called when the fragment's view is destroyed.
     */
    abstract fun initialize()

    /**
     * Binds the given context to the ViewModel.
     *
     * @param context The context to bind.
     */
    abstract fun bindContext(context: Context)

    /**
     * Posts a view state to update the UI.
     *
     * @param viewState The new view state.
     */
    fun postViewState(viewState: VS) {
        // View states and actions use separate streams, each watched by its own
        // ObserverDispatcher: kind 0 renders states, kind 1 handles actions.
        viewStates.j(viewState)
    }

    /**
     * Posts an action state to perform an action.
     *
     * @param actionState The new action state.
     */
    fun postAction(actionState: AS) {
        // Each value posted here reaches handleAction of the observing fragment.
        actionStates.h(actionState)
    }

}
