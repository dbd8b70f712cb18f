/*
 * Routes a CompoundButton's checked-state change to one of several views, dialogs or an activity,
 * chosen by the index fixed at construction. Each branch casts target to the type it expects and
 * then sets a field on it, calls a method on it, or passes it with the button and the new state to
 * a static helper.
 */
package unnamed

import android.widget.CompoundButton

import cn.sytarex.support.SharePreStoreUtils

import com.nornedex.GlobalUserState
import com.cybemex.family.FamilyBroadCastEditView
import com.cybemex.family.FamilySettingActivity

import cybemex.norlevik.dialog.FlightFriendDialog
import cybemex.project.fmroom.dialog.FMBlackDialog
import cybemex.project.fmroom.view.FMAddFriendView
import cybemex.project.voice.dialog.VoiceBlackDialog
import cybemex.project.voice.dialog.VoiceFriendDialog
import cybemex.project.voice.dialog.VoicePasswordDialog
import cybemex.project.voice.dialog.VoiceSettingPasswordDialog
import cybemex.werewolf.dialog.WereWolfRoomPasswordDialog
import cybemex.werewolf.render.view.WereWolfRoomSettingItemBaseViewWrapper

/**
 * Index values 0 to 9 pick a named branch, and any other value, negative ones included, falls to
 * the wrapper branch. A target whose type does not match the branch's cast throws
 * ClassCastException when the box is toggled, not when the listener is built.
 */
class CheckedChangeDispatcher constructor(val target: Any, val index: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(compoundButton: CompoundButton?, isChecked: Boolean) {
        when (index) {
            0 -> {
                (target as FMAddFriendView).closeFriendRequest = isChecked
            }
            1 -> {
                FMBlackDialog.onBlackChecked(target as FMBlackDialog, compoundButton, isChecked)
            }
            2 -> {
                (target as FamilyBroadCastEditView).sendNotify = isChecked
            }
            3 -> {
                // Stores the state under GROUP_NOTICE_ENABLE in a store whose name starts with the
                // current user's id, so each user id keeps its own setting.
                SharePreStoreUtils.putBoolean(target as FamilySettingActivity, "${GlobalUserState.getGlobalState().userId}GLOBAL_CONFIG", "GROUP_NOTICE_ENABLE", isChecked)
            }
            4 -> {
                (target as FlightFriendDialog).onDisableFriendToggled(compoundButton, isChecked)
            }
            5 -> {
                VoiceBlackDialog.onBlackCheckedChanged(target as VoiceBlackDialog, compoundButton, isChecked)
            }
            6 -> {
                VoiceFriendDialog.dispatchDisableChecked(target as VoiceFriendDialog, compoundButton, isChecked)
            }
            7 -> {
                (target as VoicePasswordDialog).onPasswordSwitchChanged(compoundButton, isChecked)
            }
            8 -> {
                VoiceSettingPasswordDialog.handleSwitchChanged(target as VoiceSettingPasswordDialog, compoundButton, isChecked)
            }
            9 -> {
                (target as WereWolfRoomPasswordDialog).onSwitchChanged(compoundButton, isChecked)
            }
            else -> {
                (target as WereWolfRoomSettingItemBaseViewWrapper).checkRenderIntent.dispatch(isChecked)
            }
        }
    }
}
