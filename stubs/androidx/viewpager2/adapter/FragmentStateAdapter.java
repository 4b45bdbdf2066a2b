// Stand-in for AndroidX FragmentStateAdapter: a RecyclerView adapter whose pages are fragments;
// each page is a container with its own id, and the page's fragment is added into it through the
// activity's fragment manager.
package androidx.viewpager2.adapter;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

public abstract class FragmentStateAdapter extends RecyclerView.Adapter<FragmentStateAdapter.FragmentViewHolder> {
    private final Activity activity;
    private final SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentStateAdapter(Activity activity) {
        this.activity = activity;
    }

    /** The fragment shown at the given page. */
    public abstract Fragment createFragment(int position);

    @Override
    public FragmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        container.setId(View.generateViewId());
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new FragmentViewHolder(container);
    }

    @Override
    public void onBindViewHolder(FragmentViewHolder holder, int position) {
        // Fragments are cached by position and never removed, saved or restored, unlike AndroidX,
        // which keys them by item id and keeps their state.
        Fragment fragment = fragments.get(position);
        if (fragment == null) {
            fragment = createFragment(position);
            fragments.put(position, fragment);
        }
        if (!fragment.isAdded()) {
            activity.getFragmentManager().beginTransaction()
                    .add(holder.itemView.getId(), fragment, "f" + position)
                    .commitNowAllowingStateLoss();
        }
    }

    /** A page: the container its fragment's view is put in. */
    public static final class FragmentViewHolder extends RecyclerView.ViewHolder {
        FragmentViewHolder(FrameLayout container) {
            super(container);
        }
    }
}
