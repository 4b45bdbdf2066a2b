/*
 * A callback that receives the Fragment passed to onFragmentAttached.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public interface FragmentListener {
    void onFragmentAttached(Fragment fragment);

}
