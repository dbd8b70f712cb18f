/*
 * A press-to-speak status control that switches its label, side icon and centre icon among five
 * speaking states. The four drawables are loaded once when the view is built. One animated
 * drawable is shared by every state: it runs only in the free-style-open state and is stopped by
 * every other state and by destroy. Callers pass one of the public constants, and may pass text
 * that replaces the state's default label.
 */
package cybemex.project.voice.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.R;
import com.garteria.ToastToolKit;
import com.mirezo.action.Destroyable;

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

public class VoiceSpeakStatusView extends FrameLayout implements Destroyable {
    /**
     * 禁言 无法说话状态
     */
    public final static int LOCK_SPEAK = 0;
    /**
     * 可以说话，
     */
    public final static int CAN_TOUCH_SPEAK = 1;
    /**
     * 按住说话 正在说话状态
     */
    public final static int TOUCH_SPEAKING = 2;
    /**
     * 自由模式开启
     */
    public final static int FREE_STYLE_OPEN = 3;
    /**
     * 自由模式关闭
     */
    public final static int FREE_STYLE_CLOSE = 4;

    private Context mContext;
    private TextView mContent;
    private ImageView contentIc;
    private ImageView mMiddleIcon;

    /**
     * Animated speaking indicator, shown in the middle icon only while free-style mode is open.
     */
    private AnimationDrawable mSpeakDrawable;
    private Drawable mSpeak;
    private Drawable mNoSpeak;
    private Drawable mFreeClose;

    public VoiceSpeakStatusView(Context context) {
        super(context);
        init(context);
    }

    public VoiceSpeakStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VoiceSpeakStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        initBase(context);
        initView();
    }

    private void initBase(Context context) {
        mContext = context;
    }

    private void initView() {
        addView(View.inflate(mContext, R.layout.layout_voice_speak_status_view, null));
        mContent = findViewById(R.id.content);
        mMiddleIcon = findViewById(R.id.middle);
        contentIc = findViewById(R.id.content_ic);
        // The cast assumes this resource is an animation-list; any other drawable type throws
        // here.
        mSpeakDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.drawable_voice_speak);
        mSpeak = getResources().getDrawable(R.drawable.ic_voice_speak_status_open);
        mNoSpeak = getResources().getDrawable(R.drawable.ic_voice_speak_status_close);
        mFreeClose = getResources().getDrawable(R.drawable.ic_voice_speak_status_stop);
    }

    /**
     * 更新状态
     */
    public void updateSpeakStatus(int type) {
        updateSpeakStatus(type, null);
    }

    /**
     * The state is applied first, so a non-empty str overrides the label that state set; null or
     * empty keeps the default label.
     */
    public void updateSpeakStatus(int type, CharSequence str) {
        updateSpeakStatusInternal(type);
        if (!TextUtils.isEmpty(str)) {
            mContent.setText(str);
        }
    }

    /**
     * Any value other than the five constants leaves the views exactly as they were.
     */
    private void updateSpeakStatusInternal(int type) {
        switch (type) {
            // The press-to-speak and speaking states differ only in their label text; both show
            // the open icon.
            case CAN_TOUCH_SPEAK:
                mContent.setVisibility(VISIBLE);
                mContent.setText(R.string.str_press_speak);
                contentIc.setVisibility(VISIBLE);
                contentIc.setImageDrawable(mSpeak);
                mMiddleIcon.setVisibility(GONE);
                mSpeakDrawable.stop();
                break;
            case TOUCH_SPEAKING:
                mContent.setVisibility(VISIBLE);
                mContent.setText(R.string.room_up_to_end);
                contentIc.setVisibility(VISIBLE);
                contentIc.setImageDrawable(mSpeak);
                mMiddleIcon.setVisibility(GONE);
                mSpeakDrawable.stop();
                break;
            case LOCK_SPEAK:
                mContent.setVisibility(VISIBLE);
                mContent.setText(R.string.has_been_mute);
                contentIc.setVisibility(VISIBLE);
                contentIc.setImageDrawable(mNoSpeak);
                mMiddleIcon.setVisibility(GONE);
                mSpeakDrawable.stop();
                break;
            case FREE_STYLE_OPEN:
                // Free-style states hide the label and side icon and show only the middle icon.
                mContent.setVisibility(GONE);
                mMiddleIcon.setVisibility(VISIBLE);
                mMiddleIcon.setImageDrawable(mSpeakDrawable);
                contentIc.setVisibility(GONE);
                mSpeakDrawable.start();
                // On entering free-style mode, a low-volume toast appears whenever the data source
                // manager asks for one.
                if (VoiceRoomDataSourceManager.getInstance().showLowVolumeTips()) {
                    ToastToolKit.showRes(R.string.str_low_volume_tips);
                }
                break;
            case FREE_STYLE_CLOSE:
                mContent.setVisibility(GONE);
                contentIc.setVisibility(GONE);
                mMiddleIcon.setVisibility(VISIBLE);
                mMiddleIcon.setImageDrawable(mFreeClose);
                mSpeakDrawable.stop();
        }
    }

    @Override
    public void destroy() {
        // Stops the shared animation so that it does not keep running after the view is destroyed.
        mSpeakDrawable.stop();
    }
}
