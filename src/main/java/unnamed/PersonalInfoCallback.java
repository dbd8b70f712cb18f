/*
 * Single callback type for the personal info screen that implements six listener interfaces and
 * forwards each call to a static handler on PersonalInfoActivity. The mode fixed at construction
 * selects the handler for API results and sheet item clicks. Scroll changes, remark confirmation,
 * clearing a remark and login confirmation ignore the mode. Argument order differs between
 * handlers, with some taking the exception first and others the activity first.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

import com.mirezo.action.ApiResult;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.LoginRegisterDialog;
import cybemex.project.common.dialog.RemarkInputDialog;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallShowList;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.view.ActionSheetDialog;
import cybemex.project.guard.event.GuardBlessRankData;
import cybemex.project.guard.event.UserIdsListBean;

public final class PersonalInfoCallback implements ApiResult, NestedScrollView.OnScrollChangeListener,
        RemarkInputDialog.OnRemarkConfirmCallback, RemarkInputDialog.OnNoRemarkCallback,
        ActionSheetDialog.OnSheetItemClickListener, LoginRegisterDialog.LoginRegisterListener {
    public final PersonalInfoActivity activity;
    /**
     * Modes 0 to 8, without 6, select API result handlers, and modes 12 to 16 select sheet click
     * handlers.
     */
    public final int mode;

    public PersonalInfoCallback(PersonalInfoActivity personalInfoActivity, int i) {
        this.mode = i;
        this.activity = personalInfoActivity;
    }

    @Override
    public void onScrollChange(NestedScrollView nestedScrollView, int i, int i2, int i3, int i4) {
        PersonalInfoActivity.onScrollChanged(this.activity, nestedScrollView, i, i2, i3, i4);
    }

    @Override
    public void onResult(Exception e, Object result) {
        // Mode 6 and any value from 9 upward, including the sheet modes, reach the user info
        // handler here, so the result must then be a UserInfoResult.
        switch (this.mode) {
            case 0:
                PersonalInfoActivity.onGiftInfo(this.activity, (GiftWallShowList) result, e);
                return;
            case 1:
                PersonalInfoActivity.onGuardBlessRankLoaded(e, this.activity, (GuardBlessRankData) result);
                return;
            case 2:
                PersonalInfoActivity.onRemarkCleared(e, (String) result, this.activity);
                return;
            case 3:
                PersonalInfoActivity.onBlockDone(e, (String) result, this.activity);
                return;
            case 4:
                PersonalInfoActivity.onRelationshipLoaded(e, this.activity, (UserIdsListBean) result);
                return;
            case 5:
                PersonalInfoActivity.onFollowResult(e, (String) result, this.activity);
                return;
            case 7:
                PersonalInfoActivity.onDeleteFriendDone(e, (String) result, this.activity);
                return;
            case 8:
                PersonalInfoActivity.onLikeCountResult(this.activity, (Integer) result, e);
                return;
            default:
                PersonalInfoActivity.onUserInfoFetched(e, this.activity, (UserInfoResult) result);
                return;
        }
    }

    @Override
    public void onClick(int flag) {
        switch (this.mode) {
            case 12:
                PersonalInfoActivity.onDeleteFriendConfirm(this.activity, flag);
                return;
            case 13:
                PersonalInfoActivity.onBlockConfirm(this.activity, flag);
                return;
            case 14:
                PersonalInfoActivity.reportUser(this.activity, flag);
                return;
            case 15:
                PersonalInfoActivity.openRemarkDialog(this.activity, flag);
                return;
            case 16:
                PersonalInfoActivity.onBlockConfirmAlt(this.activity, flag);
                return;
            default:
                PersonalInfoActivity.onReportConfirm(this.activity, flag);
                return;
        }
    }

    @Override
    public void onConfirm() {
        // Called from the login register dialog; opens the CP login dialog on the activity.
        PersonalInfoActivity.showCpLoginDialog(this.activity);
    }

    @Override
    public void onNoRemark() {
        // Empty remark input clears the stored remark, while a confirmed remark is saved as given.
        PersonalInfoActivity.clearRemark(this.activity);
    }

    @Override
    public void onConfirm(String remark) {
        PersonalInfoActivity.saveRemark(this.activity, remark);
    }
}
