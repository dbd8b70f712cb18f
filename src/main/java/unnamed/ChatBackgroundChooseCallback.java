/*
 * Reacts on a ConversationChooseBackgroundActivity to the result of a chat background choice. On
 * failure every kind toasts the exception message. On success kind 0 hands the returned string to
 * a DispatchRunnable5 through runOnUiThreadSafely, and the other kinds close the activity and
 * broadcast a FromChooseFinishEvent.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.mirezo.action.ApiResult;

import cybemex.project.chat.ConversationChooseBackgroundActivity;
import cybemex.project.chat.event.FromChooseFinishEvent;
import cybemex.project.common.activity.SafeActivity;

import org.greenrobot.eventbus.EventBus;

public final class ChatBackgroundChooseCallback implements ApiResult {
    public final ConversationChooseBackgroundActivity activity;
    public final int kind;

    public ChatBackgroundChooseCallback(ConversationChooseBackgroundActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onResult(Exception exception, Object backgroundUrl) {
        // The cast runs before any branch, so a non-String result throws ClassCastException even
        // when an exception is reported.
        String str = (String) backgroundUrl;
        switch (this.kind) {
            case 0:
                SafeActivity activity = this.activity;
                if (exception == null) {
                    activity.runOnUiThreadSafely(new DispatchRunnable5(13, str, activity));
                    return;
                } else {
                    ToastToolKit.showSafe(exception.getMessage());
                    return;
                }
            case 1:
                SafeActivity activity2 = this.activity;
                if (exception == null) {
                    // The activity is finished before the event is posted, so subscribers get the
                    // finish event after the screen has begun closing.
                    activity2.finish();
                    EventBus.getDefault().post(new FromChooseFinishEvent());
                    return;
                } else {
                    ToastToolKit.showSafe(exception.getMessage());
                    return;
                }
            default:
                SafeActivity activity3 = this.activity;
                if (exception == null) {
                    activity3.finish();
                    EventBus.getDefault().post(new FromChooseFinishEvent());
                    return;
                } else {
                    ToastToolKit.showSafe(exception.getMessage());
                    return;
                }
        }
    }
}
