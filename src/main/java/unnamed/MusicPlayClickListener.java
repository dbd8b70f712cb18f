/*
 * Resumes or pauses a music player on click. When the player reports success, the code updates the
 * stored music state and posts a download event on the default EventBus.
 */
package unnamed;

import android.view.View;

import cybemex.project.common.engine.gme.IMusicPlayer;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.music.MusicStock;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.music.musiccompany.concrete.MusicState;

import org.greenrobot.eventbus.EventBus;

public final class MusicPlayClickListener implements View.OnClickListener {
    public final int type;
    public final IMusicPlayer player;
    public final MusicInfo music;

    public MusicPlayClickListener(IMusicPlayer player, MusicInfo music, int type) {
        this.type = type;
        this.player = player;
        this.music = music;
    }

    @Override
    public final void onClick(View view) {
        MusicInfo music = this.music;
        IMusicPlayer player = this.player;
        switch (this.type) {
            case 0:
                // The state is changed, saved and broadcast only when resume returns true; a null
                // player or a false result leaves everything untouched. The -1 and the status text
                // go into the posted event unchanged.
                if (player != null && player.resume()) {
                    music.state = MusicState.Companion.playingState();
                    MusicStock.updateMusicInfo(music);
                    EventBus.getDefault().post(new FMEvent.FMDownLoadEvent(music, -1, "PALYING"));
                }
                return;
            default:
                // Every type other than 0 pauses, mirroring the resume branch with the paused
                // state and the PAUSE text.
                if (player != null && player.pause()) {
                    music.state = MusicState.Companion.getStatePlayPause();
                    MusicStock.updateMusicInfo(music);
                    EventBus.getDefault().post(new FMEvent.FMDownLoadEvent(music, -1, "PAUSE"));
                }
                return;
        }
    }
}
