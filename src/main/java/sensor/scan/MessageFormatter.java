/*
 * Appends the name and then the appendix to the given builder and returns all of its text,
 * including anything it already held.
 */
package sensor.scan;

public final class MessageFormatter {

    public static String format(String name, StringBuilder stringBuilder, String appendix) {

        stringBuilder.append(name);
        stringBuilder.append(appendix);

        return stringBuilder.toString();
    }
}
