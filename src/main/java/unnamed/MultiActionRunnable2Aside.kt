package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.qiniu.android.http.ResponseInfo
import kotlin.jvm.internal.Ref
import cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean
import cybemex.project.common.engine.context.helper.RoomMembersObserver
import cybemex.project.common.engine.context.helper.RoomOnlineMember
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.tool.GridSpacingItemDecoration
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.view.RelationshipDecorView
import cybemex.project.roombg.RoomBgSetActivity
import cybemex.project.common.tool.WrapImagePicker.ImagePickerObserver as RoomBgSetActivityInitImagePicker1
import cybemex.project.roombg.RoomBgImageLoadCallback as RoomBgSetActivityOnPicked
import cybemex.project.roombg.bean.RoomBgApiResultBean
import cybemex.project.roombg.bean.RoomBgBean
import cybemex.project.voice.api.VoiceApiManager
import cybemex.redpacket.RedpacketUtils
import cybemex.redpacket.model.RedPacketListBean
import org.json.JSONObject

/**
 * Actions 3, 5 and the else branch of MultiActionRunnable2, moved aside: no caller constructs these
 * ids (callers construct 2, 6, 9, 10, 13-16, 18, 19, 21-24 and 26-28, 16 and 18 through
 * RoomBgListCallback, all of which have their own branch, so nothing reached the else branch), and
 * they read members that exist nowhere in the program (RedpacketUtils.onPackageListLoaded,
 * RingDecorateImageView.startFrames, RoomOnlineMember.notifyMemberRefresh).
 */
object MultiActionRunnable2Aside {
    fun cases(firstArg: Any?, actionId: Int, secondArg: Any?, thirdArg: Any?) {
        if (actionId < 0) {
            return
        } else if (actionId == 3) {
            RedpacketUtils.onPackageListLoaded(secondArg as Exception?, firstArg as RedpacketUtils, thirdArg as RedPacketListBean?);
        } else if (actionId == 5) {
            RelationshipDecorView.RingDecorateImageView.startFrames(firstArg as RelationshipDecorView.RingDecorateImageView, secondArg as List<Any>, thirdArg as RelationshipEffectsManiFestBean.RelationshipGift)
        } else {
            // Every id not handled above refreshes the online members.
            val observers = firstArg as RoomMembersObserver;
            val list = secondArg as Ref.ObjectRef<MutableList<EnterRoomResult.EnterRoomUserItem>?>;
            val itemEnter = thirdArg as EnterRoomResult.EnterRoomUserItem;
            RoomOnlineMember.notifyMemberRefresh(observers, list, itemEnter);
        }
    }
}
