// Stand-in for AndroidX Fragment: rests on the platform android.app.Fragment, so the hosting
// activity's own fragment manager adds it, creates its view and drives its lifecycle.
package androidx.fragment.app;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public class Fragment extends android.app.Fragment {
    private Lifecycle viewLifecycle;

    public Fragment() {
    }

    /** The host context; throws while the fragment is not attached. */
    public final Context requireContext() {
        Context context = getContext();
        if (context == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to a context.");
        }
        return context;
    }

    /** The lifecycle of the fragment's current view: destroyed, and then renewed, when the view is. */
    public LifecycleOwner getViewLifecycleOwner() {
        // Never throws and stays CREATED; AndroidX throws while the fragment has no view and moves
        // this lifecycle along with the view up to RESUMED.
        if (viewLifecycle == null) {
            viewLifecycle = new Lifecycle();
            viewLifecycle.setCurrentState(Lifecycle.State.CREATED);
        }
        Lifecycle lifecycle = viewLifecycle;
        return () -> lifecycle;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewLifecycle != null) {
            viewLifecycle.setCurrentState(Lifecycle.State.DESTROYED);
            viewLifecycle = null;
        }
    }
}
