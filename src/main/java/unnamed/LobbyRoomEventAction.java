/*
 * Receives events delivered as an Action and applies them to a lobby room activity, with the
 * handled event type fixed by the kind given at construction. Gift, souvenir, card and exhibition
 * events are handed back to the activity through runOnUiThreadSafely, while chair requests, socket
 * reconnect failures and game socket reconnect state act on the activity directly. Each branch
 * casts obj to its expected event class, so pairing a kind with another event type throws
 * ClassCastException.
 */
package unnamed;

import com.R;
import com.mirezo.action.Action;

import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.exhibition.ExhibitionsEvent;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.lobby.LobbyRoomActivity;
import cybemex.project.voice.lobby.component.LobbyRoomUIController;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomAudioSocketManager;

public final class LobbyRoomEventAction implements Action {

    public final int kind;
    public final LobbyRoomActivity activity;

    public LobbyRoomEventAction(LobbyRoomActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void func(Object obj) {
        int kind = this.kind;
        LobbyRoomActivity activity = this.activity;
        switch (kind) {
            case 0: {
                // The codes passed to DispatchRunnable9 are 23 for gifts, 25 for souvenirs and 24
                // for cards; they do not follow kind order, so keep each code with its event.
                SocketEvent.SocketSendGiftEvent event = (SocketEvent.SocketSendGiftEvent) obj;
                activity.runOnUiThreadSafely(new DispatchRunnable9(23, activity, event));
                return;
            }
            case 1: {
                SocketEvent.SocketSendSouvenirEvent event2 = (SocketEvent.SocketSendSouvenirEvent) obj;
                activity.runOnUiThreadSafely(new DispatchRunnable9(25, activity, event2));
                return;
            }
            case 2: {
                SocketEvent.SocketSendCardEvent event3 = (SocketEvent.SocketSendCardEvent) obj;
                activity.runOnUiThreadSafely(new DispatchRunnable9(24, activity, event3));
                return;
            }
            case 3: {
                VoiceEvent.RequestToNewChairEvent event4 = (VoiceEvent.RequestToNewChairEvent) obj;
                activity.getClass();
                activity.toOnLineUsersList(true, event4.requestChairPosition);
                return;
            }
            case 4: {
                SocketEvent.ReConnectedFailedEvent event5 = (SocketEvent.ReConnectedFailedEvent) obj;
                // The flag is written before ShutDown is called, so it is already set when
                // ShutDown receives LobbyRoomTask kind 5.
                activity.initialized = true;
                VoiceRoomAudioSocketManager.getInstance().ShutDown(new LobbyRoomTask(activity, 5));
                return;
            }
            case 5: {
                VoiceEvent.GameSocketReconnectEvent event6 = (VoiceEvent.GameSocketReconnectEvent) obj;
                activity.getClass();
                if (event6.isReconnected) {
                    // Both outcomes add a grey system message keyed by the current time in
                    // milliseconds; only the text resource differs.
                    VoiceRoomDataSourceManager.getInstance().addMessage(Long.valueOf(System.currentTimeMillis()), SystemMessageItem.createSystemMessage(activity.getResources().getColor(R.color.color_9D9D9D), MessageUtils.getString(R.string.socket_reconnect)));
                    LobbyRoomUIController uiController = activity.uiController;
                    // A null uiController means only the chat message is added; when present,
                    // touch is enabled on reconnect and disabled on disconnect, in step with the
                    // connected state it is given.
                    if (uiController != null) {
                        uiController.changeGameSocketConnectedState(true);
                        activity.uiController.enableTouch();
                    }
                } else {
                    VoiceRoomDataSourceManager.getInstance().addMessage(Long.valueOf(System.currentTimeMillis()), SystemMessageItem.createSystemMessage(activity.getResources().getColor(R.color.color_9D9D9D), MessageUtils.getString(R.string.socket_disconnect)));
                    LobbyRoomUIController uiController = activity.uiController;
                    if (uiController != null) {
                        uiController.changeGameSocketConnectedState(false);
                        activity.uiController.disableTouch();
                    }
                }
                return;
            }
            default: {
                ExhibitionsEvent.ExhibitionsByGameEvent exhibitionsByGameEvent = (ExhibitionsEvent.ExhibitionsByGameEvent) obj;
                // The exhibition event's content is not read; its arrival only posts LobbyRoomTask
                // kind 3 to the activity.
                activity.runOnUiThreadSafely(new LobbyRoomTask(activity, 3));
                return;
            }
        }
    }
}
