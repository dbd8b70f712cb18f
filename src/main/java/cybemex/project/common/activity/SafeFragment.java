package cybemex.project.common.activity;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import cybemex.project.common.utils.SafeHandler;

/**
 * Fragment with a UI handler whose posts are dropped once the fragment is destroyed, so late
 * callbacks never touch a dead view.
 */
public abstract class SafeFragment extends Fragment {

    private final SafeHandler mUIHandler = new SafeHandler(Looper.getMainLooper());

    public void post(Runnable runnable) {
        mUIHandler.postSafely(runnable);
    }

    public void post(Runnable runnable, long delayed) {
        mUIHandler.postDelaySafely(runnable, delayed);
    }

    public void removeCallbacks(Runnable runnable) {
        mUIHandler.removeCallbacks(runnable);
    }

    @Override
    public void onDestroy() {
        mUIHandler.release();
        super.onDestroy();
    }
}
