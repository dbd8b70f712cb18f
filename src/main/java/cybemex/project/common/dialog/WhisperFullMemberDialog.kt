/*
 * Non-cancelable dialog on the DarkDialog theme with a close icon and two buttons, each passing an
 * empty string to one of two caller-given actions. The close icon and the no button both feed
 * mCloseAction, and the yes button feeds mGoBackAction; a null action makes its taps do nothing.
 */
package cybemex.project.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.R
import com.mirezo.action.Action

class WhisperFullMemberDialog(context: Context, private var mGoBackAction: Action<String>?, private var mCloseAction: Action<String>?) : SafeDialog(context, R.style.DarkDialog) {

    private var mClose: ImageView
    private var mWaiting: View
    private var mGoBack: View

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_common_dialog_whisper_mode_full_member, null)
        setContentView(view)
        mClose = view.findViewById(R.id.close)
        mWaiting = view.findViewById(R.id.btn_no)
        mGoBack = view.findViewById(R.id.btn_yes)
        initListener()
        initListener()
        // Back presses and outside taps do nothing, and taps never dismiss the dialog here, so
        // closing is left to the actions or the caller.
        setCancelable(false)
    }

    private fun initListener() {
        mClose.setOnClickListener {
            mCloseAction?.func("")
        }
        mWaiting.setOnClickListener {
            mCloseAction?.func("")
        }
        mGoBack.setOnClickListener {
            mGoBackAction?.func("")
        }
    }

    override fun release() {

    }
}
