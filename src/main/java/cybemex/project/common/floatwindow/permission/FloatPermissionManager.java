package cybemex.project.common.floatwindow.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garteria.PLog;

import cybemex.project.common.floatwindow.FloatWindowPermissionDialog;

/**
 * Checks the draw-over-other-apps permission that the room's floating window needs. When it is
 * missing, a confirm dialog asks the user, and a confirm opens the system page that grants it.
 */
public class FloatPermissionManager {

    private static final String TAG = "FloatPermissionManager";

    private static volatile FloatPermissionManager instance;

    public interface OnConfirmResult {
        void confirmResult(boolean confirm);
    }

    public static FloatPermissionManager getInstance() {
        if (instance == null) {
            synchronized (FloatPermissionManager.class) {
                if (instance == null) {
                    instance = new FloatPermissionManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when the floating window may be shown now. Otherwise the permission dialog is shown and
     * false returned; the window has to be asked for again once the user has granted it.
     */
    public boolean applyFloatWindow(Context context) {
        if (context == null) {
            return false;
        }
        if (Settings.canDrawOverlays(context)) {
            return true;
        }
        showConfirmDialog(context, new PermissionConfirmCallback(context, 0));
        return false;
    }

    private void showConfirmDialog(Context context, OnConfirmResult result) {
        try {
            final FloatWindowPermissionDialog[] holder = new FloatWindowPermissionDialog[1];
            holder[0] = new FloatWindowPermissionDialog(context, v -> {
                holder[0].dismiss();
                result.confirmResult(true);
            });
            holder[0].show();
        } catch (Exception e) {
            // A context that can no longer show a dialog goes straight to the settings page.
            PLog.logWarning(TAG, "permission dialog failed: " + e);
            result.confirmResult(true);
        }
    }

    /**
     * Opens this app's "display over other apps" page. If no screen handles it, the fallback opens
     * the app's details page instead.
     */
    public static void handleConfirmResult(Context context, boolean confirm) {
        if (!confirm) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            PLog.logWarning(TAG, "overlay settings unavailable: " + e);
            new PermissionConfirmCallback(context, 1).confirmResult(true);
        }
    }

    public static void handleConfirmResultFallback(Context context, boolean confirm) {
        if (!confirm) {
            return;
        }
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            PLog.logWarning(TAG, "app settings unavailable: " + e);
        }
    }
}
