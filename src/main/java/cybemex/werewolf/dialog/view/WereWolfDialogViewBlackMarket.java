/*
 * Shows a werewolf dialog with a top caption and countdown, a middle section run by
 * WereWolfDialogViewBaseMid, and a fixed bottom with shotgun, check and poison choices plus cancel
 * and sure buttons. The constructor builds all the views. showDialog attaches them to the parent
 * and starts the countdown, and dismiss undoes that and reports to the controller. Member picks
 * arriving through onSelected, together with the item chosen through setSelectedType, decide how
 * the sure button looks. Clicks go to BlackMarketClickListener instances, each given this dialog
 * and its own code.
 */
package cybemex.werewolf.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.calmelix.R;

import cybemex.project.common.utils.CountDownView;
import cybemex.werewolf.WereWolfGameProcessUIController;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WereWolfSelectObserver;
import cybemex.werewolf.model.ClientActionDialogViewBaseDismiss;
import cybemex.werewolf.model.ClientActionDialogViewBaseShow;
import cybemex.werewolf.model.WereWolfGameMember;

import unnamed.BlackMarketClickListener;
import unnamed.MultiCallbackHandler;

public class WereWolfDialogViewBlackMarket implements WereWolfDialogView, WereWolfSelectObserver {

    /**
     * Created on each show with a positive count and removed from the parent in dismiss; null
     * before the first such show.
     */
    public FrameLayout dialogContainer;
    public final WereWolfRoomContext roomContext;
    public final FrameLayout parentContainer;

    public final View rootView;
    /*top*/
    public final TextView topText;
    public CountDownView countDownView;
    public final TextView topCountdown;
    public final View topView;
    /*mid*/
    public final WereWolfDialogViewBaseMid midView;
    public final FrameLayout midContainer;
    /*bottom*/
    public final FrameLayout bottomContainer;
    public final View bottomView;
    public final ImageView shotgunIcon;
    public final TextView shotgunText;
    public final ImageView checkIcon;
    public final TextView checkText;
    public final ImageView poisonIcon;
    public final TextView poisonText;

    public final TextView cancelButton;
    public final TextView sureButton;

    /**
     * Guards showDialog and dismiss so that each runs once per show cycle.
     */
    public boolean showing;
    /**
     * Member position picked in the room, or 0 when none is picked.
     */
    public int selectedPosition;
    /**
     * Chosen item name. It starts as an empty string and must stay non-null because
     * setSelectedType switches on it.
     */
    public String selectedType = "";
    public WereWolfGameProcessUIController processController;

    public WereWolfDialogViewBlackMarket(WereWolfRoomContext context, FrameLayout container, WereWolfDialogViewConfig config) {
        this.roomContext = context;
        this.parentContainer = container;
        this.rootView = View.inflate(this.parentContainer.getContext(), R.layout.layout_werewolf_dialog_view_black_market, null);
        topText = (TextView) rootView.findViewById(R.id.id_top_text);
        topCountdown = (TextView) rootView.findViewById(R.id.id_top_countdown);
        topView = rootView.findViewById(R.id.top);
        midContainer = (FrameLayout) rootView.findViewById(R.id.mid);
        bottomContainer = (FrameLayout) rootView.findViewById(R.id.bottom);
        // This object receives member selections alongside the middle view, which registers itself
        // separately; dismiss unregisters both.
        roomContext.registerSelectedObserver(this);
        /* top */
        if (config.top != null) {
            topView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(config.top.text)) {
                topText.setVisibility(View.GONE);
            } else {
                topText.setVisibility(View.VISIBLE);
                topText.setText(config.top.getText());
            }
        } else {
            topView.setVisibility(View.GONE);
        }
        /*middle*/
        midView = new WereWolfDialogViewBaseMid(context, midContainer, config);
        /*bottom*/
        bottomView = View.inflate(bottomContainer.getContext(), R.layout.layout_werewolf_dialog_black_market, null);
        // The bottom always uses this fixed layout; config.bottom is not read here.
        bottomContainer.addView(bottomView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shotgunIcon = (ImageView) bottomView.findViewById(R.id.shotgun);
        shotgunText = (TextView) bottomView.findViewById(R.id.tv_shotgun);
        checkIcon = (ImageView) bottomView.findViewById(R.id.check);
        checkText = (TextView) bottomView.findViewById(R.id.tv_check);
        poisonIcon = (ImageView) bottomView.findViewById(R.id.poison);
        poisonText = (TextView) bottomView.findViewById(R.id.tv_poison);

        cancelButton = (TextView) bottomView.findViewById(R.id.cancel);
        sureButton = (TextView) bottomView.findViewById(R.id.sure);

        // Codes 0 to 4 tell the shared listener class which control was clicked: cancel, sure,
        // shotgun, check and poison, in that order.
        cancelButton.setOnClickListener(new BlackMarketClickListener(this, 0));
        sureButton.setOnClickListener(new BlackMarketClickListener(this, 1));
        shotgunIcon.setOnClickListener(new BlackMarketClickListener(this, 2));
        checkIcon.setOnClickListener(new BlackMarketClickListener(this, 3));
        poisonIcon.setOnClickListener(new BlackMarketClickListener(this, 4));
    }

