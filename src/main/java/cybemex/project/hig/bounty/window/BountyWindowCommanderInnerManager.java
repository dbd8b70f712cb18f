/*
 * Singleton enum that owns overlay views added through WindowManager: a FloatWindowView, a
 * DragCloseView and a FloatWindowGuideView. setServerHasStart builds and adds the float view and
 * marks it shown. The static Show and Hide re-add or remove that same view, and Destroy tears down
 * the float view and the drag-close view. The hasShow flag is shared state; the float-view and
 * drag-close paths read it so they don't add an attached view twice or remove a detached one.
 * Show, Hide, Destroy and setServerHasStart catch and print any exception instead of throwing it.
 */
package cybemex.project.hig.bounty.window;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.R;
import com.garteria.Environment;
import com.garteria.view.BarUtils;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.floatwindow.view.DragCloseView;
import cybemex.project.common.floatwindow.view.FloatWindowGuideView;
import cybemex.project.common.floatwindow.view.FloatWindowView;
import cybemex.project.common.model.action.ServerActionSystemNotify;
import com.cybemex.lib_tools.network.SP;

public enum BountyWindowCommanderInnerManager {

    INSTANCE;

    private DragCloseView mDragCloseView;
    private FloatWindowView mFloatWindowView;
    private WindowManager mWindowManager;
    /**
     * True while the float view counts as added to mWindowManager. showInner, hideInner and
     * destroyFloatWindowView flip it, and launchFloatWindowInner sets it after adding.
     */
    private boolean hasShow = false;
    /**
     * Set only by setServerHasStart and cleared by Destroy. It does not add or remove any view by
     * itself.
     */
    private boolean serverHasStart = false;

    //-----------memory utils
    private boolean mMemoryCpuInfoShow = false;
    private TextView mMemoryCpuInfo;
    //-----------end memory utils


    private FloatWindowGuideView mFloatWindowGuideView;


