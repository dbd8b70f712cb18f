/*
 * Base for room screens: it keeps the screen on, runs a memory trim every minute on the main
 * thread, and releases effect, GPU and memory caches when the screen finishes or memory runs
 * critical. It starts room entry through the room socket engine, passing callbacks bound to this
 * activity, and declares hooks that subclasses override. The trim loop is started in onCreate and
 * must be stopped in onDestroy, because the runnable reposts itself. Saved instance state is
 * discarded both ways, so a recreated room screen starts fresh.
 */
package cybemex.project.common.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.garteria.PLog;
import com.bumptech.glide.Glide;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsTaskFactory;
import cybemex.project.common.effect.frames.GpuRenderHelper;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.floatwindow.util.DeviceUtil;
import cybemex.project.common.model.EnterRoomPayload;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.voice.cache.MemoryCache;

import unnamed.EffectRefreshRunnable;
import unnamed.RoomEnterCallback;
import unnamed.RoomEnterSuccessCallback;

public abstract class RoomSafeActivity extends SafeActivity {

    // 重复执行的 trim 间隔（毫秒）
    private static final long PERIODIC_TRIM_INTERVAL_MS = 60_000L;
    /** Class-init constant that RoomEnterCallback reads (as WebViewActivity.DEFAULT_FLAG). */
    public static final int defaultPosition = 0;
    /**
     * Main-looper handler kept apart from the base class's UI handler, so the trim loop is
     * governed only by onCreate and onDestroy.
     */
    private final Handler mPeriodicTrimHandler = new Handler(Looper.getMainLooper());
    /**
     * Self-rescheduling task: each run trims caches that exceed their threshold, then queues
     * itself 60 000 ms later, giving one run per minute until removed.
     */
    private final Runnable mPeriodicTrimRunnable = new Runnable() {
        @Override
        public void run() {
            MemoryCache.getInstance().trimCachesToHalfIfOverThreshold();
            mPeriodicTrimHandler.postDelayed(this, PERIODIC_TRIM_INTERVAL_MS);
        }
    };

    public void onActivityServerMessageEvent(EnterRoomResult result, String message, String result_extra) {
        //通知具体的业务房间处理信息，其实就是返回回调
    }

    public void onActivityServerMessageEvent(EnterRoomResult result, IRoomSocketContext socketContext) {

    }

    public void enterRoomInner(EnterRoomPayload payload, String roomId, boolean needSing) {
        // The socket type is the payload's game type; roomId is the one the payload was built with.
        MainApplication.instance.getRoomSocketEngine().enterRoomWithType(payload, payload.gameType, new RoomEnterSuccessCallback(this, needSing, payload), new RoomEnterCallback(this, 1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Passing null instead of savedInstanceState means nothing saved earlier is restored
        // through the base classes.
        super.onCreate(null);
        UnifiedBridge.Api().SendCommendIntoRN("ENTER_ROOM_SUCCESS");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Clearing any pending run before posting keeps a single trim chain even if onCreate runs
        // twice on this instance.
        mPeriodicTrimHandler.removeCallbacks(mPeriodicTrimRunnable);
        mPeriodicTrimHandler.postDelayed(mPeriodicTrimRunnable, PERIODIC_TRIM_INTERVAL_MS);

        GlobalUserState.getGlobalState().setPerformance(DeviceUtil.getDevicePerformance(getApplicationContext()));
        GlobalSocketEngine.INSTANCE.sendMessage("gift_rev", "");
    }

    @Override
    protected void onDestroy() {
        mPeriodicTrimHandler.removeCallbacks(mPeriodicTrimRunnable);
        super.onDestroy();
    }

    public boolean interceptKeyDownEvent() {
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // instance state is intentionally not saved
    }

    @Override
    public void finish() {
        // Super's finish also releases the base UI handler, so delayed posts such as the resume
        // refresh are dropped before the shared caches are torn down.
        super.finish();
        EffectsMainFestManager.ClearCache();
        MemoryCache.getInstance().destroy();
        EffectsTaskFactory.INSTANCE.clearPool();
        GpuRenderHelper.INSTANCE.resetGpuImage();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The 500 ms delay goes through the base UI handler, so the refresh never runs if finish
        // or onDestroy releases that handler first.
        runOnUiThreadSafely(new EffectRefreshRunnable(26), 500L);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_RUNNING_CRITICAL is 15, so the background levels (20, 40, 60, 80) also clear
        // caches, while RUNNING_MODERATE (5) and RUNNING_LOW (10) do not.
        if (level >= TRIM_MEMORY_RUNNING_CRITICAL) {
            PLog.logInfo("RoomSafeActivity", "onTrimMemory:" + level);

            EffectsMainFestManager.ClearCache();
            // Here the caches are halved rather than destroyed, because unlike finish the screen
            // may still be in use.
            MemoryCache.getInstance().trimAllCachesToHalf();
            Glide.get(this).clearMemory();
            EffectsTaskFactory.INSTANCE.clearPool();
        }
    }
}
