/*
 * Handles callbacks for the room share screen. One kind closes the activity. The other shares a
 * finished image file to the activity's chosen platform, with the localized title and description.
 */
package unnamed;

import com.quavonor.share.FMRoomShareActivity;
import com.mirezo.action.Action;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public final class FMRoomShareAction implements Action {

    public final int kind;
    public final FMRoomShareActivity activity;

    public FMRoomShareAction(FMRoomShareActivity fMRoomShareActivity, int i) {
        this.kind = i;
        this.activity = fMRoomShareActivity;
    }

    @Override
    public final void func(Object obj) {
        FMRoomShareActivity activity = this.activity;
        switch (this.kind) {
            case 0: 
                activity.finish();
                return;
            default: {
                // The callback value must be a File; anything else fails the cast.
                File file = (File) obj;
                UMImage image = new UMImage(activity.getApplicationContext(), file);
                image.setTitle(activity.shareContent.getLocaleTitle());
                image.setDescription(activity.shareContent.getLocaleContent());
                // The thumbnail is a second UMImage over the same file, so the preview and the
                // full image come from one source.
                image.setThumb(new UMImage(activity.getApplicationContext(), file));
                image.compressStyle = UMImage.CompressStyle.SCALE;
                // The share goes to activity.shareMedia and reports through
                // activity.shareListener, both read at the moment of this call.
                new ShareAction(activity).withMedia(image).setPlatform(activity.shareMedia).setCallback(activity.shareListener).share();
                return;
            }
        }
    }
}
