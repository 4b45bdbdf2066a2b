package app.videotest;

import android.text.TextUtils;

/**
 * A {@code TestItem} that is valid only when both of its values are non-empty.
 */
public class ValidatedItem extends TestItem {

    public String label;

    public ValidatedItem(String url, String _label) {
        super(url);
        label = _label;
    }

    @Override
    public boolean isValid() {
        // TextUtils.isEmpty treats null and "" alike, so either one makes the item invalid.
        boolean urlValid = !TextUtils.isEmpty(url);
        boolean labelValid = !TextUtils.isEmpty(label);
        return urlValid && labelValid;
    }
}
