/*
 * Masks the tail of a separated value: subclasses give the separator and its regex form, and mask
 * rebuilds the string around them.
 */
package app.talravan;

public abstract class AbstractMasker implements Masker {
    public abstract String separator();

    public abstract String separatorRegex();

    // Replaces the last two segments with "x".
    public String mask(String value) {
        if (!(value == null || value.isEmpty())) {
            String[] split = value.split(separatorRegex());
            StringBuilder sb = new StringBuilder();
            int length = split.length - 2;
            for (int i = 0; i < split.length; i++) {
                if (i < length) {
                    sb.append(split[i]);
                } else {
                    sb.append("x");
                }
                if (i < split.length - 1) {
                    sb.append(separator());
                }
            }
            value = sb.toString();
        }
        return value;
    }
}
