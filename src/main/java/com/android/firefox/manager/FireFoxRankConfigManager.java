/*
 * Keeps one process-wide FireFoxRankConfigInfo in the single enum constant and loads it lazily. A
 * read that finds none starts getMatchConfig and returns null. The answer is posted to the UI
 * thread as a DispatchRunnable and stored there.
 */
package com.android.firefox.manager;

import androidx.annotation.Nullable;

import com.android.firefox.model.FireFoxRankConfigInfo;
import com.garteria.UIActuator;

import unnamed.DispatchRunnable;
import unnamed.MultiCallback;

public enum FireFoxRankConfigManager {
    INSTANCE;

    private FireFoxRankConfigInfo info;

    // Invoked by the match config request callback
    public static void dispatchRankConfigResult(FireFoxRankConfigManager manager, FireFoxRankConfigInfo info, Exception e) {
        manager.onRankConfigResult(info, e);
    }

    // Invoked by the task posted to the UI thread
    public static void dispatchRankConfigInfo(FireFoxRankConfigManager manager, FireFoxRankConfigInfo info) {
        manager.applyRankConfigInfo(info);
    }

    private void applyRankConfigInfo(FireFoxRankConfigInfo info) {
        this.info = info;
    }

    // Stores the loaded config on the UI thread
    private void onRankConfigResult(FireFoxRankConfigInfo info, Exception e) {
        UIActuator.post(new DispatchRunnable(4, this, info));
    }

    /**
     * Each call made while info is null submits another request, so several reads before the first
     * answer arrives send several requests.
     */
    @Nullable
    public FireFoxRankConfigInfo getFireFoxRankConfigInfo() {
        if (info == null) {
            FireFoxApiManager.getMatchConfig(new MultiCallback(this,17));
        }
        return info;
    }

    /**
     * A null argument is ignored, so this method never clears a stored config.
     */
    public void updateFireFoxRankConfigInfo(FireFoxRankConfigInfo info) {
        if (info != null) {
            this.info = info;
        }
    }
}
