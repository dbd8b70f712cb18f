/*
 * Shows a speaking status bar: a text label with a leading icon, or three icons where the outer
 * two can animate. Construction inflates the layout and loads every drawable once. Each call to
 * updateSpeakStatus then reuses those same drawable objects, switching between the text mode and
 * the three-icon mode. updateSpeakStatus must not be called before init finishes, because the
 * switch touches the view and drawable fields with no null checks. destroy only stops the two
 * animations and leaves the views attached.
 */
package cybemex.project.hig.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.R;
import com.mirezo.action.Destroyable;

public class HigSpeakStatusView extends FrameLayout implements Destroyable {

    /**
     * Status codes accepted by updateSpeakStatus. Any other value matches no case and leaves the
     * view as it was.
     */
    public static final int LOCK_SPEAK = 0;
    public static final int CAN_TOUCH_SPEAK = 1;
    public static final int TOUCH_SPEAKING = 2;
    public static final int FREE_STYLE_OPEN = 3;
    public static final int FREE_STYLE_CLOSE = 4;

    private Context mContext;
    private TextView mContent;
    private ImageView mLeftIcon;
    private ImageView mMiddleIcon;
    private ImageView mRightIcon;
    /**
     * Frame animations shown in the left and right icons in free-style open mode. They are the
     * only fields that destroy touches.
     */
    private AnimationDrawable mLeftDrawable;
    private AnimationDrawable mRightDrawable;
    private Drawable mSpeak;
    private Drawable mNoSpeak;
    private Drawable mFreeClose;

    public HigSpeakStatusView(Context context) {
        super(context);
        init(context);
    }

    public HigSpeakStatusView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HigSpeakStatusView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
        // Inflates with a null root and then adds the result as this frame's child, so the
        // findViewById calls below search that inflated tree.
        View view = View.inflate(mContext, R.layout.layout_voice_hig_speak_status_view, null);
        addView(view);
        mContent = (TextView) findViewById(R.id.content);
        mLeftIcon = (ImageView) findViewById(R.id.left);
        mMiddleIcon = (ImageView) findViewById(R.id.middle);
        mRightIcon = (ImageView) findViewById(R.id.right);
        // The cast requires these resources to be frame animations; any other drawable type throws
        // ClassCastException while the view is being built.
        mLeftDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.drawable_voice_hig_speak_left);
        mRightDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.drawable_voice_hig_speak_right);
        mSpeak = getResources().getDrawable(R.drawable.drawable_hig_mic);
        mNoSpeak = getResources().getDrawable(R.drawable.drawable_hig_mic_close);
        mFreeClose = getResources().getDrawable(R.drawable.ic_hig_speak_status_stop);
    }

    @Override
    public void destroy() {
        mLeftDrawable.stop();
        mRightDrawable.stop();
    }

    /**
     * All five cases set visibility for every child they show or hide, so each state fully
     * replaces the one before, whatever the order of calls.
     */
    public void updateSpeakStatus(int status) {
        switch (status) {
            // Text mode with the closed-mic icon; the animations are stopped even if they were not
            // running.
            case LOCK_SPEAK:
                mContent.setVisibility(VISIBLE);
                mContent.setText(R.string.has_been_mute);
                mContent.setCompoundDrawablesWithIntrinsicBounds(mNoSpeak, null, null, null);
                mLeftIcon.setVisibility(GONE);
                mMiddleIcon.setVisibility(GONE);
                mRightIcon.setVisibility(GONE);
                mLeftDrawable.stop();
                mRightDrawable.stop();
                break;
            // CAN_TOUCH_SPEAK and TOUCH_SPEAKING differ only in the label text; both use the
            // open-mic icon.
            case CAN_TOUCH_SPEAK:
                mContent.setVisibility(VISIBLE);
                mContent.setText(R.string.str_press_speak);
                mContent.setCompoundDrawablesWithIntrinsicBounds(mSpeak, null, null, null);
                mLeftIcon.setVisibility(GONE);
                mMiddleIcon.setVisibility(GONE);
                mRightIcon.setVisibility(GONE);
                mLeftDrawable.stop();
                mRightDrawable.stop();
                break;
            case TOUCH_SPEAKING:
                mContent.setVisibility(VISIBLE);
                mContent.setText(R.string.room_up_to_end);
                mContent.setCompoundDrawablesWithIntrinsicBounds(mSpeak, null, null, null);
                mLeftIcon.setVisibility(GONE);
                mMiddleIcon.setVisibility(GONE);
                mRightIcon.setVisibility(GONE);
                mLeftDrawable.stop();
                mRightDrawable.stop();
                break;
            // Both animations are set into their ImageViews before start() is called. Starting
            // them again on a repeated FREE_STYLE_OPEN call is harmless.
            case FREE_STYLE_OPEN:
                mContent.setVisibility(GONE);
                mLeftIcon.setVisibility(VISIBLE);
                mMiddleIcon.setVisibility(VISIBLE);
                mRightIcon.setVisibility(VISIBLE);
                mMiddleIcon.setImageDrawable(mSpeak);
                mLeftIcon.setImageDrawable(mLeftDrawable);
                mRightIcon.setImageDrawable(mRightDrawable);
                mLeftDrawable.start();
                mRightDrawable.start();
                break;
            // The outer icons show the static stop drawable in place of the animations, and the
            // animations are stopped so they do not keep running off-screen.
            case FREE_STYLE_CLOSE:
                mContent.setVisibility(GONE);
                mLeftIcon.setVisibility(VISIBLE);
                mMiddleIcon.setVisibility(VISIBLE);
                mRightIcon.setVisibility(VISIBLE);
                mMiddleIcon.setImageDrawable(mNoSpeak);
                mLeftIcon.setImageDrawable(mFreeClose);
                mRightIcon.setImageDrawable(mFreeClose);
                mLeftDrawable.stop();
                mRightDrawable.stop();
                break;
        }
    }

}
