/*
 * Downloads one song per start request and reports each stage on the default EventBus. The intent
 * carries a MusicDataEntity under "downloadParcel" and a list position under "POSITION". If the
 * file already exists locally, the record is marked finished, stored and announced at once.
 * Otherwise MusicDownLoader reports waiting, started, progress, success or failure to a callback,
 * which updates the entity's state and posts an event each time. A successful save inserts the
 * record and a failure deletes it. Each path that ends a request calls stopSelf(startId). The DAO
 * helper is taken lazily from MainApplication.instance.
 */
package cybemex.project.music.musiccompany.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.R;
import com.garteria.FileToolKit;
import com.garteria.ToastToolKit;

import java.io.File;

import cybemex.project.MainApplication;
import cybemex.project.common.db.MusicDataEntityDaoHelper;
import cybemex.project.music.daoentity.MusicDataEntity;
import cybemex.project.music.musiccompany.concrete.MusicDownLoader;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.music.musiccompany.event.MusicEvent;

import org.greenrobot.eventbus.EventBus;

public class MusicDownloadService extends Service {
    public static final int DEFAULT_ID=0;
    /**
     * Stays null if MainApplication.instance was null; onStartCommand then skips the download and
     * stops.
     */
    public MusicDataEntityDaoHelper musicDataDaoHelper;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and runs only through startService.
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        if (musicDataDaoHelper == null) {
            MainApplication application = MainApplication.instance;
            if (application != null) {
                musicDataDaoHelper = application.getMusicDataEntityHelper();
            }
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Checked again here because onCreate may have run before the application instance
        // existed.
        if (musicDataDaoHelper == null) {
            MainApplication application = MainApplication.instance;
            if (application != null) {
                musicDataDaoHelper = application.getMusicDataEntityHelper();
            }
        }
        if (intent != null && musicDataDaoHelper != null) {
            MusicDataEntity parcelableExtra = intent.getParcelableExtra("downloadParcel");
            // Defaults to -1 when the extra is absent; the value is passed unchanged into every
            // event.
            int position = intent.getIntExtra("POSITION", -1);
            if (parcelableExtra != null) {
                //本地已有文件就不要再次下载
                File file = FileToolKit.loadMusicFile(parcelableExtra.getPlay_url());
                if (file != null && file.exists()) {
                    parcelableExtra.setState(MusicState.Companion.getStateDownFinish());
                    musicDataDaoHelper.insert(parcelableExtra);
                    postDownloadEvent(new MusicEvent.MusicDownLoadEvent(parcelableExtra, position));
                    // stopSelf(startId) stops the service only if startId is the latest start
                    // request, so newer downloads already queued keep it running.
                    stopSelf(startId);
                    return super.onStartCommand(intent, flags, startId);
                }

                // onStartCommand returns right after this call. Stopping is left to onSuccess or
                // onFailure, which carry the same startId.
                MusicDownLoader.download(parcelableExtra.getPlay_url(), new MusicDownLoader.MusicDownLoadCallback() {
                    @Override
                    public void onWaiting() {
                        parcelableExtra.setState(MusicState.Companion.getStateDownWait());
                        postDownloadEvent(new MusicEvent.MusicDownLoadEvent(parcelableExtra, position));
                    }

                    @Override
                    public void onStart() {
                        parcelableExtra.setState(MusicState.Companion.getStateDownIng());
                        postDownloadEvent(new MusicEvent.MusicDownLoadEvent(parcelableExtra, position));
                    }

                    @Override
                    public void onSuccess(byte[] bytes) {
                        //保存下载的mp3文件
                        if (FileToolKit.saveMp3Bytes(parcelableExtra.getPlay_url(), bytes)) {
                            parcelableExtra.setState(MusicState.Companion.getStateDownFinish());
                            musicDataDaoHelper.insert(parcelableExtra);
                        } else {
                            parcelableExtra.setState(MusicState.Companion.getStateDownNon());
                            ToastToolKit.showRes(R.string.string_memory_not_enough);
                        }
                        postDownloadEvent(new MusicEvent.MusicDownLoadEvent(parcelableExtra, position));
                        MusicDownloadService.this.stopSelf(startId);
                    }

                    @Override
                    public void onFailure(String message) {
                        parcelableExtra.setState(MusicState.Companion.getStateDownFailed());
                        // The record is deleted on failure so the store does not keep an entry
                        // without a file.
                        musicDataDaoHelper.delete(parcelableExtra);
                        postDownloadEvent(new MusicEvent.MusicDownLoadEvent(parcelableExtra, position));
                        MusicDownloadService.this.stopSelf(startId);
                    }

                    @Override
                    public void onProgress(int progress, int position) {
                        // Only progress changes here; the state set in onStart is kept.
                        parcelableExtra.setProgress(progress);
                        postDownloadEvent(new MusicEvent.MusicDownLoadEvent(parcelableExtra, position));
                    }
                }, position);
                return super.onStartCommand(intent, flags, startId);
            }
        }
        // Nothing to download (e.g. a sticky restart with a null intent): stop again.
        stopSelf(startId);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Static, so other code can post the same event type without a service instance.
     */
    public static void postDownloadEvent(MusicEvent.MusicDownLoadEvent event) {
        EventBus.getDefault().post(event);
    }

    @Override
    public final void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        // The no-argument stopSelf stops the whole service, regardless of other start requests
        // still pending.
        stopSelf();
    }


}
