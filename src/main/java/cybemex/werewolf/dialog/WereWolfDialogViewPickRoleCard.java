/*
 * Builds a role-card picking panel that is embedded in a parent FrameLayout rather than shown as a
 * window. The constructor binds the views and sets the initial selection and the listeners from
 * the given pick data: up to two cards, and a card marked force is preselected. showDialog wraps
 * the panel in a full-size container, starts the countdown and tells the room context a panel is
 * showing. dismiss reverses this and notifies the observer once. The showing flag keeps repeated
 * show or dismiss calls from doing anything.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.mirezo.ToolKit;
import com.calmelix.R;

import cybemex.project.common.utils.CountDownView;
import cybemex.werewolf.WereWolfGameProcessUIController;
import cybemex.werewolf.WereWolfManifestHelper;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.view.WereWolfDialogView;
import cybemex.werewolf.dialog.view.WereWolfDialogViewDismissObserver;
import cybemex.werewolf.model.ClientActionDialogViewBaseDismiss;
import cybemex.werewolf.model.ClientActionDialogViewBaseShow;
import cybemex.werewolf.model.WereWolfGamePickRoleCard;

import unnamed.MultiCallbackHandler;
import unnamed.WereWolfPickRoleCardClickListener;

public class WereWolfDialogViewPickRoleCard implements WereWolfDialogView {

    public final WereWolfRoomContext roomContext;

    public final FrameLayout parentLayout;

    public final View dialogView;

    public final TextView titleView;

    public final TextView countDownTextView;

    public final AppCompatButton confirmButton;

    public final ImageView card1SelectView;

    public final ImageView card2SelectView;


    /**
     * True between showDialog and dismiss; both methods check it, so a repeated call does nothing.
     */
    public boolean showing;

    /**
     * Role type of the chosen card; the constructor sets it only when a card is forced, otherwise
     * it stays null here.
     */
    public String selectedRoleType;

    public CountDownView countDownView;

    /**
     * Wrapper that showDialog creates and adds to parentLayout; dismiss removes this view, not
     * dialogView directly.
     */
    public FrameLayout containerView;

    /**
     * Set by showDialog and cleared after its single onDismiss call.
     */
    public WereWolfGameProcessUIController dismissObserver;

    public WereWolfDialogViewPickRoleCard(WereWolfRoomContext roomContext, FrameLayout parentLayout, WereWolfGamePickRoleCard current) {
        this.roomContext = roomContext;
        this.parentLayout = parentLayout;
        dialogView = View.inflate(parentLayout.getContext(), R.layout.layout_werewolf_dialog_view_pick_role_card, null);
        titleView = dialogView.findViewById(R.id.id_top_text);
        countDownTextView = dialogView.findViewById(R.id.id_top_countdown);
        confirmButton = dialogView.findViewById(R.id.button);
        ImageView card1View = dialogView.findViewById(R.id.card1);
        card1SelectView = dialogView.findViewById(R.id.card1_select);
        ImageView card2View = dialogView.findViewById(R.id.card2);
        card2SelectView = dialogView.findViewById(R.id.card2_select);
        // An empty or null title hides the title row.
        if (TextUtils.isEmpty(current.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(current.title);
        }
        // With a null or empty card list neither card is set up, and only the confirm listener is
        // attached.
        if (!ToolKit.isCollectionEmpty(current.cards)) {
            // Only the first two cards are shown, even if more are present.
            if (current.cards.size() >= 2) {
                card1View.setVisibility(View.VISIBLE);
                WereWolfManifestHelper.setIconImageWithFallback(card1View, current.cards.get(0).role_type, current.cards.get(0).icon);
                card2View.setVisibility(View.VISIBLE);
                WereWolfManifestHelper.setIconImageWithFallback(card2View, current.cards.get(1).role_type, current.cards.get(1).icon);
                // If both cards are forced, the first one wins because it is checked first. A
                // forced card is preselected and the confirm button is enabled, and no card
                // listeners are attached, so the choice cannot change.
                if (current.cards.get(0).force || current.cards.get(1).force) {
                    if (current.cards.get(0).force) {
                        card1SelectView.setVisibility(View.VISIBLE);
                        selectedRoleType = current.cards.get(0).role_type;
                        updateButtonState(true);
                    } else {
                        card2SelectView.setVisibility(View.VISIBLE);
                        selectedRoleType = current.cards.get(1).role_type;
                        updateButtonState(true);
                    }
                } else {
                    // Neither card is forced: both marks are hidden and each card gets a listener
                    // with index 0 or 1. updateButtonState is not called, so the button keeps the
                    // look it is inflated with.
                    card1SelectView.setVisibility(View.GONE);
                    card2SelectView.setVisibility(View.GONE);
                    card1View.setOnClickListener(new WereWolfPickRoleCardClickListener(this, current, 0));
                    card2View.setOnClickListener(new WereWolfPickRoleCardClickListener(this, current, 1));
                }
            } else {
                card1View.setVisibility(View.VISIBLE);
                WereWolfManifestHelper.setIconImageWithFallback(card1View, current.cards.get(0).role_type, current.cards.get(0).icon);
                // Exactly one card, so the second image is hidden.
                card2View.setVisibility(View.GONE);
                if (current.cards.get(0).force) {//只有一张，且强制使用它
                    card1SelectView.setVisibility(View.VISIBLE);
                    selectedRoleType = current.cards.get(0).role_type;
                    updateButtonState(true);
                } else {//只有一张，不强制使用它
                    card1SelectView.setVisibility(View.GONE);
                    // Confirm stays disabled here; the single card gets a listener with index 2.
                    updateButtonState(false);
                    card1View.setOnClickListener(new WereWolfPickRoleCardClickListener(this, current, 2));
                }
            }
        }
        // The confirm listener (index 3) is attached in every case.
        confirmButton.setOnClickListener(new WereWolfPickRoleCardClickListener(this, current, 3));
    }

    /**
     * Enabled draws the selector background plus a shadow of radius 2 offset by 2,2 in a theme
     * colour. Disabled uses the unavailable background and a zero-radius shadow, which removes the
     * shadow. setEnabled also blocks clicks while disabled.
     */
    public final void updateButtonState(boolean enable) {
        if (enable) {
            confirmButton.setBackgroundResource(R.drawable.drawable_werewolf_selector_start);
            confirmButton.setShadowLayer(2, 2, 2, ContextCompat.getColor(parentLayout.getContext(), com.R.color.color_A71C14));
        } else {
            confirmButton.setBackgroundResource(R.drawable.ico_werewolf_btn_unavailable);
            confirmButton.setShadowLayer(0, 0, 0, Color.WHITE);
        }
        confirmButton.setEnabled(enable);
    }

    @Override
    public final void dismiss() {
        if (showing) {
            showing = false;
            // Removing the wrapper detaches the panel; the countdown is cancelled next, so its
            // timer stops updating a detached text view.
            parentLayout.removeView(containerView);

            if (countDownView != null) {
                countDownView.cancel();
            }
            // Re-enables the top and bottom client actions and posts a dismiss event flagged
            // false, matching the show event that showDialog sends.
            if (roomContext != null) {
                roomContext.handleClientActionAbleTop();
                roomContext.handleClientActionAbleBottom();
                ClientActionDialogViewBaseDismiss clientActionDialogViewBaseDissmiss = new ClientActionDialogViewBaseDismiss(false);
                roomContext.handleClientActionDialogViewBaseDismiss(clientActionDialogViewBaseDissmiss);
            }

            if (dismissObserver != null) {
                dismissObserver.onDismiss(this);
                // Cleared so the observer is neither held nor called again.
                dismissObserver = null;
            }
        }
    }

    @Override
    public final boolean isShowing() {
        return showing;
    }

    @Override
    public final void showDialog(int countDownSeconds, WereWolfDialogViewDismissObserver observer) {
        if (!showing) {
            showing = true;
            // The observer must be a WereWolfGameProcessUIController; any other implementation
            // throws ClassCastException here.
            dismissObserver = (WereWolfGameProcessUIController) observer;
            // With countDownSeconds of zero or less, only the flag and observer are set: no
            // countdown runs, no view is attached and no show event is sent.
            if (countDownSeconds > 0) {
                countDownView = new CountDownView(countDownTextView, countDownSeconds, new MultiCallbackHandler(this, 8));
                countDownView.setCountDownRule(com.R.string.room_timer_second);
                countDownView.start();
                ViewGroup vg = parentLayout;
                int contentWidth = vg.getWidth();
                // Keeps a 210:339 width-to-height ratio using integer division: a parent 1080 px
                // wide gives 1080*339/210 = 1743 px. The parent must already be laid out, since a
                // width of 0 gives a 0x0 panel.
                int contentHeight = contentWidth * 339 / 210;

                View contentView = dialogView;
                Context context = dialogView.getContext();
                FrameLayout container = new FrameLayout(context);
                // The wrapper fills the parent and centres the sized panel inside it.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                params.gravity = Gravity.CENTER;
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(contentWidth, contentHeight);
                contentParams.gravity = Gravity.CENTER;
                container.addView(contentView, contentParams);
                vg.addView(container, params);
                containerView = container;

                ClientActionDialogViewBaseShow clientActionDialogViewBaseShow = new ClientActionDialogViewBaseShow(false);
                // Tells the room context a panel is showing; dismiss sends the matching dismiss
                // event.
                roomContext.handleClientActionDialogViewBaseShow(clientActionDialogViewBaseShow);
            }
        }
    }

}
