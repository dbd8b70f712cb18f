/*
 * Handles clicks for a group-name settings fragment, with action picking the behaviour: 0 submits
 * the text of the fragment's name input as the group's "name" setting, and any other value clears
 * that input.
 */
package unnamed

import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.fragment.SettingGroupNameFragment
import cybemex.project.chat.fragment.SettingResultCallback

class GroupNameClickListener(
    @JvmField val fragment: SettingGroupNameFragment,
    @JvmField val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val settingGroupNameFragment = this.fragment
                // The result callback is tied to the view lifecycle owner, which the Fragment API
                // only provides while the fragment has a view.
                val viewLifecycleOwner: LifecycleOwner = settingGroupNameFragment.viewLifecycleOwner
                val groupId = settingGroupNameFragment.groupId
                val nameInput: EditText? = settingGroupNameFragment.nameInput
                // A missing input or null text submits an empty string rather than skipping the
                // request.
                val name = nameInput?.text?.toString() ?: ""
                ConversationApiManager.setCrowdSetting(
                    groupId, "name", name,
                    SettingResultCallback(viewLifecycleOwner, settingGroupNameFragment, 1)
                )
            }
            else -> {
                val nameInput: TextView? = this.fragment.nameInput
                nameInput?.setText("")
            }
        }
    }
}
