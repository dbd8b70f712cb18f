/*
 * Runs one bridge action as a task that a subclass carries out through onExecuting and can end by
 * cancel, by timeout or by finishing itself. execute marks it running and, when the option has a
 * positive timeout, schedules checkTimeOut on UIActuator after that delay. Each way out ends in
 * destroy, which clears the running flag, drops the bridge and option, unschedules the timeout and
 * removes the task from the manager under its action. Callbacks that arrive later see isExecuting
 * false and send nothing.
 */
package cybemex.project.common.union;

import com.garteria.PLog;
import com.garteria.UIActuator;
import com.mirezo.action.Destroyable;

import unnamed.LogHelper;

//这是一个可中断、带超时检测的Task
public abstract class UnifiedBridgeTask implements Destroyable {

    private static final String TAG = "UnifiedBridgeTask";

    private String mAction;
    private UnifiedBridgeModel.UnifiedBridgeModelOption mOption;
    private boolean isCancel = false;
    private boolean isExecuting = false;//这个用于标识正在被执行中
    private boolean isDestroy = false;//此组件已经被销毁

    private IUnifiedBridge mUnifiedBridge;
    /**
     * Exists only when a positive timeout was given, so execute and destroy skip scheduling and
     * removal otherwise.
     */
    private Runnable mTimeOutRunnable = null;

    private void checkTimeOut(String action) {
        if (isExecuting && !isDestroy) {
            PLog.debug(TAG, "Task [" + action + "] is time out,so end it");
            // onTimeOut must run before forceEndTask, because destroy nulls mUnifiedBridge.
            onTimeOut(mUnifiedBridge);
            forceEndTask();
        }
    }

    public UnifiedBridgeTask(String action, UnifiedBridgeModel.UnifiedBridgeModelOption option, IUnifiedBridge unifiedBridge) {
        LogHelper.log("create a Task action is ", action, TAG);
        mAction = action;
        mUnifiedBridge = unifiedBridge;
        mOption = option;
        if (option != null && option.timeout > 0) {
            mTimeOutRunnable = () -> checkTimeOut(action);
        }
    }

    public void cancel() {
        if (!isExecuting) {
            return;
        }
        isCancel = true;
        onCancel(mUnifiedBridge);
        forceEndTask();
    }

    abstract public void onCancel(IUnifiedBridge unifiedBridge);

    @Override
    public void destroy() {
        if (isDestroy) {
            return;
        }
        //标识销毁
        PLog.debug(TAG, "Task[" + mAction + "has been destroy");
        isDestroy = true;
        isExecuting = false;
        isCancel = true;
        mUnifiedBridge = null;
        mOption = null;

        //释放可能出现的定时任务
        if (mTimeOutRunnable != null) {
            UIActuator.remove(mTimeOutRunnable);
            mTimeOutRunnable = null;
        }
        UnifiedBridgeTaskManager.getInstance().removeTask(mAction);
    }

    public void execute() {
        // A second call while running is ignored, so the timeout is not posted twice.
        if (isExecuting) {
            return;
        }
        isExecuting = true;

        //超时任务检测
        if (mTimeOutRunnable != null) {
            UIActuator.postDelayed(mTimeOutRunnable, mOption.timeout);
        }

        onExecuting(mUnifiedBridge);
    }

    abstract public void onExecuting(IUnifiedBridge unifiedBridge);

    abstract public void onTimeOut(IUnifiedBridge unifiedBridge);

    public void forceEndTask() {
        PLog.warn(TAG, "force to end task");
        destroy();
    }

    public UnifiedBridgeModel.UnifiedBridgeModelOption getOption() {
        return mOption;
    }

    public boolean isCancel() {
        return isCancel;
    }

    public boolean isExecuting() {
        return isExecuting;
    }

}