    public final void setSelectedType(String type) {

        this.selectedType = type;
        // The sure button only looks available when both an item and a member are chosen. For
        // example, type check with selectedPosition 0 stays unavailable.
        if (TextUtils.isEmpty(this.selectedType) || selectedPosition <= 0) {
            sureButton.setBackgroundResource(R.drawable.ico_werewolf_btn_unavailable);
        } else {
            sureButton.setBackgroundResource(R.drawable.ico_werewolf_start_unpress);
        }
        int which;
        // Maps the three known names to highlight cases; an empty or unknown name falls to the
        // default case.
        switch (this.selectedType) {
            case "poison":
                which = 0;
                break;
            case "check":
                which = 1;
                break;
            case "shotgun":
                which = 2;
                break;
            default:
                which = -1;
                break;
        }
        // Each case highlights one item in the accent colour and resets the other two to white;
        // the default case resets all three.
        switch (which) {
            /*毒药*/
            case 0: {
                poisonIcon.setBackgroundResource(R.drawable.drawable_werewolf_dialog_black_market_bg);
                poisonText.setTextColor(roomContext.getColor(com.R.color.color_FDD909));
                shotgunIcon.setBackgroundResource(0);
                shotgunText.setTextColor(Color.WHITE);
                checkIcon.setBackgroundResource(0);
                checkText.setTextColor(Color.WHITE);
            }
            break;
            /*验证*/
            case 1: {
                checkIcon.setBackgroundResource(R.drawable.drawable_werewolf_dialog_black_market_bg);
                checkText.setTextColor(roomContext.getColor(com.R.color.color_FDD909));
                shotgunIcon.setBackgroundResource(0);
                shotgunText.setTextColor(Color.WHITE);
                poisonIcon.setBackgroundResource(0);
                poisonText.setTextColor(Color.WHITE);
            }
            break;
            /*狙击*/
            case 2: {
                shotgunIcon.setBackgroundResource(R.drawable.drawable_werewolf_dialog_black_market_bg);
                shotgunText.setTextColor(roomContext.getColor(com.R.color.color_FDD909));
                checkIcon.setBackgroundResource(0);
                checkText.setTextColor(Color.WHITE);
                poisonIcon.setBackgroundResource(0);
                poisonText.setTextColor(Color.WHITE);
            }
            break;
            default: {
                poisonIcon.setBackgroundResource(0);
                poisonText.setTextColor(Color.WHITE);
                shotgunIcon.setBackgroundResource(0);
                shotgunText.setTextColor(Color.WHITE);
                checkIcon.setBackgroundResource(0);
                checkText.setTextColor(Color.WHITE);
            }
            break;
        }
    }

    @Override
    public final void showDialog(int countTime, WereWolfDialogViewDismissObserver observer) {
        // A second call while the dialog is shown is ignored.
        if (showing == false) {
            showing = true;
            // The observer must be a WereWolfGameProcessUIController, or this cast throws
            // ClassCastException.
            this.processController = (WereWolfGameProcessUIController) observer;
            // With a countTime of 0 or less, the dialog is still marked showing and keeps the
            // controller, but attaches no views and sends no show action.
            if (countTime > 0) {
                // Code 7 tells the shared callback handler class which event this countdown
                // reports.
                countDownView = new CountDownView(topCountdown, countTime, new MultiCallbackHandler(this, 7));
                countDownView.setCountDownRule(com.R.string.room_timer_second);
                countDownView.start();
                int parentWidth = parentContainer.getWidth();
                // The content keeps a 210 to 339 width-to-height ratio at the full parent width: a
                // parent 630 pixels wide gives 630 * 339 / 210 = 1017 pixels of height.
                int contentHeight = (parentWidth * 339) / 210;
                Context context = rootView.getContext();
                dialogContainer = new FrameLayout(context);
                FrameLayout.LayoutParams dialogContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialogContainerParams.gravity = Gravity.CENTER;
                FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(parentWidth, contentHeight);
                contentParams.gravity = Gravity.CENTER;
                dialogContainer.addView(rootView, contentParams);
                // The wrapper fills the parent and centres the fixed-size content inside it.
                parentContainer.addView(dialogContainer, dialogContainerParams);
                if (midView.needSelect()) {
                    midView.startSelect();
                }
                // Picking starts before the show action is sent, and the action carries whether
                // picking is needed.
                roomContext.handleClientActionDialogViewBaseShow(new ClientActionDialogViewBaseShow(midView.needSelect()));
            }
        }
    }

    @Override
    public final void dismiss() {
        if (showing) {
            showing = false;
            // Removing the wrapper takes the content with it, because the content is the wrapper's
            // child.
            parentContainer.removeView(dialogContainer);
            if (countDownView != null) {
                countDownView.cancel();
            }
            if (midView.needSelect()) {
                midView.endSelect();
            }
            // needSelect still gives the same answer after destroy, because destroy only
            // unregisters and leaves the pick limit as it was.
            midView.destroy();
            roomContext.unregisterSelectedObserver(this);
            roomContext.handleClientActionAbleTop();
            roomContext.handleClientActionAbleBottom();
            roomContext.handleClientActionDialogViewBaseDismiss(new ClientActionDialogViewBaseDismiss(midView.needSelect()));
            // The controller is told once and then cleared, so a later dismiss cannot notify it
            // again.
            if (processController != null) {
                processController.onDismiss(this);
                processController = null;
            }
        }
    }

    @Override
    public final boolean isShowing() {
        return showing;
    }

    @Override
    public final void onSelected(int position, WereWolfGameMember gameMember) {
        // Tapping the same member again clears the pick. For example, tapping 4 sets 4, and
        // tapping 4 again sets 0, which makes the sure button unavailable.
        if (selectedPosition == position) {
            selectedPosition = 0;
        } else {
            selectedPosition = position;
        }
        // Re-applies the current item so that the sure button reflects the new member pick.
        setSelectedType(selectedType);
    }


}
