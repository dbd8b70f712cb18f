package unnamed;

import java.util.List;

import cybemex.project.photo.EditPhotosActivity;

/**
 * Posted by EditPhotosResultCallback once the saved photos of a family (mode 1) or a couple
 * (mode 0) arrive: their urls join the photo wall.
 */
public final class EditPhotosListRunnable implements Runnable {
    public final EditPhotosActivity activity;
    public final List list;
    public final int mode;

    public EditPhotosListRunnable(EditPhotosActivity activity, List list, int mode) {
        this.activity = activity;
        this.list = list;
        this.mode = mode;
    }

    @Override
    public final void run() {
        activity.loadPhotos((List<String>) list);
    }
}
