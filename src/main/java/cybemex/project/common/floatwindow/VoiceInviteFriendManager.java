/*
 * A process-wide singleton that owns one friend-invite overlay view placed through WindowManager.
 * Two flags track its state: hasShow (the view is currently added) and serverHasStart (a launch
 * was requested). setServerHasStart builds a new view and adds it. Hide and Show remove and re-add
 * that same view, and Destroy removes it and drops the reference. Every public entry point catches
 * exceptions and only prints them.
 */
package cybemex.project.common.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.WindowManager;

import com.garteria.Environment;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.floatwindow.view.VoiceInviteFriendWindowView;

import unnamed.MultiCallback2;

public enum VoiceInviteFriendManager {
    INSTANCE;

    private VoiceInviteFriendWindowView mFloatWindowView;
    private WindowManager mWindowManager;
    private boolean hasShow = false;
    private boolean serverHasStart = false;

    /**
     * Uses the application context. If the lookup fails, the field stays null and
     * addFloatWindowChampionshipsView falls back to the caller's context.
     */
    VoiceInviteFriendManager() {
        if (mWindowManager == null) {
            try {
                mWindowManager = (WindowManager) Environment.app.getSystemService(Context.WINDOW_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void Hide() {
        try {
            INSTANCE.hideInner();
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

    /**
     * The flag is cleared before teardown, so it reads false even if teardown throws.
     */
    public void Destroy() {
        try {
            serverHasStart = false;
            INSTANCE.destroyInner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isServerHasStart() {
        return serverHasStart;
    }

    /**
     * The flag is set before launching, so it stays true even when adding the view fails.
     */
    public void setServerHasStart(Context activity, String gameType) {
        serverHasStart = true;
        try {
            INSTANCE.launchFloatWindowInner(activity, gameType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //inner method
    private void launchFloatWindowInner(Context activity, String gameType) {
        addFloatWindowChampionshipsView(activity,gameType);
        hasShow = true;
    }

    /**
     * The view is removed only if it was shown and is still attached. Either way, the reference is
     * then dropped and hasShow reset, so Show has nothing to re-add until a new launch.
     */
    private void destroyInner() {
        boolean attachedToWindow = true;
        if (mFloatWindowView != null) {
            attachedToWindow = mFloatWindowView.isAttachedToWindow();
        }
        if (hasShow && attachedToWindow) {
            if (mWindowManager != null) {
                mFloatWindowView.destroy();
                mWindowManager.removeView(mFloatWindowView);
            }
        }
        if (mFloatWindowView != null) {
            mFloatWindowView.destroy();
            mFloatWindowView = null;
        }
        hasShow = false;
    }

    /**
     * removeViewImmediate detaches synchronously. hasShow clears only when a WindowManager exists,
     * so Show can later re-add the same view.
     */
    private void hideInner() {
        if (!hasShow) {
            return;
        }
        if (mFloatWindowView == null) {
            return;
        }
        if (mWindowManager != null) {
            mWindowManager.removeViewImmediate(mFloatWindowView);
            hasShow = false;
        }
    }

    /**
     * Re-adds the kept view with the layout params it received at first add, keeping the original
     * position and size.
     */
    private void showInner() {
        if (hasShow) {
            return;
        }
        if (mFloatWindowView == null) {
            return;
        }
        if (mWindowManager != null) {
            mWindowManager.addView(mFloatWindowView, mFloatWindowView.getLayoutParams());
            hasShow = true;
        }
    }

    /**
     * The params place a full-screen window at the top-left, offset 10dp on each axis.
     * FLAG_NOT_FOCUSABLE keeps key input going to the windows beneath it.
     */
    private void addFloatWindowChampionshipsView(Context activity,String gameType) {
        mFloatWindowView = new VoiceInviteFriendWindowView(Environment.app);
        mFloatWindowView.setSudType(gameType);
        // 设置LayoutParams相关参数
        final WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();

        setLayoutParamsType(activity, wmParams);

        // 设置图片格式，效果为背景透明
        wmParams.format = PixelFormat.RGBA_8888;

        // 设置Window flag
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // 调整悬浮窗口至左上角
        // 以屏幕左上角为原点，设置x、y初始值
        wmParams.gravity = Gravity.TOP | Gravity.START;
        wmParams.x = ScreenUtils.dip2px(10.0F);
        wmParams.y = ScreenUtils.dip2px(10.0F);

        wmParams.width = ScreenUtils.screenWidth;
        wmParams.height = ScreenUtils.screenHeight;

        if (mWindowManager == null) {
            mWindowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        }
        mWindowManager.addView(mFloatWindowView, wmParams);

        mFloatWindowView.setOnActionListener(new MultiCallback2(this, 26));

    }

    /**
     * From API 26 overlays must use TYPE_APPLICATION_OVERLAY. Older versions use
     * TYPE_SYSTEM_ALERT.
     */
    private void setLayoutParamsType(Context activity, WindowManager.LayoutParams wmParams) {

        int val = Build.VERSION.SDK_INT;
        boolean check8 = val >= 26;
        if (check8) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
    }
}
