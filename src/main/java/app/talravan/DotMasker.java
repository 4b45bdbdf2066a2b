/*
 * Masks dot-separated values; the regex escapes the dot because a bare dot matches any character.
 */
package app.talravan;

public class DotMasker extends AbstractMasker {
    public String separator() {
        return ".";
    }

    public String separatorRegex() {
        return "\\.";
    }
}
