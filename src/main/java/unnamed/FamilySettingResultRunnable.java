/*
 * Reports the outcome of a family settings request, with the index selecting which request it was.
 * Each branch shows the exception message when one is stored and otherwise applies that request's
 * success effects. The exception is fixed at construction, so one instance reports exactly one
 * result.
 */
package unnamed;

import cn.sytarex.support.SharePreStoreUtils;

import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.cybemex.family.FamilySettingActivity;
import com.cybemex.family.R;
import com.cybemex.family.event.FamilyEvent;

import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;

public final class FamilySettingResultRunnable implements Runnable {
    public final int index;
    public final FamilySettingActivity activity;
    public final Exception exception;

    /**
     * i picks the branch: 0 and 1 update familyAddText, 2 handles leaving the family, and any
     * other value handles saving family info.
     */
    public FamilySettingResultRunnable(FamilySettingActivity familySettingActivity, Exception exc, int i) {
        this.index = i;
        this.activity = familySettingActivity;
        this.exception = exc;
    }

    @Override
    public final void run() {
        int i = this.index;
        Throwable th = this.exception;
        FamilySettingActivity familySettingActivity = this.activity;
        switch (i) {
            case 0:
                if (th != null) {
                    ToastToolKit.showSafe(th.getMessage());
                } else {
                    // On success this sets the apply string; case 1 sets the ban-apply string on
                    // the same label.
                    familySettingActivity.familyAddText.setText(MessageUtils.getString(R.string.str_family_apply));
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.string_action_success));
                }
                return;
            case 1:
                if (th != null) {
                    ToastToolKit.showSafe(th.getMessage());
                } else {
                    familySettingActivity.familyAddText.setText(MessageUtils.getString(R.string.str_family_ban_apply));
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.string_action_success));
                }
                return;
            case 2: {
                int flag = FamilySettingActivity.DEFAULT_FLAG;
                if (th != null) {
                    ToastToolKit.showSafe(th.getMessage());
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.string_quit_family_success));
                    // The success path for leaving clears the cached family data and turns off the
                    // per-user group notice preference. It then notifies through
                    // UnifiedBridgeHelper and posts QuitFamilyEvent. The preference file name is
                    // the user id followed by GLOBAL_CONFIG; for example, user 42 writes to
                    // 42GLOBAL_CONFIG.
                    FamilyMemo.ClearFamilyMemo();
                    SharePreStoreUtils.putBoolean(familySettingActivity, GlobalUserState.getGlobalState().getUserId() + "GLOBAL_CONFIG", "GROUP_NOTICE_ENABLE", false);
                    UnifiedBridgeHelper.SendQuitFamilyToRn();
                    RxToolKit.post(new FamilyEvent.QuitFamilyEvent());
                }
                return;
            }
            default: {
                if (th == null) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.string_action_success));
                    UnifiedBridgeHelper.sendSaveFamilyInfoToRn();
                } else {
                    ToastToolKit.showSafe(th.getMessage());
                }
                // Only this branch dismisses the blocking loader, and it does so after both
                // success and failure, so the loader closes whether or not the save failed.
                familySettingActivity.dismissBlockLoading();
                return;
            }
        }
    }
}
