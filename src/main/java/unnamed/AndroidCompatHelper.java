package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.text.StaticLayout;

import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.textinput.ReactEditText;

import cybemex.project.common.bridge.reactNativeBlobUtil.ReactNativeBlobUtilReq;

/**
 * Static wrappers around platform audio focus, text justification, focus and receiver APIs.
 */
public abstract class AndroidCompatHelper {
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        // 2 is AUDIOFOCUS_GAIN_TRANSIENT.
        return new AudioFocusRequest.Builder(2);
    }

    public static AudioFocusRequest.Builder setWillPauseWhenDuckedBuilder(AudioFocusRequest.Builder builder) {
        // With this or delayed gain enabled, build() throws unless a focus change listener is set.
        return builder.setWillPauseWhenDucked(true);
    }

    public static AudioFocusRequest.Builder acceptDelayedFocusGain(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(true);
    }

    public static void requestAudioFocusWith(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        audioManager.requestAudioFocus(audioFocusRequest);
    }

    /**
     * i is passed straight through as the justification mode.
     */
    public static void setLayoutJustificationMode(StaticLayout.Builder builder, int i) {
        builder.setJustificationMode(i);
    }

    public static void resetTextViewJustification(ReactTextView reactTextView) {
        // 0 is JUSTIFICATION_MODE_NONE; 1 below is JUSTIFICATION_MODE_INTER_WORD.
        reactTextView.setJustificationMode(0);
    }

    public static void setEditTextInterWordJustification(ReactEditText reactEditText) {
        reactEditText.setJustificationMode(1);
    }

    public static void resetEditTextJustification(ReactEditText reactEditText) {
        reactEditText.setJustificationMode(0);
    }

    public static void setTextViewFocusable(ReactTextView reactTextView) {
        // 16 is View.FOCUSABLE_AUTO, so the view decides focusability from its clickability.
        reactTextView.setFocusable(16);
    }

    public static void registerActivityReceiver(Activity activity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // 2 is RECEIVER_EXPORTED, so broadcasts from other apps also reach the receiver.
        activity.registerReceiver(broadcastReceiver, intentFilter, 2);
    }

    public static void registerContextReceiver(Context context, ReactNativeBlobUtilReq reactNativeBlobUtilReq, IntentFilter intentFilter) {
        context.registerReceiver(reactNativeBlobUtilReq, intentFilter, 2);
    }
}
