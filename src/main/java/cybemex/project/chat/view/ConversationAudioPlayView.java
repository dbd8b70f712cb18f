/*
 * A text view that plays or stops one voice message on click and shows a sound icon on its left or
 * right side, animated while playing. Playback goes through the ConversationContext found from the
 * view's context. Whether audio is playing is read from that context's playingAudios map, keyed by
 * the message's cMsgId. When the context reports a playback end for the same client id, the view
 * resets its icon and tells the context.
 */
package cybemex.project.chat.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.R;

import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.listener.ConversationAudioPlayListener;

/**
 * 音频播放view
 * 用于展示
 */
public class ConversationAudioPlayView extends AppCompatTextView implements ConversationAudioPlayListener, View.OnClickListener {

    /**
     * Chooses the compound drawable slot: index 0 (left) when true, index 2 (right) when false.
     */
    public boolean leftSide = true;
    public AnimationDrawable animDrawable;
    /**
     * Must be set before a click or an end callback does anything.
     */
    public ConversationMsg msg;

    public ConversationAudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLeftSide(true);
        setOnClickListener(this);
    }

    @Override
    public void onAudioPlayEnded(String clientId) {
        // TextUtils.equals also counts two nulls as equal, so a message with no client id matches
        // a null id.
        if (msg != null
                && TextUtils.equals(msg.getClientId(), clientId)) {
            stopAnimation();
            //播放结束
            ConversationContext context = ConversationContext.from(getContext());
            if (context != null) {
                context.onAudioPlayEnded();
            }
        }
    }

    public void startAnimation() {
        setCompoundDrawablesWithIntrinsicBounds(leftSide ? R.drawable.drawable_conversation_audio_anim_left : 0, 0,
                (!leftSide) ? R.drawable.drawable_conversation_audio_anim_right : 0, 0);
        // The drawable resource must be an animation list, or this cast throws.
        animDrawable = (AnimationDrawable) getCompoundDrawables()[leftSide ? 0 : 2];
        animDrawable.start();
    }

    public void stopAnimation() {
        // Puts back the still icon for the current side; animDrawable is stopped but kept.
        setCompoundDrawablesWithIntrinsicBounds(leftSide ? R.drawable.ico_conversation_audio_left_4 : 0, 0,
                (!leftSide) ? R.drawable.ico_conversation_audio_right_4 : 0, 0);
        if (animDrawable != null) {
            animDrawable.stop();
        }
    }

    @Override
    public void onClick(View v) {
        // A message without a cMsgId is ignored, so neither play nor stop is sent.
        if (msg == null || msg.cov_data == null
                || TextUtils.isEmpty(msg.cov_data.cMsgId)) return;
        ConversationContext context = ConversationContext.from(getContext());
        boolean isPlaying = context != null
                && msg != null
                && msg.cov_data != null
                && context.playingAudios.containsKey(msg.cov_data.cMsgId);
        // If the id is already playing, a click stops it; otherwise the click starts it, so the
        // same view toggles.
        if (isPlaying) {
            ConversationContext conversationContext = ConversationContext.from(getContext());
            if (conversationContext != null) {
                try {
                    conversationContext.stopAudio(msg.cov_data.cMsgId);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // The icon resets even if stopAudio threw, because the exception is only printed.
            stopAnimation();
            return;
        }
        ConversationContext conversationContext = ConversationContext.from(getContext());
        if (conversationContext != null) {
            try {
                // Needs cov_data.data.file.url; any exception from the chain is printed and the
                // animation still starts.
                conversationContext.playAudio(msg.cov_data.cMsgId, msg.cov_data.data.file.url);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        startAnimation();
    }

    /**
     * Calls stopAnimation so the still icon moves to the new side; the constructor uses this to
     * show the left icon from the start.
     */
    public void setLeftSide(boolean leftSide) {
        this.leftSide = leftSide;
        stopAnimation();
    }
}
