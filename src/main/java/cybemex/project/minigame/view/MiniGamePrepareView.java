package cybemex.project.minigame.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.PicassoUtils;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.minigame.MiniGameContext;
import cybemex.project.minigame.model.MiniGameLaunch;
import cybemex.project.minigame.model.MiniGameTip;

import unnamed.MiniGamePrepareTask;

/**
 * The layer shown over a mini game until it runs: the player on the left, the opponent on the
 * right (random faces fly while matching), what is going on (matching, entering, loading the
 * game) with the seconds spent on it, and the game's tips one after another.
 */
public class MiniGamePrepareView implements Destroyable {

    /** After this many seconds the status says that it takes long. */
    private static final int TOO_LONG_SECONDS = 30;
    private static final long TIP_INTERVAL = 3000L;

    private static final int STATE_MATCHING = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_LOADING_RESOURCE = 2;
    private static final int STATE_MATCHED = 3;

    private final MiniGameContext mMiniGameContext;
    private final MiniGameLaunch mLaunch;
    private final FrameLayout mRoot;
    private final ImageView mLeftUser;
    private final ImageView mRightUser;
    private final View mMidUser;
    private final ImageView mLoadingImage;
    private final TextView mStateText;
    private final TextView mLoadingText;
    private final TextView mTipsText;
    private MiniGameRandomAnimView mRandomAnimView;
    private SafeHandler mHandler = new SafeHandler();

    private int mState = STATE_LOADING;
    private long mStateStartTime = System.currentTimeMillis();
    private boolean mCounting = false;
    private int mTipIndex = 0;

    private final Runnable mTipRunnable = new Runnable() {
        @Override
        public void run() {
            showNextTip();
        }
    };

    public MiniGamePrepareView(MiniGameContext context, MiniGameLaunch launch) {
        mMiniGameContext = context;
        mLaunch = launch;
        View rootView = context.getRootView();
        mRoot = rootView.findViewById(R.id.id_minigame_prepare);
        mLeftUser = rootView.findViewById(R.id.id_mini_game_left_user);
        mRightUser = rootView.findViewById(R.id.id_mini_game_right_user);
        mMidUser = rootView.findViewById(R.id.id_mini_game_mid_user);
        mLoadingImage = rootView.findViewById(R.id.id_minigame_match_loading_iv);
        mStateText = rootView.findViewById(R.id.id_minigame_match_loading_tv);
        mLoadingText = rootView.findViewById(R.id.id_minigame_loading_text);
        mTipsText = rootView.findViewById(R.id.id_minigame_tips);
        PicassoUtils.loadWithLoader(mLeftUser, GlobalUserState.getGlobalState().getUserIcon());
        List<String> images = launch != null ? launch.getUser_images() : null;
        mRandomAnimView = new MiniGameRandomAnimView(mRoot, images != null ? images : new ArrayList<String>());
    }

    public void show() {
        mRoot.setVisibility(View.VISIBLE);
    }

    public void gone() {
        mRoot.setVisibility(View.GONE);
    }

    /** Back to the first look, ready for another game of the same screen. */
    public void reSet() {
        if (mHandler == null) {
            mHandler = new SafeHandler();
        }
        if (mRandomAnimView != null) {
            mRandomAnimView.reSet();
        }
        mRightUser.setImageResource(R.mipmap.default_head);
        mTipIndex = 0;
        mTipsText.setText("");
    }

    public void turnIntoMatching() {
        setState(STATE_MATCHING);
    }

    public void turnIntoLoading() {
        setState(STATE_LOADING);
    }

    public void turnIntoLoadingResource() {
        setState(STATE_LOADING_RESOURCE);
    }

    /** The opponent is found: the random faces stop and the opponent's avatar shows. */
    public void turnIntoMatched(String avatar) {
        releaseRandomAnim();
        PicassoUtils.loadWithLoader(mRightUser, avatar);
        setState(STATE_MATCHED);
    }

    /** Random faces fly around the opponent's place while a match is looked for. */
    public void startRandomAnim() {
        if (mRandomAnimView != null) {
            mRoot.post(() -> {
                if (mRandomAnimView != null) {
                    mRandomAnimView.init(mMidUser != null ? mMidUser : mRightUser);
                    mRandomAnimView.startRandomAnim();
                }
            });
        }
    }

