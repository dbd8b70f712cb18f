/*
 * Groups thin static wrappers around Android and java.time calls so callers can reach them through
 * one class. Each method passes its arguments to a single platform call, adding only a fixed flag
 * or constant where the wrapper supplies one.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.VibrationEffect;

import androidx.core.app.JobIntentService;

import com.gme.sharpgme.jni.TraeAudioSession;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public abstract class SystemApiHelper {
    public static Typeface.Builder createTypefaceBuilder(AssetManager assets, String path) {
        return new Typeface.Builder(assets, path);
    }

    public static IBinder getServiceBinder(JobIntentService.JobServiceEngineImpl engine) {
        return engine.getBinder();
    }

    /**
     * The parameters are in the opposite order from VibrationEffect.createWaveform. repeat is the
     * index in pattern to loop from, and -1 plays the pattern once.
     */
    public static VibrationEffect createWaveformEffect(int repeat, long[] pattern) {
        return VibrationEffect.createWaveform(pattern, repeat);
    }

    public static VibrationEffect createOneShotEffect(long milliseconds) {
        // Amplitude is fixed at the device default, so callers control only the length in
        // milliseconds.
        return VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
    }

    public static String formatIsoDateTime(ZonedDateTime dateTime) {
        // ISO_DATE_TIME writes the offset and, for a region-based zone, appends the zone ID in
        // brackets.
        return dateTime.format(DateTimeFormatter.ISO_DATE_TIME);
    }

    public static void noOp() {
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        // RECEIVER_EXPORTED lets broadcasts from other apps reach the receiver; both register
        // methods pass this flag.
        context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
    }

    public static void registerAudioSession(Context context, TraeAudioSession traeAudioSession, IntentFilter intentFilter) {
        context.registerReceiver(traeAudioSession, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public static void applyPaintFontVariation(Paint paint, String fontVariationSettings) {
        paint.setFontVariationSettings(fontVariationSettings);
    }

    public static void setBuilderWeight(Typeface.Builder builder, int weight) {
        builder.setWeight(weight);
    }

    public static void setBuilderVariation(Typeface.Builder builder, String variation) {
        builder.setFontVariationSettings(variation);
    }

    public static void setBuilderItalic(Typeface.Builder builder, boolean italic) {
        builder.setItalic(italic);
    }

    public static void seekMediaPlayer(MediaPlayer player, long timeMs) {
        // SEEK_CLOSEST seeks to the frame nearest timeMs even when that frame is not a sync frame.
        player.seekTo(timeMs, MediaPlayer.SEEK_CLOSEST);
    }
}
