/*
 * Holds the client id that names one audio playback task.
 */
package cybemex.project.chat.task;

/**
 * 音频播放任务
 */
public class ConversationAudioPlayTask {

    public final String clientId;

    public ConversationAudioPlayTask(String clientId) {
        this.clientId = clientId;
    }
}
