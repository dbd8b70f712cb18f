/*
 * Handles socket and exhibition events for one SpyRoomActivity, with kind fixed per registration
 * and the event cast to that kind's type. On a failed reconnect it shuts the room's audio socket
 * down. Audio, gift, souvenir, card and error events are wrapped in MultiTaskRunnable4 with their
 * own sub-kinds: the audio event runs through Utils.runSafely, the rest on the UI thread. Gift and
 * card wrapper events become a gift chat message sent through RoomSocketEngineHelper.
 */
package unnamed;

import cn.sytarex.orbit.OrbitError;

import com.R;
import com.mirezo.action.Action;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.exhibition.card.CardEvent;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.spyroom.SpyRoomActivity;
import cybemex.project.spyroom.SpyRoomContext;
import cybemex.project.spyroom.data.SpyRoomDataSource;
import cybemex.project.spyroom.manager.SpyRoomAudioSocketManager;
import cybemex.project.spyroom.model.SpyRoomPlayer;

/**
 * 谁是卧底房Socket等事件回调
 */
public final class SpyRoomEventAction implements Action {

    /**
     * 0 reconnect failed, 1 audio server event, 2 gift, 3 souvenir, 4 card, 5 OrbitError, 6 gift
     * wrapper; any other value is taken as a card wrapper event.
     */
    public final int kind;

    public final SpyRoomActivity activity;

    public SpyRoomEventAction(SpyRoomActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void func(Object param) {
        switch (kind) {
            case 0:
                SocketEvent.ReConnectedFailedEvent reconnectFailedEvent = (SocketEvent.ReConnectedFailedEvent) param;
                // Nothing is shut down for an activity that is already finishing.
                if (!activity.isFinishing()) {
                    SpyRoomAudioSocketManager.INSTANCE.shutDown(new SpyRoomQuitRunnable(activity, 1));
                }
                return;
            case 1:
                ServerEvent.AudioServerEvent audioEvent = (ServerEvent.AudioServerEvent) param;
                // Unlike cases 2 to 5, this is not moved to the UI thread. Sub-kind 2 is the audio
                // handler; the others use 4 gift, 5 souvenir, 6 card and 3 error.
                Utils.runSafely(new MultiTaskRunnable4(2, audioEvent, activity));
                return;
            case 2:
                SocketEvent.SocketSendGiftEvent giftEvent = (SocketEvent.SocketSendGiftEvent) param;
                activity.runOnUiThreadSafely(new MultiTaskRunnable4(4, giftEvent, activity));
                return;
            case 3:
                SocketEvent.SocketSendSouvenirEvent souvenirEvent = (SocketEvent.SocketSendSouvenirEvent) param;
                activity.runOnUiThreadSafely(new MultiTaskRunnable4(5, souvenirEvent, activity));
                return;
            case 4:
                SocketEvent.SocketSendCardEvent cardEvent = (SocketEvent.SocketSendCardEvent) param;
                activity.runOnUiThreadSafely(new MultiTaskRunnable4(6, cardEvent, activity));
                return;
            case 5:
                OrbitError orbitError = (OrbitError) param;
                activity.runOnUiThreadSafely(new MultiTaskRunnable4(3, orbitError, activity));
                return;
            case 6:
                GiftEvent.GiftForGameWrapperEvent giftWrapperEvent = (GiftEvent.GiftForGameWrapperEvent) param;
                giftWrapperEvent.getExhibitionPackage();
                String name = null;
                // The sender name is the user at position 0. It stays null when the room context,
                // the data source or that player is missing, and null is passed to the message
                // format as is.
                SpyRoomContext roomContext = activity.roomContext;
                SpyRoomDataSource dataSource = roomContext != null ? roomContext.getDatasource() : null;
                SpyRoomPlayer player = dataSource != null ? dataSource.findUserByPosition(0) : null;
                if (player != null) {
                    name = player.getUserName();
                }
                // The message text is filled with the sender name and the gift's display name
                // looked up by gift id.
                String formatMsg = MessageUtils.getString(R.string.str_send_gift_msg, name, EffectsManager.GetGiftNameByType(giftWrapperEvent.getGift().getId()));
                giftWrapperEvent.getExhibitionPackage();
                giftWrapperEvent.getExhibitionPackage();
                // The gift id and its value, as a string, go with the chat message.
                RoomSocketEngineHelper.sendGiftChatMessage(formatMsg, 0, 0, giftWrapperEvent.getGift().getId(), String.valueOf(giftWrapperEvent.getGift().value));
                return;
            default:
                CardEvent.CardForGameWrapperEvent cardWrapperEvent = (CardEvent.CardForGameWrapperEvent) param;
                cardWrapperEvent.getExhibitionPackage();
                String name2 = null;
                SpyRoomContext roomContext2 = activity.roomContext;
                SpyRoomDataSource dataSource2 = roomContext2 != null ? roomContext2.getDatasource() : null;
                SpyRoomPlayer player2 = dataSource2 != null ? dataSource2.findUserByPosition(0) : null;
                if (player2 != null) {
                    name2 = player2.getUserName();
                }
                String formatMsg2 = MessageUtils.getString(R.string.str_send_gift_msg, name2, EffectsManager.GetCardNameByType(cardWrapperEvent.getCard().getId()));
                cardWrapperEvent.getExhibitionPackage();
                cardWrapperEvent.getExhibitionPackage();
                // Unlike the gift branch, the last argument here is the card count, not a value.
                RoomSocketEngineHelper.sendGiftChatMessage(formatMsg2, 0, 0, cardWrapperEvent.getCard().getId(), String.valueOf(cardWrapperEvent.getCard().count));
        }
    }
}
