/*
 * Adapts a Qiniu upload to the image picker by serving as both its completion and progress
 * handler. Each event is forwarded to a static WrapImagePicker method together with the handler,
 * key and time captured at construction.
 */
package unnamed;

import android.os.Handler;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;

import cybemex.project.common.tool.WrapImagePicker;

import org.json.JSONObject;

public final class MessageImageUploadCallback implements UpCompletionHandler, UpProgressHandler {
    public final Handler handler;
    public final String key;
    public final WrapImagePicker picker;
    /**
     * Captured when the callback is created and passed unchanged with every progress and
     * completion event.
     */
    public final long time;

    public MessageImageUploadCallback(WrapImagePicker picker, Handler handler, String key, long time) {
        this.picker = picker;
        this.handler = handler;
        this.key = key;
        this.time = time;
    }

    @Override
    public void complete(String path, ResponseInfo info, JSONObject json) {
        WrapImagePicker.postMessageUploadResult(this.picker, this.handler, this.key, this.time, path, info, json);
    }

    @Override
    public void progress(String key, double percent) {
        // The key Qiniu reports is forwarded alongside the captured key, not in place of it, so
        // the picker receives both.
        WrapImagePicker.postMessageUploadPercent(this.picker, this.handler, this.key, this.time, key, percent);
    }
}