    /** Counts the seconds spent in the current state, once a second, until release. */
    public void startCounting() {
        if (mHandler != null) {
            mHandler.postSafely(new MiniGamePrepareTask(this, 0));
        }
    }

    /** Shows the game's tips one after another. */
    public void startTips() {
        if (mHandler != null) {
            mHandler.removeCallbacks(mTipRunnable);
            mHandler.postSafely(mTipRunnable);
        }
    }

    public static void startPrepare(MiniGamePrepareView view) {
        view.mCounting = true;
        view.mLoadingImage.startAnimation(createRotate());
        updatePrepare(view);
    }

    public static void updatePrepare(MiniGamePrepareView view) {
        if (!view.mCounting || view.mHandler == null) {
            return;
        }
        view.showState();
        view.mHandler.postDelaySafely(new MiniGamePrepareTask(view, 1), 1000L);
    }

    public static void finishPrepare(MiniGamePrepareView view) {
        view.mCounting = false;
        view.mLoadingImage.clearAnimation();
    }

    public void releaseBackGroundAnim() {
        mLoadingImage.clearAnimation();
    }

    public void releaseRandomAnim() {
        if (mRandomAnimView != null) {
            mRandomAnimView.destroy();
        }
    }

    /** Stops the counting and the tips; the view can be shown again after reSet. */
    public void release() {
        if (mHandler != null) {
            mHandler.post(new MiniGamePrepareTask(this, 2));
            mHandler.removeCallbacks(mTipRunnable);
        }
    }

    @Override
    public void destroy() {
        finishPrepare(this);
        releaseRandomAnim();
        mRandomAnimView = null;
        if (mHandler != null) {
            mHandler.release();
            mHandler = null;
        }
    }

    private void setState(int state) {
        mState = state;
        mStateStartTime = System.currentTimeMillis();
        showState();
    }

    private void showState() {
        int seconds = (int) ((System.currentTimeMillis() - mStateStartTime) / 1000);
        boolean tooLong = seconds >= TOO_LONG_SECONDS;
        switch (mState) {
            case STATE_MATCHING:
                mStateText.setText(MessageUtils.getString(R.string.mini_game_matching_counting, Integer.toString(seconds)));
                mLoadingText.setText(tooLong ? R.string.mini_game_matching_too_long : R.string.mini_game_matching);
                break;
            case STATE_LOADING:
                mStateText.setText(Integer.toString(seconds));
                mLoadingText.setText(tooLong ? R.string.mini_game_loading_too_long : R.string.mini_game_enter_loading);
                break;
            case STATE_LOADING_RESOURCE:
                mStateText.setText(Integer.toString(seconds));
                mLoadingText.setText(tooLong ? R.string.mini_game_loading_resource_too_long : R.string.mini_game_resource_loading);
                break;
            default:
                mStateText.setText("");
                mLoadingText.setText(R.string.mini_game_enter_loading);
                break;
        }
    }

    private void showNextTip() {
        ArrayList<MiniGameTip> tips = mLaunch != null ? mLaunch.getTips() : null;
        if (tips == null || tips.isEmpty() || mHandler == null) {
            return;
        }
        MiniGameTip tip = tips.get(mTipIndex % tips.size());
        mTipsText.setText(tip != null && tip.msg != null ? tip.msg : "");
        mTipIndex++;
        mHandler.postDelaySafely(mTipRunnable, TIP_INTERVAL);
    }

    private static Animation createRotate() {
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1000L);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        return rotate;
    }

    /**
     * Animators that the random head view shares with this view.
     */
    public static class Helper {

        /**
         * A head shows by fading in and growing from nothing together over the given time, the
         * reverse of its fade-out.
         */
        public static AnimatorSet createShowAnimator(View view, long duration) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            alpha.setDuration(duration);
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 0f, 1f);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 0f, 1f);
            ObjectAnimator scale = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(duration);
            AnimatorSet show = new AnimatorSet();
            show.play(alpha).with(scale);
            return show;
        }
    }
}
