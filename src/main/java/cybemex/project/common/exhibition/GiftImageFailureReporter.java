package cybemex.project.common.exhibition;

import android.os.SystemClock;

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
}
