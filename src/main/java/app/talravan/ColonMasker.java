/*
 * Masks colon-separated values, so "a:b:c:d" becomes "a:b:x:x".
 */
package app.talravan;

public class ColonMasker extends AbstractMasker {
    public String separator() {
        return ":";
    }

    public String separatorRegex() {
        return "\\:";
    }
}
