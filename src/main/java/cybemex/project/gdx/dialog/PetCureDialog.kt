/*
 * Shows a centered, cancelable confirmation for curing a pet at the given diamond cost, sized to
 * 80% of the screen width. Confirming hands cureDiamond back to onConfirmListener and then closes
 * the dialog; cancelling only closes it.
 */
package cybemex.project.gdx.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import com.R
import com.garteria.view.ScreenUtils
import com.quavonor.gdxkit.util.OnPetClickListener
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector

@SuppressLint("SetTextI18n")
class PetCureDialog(var mContext: Context, var cureDiamond: String, var onConfirmListener: OnPetClickListener<String>) :
    SafeDialog(mContext, R.style.DarkDialog) {

    private var mPetCure: TextView? = null
    private var mPetCureCancel: TextView? = null

    init {
        setContentView(R.layout.layout_pet_cure_dialog)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // window!! throws if the dialog has no window; the edited layout parameters take effect
        // only once written back to window.attributes.
        val window = window!!
        window.setGravity(Gravity.CENTER)

        val lp = window.attributes
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.width = (ScreenUtils.screenWidth * 0.8).toInt()
        window.attributes = lp

        mPetCure = findViewById(R.id.mPetCure)
        mPetCureCancel = findViewById(R.id.mPetCureCancel)

        mPetCure?.let {
            // cureDiamond is inserted into the pet_cure_confirm text as given, and the same string
            // is handed to the listener.
            it.text = MessageUtils.getString(R.string.pet_cure_confirm, cureDiamond)
            it.setOnClickListenerWithProtector {
                onConfirmListener.onPetClick(cureDiamond)
                this@PetCureDialog.dismiss()
            }
        }

        mPetCureCancel?.setOnClickListener {
            this@PetCureDialog.dismiss()
        }

    }

    override fun release() {

    }
}