    /**
     * Runs once, when INSTANCE is first used. If Environment.app is not ready or the lookup
     * throws, the exception is printed and mWindowManager stays null; the add methods later fill
     * it from their own Context.
     */
    BountyWindowCommanderInnerManager() {
        if (mWindowManager == null) {
            try {
                mWindowManager = (WindowManager) Environment.app.getSystemService(Context.WINDOW_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public boolean isServerHasStart() {
        return serverHasStart;
    }

    /**
     * The flag is set before launching, so it stays true even if building the window throws and
     * the exception is swallowed here.
     */
    public void setServerHasStart(Context context, ServerActionSystemNotify item) {
        this.serverHasStart = true;
        try {
            INSTANCE.launchFloatWindowInner(context, item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void Show() {
        try {
            INSTANCE.showInner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void Hide() {
        try {
            INSTANCE.hideInner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hasShow is reset last because destroyDragCloseView reads it to decide whether to remove. If
     * either step throws, hasShow keeps its old value.
     */
    public void Destroy() {
        try {
            serverHasStart = false;
            BountyWindowCommanderInnerManager.INSTANCE.destroyInner();
            BountyWindowCommanderInnerManager.INSTANCE.destroyDragCloseView();
            hasShow = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-adds the existing float view with its stored params. This happens only when the view is
     * not shown and both the view and the WindowManager exist; otherwise nothing happens.
     */
    private void showInner() {
        if (!hasShow) {
            if (mFloatWindowView != null) {
                if (mWindowManager != null) {
                    mWindowManager.addView(mFloatWindowView, mFloatWindowView.getWmParams());
                    hasShow = true;
                    mFloatWindowView.startWave();
                }
            }
        }
    }

    /**
     * removeViewImmediate detaches the view synchronously before hasShow flips and stopWave runs.
     * The view object is kept, so a later Show can add it again.
     */
    private void hideInner() {
        if (hasShow) {
            if (mFloatWindowView != null) {
                if (mWindowManager != null) {
                    mWindowManager.removeViewImmediate(mFloatWindowView);
                    hasShow = false;
                    mFloatWindowView.stopWave();
                }
            }
        }
    }

    /**
     * Removal needs hasShow, a view still attached to a window and a WindowManager. Afterwards any
     * remaining view is destroyed and the field nulled, so Show finds nothing to add until
     * setServerHasStart runs again.
     */
    private void destroyInner() {
        boolean isAttach = true;
        if (mFloatWindowView != null) {
            isAttach = mFloatWindowView.isAttachedToWindow();
        }
        if (hasShow && isAttach && mWindowManager != null) {
            mFloatWindowView.destroy();
            mWindowManager.removeView(mFloatWindowView);
        }
        if (mFloatWindowView != null) {
            mFloatWindowView.destroy();
            mFloatWindowView = null;
        }
    }

    /**
     * If addFloatWindowBountyView throws before or during addView, the exception leaves here and
     * hasShow is not set.
     */
    private void launchFloatWindowInner(Context context, ServerActionSystemNotify item) {
        addFloatWindowBountyView(context, item);
        hasShow = true;
    }

    private void addFloatWindowBountyView(final Context context, ServerActionSystemNotify item) {
        // Any previous float view is destroyed and, if shown, removed first, so repeated launches
        // do not stack float views.
        destroyFloatWindowView();
        mFloatWindowView = new FloatWindowView(context, item, 0);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        setLayoutParamsType(context, params);
        params.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input going to the windows behind the overlay.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.START | Gravity.TOP;
        int width = ScreenUtils.dp2px(173);
        // x puts the view flush with the right edge, and y puts its top two widths above the
        // bottom. For example, on a 1080x2340 screen where dp2px(173) returns 519, x = 561 and y =
        // 2340 - 1038 = 1302.
        params.x = ScreenUtils.getScreenWidth() - width;
        params.y = ScreenUtils.getScreenHeight() - width * 2;
        params.width = width;
        params.height = ScreenUtils.dp2px(163);
        mFloatWindowView.setParams(params);
        // Fallback for when the constructor could not get the WindowManager.
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        mWindowManager.addView(mFloatWindowView, params);
        // Every callback is empty, so touch actions the view reports trigger nothing here.
        mFloatWindowView.setOnActionListener(new FloatWindowView.OnActionListener() {
            @Override
            public void actionUp() {
            }

            @Override
            public void actionCancel() {
            }

            @Override
            public void actionMove() {
            }
        });
    }

    /** The guide's OK button confirms the guide (CallbackDispatcher7.okClick). */
    public static void runGuideConfirmAction(BountyWindowCommanderInnerManager manager) {
        manager.onGuideConfirm();
    }

    /**
     * The value 1 is stored before removal, so addFloatWindowGuideView returns early from then on,
     * even if removal fails.
     */
    private void onGuideConfirm() {
        SP.getInstance().put(KEY_GUIDE_CONFIRM, 1);
        if (mWindowManager != null) {
            mWindowManager.removeView(mFloatWindowGuideView);
        }
    }

    /**
     * A stored 1 blocks the guide, and 0 lets addFloatWindowGuideView add it.
     */
    private static final String KEY_GUIDE_CONFIRM = "guide_confirm";

    /**
     * Only a stored value of 0 builds and adds the guide; 1 returns at once, and any other value
     * does nothing.
     */
    private void addFloatWindowGuideView(Context context) {
        if (SP.getInstance().getInt(KEY_GUIDE_CONFIRM) == 1) {
            return;
        }
        if (SP.getInstance().getInt(KEY_GUIDE_CONFIRM) == 0) {
            // The callback passes this instance to the static runGuideConfirmAction, so confirming
            // lands in onGuideConfirm.
            mFloatWindowGuideView = new FloatWindowGuideView(context, () -> runGuideConfirmAction(this));
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            setLayoutParamsType(context, params);
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.gravity = Gravity.BOTTOM;
            params.x = 0;
            params.y = 0;
            params.width = ScreenUtils.screenWidth;
            boolean hasNavBar = BarUtils.hasNavigationBar(context);
            // Uses the screenHeight field when a navigation bar exists and getScreenHeight()
            // otherwise, then subtracts the status bar. For example, a height of 2340 with a
            // 72-pixel status bar gives 2268.
            int height = (hasNavBar ? ScreenUtils.screenHeight : ScreenUtils.getScreenHeight()) - BarUtils.getStatusBarHeight(context);
            params.height = height;
            if (mWindowManager == null) {
                mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            }
            mWindowManager.addView(mFloatWindowGuideView, params);
        }

    }

    /**
     * Adds a full-width strip 60 dp tall at the bottom, hidden with GONE at first, using the
     * ActionSheetDialogAnimation style for window animations.
     */
    private void addDragCloseView(Context context) {
        mDragCloseView = new DragCloseView(context);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        setLayoutParamsType(context, params);
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.x = 0;
        params.y = 0;
        params.width = ScreenUtils.screenWidth;
        params.height = ScreenUtils.dp2px(60);
        params.gravity = Gravity.BOTTOM;
        params.windowAnimations = R.style.ActionSheetDialogAnimation;
        mDragCloseView.setLayoutParams(params);
        mDragCloseView.setVisibility(View.GONE);
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        }
        mWindowManager.addView(mDragCloseView, params);
    }

    /**
     * context is not read; only the SDK level picks between the overlay type and the older
     * system-alert type.
     */
    private void setLayoutParamsType(Context context, WindowManager.LayoutParams params) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }

    /**
     * Attachment is checked only when the float view also exists; otherwise isAttach stays true.
     * Removal also needs hasShow.
     */
    private void destroyDragCloseView() {
        boolean isAttach = true;
        if (mDragCloseView != null && mFloatWindowView != null) {
            isAttach = mDragCloseView.isAttachedToWindow();
        }
        if (mDragCloseView != null && hasShow && isAttach) {
            if (mWindowManager != null) {
                mWindowManager.removeView(mDragCloseView);
            }
        }
    }

    /**
     * destroy runs before removal. removeViewImmediate runs only while hasShow is true, so a
     * hidden view is just destroyed and dropped.
     */
    private void destroyFloatWindowView() {
        if (mFloatWindowView != null) {
            mFloatWindowView.destroy();
            if (mWindowManager != null && hasShow) {
                mWindowManager.removeViewImmediate(mFloatWindowView);
                hasShow = false;
            }
            mFloatWindowView = null;
        }
    }


}
