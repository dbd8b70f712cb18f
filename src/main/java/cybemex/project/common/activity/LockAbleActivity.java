package cybemex.project.common.activity;

import android.view.View;
import android.view.ViewGroup;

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

    /**
     * Covers the whole screen with a view that takes every touch, until requestAllUnLock.
     */
    public void requestAllLock() {
        if (mLockView == null) {
            mLockView = new View(this);
            mLockView.setOnTouchListener(new ViewTouchListener(0));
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
}
