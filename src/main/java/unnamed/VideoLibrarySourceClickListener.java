/*
 * Click listener for the video library source dialog that hands the dialog and the clicked view to
 * the static handler matching its kind.
 */
package unnamed;

import android.view.View;

import cybemex.project.voice.video.dialog.VidoeLibrarySourceDialog;

public final class VideoLibrarySourceClickListener implements View.OnClickListener {
    public final int kind;
    public final VidoeLibrarySourceDialog dialog;

    public VideoLibrarySourceClickListener(VidoeLibrarySourceDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0, 1 and 2 pick the YouTube, IPTV and storehouse handlers; 3 and any other value,
        // negatives included, reach onCloseClick.
        switch (this.kind) {
            case 0:
                VidoeLibrarySourceDialog.onYoutubeClick(dialog, view);
                return;
            case 1:
                VidoeLibrarySourceDialog.onIptvClick(dialog, view);
                return;
            case 2:
                VidoeLibrarySourceDialog.onStorehouseClick(dialog, view);
                return;
            default:
                VidoeLibrarySourceDialog.onCloseClick(dialog, view);
                return;
        }
    }
}
