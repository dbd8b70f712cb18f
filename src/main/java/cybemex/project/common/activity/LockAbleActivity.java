package cybemex.project.common.activity;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ViewTouchListener;

/**
 * Base of the screens that a touch lock may cover; the lock itself consumes every touch
 * (ViewTouchListener mode 0).
 */
public abstract class LockAbleActivity extends SafeActivity {

    public static final int DEFAULT_FLAG = 0;

    private View mLockView;
    private final List<Runnable> mDrawFinishTasks = new ArrayList<>();
    // views that stay touchable under requestAllLock
    private final List<View> mUnLockViews = new ArrayList<>();
    private View mBlockLoading;
    private final int[] mLoadingMargins = new int[4];

    /**
     * Covers the whole screen with a view that takes every touch, until requestAllUnLock.
     */
    public void requestAllLock() {
        if (mLockView == null) {
            mLockView = new View(this);
            View.OnTouchListener lock = new ViewTouchListener(0);
            // a touch inside an unlocked view is not taken, so it reaches that view below
            mLockView.setOnTouchListener((v, event) -> !isInUnLockView(event) && lock.onTouch(v, event));
        }
        if (mLockView.getParent() == null) {
            addContentView(mLockView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void requestAllUnLock() {
        if (mLockView != null && mLockView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mLockView.getParent()).removeView(mLockView);
        }
    }

    /**
     * Runs the task on the UI thread once the window has been drawn: at once if it already has,
     * else right after the first window focus change.
     */
    public void executeActivityDrawFinish(Runnable runnable) {
        if (isActivityWindowInitFinish()) {
            runOnUiThreadSafely(runnable);
        } else {
            mDrawFinishTasks.add(runnable);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!mDrawFinishTasks.isEmpty()) {
            List<Runnable> tasks = new ArrayList<>(mDrawFinishTasks);
            mDrawFinishTasks.clear();
            for (Runnable task : tasks) {
                runOnUiThreadSafely(task);
            }
        }
    }

    private boolean isInUnLockView(MotionEvent event) {
        Rect rect = new Rect();
        for (View view : mUnLockViews) {
            if (view.getGlobalVisibleRect(rect) && rect.contains((int) event.getRawX(), (int) event.getRawY())) {
                return true;
            }
        }
        return false;
    }

    /** Leaves view touchable while the whole screen is locked. */
    public void addUnLockViewRect(View view) {
        if (view != null && !mUnLockViews.contains(view)) {
            mUnLockViews.add(view);
        }
    }

    /** Locks this one view while the rest of the screen stays usable. */
    public void addLockViewRect(View view) {
        if (view != null) {
            view.setEnabled(false);
        }
    }

    public void removeLockViewRect(View view) {
        if (view != null) {
            view.setEnabled(true);
        }
    }

    /** Margins of the blocking loading overlay that showBlockLoading puts over the screen. */
    public void initLoading(int top, int left, int right, int bottom) {
        mLoadingMargins[0] = top;
        mLoadingMargins[1] = left;
        mLoadingMargins[2] = right;
        mLoadingMargins[3] = bottom;
    }

    /** Shows a loading overlay that takes every touch inside its margins, until dismissBlockLoading. */
    public void showBlockLoading() {
        if (mBlockLoading == null) {
            FrameLayout layout = new FrameLayout(this);
            layout.setOnTouchListener(new ViewTouchListener(0));
            layout.addView(new ProgressBar(this), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            mBlockLoading = layout;
        }
        if (mBlockLoading.getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.setMargins(mLoadingMargins[1], mLoadingMargins[0], mLoadingMargins[2], mLoadingMargins[3]);
            addContentView(mBlockLoading, params);
        }
    }

    public void dismissBlockLoading() {
        if (mBlockLoading != null && mBlockLoading.getParent() instanceof ViewGroup) {
            ((ViewGroup) mBlockLoading.getParent()).removeView(mBlockLoading);
        }
    }
}
