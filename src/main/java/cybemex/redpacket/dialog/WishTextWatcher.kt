/*
 * Cleans the wish message as it is typed, using rules chosen by fragment.redPacketType. Type 0
 * only trims whitespace at the ends, type 1 also caps the text at 10 characters, and any other
 * type leaves the text as typed.
 */
package cybemex.redpacket.dialog

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher

/**
 * sence:
 * @see SendRedPacketDialogFragment.initListener
 * edittext input change
 */
class WishTextWatcher(private val fragment: SendRedPacketDialogFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        var text = s.toString()
        // Kept unchanged so the end of the method can tell whether any branch rewrote the field.
        val original = s.toString()
        when (fragment.redPacketType) {
            0 -> {
                if (!TextUtils.isEmpty(text) && text.length != text.trim().length) {
                    fragment.wishEt?.setText(text.trim())
                }
            }
            1 -> {
                if (!TextUtils.isEmpty(text)) {
                    // For example, "  happy new year!" is cut to "  happy ne", then the trim below
                    // writes "happy ne". Each setText re-enters this watcher, which finds nothing
                    // more to change.
                    if (text.length > 10) {
                        text = text.substring(0, 10)
                        fragment.wishEt?.setText(text)
                    }
                    if (text.length != text.trim().length) {
                        fragment.wishEt?.setText(text.trim())
                    }
                }
            }
            else -> {
            }
        }
        // Runs only when the text was replaced, because `setText` resets the caret; this keeps it at the end.
        if (fragment.wishEt?.text?.toString() != original) {
            fragment.wishEt?.setSelection(fragment.wishEt?.text?.length ?: 0)
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
