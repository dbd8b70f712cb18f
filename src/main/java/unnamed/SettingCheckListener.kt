/*
 * Mirrors the two group-join switches into the fragment. Mode 0 handles the join-by-ID-search
 * switch and every other mode the QR-code switch. An update is sent only when the new state
 * differs from the fragment's stored flag, and the setting that did not change is passed as null.
 */
package unnamed

import android.widget.CompoundButton

import cybemex.project.chat.fragment.SettingGroupManagementFragment

class SettingCheckListener(val fragment: SettingGroupManagementFragment, val mode: Int)
        : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        when (mode) {
            0 -> {
                // An equal state means nothing changed, so re-setting the switch to its current
                // value sends no update.
                if (fragment.joinByIdSearch != isChecked) {
                    SettingGroupManagementFragment.updateJoinSetting(
                            fragment, null, isChecked
                    )
                }
            }
            else -> {
                if (fragment.joinByQrcode != isChecked) {
                    SettingGroupManagementFragment.updateJoinSetting(
                            fragment, isChecked, null
                    )
                }
            }
        }
    }
}
