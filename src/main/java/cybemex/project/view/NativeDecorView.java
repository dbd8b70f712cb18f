/*
 * Abstract FrameLayout base for views that host one inflated content layout and receive lifecycle
 * calls forwarded by a host. Subclasses implement onCleanup, which runs on detach. After it runs,
 * the fragment manager reference is dropped and the SafeHandler is released.
 */
package cybemex.project.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import cybemex.project.common.utils.SafeHandler;

abstract public class NativeDecorView extends FrameLayout {

    public View contentView;

    public FragmentManager fragmentManager;

    public final SafeHandler safeHandler = new SafeHandler();

    public NativeDecorView(@NonNull Context context) {
        this(context, null);
    }

    public NativeDecorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NativeDecorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setContentView(int contentViewId) {
        if (contentView != null) {
            removeView(contentView);
        }
        // The layout is inflated without a parent and then added, replacing any content view set
        // earlier.
        contentView = inflate(getContext(), contentViewId, null);
        addView(contentView);
    }

    final public void finishActivity() {
        // If the context is not an Activity, the cast throws; the exception is caught and logged,
        // and nothing is finished.
        try {
            ((Activity) getContext()).finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    abstract public void onCleanup();

    /**
     * The host activity's lifecycle, passed on by hosts that need it; empty unless a view
     * overrides them.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    /**
     * Final so that subclasses cannot skip the teardown order; per-view cleanup belongs in
     * onCleanup, which runs before the handler is released.
     */
    @Override
    final public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onCleanup();
        fragmentManager = null;
        safeHandler.release();
    }
}
