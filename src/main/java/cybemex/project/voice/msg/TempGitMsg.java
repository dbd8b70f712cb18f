/*
 * Parses a stored temporary room message into a gift object once, at construction, reading the
 * entity's image field as JSON through GsonTurnToolKit and keeping the result in a final field.
 */
package cybemex.project.voice.msg;

import cybemex.project.common.db.entity.RoomTempMsgRecordEntity;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.tool.GsonTurnToolKit;

public class TempGitMsg {

    public final ServerActionChat.ServerActionChatGift gift;

    public TempGitMsg(RoomTempMsgRecordEntity entityMsg) {
        // The gift JSON lives in the entity's image field; whatever the parser returns is stored
        // unchecked.
        this.gift = GsonTurnToolKit.fromJsonOrFastjson(ServerActionChat.ServerActionChatGift.class, entityMsg.image);
    }
}
