/*
 * Pairs a string value with an enabled flag, both fixed at construction.
 */
package app.talravan;

public class ValueFlag {
    public final String value;
    public final boolean enabled;

    public ValueFlag(String value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }
}
