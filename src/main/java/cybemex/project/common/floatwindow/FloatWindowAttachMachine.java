/*
 * Decides when a floating view gets added to or removed from the screen, with the actual add,
 * remove, logging and timing left to a Host and a Scheduler. A show request does not add the view
 * at once but schedules a delayed attach. A hide or destroy notice clears the wish to attach and
 * cancels that pending run. The hasShow and wantAttach flags are shared by all paths and decide
 * whether each call acts.
 */
package cybemex.project.common.floatwindow;

import androidx.annotation.NonNull;

public class FloatWindowAttachMachine {
    
    public static final long ATTACH_DELAY_MS = 400L;
    
    private boolean hasShow = false;
    private boolean wantAttach = false;
    private Runnable pendingAttach;
    
    @NonNull
    private final Host mHost;
    
    @NonNull
    private final Scheduler mScheduler;
    
    public FloatWindowAttachMachine(@NonNull Host host, @NonNull Scheduler scheduler) {
        mHost = host;
        mScheduler = scheduler;
    }
    
    /**
     * The delayed attach runs here. It re-checks wantAttach and hasView because a hide or view
     * loss during the delay must stop the add. If the view is already shown or attached, it
     * quietly does nothing.
     */
    public void runPendingAttach() {
        // Cleared first so that hasPendingAttach reports false once the run has started.
        pendingAttach = null;
        if (!wantAttach || !mHost.hasView()) {
            mHost.logD("延迟挂载已取消: wantAttach=" + wantAttach
            + ", hasView=" + mHost.hasView());
            return;
        }
        if (!hasShow && !mHost.isViewAttached()) {
            if (mHost.performAdd()) {
                hasShow = true;
                mHost.onAttachSuccess();
                mHost.logD("延迟挂载成功");
            } else {
                mHost.logE("延迟挂载失败");
            }
        }
    }
    
    private void cancelPendingAttach() {
        if (pendingAttach != null) {
            mScheduler.cancel(pendingAttach);
            pendingAttach = null;
        }
    }
    
    /**
     * Requests at 0 ms and 300 ms attach at 700 ms, because the second request cancels the first
     * before reposting.
     */
    private void scheduleAttach() {
        cancelPendingAttach();
        // attach after a short delay; a newer request replaces the pending one
        pendingAttach = this::runPendingAttach;
        mScheduler.postDelayed(pendingAttach, ATTACH_DELAY_MS);
    }
    
    public boolean hasPendingAttach() {
        return pendingAttach != null;
    }
    
    public boolean isHasShow() {
        return hasShow;
    }
    
    public boolean isWantAttach() {
        return wantAttach;
    }
    
    /**
     * Does nothing while already shown or when the host has no view, so wantAttach stays unchanged
     * in those cases.
     */
    public void requestShow() {
        if (hasShow || !mHost.hasView()) {
            return;
        }
        wantAttach = true;
        scheduleAttach();
    }
    
    public void requestHide() {
        wantAttach = false;
        cancelPendingAttach();
        // hasShow stays true if removal fails, so a later hide tries again.
        if (hasShow) {
            if (mHost.performRemove()) {
                hasShow = false;
                mHost.onDetach();
            }
        }
    }
    
    /**
     * Unlike requestHide, this clears hasShow whatever performRemove returns and does not call
     * onDetach. The return value tells the caller whether the view had been shown.
     */
    public boolean notifyViewDestroying() {
        wantAttach = false;
        cancelPendingAttach();
        boolean hadShow = hasShow;
        if (hadShow) {
            mHost.performRemove();
            hasShow = false;
        }
        return hadShow;
    }
    
    public interface Scheduler {
        void postDelayed(@NonNull Runnable runnable, long delayMillis);
        
        void cancel(@NonNull Runnable runnable);
    }
    
    public interface Host {
        boolean hasView();
        
        boolean isViewAttached();
        
        boolean performAdd();
        
        boolean performRemove();
        
        void onAttachSuccess();
        
        void onDetach();
        
        void logD(String msg);
        
        void logE(String msg);
    }
}
