/*
 * Shows a bottom-sheet list of labels from the label effects manifest, lets the user pick at most
 * one for a given user, and sends that choice through VoiceSocketHelper. newInstance stores the
 * user id and current label in the arguments, and initView reads them back before building the
 * three-column grid. Item clicks keep a single selection and update mLabel. Confirm sends mUserId
 * and mLabel, then dismisses on success or toasts the server message on failure.
 */
package cybemex.project.voice.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit
import com.chad.library.adapter4.BaseQuickAdapter

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.label.LabelEffect
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.adapter.LabelChoiceAdapter
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.manager.VoiceTopicManager

class LabelChoiceDialogFragment : BaseDialogFragment(R.style.BottomSheetDialog, Gravity.BOTTOM) {

    companion object {
        const val TAG = "LabelChoiceDialogFragment"

        /** The label list's adapter. Also the target of the unnamed SingletonProvider kind 1. */
        @JvmStatic
        fun createLabelAdapter(): LabelChoiceAdapter = LabelChoiceAdapter()
        const val USER_ID = "userId"
        const val LABEL = "label"

        /**
         * Both values go into the arguments bundle, so initView reads them from there rather than
         * from constructor fields.
         */
        fun newInstance(userId: String, label: String): LabelChoiceDialogFragment {
            val bundle = Bundle()
            bundle.putString(USER_ID, userId)
            bundle.putString(LABEL, label)
            val fragment = LabelChoiceDialogFragment().apply {
                this.arguments = bundle
            }

            return fragment
        }

        /**
         * Only msg is shown; the error code is not used.
         */
        @JvmStatic
        fun showLabelError(code: Int, msg: String) {
            ToastToolKit.showSafe(msg)
        }
    }

    private var mLabelInfo: TextView? = null
    private var mLabelRv: RecyclerView? = null
    private var mConfirmBtn: AppCompatButton? = null

    private val mAdapter: LabelChoiceAdapter by lazy {
        createLabelAdapter()
    }

    /**
     * After initLabelRv this points at the manifest's own list, so check flags are written onto
     * the manifest's LabelEffect objects themselves.
     */
    private var mLabelList: List<LabelEffect> = mutableListOf()

    /**
     * Selected label type; an empty string means nothing is selected, and it is sent as is on
     * confirm.
     */
    private var mLabel = ""
    private var mUserId = ""

    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_label_choice
    }

    override fun initView(view: View) {
        mLabelInfo = view.findViewById(R.id.label_info)
        mLabelRv = view.findViewById(R.id.label_rv)
        mConfirmBtn = view.findViewById(R.id.confirm_btn)
        // Missing arguments fall back to empty strings.
        mLabel = arguments?.getString(LABEL) ?: ""
        mUserId = arguments?.getString(USER_ID) ?: ""
        val topic = VoiceTopicManager.getInstance().topic
        if (topic != null) {
            val limitTime = topic.audio_label_time_limit
            // A limit of zero or less leaves the layout's default text in place.
            if (limitTime > 0) {
                mLabelInfo?.text = MessageUtils.getString(R.string.label_set_info, limitTime)
            }
        }
        initListener()
        initLabelRv()
    }

    override fun release() {

    }

    private fun initLabelRv() {
        mLabelRv?.layoutManager = WrapContentGridLayoutManager(mContext, 3)
        mLabelRv?.adapter = mAdapter
        val manifest = EffectsManager.INSTANCE.getLabelEffectsManager().manifest
        manifest?.let {
            val labels = it.labels
            if (labels != null) {
                mLabelList = labels
                // Checks only the entry whose type equals the incoming label; if none matches,
                // nothing is checked but mLabel still holds the incoming value.
                for (i in 0 until mLabelList.size) {
                    mLabelList[i].check = TextUtils.equals(mLabelList[i].type, mLabel)
                }
                mAdapter.submitList(mLabelList)
                // Clicks are wired only when the manifest has labels, so an empty grid has no
                // listener.
                mAdapter.setOnItemClickListener { adapter, view, position ->
                    onLabelItemClick(adapter, view, position)
                }
            }
        }
    }

    private fun initListener() {
        mConfirmBtn?.setOnClickListener { onConfirmClick(it) }
    }

    fun onConfirmClick(view: View) {
        VoiceSocketHelper.setUserLabel(mUserId, mLabel,
            { type, label -> onLabelSaveSuccess(type, label) },
            { code, msg -> showLabelError(code, msg) })
    }

    fun onLabelSaveSuccess(type: Int, label: String) {
        runSafely { dismissFragment() }
    }

    private fun dismissFragment() {
        dismiss()
    }

    /**
     * Single-choice toggle: clicking the checked item unchecks it and sets mLabel to "", while
     * clicking item 2 checks it, clears every other item and sets mLabel to its type; the full
     * refresh redraws both changed rows.
     */
    fun onLabelItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
        for (i in 0 until mLabelList.size) {
            if (i == position) {
                mLabelList[i].check = !mLabelList[i].check
                mLabel =  if (mLabelList[i].check) mLabelList[i].type else ""
            } else {
                mLabelList[i].check = false
            }
        }
        mAdapter.notifyDataSetChanged()
    }

}
