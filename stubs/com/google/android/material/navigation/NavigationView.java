// Stand-in for Material NavigationView: a drawer panel showing the header layout and the menu named
// by its app:headerLayout and app:menu attributes as a column of rows; a tap on a row is passed to
// the item-selected listener.
package com.google.android.material.navigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationView extends FrameLayout {
    private final LinearLayout column;
    private final List<TextView> rows = new ArrayList<>();
    private ColorStateList itemIconTintList;
    private OnNavigationItemSelectedListener listener;

    public NavigationView(Context context) {
        this(context, null);
    }

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background is fixed white here, while the library's NavigationView takes its
        // background colour from the theme.
        setBackgroundColor(0xFFFFFFFF);
        ScrollView scroll = new ScrollView(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int headerRes = 0;
        int menuRes = 0;
        if (attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if ("headerLayout".equals(attrs.getAttributeName(i))) {
                    headerRes = attrs.getAttributeResourceValue(i, 0);
                } else if ("menu".equals(attrs.getAttributeName(i))) {
                    menuRes = attrs.getAttributeResourceValue(i, 0);
                }
            }
        }
        if (headerRes != 0) {
            column.addView(LayoutInflater.from(context).inflate(headerRes, column, false));
        }
        if (menuRes != 0) {
            PopupMenu holder = new PopupMenu(context, this);
            holder.getMenuInflater().inflate(menuRes, holder.getMenu());
            Menu menu = holder.getMenu();
            // Only the menu's top-level items become rows, and hidden ones are skipped. The
            // library also shows submenu headers with their items, which are not listed here.
            for (int i = 0; i < menu.size(); i++) {
                addRow(context, menu.getItem(i));
            }
        }
    }

    private void addRow(Context context, MenuItem item) {
        if (!item.isVisible()) {
            return;
        }
        TextView row = new TextView(context);
        row.setText(item.getTitle());
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        row.setTextColor(0xDE000000);
        row.setGravity(Gravity.CENTER_VERTICAL);
        float density = context.getResources().getDisplayMetrics().density;
        row.setMinHeight((int) (48 * density));
        row.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
        row.setCompoundDrawablePadding((int) (32 * density));
        row.setCompoundDrawablesRelativeWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setTag(item);
        row.setClickable(true);
        row.setOnClickListener(v -> {
            if (listener != null) {
                // The listener's return value is ignored here. The library marks the item as
                // checked when the listener returns true.
                listener.onNavigationItemSelected(item);
            }
        });
        rows.add(row);
        column.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    /** Tints the rows' icons; null leaves them in their own colours. */
    public void setItemIconTintList(ColorStateList tint) {
        itemIconTintList = tint;
        for (TextView row : rows) {
            Drawable icon = ((MenuItem) row.getTag()).getIcon();
            if (icon != null) {
                icon = icon.mutate();
                icon.setTintList(itemIconTintList);
                row.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null);
            }
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }
}
