/*
 * Keeps one process-wide floating window on screen through the system WindowManager: a draggable
 * bubble and, for normal rooms, a bottom drag-to-close strip and a one-time guide overlay. Launch
 * calls pick a layout from the user string, build fresh views and layout params, and hand
 * attaching and detaching of the bubble to a FloatWindowAttachMachine. That machine reaches back
 * through a Host callback for the real addView and removeView, and through a main-looper Scheduler
 * for delayed work. Show and Hide only forward requests to the machine, while Destroy tears down
 * the bubble, the strip and the guide in turn. All state lives in the single enum constant, so
 * every entry point shares the same views and WindowManager.
 */
package cybemex.project.common.floatwindow;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.garteria.Environment;
import com.garteria.PLog;
import com.garteria.view.BarUtils;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.floatwindow.view.DragCloseView;
import cybemex.project.common.floatwindow.view.FloatWindowGuideView;
import cybemex.project.common.floatwindow.view.FloatWindowView;
import com.cybemex.lib_tools.network.SP;

import unnamed.GeneralUtils;
import unnamed.LogStringUtils;

/**
 * A one-constant enum, so the JVM creates INSTANCE once, lazily, and the static entry points all
 * route through it.
 */
public enum FloatWindowInnerManager {

    INSTANCE;

    private static final String TAG = "FloatWindow";

    //是否开始Service
    private boolean serverHasStart = false;
    /**
     * Bottom strip shown while the bubble is dragged; set only by the normal-room path and null
     * after destroyDragCloseView.
     */
    private DragCloseView mDragCloseView;
    /**
     * The bubble. It is replaced on each launch, and the Host callbacks below read this field, so
     * while it is null the machine sees no view to attach.
     */
    private FloatWindowView mFloatWindowView;
    /**
     * Filled in the constructor from the application context; each add method falls back to the
     * passed context's service while it is still null.
     */
    private WindowManager mWindowManager;
    private TextView mMemoryCpuInfo;
    private boolean mMemoryCpuInfoShow = false;

    /**
     * The attach machine owns the show and hide state of the bubble; this class only supplies the
     * Host and Scheduler and calls requestShow, requestHide and notifyViewDestroying.
     */
    private final cybemex.project.common.floatwindow.FloatWindowAttachMachine mAttachMachine =
            new cybemex.project.common.floatwindow.FloatWindowAttachMachine(
                    new cybemex.project.common.floatwindow.FloatWindowAttachMachine.Host() {
                        @Override
                        public boolean hasView() {
                            return mFloatWindowView != null;
                        }

                        @Override
                        public boolean isViewAttached() {
                            // A view that exists but is not in a window counts as not attached.
                            return mFloatWindowView != null && mFloatWindowView.isAttachedToWindow();
                        }

                        @Override
                        public boolean performAdd() {
                            // Returns false instead of throwing, so the machine learns that the
                            // attach did not happen.
                            if (mWindowManager == null || mFloatWindowView == null) {
                                return false;
                            }
                            // addView can throw, for example when the overlay permission is
                            // missing or the view is already added; the failure is logged and
                            // reported as false.
                            try {
                                mWindowManager.addView(mFloatWindowView, mFloatWindowView.getWmParams());
                                return true;
                            } catch (Throwable e) {
                                LogStringUtils.debugLogThrowable("[小窗] addView 失败: ", TAG, e);
                                return false;
                            }
                        }

                        @Override
                        public boolean performRemove() {
                            if (mWindowManager == null || mFloatWindowView == null) {
                                return false;
                            }
                            try {
                                // Removing only an attached view avoids an exception for a view
                                // that was never added; that case still counts as success and
                                // returns true.
                                if (mFloatWindowView.isAttachedToWindow()) {
                                    mWindowManager.removeViewImmediate(mFloatWindowView);
                                }
                                return true;
                            } catch (Throwable e) {
                                LogStringUtils.debugLogThrowable("[小窗] removeView 失败: ", TAG, e);
                                return false;
                            }
                        }

                        @Override
                        public void onAttachSuccess() {
                            // Starts the bubble's wave animation once it is on screen; onDetach
                            // stops it again.
                            mFloatWindowView.startWave();
                        }

                        @Override
                        public void onDetach() {
                            mFloatWindowView.stopWave();
                        }

                        @Override
                        public void logD(String message) {
                            PLog.logInfo(TAG, "[小窗] " + message);
                        }

                        @Override
                        public void logE(String message) {
                            LogStringUtils.debugLogMessage("[小窗] ", message, TAG);
                        }
                    },
                    new cybemex.project.common.floatwindow.FloatWindowAttachMachine.Scheduler() {
                        // Bound to the main looper, so delayed tasks run on the UI thread
                        // whichever thread made the request.
                        private final Handler mHandler = new Handler(Looper.getMainLooper());

                        @Override
                        public void postDelayed(Runnable task, long delayMs) {
                            mHandler.postDelayed(task, delayMs);
                        }

                        @Override
                        public void cancel(Runnable task) {
                            // Drops a pending task that has not run yet.
                            mHandler.removeCallbacks(task);
                        }
                    });

