/*
 * Runs music downloads started by intent. onStartCommand reads the MusicInfo, the list position
 * and the event tag, then passes the play URL to FMDownLoader. At each step the listener updates
 * the track's state or progress, pushes the track into FMRoomHolder's call queue and posts an
 * FMDownLoadEvent on the default EventBus. On success the bytes are saved to a file keyed by the
 * play URL, and the track is inserted into the music database.
 */
package cybemex.project.fmroom.music;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.garteria.FileHelper;
import com.garteria.ToastToolKit;
import com.AppResources;

import cybemex.project.MainApplication;
import cybemex.project.common.db.MusicInfoDaoHelper;
import cybemex.project.common.db.entity.MusicInfo;
import cybemex.project.fmroom.FMRoomHolder;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.voice.musiccompany.concrete.MusicCompanyState;

import org.greenrobot.eventbus.EventBus;

public class FMDownloadService extends Service {
    public static final String EXTRA_DOWNLOAD_PARCEL = "fm_downloadParcel";
    public static final String EXTRA_POSITION = "FM_POSITION";
    public static final String EXTRA_EVENT_TAG = "FM_EVENT_TAG";

    private static final String TAG = "FMDownloadService";
    /**
     * DAO helper fetched from the application when the service is constructed; used to store
     * tracks whose download was saved.
     */
    public MusicInfoDaoHelper musicInfoDaoHelper = MainApplication.getInstance().getMusicInfoDaoHelper();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing MusicInfo starts nothing; a missing position defaults to -1.
        if (null != intent) {
            MusicInfo downloadParcel = (MusicInfo) intent.getSerializableExtra(EXTRA_DOWNLOAD_PARCEL);
            int position = intent.getIntExtra(EXTRA_POSITION, -1);
            String eventTag = intent.getStringExtra(EXTRA_EVENT_TAG);
            if (null != downloadParcel) {
                startDownload(downloadParcel, position, eventTag);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients cannot bind; work arrives only through startService intents.
        return null;
    }

    private void startDownload(MusicInfo musicInfo, int position, String eventTag) {
        // The listener captures musicInfo, position and eventTag, so every callback changes and
        // reposts the same MusicInfo object.
        FMDownLoader.download(musicInfo.getPlay_url(), new FMDownLoader.DownloadListener() {
            @Override
            public void onStart() {
                musicInfo.setState(MusicCompanyState.StateDefaults.stateDownloading());
                FMRoomHolder.FMCallQueue.updateMusic(musicInfo);
                postEvent(new FMEvent.FMDownLoadEvent(musicInfo, position, eventTag));
            }

            // The position parameter shadows the outer one but carries the same value, because
            // FMDownLoader forwards the task's index.
            @Override
            public void onProgress(int progress, int position) {
                musicInfo.setProgress(progress);
                FMRoomHolder.FMCallQueue.updateMusic(musicInfo);
                postEvent(new FMEvent.FMDownLoadEvent(musicInfo, position, eventTag));
            }

            @Override
            public void onError(String error) {
                musicInfo.setState(MusicCompanyState.StateDefaults.stateNotDownloaded());
                FMRoomHolder.FMCallQueue.updateMusic(musicInfo);
                postEvent(new FMEvent.FMDownLoadEvent(musicInfo, position, eventTag));
            }

            @Override
            public void onSuccess(byte[] data) {
                // The saveFile result decides the outcome. A failed save marks the track not
                // downloaded and shows the not-enough-memory toast instead of storing the track.
                if (FileHelper.saveFile(musicInfo.getPlay_url(), data)) {
                    musicInfo.setState(MusicCompanyState.StateDefaults.stateDownloaded());
                    musicInfoDaoHelper.insert(musicInfo);
                } else {
                    musicInfo.setState(MusicCompanyState.StateDefaults.stateNotDownloaded());
                    ToastToolKit.showRes(AppResources.StringRes.string_memory_not_enough);
                }
                FMRoomHolder.FMCallQueue.updateMusic(musicInfo);
                FMRoomHolder.FMCallQueue.enqueue((Runnable) null);
                postEvent(new FMEvent.FMDownLoadEvent(musicInfo, position, eventTag));
            }

            // No state change or event is posted while a download waits for a slot; the track
            // keeps its current state until onStart.
            @Override
            public void onQueued() {

            }

            @Override
            public void onComplete() {

            }
        }, position);
    }

    private void postEvent(FMEvent.FMDownLoadEvent fmDownLoadEvent) {
        EventBus.getDefault().post(fmDownLoadEvent);
    }
}
