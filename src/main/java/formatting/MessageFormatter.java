/*
 * Joins two text parts and two numbers into one string in a fixed order.
 */
package formatting;

/**
 * Builds short messages from alternating text and number parts.
 */
public final class MessageFormatter {

    private MessageFormatter() {
    }

    /** Joins text, number, text, number in that order; the capacity is only a sizing hint. */
    public static String concat(int capacityHint, String first, int firstValue, String second, int secondValue) {
        // Example: concat(20, "Ping ", 12, " ms, jitter ", 3) gives "Ping 12 ms, jitter 3"; a null
        // text part is appended as "null".
        return new StringBuilder(capacityHint)
                .append(first)
                .append(firstValue)
                .append(second)
                .append(secondValue)
                .toString();
    }
}
