/*
 * Keeps VoiceYTBOnlineUsersFragment in step with the typed text: each change toggles its clear
 * button and refilters its users.
 */
package cybemex.project.voice.fragment

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

class VoiceYTBOnlineUsersFragmentTextWatcher(val fragment: VoiceYTBOnlineUsersFragment) : TextWatcher {

    override fun afterTextChanged(s: Editable?) {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * A null s becomes the string "null", so the button shows and that text is filtered.
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        fragment.clearButton?.setVisibility(if (TextUtils.isEmpty(s.toString())) View.GONE else View.VISIBLE)
        fragment.filterUsers(s.toString())
    }
}
