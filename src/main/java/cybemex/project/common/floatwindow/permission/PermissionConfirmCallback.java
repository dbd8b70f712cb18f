/*
 * Routes a confirm-or-cancel answer from FloatPermissionManager to one of two static handlers,
 * chosen by the action code fixed at construction, and passes along the stored context with the
 * boolean unchanged.
 */
package cybemex.project.common.floatwindow.permission;

import android.content.Context;

/**
 * 权限确认回调
 */
public final class PermissionConfirmCallback implements FloatPermissionManager.OnConfirmResult {
    // 0 交给 handleConfirmResult，其他值交给 handleConfirmResultFallback
    public final int action;
    public final Context context;

    public PermissionConfirmCallback(Context context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public final void confirmResult(boolean confirm) {
        if (action == 0) {
            FloatPermissionManager.handleConfirmResult(context, confirm);
        } else {
            FloatPermissionManager.handleConfirmResultFallback(context, confirm);
        }
    }
}
