package cybemex.werewolf.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmelix.R;

/**
 * The speech countdown bar of the game's bottom panel, with the seconds left written over it when
 * showTime is set.
 */
public class CountColorsProgressBarView extends FrameLayout implements CountColorsProgressBar.CountChangeListener {
    private final CountColorsProgressBar progressBar;
    private final TextView timeView;
    private final boolean showTime;

    public CountColorsProgressBarView(Context context) {
        this(context, null);
    }

    public CountColorsProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountColorsProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountColorsProgressBarView);
        showTime = array.getBoolean(R.styleable.CountColorsProgressBarView_showTime, true);
        array.recycle();
        progressBar = new CountColorsProgressBar(context, attrs);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        timeView = new TextView(context);
        timeView.setTextColor(Color.WHITE);
        timeView.setGravity(Gravity.CENTER);
        timeView.setVisibility(showTime ? VISIBLE : GONE);
        addView(timeView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar.setCountChangeListener(this);
    }

    /**
     * Shows the bar full and counts down the given milliseconds.
     */
    public void show(int millis) {
        setVisibility(VISIBLE);
        progressBar.start(millis);
    }

    /**
     * Adds milliseconds to the running countdown.
     */
    public void addSpeechTimer(int millis) {
        progressBar.addTime(millis);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE && progressBar != null) {
            progressBar.stop();
        }
    }

    @Override
    public void onCountChange(int leftSeconds) {
        if (showTime) {
            timeView.setText(leftSeconds + "s");
        }
    }
}
