/*
 * Observes value changes for VoiceMainViewNew2 and casts each new value according to mode. Mode 0
 * expects a room master user item, mode 1 a list for the sidebar buttons, and any other value a
 * room game state. The cast happens before dispatch. So an instance registered on a source of
 * another type throws ClassCastException on its first non-null change.
 */
package unnamed;

import androidx.lifecycle.Observer;

import java.util.List;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ClientActionRoomGameState;
import cybemex.project.voice.component.VoiceMainViewNew2;

public final class VoiceMainViewObserver implements Observer {
    public final int mode;

    public final VoiceMainViewNew2 mainView;

    public VoiceMainViewObserver(VoiceMainViewNew2 mainView, int mode) {
        this.mode = mode;
        this.mainView = mainView;
    }

    @Override
    public final void onChanged(Object object) {
        switch (mode) {
            case 0: {
                mainView.handlerRoomMasterChanged(mainView, (EnterRoomResult.EnterRoomUserItem) object);
                return;
            }
            case 1: {
                mainView.handleSidebarButtons(mainView, (List) object);
                return;
            }
            default: {
                VoiceMainViewNew2.onRoomGameStateChanged(mainView, (ClientActionRoomGameState) object);
                return;
            }
        }
    }
}
