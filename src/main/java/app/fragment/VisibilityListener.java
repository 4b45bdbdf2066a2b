/*
 * A callback that receives a single boolean visibility flag.
 */
package app.fragment;

public interface VisibilityListener {
  void onVisibilityChanged(boolean isVisible);
}
