package unnamed;

import android.os.Handler;

import com.qiniu.android.http.ResponseInfo;
import com.mirezo.action.Destroyable;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.tool.WrapImagePicker;

import org.json.JSONObject;

/**
 * UploadResultCallback.complete (its Qiniu UpCompletionHandler side, with that interface cut from
 * the header), moved aside unchanged: the only caller (RedPacketInfoDialog) hands the callback to
 * RedPacketApiManager.getPacketInfo as an ApiResult, none to an upload, and it calls a static
 * WrapImagePicker.handleUploadOkResponse that exists nowhere.
 */
final class UploadResultCallbackAside {
    public Destroyable owner;
    public Object first;
    public Object second;
    public Object third;
    public Object fourth;

    @Override
    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
        // The upload key, response info and JSON body are appended after the captured values.
        WrapImagePicker.handleUploadOkResponse((WrapImagePicker) this.owner, (Handler) this.first, (String) this.second, (ConversationMsgWrapper) this.third, (String) this.fourth, key, responseInfo, response);
    }
}
