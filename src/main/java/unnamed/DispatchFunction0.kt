/*
 * Packs many small, unrelated actions into one callable object. Each instance stores a target and
 * an integer kind, and invoke casts the target to the class that kind expects before running that
 * class's action, such as fetching a ViewModel, refreshing a list, opening a dialog or reporting a
 * room exit. Callers must pair each kind with a target of the matching type, because the unchecked
 * casts throw ClassCastException otherwise. The result is whatever the chosen branch yields, often
 * Unit or null, so callers who only need the side effect can ignore it.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.text.TextUtils

import androidx.lifecycle.ViewModelProvider

import com.android.firefox.activity.FireFoxGameActivity
import com.android.firefox.activity.FireFoxRankGameActivity
import com.android.firefox.dialog.FireFoxEnergyDialog
import com.android.firefox.dialog.FireFoxPasswordDialog
import com.android.firefox.dialog.FireFoxRankIntroduceDialog
import com.android.firefox.dialog.FireFoxShieldDialog
import com.android.firefox.dialog.FireFoxSysMsgDialog
import com.android.firefox.fragment.GameIntroduceDialogFragment
import com.android.firefox.view.FireFoxLobbyRankingView
import com.garteria.ToastToolKit
import com.garteria.UIActuator

import cybemex.couple.fragment.CouplePhotoPleFragment
import cybemex.norlevik.adapter.FlightOnLineUsersAdapter
import cybemex.project.cacheclearing.CacheClearingActivity
import cybemex.project.chat.adapter.FamilyMemberChooseAdapter
import cybemex.project.chat.viewholder.ConversationSytarexBattleViewHolder
import cybemex.project.common.download.FileDownloadManager
import cybemex.project.common.floatwindow.util.BatteryMonitor
import cybemex.project.common.functionbox.FMFunctionBottomDialog
import cybemex.project.common.functionbox.FMFunctionBoxView
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.utils.ReportUtils
import cybemex.project.common.view.DrawerView
import cybemex.project.fmroom.AudienceDecorationFragment
import cybemex.project.fmroom.FmRoomDecorationActivity
import cybemex.project.fmroom.model.FMBottomDecorItem
import cybemex.project.fmroom.ui.FMGuestView
import cybemex.project.hig.bounty.fragment.BountyEventsCurrenFragment
import cybemex.project.hig.bounty.fragment.BountyTournamentFragment
import cybemex.project.hig.bounty.fragment.BountyWarRoomFragment
import cybemex.project.notice.dialog.ActivityUsersDialogFragment
import cybemex.project.notice.dialog.ApplyRecruitListDialogFragment
import cybemex.project.notice.fragment.ActivityNoticeFragment
import cybemex.project.notice.viewmodel.ActivityNoticeViewModel
import cybemex.project.photo.EditPhotosActivity
import cybemex.project.voice.component.ChairManger
import cybemex.project.voice.model.RoomDecorationModel

import org.greenrobot.eventbus.EventBus

/** Deferred action applied to [target]; [kind] selects which one runs. */
class DispatchFunction0(
  @JvmField val target: Any?,
  @JvmField val kind: Int,
) : () -> Any? {
  /**
   * Kinds not listed below fall through to the else branch and expect an FmRoomDecorationActivity
   * target. This includes 12 and 27 and any negative or larger value.
   */
  override fun invoke(): Any? = when (kind) {
    // Kinds 0 to 2 fetch the ViewModel from the fragment's own store, so each fragment gets its
    // own ActivityNoticeViewModel tied to that fragment's lifetime.
    0 -> ViewModelProvider(target as ActivityNoticeFragment).get(ActivityNoticeViewModel::class.java)
    1 -> ViewModelProvider(target as ActivityUsersDialogFragment).get(ActivityNoticeViewModel::class.java)
    2 -> ViewModelProvider(target as ApplyRecruitListDialogFragment).get(ActivityNoticeViewModel::class.java)
    // Returns an iterator over the elements of the array passed as target.
    3 -> (target as Array<*>).iterator()
    // This ViewModel is scoped to the host activity through requireActivity, which throws if the
    // fragment is not attached.
    4 -> ViewModelProvider((target as AudienceDecorationFragment).requireActivity()).get(RoomDecorationModel::class.java)
    5 -> BatteryMonitor.batteryManagerOf(target as BatteryMonitor)
    6 -> {
      (target as FMBottomDecorItem?)?.callback?.invoke()
      Unit
    }
    7 -> (target as BountyEventsCurrenFragment).reload()
    8 -> (target as BountyTournamentFragment).run {
      // If the match data or room context is absent, both times default to 0 and the room id
      // defaults to an empty string.
      val startTime: Long = roomContext?.getMatchLiveData()?.value?.start_time ?: 0
      val systemTime: Long = roomContext?.getMatchLiveData()?.value?.system_time ?: 0
      val roomId: String = roomContext?.getRoomId() ?: ""
      // With the defaults, 0 > 0 is false, so the second label is reported. With start_time 1000
      // and system_time 900, the first label is used instead.
      if (startTime > systemTime) {
        ReportUtils.appFunctionModuleCHEXIT("全民锦标赛", roomId, "未开始退出")
      } else {
        ReportUtils.appFunctionModuleCHEXIT("全民锦标赛", roomId, "游戏中途退出")
      }
      GeneralUtils.postRoomExitEvent(EventBus.getDefault())
    }
    // Runs the same report-then-post steps as kind 8, but for a BountyWarRoomFragment target.
    9 -> (target as BountyWarRoomFragment).run {
      val startTime: Long = roomContext?.getMatchLiveData()?.value?.start_time ?: 0
      val systemTime: Long = roomContext?.getMatchLiveData()?.value?.system_time ?: 0
      val roomId: String = roomContext?.getRoomId() ?: ""
      if (startTime > systemTime) {
        ReportUtils.appFunctionModuleCHEXIT("全民锦标赛", roomId, "未开始退出")
      } else {
        ReportUtils.appFunctionModuleCHEXIT("全民锦标赛", roomId, "游戏中途退出")
      }
      GeneralUtils.postRoomExitEvent(EventBus.getDefault())
    }
    10 -> CacheClearingActivity::class.run {
      (target as CacheClearingActivity).updateUploadProgress(-1, true)
      UIActuator.post(DispatchRunnable(13))
      ToastToolKit.showSafe("上传日志中，请不要关闭App")
    }
    11 -> ChairManger.refreshNoteNames(target as ChairManger)
    13 -> (target as ConversationSytarexBattleViewHolder).run {
      GeneralUtils.postRoomExitEvent(EventBus.getDefault())
      // The message must be non-null, or the !! throws after the exit event has already been
      // posted. The room id and sud_type come from the message's attributes.
      ApiManager.acceptTeamRecruiting(message!!.msg.fromAttrs("ROOM_ID"), message!!.msg.fromAttrs("sud_type"), CallbackDispatcher7(this, 28))
      // The branch yields null rather than the result of the API call.
      null
    }
    14 -> (target as CouplePhotoPleFragment).run {
      val activity: Context? = this.activity
      // TextUtils.isEmpty treats a null coupleId and an empty one alike, and in either case no
      // activity is started.
      if (!TextUtils.isEmpty(coupleId)) {
        val intent = Intent(activity, EditPhotosActivity::class.java)
        intent.putExtra("FAMILY_ID", coupleId)
        intent.putExtra("Edit_Photos_Type", "edit_photos_cp")
        activity!!.startActivity(intent)
      }
    }
    15 -> DrawerView.createAdapter(target as DrawerView)
    16 -> FMFunctionBottomDialog((target as FMFunctionBoxView).context).show()
    17 -> (target as FMGuestView).onBlackListUpdate()
    18 -> (target as FamilyMemberChooseAdapter).notifyDataSetChanged()
    19 -> {
      // Removes the entry keyed by this string, and the branch returns Unit instead of the removed
      // value.
      FileDownloadManager.activeTasks.remove(target as String)
      Unit
    }
    20 -> (target as FireFoxEnergyDialog).run { openShop(this) }
    21 -> GameIntroduceDialogFragment(com.R.style.Dialog_ImmersiveFullScreen).show((target as FireFoxGameActivity).supportFragmentManager, "game_introduce")
    22 -> (target as FireFoxLobbyRankingView).run {
      FireFoxRankGameActivity.start(context, rankManager)
    }
    23 -> (target as FireFoxPasswordDialog).onSwitchToggle()
    24 -> FireFoxRankIntroduceDialog(target as FireFoxRankGameActivity).show()
    25 -> (target as FireFoxShieldDialog).onRechargeClick()
    26 -> (target as FireFoxSysMsgDialog).dismiss()
    28 -> (target as FlightOnLineUsersAdapter).run {
      // The explicit null makes this branch's result null rather than Unit.
      notifyDataSetChanged()
      null
    }
    else -> ViewModelProvider(target as FmRoomDecorationActivity).get(RoomDecorationModel::class.java)
  }
}
