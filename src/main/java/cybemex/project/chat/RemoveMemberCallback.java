/*
 * Handles the result of a member removal on the conversation settings screen. On success it toasts
 * the returned message and launches removeSelectedMembers in a main-thread coroutine scope with
 * the stored targetId and fragment. On failure it toasts the exception message. For code 5421 it
 * first finishes the settings activity and posts DisbandGroupWasKickedEvent on the default
 * EventBus.
 */
package cybemex.project.chat;

import androidx.fragment.app.Fragment;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;

import cybemex.project.chat.event.DisbandGroupWasKickedEvent;
import cybemex.project.common.exception.ApiFailedException;

import org.greenrobot.eventbus.EventBus;

public final class RemoveMemberCallback implements ApiResult {
    public final ConversationSettingActivity activity;
    public final Fragment fragment;
    public final int targetId;

    public RemoveMemberCallback(ConversationSettingActivity conversationSettingActivity, int targetId, Fragment fragment) {
        this.activity = conversationSettingActivity;
        this.targetId = targetId;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        String message = (String) obj;
        ConversationSettingActivity settingActivity = this.activity;
        if (exc == null) {
            ToastToolKit.showSafe(message);
            // A new MainScope is created per call, so the removal runs on the main thread after
            // onResult returns.
            BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> {
                        RemoveSelectedMembersKt.removeSelectedMembers(settingActivity, this.targetId, this.fragment);
                        return Unit.INSTANCE;
                    });
            return;
        }
        // 5421: the group was disbanded or the user was kicked out
        if (exc instanceof ApiFailedException && ((ApiFailedException) exc).getCode() == 5421) {
            settingActivity.finish();
            EventBus.getDefault().post(new DisbandGroupWasKickedEvent());
        }
        // Reached for every failure, including 5421 after the finish and the event.
        ToastToolKit.showSafe(exc.getMessage());
    }
}
