/*
 * Defers loading an avatar into an image view until run is called. It uses the static loader of
 * either the profile dialog or the profile show dialog.
 */
package unnamed;

import android.widget.ImageView;

import cybemex.project.common.dialog.UserProfileShowDialog;
import cybemex.project.dialog.UserProfileDialog;

public final class ProfileImageRunnable implements Runnable {

    public final int kind;

    public final ImageView imageView;

    public final String imageUrl;

    public ProfileImageRunnable(ImageView imageView, String str, int i) {
        this.kind = i;
        this.imageView = imageView;
        this.imageUrl = str;
    }

    @Override
    public final void run() {
        // Kind 0 uses UserProfileDialog.loadAvatar and every other kind uses
        // UserProfileShowDialog.loadAvatar; both get the same view and URL.
        switch (this.kind) {
            case 0: 
                UserProfileDialog.loadAvatar(this.imageView, this.imageUrl);
                return;
            default: 
                UserProfileShowDialog.loadAvatar(this.imageView, this.imageUrl);
                return;
        }
    }
}
