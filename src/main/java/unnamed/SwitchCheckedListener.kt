/*
 * Handles a switch's checked change by case number. Cases 0 and 1 send a host trust setting over
 * the voice socket, cases 2 and 3 pass the button and its state to MusicRoomControlDialog
 * handlers, and any other case stores the state in ShareViewShotActivity.shareToSquare.
 */
package unnamed

import android.widget.CompoundButton
import cybemex.project.common.activity.ShareViewShotActivity
import cybemex.project.music.musiccompany.dialog.MusicRoomControlDialog
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.setting.HostPermissionView

class SwitchCheckedListener(val caseId: Int) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(checkBox: CompoundButton, isChecked: Boolean) {
        when (caseId) {
            0 -> {
                HostPermissionView.DEFAULT_VALUE
                // Both branches send the same value as isChecked, so checking sends true and
                // unchecking sends false.
                if (isChecked) {
                    VoiceSocketHelper.sendOnlyTrustBeMaster(true)
                } else {
                    VoiceSocketHelper.sendOnlyTrustBeMaster(false)
                }
            }

            1 -> {
                HostPermissionView.DEFAULT_VALUE
                if (isChecked) {
                    VoiceSocketHelper.sendTrustCanUseAllFunction(true)
                } else {
                    VoiceSocketHelper.sendTrustCanUseAllFunction(false)
                }
            }

            2 -> {
                MusicRoomControlDialog.onMonitoringChecked(checkBox, isChecked)
            }

            3 -> {
                MusicRoomControlDialog.onSoundCardChecked(checkBox, isChecked)
            }

            else -> {
                ShareViewShotActivity.shareToSquare = isChecked
            }
        }
    }
}
