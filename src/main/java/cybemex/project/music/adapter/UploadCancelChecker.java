/*
 * Answers the upload library's cancellation poll with one static check on MusicLocalAdapter.
 */
package cybemex.project.music.adapter;

public final class UploadCancelChecker implements com.qiniu.android.storage.UpCancellationSignal {
    @Override
    public final boolean isCancelled() {
        return cybemex.project.music.adapter.MusicLocalAdapter.isUploadCancelled();
    }
}
