/*
 * Static one-line wrappers around platform calls: relative path building, TextView auto-sizing, a
 * notification channel and its id, canvas clip-out, and a NumberPicker focus setting.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.widget.TextView;

import java.nio.file.FileSystemLoopException;
import java.nio.file.Path;
import java.nio.file.Paths;

import cybemex.project.view.NumberPicker;

public abstract class CompatUtils {
    public static Path parentPath(String[] more) {
        // Puts the parent directory before the given segments, so {"a","b"} joins to ../a/b on a
        // slash-separated file system.
        return Paths.get("..", more);
    }

    public static void setUniformAutoSize(TextView view) {
        // Text auto-sizes between 12 and 16 in steps of 2; the last argument gives the unit.
        view.setAutoSizeTextTypeUniformWithConfiguration(12, 16, 2, 2);
    }

    public static NotificationChannel createNotificationChannel(String name) {
        // The channel id is the same one setNotificationChannelId writes, so notifications built
        // with that helper are posted to this channel.
        return new NotificationChannel("sobot_channel_id", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static FileSystemLoopException newLoopException(String file) {
        return new FileSystemLoopException(file);
    }

    public static Path currentPath(String[] more) {
        // The empty first segment adds nothing, so the result is a relative path of the segments
        // alone: {"a","b"} gives a/b.
        return Paths.get("", more);
    }

    public static void noop() { }

    public static void setNotificationChannelId(Notification.Builder builder) { builder.setChannelId("sobot_channel_id"); }

    public static void clipOutRect(Canvas canvas, Rect region) { canvas.clipOutRect(region); }

    public static void setAutoSizeDefaults(TextView view) { view.setAutoSizeTextTypeWithDefaults(1); }

    public static void setFocusableInt(NumberPicker picker) {
        picker.setFocusable(1);
    }
}
