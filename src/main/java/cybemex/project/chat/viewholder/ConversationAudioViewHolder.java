/*
 * Renders a voice-message bubble in a conversation list. createContentView inflates a left- or
 * right-side layout and computes maxWidth once. bindContent styles the bubble by side, writes the
 * duration label, derives the play view's width from the duration, and wires click, long-click and
 * animation state. Whether the play view animates is read from the ConversationContext's
 * playingAudios map, keyed by the message's cMsgId. releaseContent adds the play view to the
 * context's shared audioPlayViews list, and onContentAttached removes it.
 */
package cybemex.project.chat.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.R;
import com.garteria.view.ScreenUtils;

import cybemex.project.chat.ConversationContext;
import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.bean.ConversationMsgWrapper;
import cybemex.project.chat.view.ConversationAudioPlayView;

import unnamed.ObfuscationFreeHelpers;
import unnamed.LongClickDispatcher;

/**
 * 语音
 */
public class ConversationAudioViewHolder extends BaseConversationViewHolder {

    public ConversationAudioPlayView playView;

    public TextView durationView;
    public View contentView;

    /**
     * Zero until createContentView sets it to 60% of the screen width; the width formula in
     * bindContent is skipped while it stays zero.
     */
    public int maxWidth = 0;
    /**
     * Base width in pixels for every bar; while maxWidth is positive, a duration below 2 gets
     * exactly this width.
     */
    public final int minWidth = 200;
    public final int padding = ScreenUtils.dip2px(10.0F);
    /**
     * Same 10dp value as padding; bindContent places it on the outer side, which is start for left
     * rows and end for right rows.
     */
    public final int edgePadding = padding;

    public ConversationAudioViewHolder(Context context, ViewGroup collector, int viewType) {
        super(context, collector, viewType);
    }

    @Override
    public final void createContentView(ViewGroup collector) {
        if (isLeftType()) {
            contentView = View.inflate(collector.getContext(), R.layout.layout_conversation_msg_audio_viewholder_left, null);
        } else {
            contentView = View.inflate(collector.getContext(), R.layout.layout_conversation_msg_audio_viewholder_right, null);
        }
        ObfuscationFreeHelpers.addViewWithSize(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                collector,
                contentView);
        // Lookups go through itemView rather than contentView, so they rely on the content having
        // been added under the item by the call above.
        playView = (ConversationAudioPlayView) itemView.findViewById(R.id.chat_item_audio_play_btn);
        durationView = (TextView) itemView.findViewById(R.id.chat_item_audio_duration_view);
        // The guard makes the screen-based width a one-time computation per holder; a width
        // already set is kept.
        if (maxWidth <= 0) {
            maxWidth = (int) (ScreenUtils.getScreenWidth() * 0.6);
        }
    }

    @Override
    public final void releaseContent() {
        // Adding here (the attach step) and removing in onContentAttached (the detach step) must
        // stay paired so the context's list does not keep play views from detached rows.
        ConversationContext context = ConversationContext.from(contentView.getContext());
        if (context != null) {
            context.audioPlayViews.add(playView);
        }
    }

    @Override
    public final void bindContent(ConversationMsgWrapper wrapper) {
        ConversationMsg msg = wrapper.msg;
        if (isLeftType()) {
            durationView.setTextColor(ContextCompat.getColor(durationView.getContext(), R.color.color_000000));
            contentView.setBackgroundResource(R.drawable.drawable_conversation_item_bg_text_left);
            durationView.setPadding(edgePadding, padding, padding, padding);
        } else if (isRightType()) {
            durationView.setTextColor(ContextCompat.getColor(durationView.getContext(), R.color.color_FFFFFF));
            contentView.setBackgroundResource(R.drawable.drawable_conversation_item_bg_text_right);
            durationView.setPadding(padding, padding, edgePadding, padding);
        }
        // The division happens on the integral duration before widening to double, so the label
        // shows whole units with a trailing quote mark, e.g. 15999 gives 15".
        durationView.setText(String.format("%.0f\"", (double) (wrapper.getDuration() / 1000)));
        // 按时长计算语音条宽度
        int w = 0;
        long duration = wrapper.getDuration();
        if (maxWidth > 0) {
            // maxWidth / 100 is integer division before widening, e.g. a 1080-pixel screen gives
            // maxWidth 648 and unit 6.0.
            double unit = maxWidth / 100;
            w = minWidth;
            // Width tiers with unit 6: a duration below 2 stays at 200. From 2 to 9, each step
            // adds 5 units, so 5 gives 200 + 150 = 350. From 10 on, 50 units cover the first 10
            // and each further step adds 1 unit, so 15 gives 200 + 300 + 30 = 530.
            if (duration >= 2) {
                if (duration < 10) {
                    unit *= 5.0;
                } else {
                    w += (int) (50.0 * unit);
                    duration -= 10;
                }
                w += (int) (unit * duration);
            }
        }
        // w is still 0 only when maxWidth is not positive, and then the play view keeps its
        // current width.
        if (w > 0) {
            playView.setWidth(w);
        }
        // The play view is the bubble's click listener, so a tap anywhere on the bubble reaches
        // it.
        contentView.setOnClickListener(playView);
        playView.setLeftSide(isLeftType());
        playView.msg = msg;
        boolean playing = false;
        // Playing state is recomputed on every bind because the holder is reused for other
        // messages. A missing context, message or cov_data leaves the animation stopped.
        ConversationContext context = ConversationContext.from(playView.getContext());
        if (context != null && playView.msg != null && playView.msg.cov_data != null) {
            playing = context.playingAudios.containsKey(playView.msg.cov_data.cMsgId);
        }
        if (playing) {
            playView.startAnimation();
        } else {
            playView.stopAnimation();
        }
        // Set for messages whose cType isn't 2 and explicitly cleared otherwise, so a reused
        // holder does not carry the previous row's long-click handler.
        if (msg.cType != 2) {
            contentView.setOnLongClickListener(new LongClickDispatcher(this, 1));
        } else {
            contentView.setOnLongClickListener(null);
        }
    }


    @Override
    public final void onContentAttached() {
        ConversationContext context = ConversationContext.from(contentView.getContext());
        if (context != null) {
            context.audioPlayViews.remove(playView);
        }
    }

    @Override
    public final void onContentDetached() {
    }
}
