/*
 * Thin static wrappers around Android calls for audio focus, text justification, focusability and
 * broadcast receiver registration. The audio focus helpers chain: create a transient-gain builder,
 * set its pause-when-ducked and delayed-gain flags, build it, then pass the built request to
 * requestAudioFocusWith. The justification helpers act on React Native text views and on a
 * StaticLayout builder. Both receiver helpers register with the exported flag.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;

import com.facebook.react.views.text.ReactTextView;
import com.facebook.react.views.textinput.ReactEditText;

import cybemex.project.common.bridge.reactNativeBlobUtil.ReactNativeBlobUtilReq;

public abstract class AndroidCompatHelper {
    public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
        // Transient gain requests focus for a short time rather than indefinitely.
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static AudioFocusRequest.Builder setWillPauseWhenDuckedBuilder(AudioFocusRequest.Builder builder) {
        return builder.setWillPauseWhenDucked(true);
    }

    public static AudioFocusRequest.Builder acceptDelayedFocusGain(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(true);
    }

    public static void requestAudioFocusWith(AudioManager audioManager, AudioFocusRequest audioFocusRequest) {
        // The int that requestAudioFocus returns is discarded, so callers cannot tell whether
        // focus was granted, failed or delayed.
        audioManager.requestAudioFocus(audioFocusRequest);
    }

    public static void setLayoutJustificationMode(StaticLayout.Builder builder, int i) {
        // i is passed through unchanged and is expected to be one of the
        // Layout.JUSTIFICATION_MODE_* values.
        builder.setJustificationMode(i);
    }

    public static void resetTextViewJustification(ReactTextView reactTextView) {
        reactTextView.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
    }

    public static void setEditTextInterWordJustification(ReactEditText reactEditText) {
        reactEditText.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
    }

    public static void resetEditTextJustification(ReactEditText reactEditText) {
        reactEditText.setJustificationMode(Layout.JUSTIFICATION_MODE_NONE);
    }

    public static void setTextViewFocusable(ReactTextView reactTextView) {
        // The view decides focusability from its clickability.
        reactTextView.setFocusable(View.FOCUSABLE_AUTO);
    }

    public static void registerActivityReceiver(Activity activity, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // Broadcasts from other apps also reach the receiver.
        activity.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_EXPORTED);
    }

    public static void registerContextReceiver(Context context, ReactNativeBlobUtilReq reactNativeBlobUtilReq, IntentFilter intentFilter) {
        // Registers the blob request object with the exported flag, as the activity helper does,
        // so it too receives broadcasts sent by other apps.
        context.registerReceiver(reactNativeBlobUtilReq, intentFilter, Context.RECEIVER_EXPORTED);
    }
}
