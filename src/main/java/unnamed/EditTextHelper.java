/*
 * Wraps a single EditText call that turns off the locale-preferred minimum line height.
 */
package unnamed;

import android.widget.EditText;

public abstract class EditTextHelper {
    public static void disableLocalePreferredLineHeight(EditText editText) {
        editText.setLocalePreferredLineHeightForMinimumUsed(false);
    }
}
