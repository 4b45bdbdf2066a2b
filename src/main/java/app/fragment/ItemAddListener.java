/*
 * A callback that receives the SpeedTestResult that was added.
 */
package app.fragment;

import app.result.SpeedTestResult;

public interface ItemAddListener {
    void onItemAdded(SpeedTestResult item);
}
