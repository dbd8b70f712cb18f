/*
 * Shows a couple challenge's award, either as a choice between two awards that the user submits or
 * as the award already received. init builds the content and then sizes the window. In choose
 * mode, each award's image and selector icon record that award's sub_type and main_type. The sure
 * button sends them through CoupleApiManager.receiveChallengeTask, and its callback reaches
 * onSubmitResult. On success onAwardSuccess reloads tasks, shows a toast and dismisses; on error
 * the message is toasted.
 */
package cybemex.couple.dialog

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.R
import com.garteria.PicassoUtils
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.mirezo.ToolKit
import cybemex.couple.api.CoupleApiManager
import cybemex.couple.databinding.LayoutCoupleDialogChanllengeResultBinding
import cybemex.couple.fragment.CoupleChallengerFragment
import cybemex.couple.model.CoupleChallengeListResult
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.findActivity

/**
 * item supplies the award list and awardType, and mIsReceive picks the received-award display over
 * the choice display.
 */
class CoupleChallengeResultDialog(private var mContext: Context, private var item: CoupleChallengeListResult.CoupleChallengeList, private var mIsReceive: Boolean) : SafeDialog(mContext, R.style.DarkDialog) {

    private var binding: LayoutCoupleDialogChanllengeResultBinding? = null

    /**
     * Hold the sub_type and main_type of the last tapped award; both start empty and are read only
     * by onSubmitClick.
     */
    private var select_main: String = ""
    private var select_sub: String = ""

    init {
        initView()
        initWindow()
    }

    private fun initView() {
        val layout = LayoutInflater.from(mContext).inflate(cybemex.couple.R.layout.layout_couple_dialog_chanllenge_result, null)
        binding = LayoutCoupleDialogChanllengeResultBinding.bind(layout)
        // The layout must be focusable to receive the back key event handled below.
        layout.isFocusable = true
        layout.isFocusableInTouchMode = true
        layout.setOnKeyListener { _, keyCode, _ ->
            when (keyCode) {
                KeyEvent.KEYCODE_BACK -> {
                    dismiss()
                    true
                }
                else -> false
            }
        }
        setContentView(layout)

        //都没有代表不用选择了
        if (ToolKit.isCollectionEmpty(item.award)) {
            dismiss()
            return;
        }

        // A non-null local lets the click lambdas capture one fixed list.
        val award = item.award ?: return
        // More than one award means a choice; only indexes 0 and 1 are shown, so any further
        // awards are ignored.
        if (award.size > 1) {
            binding?.title?.text = MessageUtils.getString(cybemex.couple.R.string.couple_challenge_choose_award)
            binding?.comment?.visibility = View.VISIBLE
            binding?.awardName?.visibility = View.GONE
            binding?.award1Selector?.setImageResource(R.drawable.ic_voice_un_check)
            binding?.award2Selector?.setImageResource(R.drawable.ic_voice_un_check)
            PicassoUtils.loadWithLoaderPlaceholder(binding?.award1, award[0].image, R.mipmap.default_head)
            PicassoUtils.loadWithLoaderPlaceholder(binding?.award2, award[1].image, R.mipmap.default_head)
            binding?.award1?.setOnClickListener { selectFirstAward(award) }
            binding?.award1Selector?.setOnClickListener { selectFirstAward(award) }
            binding?.award2?.setOnClickListener { selectSecondAward(award) }
            binding?.award2Selector?.setOnClickListener { selectSecondAward(award) }
            binding?.sure?.setOnClickListener { onSubmitClick() }
        }

        // This runs after the choice block, so when both apply, its title, visibility and sure
        // listener replace the choice setup.
        if (mIsReceive) {
            binding?.title?.text = MessageUtils.getString(R.string.award_success)
            binding?.comment?.visibility = View.GONE
            binding?.awardName?.visibility = View.VISIBLE
            // Every award whose sub_type equals awardType loads into the first slot, so if several
            // match, the last one wins.
            award.forEach {
                if (TextUtils.equals(it.sub_type, item.awardType)) {
                    PicassoUtils.loadWithLoaderPlaceholder(binding?.award1, it.image, R.mipmap.default_head)
                    binding?.awardName?.text = it.awardName
                }
            }
            binding?.award2?.visibility = View.GONE
            binding?.award1Selector?.visibility = View.GONE
            binding?.award2Selector?.visibility = View.GONE
            binding?.sure?.setOnClickListener { dismiss() }
        }
    }

    private fun initWindow() {
        val dialogWidth = ScreenUtils.dip2px(360f)
        val window = window!!
        val layoutParams = window.attributes
        val screenW = ScreenUtils.screenWidth
        // The fixed width is kept only when it leaves more than a quarter of the screen. For
        // example, with dialogWidth 720 on a 1080 px screen, 360 > 270 keeps 720. If dialogWidth
        // were 1080, then 0 > 270 fails and the width becomes 1026.
        if ((screenW - dialogWidth) > (screenW * 0.25f).toInt()) {
            layoutParams.width = dialogWidth
        } else {
            layoutParams.width = (screenW * 0.95f).toInt()
        }
        window.attributes = layoutParams
    }

    private fun onSubmitClick() {
        // The main and sub types sent are whatever the last selector tap stored.
        CoupleApiManager.receiveChallengeTask(item.type, select_sub, select_main) { error, result ->
            onSubmitResult(result as String?, error)
        }
    }

    fun onSubmitResult(result: String?, error: java.lang.Exception?) {
        if (error == null) {
            runSafely {
                onAwardSuccess()
            }
        } else {
            ToastToolKit.showSafe(error.message)
            dismiss()
        }
    }

    /**
     * Selecting one award unchecks the other, so only one pick is held at a time.
     */
    private fun selectFirstAward(award: List<CoupleChallengeListResult.CoupleChallengeAward>) {
        select_sub = award[0].sub_type
        select_main = award[0].main_type
        binding?.award1Selector?.setImageResource(R.drawable.ic_voice_checked)
        binding?.award2Selector?.setImageResource(R.drawable.ic_voice_un_check)
    }

    private fun selectSecondAward(award: List<CoupleChallengeListResult.CoupleChallengeAward>) {
        select_sub = award[1].sub_type
        select_main = award[1].main_type
        binding?.award1Selector?.setImageResource(R.drawable.ic_voice_un_check)
        binding?.award2Selector?.setImageResource(R.drawable.ic_voice_checked)
    }

    fun onAwardSuccess() {
        // loadTasks runs only when findActivity returns non-null, so the list reloads before the
        // success toast and dismissal.
        val activity = findActivity(context) as CoupleChallengerFragment?
        activity?.apply {
            loadTasks()
        }
        ToastToolKit.enqueueResToast(R.string.award_success)
        dismiss()
    }

    override fun release() {
    }
}
