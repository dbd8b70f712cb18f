/*
 * Moves an API result onto EditPhotosActivity's UI thread by wrapping it in a runnable handed to
 * runOnUiThreadSafely. Modes 0 and 1 forward the result as a list. Mode 2 and every other mode
 * forward the exception instead.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import java.util.ArrayList;

import cybemex.project.photo.EditPhotosActivity;

public final class EditPhotosResultCallback implements ApiResult {
    public final int mode;
    public final EditPhotosActivity activity;

    public EditPhotosResultCallback(EditPhotosActivity editPhotosActivity, int n) {
        this.mode = n;
        this.activity = editPhotosActivity;
    }

    @Override
    public final void onResult(Exception exception, Object object) {
        int n = this.mode;
        EditPhotosActivity activity = this.activity;
        switch (n) {
            case 0: {
                // The cast happens on the calling thread, before anything is posted, so a wrong
                // type throws here rather than on the UI thread.
                ArrayList list = (ArrayList)object;
                // The runnable's mode is the reverse of this one: mode 0 builds an
                // EditPhotosListRunnable with mode 1, and mode 1 builds one with mode 0.
                activity.runOnUiThreadSafely(new EditPhotosListRunnable(activity, list, 1));
                return;
            }
            case 1: {
                ArrayList list = (ArrayList)object;
                activity.runOnUiThreadSafely(new EditPhotosListRunnable(activity, list, 0));
                return;
            }
            case 2: {
                // The same reversal applies here: mode 2 passes 1, and the default passes 0.
                activity.runOnUiThreadSafely(new EditPhotosErrorRunnable(activity, exception, 1));
                return;
            }
            default: {
                activity.runOnUiThreadSafely(new EditPhotosErrorRunnable(activity, exception, 0));
                return;
            }
        }
    }
}
