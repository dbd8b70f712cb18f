/*
 * Runs one of two dialog actions for a DiscoTipsDialog when posted as a Runnable, picked by the
 * kind stored at construction.
 */
package unnamed;

import cybemex.project.voice.component.VoiceTitleViewUINew;
import cybemex.project.voice.dj.fragmentDialog.DiscoTipsDialog;

/**
 * Kind 0 passes the dialog to VoiceTitleViewUINew.dismissDiscoDancing. Any other kind only dismisses
 * the dialog.
 */
public final class DiscoTipsTask implements Runnable
{
    public final int kind;
    public final DiscoTipsDialog dialog;

    /**
     * The constructor takes the dialog first and the kind second, and stores both without checks.
     */
    public DiscoTipsTask(DiscoTipsDialog discoTipsDialog, int n)
    {
        this.kind = n;
        this.dialog = discoTipsDialog;
    }

    @Override
    public final void run()
    {
        switch (this.kind)
        {
            case 0:
                VoiceTitleViewUINew.dismissDiscoDancing((DiscoTipsDialog)this.dialog);
                break;

            default:
                // Every kind other than 0, negative values included, takes this branch.
                this.dialog.dismiss();
                break;
        }
    }
}
