/*
 * Defers passing a photo list to EditPhotosActivity.loadPhotos so that the call can be posted and
 * run later. The type does not change the outcome, since both branches make the same call with the
 * same list.
 */
package unnamed;

import java.util.ArrayList;

import cybemex.project.photo.EditPhotosActivity;

public final class EditPhotosRunnable implements Runnable {
    public final int type;
    public final EditPhotosActivity activity;
    public final ArrayList list;

    public EditPhotosRunnable(EditPhotosActivity activity, ArrayList list, int type) {
        this.type = type;
        this.activity = activity;
        this.list = list;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                this.activity.loadPhotos(this.list);
                break;
            }
            default: {
                this.activity.loadPhotos(this.list);
            }
        }
    }
}
