/*
 * LiveData observer for the disco view that casts each change to the type its kind expects and
 * passes it, with the view, to a static handler.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.voice.dj.VoiceMainDiscoViewNew;
import cybemex.project.voice.dj.model.DiscoMusicSocketResult;

public final class VoiceDiscoObserver implements Observer {
    public final int kind;
    public final VoiceMainDiscoViewNew view;

    public VoiceDiscoObserver(VoiceMainDiscoViewNew view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void onChanged(Object obj) {
        // Kind 0 expects ClientActionRoomGameState, kind 1 expects DiscoMusicSocketResult.Docs,
        // and any other kind expects a List; observing data of another type throws
        // ClassCastException.
        switch (this.kind) {
            case 0:
                VoiceMainDiscoViewNew.onRoomGameStateChanged(view, (ClientActionRoomGameState) obj);
                return;
            case 1:
                VoiceMainDiscoViewNew.onCurrentlyPlayingChanged(view, (DiscoMusicSocketResult.Docs) obj);
                return;
            default:
                VoiceMainDiscoViewNew.updateSidebarButtons(view, (List) obj);
                return;
        }
    }
}
