/*
 * Lets code that must wait for the dialog manager run later, through onReady.
 */
package app.fragment;

/**
 * Run by the dialog manager once it can show a dialog.
 */
public interface DialogCallback {
    void onReady();
}
