/*
 * Shows the sign-up dialog for a bounty tournament. The constructor builds the view from the
 * tournament item's cost settings and then sizes the window. While open, the dialog listens on the
 * default EventBus for BountyEvent posts; each carries a chosen ticket whose id and deduction
 * lower the shown cost. Tapping the cost row sends the sign-up request with the tournament id and
 * any chosen ticket id. Success runs the caller's callback and closes the dialog, while the two
 * listed API failure codes open the recharge page.
 */
package cybemex.project.hig.bounty.dialog

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.R
import com.garteria.ToastToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.exception.ApiFailedException
import cybemex.project.common.recharge.RechargeActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.ReportUtils
import cybemex.project.hig.bounty.action.BountyEvent
import cybemex.project.hig.bounty.activity.BountyTicketActivity
import cybemex.project.hig.bounty.manager.BountyApiManager
import cybemex.project.hig.bounty.manager.bean.SignUpBean
import cybemex.project.hig.bounty.manager.bean.TournamentBean

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CommonHelper

/**
 *
 * 报名赏金赛对话框
 */
class SignUpDialog(private val mContext: Context, val item: TournamentBean.TournamentItem?, val callBack: () -> Unit) : SafeDialog(mContext, R.style.DarkDialog) {
    private var tvCancel: TextView? = null
    private var llDpendContainer: LinearLayout? = null
    private var llDpendVolume: ConstraintLayout? = null
    private var tvSpend: TextView? = null
    private var livSpendDim: ImageView? = null
    private var livDim: ImageView? = null
    private var tvDeduction: TextView? = null
    /**
     * Id of the ticket picked on the ticket page. It stays null until a BountyEvent arrives, so
     * signing up without picking one sends null; dismiss sets it to an empty string.
     */
    private var ticketId: String? = null

    init {
        initView()
        initWindow()
    }

    override fun release() {

    }


    private fun initListener() {
        tvCancel?.setOnClickListener { closeDialog(it) }
        // The spend row acts as the sign-up button. The ticket row opens ticket selection, whose
        // result comes back through onFriendChangeEvent.
        llDpendContainer?.setOnClickListener { sendSignUp() }
        llDpendVolume?.setOnClickListener { openTicketPage(it) }
    }

    /**
     * 初始化UI
     */
    private fun initView() {
        var contentView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_bounty_sing_up, null, true, true)
        setContentView(contentView)

        // This is paired with the unregister in dismiss, so every instance built here should end
        // with a dismiss call.
        EventBus.getDefault().register(this)
        /**日冕券抵扣，花费，取消*/
        llDpendVolume = contentView.findViewById(R.id.ll_dpend_volume) as ConstraintLayout?
        tvDeduction = contentView.findViewById(R.id.tv_deduction) as TextView?
        livDim = contentView.findViewById(R.id.liv_dim) as ImageView?
        tvCancel = contentView.findViewById(R.id.tv_cancel) as TextView?
        tvSpend = contentView.findViewById(R.id.tv_spend) as TextView?
        livSpendDim = contentView.findViewById(R.id.liv_spend_dim) as ImageView?
        llDpendContainer = contentView.findViewById(R.id.ll_dpend_container) as LinearLayout?

        val ltvFirst = contentView.findViewById(R.id.ltv_0) as TextView
        val ltvSecond = contentView.findViewById(R.id.ltv_1) as TextView
        val ltvThird = contentView.findViewById(R.id.ltv_2) as TextView
        val ltvFourth = contentView.findViewById(R.id.ltv_3) as TextView
        val livFirst = contentView.findViewById(R.id.liv_1) as ImageView
        val ltvRuleFirst = contentView.findViewById(R.id.ltv_0_1) as TextView

        val v1 = contentView.findViewById(R.id.view1) as View
        var tvSpendApplication = contentView.findViewById(R.id.tv_spend_application) as TextView

