/*
 * Reacts to a switch on the conversation settings screen. Action 0 sends setCrowdDisable and any
 * other value sends setChatTop for the fragment's conversationId, each passing a
 * ConversationSettingResultCallback that carries the new state.
 */
package unnamed

import android.widget.CompoundButton

import cybemex.project.chat.api.ConversationApiManager
import cybemex.project.chat.fragment.SettingSubjectFragment

class SubjectCheckListener(val fragment: SettingSubjectFragment, val action: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        when (action) {
            0 -> {
                fragment.apply {
                    // Acts only when the checked state differs from the stored flag, so a repeated
                    // event with the same state sends no request. The flag is updated before the
                    // result comes back, and the callback receives isChecked with code 0.
                    if (isSearchMode != isChecked) {
                        isSearchMode = isChecked
                        ConversationApiManager.setCrowdDisable(conversationId, isChecked, ConversationSettingResultCallback(fragment, isChecked, 0))
                    }
                }
            }
            else -> {
                fragment.apply {
                    if (isEditable != isChecked) {
                        isEditable = isChecked
                        // Uses the same guard for the pinned state through isEditable; the request
                        // carries the "crowd" type and callback code 1.
                        ConversationApiManager.setChatTop(ConversationSettingResultCallback(fragment, isChecked, 1), conversationId, "crowd", isChecked)
                    }
                }
            }
        }
    }
}
