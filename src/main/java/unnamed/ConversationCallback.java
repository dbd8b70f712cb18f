/*
 * Adapts API and socket callbacks for the conversation screen, with the mode chosen at
 * construction deciding which task is posted to the activity's UI thread. onCallBack handles modes
 * 1 to 5 plus a default, and onResult handles modes 0 and 7 to 10 plus a default. Each branch
 * wraps the message, or the result and exception, in a Runnable, so the screen is reached only
 * through runOnUiThreadSafely.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.project.chat.ConversationActivity;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.family.model.FamilyInfoApiResult;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.http.ServerResultFeedBackUserInfo;

public final class ConversationCallback implements ApiResult, SocketCallBack {
    public final ConversationActivity activity;
    /**
     * Both callback methods share this mode. A value meant for one interface falls to the other
     * method's default branch if the other method is called.
     */
    public final int mode;

    public ConversationCallback(ConversationActivity conversationActivity, int i) {
        this.mode = i;
        this.activity = conversationActivity;
    }

    @Override
    public void onCallBack(int authType, String message) {
        switch (this.mode) {
            case 1:
                this.activity.runOnUiThreadSafely(new ConversationTask(this.activity, message, 1));
                return;
            case 2:
                this.activity.runOnUiThreadSafely(new RunnableDispatcher(message, 6));
                return;
            case 3:
                this.activity.runOnUiThreadSafely(new ConversationTask(this.activity, message, 2));
                return;
            case 4:
                this.activity.runOnUiThreadSafely(new RunnableDispatcher(message, 7));
                return;
            case 5:
                this.activity.runOnUiThreadSafely(new RunnableDispatcher(message, 4));
                return;
            default:
                this.activity.runOnUiThreadSafely(new RunnableDispatcher(message, 5));
                return;
        }
    }

    @Override
    public void onResult(Exception e, Object resultOfApi) {
        switch (this.mode) {
            case 0:
                this.activity.runOnUiThreadSafely(new BirthdayMsgTask(this.activity, 21, e, (FamilyInfoApiResult) resultOfApi));
                return;
            case 7:
                // On failure the error text is shown as a toast and nothing is posted. On success
                // the result is treated as a String.
                if (e == null) {
                    this.activity.runOnUiThreadSafely(new ConversationTask(this.activity, (String) resultOfApi, 0));
                    return;
                } else {
                    ToastToolKit.showSafe(e.getMessage());
                    return;
                }
            case 8:
                this.activity.runOnUiThreadSafely(new BirthdayMsgTask(this.activity, 23, e, (ServerResultFeedBackUserInfo) resultOfApi));
                return;
            case 9:
                this.activity.runOnUiThreadSafely(new DispatchRunnable5(12, e, (UserInfoResult) resultOfApi));
                return;
            case 10:
                this.activity.runOnUiThreadSafely(new BirthdayMsgTask(this.activity, 22, e, (UserInfoResult) resultOfApi));
                return;
            default:
                // The cast happens before the error check, so the result must be a
                // ChatListItemBean or null even when the call failed. On failure nothing is
                // posted.
                ConversationCrowdChatListBean.ChatListItemBean bean = (ConversationCrowdChatListBean.ChatListItemBean) resultOfApi;
                if (e == null) {
                    this.activity.runOnUiThreadSafely(new DispatchRunnable5(11, this.activity, bean));
                    return;
                }
                return;
        }
    }
}
