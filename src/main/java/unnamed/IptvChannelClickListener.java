/*
 * Routes a click on an IptvChannelDialog to one of its static handlers and passes the clicked view
 * along. Kind 0 goes to the close handler, kind 1 to the back handler, and every other kind to the
 * add-channel handler.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.video.dialog.IptvChannelDialog;

public final class IptvChannelClickListener implements View.OnClickListener {

    public final int kind;

    public final IptvChannelDialog dialog;

    public IptvChannelClickListener(IptvChannelDialog iptvChannelDialog, int kind) {
        this.kind = kind;
        this.dialog = iptvChannelDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                IptvChannelDialog.onCloseClick(this.dialog, v);
                return;
            case 1:
                IptvChannelDialog.onBackClick(this.dialog, v);
                return;
            default:
                IptvChannelDialog.onAddChannelClick(this.dialog, v);
                return;
        }
    }
}
