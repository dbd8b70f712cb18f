package unnamed;

import com.garteria.ToastToolKit;

import cybemex.project.photo.EditPhotosActivity;

/**
 * Posted by EditPhotosResultCallback when saving the family (mode 1) or couple (mode 0) photos
 * returns: the loading view goes away, a failure shows its message and a success closes the page.
 */
public final class EditPhotosErrorRunnable implements Runnable {
    public final EditPhotosActivity activity;
    public final Exception exception;
    public final int mode;

    public EditPhotosErrorRunnable(EditPhotosActivity activity, Exception exception, int mode) {
        this.activity = activity;
        this.exception = exception;
        this.mode = mode;
    }

    @Override
    public final void run() {
        activity.hideLoading();
        if (exception != null) {
            ToastToolKit.showSafe(exception.getMessage());
        } else {
            activity.finish();
        }
    }
}
