/*
 * Action callback whose kind, fixed at construction, routes the async result to one of many
 * handlers across room dialogs, sharing, audio and the werewolf game. The three stored objects
 * hold context captured when the request was made, and func receives the result and passes it on
 * with them. Most kinds call a static handler with the arguments in a set order. Kinds 6 and 9
 * carry a loaded bitmap onto the UI thread, and kind 8 builds the temporary conversation list for
 * RoomMessageAdapter. Each stored object is cast to the type its kind expects, so a kind must be
 * paired with matching arguments.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.SparseArray;

import com.android.firefox.adapter.RoomMessageAdapter;
import com.garteria.UIActuator;
import com.quavonor.share.ShareUtilsActivity;
import com.cybemex.room_robsing.dialog.RobSingBusinessCardDialog;
import com.mirezo.ToolKit;
import com.mirezo.action.Action;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.db.entity.RoomTempMsgListRecordEntity;
import cybemex.project.common.db.entity.RoomTempMsgRecordEntity;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.event.GMECallback;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.model.SystemMessageItem;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.share.RNShareHelper;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.fmroom.dialog.FMChairDialog;
import cybemex.project.fmroom.dialog.FMChairRedPacketDialog;
import cybemex.project.fmroom.gme.FMRoomGmeSDKManager;
import cybemex.project.music.daoentity.MusicInfo;
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog;
import cybemex.project.voice.adapter.TemporaryConversationListAdapter;
import cybemex.project.voice.dialog.VoiceSeatDialog;
import cybemex.project.voice.dialog.VoiceSeatRedPacketDialog;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.TempUserInfo;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;
import cybemex.werewolf.model.WereWolfGameMember;

public final class DispatchAction2 implements Action {
    /**
     * Kinds 0, 1 and 5 have no case of their own, so they reach the default werewolf red-packet
     * handler, as does any other unlisted value.
     */
    public final int kind;
    /**
     * For the user-result kinds this holds the text string, for kind 4 the SDK manager, and for
     * kinds 6, 8, 9, 11 and 14 the owning helper, adapter, activity, data manager or room context.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public DispatchAction2(Object firstArg, int kind, Object secondArg, Object thirdArg) {
        this.kind = kind;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.thirdArg = thirdArg;
    }

    @Override
    public final void func(Object value) {
        int kind = this.kind;
        Object firstArg = this.firstArg;
        Object thirdArg = this.thirdArg;
        Object secondArg = this.secondArg;
        switch (kind) {
            case 2:
                // The user-result handlers all take the dialog, the user info, the text, and the
                // Boolean result, in that order.
                FMChairDialog.onUserResult((FMChairDialog) secondArg, (UserInfoResult) thirdArg, (String) firstArg, (Boolean) value);
                return;
            case 3:
                FMChairRedPacketDialog.onUserResult((FMChairRedPacketDialog) secondArg, (UserInfoResult) thirdArg, (String) firstArg, (Boolean) value);
                return;
            case 4:
                // The audio event arrives as the result, while the callback, manager and music
                // item come from the stored fields.
                FMRoomGmeSDKManager.onAudioServerEvent((GMECallback) thirdArg, (ServerEvent.AudioServerEvent) value, (FMRoomGmeSDKManager) firstArg, (MusicInfo) secondArg);
                return;
            case 6:
                {
                    RNShareHelper helper = (RNShareHelper) firstArg;
                    SHARE_MEDIA media = (SHARE_MEDIA) secondArg;
                    UMImage image = (UMImage) thirdArg;
                    Bitmap bitmap = (Bitmap) value;
                    // The share is finished through CallbackRunnable3 kind 5 on the UI thread,
                    // because the bitmap may be delivered on another thread.
                    UIActuator.post(new CallbackRunnable3(5, helper, bitmap, media, image));
                    return;
                }
            case 7:
                RobSingBusinessCardDialog.onUserResult((RobSingBusinessCardDialog) secondArg, (UserInfoResult) thirdArg, (String) firstArg, (Boolean) value);
                return;
            case 8:
                {
                    RoomMessageAdapter adapter = (RoomMessageAdapter) firstArg;
                    // Rows are appended to the adapter's existing userList; nothing here clears
                    // it, so any earlier rows stay in front.
                    ArrayList userList = adapter.userList;
                    RoomMessageAdapter.ViewHolder holder = (RoomMessageAdapter.ViewHolder) secondArg;
                    TemporaryConversationListAdapter friendAdapter = (TemporaryConversationListAdapter) thirdArg;
                    List list = (List) value;
                    // A null result leaves userList untouched and does not post a refresh.
                    if (list != null) {
                        try {
                            KeySelector keySelector = new KeySelector(13);
                            // The sort runs first, so within the unread group and within the read
                            // group rows keep the sorted order.
                            Collections.sort(list, new KeyComparator(keySelector, 15));
                            // Conversations with unread lobby messages go first, the rest after them.
                            ArrayList readList = new ArrayList<>();
                            for (RoomTempMsgListRecordEntity entity : (List<RoomTempMsgListRecordEntity>) list) {
                                // Entries with no messages get no row at all.
                                if (ToolKit.isCollectionEmpty((Collection) entity.msgs)) {
                                    continue;
                                }
                                Iterator<RoomTempMsgRecordEntity> iterator = entity.msgs.iterator();
                                String lastContent = "";
                                int unreadCount = 0;
                                while (iterator.hasNext()) {
                                    RoomTempMsgRecordEntity msg = iterator.next();
                                    // Only lobby messages count; for msgs [lobby read "hi",
                                    // non-lobby unread, lobby unread "ok"] the row shows "ok" with
                                    // an unread count of 1.
                                    if (msg.lobby) {
                                        lastContent = msg.content;
                                        if (msg.unread) {
                                            unreadCount++;
                                        }
                                    }
                                }
                                // An entry with no lobby messages still gets a row, with empty
                                // content and a count of 0.
                                if (unreadCount > 0) {
                                    userList.add(new TempUserInfo(entity.otherName, lastContent, entity.other, entity.getTop().date,
                                            entity.otherIcon, unreadCount, entity.sex, entity.getTop().image, true));
                                    continue;
                                }
                                readList.add(new TempUserInfo(entity.otherName, lastContent, entity.other, entity.getTop().date,
                                        entity.otherIcon, unreadCount, entity.sex, entity.getTop().image, true));
                            }
                            userList.addAll(readList);
                            // The adapter refresh goes through MultiActionRunnable2 kind 26,
                            // posted on a SafeHandler after userList is complete.
                            new SafeHandler().post(new MultiActionRunnable2(adapter, 26, holder, friendAdapter));
                        } catch (Exception e) {
                            // If an exception is thrown, rows added before it stay in userList and
                            // no refresh is posted.
                            e.printStackTrace();
                        }
                    }
                    return;
                }
            case 9:
                {
                    SafeActivity activity = (ShareUtilsActivity) firstArg;
                    AtomicReference reference = (AtomicReference) secondArg;
                    SHARE_MEDIA media = (SHARE_MEDIA) thirdArg;
                    Bitmap bitmap = (Bitmap) value;
                    // Like kind 6, the bitmap is handed to CallbackRunnable3, here kind 25, on the
                    // activity's UI thread, together with the shared reference and the target
                    // media.
                    activity.runOnUiThreadSafely(new CallbackRunnable3(25, activity, bitmap, reference, media));
                    return;
                }
            case 10:
                SpyRoomPlayerDialog.onUserResult((SpyRoomPlayerDialog) secondArg, (UserInfoResult) thirdArg, (String) firstArg, (Boolean) value);
                return;
            case 11:
                // The downloaded gift file arrives as the result; the argument order here differs
                // from the stored field order.
                VoiceRoomDataSourceManager.dispatchGiftFileLoaded((File) value, (SystemMessageItem) thirdArg, (VoiceMessageBean) secondArg, (VoiceRoomDataSourceManager) firstArg);
                return;
            case 12:
                VoiceSeatDialog.onUserResult((VoiceSeatDialog) secondArg, (UserInfoResult) thirdArg, (String) firstArg, (Boolean) value);
                return;
            case 13:
                VoiceSeatRedPacketDialog.dispatchApplyCardEffect((VoiceSeatRedPacketDialog) secondArg, (UserInfoResult) thirdArg, (String) firstArg, (Boolean) value);
                return;
            case 14:
                // The game member arrives as the result; the map and the SparseArray come from the
                // second and third fields.
                WereWolfRoomContext.onGameMember((WereWolfRoomContext) firstArg, (Map) secondArg, (SparseArray) thirdArg, (WereWolfGameMember) value);
                return;
            default:
                WereWolfUserDetailRedPacketDialog.onUserResult((WereWolfUserDetailRedPacketDialog) secondArg, (UserInfoResult) thirdArg, (String) firstArg, (Boolean) value);
                return;
        }
    }

    /**
     * Used for the user-result kinds; it stores the dialog, user info and text in the fields those
     * cases read them from.
     */
    public DispatchAction2(SafeDialog safeDialog, UserInfoResult userInfoResult, String text, int kind) {
        this.kind = kind;
        this.secondArg = safeDialog;
        this.thirdArg = userInfoResult;
        this.firstArg = text;
    }
}
