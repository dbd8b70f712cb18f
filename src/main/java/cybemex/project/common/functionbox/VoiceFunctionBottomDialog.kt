/*
 * A cancelable bottom-sheet dialog that holds the voice room's function pager and its oval page
 * indicator. On construction it inflates its layout, finds both views, hands them to
 * FunctionBoxManager.bindVoiceVpUI, and pins its window to the bottom at full width with content
 * height. It dismisses itself whenever a FunctionBoxEvent.Dismiss is posted through RxToolKit.
 * release calls RxToolKit.removeSticky with this dialog, the same owner used when subscribing.
 */
package cybemex.project.common.functionbox

import android.content.Context
import android.view.Gravity
import android.view.ViewGroup

import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.RxToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.view.OvalNavigationView

class VoiceFunctionBottomDialog(val mContext: Context) :
    SafeDialog(mContext, R.style.ActionSheetDialogStyle) {

    private var rnv_bottom: OvalNavigationView? = null
    private var vp_function_box: ViewPager2? = null

    init {
        setContentView(R.layout.layout_voice_room_dialog_function_box)
        // The views can only be found after setContentView, and initView needs both of them, so
        // these steps must stay in this order.
        vp_function_box = findViewById(R.id.vp_function_box)
        rnv_bottom = findViewById(R.id.rnv_bottom)
        initView()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window!!.let {
            it.setGravity(Gravity.BOTTOM)
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes = params
        }
    }

    private fun initView() {
        // Binding happens only when both views exist in the layout; if either is missing, the
        // pager is left unbound.
        vp_function_box?.let { page ->
            rnv_bottom?.let { navigation ->
                FunctionBoxManager.bindVoiceVpUI(page, navigation)
            }
        }

        // Any code that posts FunctionBoxEvent.Dismiss closes this sheet, such as
        // RoomDecorateAction after it handles a tap.
        RxToolKit.forObject(FunctionBoxEvent.Dismiss::class.java, this).action { dismiss() }.subscribe()

    }


    override fun release() {
        RxToolKit.removeSticky(this)
    }

}
