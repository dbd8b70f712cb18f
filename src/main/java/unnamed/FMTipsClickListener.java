/*
 * Click listener that closes a tips dialog through either its confirm path or its cancel path,
 * depending on the type fixed at construction.
 */
package unnamed;

import cybemex.project.fmroom.dialog.FMTipsDialog;

public final class FMTipsClickListener implements android.view.View.OnClickListener
{

    public final cybemex.project.fmroom.dialog.FMTipsDialog dialog;

    /**
     * Only 0 confirms; every other value, such as 1 or -1, cancels.
     */
    public final int type;


    public FMTipsClickListener(cybemex.project.fmroom.dialog.FMTipsDialog fmTipsDialog, int flag)
    {
        this.type = flag;
        this.dialog = fmTipsDialog;
    }

    public final void onClick(android.view.View view)
    {
        switch (this.type)
        {
            case 0:
                // The clicked view is forwarded so the dialog receives the source of the click.
                this.dialog.dismissOnConfirm(view);
                return;

            default:
                this.dialog.dismissOnCancel(view);
        }
    }
}
