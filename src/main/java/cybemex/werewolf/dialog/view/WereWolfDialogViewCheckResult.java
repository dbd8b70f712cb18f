/*
 * Shows the result of a role check on one member as a dialog view. The constructor inflates the
 * layout, puts the member's head in it, shows the check text with an empty slot, sets the card
 * back, picks the card face from the result string and flips the card; after a delay of 200 it
 * rewrites the text with the result filled in. setupContent then attaches the root, keeps the
 * controller and schedules dismiss after the timeout. onBeforeRemove detaches the root and reports
 * the dismissal to that controller.
 */
package cybemex.werewolf.dialog.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garteria.Environment;
import com.garteria.PicassoUtils;
import com.calmelix.R;

import cybemex.project.common.effect.ApkResourceManager;
import cybemex.project.common.utils.Utils;
import cybemex.werewolf.WereWolfGameProcessUIController;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.view.WereWolfRoleCardView;

public class WereWolfDialogViewCheckResult extends WereWolfDialogViewNormalBase {

    public final TextView roleText;
    public final View root;

    /**
     * Null until setupContent stores the controller; onBeforeRemove checks it before notifying.
     */
    public WereWolfGameProcessUIController uiController = null;

    public WereWolfDialogViewCheckResult(
            WereWolfRoomContext roomContext,
            ViewGroup container,
            String result,
            WereWolfGameMember member
    ) {
        this.showing = false;
        this.roomContext = roomContext;
        this.container = container;
        this.root = View.inflate(container.getContext(), R.layout.layout_werewolf_dialog_view_check_result, null);

        WereWolfDialogViewMember head = (WereWolfDialogViewMember) root.findViewById(R.id.head);
        roleText = (TextView) root.findViewById(R.id.role);

        WereWolfRoleCardView roleCardView = (WereWolfRoleCardView) root.findViewById(R.id.role_card);
        head.setMember(member);
        Utils.showHtmlTextView(roleText, Environment.app.getString(R.string.werewolf_game_check_result_text, ""));
        // card back first, the role image for the result is set below
        int cardBackId = ApkResourceManager.getDrawableResId("ico_werewolf_dialog_view_role_card_back");
        // getDrawableResId gives 0 when no drawable has that name, so the card falls back to a
        // thumbnail load instead.
        if (cardBackId != 0) {
            roleCardView.setImageResource(cardBackId);
        } else {
            PicassoUtils.loadThumbnail(roleCardView.getContext(), "", roleCardView, 0);
        }
        // Maps the result to a card face: role_not_god gives the good face, role_god the god face,
        // werewolf the bad face, and any other value, null included, also the good face.
        if (TextUtils.equals("role_not_god", result)) {
            roleCardView.resourceName = "ico_werewolf_dialog_view_role_card_good";
            roleCardView.imageUrl = "";
        } else if (TextUtils.equals("role_god", result)) {
            roleCardView.resourceName = "ico_werewolf_dialog_view_role_card_god";
            roleCardView.imageUrl = "";
        } else if (TextUtils.equals("werewolf", result)) {
            roleCardView.resourceName = "ico_werewolf_dialog_view_role_card_bad";
            roleCardView.imageUrl = "";
        } else {
            roleCardView.resourceName = "ico_werewolf_dialog_view_role_card_good";
            roleCardView.imageUrl = "";
        }
        roleCardView.flip();
        // The text was first set with an empty argument; this delayed rewrite fills in the result
        // while the card flips.
        roomContext.post(() -> Utils.showHtmlTextView(roleText,
                Environment.app.getString(R.string.werewolf_game_check_result_text, result)), 200L);
    }

    @Override
    public final void onBeforeRemove(FrameLayout dialogContainer) {
        dialogContainer.removeView(root);
        // uiController is still null when setupContent never ran, so then only the view is
        // removed.
        if (uiController == null) return;
        uiController.onDismiss(this);
    }

    @Override
    public final void setupContent(FrameLayout dialogContainer, int timeout, WereWolfGameProcessUIController uiController, FrameLayout.LayoutParams params) {
        dialogContainer.addView(root, params);
        this.uiController = uiController;
        // timeout is scaled by 1000, so a timeout of 5 posts dismiss with a delay of 5000.
        roomContext.post(this::dismiss, timeout * 1000);
    }
}
