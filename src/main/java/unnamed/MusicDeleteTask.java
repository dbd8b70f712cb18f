/*
 * Removes a song and then closes its confirmation dialog. Both constructors take the same three
 * objects, in opposite order, and the order sets mode 0 or 1. Mode 0 asks the adapter's view model
 * to delete the song from the current play list and observes the result with the fragment as
 * lifecycle owner. Mode 1 deletes the downloaded song, posts an FMDownLoadEvent tagged "DELETE" on
 * the default EventBus, and hands repository work to a worker.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.garteria.ThreadToolKit;

import kotlin.Lazy;
import kotlin.collections.CollectionsKt;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.music.adapter.MusicAdapterItemHelper;
import cybemex.project.music.adapter.MusicListAdapter;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.entity.MusicListInfo;
import cybemex.project.music.fragment.MusicListInfoFragment;
import cybemex.project.music.repository.SongRepository;
import cybemex.project.music.viewmodel.MusicListViewModel;
import cybemex.project.voice.dialog.TipsDialog;

import org.greenrobot.eventbus.EventBus;

// This class implements a Runnable interface.
public final class MusicDeleteTask implements Runnable {
    /** Selects the branch run by run(). */
    public final int mode;
    public final MusicListAdapter adapter;
    public final TipsDialog dialog;
    public final MusicInfo musicInfo;
    /**
     * The order (adapter, dialog, musicInfo) gives mode 0; swapping the arguments changes which
     * branch run() takes.
     */
    public MusicDeleteTask(MusicListAdapter adapter, TipsDialog dialog, MusicInfo musicInfo) {
        mode = 0;
        this.adapter = adapter;
        this.dialog = dialog;
        this.musicInfo = musicInfo;
    }
    /**
     * The order (musicInfo, dialog, adapter) gives mode 1.
     */
    public MusicDeleteTask(MusicInfo musicInfo, TipsDialog dialog, MusicListAdapter adapter) {
        mode = 1;
        this.musicInfo = musicInfo;
        this.dialog = dialog;
        this.adapter = adapter;
    }
    
    @Override // Runnable
    public final void run() {
        int mode = this.mode;
        MusicListAdapter adapter = this.adapter;
        SafeDialog dialog = this.dialog;
        MusicInfo musicInfo = this.musicInfo;
        switch(mode) {
            case 0:
                {
                    // remove the song from the current play list
                    MusicListInfoFragment fragment = adapter.fragment;
                    // With no fragment or no view model, no delete request is made, but the dialog
                    // is still dismissed afterwards.
                    if (fragment != null) {
                        MusicListViewModel viewModel = adapter.viewModel;
                        if (viewModel != null) {
                            MusicListInfo listInfo;
                            int id;
                            LiveData musicLiveData = viewModel.musicListInfoLiveData;
                            if (musicLiveData != null) {
                                listInfo = (MusicListInfo) musicLiveData.getValue();
                                // The play-list id falls back to 0 when the live data or its value
                                // is missing, and the request is still sent with that id.
                                id = listInfo != null ? listInfo.getPlist_id() : 0;
                            } else
                                id = 0;
                            // Each list holds exactly one element taken from the same MusicInfo,
                            // so the id lists stay aligned by index.
                            LiveData deleteLiveData = viewModel.deleteMusicFromList(id, CollectionsKt.listOf(musicInfo.t_id), CollectionsKt.listOf(musicInfo.song_id), CollectionsKt.listOf(musicInfo.music_id), CollectionsKt.listOf(musicInfo));
                            // The result is observed with the fragment as lifecycle owner, which
                            // ties the observer to the fragment's lifetime; 5 selects the
                            // RoomStateObserver's behaviour.
                            deleteLiveData.observe(fragment, new RoomStateObserver(5));
                        }
                    }
                }
                dialog.dismiss();
                break;
            default:
                // remove the downloaded song and notify listeners
                Lazy lazyInstance = MusicAdapterItemHelper.daoHelperLazy;
                MusicAdapterItemHelper.Companion.deleteMusic(musicInfo);
                FMEvent.FMDownLoadEvent event = new FMEvent.FMDownLoadEvent();
                // Subscribers to FMDownLoadEvent tell this deletion apart by the "DELETE" tag.
                event.tag = "DELETE";
                EventBus.getDefault().post(event);
                // The dialog is closed before the repository work is scheduled.
                dialog.dismiss();
                SongRepository repository = adapter.songRepository;
                // Repository work goes through ThreadToolKit.runOnWorker and is skipped when no
                // repository is set.
                if (repository != null)
                    ThreadToolKit.runOnWorker(new DispatchRunnable19(28, repository, musicInfo));
        }
    }
}
