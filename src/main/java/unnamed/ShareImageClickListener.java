package unnamed;

import android.view.View;

import cybemex.project.voice.dialog.ShareImageDialog;

/**
 * One click listener class for several ShareImageDialog views. Kind picks the handler, and each
 * handler gets the dialog and the clicked view.
 */
public final class ShareImageClickListener implements View.OnClickListener {

    public final int kind;
    public final ShareImageDialog dialog;

    public ShareImageClickListener(ShareImageDialog shareImageDialog, int i) {
        this.kind = i;
        this.dialog = shareImageDialog;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0: 
                ShareImageDialog.onViewCreated$lambda$2$lambda$0(this.dialog, v);
                return;
            case 1: 
                ShareImageDialog.onViewCreated$lambda$2$lambda$1(this.dialog, v);
                return;
            case 2: 
                ShareImageDialog.onViewCreated$lambda$2$lambda$2(this.dialog, v);
                return;
            case 3: 
                ShareImageDialog.onViewCreated$lambda$2$lambda$3(this.dialog, v);
                return;
            case 4: 
                ShareImageDialog.onViewCreated$lambda$2$lambda$4(this.dialog, v);
                return;
            // Any kind of 5 or more reaches the last handler.
            default: 
                ShareImageDialog.onViewCreated$lambda$2$lambda$5(this.dialog, v);
                return;
        }
    }
}
