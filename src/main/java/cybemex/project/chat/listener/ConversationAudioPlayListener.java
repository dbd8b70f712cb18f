/*
 * Callback that tells a listener audio playback for a client id ended.
 */
package cybemex.project.chat.listener;

/**
 * 音频播放监听
 */
public interface ConversationAudioPlayListener {

    void onAudioPlayEnded(String clientId);
}
