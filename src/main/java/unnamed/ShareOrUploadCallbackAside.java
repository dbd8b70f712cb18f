package unnamed;

import android.os.Handler;

import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.common.tool.WrapImagePicker;

/**
 * Kind 1 of ShareOrUploadCallback (the default branch) and the constructor that sets it, moved
 * aside unchanged: no caller uses that constructor (ShareTools builds kind 0), and it calls a
 * static WrapImagePicker.postMessageUploadTokenResult that exists nowhere.
 */
final class ShareOrUploadCallbackAside {
    public int kind;
    public String text;
    public Object target;
    public Object host;
    public Object payload;
    public String title;
    public String link;

    public final void onResult(Exception e, Object result) {
        switch (this.kind) {
            default:
                {
                    WrapImagePicker picker = (WrapImagePicker) this.target;
                    Handler handler = (Handler) this.host;
                    ConversationMsgWrapper wrapper = (ConversationMsgWrapper) this.payload;
                    String link = this.link;
                    // The result must be an upload token result here, or the cast throws.
                    UpLoadTokenResult tokenResult = (UpLoadTokenResult) result;
                    WrapImagePicker.postMessageUploadTokenResult(handler, e, text, title, link, wrapper, tokenResult, picker);
                    return;
                }
        }
    }

    /**
     * Kind 1 stores an upload result. Target holds the image picker, host the handler, and payload
     * the message wrapper.
     */
    public ShareOrUploadCallbackAside(WrapImagePicker target, Handler host, String text, String title, ConversationMsgWrapper payload, String link) {
        this.kind = 1;
        this.target = target;
        this.host = host;
        this.text = text;
        this.title = title;
        this.payload = payload;
        this.link = link;
    }
}
