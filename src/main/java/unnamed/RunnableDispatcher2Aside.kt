package unnamed

import android.graphics.PointF
import com.quavonor.gdxkit.gdx.GdxViewController
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.bridge.ownerdecorview.OwnerDecorViewManager
import cybemex.project.common.bridge.pet.GdxRNContainer
import cybemex.project.common.bridge.pet.PetAnimViewManager
import cybemex.project.common.dialog.PersonalInfoDialog
import cybemex.project.common.effect.wealthdecor.WealthDecorAnimData
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.model.action.ServerActionChat
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.NameDecorView
import cybemex.project.gdx.PetRoomPositionController
import cybemex.project.gdx.dialog.PetListDialog
import cybemex.project.gdx.model.PetInfoEntity
import cybemex.project.guard.event.GuardBlessRankData
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.minigame.dialog.MiniGameFinishDialog
import cybemex.project.voice.dialog.TipsDialog

/**
 * Kinds 0, 8, 11, 16, 18, 20-22 and 24-27 of RunnableDispatcher2, moved aside: no caller constructs
 * these kinds (callers construct 1-7, 10, 12, 23, 28 and 29; nothing calls the constructors that fix
 * 16 and 21), and they call owners' members that exist nowhere in the program
 * (MiniGameFinishDialog.checkFriendStatus, NameDecorateImageView.onWealthFramesLoaded,
 * OwnerDecorViewManager.invokeSetOwnerDecor, PersonalInfoActivity.onUserInfoLoaded/
 * onRelationshipResult, PersonalInfoDialog.showRelationships/applyUserInfo/showGuardRanks,
 * PetAnimViewManager.applyRoleState, PetListDialog.confirmPetCallApply,
 * PetRoomPositionController.runLeaveAnimate/petReceiveGiftLater).
 */
object RunnableDispatcher2Aside {
    fun cases(firstArg: Any?, kind: Int, secondArg: Any?, thirdArg: Any?) {
        when (kind) {
            0 -> MiniGameFinishDialog.checkFriendStatus(
                    firstArg as Exception?,
                    secondArg as UserInfoResult?,
                    thirdArg as MiniGameFinishDialog
            )
            8 -> NameDecorView.NameDecorateImageView.onWealthFramesLoaded(
                    firstArg as NameDecorView.NameDecorateImageView,
                    secondArg as List<String>?,
                    thirdArg as WealthDecorAnimData
            )
            11 -> OwnerDecorViewManager.invokeSetOwnerDecor(
                    firstArg as OwnerDecorViewManager,
                    secondArg as HeadDecorView.RoomHeadDecorateImageView,
                    thirdArg as String?
            )
            16 -> PersonalInfoActivity.onUserInfoLoaded(
                    firstArg as Exception?,
                    thirdArg as PersonalInfoActivity,
                    secondArg as UserInfoResult?
            )
            18 -> PersonalInfoActivity.onRelationshipResult(
                    firstArg as Exception?,
                    secondArg as PersonalInfoActivity,
                    thirdArg as UserIdsListBean?
            )
            20 -> PersonalInfoDialog.showRelationships(
                    firstArg as Exception?,
                    secondArg as UserIdsListBean?,
                    thirdArg as PersonalInfoDialog
            )
            21 -> PersonalInfoDialog.applyUserInfo(
                    firstArg as Exception?,
                    thirdArg as PersonalInfoDialog,
                    secondArg as UserInfoResult?
            )
            22 -> PersonalInfoDialog.showGuardRanks(
                    firstArg as Exception?,
                    secondArg as GuardBlessRankData?,
                    thirdArg as PersonalInfoDialog
            )
            24 -> PetAnimViewManager.applyRoleState(
                    firstArg as PetAnimViewManager,
                    secondArg as GdxRNContainer?,
                    thirdArg as PetInfoEntity?
            )
            25 -> PetListDialog.confirmPetCallApply(
                    firstArg as PetListDialog,
                    secondArg as TipsDialog?,
                    thirdArg as PetInfoEntity?
            )
            26 -> PetRoomPositionController.runLeaveAnimate(
                    firstArg as PointF?,
                    secondArg as PointF?,
                    thirdArg as PetRoomPositionController
            )
            27 -> PetRoomPositionController.petReceiveGiftLater(
                    firstArg as PetRoomPositionController,
                    secondArg as GdxViewController?,
                    thirdArg as ServerActionChat.ServerActionChatGift?
            )
        }
    }
}
