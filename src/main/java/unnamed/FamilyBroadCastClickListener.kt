/*
 * Handles clicks for the family broadcast editor. Mode 0 handles back: it leaves at once only when
 * the text is unchanged and otherwise shows a confirmation dialog. Any other mode submits the
 * broadcast.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.cybemex.family.FamilyBroadCastEditView
import com.cybemex.family.dialog.FamilyBroadCastBackDialog

class FamilyBroadCastClickListener(val view:FamilyBroadCastEditView,val mode:Int):View.OnClickListener {

    companion object {
        private const val BACK_PRESSED = 0
    }

    override fun onClick(v: View?) {
        when (mode) {
            BACK_PRESSED -> {
                val activity = view.activity
                if (TextUtils.equals(view.editText.text.toString(), view.originalText)){
                    // 内容一致,则不弹框
                    activity.onBackPressed()
                }else{
                    FamilyBroadCastBackDialog(activity).show()
                }
            }
            else -> {
                view.submitBroadcast()
            }
        }
    }


}
