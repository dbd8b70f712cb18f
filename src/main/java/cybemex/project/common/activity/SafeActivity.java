/*
 * Base activity that guards common lifecycle and input calls with try/catch, so exceptions in them
 * are printed, not thrown. It owns a main-looper SafeHandler for delayed UI work, released on
 * finish and destroy. It binds to GlobalService in onCreate and unbinds in onDestroy, and
 * subscribes to touch events from the server notification view between onStart and onStop. It also
 * applies Android 8.0 and 9/10 device workarounds before super.onCreate, and offers helpers for
 * immersive bars, insets and the soft keyboard.
 */
package cybemex.project.common.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Set;

import kotlin.collections.ArraysKt;

import cybemex.project.common.FragmentStateFixer;
import cybemex.project.common.GlobalService;
import cybemex.project.common.ServerNotifyView;
import cybemex.project.common.bridge.safeareacontext.SafeAreaUtils;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.SafeHandler;

import unnamed.EventRouter;
import unnamed.CompatUtils3;

public abstract class SafeActivity extends BasicActivity {

    private boolean isDestroy = false;
    private boolean activityWindowInitFinish = false;
    /**
     * All delayed UI work from runOnUiThreadSafely goes through this handler, so one release call
     * drops every pending post.
     */
    private SafeHandler mUIHandler = new SafeHandler(Looper.getMainLooper());

    /**
     * Hash-based tag tying the RxToolKit subscription made in onStart to its removal in onStop.
     */
    protected @NonNull
    String mActivityKey = "" + this.hashCode();

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        // If a view throws while handling the event, it is printed and the event counts as
        // unhandled, returning false.
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public boolean isActivityWindowInitFinish() {
        return activityWindowInitFinish;
    }

    protected void onActivityWindowInitFinish() {
        //窗体初始化以后将不再回调
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fires on the first focus change whether focus is gained or lost, and never again for
        // this instance.
        if (!activityWindowInitFinish) {
            activityWindowInitFinish = true;
            onActivityWindowInitFinish();
        }
    }

    public boolean isDestroy() {
        return isDestroy;
    }

