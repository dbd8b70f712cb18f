/*
 * Dispatches a received socket message to one method of the socket message handler. The mode set
 * at construction selects the method, across room PK, song booking and singing, seats, lobby
 * games, pairing, room settings and friend requests. Any mode outside 0 to 28 goes to the
 * multi-join handler. Each branch casts the incoming object to VoiceMessageBean, so a value of
 * another type throws ClassCastException.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;

public final class SocketMessageAction3 implements Action {

    // Selects which handler method receives the message.
    public final int mode;

    /**
     * Declared with an abstract type, so which implementation runs for each handle call depends on
     * the instance passed in.
     */
    public final AbstractSocketMessageHandler handler;

    @Override
    public final void func(Object obj) {
        switch (this.mode) {
            // For example, an action built with mode 11 sends its message to handleRoomPKStart,
            // and mode 22 sends it to handleRoomPKUpdate. Mode 29 or -1 reaches handleMultiJoin.
            case 0: {
                this.handler.handleRoomPKAnswer((VoiceMessageBean) obj);
                break;
            }
            case 1: {
                this.handler.handleUpdatePlManager((VoiceMessageBean) obj);
                break;
            }
            case 2: {
                this.handler.handleBookSong((VoiceMessageBean) obj);
                break;
            }
            // Modes 3 and 4 call the sing start and stop handlers, which are separate from modes
            // 20 and 21, the song start and stop handlers.
            case 3: {
                this.handler.handleStartSing((VoiceMessageBean) obj);
                break;
            }
            case 4: {
                this.handler.handleStopSing((VoiceMessageBean) obj);
                break;
            }
            case 5: {
                this.handler.handlePeakSong((VoiceMessageBean) obj);
                break;
            }
            // Modes 2, 5, 6 and 13 cover the song-list messages: book, peak, remove and update.
            case 6: {
                this.handler.handleRemoveSong((VoiceMessageBean) obj);
                break;
            }
            case 7: {
                this.handler.handleAuthorizeSing((VoiceMessageBean) obj);
                break;
            }
            case 8: {
                this.handler.handlePrepareSing((VoiceMessageBean) obj);
                break;
            }
            case 9: {
                this.handler.handleConfirmSing((VoiceMessageBean) obj);
                break;
            }
            case 10: {
                this.handler.handleInviteChorusSong((VoiceMessageBean) obj);
                break;
            }
            case 11: {
                this.handler.handleRoomPKStart((VoiceMessageBean) obj);
                break;
            }
            case 12: {
                this.handler.handleDownSeat((VoiceMessageBean) obj);
                break;
            }
            case 13: {
                this.handler.handleUpdateSongSong((VoiceMessageBean) obj);
                break;
            }
            case 14: {
                this.handler.handleUpdateLargeChorusUsers((VoiceMessageBean) obj);
                break;
            }
            // Modes 15 to 17 cover lobby game invites, lobby game acceptance and the mini game
            // server message.
            case 15: {
                this.handler.handleLobbyInviteGame((VoiceMessageBean) obj);
                break;
            }
            case 16: {
                this.handler.handleLobbyAcceptGame((VoiceMessageBean) obj);
                break;
            }
            case 17: {
                this.handler.handleMiniGameServer((VoiceMessageBean) obj);
                break;
            }
            // Modes 18 and 19 are the leave-pair and return-pair messages.
            case 18: {
                this.handler.handleLeavePair((VoiceMessageBean) obj);
                break;
            }
            case 19: {
                this.handler.handleReturnPair((VoiceMessageBean) obj);
                break;
            }
            case 20: {
                this.handler.handleStartSong((VoiceMessageBean) obj);
                break;
            }
            case 21: {
                this.handler.handleStopSong((VoiceMessageBean) obj);
                break;
            }
            case 22: {
                this.handler.handleRoomPKUpdate((VoiceMessageBean) obj);
                break;
            }
            // Modes 23 to 27 cover room-level changes: restore, owner, master, title and password.
            case 23: {
                this.handler.handleRestoreRoom((VoiceMessageBean) obj);
                break;
            }
            case 24: {
                this.handler.handleChangeRoomOwner((VoiceMessageBean) obj);
                break;
            }
            case 25: {
                this.handler.handleUpdateMaster((VoiceMessageBean) obj);
                break;
            }
            case 26: {
                this.handler.handleUpdateTitle((VoiceMessageBean) obj);
                break;
            }
            case 27: {
                this.handler.handleChangePassword((VoiceMessageBean) obj);
                break;
            }
            case 28: {
                this.handler.handleAddFriend((VoiceMessageBean) obj);
                break;
            }
            // Reached by every value not listed above, including mode 29 and negative modes.
            default: {
                this.handler.handleMultiJoin((VoiceMessageBean) obj);
            }
        }
    }

    public SocketMessageAction3(AbstractSocketMessageHandler abstractSocketMessageHandler, int n) {
        this.mode = n;
        this.handler = abstractSocketMessageHandler;
    }
}
