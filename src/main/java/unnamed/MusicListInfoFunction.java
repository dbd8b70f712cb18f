/*
 * Kotlin Function0 whose invoke performs one of four actions on a music list activity, picked by
 * kind: fetch the list view model, open the options sheet, re-rank downloaded songs into the play
 * queue, or start downloading all songs after network checks. Kind 0 returns the view model and
 * every other branch returns Unit. Several branches post true to the view model's
 * editResultLiveData.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import com.garteria.ToastToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.UserMonitor;
import cybemex.project.common.db.MusicInfoDaoHelper;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IMusicPlayContext;
import cybemex.project.common.engine.gme.IMusicPlayer;
import cybemex.project.common.utils.NetworkUtils;
import cybemex.project.music.MusicStock;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.musiccompany.concrete.MusicState;
import cybemex.project.voice.dialog.TipsDialog;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import org.greenrobot.eventbus.EventBus;

public final  class MusicListInfoFunction implements kotlin.jvm.functions.Function0 {public final int kind;public final cybemex.project.music.activity.MusicListInfoActivity activity;public MusicListInfoFunction(cybemex.project.music.activity.MusicListInfoActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        int index = 0;
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        cybemex.project.music.activity.MusicListInfoActivity activity = this.activity;
        switch (kind) {
        case 0:
            kind = cybemex.project.music.activity.MusicListInfoActivity.DEFAULT_FLAG;
            // A ViewModelProvider scoped to the activity returns the same MusicListViewModel
            // instance on repeated calls while the activity lives.
            return (cybemex.project.music.viewmodel.MusicListViewModel)(new ViewModelProvider(activity)).get(cybemex.project.music.viewmodel.MusicListViewModel.class);
        case 1:
            kind = cybemex.project.music.activity.MusicListInfoActivity.DEFAULT_FLAG;
            cybemex.project.music.dialog.MusicOptBottomDialog dialog = new cybemex.project.music.dialog.MusicOptBottomDialog(activity);
            // The dialog is stored on the activity before it is shown, so the activity holds the
            // current sheet; a new one is built on every call.
            activity.optionDialog = dialog;
            dialog.initOptions(activity.getViewModel().optActions);
            if (!dialog.isShowing()) {
                dialog.show();
            }
            break;
        case 2:
            // While notDownloading is set, the user is told to download first and nothing is
            // re-ranked or posted.
            if (activity.notDownloading) {
                ToastToolKit.showRes(com.R.string.str_music_download_first);
            } else {
                MusicStock stock = MusicStock.INSTANCE;
                List songs = (List)activity.getViewModel().songListLiveData.getValue();
                ArrayList<MusicInfo> downloaded;
                // A null live data value leaves downloaded null, which skips the whole re-rank
                // block but still posts the edit result below.
                if (songs != null) {
                    downloaded = new ArrayList<>();
                    // keep songs that are downloaded, ranked or already playable
                    for (Object item : songs) {
                        MusicInfo info = (MusicInfo)item;
                        if (info.state == MusicState.Companion.getStateDownFinish() || info.state == MusicState.Companion.getStateDownRanked() || info.state >= MusicState.Companion.getStatePlayNon()) {
                            downloaded.add(info);
                        }
                    }
                } else {
                    downloaded = null;
                }

                stock = MusicStock.INSTANCE;
                List pendingSongs = MusicStock.INSTANCE.getMusicList();
                if (downloaded != null) {
                    try {
                        // Every song currently in the shared queue is first written back to the
                        // finished-download state in the database, and then the queue is cleared,
                        // so songs dropped from the new ranking leave the ranked state.
                        for (MusicInfo info : (List<MusicInfo>)pendingSongs) {
                            MusicInfoDaoHelper helper = MusicStock.INSTANCE.getDaoHelper();
                            if (helper != null) {
                                helper.update(info.obtainOnlyId(), info.getId(), MusicState.Companion.getStateDownFinish());
                            }
                        }

                        pendingSongs.clear();
                        // Playback is stopped in the FM room player and the voice room player, for
                        // each mode that applies, before the queue is rebuilt.
                        if (UserMonitor.isFm()) {
                            IMusicPlayContext playContext = ContextHelper.Companion.getFMRoomContext();
                            if (playContext != null) {
                                IMusicPlayer fmPlayer = playContext.getMusicPlayer();
                                if (fmPlayer != null) {
                                    fmPlayer.stop(false);
                                }
                            }
                        }

                        if (UserMonitor.isAudio()) {
                            IMusicPlayer audioPlayer = VoiceRoomDataSourceManager.getInstance().getMusicPlayContext().getMusicPlayer();
                            if (audioPlayer != null) {
                                audioPlayer.stop(false);
                            }
                        }

                        // Each kept song is marked ranked, appended to the queue in list order,
                        // persisted, and announced with a per-song event carrying -100; for three
                        // kept songs that is three song events followed by one summary event with
                        // null and 3.
                        int size = downloaded.size();
                        while (index < size) {
                            MusicInfo info = downloaded.get(index);
                            index++;
                            info.state = MusicState.Companion.getStateDownRanked();
                            pendingSongs.add(info);
                            MusicInfoDaoHelper helper = MusicStock.INSTANCE.getDaoHelper();
                            if (helper != null) {
                                helper.update(info.obtainOnlyId(), info.getId(), info.state);
                            }

                            EventBus.getDefault().post(new cybemex.project.fmroom.event.FMEvent.FMDownLoadEvent(info, -100, "RANK_ALL"));
                        }

                        EventBus.getDefault().post(new cybemex.project.fmroom.event.FMEvent.FMDownLoadEvent(null, downloaded.size(), "RANK_ALL"));
                        // Random play indexes are rebuilt once the queue holds its new contents.
                        stock.refillRandomIndexes();
                    } catch (Throwable error) {
                        error.printStackTrace();
                    }
                }

                activity.getViewModel().editResultLiveData.postValue(true);
            }
            break;
        default:
            kind = cybemex.project.music.activity.MusicListInfoActivity.DEFAULT_FLAG;
            // With no connection only a toast is shown; otherwise the edit result is posted before
            // the download choice.
            if (!NetworkUtils.isConnected()) {
                ToastToolKit.showSafe(activity.getString(com.R.string.str_network_not_connect));
            } else {
                activity.getViewModel().editResultLiveData.postValue(true);
                // On mobile data the user confirms through a tips dialog whose confirm runs a kind
                // 0 dispatch task and whose cancel uses a kind 7 dismiss listener; on other
                // networks downloadAll starts at once.
                if (NetworkUtils.isMobileData()) {
                    TipsDialog tipsDialog = new TipsDialog(activity);
                    tipsDialog.setTitles(com.R.string.dialog_hint).setTips(activity.getString(com.R.string.str_mobile_network_download_tips)).setConfirm(com.R.string.confirm, new DispatchRunnable20(0, activity, tipsDialog)).setCancel(com.R.string.str_cancel, new DialogDismissListener(tipsDialog, 7)).show();
                } else {
                    activity.downloadAll();
                }
            }
        }

        return unit;
    }
}
