/*
 * Serves the conversation background activity as three callbacks at once: upload completion
 * handler, upload cancellation signal and API result listener. Upload completion is handed to the
 * activity's safe UI-thread runner as a task, and the cancellation check always answers false. The
 * API result always finishes the activity, after either posting a FromChooseFinishEvent on success
 * or hiding the loading state and toasting the error message on failure.
 */
package unnamed;

import com.garteria.ToastToolKit;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.mirezo.action.ApiResult;

import cybemex.project.chat.ConversationBackgroundActivity;
import cybemex.project.chat.event.FromChooseFinishEvent;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.tool.WrapImagePicker;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public final class ConversationImageUploadCallback implements ApiResult, UpCompletionHandler, UpCancellationSignal {

    public final ConversationBackgroundActivity activity;

    public ConversationImageUploadCallback(WrapImagePicker.ImagePickerObserver picker, ConversationBackgroundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        SafeActivity safeActivity = activity;
        // The response info and JSON are handled by a task passed to runOnUiThreadSafely rather
        // than inline on the calling thread.
        safeActivity.runOnUiThreadSafely(new BirthdayMsgTask(info, 25, response, safeActivity));
    }

    @Override
    public boolean isCancelled() {
        int num = ConversationBackgroundActivity.DEFAULT_VALUE;
        activity.getClass();
        // Returning false means this signal never reports the upload as cancelled.
        return false;
    }

    @Override
    public void onResult(Exception exception, Object any) {
        String result = (String) any;
        int num = ConversationBackgroundActivity.DEFAULT_VALUE;
        ConversationBackgroundActivity activity = this.activity;
        // A null exception marks success. Both branches finish the activity, so the screen closes
        // whether or not the call succeeded.
        if (exception == null) {
            EventBus.getDefault().post(new FromChooseFinishEvent());
            activity.finish();
        } else {
            activity.hideLoading();
            ToastToolKit.showSafe(exception.getMessage());
            activity.finish();
        }
    }

    public ConversationImageUploadCallback(ConversationBackgroundActivity activity) {
        this.activity = activity;
    }
}
