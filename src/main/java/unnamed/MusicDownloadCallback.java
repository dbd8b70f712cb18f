/*
 * Links a MusicManager song preparation to its two outcomes. A finished file download goes to
 * onPrepareNewSingFile, and an API result goes to onPrepareOldSongFailed. Both pass the same
 * manager, song entity and follow-up Runnable, so either outcome carries on the same preparation.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import java.io.File;

import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.utils.DownloadUtils;

public final /* synthetic */ class MusicDownloadCallback implements ApiResult, DownloadUtils.FileDownloadSuccessCallback {
    public final /* synthetic */ MusicManager manager;
    public final /* synthetic */ MusicDataEntity entity;
    public final /* synthetic */ Runnable callback;

    public /* synthetic */ MusicDownloadCallback(MusicManager musicManager, MusicDataEntity musicDataEntity, Runnable runnable) {
        this.manager = musicManager;
        this.entity = musicDataEntity;
        this.callback = runnable;
    }

    @Override
    public void onDownloadSuccess(File file) {
        MusicManager musicManager = this.manager;
        MusicDataEntity musicDataEntity = this.entity;
        Runnable runnable = this.callback;
        MusicManager.onPrepareNewSingFile(musicManager, musicDataEntity, runnable, file);
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        MusicManager musicManager = this.manager;
        MusicDataEntity musicDataEntity = this.entity;
        Runnable runnable = this.callback;
        // The result object is cast to String and handed over along with the exception, whether or
        // not the exception is null.
        MusicManager.onPrepareOldSongFailed(musicManager, musicDataEntity, runnable, (String) obj, exc);
    }
}
