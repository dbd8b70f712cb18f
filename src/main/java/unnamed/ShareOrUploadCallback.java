package unnamed;

import android.app.Activity;

import com.mirezo.action.ApiResult;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.common.utils.GameShareFactory;
import cybemex.project.common.utils.ShareTools;
import cybemex.share.ShareCodeBean;

/**
 * Two callback shapes share these fields, and the constructor fixes kind. The casts in onResult
 * only hold for the field types that the matching constructor stored. Kind 1 (the upload result)
 * and its constructor are in ShareOrUploadCallbackAside.java.
 */
public final class ShareOrUploadCallback implements ApiResult {
    public final int kind;
    public final String text;
    public final Object target;
    public final Object host;
    public final Object payload;
    public final String title;
    public final String link;

    /**
     * Kind 0 stores a share result. Target holds the share media, host the activity, and payload
     * the share builder.
     */
    public ShareOrUploadCallback(Activity host, GameShareFactory.Builder payload, SHARE_MEDIA target, String text, String title, String link) {
        this.kind = 0;
        this.text = text;
        this.target = target;
        this.host = host;
        this.payload = payload;
        this.title = title;
        this.link = link;
    }

    @Override
    public final void onResult(Exception e, Object result) {
        switch (this.kind) {
            case 0:
                {
                    SHARE_MEDIA media = (SHARE_MEDIA) this.target;
                    Activity activity = (Activity) this.host;
                    GameShareFactory.Builder builder = (GameShareFactory.Builder) this.payload;
                    String link = this.link;
                    ShareTools.onShareCodeResult(e, (ShareCodeBean) result, text, media, activity, builder, title, link);
                    return;
                }
        }
    }
}
