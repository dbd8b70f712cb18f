package unnamed;

import android.os.Handler;

import cybemex.project.chat.ConversationsManager;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.common.tool.WrapImagePicker;
import cybemex.project.common.engine.task.SocketCallBack;
import org.json.JSONObject;

/**
 * Mode 0 of MultiModeTask, moved aside with the constructor that sets it: no caller uses that
 * constructor (callers build modes 1 and 2), and it calls a static ConversationsManager.sendJsonMessage
 * of eight arguments that exists nowhere (the manager posts its own private sendJsonMessage inline).
 * Also mode 3 (the default branch) with its constructor: no caller uses that constructor either
 * (RoomOpenAction builds mode 1, ShareTools mode 2), and it calls a static
 * WrapImagePicker.onUploadFinished of eight arguments that exists nowhere.
 */
final class MultiModeTaskAside {
    public int mode;
    public Object target;
    public String key;
    public Object config;
    public Object payload;
    public Object host;
    public Object extra;
    public Object source;
    public Object handler;

    void cases() {
        switch (mode) {
            case 0:
                {
                    ConversationsManager manager = (ConversationsManager) this.target;
                    SocketCallBack callback = (SocketCallBack) this.config;
                    String text = (String) this.payload;
                    JSONObject json = (JSONObject) this.host;
                    String extraText = (String) this.extra;
                    String sourceText = (String) this.source;
                    SocketCallBack secondCallback = (SocketCallBack) this.handler;
                    ConversationsManager.sendJsonMessage(manager, this.key, callback, text, json, extraText, sourceText, secondCallback);
                    return;
                }
        }
    }

    /**
     * Mode 0 sends a JSON message through ConversationsManager with two socket callbacks.
     */
    public MultiModeTaskAside(ConversationsManager manager, String key, SocketCallBack callback, String text, JSONObject json, String extraText, String sourceText,
            SocketCallBack secondCallback) {
        mode = 0;
        this.target = manager;
        this.key = key;
        this.config = callback;
        this.payload = text;
        this.host = json;
        this.extra = extraText;
        this.source = sourceText;
        this.handler = secondCallback;
    }

    void defaultCase() {
        switch (mode) {
            default:
                {
                    // Any mode outside 0 to 2 is treated as the upload case built by the first
                    // constructor.
                    WrapImagePicker picker = (WrapImagePicker) this.target;
                    Exception error = (Exception) this.source;
                    String text = (String) this.payload;
                    UpLoadTokenResult token = (UpLoadTokenResult) this.config;
                    Handler handler = (Handler) this.handler;
                    ConversationMsgWrapper wrapper = (ConversationMsgWrapper) this.host;
                    String extraText = (String) this.extra;
                    WrapImagePicker.onUploadFinished(handler, error, this.key, text, extraText, wrapper, token, picker);
                    return;
                }
        }
    }

    /**
     * Mode 3 finishes an image upload through WrapImagePicker.onUploadFinished.
     */
    public MultiModeTaskAside(Handler handler, Exception error, String key, String text, String extraText, ConversationMsgWrapper wrapper, UpLoadTokenResult token,
            WrapImagePicker picker) {
        mode = 3;
        this.target = picker;
        this.source = error;
        this.key = key;
        this.payload = text;
        this.config = token;
        this.handler = handler;
        this.host = wrapper;
        this.extra = extraText;
    }
}
