/*
 * A callback that receives one integer index through its single method.
 */
package app.fragment;

public interface IndexListener {
  void onIndexSelected(int index);
}
