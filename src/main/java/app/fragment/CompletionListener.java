/*
 * A callback with a single method that takes no arguments and returns nothing.
 */
package app.fragment;

public interface CompletionListener {
    void onComplete();

}
