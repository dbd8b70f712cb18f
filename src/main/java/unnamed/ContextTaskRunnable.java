package unnamed;

import android.content.Context;
import android.content.Intent;

import cybemex.project.common.GlobalService;

/**
 * Queued by GlobalService.runInBackground: asks GlobalService to handle one global action, such as
 * "global_destroy" or "app_on_top". A refused startService (the app may not start services from
 * the background) is printed and ignored, as the service's other requests do.
 */
public final class ContextTaskRunnable implements Runnable {
    public final int kind;
    public final Context context;
    public final String action;

    public ContextTaskRunnable(Context context, String action, int kind) {
        this.kind = kind;
        this.context = context;
        this.action = action;
    }

    @Override
    public final void run() {
        try {
            Intent intent = new Intent(context, GlobalService.class);
            intent.putExtra("global_action", action);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
