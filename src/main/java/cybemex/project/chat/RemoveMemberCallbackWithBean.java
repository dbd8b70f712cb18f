/*
 * Handles a group-settings result that returns a ChatListItemBean. On success nothing is toasted,
 * and applyDeputyChange receives the activity, the bean and the fragment inside a main-thread
 * coroutine. Failures take the same path as in RemoveMemberCallback: code 5421 finishes the
 * activity and posts DisbandGroupWasKickedEvent, and every failure then toasts the exception
 * message.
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

import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.chat.event.DisbandGroupWasKickedEvent;
import cybemex.project.common.exception.ApiFailedException;

import org.greenrobot.eventbus.EventBus;

public final class RemoveMemberCallbackWithBean implements ApiResult {
    public final ConversationSettingActivity activity;
    public final Fragment fragment;

    public RemoveMemberCallbackWithBean(ConversationSettingActivity conversationSettingActivity, Fragment fragment) {
        this.activity = conversationSettingActivity;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // Cast before exc is checked, so a failed call must deliver null or a ChatListItemBean.
        ConversationCrowdChatListBean.ChatListItemBean bean = (ConversationCrowdChatListBean.ChatListItemBean) obj;
        ConversationSettingActivity settingActivity = this.activity;
        if (exc == null) {
            BuildersKt.launch(CoroutineScopeKt.MainScope(), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                    (scope, continuation) -> {
                        ApplyDeputyChangeKt.applyDeputyChange(settingActivity, bean, this.fragment);
                        return Unit.INSTANCE;
                    });
            return;
        }
        // 5421: the group was disbanded or the user was kicked out
        if (exc instanceof ApiFailedException && ((ApiFailedException) exc).getCode() == 5421) {
            // Finishing before posting means the settings screen has already been asked to close
            // when event subscribers are called.
            settingActivity.finish();
            EventBus.getDefault().post(new DisbandGroupWasKickedEvent());
        }
        ToastToolKit.showSafe(exc.getMessage());
    }
}
