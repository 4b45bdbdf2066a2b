package app.talravan;

/**
 * Hides part of a value, such as an address, before it is stored or shown.
 */
public interface Masker {
    public String mask(String value);
}
