package unnamed;

import android.widget.PopupWindow;
import com.google.android.exoplayer2.ui.StyledPlayerControlView;

/**
 * The default kind of LayoutChangeListener, moved aside: callers construct kind 0 only, and it
 * reads ExoPlayer's private StyledPlayerControlView members (settingsWindowMargin, settingsWindow,
 * updateSettingsWindowSize).
 */
final class LayoutChangeListenerAside {
    static void cases(int kind, Object target, android.view.View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        switch (kind) {
            default:
                StyledPlayerControlView playerControlView = (StyledPlayerControlView) target;
                int offset = playerControlView.settingsWindowMargin;
                PopupWindow popupWindow = playerControlView.settingsWindow;
                // Acts only when the size changed and the popup is showing. A pure move of the
                // view is ignored.
                if ((right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) && popupWindow.isShowing()) {
                    playerControlView.updateSettingsWindowSize();
                    // The popup is anchored at the view's right edge, above it, inset by the
                    // margin. Width and height of -1 keep the popup's current size.
                    popupWindow.update(v, playerControlView.getWidth() - popupWindow.getWidth() - offset, -popupWindow.getHeight() - offset, -1, -1);
                }
                break;
        }
    }
}
