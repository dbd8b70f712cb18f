/*
 * Pop-up menu of actions on one family member: transfer ownership, change title, view profile and
 * remove from the family, chosen in onClick by the tapped view's id. The caller must set context,
 * parentView, anchorView and config before a click, because onClick reads them without null checks
 * except for the profile action. The title action builds a second pop-up,
 * FamilyMemberReNamePopUpWindow, places it beside the anchor view and closes this one. Config
 * carries the target user and group ids and a type code.
 */
package com.cybemex.family.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.garteria.view.ScreenUtils;
import com.cybemex.family.R;
import com.cybemex.family.dialog.FamilyOwnerTransConfirmDialog;
import com.mirezo.ClickProtector;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.family.FamilyTools;
import cybemex.project.common.family.model.FamilyMemberInfo;
import cybemex.project.common.hint.SafePopWindow;
import cybemex.project.common.manager.FamilyApiManager;
import cybemex.project.common.view.ArrowRectangleViewGroup;

import unnamed.FamilyMemberRenameInterceptor;
import unnamed.MultiCallback;

public class FamilyMemberActionPopUpWindow extends SafePopWindow implements View.OnClickListener {

    public Context context;
    public View parentView;
    public View anchorView;

    public FamilyMemberInfo memberInfo;

    /**
     * Only targetUserId is read in onClick, so every action targets that user.
     */
    public Config config;


