/*
 * Drives the tomato and snowball throwing controls over a room view. A click on either button arms
 * a throw by recording its type and switching its icon. The next press on the touch overlay
 * converts the touch point to server coordinates, sends it through the AnonymousSender and
 * disarms. Remaining counts come only from the update methods and are cached so
 * resumeThrowableCount can redraw them; throws never change the counts locally. The root view must
 * contain every id looked up in the constructor.
 */
package cybemex.project.voice.component;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.model.action.ServerActionUpdateToysCount;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.utils.AnonymousUtils;

import unnamed.MultiCallbackDispatcher;

public class AnonymousThrowableManagerImpl implements View.OnClickListener, View.OnTouchListener, AnonymousThrowableManager {


    private static final String TAG = "ThrowableManager";

    private static final String TOMATO = "rn_tomato";

    private static final String SNOWBALL = "rn_snow_ball";

    /**
     * True from arming a throw until the next press on the overlay. While it is set, button clicks
     * are ignored and the overlay consumes presses.
     */
    private boolean isSeeking = false;

    /**
     * Limits the overlay hint to the first arm after construction or destroy.
     */
    private boolean isFirstThrow = true;

    private int tomatoCount = 0;

    private int snowBallCount = 0;

    private View mRootView;

    private View mTomatoContainer;

    private ImageView mTomatoIcon;

    private TextView mTomatoRemain;

    private View mSnowBallContainer;

    private ImageView mSnowBallIcon;

    private TextView mSnowBallRemain;

    private View mTouchWatcher;

    private View mTouchWatcherHint;

    /**
     * Key of the armed toy, or empty when nothing is armed. It is sent as the toy type and is also
     * used to restore the right icon.
     */
    private String throwType = "";

    private AnonymousSender mAnonymousSender;

    public AnonymousThrowableManagerImpl(View view, AnonymousSender sender) {
        mRootView = view;
        mAnonymousSender = sender;
        mTomatoContainer = mRootView.findViewById(R.id.throw_tomato);
        mTomatoIcon = (ImageView) mRootView.findViewById(R.id.throw_tomato_icon);
        mTomatoRemain = (TextView) mRootView.findViewById(R.id.throw_tomato_remain);
        mTomatoContainer.setOnClickListener(this);
        mSnowBallContainer = mRootView.findViewById(R.id.throw_snowball);
        mSnowBallIcon = (ImageView) mRootView.findViewById(R.id.throw_snowball_icon);
        mSnowBallRemain = (TextView) mRootView.findViewById(R.id.throw_snowball_remain);
        mSnowBallContainer.setOnClickListener(this);
        mTouchWatcher = mRootView.findViewById(R.id.touch_listener);
        mTouchWatcherHint = mRootView.findViewById(R.id.touch_hint);
        mTouchWatcher.setOnTouchListener(this);
    }

    // Throw response callbacks reached through the socket callback dispatchers
    public static void throwFailed(int code, String message) {
        onThrowFailed(code, message);
    }

    public static void throwSuccess(int code, String message) {
        onThrowSuccess(code, message);
    }

    private static void onThrowSuccess(int code, String message) {}

