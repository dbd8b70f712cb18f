/*
 * Static wrappers that each make one platform call: tagging ad data with fixed metadata, setting a
 * pending-intent background start mode on activity options, and building a gainmap from a bitmap.
 */
package unnamed;

import android.adservices.common.AdData;
import android.app.ActivityOptions;
import android.graphics.Bitmap;
import android.graphics.Gainmap;

public abstract class AdAndActivityCompat {
    public static AdData.Builder markAsNotRealAd(AdData.Builder builder) {
        return builder.setMetadata("{'isRealAd': false}");
    }

    public static void setBackgroundActivityStartMode(ActivityOptions activityOptions, int mode) {
        activityOptions.setPendingIntentBackgroundActivityStartMode(mode);
    }

    public static Gainmap createGainmap(Bitmap bitmap) {
        return new Gainmap(bitmap);
    }
}