    public FamilyMemberActionPopUpWindow(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.id_family_members_action_transfer) {
            // The confirm dialog takes over the transfer, so this menu closes right after showing
            // it.
            new FamilyOwnerTransConfirmDialog(context, config.targetUserId).show();
            dismiss();
        } else if (viewId == R.id.id_family_members_action_rename) {
            View targetView = parentView;
            View anchor = anchorView;
            String userId = config.targetUserId;

            // The anchor's screen position decides where the title pop-up appears: x sits to the
            // right of the anchor and y follows its top.
            int[] positions = new int[2];
            anchor.getLocationOnScreen(positions);
            int left = positions[0];
            int top = positions[1];
            int screenHeight = ScreenUtils.getScreenHeight();
            Context context = targetView.getContext();
            FamilyMemberReNamePopUpWindow reRenameWindow = new FamilyMemberReNamePopUpWindow();
            reRenameWindow.loading = false;
            reRenameWindow.context = context;
            reRenameWindow.targetUserId = userId;
            // Each button label comes from FamilyTools.getTitleName with the same title key the
            // rename window sends for that button, including "memeber" for the lowest rank.
            ArrowRectangleViewGroup contentView = (ArrowRectangleViewGroup) View.inflate(context, R.layout.layout_popwindow_family_member_rename, null);
            Button id_family_members_rename_deputy = contentView.findViewById(R.id.id_family_members_rename_deputy);
            Button id_family_members_rename_elder = contentView.findViewById(R.id.id_family_members_rename_elder);
            Button id_family_members_rename_elite = contentView.findViewById(R.id.id_family_members_rename_elite);
            Button id_family_members_rename_slave = contentView.findViewById(R.id.id_family_members_rename_slave);
            id_family_members_rename_deputy.setText(FamilyTools.getTitleName("deputy"));
            id_family_members_rename_elder.setText(FamilyTools.getTitleName("elder"));
            id_family_members_rename_elite.setText(FamilyTools.getTitleName("elite"));
            id_family_members_rename_slave.setText(FamilyTools.getTitleName("memeber"));

            // Measuring with zero specs means unspecified size, which gives the content's natural
            // height for the overflow check before the window is shown.
            contentView.measure(0, 0);
            int contentHeight = contentView.getMeasuredHeight();
            reRenameWindow.setContentView(contentView);
            reRenameWindow.setWidth(ScreenUtils.dip2px(135.0F));
            reRenameWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            reRenameWindow.setFocusable(true);
            reRenameWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // All four buttons share one ClickProtector that carries a
            // FamilyMemberRenameInterceptor for the rename window; clicks it lets through go to
            // the rename window's onClick.
            ClickProtector clickProtector = new ClickProtector() {
                @Override
                public void onClickWithProtector(View v) {
                    reRenameWindow.onClick(v);
                }
            };
            clickProtector.addIntercept(new FamilyMemberRenameInterceptor(reRenameWindow));
            id_family_members_rename_elder.setOnClickListener(clickProtector);
            id_family_members_rename_deputy.setOnClickListener(clickProtector);
            id_family_members_rename_elite.setOnClickListener(clickProtector);
            id_family_members_rename_slave.setOnClickListener(clickProtector);
            //>0表示超出
            int spaceExceed = (top + contentHeight) - screenHeight;
            // Worked case at density 3: top 1800, content height 400 and screen height 2000 give
            // spaceExceed 200. heightLimit is 285 and actOffsetY is 18, so 200 is below 303 and
            // the window opens at y 1800 - 200 - 18 = 1582 with arrow direction 4.
            int heightLimit = ScreenUtils.dip2px(95.0F);
            int actOffset = anchorView.getWidth();
            int actOffsetY = 0;
            // x = anchor left + anchor width + 6dp, so the pop-up starts just right of the anchor.
            actOffset = actOffset + ScreenUtils.dip2px(6.0F);
            actOffset = left + actOffset;
            actOffsetY = ScreenUtils.dip2px(6.0F);
            // If the overflow is at least heightLimit plus 6dp, no title pop-up is shown, yet this
            // menu is still dismissed below. With no overflow, the window opens 6dp below the
            // anchor's top with arrow direction 3.
            if (spaceExceed > 0) {
                if (spaceExceed < (heightLimit + actOffsetY)) {
                    contentView.setArrowDirection(4);
                    reRenameWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, actOffset, top - spaceExceed - actOffsetY);
                }
            } else {
                contentView.setArrowDirection(3);
                reRenameWindow.showAtLocation(targetView, Gravity.NO_GRAVITY, actOffset, top + actOffsetY);
            }
            dismiss();
        } else if (viewId == R.id.id_family_members_action_check) {
            // The profile action runs only while context is set, so after release it does nothing
            // and the menu stays open.
            if (context != null) {
                PersonalInfoActivity.Launch(context, config.targetUserId, false, false);
                dismiss();
            }
        } else if (viewId == R.id.id_family_members_action_kickout) {
            // Removal is handed to FamilyApiManager with a MultiCallback built on this window; the
            // menu is not dismissed here.
            FamilyApiManager.removeMember(config.targetUserId, new MultiCallback(this, 6));
        }
    }

    /**
     * Drops the references to the context and views; config and memberInfo are kept.
     */
    @Override
    public void release() {
        context = null;
        parentView = null;
        anchorView = null;
    }

    /**
     * FOR_MEMBERS_ACTION and FOR_TRANSFER_BOSS are the values defined for type; type and
     * targetGroupId are not read in onClick.
     */
    public static class Config {
        public static final int FOR_MEMBERS_ACTION = 0;
        public static final int FOR_TRANSFER_BOSS = 1;


        public int type;
        public String targetGroupId;
        public String targetUserId;

        /**
         * Builder holds the same three values. Its setters return nothing, so calls cannot be
         * chained, and the static getters read the values back from a given builder.
         */
        public final static class Builder {
            private int type;
            private String targetGroupId;
            private String targetUserId;

            public Builder() {
            }

            public final void setType(int type) {
                this.type = type;
            }

            public final void setTargetGroupId(String targetGroupId) {
                this.targetGroupId = targetGroupId;
            }

            public final void setTargetUserId(String targetUserId) {
                this.targetUserId = targetUserId;
            }

            public static int getType(Builder builder) {
                return builder.type;
            }

            public static String getTargetGroupId(Builder builder) {
                return builder.targetGroupId;
            }

            public static String getTargetUserId(Builder builder) {
                return builder.targetUserId;
            }
        }

    }
}
