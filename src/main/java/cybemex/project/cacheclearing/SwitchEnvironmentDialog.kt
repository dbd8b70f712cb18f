package cybemex.project.cacheclearing

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.EditText

import androidx.fragment.app.DialogFragment

import cn.sytarex.support.SharePreStoreUtils

import com.R
import com.norvenex.transport.Constant

/**
 * Points the app at another server: the address typed here is stored as the request URL (the
 * REQUEST_NAME / REQUEST_URL setting that Constant.getRequestUrl reads) and used from the next
 * request on. An empty address changes nothing.
 */
class SwitchEnvironmentDialog : DialogFragment() {

    companion object {
        const val TAG = "SwitchEnvironmentDialog"
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext())
        input.setText(Constant.getRequestUrl())
        return AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(R.string.confirm) { _, _ ->
                val url = input.text.toString().trim()
                if (url.isNotEmpty()) {
                    SharePreStoreUtils.putString(requireContext(), "REQUEST_NAME", "REQUEST_URL", url)
                    // Both caches are cleared so the next request reads the new address.
                    Constant.cachedRequestUrl = ""
                    Constant.baseUrl = ""
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }
}
