/*
 * Started service that turns a MusicInfo sent by FMMusicDownLoader.download into a url download
 * and mirrors each stage of it into shared state. onStartCommand reads the extras and registers a
 * callback. On start, progress and failure, that callback updates the MusicInfo, pushes it to
 * MusicStock, posts an FMDownLoadEvent on EventBus and writes the state and progress to the song
 * repository. A finished download is handed to MusicSaveTask on a worker thread. The service
 * allows no binding, and onTimeout stops it.
 */
package cybemex.project.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.content.IntentCompat;

import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.nornedex.GlobalUserState;

import org.greenrobot.eventbus.EventBus;

import cybemex.project.MainApplication;
import cybemex.project.common.db.MusicInfoDaoHelper;
import cybemex.project.common.room.dao.SongDao;
import cybemex.project.common.room.database.SongDataBase;
import cybemex.project.common.utils.NetworkUtils;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.music.musiccompany.download.DownLoadAllController;
import cybemex.project.music.repository.SongRepository;

import unnamed.MessageFormatUtil;

public class FMMusicDownloadService extends Service {

    public MusicInfoDaoHelper daoHelper;

    public static final int DEFAULT_POSITION = 0;
    /**
     * Built in the constructor through the application instance, because the service's own context
     * is not attached yet at construction.
     */
    public final SongRepository songRepository;


    public FMMusicDownloadService() {
        SongDao dao = SongDataBase.Companion.getDatabase(MainApplication.instance).songDao();
        songRepository = SongRepository.Companion.getInstance(dao);
    }


    @Override
    public void onTimeout(int startId, int fgsType) {
        // Called when a foreground-service time limit is reached; stopping here ends the service.
        super.onTimeout(startId, fgsType);
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no intent there is nothing to download, so only this start id is stopped.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        MusicInfo download = (MusicInfo) intent.getSerializableExtra("fm_downloadParcel");
        // These are -1 and null when the one-argument download overload started the service.
        int position = intent.getIntExtra("FM_POSITION", -1);
        String tag = intent.getStringExtra("FM_EVENT_TAG");
        if (download != null) {
            // The position given here comes back as the position argument of onProgress.
            FMMusicDownLoader.download(download.getPlay_url(), new FMMusicDownLoader.MusicDownLoadCallback() {
                @Override
                public void onStart() {
                    // Runs on the download pool thread, not the main thread.
                    PLog.logInfo("FMMusicDownloadService", "onStart:" + download.song_name + ", url:" + download.getPlay_url());
                    download.setState(MusicState.Companion.getStateDownIng());
                    MusicStock.updateMusicInfo(download);
                    EventBus.getDefault().post(new FMEvent.FMDownLoadEvent(download, position, tag));
                    updateSongState(FMMusicDownloadService.this, download);
                }


                @Override
                public void onProgress(int percent, int position) {
                    download.setProgress(percent);
                    MusicStock.updateMusicInfo(download);
                    EventBus.getDefault().post(new FMEvent.FMDownLoadEvent(download, position, tag));
                    updateSongState(FMMusicDownloadService.this, download);
                }

                @Override
                public void onComplete(byte[] bytes) {
                    MusicSaveTask mMusicSaveTask = new MusicSaveTask(FMMusicDownloadService.this, download, bytes, position, tag);
                    // Saving runs on a worker so the byte array is not written on the main thread,
                    // where onPostExecute delivers it.
                    ThreadToolKit.runOnWorker(mMusicSaveTask);
                }

                @Override
                public void onError(String message) {
                    notifyFailure(download, position, tag, message, "onError");
                }

                @Override
                public void onCancel() {
                    notifyFailure(download, position, tag, "task be cancelled!", "onFailure");
                }

                private void notifyFailure(MusicInfo downloadParcel, int position, String tag, String reason, String logTag) {
                    // Shared by onError and onCancel: it resets the state to not downloaded and
                    // the progress to 0, then tells DownLoadAllController whether the failure
                    // happened while the network was up.
                    downloadParcel.setState(MusicState.Companion.getStateDownNon());
                    downloadParcel.progress = 0;
                    PLog.logInfo("FMMusicDownloadService",
                            MessageFormatUtil.newStringBuilderOf(logTag, ":").append(downloadParcel.song_name).append(", ").append(reason).toString());
                    boolean isConnected = NetworkUtils.isConnected();
                    if (isConnected) {
                        DownLoadAllController.downLoadFinish(downloadParcel);
                    } else {
                        DownLoadAllController.downLoadError();
                    }

                    // Serializes the stock update, the event and the repository write among
                    // failure reports on this service instance.
                    synchronized (FMMusicDownloadService.this) {
                        MusicStock.updateMusicInfo(downloadParcel);
                        EventBus.getDefault().post(new FMEvent.FMDownLoadEvent(downloadParcel, position, tag));
                        updateSongState(FMMusicDownloadService.this, downloadParcel);
                    }
                }
            }, position);
        }

        // Not sticky, so the system does not recreate the service after killing it unless new
        // start intents are pending.
        return START_NOT_STICKY;
    }


    public static void updateSongState(FMMusicDownloadService fmMusicDownloadService, MusicInfo download) {
        // Persists the current state and progress keyed by the logged-in user id and music_id, and
        // is skipped when the repository is null.
        if (fmMusicDownloadService.songRepository != null) {
            GlobalUserState mGlobalUserState = GlobalUserState.INSTANCE;
            fmMusicDownloadService.songRepository.upDateSongCreate(download.state, download.progress, mGlobalUserState.getUserId(), download.music_id);
        }
    }
}
