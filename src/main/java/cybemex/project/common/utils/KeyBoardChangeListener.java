package cybemex.project.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Tells when the soft keyboard opens or closes over a view (or an activity's content), with its
 * height: the part of the view's height that its visible frame lost, when that is more than a
 * quarter of it.
 */
public class KeyBoardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View rootView;
    private KeyBoardListener listener;
    private boolean showing = false;

    public KeyBoardChangeListener(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public KeyBoardChangeListener(Activity activity) {
        this(activity.findViewById(android.R.id.content));
    }

    public void setKeyBoardListener(KeyBoardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int fullHeight = rootView.getRootView().getHeight();
        int keyboardHeight = fullHeight - visible.bottom;
        boolean show = keyboardHeight > fullHeight / 4;
        if (show != showing) {
            showing = show;
            if (listener != null) {
                listener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }

    public void destroy() {
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        listener = null;
    }
}
