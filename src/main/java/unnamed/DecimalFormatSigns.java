/*
 * Static helpers that switch an ICU DecimalFormat between always showing a sign, including plus,
 * and showing one only for negatives.
 */
package unnamed;

import android.icu.text.DecimalFormat;

public abstract class DecimalFormatSigns {
    public static void hideSign(DecimalFormat decimalFormat) {
        decimalFormat.setSignAlwaysShown(false);
    }

    public static void showSign(DecimalFormat decimalFormat) {
        decimalFormat.setSignAlwaysShown(true);
    }
}
