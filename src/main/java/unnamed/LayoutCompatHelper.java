/*
 * Static one-line wrappers around platform builders and window parameters: they turn off the
 * SQLite journal mode, turn on fallback line spacing for StaticLayout, create PrecomputedText
 * parameter builders, and set the window's display cutout mode.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;
import android.text.PrecomputedText;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.WindowManager;

public abstract class LayoutCompatHelper {
    public static void disableJournalMode(SQLiteDatabase.OpenParams.Builder builder) {
        builder.setJournalMode("off");
    }

    public static void enableLineSpacingFromFallbacks(StaticLayout.Builder builder) {
        builder.setUseLineSpacingFromFallbacks(true);
    }

    public static PrecomputedText.Params.Builder createParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    /**
     * NEVER keeps window content out of the cutout area; resetCutoutMode restores DEFAULT, and
     * setCutoutMode writes any raw mode value without checking it.
     */
    public static void setCutoutNever(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
    }

    public static void setCutoutMode(WindowManager.LayoutParams layoutParams, int i) {
        layoutParams.layoutInDisplayCutoutMode = i;
    }

    public static void resetCutoutMode(WindowManager.LayoutParams layoutParams) {
        layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
    }
}
