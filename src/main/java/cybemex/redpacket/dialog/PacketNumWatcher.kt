/*
 * Applies the same normalization as DiamondNumWatcher to the packet count field and writes the
 * parsed value to fragment.packetNum. Empty text becomes "0", leading zeros are removed, and text
 * that will not parse is clamped to Long.MAX_VALUE.
 */
package cybemex.redpacket.dialog

import android.text.Editable
import android.text.TextWatcher

class PacketNumWatcher(private val fragment: SendRedPacketDialogFragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        if (s == null) return
        val test = s.toString()
        // Empty input sets no caret position; the field simply shows "0".
        if (test.isEmpty()) {
            fragment.packetNumEt?.setText("0")
            fragment.packetNum = 0
            return
        }
        try {
            fragment.packetNum = test.toLong()
            // For example, "0012" gives packetNum 12 and the field is rewritten to "12". The
            // rewrite re-enters this method, but "12" needs no change.
            if (test[0] == '0' && test != "0") {
                fragment.packetNumEt?.setText(fragment.packetNum.toString())
                fragment.packetNumEt?.setSelection(fragment.packetNum.toString().length)
            }
        } catch (e: NumberFormatException) {
            fragment.packetNum = Long.MAX_VALUE
            fragment.packetNumEt?.setText(fragment.packetNum.toString())
            fragment.packetNumEt?.setSelection(fragment.packetNum.toString().length)
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