    @Override
    public void finish() {
        try {
            super.finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if super.finish threw, so pending UI posts are always dropped once finish is
        // called.
        releaseMessage();
    }

    @Override
    protected void onDestroy() {
        // Set before teardown so code running during super.onDestroy already sees isDestroy() as
        // true.
        isDestroy = true;
        mUIHandler.release();
        try {
            super.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Throwable is caught because unbinding fails if the bind in onCreate failed or was
            // never made.
            unbindService(mTalkToGlobalService);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void removeCallBackSafely(Runnable runnable) {
        mUIHandler.removeCallbacks(runnable);
    }

    public void runOnUiThreadSafely(Runnable runnable) {
        runOnUiThreadSafely(runnable, 0L);
    }

    /**
     * A delay of 0 queues the runnable on the main looper rather than running it inline.
     */
    public void runOnUiThreadSafely(Runnable runnable, long delayed) {
        mUIHandler.postDelaySafely(runnable, delayed);
    }

    public void releaseMessage() {
        mUIHandler.release();
    }

    @Deprecated
    public Handler getSaleHandler() {
        return mUIHandler;
    }

    public void closeActivity() {

    }

    /**
     * 展示Toast
     */
    public void showToast(String message) {
        ToastToolKit.showSafe(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android 8.0 (API 26) only: the orientation is cleared before super.onCreate, so the
        // framework sees the unspecified value.
        if (Build.VERSION.SDK_INT == 26) {
            boolean isTranslucentOrFloating = false;
            //判断透明主题失败修复android8.0闪退
            try {
                Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
                java.lang.reflect.Field styleableField = styleableClass.getField("Window");
                int[] styleable = (int[]) styleableField.get(null);

                TypedArray typedArray = obtainStyledAttributes(styleable);
                Method method = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
                method.setAccessible(true);
                // The platform's hidden static check decides from the Window attributes of the
                // theme, with any reflection failure leaving the flag false.
                isTranslucentOrFloating = (boolean) method.invoke(null, typedArray);
                typedArray.recycle();
                method.setAccessible(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Only translucent or floating themes lose their fixed orientation; opaque activities
            // keep the manifest value.
            if (isTranslucentOrFloating) {
                try {
                    Field field = Activity.class.getDeclaredField("mActivityInfo");
                    field.setAccessible(true);
                    ActivityInfo activityInfo = (ActivityInfo) field.get(this);
                    activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
                    field.setAccessible(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Applies only to restored state on Android 9 or 10, and only for device models listed in
        // FragmentStateFixer.DEVICE_MODELS.
        if (savedInstanceState != null && (
                (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q
                        || Build.VERSION.SDK_INT == Build.VERSION_CODES.P)
                        && ArraysKt.contains(FragmentStateFixer.DEVICE_MODELS, Build.MODEL))
                ) {
            // Setting the app class loader before super.onCreate lets app-defined Parcelables in
            // the saved-state registry unparcel; the loop does the same for each nested Bundle.
            savedInstanceState.setClassLoader(this.getClass().getClassLoader());
            Bundle registeredState = savedInstanceState.getBundle("androidx.lifecycle.BundlableSavedStateRegistry.key");
            if (registeredState != null) {
                Set<String> registeredStateKeys = registeredState.keySet();
                if (registeredStateKeys != null) {
                    for (String key : registeredStateKeys) {
                        Object savedObj = registeredState.get(key);
                        Bundle savedBundle = savedObj instanceof Bundle ? (Bundle) savedObj : null;
                        if (savedBundle != null) {
                            savedBundle.setClassLoader(this.getClass().getClassLoader());
                        }
                    }
                }
            }
        }
        super.onCreate(savedInstanceState);
        try {
            // BIND_IMPORTANT raises the bound service's priority; both connection callbacks are
            // empty, so the binding is kept for its effect on the service only.
            bindService(new Intent(this, GlobalService.class), mTalkToGlobalService, Context.BIND_IMPORTANT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 沉浸式状态栏和沉浸式导航栏
     */
    public void setImmersionBar() {
        //设置状态栏和导航条颜色透明使用沉浸式状态栏效果
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // Of the current flags only the light status and light navigation bits survive, so
        // LIGHT_STATUS_BAR|FULLSCREEN becomes LIGHT_STATUS_BAR plus the three layout flags.
        int flag = window.getDecorView().getSystemUiVisibility() & (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        window.getDecorView().setSystemUiVisibility(flag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(Color.TRANSPARENT);
        if (Build.VERSION.SDK_INT >= 29) {
            CompatUtils3.disableNavigationBarContrast(window);
        }
    }

    public void setNavigationBarHeightView() {
        setImmersionBar();
        // With gesture navigation the listener is not installed, and content stays edge to edge
        // under the transparent bar.
        if (!SafeAreaUtils.isGestureNavigation(this)) {
            ViewCompat.setOnApplyWindowInsetsListener(getWindow().getDecorView(), new OnApplyWindowInsetsListener() {
                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v,
                                                              @NonNull WindowInsetsCompat insets) {
                    if (GlobalUserState.getGlobalState().getProfileLight()) {
                        getWindow().setNavigationBarColor(Color.WHITE);
                    } else {
                        v.setBackgroundColor(Color.BLACK);
                    }
                    Insets safeInsets = insets.getInsets(519);
                    // Top padding is always 0; left and right come from the window insets, and the
                    // bottom comes from SafeAreaUtils.
                    v.setPadding(safeInsets.left, 0, safeInsets.right, SafeAreaUtils.getNavigationBarAvoidHeight(v.getContext(), insets));
                    // Returning CONSUMED stops child views from applying the same insets again.
                    return WindowInsetsCompat.CONSUMED;
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReportEventUtils.reportActivityPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReportEventUtils.reportActivityResume(this);
        // The global service check runs only once React Native data is ready and the user is not a
        // tourist.
        if (GlobalUserState.getGlobalState().isReactiveNativeDataInit() && !GlobalUserState.getGlobalState().isTourist()) {//登录后
            GlobalService.checkGlobalService(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The subscription is tagged with mActivityKey, so the removeByTag call in onStop ends it.
        RxToolKit.RxBuilder builder = RxToolKit.forName(ServerNotifyView.ServerNotifyViewTouchEvent.class, mActivityKey);
        builder.action = new EventRouter(this, 21);
        builder.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        RxToolKit.removeByTag(mActivityKey);
    }

    public void initFulScreenWindow() {
        try {
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    );
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void hideKeyBoard(View view) {
        // A null view or a missing service throws here and is caught, so the call does nothing.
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

    /**
     * Both callbacks are empty, so connecting or dropping the service changes no state here.
     */
    private ServiceConnection mTalkToGlobalService = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
}
