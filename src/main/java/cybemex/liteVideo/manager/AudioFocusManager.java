/*
 * Keeps audio focus for the lite video player and mutes the player when focus is lost.
 * requestFocus asks the AudioManager for lasting focus, using the request-object API on Android O
 * and newer and the listener-and-stream API before that. abandonFocus gives up the same request or
 * listener. The focused flag is shared by both calls and by the listener; it stops a second
 * request while focus is held and stops an abandon when nothing is held. Any loss of focus mutes
 * the player, and regaining focus unmutes it.
 */
package cybemex.liteVideo.manager;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import cybemex.liteVideo.activity.LitePlayerActivity;

import unnamed.PlatformCompatUtils;

public class AudioFocusManager {
    public final LitePlayerActivity activity;
    public final AudioManager audioManager;
    public final AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Set only by the result of requestFocus. Cleared by abandonFocus and by a permanent loss, but
     * not by transient losses.
     */
    public boolean focused;

    /**
     * Built only on Android O and newer, and kept so that abandonFocus passes the same request
     * object back to the system.
     */
    public AudioFocusRequest focusRequest;

    /**
     * The first argument is used only to look up the audio service. The second is the player
     * activity whose player is muted and unmuted.
     */
    public AudioFocusManager(LitePlayerActivity context, LitePlayerActivity playerActivity) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.activity = playerActivity;
        focusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // Every kind of loss, including the duck case, mutes the player instead of pausing
                // it or lowering the volume. Focus changes not listed here, such as transient
                // gains, do nothing.
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        // 重新获得焦点,  可做恢复播放，恢复后台音量的操作
                        if (activity.mVodPlayer != null) {
                            // Unmuting is done straight on the player and is skipped if there is
                            // none. Muting goes through the activity instead.
                            activity.mVodPlayer.setMute(false);
                        }
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        // 永久丢失焦点，如被其他播放器抢占,可做pause 或者暂停播放操作
                        focused = false;
                        activity.muteVodPlayer();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        // 短暂丢失焦点，比如来电，可做pause操作
                        activity.muteVodPlayer();
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        // 瞬间丢失焦点，如通知，可做降低音量的操作
                        activity.muteVodPlayer();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Asks for lasting focus for the player; the request is kept so abandonFocus releases the same
     * one. Does nothing without an audio service or while focus is held.
     */
    public final void requestFocus() {
        if (audioManager == null || focused) {
            return;
        }
        int result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(focusListener)
                    .build();
            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Any result other than granted, such as failed or delayed, leaves the flag false, so the
        // next call tries again.
        focused = result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Does nothing when there is no audio service or when focus is not held, so calling it twice
     * is harmless.
     */
    public final void abandonFocus() {
        if (audioManager == null || !focused) {
            return;
        }
        // The flag is cleared before the release call, so it reads false even if that call fails.
        focused = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // focused can only be true after requestFocus has built focusRequest on this path, so
            // the request passed here is the one that was granted.
            PlatformCompatUtils.abandonAudioFocusRequest(audioManager, focusRequest);
        } else {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public interface OnAudioFocusChangeListener {}

}
