// Stand-in for Material BottomSheetBehavior: the state and draggability of a bottom sheet, kept for its dialog.
package com.google.android.material.bottomsheet;

import android.view.View;

public class BottomSheetBehavior<V extends View> {
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;

    private boolean draggable = true;
    private int state = STATE_COLLAPSED;

    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public void setState(int state) {
        // Only stored; Material's setState also moves the sheet.
        this.state = state;
    }
}
