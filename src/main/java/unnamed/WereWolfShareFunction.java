/*
 * Kotlin Function1 for WereWolfShareActivity with two uses chosen by kind. Kind 0 receives a
 * Bitmap and shares it as an image, using the activity's share title, description, target platform
 * and listener, then returns null. Any other kind receives a list of chat items and posts one
 * battle invite per item to GlobalSocketEngine, built from the activity's room id, game type,
 * invite password and mode info. It then shows a success toast and returns Unit.
 */
package unnamed;

import android.graphics.Bitmap;

import com.garteria.ToastToolKit;
import com.quavonor.share.WereWolfShareActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.media.UMImage;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cybemex.project.BattleInviteTask;
import cybemex.project.chat.ConversationHelper;
import cybemex.project.chat.bean.ConversationCrowdChatListBean;
import cybemex.project.common.engine.GlobalSocketEngine;

public final class WereWolfShareFunction implements Function1 {
    public final int kind;
    public final WereWolfShareActivity activity;

    public WereWolfShareFunction(WereWolfShareActivity wereWolfShareActivity, int i) {
        this.kind = i;
        this.activity = wereWolfShareActivity;
    }

    @Override
    public final Object invoke(Object obj) {
        if (this.kind != 0) {
            List list = (List) obj;
            for (ConversationCrowdChatListBean.ChatListItemBean bean : (List<ConversationCrowdChatListBean.ChatListItemBean>) list) {
                String roomId = this.activity.roomId;
                String roomType = this.activity.gameType;
                String roomPassword = this.activity.inviteRoomPassword;
                ConversationHelper.BattleInviteModeInfo modeInfo = this.activity.battleInviteModeInfo;
                // The room fields are read again for each item, and every task gets the same final
                // argument 3. The toast after the loop is shown even for an empty list, when no
                // invite was posted.
                GlobalSocketEngine.INSTANCE.post(new BattleInviteTask(bean, roomId, roomType, roomPassword, modeInfo, 3));
            }
            ToastToolKit.showRes(com.R.string.battle_lobby_invite_send_success);
            return Unit.INSTANCE;
        }
        Bitmap bitmap = (Bitmap) obj;
        UMImage image = new UMImage(this.activity.getApplicationContext(), bitmap);
        image.setTitle(this.activity.shareBean.getLocaleTitle());
        image.setDescription(this.activity.shareBean.getLocaleContent());
        // The compression style is set to SCALE before the share request is built.
        image.compressStyle = UMImage.CompressStyle.SCALE;
        new ShareAction(this.activity).withMedia(image).setPlatform(this.activity.shareMedia).setCallback(this.activity.shareListener).share();
        return null;
    }
}
