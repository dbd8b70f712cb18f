/*
 * Runnable that advances the activity's upload counter and shows the progress on a button; both
 * kinds run the same steps.
 */
package unnamed;

import cybemex.project.common.utils.MessageUtils;

public final  class CacheLogUploadRunnable implements java.lang.Runnable {public final int kind;public final cybemex.project.cacheclearing.CacheClearingActivity activity;public final android.widget.Button button;public CacheLogUploadRunnable(cybemex.project.cacheclearing.CacheClearingActivity activity, android.widget.Button button, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.button = button;
    }

    @Override
    public final void run() {
        switch (this.kind) {
        case 0:
            // retryCount is pre-incremented on the shared activity, so each run adds one before
            // formatting; with retryCount 2 and scanCount 3 the string is formatted with 3 and 3.
            String text = MessageUtils.getString(com.R.string.string_upload_net_log_ing, new Object[]{++this.activity.retryCount, this.activity.scanCount});
            this.button.setText(text);
            // Only an exact match replaces the progress text with the finished string; a count
            // that has already passed scanCount keeps showing progress.
            if (this.activity.retryCount == this.activity.scanCount) {
                this.button.setText(com.R.string.string_upload_net_loged);
            }
            break;
        default:
            text = MessageUtils.getString(com.R.string.string_upload_net_log_ing, new Object[]{++this.activity.retryCount, this.activity.scanCount});
            this.button.setText(text);
            if (this.activity.retryCount == this.activity.scanCount) {
                this.button.setText(com.R.string.string_upload_net_loged);
            }
        }

    }
}
