/*
 * Lets the user rename their anonymous role. The dialog shows the old name, keeps the input to at
 * most 8 characters, and on confirm sends the trimmed name with mRole through VoiceSocketHelper,
 * showing the reply message as a toast. The init block binds the views before initData and
 * initListener run, because both use the lateinit fields. The click handlers are static companion
 * functions that take the dialog, and each one dismisses it.
 */
package cybemex.project.voice.dialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView

import com.R
import com.garteria.ToastToolKit

import cybemex.project.setDialogWindowWidth
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

import unnamed.CommonHelper

class AnonymousRoleNameEditDialog(context: Context, private val mRole: String, private val mOldName: String) : SafeDialog(context, R.style.DarkDialog) {
    private lateinit var mInput: EditText
    private lateinit var mSure: Button
    private lateinit var mClose: ImageView

    init {
        val contentView = CommonHelper.inflateView(LayoutInflater.from(context), R.layout.layout_anonymous_dialog_user_role_edit, null, true, true)
        setContentView(contentView)
        mInput = contentView.findViewById(R.id.input)
        mSure = contentView.findViewById(R.id.sure)
        mClose = contentView.findViewById(R.id.back)
        initData()
        initListener()
        setDialogWindowWidth(window)
    }

    private fun initData() {
        mInput.setText(mOldName)
        mInput.requestFocus()
    }

    private fun initListener() {
        mInput.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // keep the role name at most 8 characters long
                if(s.length > 8) {
                    // Setting the text calls onTextChanged again, but the new length is 8, so the
                    // check stops there. For example, pasting 11 characters keeps only the first
                    // 8. The selection call then puts the caret at the end of the shortened text.
                    mInput.setText(s.subSequence(0,8).toString())
                    mInput.requestFocus()
                    mInput.setSelection(mInput.text.length);
                }
            }
        })
        mSure.setOnClickListener { view -> onSureClick(this, view) }
        mClose.setOnClickListener { view -> onCloseClick(this, view) }
    }

    public fun destroy() {
        release()
    }

    override fun release() {

    }

    companion object {

        @JvmStatic
        fun onSureClick(dialog: AnonymousRoleNameEditDialog, view: View) {
            val input = dialog.mInput.text.toString().trim()
            // A name that is blank after trimming, such as three spaces, sends no request. A user
            // who is not seated also sends nothing. In both cases the dialog still closes.
            if (!TextUtils.isEmpty(input) && VoiceRoomDataSourceManager.getInstance().selfIsUpSeat()) {
                // The reply code is ignored. Only the server message is shown.
                VoiceSocketHelper.changeAnonymousRole(input, dialog.mRole, null, { code, msg -> showRoleNameToast(code, msg) })
            }
            dialog.dismiss()
        }

        private fun showRoleNameToast(id: Int, msg: String?) {
            ToastToolKit.showSafe(msg)
        }

        @JvmStatic
        fun onCloseClick(dialog: AnonymousRoleNameEditDialog, view: View) {
            dialog.dismiss()
        }

    }
}
