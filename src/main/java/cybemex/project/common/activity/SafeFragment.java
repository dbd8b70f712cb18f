package cybemex.project.common.activity;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import cybemex.project.common.utils.SafeHandler;

/**
 * Fragment with a UI handler whose posts are dropped once the fragment is destroyed, so late
 * callbacks never touch a dead view.
 */
public abstract class SafeFragment extends Fragment {

    private final SafeHandler mUIHandler = new SafeHandler(Looper.getMainLooper());

    /**
     * Set by subclasses at the end of onCreateView, once their view is built.
     */
    private boolean createView = false;

    public void setCreateView(boolean createView) {
        this.createView = createView;
    }

    public boolean isCreateView() {
        return createView;
    }

    public void post(Runnable runnable) {
        mUIHandler.postSafely(runnable);
    }

    public void post(Runnable runnable, long delayed) {
        mUIHandler.postDelaySafely(runnable, delayed);
    }

    public void removeCallbacks(Runnable runnable) {
        mUIHandler.removeCallbacks(runnable);
    }

    /**
     * As SafeActivity's: a null view or a missing service is swallowed and the keyboard is left
     * as it is.
     */
    public void hideKeyBoard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showKeyBoard(View view) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(view, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        mUIHandler.release();
        super.onDestroy();
    }
}
