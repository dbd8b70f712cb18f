/*
 * Runs one share target of the FM room share screen, chosen by the type fixed at construction.
 * Types 1 to 4 call doShare with WHATSAPP, LINE, WEIXIN and WEIXIN_CIRCLE, and any other value
 * calls it with FACEBOOK. Type 0 does not call doShare. Instead it posts a socket event built from
 * an empty string, the global password and the family id from the shared FamilyMemo instance.
 */
package unnamed;

import com.nornedex.GlobalUserState;
import com.quavonor.share.FMRoomShareActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import cybemex.project.GlobalConversationHelper;
import cybemex.project.common.family.FamilyMemo;

public final class ShareTask implements Runnable {
    public final int type;
    public final FMRoomShareActivity activity;

    public ShareTask(FMRoomShareActivity fMRoomShareActivity, int i) {
        this.type = i;
        this.activity = fMRoomShareActivity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                FMRoomShareActivity fMRoomShareActivity = this.activity;
                // jumpConfigKey is written on the activity before anything is shared. Only types 0
                // and 1 set it, and the other targets leave the value it already held.
                fMRoomShareActivity.jumpConfigKey = "family";
                GlobalUserState.getGlobalState().getCurRoomId();
                String password = GlobalUserState.getGlobalState().getPassword();
                FamilyMemo memo = FamilyMemo.iMemo;
                String familyId = memo.getFamilyId();
                memo.getFamilyLcId();
                GlobalConversationHelper.postSocketEvent("", password, familyId);
                return;
            case 1:
                FMRoomShareActivity fMRoomShareActivity2 = this.activity;
                fMRoomShareActivity2.jumpConfigKey = "whatsapp";
                fMRoomShareActivity2.doShare(SHARE_MEDIA.WHATSAPP);
                return;
            case 2:
                int i = FMRoomShareActivity.NONE;
                this.activity.doShare(SHARE_MEDIA.LINE);
                return;
            case 3:
                int i2 = FMRoomShareActivity.NONE;
                this.activity.doShare(SHARE_MEDIA.WEIXIN);
                return;
            case 4:
                int i3 = FMRoomShareActivity.NONE;
                this.activity.doShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                return;
            default:
                int i4 = FMRoomShareActivity.NONE;
                this.activity.doShare(SHARE_MEDIA.FACEBOOK);
                return;
        }
    }
}
