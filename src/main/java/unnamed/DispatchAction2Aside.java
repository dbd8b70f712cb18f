package unnamed;

import cybemex.project.chat.bean.ConversationMsg;
import cybemex.project.chat.db.ConversationMsgDBHelper;
import cybemex.project.chat.view.ConversationViewManager;
import com.mirezo.action.ApiResult;
import cybemex.project.emotion.EmotionPackageManager;
import cybemex.project.emotion.model.EmotionPackage;
import cybemex.project.common.engine.gme.MusicPlayManager;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.common.engine.event.GMECallback;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.utils.Utils;
import cybemex.project.game.dialog.WereWolfUserDetailDialog;
import cybemex.project.common.model.UserInfoResult;

/**
 * Cases 0, 1, 5 and 15 of DispatchAction2, moved aside: no caller constructs these kinds, and they
 * call what exists nowhere in the program: ConversationViewManager.onDbHelperReady(String, String,
 * ConversationMsg, ConversationMsgDBHelper) (case 0), EmotionPackageManager.onProgress (case 1), a five-argument
 * DispatchRunnable(kind, manager, event, music, callback) (case 5) and
 * WereWolfUserDetailDialog.onUserResult (case 15; that dialog loads no card effect). The
 * constructor that fixes kind 15 is moved with it: nothing calls it, and its WereWolfUserDetailDialog
 * is the left-out second copy in cybemex/project/game.
 */
final class DispatchAction2Aside {
    static void case0(int kind, Object firstArg, Object secondArg, Object thirdArg, Object value) {
        switch (kind) {
            case 0:
                ConversationViewManager.onDbHelperReady((String) firstArg, (String) secondArg, (ConversationMsg) thirdArg, (ConversationMsgDBHelper) value);
                return;
        }
    }

    static void case1(int kind, Object firstArg, Object secondArg, Object thirdArg, Object value) {
        switch (kind) {
            case 1:
                EmotionPackageManager.onProgress((EmotionPackageManager) firstArg, (EmotionPackage) secondArg, (ApiResult) thirdArg, (Float) value);
                return;
        }
    }

    static void case5(int kind, Object firstArg, Object secondArg, Object thirdArg, Object value) {
        switch (kind) {
            case 5:
                MusicPlayManager manager = (MusicPlayManager) firstArg;
                MusicInfo musicInfo = (MusicInfo) secondArg;
                GMECallback gmeCallback = (GMECallback) thirdArg;
                ServerEvent.AudioServerEvent audioEvent = (ServerEvent.AudioServerEvent) value;
                // The audio event is not handled here; it is wrapped and run through
                // Utils.runSafely.
                Utils.runSafely(new DispatchRunnable(27, manager, audioEvent, musicInfo, gmeCallback));
                return;
        }
    }

    static void case15(int kind, Object firstArg, Object secondArg, Object thirdArg, Object value) {
        switch (kind) {
            case 15:
                WereWolfUserDetailDialog.onUserResult((WereWolfUserDetailDialog) secondArg, (String) firstArg, (UserInfoResult) thirdArg, (Boolean) value);
                return;
        }
    }

    /**
     * Fixes kind 15 and puts the String in firstArg to match that branch.
     */
    public DispatchAction2(String text, UserInfoResult userInfoResult, WereWolfUserDetailDialog wereWolfUserDetailDialog) {
        this.kind = 15;
        this.secondArg = wereWolfUserDetailDialog;
        this.firstArg = text;
        this.thirdArg = userInfoResult;
    }
}
