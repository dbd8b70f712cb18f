/*
 * Tracks the soft keyboard's height with a zero-width, full-height popup that resizes with the
 * input method. On each global layout it compares the bottom of the visible frame with the largest
 * bottom seen so far. showAsDropDown attaches the layout listener and dismiss removes it. The
 * listener is called only when the computed offset changes.
 */
package cybemex.project.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.garteria.view.ScreenUtils;

/**
 * PopupWindow that provides height change of keyboard
 */
public class HeightProvider extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {
    
    public HeightListener listener;
    
    /**
     * Starts at the screen height and only grows, so it holds the tallest visible bottom seen,
     * which is taken as the keyboard-closed baseline.
     */
    public int maxHeight = ScreenUtils.getScreenHeight();
    
    /**
     * Because this starts at 11, the first callback fires for any offset other than 11.
     */
    public int lastHeight = 11;
    
    public final View anchorView;
    
    public HeightProvider(Context context) {
        super(context);
        anchorView = new View(context);
        setContentView(anchorView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setWidth(0);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // ADJUST_RESIZE together with INPUT_METHOD_NEEDED makes the popup's window shrink when the
        // keyboard opens, which changes the visible frame measured in onGlobalLayout.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }
    
    @Override
    public final void dismiss() {
        try {
            super.dismiss();
            anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public final void onGlobalLayout() {
        Rect rect = new Rect();
        anchorView.getWindowVisibleDisplayFrame(rect);
        int height = rect.bottom;
        if (height > maxHeight) {
            maxHeight = height;
        }
        // For example, a maxHeight of 2340 with the keyboard pushing the bottom up to 1500 gives
        // an offset of 840; once the keyboard closes, the offset returns to 0.
        int screenOffset = maxHeight - height;
        if ((listener != null) && (lastHeight != screenOffset)) {
            lastHeight = screenOffset;
            listener.onHeightChanged(screenOffset);
        }
    }
    
    @Override
    public final void showAsDropDown(View anchor) {
        // Returning early while the popup is showing keeps the same listener from being registered
        // twice.
        if (isShowing()) {
            return;
        }
        try {
            super.showAsDropDown(anchor);
            anchorView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public interface HeightListener {
        
        void onHeightChanged(int height);
    }
}
