package unnamed

import android.view.View
import android.app.Dialog
import android.widget.ImageView
import kotlin.jvm.internal.Ref
import cybemex.project.chat.adapter.GroupManagementAdapter
import cybemex.project.common.effect.medal.PersonalMedalActivity
import cybemex.project.common.family.model.FamilyInfo
import cybemex.project.common.model.UserInfoResult
import cybemex.project.dialog.UserProfileAppendView
import cybemex.project.emotion.EmotionSettingFragment
import cybemex.project.emotion.model.EmotionPackage
import cybemex.project.gdx.xiuxian.RoomWebGLView

/**
 * Kinds 4, 8, 15, 16, 18 and 22 of SwitchClickListener, moved aside: no caller constructs these
 * kinds (callers construct 1-3, 9, 10, 12-14, 20 and 23-25), and they call owners' members that
 * exist nowhere in the program (RemoveEmotionAdapter.onRemoveEmotionClick, ShieldVH.onShieldClick
 * and ShieldItem, PersonalMedalActivity's AllPMAdapter/PMAdapter.onMedalClick,
 * RoomWebGLView.onReloadClick, UserProfileAppendView.onLeaveFamilyConfirmClick).
 */
object SwitchClickListenerAside {
    fun cases(firstArg: Any?, kind: Int, secondArg: Any?, thirdArg: Any?, v: View) {
        when (kind) {
            4 -> {
                EmotionSettingFragment.RemoveEmotionAdapter.onRemoveEmotionClick(
                    firstArg as EmotionSettingFragment.EmotionViewHolder,
                    secondArg as EmotionSettingFragment.RemoveEmotionAdapter,
                    thirdArg as EmotionPackage
                )
            }
            8 -> {
                GroupManagementAdapter.ShieldVH.onShieldClick(
                    firstArg as GroupManagementAdapter.ShieldVH,
                    secondArg as ShieldItem,
                    thirdArg as GroupManagementAdapter,
                    v
                )
            }
            15 -> {
                PersonalMedalActivity.AllPMAdapter.onMedalClick(
                    firstArg as PersonalMedalActivity.AllPMAdapter,
                    secondArg as PersonalMedalActivity.AllPMVH,
                    thirdArg as UserInfoResult.MedalEffect
                )
            }
            16 -> {
                PersonalMedalActivity.PMAdapter.onMedalClick(
                    firstArg as PersonalMedalActivity.PMAdapter,
                    secondArg as PersonalMedalActivity.PMVH,
                    thirdArg as UserInfoResult.MedalEffect
                )
            }
            18 -> {
                RoomWebGLView.onReloadClick(
                    firstArg as Ref.BooleanRef,
                    secondArg as RoomWebGLView,
                    thirdArg as ImageView,
                    v
                )
            }
            22 -> {
                UserProfileAppendView.onLeaveFamilyConfirmClick(
                    firstArg as UserProfileAppendView,
                    secondArg as FamilyInfo,
                    thirdArg as Dialog,
                    v
                )
            }
        }
    }
}