    //布局参数
    private static final int FLOAT_WINDOW_KEYGUARD_FLAGS = 0x80000;
    /**
     * The guide overlay, or null when none is shown; cleared by detachGuideView.
     */
    private FloatWindowGuideView mFloatWindowGuideView;


    //===============对外调用的方法===================
    FloatWindowInnerManager() {
        // The enum constructor runs once, on first access to INSTANCE, so Environment.app
        // must be set by then. If this fails, each add method falls back to the passed context's
        // WindowManager.
        if (mWindowManager == null) {
            try {
                mWindowManager = (WindowManager) Environment.app.getSystemService(Context.WINDOW_SERVICE);
            } catch (Exception e) {
                GeneralUtils.logDebugException(e, "[小窗] 获取 WindowManager 失败: ", TAG);
            }
        }
    }

    /**
     * Clears the started flag, then destroys the bubble through the machine, removes the strip and
     * detaches the guide. A throw from detachGuideView, which has no catch of its own, lands in
     * the catch below and stops nothing else.
     */
    public void Destroy() {
        PLog.logInfo(TAG, "[小窗] Destroy 请求, serverHasStart=" + serverHasStart + ", hasShow=" + mAttachMachine.isHasShow());
        try {
            serverHasStart = false;
            INSTANCE.destroyInner();
            INSTANCE.destroyDragCloseView();
            INSTANCE.detachGuideView();
            PLog.logInfo(TAG, "[小窗] Destroy 完成, view=" + (mFloatWindowView != null) + ", hasShow=" + mAttachMachine.isHasShow());
        } catch (Throwable e) {
            LogStringUtils.debugLogThrowable("[小窗] Destroy 失败: ", TAG, e);
        }
    }

    /**
     * Static entry that only requests a show and never creates views, so before any launch the
     * Host reports no view; throws are logged and swallowed.
     */
    public static void Show() {
        try {
            INSTANCE.showInner();
        } catch (Throwable e) {
            LogStringUtils.debugLogThrowable("[小窗] Show 失败: ", TAG, e);
        }
    }

    /**
     * Static counterpart of Show that forwards a hide request; throws are logged and swallowed.
     */
    public static void Hide() {
        try {
            INSTANCE.hideInner();
        } catch (Throwable e) {
            LogStringUtils.debugLogThrowable("[小窗] Hide 失败: ", TAG, e);
        }
    }


    public boolean isServerHasStart() {
        return serverHasStart;
    }

    /**
     * The flag is set before launching, so it stays true even when the launch throws. The user
     * string picks the log label here and the layout in launchFloatWindowInner.
     */
    public void setServerHasStart(Context context, String user) {
        String userType = "ChampionshipsActivity".equals(user) ? "锦标赛" : "普通房间";
        PLog.logInfo(TAG, "[小窗] setServerHasStart, user=" + userType);
        this.serverHasStart = true;
        try {
            INSTANCE.launchFloatWindowInner(context, user);
        } catch (Throwable e) {
            LogStringUtils.debugLogThrowable("[小窗] launchFloatWindowInner 失败: ", TAG, e);
        }
    }

    /** Sets only the started flag (the float-window service's start and destroy). */
    public void setServerHasStart(boolean started) {
        this.serverHasStart = started;
    }

    /**
     * The float-window service's launch with the user it was started for: that window is a
     * normal room's (only "ChampionshipsActivity" takes the other path), so it launches as one.
     */
    public static void LaunchFloatWindow(Context context, cybemex.project.common.floatwindow.model.FloatUser floatUser) {
        LaunchFloatWindow(context, (String) null);
    }

    /**
     * Launches without touching serverHasStart, unlike setServerHasStart(Context, String).
     */
    public static void LaunchFloatWindow(Context context, String user) {
        PLog.logInfo(TAG, "[小窗] LaunchFloatWindow 外部调用");
        try {
            INSTANCE.launchFloatWindowInner(context, user);
        } catch (Throwable e) {
            LogStringUtils.debugLogThrowable("[小窗] LaunchFloatWindow 失败: ", TAG, e);
        }
    }

