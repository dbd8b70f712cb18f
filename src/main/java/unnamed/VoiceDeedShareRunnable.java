/*
 * Runnable that performs one image-share action of a voice deed share dialog, chosen by type,
 * through the dialog's static share methods.
 */
package unnamed;

import cybemex.project.voice.dialog.VoiceDeedShareDialog;

public final class VoiceDeedShareRunnable implements Runnable
{

    public final cybemex.project.voice.dialog.VoiceDeedShareDialog dialog;

    public final int type;


    public VoiceDeedShareRunnable(cybemex.project.voice.dialog.VoiceDeedShareDialog voiceDeedShareDialog, int flag)
    {
        this.type = flag;
        this.dialog = voiceDeedShareDialog;
    }

    public final void run()
    {
        // 0 calls shareMomentsImage, 1 calls shareLineImage and 2 calls shareFacebookImage; every
        // other value calls shareWechatImage, so an unknown type still shares.
        switch (this.type)
        {
            case 0:
                VoiceDeedShareDialog.shareMomentsImage(this.dialog);
                return;
            case 1:
                VoiceDeedShareDialog.shareLineImage(this.dialog);
                return;
            case 2:
                VoiceDeedShareDialog.shareFacebookImage(this.dialog);
                return;
            default:
                VoiceDeedShareDialog.shareWechatImage(this.dialog);
        }
    }
}
