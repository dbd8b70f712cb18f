/*
 * Sends mini-game invitations as JSON events on the RxToolKit bus. It also loads the stored AI
 * opponent record for the signed-in user, creating one with default values when none exists.
 */
package cybemex.project.minigame.utils;

import android.text.TextUtils;

import com.garteria.RxToolKit;
import com.nornedex.GlobalUserState;

import cybemex.project.MainApplication;
import cybemex.project.common.db.MiniGameAIRecordDaoHelper;
import cybemex.project.common.db.model.MiniGameAiRecord;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.minigame.event.MiniGameSendMsgToGlobalEvent;
import cybemex.project.minigame.model.MiniGameInvite;

public class MiniGameUtils {

    /**
     * The invite is serialized with the shared Gson instance and posted as a
     * MiniGameSendMsgToGlobalEvent; nothing is returned or awaited.
     */
    public static void sendInvite(String game_type, String targetId) {
        MiniGameInvite invite = new MiniGameInvite();
        invite.game_type = game_type;
        invite.target_user_id = targetId;
        // The wait timer is in milliseconds: 30 * 1000 = 30000, thirty seconds.
        invite.wait_timer = 30 * 1000L;
        RxToolKit.post(new MiniGameSendMsgToGlobalEvent(GsonParser.getGson().toJson(invite)));
    }

    /**
     * Returns null for a null or empty id; otherwise returns the record keyed by the current user
     * id and aiUserId.
     */
    public static MiniGameAiRecord getOrCreateAiRecord(String aiUserId) {
        if (TextUtils.isEmpty(aiUserId)) return null;
        MiniGameAIRecordDaoHelper helper = MainApplication.instance.getMiniGameAIRecordHelper();
        MiniGameAiRecord record = helper.getAIRecord(GlobalUserState.getGlobalState().getUserId(), aiUserId);
        // A first match against this AI gets level 3 and streak 0, written to the database with
        // the user's token; the caller receives this in-memory object, not a re-read row.
        if (record == null) {
            record = new MiniGameAiRecord();
            record.ai_level = 3;
            record.winning_streak = 0;
            helper.insertNewRecord(GlobalUserState.getGlobalState().getUserId(), GlobalUserState.getGlobalState().getToken(), aiUserId, record.ai_level, record.winning_streak);
        }
        return record;
    }
}