    //===========内部调用===============
    private void destroyFloatWindowView() {
        if (mFloatWindowView != null) {
            PLog.logInfo(TAG, "[小窗] 销毁旧的小窗 View（准备重建）");
            // The machine is told while mFloatWindowView still points at the old view. The field
            // is nulled afterwards even if destroy() throws, so the new view always replaces it.
            mAttachMachine.notifyViewDestroying();
            try {
                mFloatWindowView.destroy();
            } catch (Throwable e) {
                LogStringUtils.debugLogThrowable("[小窗] destroyFloatWindowView 失败: ", TAG, e);
            }
            mFloatWindowView = null;
        }
    }

    private void destroyDragCloseView() {
        if (mDragCloseView != null) {
            PLog.logInfo(TAG, "[小窗] 销毁底部拖动关闭区");
            try {
                if (mWindowManager != null) {
                    // Removed without an attach check; any throw is logged, and the field is
                    // cleared either way.
                    mWindowManager.removeViewImmediate(mDragCloseView);
                }
            } catch (Throwable e) {
                LogStringUtils.debugLogThrowable("[小窗] destroyDragCloseView 失败: ", TAG, e);
            }
            mDragCloseView = null;
        }
    }

    private void addFloatWindowView(Context context, final String user) {
        // Tears down any previous bubble first, so at most one exists.
        destroyFloatWindowView();
        // Built on the application context, so the overlay does not hold on to the calling
        // activity.
        FloatWindowView newView = new FloatWindowView(context.getApplicationContext());
        mFloatWindowView = newView;
        mFloatWindowView.changeUserHead(user);

        WindowManager.LayoutParams floatWindowViewLayoutParams = new WindowManager.LayoutParams();
        setLayoutParamsType(context, floatWindowViewLayoutParams);
        floatWindowViewLayoutParams.format = 1;
        floatWindowViewLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        floatWindowViewLayoutParams.gravity = Gravity.TOP | Gravity.START;
        // Example: if size comes out as 255 px on a 1080x2340 screen, x = 1080 - 255 = 825 and y =
        // 2340 - 4*255 = 1320, placing the square bubble near the right edge, four bubble-heights
        // above the bottom.
        int size = ScreenUtils.dpToPx(85.0f);
        floatWindowViewLayoutParams.x = ScreenUtils.getScreenWidth() - size;
        floatWindowViewLayoutParams.y = ScreenUtils.getScreenHeight() - size * 4;
        floatWindowViewLayoutParams.width = size;
        floatWindowViewLayoutParams.height = size;

        // The Host's performAdd later passes the view's getWmParams() to addView.
        mFloatWindowView.setParams(floatWindowViewLayoutParams);

        // Falls back to the passed context when the constructor could not get the service.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        PLog.logInfo(TAG, "[小窗] addView 普通悬浮窗: type=" + floatWindowViewLayoutParams.type
                + ", size=" + floatWindowViewLayoutParams.width + "x" + floatWindowViewLayoutParams.height
                + ", x=" + floatWindowViewLayoutParams.x + ", y=" + floatWindowViewLayoutParams.y
                + ", wm=" + (mWindowManager != null));
        // The keyguard flag is OR'ed into the same params object after setParams and before the
        // attach request.
        floatWindowViewLayoutParams.flags |= FLOAT_WINDOW_KEYGUARD_FLAGS;
        // 交给 attach 状态机挂载
        mAttachMachine.requestShow();

