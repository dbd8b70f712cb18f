/*
 * Shows a full-window, transparent and undimmed dialog with the not-enough-money layout. The
 * recharge button and an outside area both route through onClick. Recharge tries to open the store
 * through the native JS module, dismisses, and posts ExhibitionsShowCaseEvent(2), while the
 * outside area only dismisses. Cancelling and dismissing both call destroy, which has an empty
 * body.
 */
package cybemex.project.common.exhibition

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.DialogFragment
import com.R
import com.garteria.RxToolKit
import com.mirezo.action.Destroyable
import cybemex.project.MainApplication
import cybemex.project.setWindowSize

class ExhibitionsRechargeFragment : DialogFragment(), Destroyable, View.OnClickListener {


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The view is inflated with no parent, so the window sizing is applied in onStart instead.
        val view = View.inflate(context, R.layout.fragment_not_enough_money, null)
        view.findViewById<Button>(R.id.recharge).setOnClickListener(this)
        view.findViewById<View>(R.id.outside).setOnClickListener(this)
        return view
    }

    override fun onStart() {
        super.onStart()
        // The dialog window only exists once the dialog has been created, which is why styling
        // happens in onStart.
        dialog?.window?.let {
            val attributes = it.attributes
            attributes.gravity = Gravity.CENTER
            setWindowSize(it, -1, -1)
            attributes.dimAmount = 0.0f
            it.attributes = attributes
            it.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    /**
     * A cancel on a DialogFragment also leads to onDismiss, so destroy can run twice for one
     * close.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        destroy()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        destroy()
    }


    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.recharge -> {
                    // If openStore throws, the error is only printed, and the dialog is still
                    // dismissed and the event still posted.
                    try {
                        MainApplication.getInstance().nativeJSModule.openStore()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dismiss()
                    RxToolKit.post(ExhibitionsEvent.ExhibitionsShowCaseEvent(2))
                }
                R.id.outside -> {
                    dismiss()
                }
            }
        }
    }

    override fun destroy() {

    }
}