    private static void onThrowFailed(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    private void preThrow() {
        isSeeking = true;
    }

    private void preThrowTomato() {
        // The hint shown here is hidden again by afterThrow once the press arrives.
        if (isFirstThrow) {
            mTouchWatcherHint.setVisibility(View.VISIBLE);
            isFirstThrow = false;
        }
        throwType = TOMATO;
        mTomatoIcon.setImageResource(R.drawable.ico_begin_throw_tomato);
    }

    private void preThrowSnowBall() {
        if (isFirstThrow) {
            mTouchWatcherHint.setVisibility(View.VISIBLE);
            isFirstThrow = false;
        }
        throwType = SNOWBALL;
        mSnowBallIcon.setImageResource(R.drawable.ico_begin_throw_snowball);
    }

    private void afterThrow() {
        isSeeking = false;
        mTouchWatcherHint.setVisibility(View.GONE);
    }

    private void afterThrowTomato() {
        throwType = "";
        mTomatoIcon.setImageResource(R.drawable.ico_throw_tamato);
    }

    private void afterThrowSnowBall() {
        throwType = "";
        mSnowBallIcon.setImageResource(R.drawable.ico_throw_snowball);
    }

    private void handleThrowTomato() {
        // A click while a throw is armed does nothing, so switching toys requires the current
        // throw to finish first.
        if (!isSeeking) {
            preThrow();
            preThrowTomato();
            return;
        }
    }

    private void handleThrowSnowBall() {
        if (!isSeeking) {
            preThrow();
            preThrowSnowBall();
            return;
        }
    }

    private void showSnowBallCount(int count) {
        // Zero or a negative count shows a fixed string resource in place of the remaining number.
        if (count > 0) {
            mSnowBallRemain.setText(MessageUtils.getString(R.string.anonymity_throw_remain, Integer.toString(count)));
        } else {
            mSnowBallRemain.setText(R.string.anonymity_50_conin);
        }
    }

    private void showTomatoCount(int count) {
        if (count > 0) {
            mTomatoRemain.setText(MessageUtils.getString(R.string.anonymity_throw_remain, Integer.toString(count)));
        } else {
            mTomatoRemain.setText(R.string.anonymity_50_conin);
        }
    }


    @Override
    public void destroy() {
        // Resets only the two flags. Listeners, icons, throwType and counts keep their current
        // values.
        isSeeking = false;
        isFirstThrow = true;
    }

    @Override
    public void disableThrowableToys(boolean disable) {
        if (disable) {
            mTomatoContainer.setVisibility(View.GONE);
            mSnowBallContainer.setVisibility(View.GONE);
        } else {
            mTomatoContainer.setVisibility(View.VISIBLE);
            mSnowBallContainer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateThrowableCount(ServerActionUpdateToysCount toysCount) {
        // Each item is expected to carry one count. When both are set, only the snowball count is
        // applied, and items with neither are skipped. Later items overwrite earlier ones for the
        // same toy.
        for (ServerActionUpdateToysCount.ServerActionUpdateToysCountItem item : toysCount.toys) {
            Integer snowCount = item.rn_snow_ball;
            if (snowCount != null) {
                updateSnowBallCount(snowCount);
                continue;
            }
            Integer tomatoCount = item.rn_tomato;
            if (tomatoCount != null) {
                updateTomatoCount(tomatoCount);
                continue;
            }
        }
    }

    @Override
    public void updateTomatoCount(int count) {
        tomatoCount = count;
        showTomatoCount(count);
    }

    @Override
    public void updateSnowBallCount(int count) {
        snowBallCount = count;
        showSnowBallCount(count);
    }

    @Override
    public void resumeThrowableCount() {
        // Redraws both labels from the cached counts without any new data from the server.
        updateSnowBallCount(snowBallCount);
        updateTomatoCount(tomatoCount);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.throw_tomato) {
            handleThrowTomato();
        } else if (v.getId() == R.id.throw_snowball) {
            handleThrowSnowBall();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When no throw is armed, or the action is not a press, returning false lets the touch
        // pass on to other views.
        if (isSeeking && event.getAction() == MotionEvent.ACTION_DOWN) {
            //do throw handle
            int statusHeight = ScreenUtils.getStatusBarHeight(mRootView.getContext());
            float x = event.getX();
            // y is shifted by the status bar height before AnonymousUtils scales both coordinates.
            // The send does not wait for the response before disarming.
            float y = event.getY() + statusHeight;
            mAnonymousSender.sendThrowToys(throwType, AnonymousUtils.getXtoServer(x), AnonymousUtils.getYtoServer(y), new MultiCallbackDispatcher(14), new MultiCallbackDispatcher(15));

            // throwType is still set after afterThrow. The matching case clears it and restores
            // that button's idle icon; an empty type matches no case.
            afterThrow();
            switch (throwType) {
                case TOMATO:
                    afterThrowTomato();
                    break;
                case SNOWBALL:
                    afterThrowSnowBall();
                    break;
            }
            return true;
        }
        return false;
    }


}
