/*
 * Adapts an Action callback so that each object it receives is passed, cast to an audio server
 * event, to a static handler on VoiceRoomDataSourceManager$4 along with the two stored strings.
 */
package cybemex.project.voice.manager.datamanager;

import com.mirezo.action.Action;

import cybemex.project.common.event.ServerEvent;

public final class ArgPairAction implements Action {
    public final VoiceRoomDataSourceManager$4 action;
    public final String first;
    public final String second;

    public ArgPairAction(VoiceRoomDataSourceManager$4 action, String first, String second) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void func(Object obj) {
        // The cast throws ClassCastException if anything other than an AudioServerEvent is
        // delivered.
        VoiceRoomDataSourceManager$4.handleAudioServerEvent(this.first, this.second, (ServerEvent.AudioServerEvent) obj, this.action);
    }
}
