/*
 * Tells the Qiniu uploader to stop once the owning observer's activity has been marked destroyed,
 * so an upload does not outlive its screen.
 */
package cybemex.project.photo;

import com.qiniu.android.storage.UpCancellationSignal;

public final class UploadCancelSignal implements UpCancellationSignal {

    public final EditPhotosPickerObserver owner;

    public UploadCancelSignal(EditPhotosPickerObserver owner){
        this.owner = owner;
    }

    @Override
    public final boolean isCancelled() {
        return this.owner.activity.destroyed;
    }
}
