/*
 * Countdown banner: show(time) makes the view visible and restarts a CountDownView on the inflated
 * text. When the count ends, the view hides itself and then runs the optional countDownFinish
 * callback. hide() cancels the count without running that callback.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mirezo.action.Keepable;
import com.calmelix.R;

import cybemex.project.common.utils.CountDownView;

public class WerewolfStartTipsView extends FrameLayout implements Keepable {
    private TextView tvCountDown;
    /**
     * Holds the current countdown; cancelCountDown cancels it and sets it back to null.
     */
    private CountDownView mCountDownView;

    private Runnable countDownFinish;

    public WerewolfStartTipsView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public WerewolfStartTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WerewolfStartTipsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Attached to this view directly, so findViewById below searches the inflated layout.
        LayoutInflater.from(context).inflate(R.layout.layout_werewolf_start_tips, this, true);
        tvCountDown = findViewById(R.id.tv_countdown);
    }

    public void show(int time) {
        setVisibility(VISIBLE);
        // Cancelling first keeps a repeated show from leaving two countdowns writing to the same
        // text.
        cancelCountDown();
        startCountDown(time);
    }

    public void hide() {
        cancelCountDown();
        setVisibility(GONE);
    }

    private void cancelCountDown() {
        if (null != mCountDownView) {
            mCountDownView.cancel();
            mCountDownView = null;
        }
    }

    private void startCountDown(int time) {
        mCountDownView = new CountDownView(tvCountDown, time, () -> {
            // Hides before the callback runs, so the callback sees the view already GONE.
            setVisibility(GONE);
            if (countDownFinish != null) {
                countDownFinish.run();
            }
        });
        mCountDownView.setCountDownRule(com.R.string.room_timer_second);
        mCountDownView.start();
    }

    public void setCountDownFinish(Runnable countDownFinish) {
        this.countDownFinish = countDownFinish;
    }
}