        // A drag shows the strip and lifting or cancelling hides it. The attach check skips a
        // strip whose addView failed or that was removed, since the field can still be set in that
        // case.
        mFloatWindowView.setOnActionListener(new FloatWindowView.OnActionListener() {
            @Override
            public void actionUp() {
                if (mDragCloseView != null && mDragCloseView.isAttachedToWindow()) {
                    if (mDragCloseView.getVisibility() == View.VISIBLE) {
                        mDragCloseView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void actionMove() {
                if (mDragCloseView != null && mDragCloseView.isAttachedToWindow()) {
                    if (mDragCloseView.getVisibility() == View.GONE) {
                        mDragCloseView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void actionCancel() {
                if (mDragCloseView != null && mDragCloseView.isAttachedToWindow()) {
                    if (mDragCloseView.getVisibility() == View.VISIBLE) {
                        mDragCloseView.setVisibility(View.GONE);
                    }
                }
            }

        });
    }

    /**
     * 添加底部拖动关闭的 View
     */
    private void addDragCloseView(Context context) {
        // Replaces any earlier strip, so a relaunch does not stack a second one.
        destroyDragCloseView();
        DragCloseView newDragCloseView = new DragCloseView(context.getApplicationContext());
        mDragCloseView = newDragCloseView;

        WindowManager.LayoutParams dragCloseViewLayoutParams = new WindowManager.LayoutParams();
        setLayoutParamsType(context, dragCloseViewLayoutParams);
        dragCloseViewLayoutParams.format = 1;
        dragCloseViewLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        dragCloseViewLayoutParams.x = 0;
        dragCloseViewLayoutParams.y = 0;
        // Full screen width and 60 dp high, pinned to the bottom edge by the gravity below.
        dragCloseViewLayoutParams.width = ScreenUtils.screenWidth;
        dragCloseViewLayoutParams.height = ScreenUtils.dpToPx(60.0f);
        dragCloseViewLayoutParams.gravity = Gravity.BOTTOM;
        dragCloseViewLayoutParams.windowAnimations = R.style.ActionSheetDialogAnimation;

        mDragCloseView.setLayoutParams(dragCloseViewLayoutParams);
        // Starts hidden; only the bubble's actionMove makes it visible.
        mDragCloseView.setVisibility(View.GONE);

        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        PLog.logInfo(TAG, "[小窗] addView 底部拖动关闭区: type=" + dragCloseViewLayoutParams.type);
        try {
            // A failed add is only logged, and mDragCloseView stays set although unattached, which
            // is why the listener checks isAttachedToWindow.
            mWindowManager.addView(mDragCloseView, dragCloseViewLayoutParams);
        } catch (Throwable e) {
            LogStringUtils.debugLogThrowable("[小窗] addView 底部拖动关闭区失败: ", TAG, e);
        }
    }

    /**
     * 添加悬浮窗 - 锦标赛模式（区分于普通模式，无底部拖动关闭区）
     */
    private void addFloatWindowChampionshipsView(Context context) {
        destroyFloatWindowView();
        // The extra true selects the championship variant, and unlike the normal path no user head
        // is set.
        FloatWindowView newView = new FloatWindowView(context.getApplicationContext(), true);
        mFloatWindowView = newView;

        WindowManager.LayoutParams floatWindowViewLayoutParams = new WindowManager.LayoutParams();
        setLayoutParamsType(context, floatWindowViewLayoutParams);
        floatWindowViewLayoutParams.format = 1;
        floatWindowViewLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        floatWindowViewLayoutParams.gravity = Gravity.TOP | Gravity.START;
        // Example: at 3 px per dp, size is 504 px; on a 1080x2340 screen x = 576 and y = 2340 -
        // 1008 = 1332, with height 414 px, so this bubble is wider than it is tall.
        int size = ScreenUtils.dpToPx(168.0f);
        floatWindowViewLayoutParams.x = ScreenUtils.getScreenWidth() - size;
        floatWindowViewLayoutParams.y = ScreenUtils.getScreenHeight() - size * 2;
        floatWindowViewLayoutParams.width = size;
        floatWindowViewLayoutParams.height = ScreenUtils.dpToPx(138.0f);

        mFloatWindowView.setParams(floatWindowViewLayoutParams);

        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        PLog.logInfo(TAG, "[小窗] addView 锦标赛悬浮窗: type=" + floatWindowViewLayoutParams.type
                + ", size=" + floatWindowViewLayoutParams.width + "x" + floatWindowViewLayoutParams.height);
        floatWindowViewLayoutParams.flags |= FLOAT_WINDOW_KEYGUARD_FLAGS;
        // 交给 attach 状态机挂载
        mAttachMachine.requestShow();

        // The listener callbacks are empty because this mode creates no drag strip.
        mFloatWindowView.setOnActionListener(new FloatWindowView.OnActionListener() {
            @Override
            public void actionUp() {
                // 锦标赛模式不需要底部拖动关闭区
            }

            @Override
            public void actionMove() {
                // 锦标赛模式不需要底部拖动关闭区
            }

            @Override
            public void actionCancel() {
                // 锦标赛模式不需要底部拖动关闭区
            }
        });
    }

    private void launchFloatWindowInner(Context context, String user) {
        // TextUtils.equals handles null, so a null user, or any string other than this one, takes
        // the normal-room path.
        if (TextUtils.equals(user, "ChampionshipsActivity")) {
            PLog.logInfo(TAG, "[小窗] 创建: 锦标赛悬浮窗(无底部删除区)");
            addFloatWindowChampionshipsView(context);
        } else {
            PLog.logInfo(TAG, "[小窗] 创建: 普通悬浮窗 + 底部拖动关闭区 + 新手引导");
            // Bubble, then strip, then guide; each add method first removes its own previous view.
            addFloatWindowView(context, user);
            addDragCloseView(context);
            addFloatWindowGuideView(context);
        }
        PLog.logInfo(TAG, "[小窗] launchFloatWindowInner 完成, hasShow=" + mAttachMachine.isHasShow() + "（hasShow 由延迟挂载成功后置位）");
    }

    private void showInner() {
        PLog.logInfo(TAG, "[小窗] showInner 请求, hasShow=" + mAttachMachine.isHasShow()
                + ", view=" + (mFloatWindowView != null)
                + ", wm=" + (mWindowManager != null));
        // With no view created yet, the Host's hasView returns false to the machine.
        mAttachMachine.requestShow();
    }

    private void hideInner() {
        PLog.logInfo(TAG, "[小窗] hideInner 请求, hasShow=" + mAttachMachine.isHasShow()
                + ", view=" + (mFloatWindowView != null)
                + ", wm=" + (mWindowManager != null));
        mAttachMachine.requestHide();
    }

    private void destroyInner() {
        // The returned flag is only used for the log line.
        boolean wasShown = mAttachMachine.notifyViewDestroying();
        PLog.logInfo(TAG, "[小窗] destroyInner 请求, wasShown=" + wasShown
                + ", view=" + (mFloatWindowView != null));
        try {
            if (mFloatWindowView != null) {
                mFloatWindowView.destroy();
                // Reached only when destroy() returns normally; if it throws, the field keeps the
                // old view, unlike destroyFloatWindowView, which nulls it either way.
                mFloatWindowView = null;
            }
        } catch (Throwable e) {
            LogStringUtils.debugLogThrowable("[小窗] destroyInner 失败: ", TAG, e);
        }
    }


    private void addFloatWindowGuideView(Context context) {
        // The stored value gates the guide: 1 means already dismissed and nothing happens, 0 means
        // show it, and any other value returns early too.
        if (!(SP.getInstance().getInt("guide_confirm") == 1)) {
            if (!(SP.getInstance().getInt("guide_confirm") == 0)) {
                return;
            }
            // Removes a guide left from an earlier launch before building a new one.
            detachGuideView();
            FloatWindowGuideView floatWindowGuideView;
            // Dismissing calls removeGuideView, which stores 1, so later launches skip the guide.
            mFloatWindowGuideView = floatWindowGuideView = new FloatWindowGuideView(context, () -> removeGuideView());
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            setLayoutParamsType(context, layoutParams);
            layoutParams.format = 1;
            layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.x = 0;
            layoutParams.y = 0;
            layoutParams.width = ScreenUtils.screenWidth;
            // Example: with a navigation bar, a real height of 2400 and an 80 px status bar give
            // 2320; without one, the usable screen height is used in its place.
            layoutParams.height = (BarUtils.hasNavigationBar(context) ? ScreenUtils.realHeight
                    : ScreenUtils.getScreenHeight()) - BarUtils.getStatusBarHeight(context);
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            PLog.logInfo(TAG, "[小窗] addView 新手引导: type=" + layoutParams.type);
            try {
                // A failed add is only logged; the field stays set, and detachGuideView's attach
                // check keeps a later cleanup from removing a view that was never added.
                mWindowManager.addView(floatWindowGuideView, layoutParams);
            } catch (Throwable e) {
                LogStringUtils.debugLogThrowable("[小窗] addView 新手引导失败: ", TAG, e);
            }
        }
    }

    public void removeGuideView() {
        // Persists the dismissal before the view is removed.
        SP.getInstance().put("guide_confirm", 1);
        detachGuideView();
    }

    private void detachGuideView() {
        // The checks let this run twice or after a failed add without calling removeViewImmediate
        // on an unattached view; the field is nulled in every case.
        if (mWindowManager != null && mFloatWindowGuideView != null
                && mFloatWindowGuideView.isAttachedToWindow()) {
            mWindowManager.removeViewImmediate(mFloatWindowGuideView);
        }
        mFloatWindowGuideView = null;
    }

    private void setLayoutParamsType(Context context, WindowManager.LayoutParams params) {
        // From API 26 an app overlay window must use TYPE_APPLICATION_OVERLAY; older releases take
        // TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
    }

}
