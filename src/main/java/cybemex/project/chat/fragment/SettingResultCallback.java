/*
 * Routes the result of a group management, group name or group subject request to the fragment
 * given for that type. The type picks the cast for both fragment and response, so a mismatched
 * fragment fails with ClassCastException in onResult. Every fragment update goes through
 * runInOwnerScope.
 */
package cybemex.project.chat.fragment;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import kotlinx.coroutines.BuildersKt;

import cybemex.project.chat.bean.ConversationCrowdChatQrcodeInfoBean;
import cybemex.project.common.activity.SafeFragment;

public final class SettingResultCallback implements ApiResult {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    // 0: group management, 1: group name, otherwise: group subject
    public final int type;
    public final LifecycleOwner owner;
    public final SafeFragment fragment;

    /**
     * Any type other than 0 or 1 takes the subject branch.
     */
    public SettingResultCallback(LifecycleOwner owner, SafeFragment fragment, int type) {
        this.type = type;
        this.owner = owner;
        this.fragment = fragment;
    }

    /**
     * Runs the step on the main thread while the owner's lifecycle is not destroyed, as a launch in
     * its lifecycle scope would.
     */
    private void runInOwnerScope(Runnable step) {
        // The lifecycle check happens only when the main thread runs the posted step, so a
        // lifecycle destroyed in between still skips it.
        MAIN.post(() -> {
            if (owner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                step.run();
            }
        });
    }

    @Override
    public final void onResult(Exception e, Object response) {
        switch (type) {
            case 0:
                SettingGroupManagementFragment currentFragment = (SettingGroupManagementFragment) this.fragment;
                ConversationCrowdChatQrcodeInfoBean responseData = (ConversationCrowdChatQrcodeInfoBean) response;
                // An error or a null response is dropped without any message.
                if (e == null && responseData != null) {
                    runInOwnerScope(() -> currentFragment.applyQrcodeInfo(responseData));
                }
                break;
            case 1:
                SettingGroupNameFragment nameFragment = (SettingGroupNameFragment) this.fragment;
                String name = (String) response;
                // The toast shows either the error message or the response text, on the calling
                // thread; the name is confirmed only on success.
                if (e != null) {
                    ToastToolKit.showSafe(e.getMessage());
                } else {
                    ToastToolKit.showSafe(name);
                    runInOwnerScope(nameFragment::confirmGroupName);
                }
                break;
            default:
                SettingSubjectFragment subjectFragment = (SettingSubjectFragment) this.fragment;
                String subject = (String) response;
                // Error and subject are both passed on unchecked, so handleDisbandResult receives
                // failures too.
                runInOwnerScope(() -> DisbandResultHandlerKt.handleDisbandResult(subjectFragment, e, subject));
                break;
        }
    }
}
