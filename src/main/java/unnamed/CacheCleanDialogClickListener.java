/*
 * Forwards a click on a cache-cleaning dialog view to one of two static dialog handlers, chosen by
 * the type fixed at construction.
 */
package unnamed;

import android.view.View;

import cybemex.project.cacheclearing.CacheCleanDialog;

public final class CacheCleanDialogClickListener implements View.OnClickListener {
    // selects which dialog handler this listener forwards to
    public final int type;
    public final CacheCleanDialog dialog;

    public CacheCleanDialogClickListener(CacheCleanDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Only 0 picks the clean handler; every other value, including negatives, falls through to
        // the close handler.
        switch (type) {
            case 0:
                CacheCleanDialog.onCleanClick(dialog, view);
                return;
            default:
                CacheCleanDialog.onCloseClick(dialog, view);
                return;
        }
    }
}
