/*
 * Started (not bound) service that downloads one song. It reads a parcelable MusicDataEntity and a
 * list position from the start Intent, then hands the entity's play_url to MusicDownLoader. Every
 * downloader callback mutates that same entity's state or progress and posts it in a
 * DownloadStateEvent on the default EventBus, so subscribers always receive the one shared,
 * updated object. On success the bytes are saved through FileHelper, and only a successful save
 * inserts the entity through the DAO. A download error deletes the entity's record.
 */
package cybemex.project.voice.musiccompany.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.AppResources;
import com.garteria.FileHelper;
import com.garteria.ToastToolKit;

import cybemex.project.MainApplication;
import cybemex.project.common.db.MusicDataEntityDaoHelper;
import cybemex.project.common.db.entity.MusicDataEntity;
import cybemex.project.voice.musiccompany.concrete.MusicCompanyState;
import cybemex.project.voice.musiccompany.concrete.MusicDownLoader;
import cybemex.project.voice.musiccompany.event.MusicEvent;

import org.greenrobot.eventbus.EventBus;

public class MusicDownloadService extends Service {
    private static final String logTag = MusicDownloadService.class.getSimpleName();

    public static final String downloadParcelKey = "downloadParcel";
    public static final String positionKey = "POSITION";

    /**
     * Fetched from the application singleton in the constructor, so MainApplication must be
     * initialised before the system creates this service.
     */
    public MusicDataEntityDaoHelper musicDataDaoHelper;

    public MusicDownloadService() {
        musicDataDaoHelper = MainApplication.getInstance().getMusicDataEntityDaoHelper();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service can only be driven through startService
        // Intents.
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // The intent can be null when the system restarts the service, so nothing is read in that
        // case.
        if (intent != null) {
            final MusicDataEntity dataEntity = intent.getParcelableExtra(downloadParcelKey);
            // Falls back to -1 when no position extra is present. The value is passed unchanged to
            // the downloader and to the state events.
            final int position = intent.getIntExtra(positionKey, -1);
            if (dataEntity != null) {
                downloadSong(dataEntity, position);
            }
        }
        // The return value, and with it the restart behaviour, is left to the base class.
        return super.onStartCommand(intent, flags, startId);
    }

    private void downloadSong(final MusicDataEntity dataEntity, final int position) {
        MusicDownLoader.download(dataEntity.getPlay_url(), new MusicDownLoader.DownloadCallback() {
            @Override
            public void onStart() {
                dataEntity.setState(MusicCompanyState.StateDefaults.started());
                postEvent(new MusicEvent.DownloadStateEvent(dataEntity, position));
            }

            @Override
            public void onWaiting() {
                dataEntity.setState(MusicCompanyState.StateDefaults.waiting());
                postEvent(new MusicEvent.DownloadStateEvent(dataEntity, position));
            }

            @Override
            public void onFinish() {
                dataEntity.setState(MusicCompanyState.StateDefaults.finished());
                postEvent(new MusicEvent.DownloadStateEvent(dataEntity, position));
            }

            @Override
            public void onSuccess(byte[] bytes) {
                // The file is saved under the play URL. A false result is treated as lack of
                // storage.
                if(FileHelper.saveFile(dataEntity.getPlay_url(),bytes)){
                    dataEntity.setState(MusicCompanyState.StateDefaults.downloaded());
                    // The entity is recorded only after its file is on disk.
                    musicDataDaoHelper.insert(dataEntity);
                }else{
                    //内存空间不足
                    dataEntity.setState(MusicCompanyState.StateDefaults.notDownloaded());
                    ToastToolKit.showRes(AppResources.StringRes.string_memory_not_enough);
                }
                postEvent(new MusicEvent.DownloadStateEvent(dataEntity, position));
            }

            @Override
            public void onError(String msg) {
                dataEntity.setState(MusicCompanyState.StateDefaults.failed());
                // The stored record is removed on error, so no DAO entry remains for a song whose
                // download failed.
                musicDataDaoHelper.delete(dataEntity);
                postEvent(new MusicEvent.DownloadStateEvent(dataEntity, position));
            }

            @Override
            public void onProgress(int progress, int total) {
                // Progress is written onto the shared entity before posting, so subscribers read
                // it from the entity itself.
                dataEntity.setProgress(progress);
                postEvent(new MusicEvent.DownloadStateEvent(dataEntity, total));
            }
        }, position);
    }

    /**
     * Posts to the default EventBus. The thread each subscriber runs on is decided by that
     * subscriber's own thread mode.
     */
    private void postEvent(MusicEvent.DownloadStateEvent event) {
        EventBus.getDefault().post(event);
    }
}
