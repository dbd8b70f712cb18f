/*
 * Static wrappers around newer Android APIs for layout inspection property mapping, per-technology
 * cell signal strengths, video performance points and media sessions. Each method makes one
 * platform call and returns its result unchanged.
 */
package unnamed;

import android.content.Context;
import android.media.MediaCodecInfo;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.telephony.CellSignalStrengthCdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.CellSignalStrengthWcdma;
import android.telephony.SignalStrength;
import android.view.inspector.PropertyMapper;

import java.util.List;
import java.util.function.IntFunction;

public abstract class TelephonyMediaHelper {

    /**
     * Maps the boolean measureWithLargestChild property under the property id i for the view
     * inspector.
     */
    public static int mapMeasureWithLargestChild(PropertyMapper mapper, int i) {
        return mapper.mapBoolean("measureWithLargestChild", i);
    }

    /**
     * Of the signal's per-cell strengths, only the WCDMA entries are returned.
     */
    public static List getWcdmaSignalStrengths(SignalStrength obj) {
        return obj.getCellSignalStrengths(CellSignalStrengthWcdma.class);
    }

    public static List getLteSignalStrengths(SignalStrength obj) {
        return obj.getCellSignalStrengths(CellSignalStrengthLte.class);
    }

    public static List getCdmaSignalStrengths(SignalStrength obj) {
        return obj.getCellSignalStrengths(CellSignalStrengthCdma.class);
    }

    /**
     * intFlagMapper turns the int value into the set of flag names reported for showDividers.
     */
    public static int mapShowDividers(PropertyMapper mapper, int i, IntFunction intFlagMapper) {
        return mapper.mapIntFlag("showDividers", i, intFlagMapper);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint newPerformancePoint(int width, int height, int frameRatePerSecond) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, frameRatePerSecond);
    }

    public static void doNothing() {}

    public static MediaSession newMediaSession(Context context, String str, Bundle bundle) {
        return new MediaSession(context, str, bundle);
    }
}
