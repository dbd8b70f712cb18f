/*
 * Static helpers that each wrap a single platform call: building audio focus requests, querying
 * per-package storage stats, querying a content resolver with a Bundle of arguments, making a date
 * formatter, setting a configuration color mode, clipping a canvas outside a path and registering
 * a broadcast receiver with flags. None keeps state, so they can be called in any order.
 */
package unnamed;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Path;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.storage.StorageManager;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.IOException;
import java.time.format.DateTimeFormatter;

public abstract class PlatformCompatUtils {
    /**
     * Passes the fixed focus-gain value 1; createGainFocusRequestBuilder passes 3, and
     * createFocusRequestBuilder takes the value from the caller.
     */
    public static AudioFocusRequest.Builder createTransientFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(1);
    }

    public static StorageStats queryPackageStorageStats(StorageStatsManager storageStatsManager, String packageName, UserHandle user)
            throws PackageManager.NameNotFoundException, IOException {
        // UUID_DEFAULT selects the device's default internal storage volume; an unknown package
        // raises NameNotFoundException.
        return storageStatsManager.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, user);
    }

    public static Cursor queryContentCursor(ContentResolver contentResolver, Uri uri, String[] projection, Bundle bundle) {
        // The cancellation signal is null, so the query cannot be cancelled once started, and the
        // result may be null as ContentResolver.query allows.
        return contentResolver.query(uri, projection, bundle, null);
    }

    public static AudioFocusRequest.Builder createGainFocusRequestBuilder() {
        return new AudioFocusRequest.Builder(3);
    }

    public static AudioFocusRequest.Builder createFocusRequestBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static AudioFocusRequest.Builder copyFocusRequestBuilder(AudioFocusRequest audioFocusRequest) {
        // The new builder starts from the settings of the given request.
        return new AudioFocusRequest.Builder(audioFocusRequest);
    }

    public static DateTimeFormatter createDateFormatter() {
        // Uppercase MM is month of year, whereas lowercase mm would be minutes, so the output is a
        // four-digit year, two-digit month and two-digit day joined by hyphens.
        return DateTimeFormatter.ofPattern("yyyy-MM-dd");
    }

    public static void noOp() {
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        // The field is written directly without any check, so the caller must supply valid color
        // mode bits.
        configuration.colorMode = colorMode;
    }

    public static void clipOutPath(Canvas canvas, Path path) {
        canvas.clipOutPath(path);
    }

    public static void abandonAudioFocusRequest(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.abandonAudioFocusRequest(audioFocusRequest);
    }

    public static void registerReceiverWithFlags(ReactApplicationContext reactApplicationContext, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        reactApplicationContext.registerReceiver(broadcastReceiver, intentFilter, 2);
    }
}
