package unnamed;

import com.facebook.react.bridge.Callback;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.union.UnifiedBridgeModel;

import org.json.JSONObject;

/**
 * Completion callback for a Qiniu upload. Mode 0 goes to onImageUploadResult and any other mode
 * goes to onSourceUploadResult. Both receive the same result, callback and upload arguments.
 */
public final class UploadCompletionHandler implements UpCompletionHandler {
    public final UnifiedBridgeModel.RNImageUploadResult result;
    public final Callback callback;
    public final int mode;

    public UploadCompletionHandler(UnifiedBridgeModel.RNImageUploadResult rNImageUploadResult, Callback callback, int i) {
        this.mode = i;
        this.result = rNImageUploadResult;
        this.callback = callback;
    }

    @Override // com.qiniu.android.storage.UpCompletionHandler
    public final void complete(String key, ResponseInfo responseInfo, JSONObject response) {
        if (this.mode != 0) {
            NativeJSModule.onSourceUploadResult(this.result, this.callback, key, responseInfo, response);
        } else {
            NativeJSModule.onImageUploadResult(this.result, this.callback, key, responseInfo, response);
        }
    }
}
