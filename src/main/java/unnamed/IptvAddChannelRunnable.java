/*
 * Runnable that holds an IPTV add-channel dialog and, when run, calls one of its two static
 * failure notifiers. Kind 0 chooses the parse-failure notifier and every other kind the general
 * one.
 */
package unnamed;

import cybemex.project.voice.video.dialog.IptvAddChannelDialog;

public final class IptvAddChannelRunnable implements Runnable {
    public final IptvAddChannelDialog dialog;
    public final int kind;

    public IptvAddChannelRunnable(IptvAddChannelDialog iptvAddChannelDialog, int i) {
        this.kind = i;
        this.dialog = iptvAddChannelDialog;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                IptvAddChannelDialog.notifyParseFailedOnMain(this.dialog);
                return;
            default:
                IptvAddChannelDialog.notifyFailedOnMain(this.dialog);
                return;
        }
    }
}
