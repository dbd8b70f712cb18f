/*
 * Static helpers that wrap Android platform calls: registering layout attributes with a
 * view-inspector PropertyMapper, turning off enforced status-bar contrast on a window, copying an
 * input stream into a file, and starting a GlobalService in the foreground with a notification.
 * Each map method returns the property id that PropertyMapper assigns, and the inspection code
 * later uses that id to write the attribute's value through a PropertyReader. The map calls belong
 * to the inspector's mapping phase, so the returned ids must be kept for the reading phase.
 */
package unnamed;

import android.app.Notification;
import android.content.pm.ServiceInfo;
import android.os.FileUtils;
import android.view.Window;
import android.view.inspector.PropertyMapper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.function.IntFunction;

import cybemex.project.common.GlobalService;

public abstract class CompatUtils2 {

    public static int mapGravity(PropertyMapper propertymapper) {
        return propertymapper.mapGravity("gravity", android.R.attr.gravity);
    }

    public static int mapWeightSum(PropertyMapper propertymapper) {
        return propertymapper.mapFloat("weightSum", android.R.attr.weightSum);
    }

    public static int mapBaselineAligned(PropertyMapper propertymapper) {
        return propertymapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
    }

    /**
     * Unlike gravity or weightSum, divider takes its attribute id from the caller instead of a
     * framework attribute, and it is mapped as an object value.
     */
    public static int mapDivider(PropertyMapper propertymapper, int i) {
        return propertymapper.mapObject("divider", i);
    }

    /**
     * The IntFunction turns each stored orientation int into the label the inspector shows for it.
     */
    public static int mapOrientation(PropertyMapper propertymapper, IntFunction intfunction) {
        return propertymapper.mapIntEnum("orientation", android.R.attr.orientation, intfunction);
    }

    /**
     * Stops the system from drawing a contrast scrim behind the status bar, so the app alone
     * decides how readable the status bar content is.
     */
    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    /**
     * FileUtils.copy reads until end of stream; neither stream is closed here, so the caller still
     * owns and must close both.
     */
    public static void copyStream(InputStream inputstream, FileOutputStream fileoutputstream) throws IOException {
        FileUtils.copy(inputstream, fileoutputstream);
    }

    /**
     * The type flags are fixed: microphone and media playback here, media playback alone below.
     * On newer SDK levels the service must declare matching foregroundServiceType flags, or
     * startForeground throws.
     */
    public static void startForegroundTyped(GlobalService globalservice, int i, Notification notification) {
        globalservice.startForeground(i, notification,
                ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE | ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }

    public static int mapBaselineAlignedChildIndex(PropertyMapper propertymapper) {
        return propertymapper.mapInt("baselineAlignedChildIndex", android.R.attr.baselineAlignedChildIndex);
    }

    /**
     * Like divider, dividerPadding is registered under a caller-supplied attribute id.
     */
    public static int mapDividerPadding(PropertyMapper propertymapper, int i) {
        return propertymapper.mapInt("dividerPadding", i);
    }

    /**
     * The int is the notification id handed straight to startForeground.
     */
    public static void startForeground(GlobalService service, int i, Notification notification) {
        service.startForeground(i, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
    }
}
