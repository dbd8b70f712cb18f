/*
 * Acts both as a download-success callback and as an API-result callback for the music manager.
 * Kind decides which static MusicManager handler receives the manager, the entity and the outcome.
 * The two methods read kind separately, so one instance maps to a different handler in each.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import java.io.File;

import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.utils.DownloadUtils;

public final class MusicPrepareDownloadCallback implements DownloadUtils.FileDownloadSuccessCallback, ApiResult {

    // selects which music manager callback is invoked
    public final int kind;
    public final MusicManager manager;
    public final MusicDataEntity entity;

    public MusicPrepareDownloadCallback(MusicManager musicManager, MusicDataEntity musicDataEntity, int i) {
        this.kind = i;
        this.manager = musicManager;
        this.entity = musicDataEntity;
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        // On this path, kind 2 goes to onPrepareOldFailed, kind 4 goes to
        // onRestorePrepareOldFailed, and every other value goes to onRestorePlayOldFailed. obj is
        // cast to String and the exception is passed on unchanged, including when it is null.
        switch (this.kind) {
            case 2:
                MusicManager.onPrepareOldFailed(this.manager, this.entity, (String) obj, exc);
                return;
            case 4:
                MusicManager.onRestorePrepareOldFailed(this.manager, this.entity, (String) obj, exc);
                return;
            default:
                MusicManager.onRestorePlayOldFailed(this.manager, this.entity, (String) obj, exc);
                return;
        }
    }

    @Override
    public void onDownloadSuccess(File file) {
        // On this path, kind 0 goes to onRestorePrepareNewFile, kind 1 goes to
        // onPrepareNewFileReady, and every other value, 2 and 4 included, goes to
        // onRestorePlayNewFile.
        switch (this.kind) {
            case 0:
                MusicManager.onRestorePrepareNewFile(this.manager, this.entity, file);
                return;
            case 1:
                MusicManager.onPrepareNewFileReady(this.manager, this.entity, file);
                return;
            default:
                MusicManager.onRestorePlayNewFile(this.manager, this.entity, file);
                return;
        }
    }
}
