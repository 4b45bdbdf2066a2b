/*
 * Multiplies, divides with truncation toward zero, then adds the offset: 7, 3, 2, 1 gives 21 / 2 =
 * 10, plus 1 is 11.
 */
package player.events;

public final class ScaleHelper {

    public static int scale(int value, int multiplier, int divisor, int offset) {
        return ((value * multiplier) / divisor) + offset;
    }
}
