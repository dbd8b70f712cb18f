/*
 * Static helpers that build java.time formatters and a low-importance notification channel, and
 * that register broadcast receivers with an explicit export flag.
 */
package unnamed;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.quavonor.MainActivity;
import com.tencent.rdelivery.monitor.NetworkMonitor;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Small platform helpers: date formatters, notification channels and receiver registration.
 */
public abstract class CommonUtils {

    public static DateTimeFormatter compactDateFormatter() {
        return DateTimeFormatter.ofPattern("yyyyMMdd");
    }

    /**
     * Uses a 24-hour clock (HH) with seconds; because the pattern needs time fields, formatting a
     * bare LocalDate throws.
     */
    public static DateTimeFormatter dateTimeFormatter() {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Month and day are unpadded (M, d), so single-digit values print as one digit between the
     * literal characters.
     */
    public static DateTimeFormatter chineseDateFormatter() {
        return DateTimeFormatter.ofPattern("yyyy年M月d日");
    }

    /**
     * The channel takes effect only once it is passed to
     * NotificationManager.createNotificationChannel.
     */
    public static NotificationChannel createNotificationChannel(String id, String name) {
        return new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);
    }

    public static DateTimeFormatter slashDateFormatter() {
        return DateTimeFormatter.ofPattern("yyyy/MM/dd");
    }

    /**
     * Changes the given channel in place and returns nothing; a null channel throws
     * NullPointerException.
     */
    public static void hideBadge(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    /**
     * LocalTime.MIN is 00:00, so the result is the first moment of that date, with no time zone
     * attached.
     */
    public static LocalDateTime startOfDay(LocalDate date) {
        return LocalDateTime.of(date, LocalTime.MIN);
    }

    public static void noop() {
    }

    /**
     * With RECEIVER_NOT_EXPORTED, only broadcasts from this app or the system reach r.
     */
    public static void registerPrivateReceiver(Context c, BroadcastReceiver r, IntentFilter f) {
        c.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * Same flag as registerPrivateReceiver, but typed to NetworkMonitor so that receiver can be
     * passed directly.
     */
    public static void registerNetworkMonitor(Context c, NetworkMonitor r, IntentFilter f) {
        c.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * RECEIVER_EXPORTED lets other apps deliver broadcasts that match f; registration goes through
     * the given activity's context.
     */
    public static void registerExportedReceiver(MainActivity c, BroadcastReceiver r, IntentFilter f) {
        c.registerReceiver(r, f, Context.RECEIVER_EXPORTED);
    }
}
