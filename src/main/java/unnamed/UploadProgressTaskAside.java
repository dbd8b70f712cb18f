package unnamed;

import com.mirezo.action.Destroyable;

import cybemex.project.common.tool.WrapImagePicker;

/**
 * Kind 2 of UploadProgressTask (the default branch) and the constructor that sets it, moved aside
 * unchanged: nothing constructs it (the chat's progress task is cybemex.project.chat.view's own
 * UploadProgressTask), and it calls a static WrapImagePicker.notifyMessageUploadProgress that
 * exists nowhere.
 */
final class UploadProgressTaskAside {
    public Destroyable target;
    public String url;
    public double progress;
    public long messageId;
    public int kind;

    public final void run() {
        switch (this.kind) {
            default:
                WrapImagePicker wrapImagePicker = (WrapImagePicker) this.target;
                WrapImagePicker.notifyMessageUploadProgress(wrapImagePicker, this.url, this.progress, this.messageId);
                return;
        }
    }

    /**
     * This constructor always uses kind 2, the WrapImagePicker branch.
     */
    public UploadProgressTaskAside(WrapImagePicker wrapImagePicker, String str, double d, long j) {
        this.kind = 2;
        this.target = wrapImagePicker;
        this.url = str;
        this.progress = d;
        this.messageId = j;
    }
}
