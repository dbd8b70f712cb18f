/*
 * Shows an editable motto for a couple and saves it through CoupleApiManager.updateOath.
 * Construction inflates the layout, sizes the window and pre-fills the text. A TextWatcher keeps a
 * character counter in step with the input, and the counter turns red past 20. Save refuses input
 * longer than 20 characters. Otherwise it sends the request, and its callback reaches onMotoSaved
 * through the static companion functions. On success onMotoSaved broadcasts an
 * UpdateCoupleMottoEvent and closes the dialog; on failure it shows a toast and leaves the dialog
 * open.
 */
package cybemex.couple.dialog

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.mirezo.action.ApiResult
import com.mirezo.event.EventDispatcher

import cybemex.couple.MyCoupleView
import cybemex.couple.api.CoupleApiManager
import cybemex.couple.model.CoupleLaunchData
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils

class CoupleMotoEditDialog(
        private val mContext: Context,
        private val mLaunchData: CoupleLaunchData?,
        private val mMotto: String
) : SafeDialog(mContext, R.style.DarkDialog) {

    private var mEditText: EditText? = null
    private var mLimit: TextView? = null
    private var mSave: View? = null
    private var mCancel: View? = null

    init {
        initView()
        initWindow()
        initListener()
    }

    private fun initListener() {

    }

    private fun initView() {
        val view = LayoutInflater.from(mContext).inflate(cybemex.couple.R.layout.layout_couple_dialog_edit_moto, null)
        // Taps on the root layout that no clickable child consumes close the dialog.
        view.setOnClickListener { dismiss() }
        setContentView(view)
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        mEditText = findViewById(cybemex.couple.R.id.edit_message)
        mSave = findViewById(cybemex.couple.R.id.relieve_withdraw)
        mCancel = findViewById(cybemex.couple.R.id.relieve_force)
        mLimit = findViewById(cybemex.couple.R.id.limit)

        // The watcher is attached only after this setText, so the counter must be seeded here to
        // match the pre-filled text.
        if (!TextUtils.isEmpty(mMotto)) {
            mEditText?.setText(mMotto)
            updateContentLimit(mMotto.length)
        } else {
            updateContentLimit(0)
        }
        mEditText?.setHint(cybemex.couple.R.string.couple_string_motto_hint)

        mEditText?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
            }

            // Fires on every edit, so the counter always shows the current length, for example 21
            // after typing one character past the limit.
            override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
                val input = s.toString()
                updateContentLimit(input.length)
            }
        })
        mCancel?.setOnClickListener {
            dismiss()
        }
        mSave?.setOnClickListener { handleSaveEditMotto() }
    }


    private fun initWindow() {
        val dialogWidth = ScreenUtils.dpToPx(360F)
        window.let {
            val attributes = it!!.attributes
            val screenWidth = ScreenUtils.screenWidth
            // The fixed width is kept only when it leaves more than a quarter of the screen free.
            // For example, with a dialogWidth of 900 and a screenWidth of 1440, 540 > 360, so 900
            // is kept. With a screenWidth of 1080, 180 < 270, so the width becomes 1026.
            if (screenWidth - dialogWidth > (screenWidth * 0.25f).toInt()) {
                attributes.width = dialogWidth
            } else {
                attributes.width = (screenWidth * 0.95f).toInt()
            }
            window!!.attributes = attributes
        }
    }


    private fun updateContentLimit(limit: Int) {
        mLimit?.text = "$limit"
        // This uses the same threshold as handleSaveEditMotto, so red means Save will be refused.
        if (limit > 20) {
            mLimit?.setTextColor(Color.parseColor("#f5576c"))
        } else {
            mLimit?.setTextColor(Color.parseColor("#898989"))
        }
    }


    override fun release() {
        hideKeyboard(mEditText)
    }

    private fun handleSaveEditMotto() {
        // With no launch data, Save does nothing. This also guarantees the mLaunchData!! in
        // onMotoSaved, because mLaunchData is a val.
        if (null != mLaunchData) {
            val newMotto = mEditText?.text.toString()
            if (newMotto.length > 20) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_at_max_input, 20))
                return
            } else {
                // The lambda hands this dialog to the static handler, which then works on it
                // through with(dialog).
                CoupleApiManager.updateOath(ApiResult<String> { error, result ->
                    onMotoEditResult(error, result, this)
                }, newMotto)
            }
        }
    }

    companion object {
        @JvmStatic
        fun onMotoEditResult(error: Exception?, result: String?, dialog: CoupleMotoEditDialog): Unit = with(dialog) {
            // The result is not handled directly here; it runs through the dialog's runSafely.
            runSafely { onMotoSaved(error, result, dialog) }
        }

        /** The saved motto's answer, on the dialog's handler (CallbackRunnable2 kind 12). */
        @JvmStatic
        fun onMotoSaved(error: Exception?, result: String?, dialog: CoupleMotoEditDialog): Unit = with(dialog) {
            // On success the result string and the couple id go out as an event, and then the
            // keyboard is hidden before dismissing.
            if (error == null) {
                EventDispatcher.INSTANCE.emitEvent(MyCoupleView.UpdateCoupleMottoEvent(result, mLaunchData!!.coupleId))
                hideKeyboard(mEditText)
                dismiss()
            } else {
                // On failure the dialog stays open, so the user can edit and retry.
                ToastToolKit.showSafe(error.message)
            }
        }
    }


}
