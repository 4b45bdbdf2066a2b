// Stand-in for AndroidX ViewPager2: a FrameLayout that builds one page per adapter position (the
// adapter's holders, kept alive within the off-screen limit), shows the current one and tells its
// page-change callbacks (kept in mExternalPageChangeCallbacks.mCallbacks) when the page changes.
package androidx.viewpager2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class ViewPager2 extends FrameLayout {
    public static final int OFFSCREEN_PAGE_LIMIT_DEFAULT = -1;

    /** The external page-change callbacks; their list is mCallbacks. */
    public final CompositeOnPageChangeCallback mExternalPageChangeCallbacks = new CompositeOnPageChangeCallback();

    private RecyclerView.Adapter adapter;
    private final SparseArray<RecyclerView.ViewHolder> pages = new SparseArray<>();
    private int currentItem = 0;
    private int offscreenPageLimit = OFFSCREEN_PAGE_LIMIT_DEFAULT;
    private boolean userInputEnabled = true;

    public ViewPager2(Context context) {
        super(context);
    }

    public ViewPager2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(RecyclerView.Adapter adapter) {
        removeAllViews();
        pages.clear();
        this.adapter = adapter;
        currentItem = 0;
        populate();
    }

    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        if (limit < 1 && limit != OFFSCREEN_PAGE_LIMIT_DEFAULT) {
            throw new IllegalArgumentException("Offscreen page limit must be OFFSCREEN_PAGE_LIMIT_DEFAULT or a number > 0");
        }
        offscreenPageLimit = limit;
        populate();
    }

    /** Whether the user may swipe between pages; this pager has no swipe, pages change only through setCurrentItem. */
    public void setUserInputEnabled(boolean enabled) {
        // The flag is stored but never read, whereas AndroidX stops touch scrolling when it is
        // false.
        userInputEnabled = enabled;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getItemCount() <= 0) {
            return;
        }
        // smoothScroll is ignored and the page switches at once, where AndroidX would animate the
        // move when it is true.
        item = Math.max(0, Math.min(item, adapter.getItemCount() - 1));
        if (item == currentItem) {
            return;
        }
        currentItem = item;
        populate();
        mExternalPageChangeCallbacks.onPageSelected(item);
        mExternalPageChangeCallbacks.onPageScrolled(item, 0f, 0);
    }

    /** Builds the pages within the off-screen limit around the current one and shows the current. */
    @SuppressWarnings("unchecked")
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getItemCount();
        int reach = offscreenPageLimit == OFFSCREEN_PAGE_LIMIT_DEFAULT ? 0 : offscreenPageLimit;
        for (int position = Math.max(0, currentItem - reach); position < Math.min(count, currentItem + reach + 1); position++) {
            if (pages.get(position) == null) {
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(this, adapter.getItemViewType(position));
                pages.put(position, holder);
                // The page joins the window before it is bound, so a fragment page finds its container.
                addView(holder.itemView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                adapter.onBindViewHolder(holder, position);
            }
        }
        // Built pages are only hidden, never removed or recycled, unlike AndroidX, which recycles
        // pages that fall outside its RecyclerView's range.
        for (int i = 0; i < pages.size(); i++) {
            pages.valueAt(i).itemView.setVisibility(pages.keyAt(i) == currentItem ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /** Told of page changes; the pager calls these on every registered callback. */
    public abstract static class OnPageChangeCallback {
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }
    }
}
