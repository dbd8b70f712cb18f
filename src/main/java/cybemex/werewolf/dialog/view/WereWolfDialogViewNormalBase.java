/*
 * Shows a dialog as a layout placed inside a host container rather than in its own window, and
 * subclasses fill in the content through two hooks. showDialog builds a full-size, centered frame
 * and asks setupContent to fill it, passing a content box in a fixed 210:319 width-to-height
 * ratio. It then attaches the frame and notifies the room context. dismiss runs onBeforeRemove,
 * detaches the frame and notifies the room context again. The showing flag guards both methods, so
 * repeated calls do nothing, and container and roomContext must be set before either runs.
 */
package cybemex.werewolf.dialog.view;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cybemex.werewolf.WereWolfGameProcessUIController;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.ClientActionDialogViewBaseDismiss;
import cybemex.werewolf.model.ClientActionDialogViewBaseShow;

public class WereWolfDialogViewNormalBase implements WereWolfDialogView {

    public boolean showing;
    public ViewGroup container;
    public WereWolfRoomContext roomContext;


    public FrameLayout layout;

    /**
     * Subclass hook that runs before the frame is attached; params already holds the centered,
     * ratio-sized box for the content, and the base does nothing.
     */
    public void setupContent(FrameLayout layout, int duration, WereWolfGameProcessUIController observer, FrameLayout.LayoutParams params) {

    }

    public void onBeforeRemove(FrameLayout layout) {

    }

    @Override
    public final void showDialog(int duration, WereWolfDialogViewDismissObserver observer) {
        if (!showing) {
            showing = true;
            int width = container.getWidth();
            // Integer math truncates: a 420-pixel-wide container gives 420 * 319 / 210 = 638, and
            // a container not yet laid out (width 0) gives a 0-by-0 box.
            int height = width * 319 / 210;
            layout = new FrameLayout(container.getContext());
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(width, height);
            params1.gravity = Gravity.CENTER;
            // The observer is cast, so callers must pass a WereWolfGameProcessUIController or a
            // ClassCastException is thrown.
            setupContent(layout, duration, (WereWolfGameProcessUIController) observer, params1);
            container.addView(layout, params);
            roomContext.handleClientActionDialogViewBaseShow(new ClientActionDialogViewBaseShow(false));
        }
    }

    @Override
    public final void dismiss() {
        if (showing) {
            showing = false;
            onBeforeRemove(layout);
            container.removeView(layout);
            roomContext.handleClientActionDialogViewBaseDismiss(new ClientActionDialogViewBaseDismiss(false));
        }
    }

    @Override
    public final boolean isShowing() {
        return showing;
    }

}
