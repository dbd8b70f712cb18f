package unnamed;

import cybemex.project.common.tool.WrapImagePicker;

/**
 * The default branch of RoomActionTask.run, moved aside unchanged: the only caller
 * (MultiTaskApiCallback) constructs kind 0, nothing builds a kind the default branch would serve,
 * and it calls a static WrapImagePicker.handleMessageUploadResponse that exists nowhere.
 */
final class RoomActionTaskAside {
    public Object owner;
    public Object extra;
    public Object payload;
    public String text;
    public long activeCount;
    public int kind;

    public final void run() {
        switch (kind) {
            default:
                // Any other kind is treated as a picker upload response, so extra must be a
                // ResponseInfo and payload a JSONObject.
                WrapImagePicker.handleMessageUploadResponse(
                        (WrapImagePicker) owner,
                        (com.qiniu.android.http.ResponseInfo) extra,
                        (org.json.JSONObject) payload,
                        text,
                        activeCount);
                break;
        }
    }
}
