// Stand-in for AndroidX RecyclerView: lays out one holder per adapter position in a scrolling row or column (as its LinearLayoutManager says) and rebuilds them whenever the adapter reports a change.
package androidx.recyclerview.widget;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class RecyclerView extends FrameLayout {

    private Adapter adapter;
    private LayoutManager layoutManager;
    private ItemAnimator itemAnimator;
    private boolean hasFixedSize;
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            rebuild();
        }
    };

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        rebuild();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.recyclerView = this;
        }
        rebuild();
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setItemAnimator(ItemAnimator animator) {
        // Kept but never run; AndroidX animates holder changes with the set animator.
        this.itemAnimator = animator;
    }

    public ItemAnimator getItemAnimator() {
        return itemAnimator;
    }

    public void setHasFixedSize(boolean hasFixedSize) {
        this.hasFixedSize = hasFixedSize;
    }

    /** Scrolls so that the holder at the position is at the start. */
    public void scrollToPosition(int position) {
        if (getChildCount() == 0) {
            return;
        }
        View scroller = getChildAt(0);
        ViewGroup row = (ViewGroup) ((ViewGroup) scroller).getChildAt(0);
        if (position < 0 || position >= row.getChildCount()) {
            return;
        }
        View target = row.getChildAt(position);
        scroller.scrollTo(target.getLeft(), target.getTop());
    }

    @SuppressWarnings("unchecked")
    private void rebuild() {
        // Every change drops all views and makes and binds a holder for every position; AndroidX
        // binds only the visible ones and reuses holders.
        removeAllViews();
        if (adapter == null || layoutManager == null) {
            return;
        }
        boolean horizontal = layoutManager.getOrientation() == LinearLayoutManager.HORIZONTAL;
        ViewGroup scroller = horizontal ? new HorizontalScrollView(getContext()) : new ScrollView(getContext());
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(horizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        scroller.addView(row, new ViewGroup.LayoutParams(
                horizontal ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT,
                horizontal ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scroller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int count = adapter.getItemCount();
        for (int position = 0; position < count; position++) {
            ViewHolder holder = adapter.onCreateViewHolder(row, adapter.getItemViewType(position));
            adapter.onBindViewHolder(holder, position);
            row.addView(holder.itemView);
        }
        // The pending position is never cleared, so each rebuild scrolls back to it; AndroidX
        // drops it once a layout has applied it.
        if (layoutManager.pendingPosition >= 0) {
            final int position = layoutManager.pendingPosition;
            post(() -> scrollToPosition(position));
        }
    }

    /** Supplies and binds the holders shown for each position. */
    public abstract static class Adapter<VH extends ViewHolder> {
        public final AdapterDataObservable mObservable = new AdapterDataObservable();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return -1L;
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.registerObserver(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservable.unregisterObserver(observer);
        }

        /**
         * The only change notice here, and each one rebuilds every holder; AndroidX also has
         * ranged notices that update just the affected items.
         */
        public final void notifyDataSetChanged() {
            mObservable.notifyChanged();
        }

    }

    /** The observers an adapter tells of its changes. */
    public static class AdapterDataObservable extends Observable<AdapterDataObserver> {
        public void notifyChanged() {
            for (int i = mObservers.size() - 1; i >= 0; i--) {
                mObservers.get(i).onChanged();
            }
        }
    }

    /** Told when an adapter's data changes. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }
    }

    /** One item's views. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    /** Decides how the holders are laid out. */
    public abstract static class LayoutManager {
        RecyclerView recyclerView;
        int pendingPosition = -1;

        abstract int getOrientation();

        public void scrollToPosition(int position) {
            pendingPosition = position;
            if (recyclerView != null) {
                recyclerView.scrollToPosition(position);
            }
        }
    }

    /** Animates holder changes. */
    public abstract static class ItemAnimator {
    }
}
