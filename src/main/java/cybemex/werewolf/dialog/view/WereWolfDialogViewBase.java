/*
 * Builds an in-room dialog inside a given FrameLayout from a WereWolfDialogViewConfig. It inflates
 * a base layout, sets up the top text, and hands the middle area to WereWolfDialogViewBaseMid and
 * the buttons to WereWolfDialogViewBaseBottom. showDialog starts a countdown, adds the content to
 * the parent layout at a size based on the parent's width, starts member selection if the middle
 * area needs it, and notifies the room context. dismiss undoes these steps, turns the room
 * context's top and bottom actions back on, and notifies the observer it was shown with. The
 * showing flag makes repeated show or dismiss calls do nothing.
 */
package cybemex.werewolf.dialog.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmelix.R;

import cybemex.project.common.utils.CountDownView;
import cybemex.werewolf.WereWolfGameProcessUIController;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.ClientActionDialogViewBaseDismiss;
import cybemex.werewolf.model.ClientActionDialogViewBaseShow;

import unnamed.MultiCallbackHandler;

public class WereWolfDialogViewBase implements WereWolfDialogView {

    public final WereWolfRoomContext roomContext;
    public final FrameLayout parentLayout;

    public WereWolfGameProcessUIController uiController;

    public final View contentView;
    public final TextView topText;
    public final TextView countdownText;
    public final View topView;
    public final FrameLayout midLayout;
    public final FrameLayout bottomLayout;

    public CountDownView countDownView;

    public final WereWolfDialogViewBaseMid midController;

    public FrameLayout container;

    public boolean showing;

    public WereWolfDialogViewBase(WereWolfRoomContext context, FrameLayout parentLayout, WereWolfDialogViewConfig dialogDataConfig) {
        this.roomContext = context;
        this.parentLayout = parentLayout;
        this.contentView = View.inflate(parentLayout.getContext(), R.layout.layout_werewolf_dialog_view_base, null);
        this.topText = contentView.findViewById(R.id.id_top_text);
        this.countdownText = contentView.findViewById(R.id.id_top_countdown);
        this.topView = contentView.findViewById(R.id.top);
        this.midLayout = contentView.findViewById(R.id.mid);
        this.bottomLayout = contentView.findViewById(R.id.bottom);

        // A missing top config hides the whole top bar; an empty top text hides only the text and
        // keeps the bar.
        if (dialogDataConfig.top != null) {
            topView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(dialogDataConfig.top.text)) {
                topText.setVisibility(View.GONE);
            } else {
                topText.setVisibility(View.VISIBLE);
                topText.setText(dialogDataConfig.top.getText());
            }
        } else {
            topView.setVisibility(View.GONE);
        }

        midController = new WereWolfDialogViewBaseMid(context, midLayout, dialogDataConfig);
        // The bottom controller is not kept in a field; it receives this view and the mid
        // controller when it is built.
        new WereWolfDialogViewBaseBottom(this, midController, context, bottomLayout, dialogDataConfig);
    }

    @Override
    public final void showDialog(int countdown, WereWolfDialogViewDismissObserver dismissObserver) {
        if (!showing) {
            // showing and uiController are set before the countdown check, so a countdown of zero
            // or less marks the view as showing but adds nothing to the layout.
            showing = true;
            // The observer must be a WereWolfGameProcessUIController, or the cast throws.
            uiController = (WereWolfGameProcessUIController) dismissObserver;
            if (countdown > 0) {
                MultiCallbackHandler callback = new MultiCallbackHandler(this, 6);
                countDownView = new CountDownView(countdownText, countdown, callback);
                countDownView.setCountDownRule(com.R.string.room_timer_second);
                countDownView.start();

                FrameLayout parentLayout = this.parentLayout;
                int parentLayoutWidth = parentLayout.getWidth();
                int container_width = parentLayoutWidth;
                // The height keeps a 210:329 ratio to the parent's width, using integer division;
                // for example, a width of 630 gives 630 * 329 / 210 = 987.
                int container_height = container_width * 329 / 210;

                View contentView = this.contentView;
                Context context = contentView.getContext();
                container = new FrameLayout(context);
                FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                fullParams.gravity = Gravity.CENTER;

                FrameLayout.LayoutParams css = new FrameLayout.LayoutParams(container_width, container_height);
                css.gravity = Gravity.CENTER;

                // One params object sizes and centres both the content inside the container and
                // the container inside the parent.
                container.addView(contentView, css);
                parentLayout.addView(container, css);
                if (midController.needSelect()) {
                    midController.startSelect();
                }
                // Tells the room context whether this dialog takes member selection.
                boolean support = midController.needSelect();
                ClientActionDialogViewBaseShow clientAction = new ClientActionDialogViewBaseShow(support);
                roomContext.handleClientActionDialogViewBaseShow(clientAction);
            }
        }
    }

    @Override
    public final void dismiss() {
        if (showing) {
            showing = false;
            // Removes the whole container, which holds the content view.
            parentLayout.removeView(container);
            if (countDownView != null) {
                countDownView.cancel();
            }
            if (midController.needSelect()) {
                midController.endSelect();
            }
            // Selection is ended before the mid controller is destroyed.
            midController.destroy();

            WereWolfRoomContext roomContext = this.roomContext;
            if (roomContext != null) {
                roomContext.handleClientActionAbleTop();
                roomContext.handleClientActionAbleBottom();
                boolean support = midController.needSelect();
                ClientActionDialogViewBaseDismiss clientAction = new ClientActionDialogViewBaseDismiss(support);
                roomContext.handleClientActionDialogViewBaseDismiss(clientAction);
            }

            WereWolfDialogViewDismissObserver uiController = this.uiController;
            if (uiController != null) {
                uiController.onDismiss(this);
                // Cleared after notifying, so each showDialog needs its own observer and a second
                // dismiss does not notify again.
                this.uiController = null;
            }
        }
    }

    @Override
    public final boolean isShowing() {
        return showing;
    }
}
