/*
 * Gathers static wrappers over framework calls that exist only from newer Android API levels: view
 * animation matrices, navigation bar contrast, styleable attribute data and file stream copying.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.FileUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.Window;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;

public abstract class CompatUtils3 {

    public static void resetAnimationMatrix(View view) {
        // Passing null clears any animation matrix set on the view.
        view.setAnimationMatrix(null);
    }

    public static void disableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(false);
    }

    public static void saveStyleableAttributes(CoordinatorLayout layout, Context context, int[] attrs, AttributeSet set, TypedArray a, int defStyleRes) {
        // defStyleAttr is fixed at 0 here, so defStyleRes supplies the default style; the Reversed
        // variant below does the opposite.
        layout.saveAttributeDataForStyleable(context, attrs, set, a, 0, defStyleRes);
    }

    public static void copyStream(FileInputStream input, OutputStream output) throws IOException {
        // Copies until the input is exhausted, and IOException propagates to the caller.
        FileUtils.copy(input, output);
    }

    public static void saveStyleableAttributesReversed(CoordinatorLayout layout, Context context, int[] attrs, AttributeSet set, TypedArray a, int defStyleAttr) {
        // defStyleRes is fixed at 0, so only the theme attribute defStyleAttr is recorded as the
        // default source.
        layout.saveAttributeDataForStyleable(context, attrs, set, a, defStyleAttr, 0);
    }
}
