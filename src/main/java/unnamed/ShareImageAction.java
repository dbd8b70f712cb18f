/*
 * Receives the result of a share-image step for ShareUtilsActivity. In mode 0, a file is wrapped
 * as an image and shared at once to the activity's chosen platform. In any other mode, the share
 * dialog is shown.
 */
package unnamed;

import android.graphics.Bitmap;

import com.garteria.PLog;
import com.quavonor.share.ShareUtilsActivity;
import com.mirezo.action.Action;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.io.File;

public final class ShareImageAction implements Action {

    public final int mode;
    public final ShareUtilsActivity	activity;

    public ShareImageAction(ShareUtilsActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void func(Object obj) {
        switch (mode) {
            case 0:
                final File file = (File) obj;
                // A null file ends the step quietly: nothing is shared and no error is reported.
                if (file != null) {
                    PLog.d("ShareUtilsActivity", "get file is: " + file.getAbsolutePath());
                    UMImage image = new UMImage(activity.getApplicationContext(), file);
                    image.setTitle(activity.shareBean.getLocaleTitle());
                    image.setDescription(activity.shareBean.getLocaleContent());
                    // The thumbnail is a second image built from the same file, and SCALE
                    // compression is set before sharing. The activity's shareListener receives the
                    // outcome.
                    image.setThumb(new UMImage(activity.getApplicationContext(), file));
                    image.compressStyle = UMImage.CompressStyle.SCALE;
                    new ShareAction(activity).withMedia(image).setPlatform(activity.shareMedia).setCallback(activity.shareListener).share();
                }
                break;

            default:
                final Bitmap bitmap = (Bitmap) obj;
                // In this mode obj must be a Bitmap or null, or the cast throws ClassCastException
                // before the share dialog is shown.
                activity.showShareDialog();
                break;
        }
    }
}
