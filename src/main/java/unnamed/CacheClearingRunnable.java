/*
 * Runnable that runs one of two follow-up steps on a CacheClearingActivity, chosen by a mode fixed
 * at construction: re-enabling and restyling the log upload button, or loading the next cache
 * storage.
 */
package unnamed;

import android.widget.Button;

import com.R;

import cybemex.project.cacheclearing.CacheClearingActivity;

public final class CacheClearingRunnable implements Runnable {
    public final CacheClearingActivity activity;
    public final int mode;

    public CacheClearingRunnable(CacheClearingActivity cacheClearingActivity, int i) {
        this.mode = i;
        this.activity = cacheClearingActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        CacheClearingActivity cacheClearingActivity = this.activity;
        switch (this.mode) {
            case 0:
                // The button field may still be null; in that case this step does nothing.
                Button button = cacheClearingActivity.logButton;
                if (button != null) {
                    button.setEnabled(true);
                    button.setBackgroundResource(R.drawable.bg_user_dialog_button2);
                    button.setText(R.string.string_upload_log);
                    return;
                }
                return;
            // Any mode other than 0 advances to the next cache storage.
            default:
                cacheClearingActivity.loadNextCacheStorage();
                return;
        }
    }
}
