/*
 * Forwards one upload's progress and completion events to static handlers on MusicLocalAdapter. It
 * passes along the adapter, the MusicInfo and the row holder fixed at construction, so each event
 * arrives with the row that started it.
 */
package cybemex.project.music.adapter;

public final class LocalMusicUploadCallback implements com.qiniu.android.storage.UpProgressHandler, com.mirezo.action.ApiResult {
    public final cybemex.project.music.adapter.MusicLocalAdapter adapter;
    public final cybemex.project.music.daoentity.MusicInfo musicInfo;
    public final cybemex.project.music.adapter.MusicLocalAdapter.LocalMusicHolder holder;

    public LocalMusicUploadCallback(
        cybemex.project.music.adapter.MusicLocalAdapter adapter,
        cybemex.project.music.daoentity.MusicInfo musicInfo,
        cybemex.project.music.adapter.MusicLocalAdapter.LocalMusicHolder holder) {
        this.adapter = adapter;
        this.musicInfo = musicInfo;
        this.holder = holder;
    }

    @Override
    public void onResult(Exception e, Object o) {
        // The result object is cast to String first, so a non-null result of any other type throws
        // ClassCastException before the adapter is called.
        cybemex.project.music.adapter.MusicLocalAdapter.onUploadComplete(adapter, musicInfo, holder, (java.lang.String) o, e);
    }

    @Override
    public void progress(String key, double percent) {
        cybemex.project.music.adapter.MusicLocalAdapter.onUploadProgress(adapter, musicInfo, holder, key, percent);
    }
}
