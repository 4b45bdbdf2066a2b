/*
 * Declares the two callbacks a tab page gets as it is shown or hidden.
 */
package app.ui.base;

/**
 * A page of the main screen's tabs, told when its tab becomes the shown one and when it stops
 * being shown.
 */
public interface TabFragment {
    void onTabActivated();

    void onTabDeactivated();
}
