package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * An abstract base class for fragments that use a ViewModel to manage UI state and actions.
 *
 * @param VM The type of the ViewModel.
 * @param VS The type of the view state.
 * @param VA The type of the action state.
 */
abstract class ViewModelFragment<VM : BaseViewModel<VS, VA>, VS : ViewState, VA : ConfigData> :

    Fragment() {

    /**
     * Returns the layout resource ID.
     *
     * @return The layout resource ID.
     */
    abstract fun getLayoutId(): Int

    /**
     * Returns the ViewModel associated with this fragment.
     *
     * @return The ViewModel instance.
     */
    abstract fun getViewModel(): VM

    /**
     * Renders the UI based on the provided view state.
     *
     * @param viewState The current view state.
     */
    abstract fun renderState(viewState: VS)

    /**
     * Handles the provided action state.
     *
     * @param actionState The current action state.
     */
    abstract fun handleAction(actionState: VA)

    /**
     * Inflates the layout for this fragment.
     *
     * @param inflater The LayoutInflater object.
     * @param container The parent view.
     * @param savedInstanceState The saved instance state.
     * @return The inflated view.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The superclass result is discarded; the view always comes from getLayoutId().
        // attachToRoot is false because the fragment manager adds the view to container itself.
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(getLayoutId(), container, false)
    }

    /**
     * Performs necessary cleanup.
     */
    override fun onDestroyView() {
        // The ViewModel hears of view destruction before the superclass teardown runs.
        getViewModel().initialize()
        super.onDestroyView()
    }

    /**
     * Sets up observers for view and action states.
     *
     * @param view The view.
     * @param savedInstanceState The saved instance state.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both observers are scoped to viewLifecycleOwner rather than the fragment, so their
        // lifetime follows each view instance; kinds 0 and 1 select rendering versus action
        // handling in ObserverDispatcher.
        getViewModel().viewStates.d(viewLifecycleOwner, ObserverDispatcher(this, 0))
        getViewModel().actionStates.d(viewLifecycleOwner, ObserverDispatcher(this, 1))
        // Bound on every view creation, after both observers are attached.
        getViewModel().bindContext(requireContext())
    }
}