        // A null item falls into the free branch, as does any item with is_cost false. For a paid
        // item, "dim" only swaps the cost icon. "gold" also hides the ticket row and
        // ticket-related rule lines and uses the first three rule strings. Any other cost_type
        // keeps the layout as inflated and only sets the cost text.
        if (item != null && item.is_cost) {
            /**花费*/
            if (TextUtils.equals(item.cost_type, "dim"))
                livSpendDim?.setImageResource(R.mipmap.icon_common_dim)
            /**花金币*/
            else if (TextUtils.equals(item.cost_type, "gold")) {
                llDpendVolume?.setVisibility(View.GONE)
                v1.setVisibility(View.GONE)
                ltvFourth.setVisibility(View.GONE)
                ltvFirst.setVisibility(View.GONE)
                livFirst.setVisibility(View.GONE)
                ltvRuleFirst.setText(MessageUtils.getString(R.string.str_bounty_rules_1))
                ltvSecond.setText(MessageUtils.getString(R.string.str_bounty_rules_2))
                ltvThird.setText(MessageUtils.getString(R.string.str_bounty_rules_3))
                livSpendDim?.setImageResource(R.mipmap.icon_coin)
            }
            // Shows the full cost_count; a later ticket event may replace this with the reduced
            // amount.
            tvSpend?.setText(MessageUtils.getString(R.string.str_bounty_spend, item.cost_count))
        } else {
            /**免费*/
            tvSpend?.setText(MessageUtils.getString(R.string.str_bounty_gratis))
            // Free entry hides the whole cost area, including the ticket row, so no ticket can be
            // chosen and ticketId stays null.
            llDpendVolume?.setVisibility(View.GONE)
            livSpendDim?.setVisibility(View.GONE)
            tvSpendApplication.setVisibility(View.GONE)
            v1.setVisibility(View.GONE)
            ltvFourth.setVisibility(View.GONE)
            ltvFirst.setVisibility(View.GONE)
            livFirst.setVisibility(View.GONE)
            ltvRuleFirst.setText(MessageUtils.getString(R.string.str_bounty_rules_1))
            ltvSecond.setText(MessageUtils.getString(R.string.str_bounty_rules_2))
            ltvThird.setText(MessageUtils.getString(R.string.str_bounty_rules_3))
        }
        initListener()
    }

    private fun initWindow() {
        window?.setGravity(Gravity.CENTER)
        window?.getDecorView()?.setPadding(0, 0, 0, 0)
        val lp = window?.getAttributes()
        // The dialog spans the full screen width, and the transparent backgrounds set below leave
        // only the inflated layout visible.
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        window?.getDecorView()?.setBackgroundColor(0)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.setAttributes(lp)
    }

    override fun dismiss() {
        super.dismiss()
        // The ticket id is cleared and the subscription removed after the dialog closes, so events
        // posted later no longer reach this instance.
        ticketId = ""
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onFriendChangeEvent(bean: BountyEvent) {
        // Every BountyEvent is delivered on the main thread, and the view update runs through
        // runSafely, as do the follow-up actions in onSignUpResult.
        runSafely { updateDeduction(bean) }
    }

    /**
     * 更新抵扣
     */
    private fun updateDeduction(event: BountyEvent) {
        tvDeduction?.setText(MessageUtils.getString(R.string.str_bounty_deduction) + event.ticketItem.deduction)
        /**抵扣券Id*/
        ticketId = event.ticketItem._id
        livDim?.setVisibility(View.VISIBLE)
        /**花费数量*/
        val count = item?.cost_count
        /**抵扣券能减免的数量*/
        val deduction = event.ticketItem.deduction
        // For example, cost_count 10 with a deduction of 3 shows 7. A deduction of 10 or 12 gives
        // zero or less, so the text shows "0" instead of a negative cost. A null item leaves the
        // cost text unchanged, though the deduction text and ticket id are still set.
        if (count != null) {
            if (count - deduction > 0) {
                tvSpend?.setText(MessageUtils.getString(R.string.str_bounty_spend, count - deduction));
            } else {
                tvSpend?.setText(MessageUtils.getString(R.string.str_bounty_spend, "0"))
            }
        }
    }

    /**
     * 直接报名
     */
    private fun sendSignUp() {
        // Sends the tournament id and the selected ticket id, which is null when none was picked;
        // the result lambda casts the response to SignUpBean.
        BountyApiManager.userSignUp(
                item?.tournament_id,
                ticketId) { e, bean -> onSignUpResult(bean as SignUpBean?, e) }
    }

    /**
     * 报名结果回调
     */
    fun onSignUpResult(bean: SignUpBean?, ex: Exception?) {
        // Success shows a toast, reports the event, then runs the caller's callback before
        // closing. An ApiFailedException with code 1008 or 5003 opens recharge and leaves the
        // dialog open. Any other error code, or another exception type, is ignored here.
        if (ex == null) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_bounty_application_successful))
            ReportUtils.appFunctionModule("全民锦标赛", "报名")
            runSafely { finishSignUp() }
        } else if (ex is ApiFailedException) {
            when (ex.code) {
                1008, 5003 -> runSafely { rechargeNow() }
            }
        }
    }

    /**
     * 完成报名
     */
    private fun finishSignUp() {
        callBack.invoke()
        dismiss()
    }

    /**
     * 前往充值页面
     */
    private fun rechargeNow() {
        RechargeActivity.Launch(mContext)
    }

    /**
     * 前往锦标券界面
     */
    private fun openTicketPage(v: View) {
        BountyTicketActivity.start(mContext, 2)
    }

    /**
     * 关闭对话框
     */
    private fun closeDialog(v: View) {
        dismiss()
    }
}
