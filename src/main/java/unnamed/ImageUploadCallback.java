/*
 * Bridges Qiniu upload callbacks back to the image picker: progress and completion both forward
 * the picker, handler and local path along with the upload key, so the picker's static post
 * methods receive the upload's full context.
 */
package unnamed;

public final  class ImageUploadCallback implements  com.qiniu.android.storage.UpProgressHandler, com.qiniu.android.storage.UpCompletionHandler {public final int kind;public final cybemex.project.common.tool.WrapImagePicker picker;public final android.os.Handler handler;public final java.lang.String path;public ImageUploadCallback(cybemex.project.common.tool.WrapImagePicker picker, android.os.Handler handler, java.lang.String path, int kind) {
        this.kind = kind;
        this.picker = picker;
        this.handler = handler;
        this.path = path;
    }

    @Override
    public final void progress( java.lang.String key, double percent) {
        switch (this.kind) {
        // Kind 0 reports through the image upload percent method; any other kind uses the generic
        // upload percent method.
        case 0:
            cybemex.project.common.tool.WrapImagePicker.postImageUploadPercent(this.picker, this.handler, this.path, key, percent);
            break;
        default:
            cybemex.project.common.tool.WrapImagePicker.postUploadPercent(this.picker, this.handler, this.path, key, percent);
        }

    }

    @Override
    public final void complete( java.lang.String key,  com.qiniu.android.http.ResponseInfo info,  org.json.JSONObject response) {
        // Completion ignores kind: every instance sends the response info and JSON to the same
        // method.
        cybemex.project.common.tool.WrapImagePicker.postUploadResponse(this.picker, this.handler, this.path, key, info, response);
    }
}
