// Stand-in for Material TabLayout: a horizontal scroll view holding a row of tab views (the strip
// is its first child); a click selects a tab and the selection is told to selectedListeners.
package com.google.android.material.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class TabLayout extends HorizontalScrollView {
    /** Told of tab selections, in the order added. */
    public final ArrayList<OnTabSelectedListener> selectedListeners = new ArrayList<>();

    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final LinearLayout tabStrip;
    private Tab selectedTab;
    /**
     * These default text colours are fixed here, white when selected and grey otherwise. The
     * library takes them from the tab text appearance and the theme.
     */
    private ColorStateList tabTextColors = new ColorStateList(
            new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
            new int[]{0xFFFFFFFF, 0xFFB0BEC5});

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        Tab tab = new Tab();
        tab.view = new TextView(getContext());
        tab.view.setGravity(Gravity.CENTER);
        tab.view.setAllCaps(true);
        tab.view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        int pad = (int) (4 * getResources().getDisplayMetrics().density);
        tab.view.setPadding(pad, pad, pad, pad);
        tab.view.setTextColor(tabTextColors);
        tab.view.setClickable(true);
        tab.view.setOnClickListener(v -> selectTab(tab));
        return tab;
    }

    public void addTab(Tab tab, boolean setSelected) {
        tab.position = tabs.size();
        tabs.add(tab);
        tabStrip.addView(tab.view, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            selectTab(tab);
        }
    }

    public void removeAllTabs() {
        tabStrip.removeAllViews();
        for (Tab tab : tabs) {
            tab.position = -1;
        }
        tabs.clear();
        selectedTab = null;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= tabs.size() ? null : tabs.get(index);
    }

    public int getSelectedTabPosition() {
        return selectedTab != null ? selectedTab.position : -1;
    }

    /** Selects the tab and tells the listeners: reselected, or unselected then selected. */
    public void selectTab(Tab tab) {
        // Listeners are called in the order they were added. The library's TabLayout calls its
        // selectedListeners from last to first.
        Tab current = selectedTab;
        if (current == tab) {
            if (current != null) {
                for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
                    listener.onTabReselected(tab);
                }
            }
            return;
        }
        selectedTab = tab;
        for (Tab each : tabs) {
            each.view.setSelected(each == tab);
        }
        if (current != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
                listener.onTabUnselected(current);
            }
        }
        if (tab != null) {
            for (OnTabSelectedListener listener : new ArrayList<>(selectedListeners)) {
                listener.onTabSelected(tab);
            }
        }
    }

    /** Moves the selection mark to the given position, without telling the listeners. */
    public void setScrollPosition(int position, float positionOffset, boolean updateSelectedText, boolean updateIndicatorPosition) {
        int index = Math.round(position + positionOffset);
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        if (updateSelectedText) {
            for (Tab each : tabs) {
                each.view.setSelected(each.position == index);
            }
        }
        if (updateIndicatorPosition) {
            smoothScrollTo(tabs.get(index).view.getLeft(), 0);
        }
    }

    public void setTabTextColors(int normalColor, int selectedColor) {
        tabTextColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[0]},
                new int[]{selectedColor, normalColor});
        for (Tab tab : tabs) {
            tab.view.setTextColor(tabTextColors);
        }
    }

    /** One tab: its place in the row and its view. */
    public static class Tab {
        public int position = -1;
        public TextView view;

        public Tab setText(CharSequence text) {
            if (view != null) {
                view.setText(text);
            }
            return this;
        }

        public int getPosition() {
            return position;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
