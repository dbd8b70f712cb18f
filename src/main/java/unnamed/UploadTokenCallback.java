/*
 * Holds the picker, handler, two strings and a long until the upload-token request answers. It
 * then passes them, together with the error and the result cast to UpLoadTokenResult, to
 * WrapImagePicker.handleUploadToken.
 */
package unnamed;

import android.os.Handler;

import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.common.tool.WrapImagePicker;

public final class UploadTokenCallback implements ApiResult {
    public final Handler handler;
    public final WrapImagePicker picker;
    public final String text;
    public final String otherText;
    public final long value;

    /**
     * Argument order here differs from the order used in the handleUploadToken call below, so
     * changes must keep the two mappings aligned.
     */
    public UploadTokenCallback(WrapImagePicker wrapImagePicker, Handler handler, String text, long value, String otherText) {
        this.picker = wrapImagePicker;
        this.handler = handler;
        this.text = text;
        this.value = value;
        this.otherText = otherText;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // A null result passes through the cast unchanged.
        WrapImagePicker.handleUploadToken(this.value, this.handler, exc, this.text, this.otherText, (UpLoadTokenResult) obj, this.picker);
    }
}
