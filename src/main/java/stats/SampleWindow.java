/*
 * Has no methods, so keeping samples, head, sum and count in agreement is left to the code that
 * changes them.
 */
package stats;

import java.util.ArrayList;

/**
 * The recent bandwidth samples a monitor keeps. Emptied by clearing {@link #samples} and resetting
 * the counters; {@code head == -1} marks a window that holds nothing.
 */
public class SampleWindow {

    public final ArrayList<long[]> samples = new ArrayList<>();
    public int head = -1;
    public int sum;
    public int count;
}
