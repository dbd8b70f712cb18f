/*
 * Normalizes the diamond amount field as it changes and copies its value into fragment.diamondNum.
 * Each setText fires this watcher again, but the rewritten text needs no further change, so the
 * recursion stops after one extra pass.
 */
package cybemex.redpacket.dialog

import android.text.Editable
import android.text.TextWatcher

class DiamondNumWatcher(private val fragment: SendRedPacketDialogFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null) return
        val test = s.toString()
        // A cleared field becomes "0", so diamondNum is never left holding the previous digits.
        if (test.isEmpty()) {
            fragment.diamondNumEt?.setText("0")
            fragment.diamondNum = 0
            return
        }
        try {
            fragment.diamondNum = test.toLong()
            // Leading zeros are stripped. For example, "007" parses to 7, the field becomes "7"
            // and the caret moves to its end.
            if (test[0] == '0' && test != "0") {
                fragment.diamondNumEt?.setText(fragment.diamondNum.toString())
                fragment.diamondNumEt?.setSelection(fragment.diamondNum.toString().length)
            }
        } catch (e: NumberFormatException) {
            fragment.diamondNum = Long.MAX_VALUE
            fragment.diamondNumEt?.setText(Long.MAX_VALUE.toString())
            fragment.diamondNumEt?.setSelection(fragment.diamondNum.toString().length)
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
