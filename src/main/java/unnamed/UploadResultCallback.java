package unnamed;

import android.os.Handler;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.mirezo.action.ApiResult;
import com.mirezo.action.Destroyable;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.redpacket.dialog.RedPacketInfoDialog;
import cybemex.redpacket.model.RedPacketInfoBean;

import org.json.JSONObject;

/**
 * One class serves two unrelated callbacks, and the meaning of the fields depends on which
 * interface is called. For uploads they hold the picker, Handler, String, message wrapper and
 * String; for red packets they hold the dialog and four TextViews. Using an instance through the
 * other interface throws ClassCastException.
 */
public final class UploadResultCallback implements ApiResult, UpCompletionHandler {
    public final Destroyable owner;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public UploadResultCallback(Destroyable destroyable, Object first, Object second, Object third, Object fourth) {
        this.owner = destroyable;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
        // The upload key, response info and JSON body are appended after the captured values.
        WrapImagePicker.handleUploadOkResponse((WrapImagePicker) this.owner, (Handler) this.first, (String) this.second, (ConversationMsgWrapper) this.third, (String) this.fourth, key, responseInfo, response);
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        RedPacketInfoDialog.onUpdateUIResult((TextView) this.first, (TextView) this.second, (TextView) this.third, (TextView) this.fourth, exc, (RedPacketInfoDialog) this.owner, (RedPacketInfoBean) obj);
    }
}
