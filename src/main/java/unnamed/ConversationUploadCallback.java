/*
 * Acts as the callback for both steps of a voice-message upload. As an ApiResult it receives the
 * upload-token request result and hands it to the view manager. As a Qiniu UpCompletionHandler it
 * receives the end of the file upload. Both methods forward the same manager, message wrapper and
 * file path, so one instance can serve both steps.
 */
package unnamed;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.mirezo.action.ApiResult;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.common.model.UpLoadTokenResult;

import org.json.JSONObject;

public final class ConversationUploadCallback implements ApiResult, UpCompletionHandler {
    public final ConversationViewManager manager;
    public final String filePath;
    public final ConversationMsgWrapper wrapper;

    /**
     * The two constructors differ only in the order of their arguments and set the same three
     * fields.
     */
    public ConversationUploadCallback(ConversationViewManager manager, String filePath, ConversationMsgWrapper wrapper) {
        this.manager = manager;
        this.filePath = filePath;
        this.wrapper = wrapper;
    }

    public ConversationUploadCallback(ConversationViewManager manager, ConversationMsgWrapper wrapper, String filePath) {
        this.manager = manager;
        this.wrapper = wrapper;
        this.filePath = filePath;
    }

    @Override
    public void complete(String key, ResponseInfo info, JSONObject response) {
        // Qiniu calls complete with the stored key, the response info and the JSON body once the
        // upload ends; all three go on unchanged.
        ConversationViewManager.onVoiceUploadComplete(this.manager, this.wrapper, this.filePath, key, info, response);
    }

    @Override
    public void onResult(Exception e, Object o) {
        // o is cast to UpLoadTokenResult, so a value of any other type throws ClassCastException;
        // e is passed first, before the stored values.
        ConversationViewManager.onUploadTokenResult(e, this.filePath, this.wrapper, this.manager, ((UpLoadTokenResult) o));
    }
}
