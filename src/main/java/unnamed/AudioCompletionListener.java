/*
 * Runs when a MediaPlayer finishes playback. Opcodes 0 and 1 tell the conversation context which
 * audio path has finished. The listener-wrapping constructor sets opcode 2, which logs the path
 * and then passes the same player to the wrapped listener.
 */
package unnamed;

import android.media.MediaPlayer;

import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.LogHelper;

public final class AudioCompletionListener implements MediaPlayer.OnCompletionListener {
    public final int opcode;
    public final String audioPath;
    // A ConversationContext for opcodes 0 and 1, the wrapped listener otherwise.
    public final Object target;

    /**
     * Fixes opcode to 2, so completion always reaches the default branch and the wrapped listener.
     */
    public AudioCompletionListener(String audioPath, MediaPlayer.OnCompletionListener listener) {
        this.opcode = 2;
        this.audioPath = audioPath;
        this.target = listener;
    }

    /**
     * Valid opcodes here are 0 and 1, because target must be cast to ConversationContext in
     * onCompletion.
     */
    public AudioCompletionListener(ConversationContext context, String audioPath, int opcode) {
        this.opcode = opcode;
        this.target = context;
        this.audioPath = audioPath;
    }

    @Override
    public final void onCompletion(MediaPlayer player) {
        switch(this.opcode) {
            case 0: {
                ((ConversationContext) this.target).onAudioFinished(this.audioPath);
                return;
            }
            case 1: {
                ((ConversationContext) this.target).onAudioFinished(this.audioPath);
                return;
            }
            default: {
                MediaPlayer.OnCompletionListener listener = (MediaPlayer.OnCompletionListener) this.target;
                // The log line comes before the call to the wrapped listener, so it is written
                // even if that listener throws.
                LogHelper.logMessage("playAudio finish " + this.audioPath);
                listener.onCompletion(player);
                return;
            }
        }
    }
}
