/*
 * A callback that receives the SpeedTestResult that was removed.
 */
package app.fragment;

import app.result.SpeedTestResult;

public interface ItemRemoveListener {
    void onItemRemoved(SpeedTestResult item);
}
