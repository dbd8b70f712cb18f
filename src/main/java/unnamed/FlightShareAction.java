/*
 * Acts on a result for the flight share screen. Type 0 treats the argument as an image file and
 * shares it through the Umeng ShareAction. Any other type just finishes the activity.
 */
package unnamed;

import com.mirezo.action.Action;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.io.File;

import cybemex.norlevik.activity.FlightShareActivity;

public final class FlightShareAction implements Action {
    public final int type;
    public final FlightShareActivity activity;

    public FlightShareAction(FlightShareActivity flightShareActivity, int i) {
        this.type = i;
        this.activity = flightShareActivity;
    }

    @Override
    public final void func(Object obj) {
        switch (this.type) {
            case 0:
                // For type 0 the argument must be a File, or the cast fails. Title, description,
                // target platform and share listener are all read from the activity at this
                // moment, not when the action was built.
                UMImage image = new UMImage(this.activity.getApplicationContext(), (File) obj);
                image.setTitle(this.activity.shareTitle);
                image.setDescription(this.activity.shareContent);
                image.compressStyle = UMImage.CompressStyle.SCALE;
                new ShareAction(this.activity).withMedia(image).setPlatform(this.activity.shareMedia)
                        .setCallback(this.activity.umShareListener).share();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
