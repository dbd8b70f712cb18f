package unnamed

import android.text.TextUtils
import android.view.View
import com.android.firefox.adapter.RoomMessageAdapter
import com.cybemex.lib_common.old.model.action.RobSingNewRoomBean
import com.cybemex.room_robsing.RobSingHomeActivity
import com.cybemex.room_robsing.adapter.RobSingLobbyAdapter
import com.cybemex.room_robsing.adapter.RobSingOnlineAdapter
import com.cybemex.room_robsing.adapter.RobSingRoomListAdapter
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.common.model.action.ServerActionSoloHall
import cybemex.project.common.union.UnifiedBridgeHelper
import cybemex.project.common.union.model.ReactNativeResultShareSquare
import cybemex.project.common.model.RelationshipUserInfo
import com.garteria.transport.TransportHelper
import cybemex.project.common.web.WebViewActivity
import cybemex.project.hig.bounty.adapter.RompetitionsAdapter
import cybemex.project.hig.bounty.adapter.RompetitionsAdapterKnockout
import cybemex.project.hig.bounty.context.BountyRoomContext
import cybemex.project.hig.championships.action.ChampionshipsEvent
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.voice.adapter.TemporaryConversationListAdapter
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.msg.TempUserInfo
import cybemex.project.voice.setting.TrustUserAdapter
import cybemex.redpacket.adapter.RedPacketInfoAdapter
import cybemex.redpacket.model.RedPacketInfoBean
import cybemex.relationship.adapter.RelationPersonAdapter
import cybemex.relationship.adapter.TaskListAdapter
import cybemex.relationship.bean.RelationshipTaskBean
import cybemex.relationship.view.RelationshipItemView

/**
 * One click listener for rows and buttons of many screens that hand it the view's owner and one
 * value. kind picks the case; target and argument must have the types that case casts to.
 */
class ArgClickListener(val kind: Int, val target: Any?, val argument: Any?) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            // A started table is watched in the bounty room, as the sud room does from its eye icon.
            0 -> watchTable(target as BountyRoomContext?, argument as TableInfoChampionshipsBean?)
            3 -> {
                val adapter = target as RedPacketInfoAdapter
                adapter.clickListener?.onClick((argument as RedPacketInfoBean.Getter).id)
            }
            5 -> {
                // The tapped row becomes the only checked one; every row is rebound to redraw its mark.
                val adapter = target as RelationPersonAdapter
                adapter.selectedPosition = (argument as RelationPersonAdapter.RelationPersonViewHolder).adapterPosition
                adapter.notifyDataSetChanged()
            }
            8 -> {
                val itemView = target as RelationshipItemView
                PersonalInfoActivity.Launch(itemView.contentView.context, argument as String?)
            }
            // The rank page's address is the text the home screen shows the entry for.
            10 -> WebViewActivity.startWithToken(target as RobSingHomeActivity, argument as String?)
            11, 12 -> {
                val vh = target as RobSingLobbyAdapter.RobSingLobbyVH
                PersonalInfoActivity.Launch(vh.itemView.context, (argument as ServerActionSoloHall.UserInfo).user_id)
            }
            13 -> (target as RobSingOnlineAdapter).callback.invoke(argument)
            14 -> (target as RobSingRoomListAdapter).listener.invoke((argument as RobSingNewRoomBean.RobSingRoom).room_id)
            15 -> watchTable((target as RompetitionsAdapter).roomContext, argument as TableInfoChampionshipsBean?)
            16 -> watchTable((target as RompetitionsAdapterKnockout).roomContext, argument as TableInfoChampionshipsBean?)
            17 -> {
                // Blank text is not sent; a sent text clears the input box.
                val adapter = target as RoomMessageAdapter
                val holder = argument as RoomMessageAdapter.ViewHolder
                val text = holder.bind.etMessage.text.toString()
                if (!TextUtils.isEmpty(text.trim())) {
                    // The dialog's callback sends the chat (CallbackDispatcher kinds 11 and 12).
                    adapter.callbackDispatcher?.invoke(text)
                    holder.bind.etMessage.setText("")
                }
            }
            19 -> {
                // The couple's text goes to the square with the subjects the share config names and
                // the couple that the wedding view parked for this share.
                val activity = target as ShareViewShotActivity
                UnifiedBridgeHelper.shareToSquare(ReactNativeResultShareSquare(activity.subjectsNames, argument as String?,
                    TransportHelper.getTransport<ArrayList<RelationshipUserInfo>>("SHARE_EVENT_CP_URS") ?: ArrayList(), "couple_create"))
                activity.finish()
            }
            24 -> (target as TaskListAdapter).clickListener?.invoke((argument as RelationshipTaskBean.RelationshipList).task_key)
            25 -> (target as TemporaryConversationListAdapter).showMoreActionsDialog(argument as TempUserInfo, view)
            29 -> {
                // The holder's current row is removed; a holder not bound to a row does nothing.
                val vh = target as TrustUserAdapter.VH
                val adapter = argument as TrustUserAdapter
                val position = vh.adapterPosition
                if (position >= 0 && position < adapter.users.size) {
                    VoiceSocketHelper.sendRemoveTrustUser(adapter.users[position].uid)
                }
            }
        }
    }

    private fun watchTable(context: BountyRoomContext?, bean: TableInfoChampionshipsBean?) {
        bean ?: return
        context?.addChampionshipsWatch(
            ChampionshipsEvent.ChampionshipsWatch(bean.table_id, bean.start_time, bean.end_time, bean.systemTime, true))
    }
}
