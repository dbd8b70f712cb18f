package cybemex.project.common.exhibition;

import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.norvenex.transport.CdnImageFailureSampler;
import com.norvenex.transport.PerformanceReporter;

import java.util.HashMap;

public final class GiftImageFailureReporter {

    public static final CdnImageFailureSampler sampler = new CdnImageFailureSampler();

    /**
     * Only what the sampler returns is reported, and a null result means this failure is not sent.
     * The fixed keys are put afterwards and replace any sampler keys of the same name.
     */
    public static void reportFailure(String imageUrl, String giftType, String reason) {
        SystemClock.elapsedRealtime();
        HashMap params = sampler.sampleFailure(imageUrl, reason);
        if (params == null) {
            return;
        }
        params.put("category", "gift");
        params.put("phase", "cdn_image_failed");
        params.put("giftType", giftType == null ? "" : giftType);
        PerformanceReporter.reportEvent(params);
    }

    /**
     * Loads the gift icon into the view, reporting an empty url at once and a failed load through
     * GiftImageFailureCallback (a successful load clears the url from the sampler).
     */
    public static void reportFailureIfOccured(ImageView view, String imageUrl, String giftType) {
        if (TextUtils.isEmpty(imageUrl)) {
            reportFailure(imageUrl, giftType, "empty_url");
            return;
        }
        Glide.with(view).load(imageUrl).listener(new GiftImageFailureCallback(imageUrl, giftType)).into(view);
    }
}
