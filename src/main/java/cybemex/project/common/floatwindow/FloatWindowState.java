/*
 * Holds one process-wide flag marking the small window active or released. Each change is logged
 * with the old value and the calling thread.
 */
package cybemex.project.common.floatwindow;

import com.garteria.PLog;

public enum FloatWindowState {
    INSTANCE;
    
    private static final String TAG = "FloatWindow";
    
    private boolean mActive = false;
    
    public void activeState() {
        PLog.logInfo(TAG, "[小窗] 状态 active(旧=" + mActive + ") thread=" + Thread.currentThread().getName());
        mActive = true;
    }
    
    public void releaseState() {
        PLog.logInfo(TAG, "[小窗] 状态 release(旧=" + mActive + ") thread=" + Thread.currentThread().getName());
        mActive = false;
    }
    
    public boolean isActive() {
        return mActive;
    }
}
