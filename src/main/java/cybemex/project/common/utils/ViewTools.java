/*
 * Small helpers for text size, tourist buttons, the soft keyboard, fake bold and animation
 * drawables; most return without effect on null input.
 */
package cybemex.project.common.utils;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garteria.view.MaterialButton;

import cybemex.project.ProjectConfig;

public class ViewTools {

    /**
     * Uses sp, so the size follows the user's font-scale setting; setTextViewSizeDip uses dp and
     * ignores that setting.
     */
    public static void setTextViewSize(TextView textView, int size) {
        if (textView == null) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public static void setTextViewSizeDip(TextView textView, int size) {
        if (textView == null) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    /**
     * Changes only a tourist's button: its text, clickability off and the given background. A
     * non-tourist call leaves the view alone, so it does not undo an earlier change.
     */
    public static void wapperTouristButton(boolean isTourist, Button view, String loginText, int backgroundID) {
        if (!isTourist || view == null) {
            return;
        }
        view.setText(loginText);
        view.setClickable(false);
        view.setBackgroundResource(backgroundID);
    }

    public static void wapperTouristButton(boolean isTourist, MaterialButton view, String loginText) {
        if (!isTourist || view == null) {
            return;
        }
        view.setText(loginText);
        view.setClickable(false);
    }

    public static void dismissEditTextKeyboard(EditText editText) {
        if (editText == null) {
            return;
        }
        // Hides the keyboard attached to the window this field belongs to.
        InputMethodManager inputMethodManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    public static void webViewDebug(WebView webView) {
        int buildType = ProjectConfig.buildType;
    }

    public static void boldTextView(TextView tv, boolean isBOLD) {
        if (tv == null) return;
        // Sets fake bold on the paint, which draws thicker strokes instead of switching to a bold
        // typeface.
        tv.getPaint().setFakeBoldText(isBOLD);
    }

    public static void startImageAnimationDrawable(Drawable drawable) {
        // Only AnimationDrawable instances are started or stopped; other drawables are ignored.
        if (null != drawable && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public static void stopImageAnimationDrawable(Drawable drawable) {
        if (null != drawable && drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }

}
