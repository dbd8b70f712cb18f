/*
 * Completes a photo save on an EditPhotosActivity. It clears the loading state first. On success
 * it toasts, returns RESULT_OK and closes the screen; on failure it toasts the error message and
 * leaves the screen open.
 */
package unnamed;

import android.app.Activity;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.photo.EditPhotosActivity;

public final class EditPhotosSaveRunnable implements Runnable {
    public final EditPhotosActivity activity;
    /**
     * Null means the save succeeded; any non-null exception selects the failure path.
     */
    public final Exception error;
    public final int kind;

    public EditPhotosSaveRunnable(EditPhotosActivity editPhotosActivity, Exception error, int kind) {
        this.kind = kind;
        this.activity = editPhotosActivity;
        this.error = error;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                // Loading is hidden before the outcome is checked, so the indicator goes away on
                // both paths.
                this.activity.hideLoading();
                if (this.error == null) {
                    ToastToolKit.showRes(R.string.string_save_success);
                    // The caller sees a successful result.
                    this.activity.setResult(Activity.RESULT_OK);
                    // setResult has to come before finish, or the caller does not receive the
                    // result.
                    this.activity.finish();
                    return;
                }
                ToastToolKit.showSafe(this.error.getMessage());
                return;
            default:
                this.activity.hideLoading();
                if (this.error == null) {
                    ToastToolKit.showRes(R.string.string_save_success);
                    this.activity.setResult(Activity.RESULT_OK);
                    this.activity.finish();
                    return;
                }
                ToastToolKit.showSafe(this.error.getMessage());
                return;
        }
    }
}
