/*
 * When run, delivers an upload progress pair of key and percent. Mode 0 hands it to
 * ConversationViewManager.onUploadProgress, and any other mode hands it to SolarEngineManager.U.
 */
package unnamed;

import com.reyun.solar.engine.SolarEngineManager;

import cybemex.project.chat.view.ConversationViewManager;

public final class ProgressRunnable implements Runnable {
    public final int mode;
    public final double percent;
    public final String key;

    /**
     * Parameters arrive as key, mode, percent, which is not the order the fields are declared in.
     */
    public ProgressRunnable(String string, int n, double d2) {
        this.mode = n;
        this.key = string;
        this.percent = d2;
    }

    @Override
    public final void run() {
        if (this.mode == 0) {
            ConversationViewManager.onUploadProgress(this.key, this.percent);
            return;
        }
        SolarEngineManager.U(this.key, this.percent);
    }
}
