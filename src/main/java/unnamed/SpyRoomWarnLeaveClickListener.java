/*
 * Click listener for a leave-warning dialog that passes the click, the dialog and an outer
 * listener to the dialog's left or right dispatch method, chosen by type.
 */
package unnamed;

import android.view.View;

import cybemex.project.spyroom.dialog.SpyRoomWarnLeaveDialog;

public final class SpyRoomWarnLeaveClickListener implements android.view.View.OnClickListener
{

    public final int type;

    /**
     * The caller's listener is handed to the dispatch method rather than called here, so whether
     * it runs depends on that method.
     */
    public final android.view.View.OnClickListener listener;

    public final cybemex.project.spyroom.dialog.SpyRoomWarnLeaveDialog dialog;


    public SpyRoomWarnLeaveClickListener(cybemex.project.spyroom.dialog.SpyRoomWarnLeaveDialog spyRoomWarnLeaveDialog, View.OnClickListener onClickListener, int flag)
    {
        this.type = flag;
        this.dialog = spyRoomWarnLeaveDialog;
        this.listener = onClickListener;
    }

    public final void onClick(android.view.View view)
    {
        switch (this.type)
        {
            case 0:
                // Type 0 dispatches the left click; every other value dispatches the right.
                SpyRoomWarnLeaveDialog.dispatchLeftClick(this.dialog, this.listener, view);
                return;

            default:
                SpyRoomWarnLeaveDialog.dispatchRightClick(this.dialog, this.listener, view);
        }
    }
}
