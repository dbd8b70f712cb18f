/*
 * Shows a centered, transparent and undimmed dialog whose hint text is rendered from HTML. The
 * hint comes from hintTextRes, or from a default string when that is not positive. Confirm tries
 * to open VIP recharge through the native JS module, dismisses, and posts
 * ExhibitionsShowCaseEvent(2), while cancel only dismisses. Callers must set hintTextRes before
 * the view is created.
 */
package cybemex.project.common.exhibition

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.R
import com.garteria.RxToolKit
import cybemex.project.MainApplication
import cybemex.project.common.utils.MessageUtils
import cybemex.project.setDialogWidth

class ExhibitionsVipHintFragment : DialogFragment(), View.OnClickListener {
    /**
     * Any value of 0 or below selects the default hint. As a plain field it is not saved, so a
     * recreated fragment reverts to -1.
     */
    var hintTextRes = -1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = View.inflate(context, R.layout.fragment_viphint_dialog, null)
        view.findViewById<Button>(R.id.confirm).setOnClickListener(this)
        view.findViewById<Button>(R.id.cancel).setOnClickListener(this)
        val hintText = view.findViewById<TextView>(R.id.id_vip_hint)
        // The local copy fixes the value for this check, so the branch and the lookup use the same
        // id.
        val hintTextRes = this.hintTextRes
        if (hintTextRes <= 0) {
            // The string may contain HTML markup, which is rendered rather than shown as text.
            hintText.text = Html.fromHtml(MessageUtils.getString(R.string.string_exhibition_vip_hint), Html.FROM_HTML_MODE_LEGACY)
        } else {
            hintText.text = Html.fromHtml(MessageUtils.getString(hintTextRes), Html.FROM_HTML_MODE_LEGACY)
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            val attributes = it.attributes
            attributes.gravity = Gravity.CENTER
            setDialogWidth(attributes)
            attributes.dimAmount = 0.0f
            it.attributes = attributes
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.confirm -> {
                    // A failure to open VIP recharge is only printed, and the dialog still closes
                    // and the event is still posted.
                    try {
                        MainApplication.getInstance().nativeJSModule.openVipRecharge()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dismiss()
                    RxToolKit.post(ExhibitionsEvent.ExhibitionsShowCaseEvent(2))
                }
                R.id.cancel -> {
                    dismiss()
                }
            }
        }
    }
}
