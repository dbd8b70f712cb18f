/*
 * Shows the full-screen result of a two-player bounty match and closes itself after a five-step
 * countdown. The constructor binds the views, sets up the window, fills in the winner and loser,
 * starts the countdown and wires the return button, so the countdown is already running while the
 * dialog is being built. A status of 3 changes three things together: the winner is read from
 * win_user instead of winner, the return button is hidden, and dismissing skips the callback. The
 * countdown finishing and the return button both end in the overridden dismiss, which cancels the
 * countdown and may run the callback.
 */
package cybemex.project.hig.bounty.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.bounty.action.SignUpUserInfos
import cybemex.project.hig.bounty.context.BountyContextImpl
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean

class BountyOverDialog(
        mContext: Context,
        private val mutableMap: TableInfoChampionshipsBean?,
        private val sudContext: BountyContextImpl,
        val status: Int?,
) : SafeDialog(mContext, R.style.DarkDialog60) {

    /**
     * Each view below is assigned once in init from the inflated layout. The top slots show the
     * winner, or players[0] when nobody won, and the bottom slots show the other player.
     */
    private var livMatchGameReturn: TextView
    private var ltvTime: TextView
    private var userHeadCircleTop: CircleImageView
    private var userHeadCirclebut: CircleImageView
    private var userHeadTopMe: CircleImageView
    private var userHeadButMe: CircleImageView
    private var ltvName: TextView
    private var ltvNameBut: TextView
    private var liv1: ImageView
    private var vBgItmeTop: ImageView
    private var vBgItmeTopPing: ImageView
    private var livBgTwo: ImageView

    /**
     * Created at most once, on the first initData call, and cancelled on every dismiss.
     */
    private var mCountDownTask: CountDownTaskManager.CountDownTask? = null

    /**
     * Read only when the dialog is dismissed, so setCallback may be called after construction; it
     * is skipped when status is 3.
     */
    private var callback: (() -> Unit)? = null

    init {
        val mInflate = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_bounty_game_over, null)
        setContentView(mInflate)
        livMatchGameReturn = mInflate.findViewById(R.id.liv_match_game_return)
        ltvTime = mInflate.findViewById(R.id.ltv_time)
        userHeadCircleTop = mInflate.findViewById(R.id.user_head_circle_top)
        userHeadCirclebut = mInflate.findViewById(R.id.user_head_circle_but)
        userHeadTopMe = mInflate.findViewById(R.id.user_head_top_me)
        userHeadButMe = mInflate.findViewById(R.id.user_head_but_me)
        ltvName = mInflate.findViewById(R.id.ltv_name)
        ltvNameBut = mInflate.findViewById(R.id.ltv_name_but)
        liv1 = mInflate.findViewById(R.id.liv_1)
        vBgItmeTop = mInflate.findViewById(R.id.v_bg_itme_top)
        vBgItmeTopPing = mInflate.findViewById(R.id.v_bg_itme_top_ping)
        livBgTwo = mInflate.findViewById(R.id.liv_bg_two)

        // Any status other than 3, including null, keeps the return button visible.
        if (this.status == null || this.status != 3) {
            livMatchGameReturn.visibility = View.VISIBLE
        } else {
            livMatchGameReturn.visibility = View.GONE
        }
        initWindow()
        initData()
        initListener()
    }

    private fun initData() {
        // Status 3 reads win_user and every other status reads winner; the branches below compare
        // this id with each player id.
        var winId: String?= null
        if (this.status == null || this.status != 3) {
            winId = mutableMap?.winner
        } else {
            winId = mutableMap?.win_user
        }
        // Index 1 is read as firthId and index 0 as secondId; a missing entry becomes an empty
        // string so the comparisons always receive a non-null id.
        var firthId = mutableMap?.players?.get(1) ?: ""
        var secondId = mutableMap?.players?.get(0) ?: ""
        var win: SignUpUserInfos.SingUpData? = null
        var loss: SignUpUserInfos.SingUpData? = null;
        // The player whose id matches the winner id goes to the top slot with the gold head ring
        // and name colour. For players [A, B] with winner B, the next branch puts B on top and A
        // below.
        if (TextUtils.equals(winId, secondId)) {//赢
             win = mutableMap?.players?.get(0)?.let { sudContext.getSignUpData(it) }
             loss = mutableMap?.players?.get(1)?.let { sudContext.getSignUpData(it) }
            liv1.visibility = View.VISIBLE
            vBgItmeTop.visibility = View.VISIBLE
            vBgItmeTopPing.visibility = View.GONE
            userHeadCircleTop.setBackgroundResource(R.drawable.bg_eight_peopler_head_ffd940)
            vBgItmeTop.setImageResource(R.mipmap.ic_bounty_over_1)
            livBgTwo.setImageResource(R.mipmap.ic_bounty_over_2)
            ltvName.setTextColor(Color.parseColor("#FFF093"))
        } else if (TextUtils.equals(winId, firthId)) {//赢
             win = mutableMap?.players?.get(1)?.let { sudContext.getSignUpData(it) }
             loss = mutableMap?.players?.get(0)?.let { sudContext.getSignUpData(it) }
            liv1.visibility = View.VISIBLE
            vBgItmeTop.visibility = View.VISIBLE
            vBgItmeTopPing.visibility = View.GONE
            userHeadCircleTop.setBackgroundResource(R.drawable.bg_eight_peopler_head_ffd940)
            vBgItmeTop.setImageResource(R.mipmap.ic_bounty_over_1)
            livBgTwo.setImageResource(R.mipmap.ic_bounty_over_2)
            ltvName.setTextColor(Color.parseColor("#FFF093"))
        } else {//无人获胜
            // When the winner id matches neither player, players[0] stays on top and players[1]
            // below. liv1 is hidden, the other top background replaces vBgItmeTop, and the blue
            // head ring and name colour are used. INVISIBLE keeps the hidden image's space in the
            // layout.
            liv1.visibility = View.GONE
            vBgItmeTop.visibility = View.INVISIBLE
            vBgItmeTopPing.visibility = View.VISIBLE
             win = mutableMap?.players?.get(0)?.let { sudContext.getSignUpData(it) }
             loss = mutableMap?.players?.get(1)?.let { sudContext.getSignUpData(it) }
            vBgItmeTop.setImageResource(R.drawable.ic_bounty_over_3)
            livBgTwo.setImageResource(R.drawable.ic_bounty_over_3)
            userHeadCircleTop.setBackgroundResource(R.drawable.bg_eight_peopler_head_c3f7ff)
            ltvName.setTextColor(Color.parseColor("#DCF0FC"))
        }

        // If win or loss is null, the text is set to null, which a TextView shows as empty.
        ltvName.text = win?.name
        ltvNameBut.text = loss?.name

        val urlTop =
            win?.image
        PicassoUtils.loadWithLoaderPlaceholder(userHeadCircleTop, urlTop, R.mipmap.default_head)

        val urlBut =
            loss?.image
        PicassoUtils.loadWithLoaderPlaceholder(userHeadCirclebut, urlBut, R.mipmap.default_head)

        // At most one marker is shown. The winner is checked first, so if both ids pass isAdminId
        // only the top marker appears. With no match, or with both players null, both markers stay
        // hidden.
        if (win != null && sudContext.isAdminId(win.id)) {
            userHeadTopMe.visibility = View.VISIBLE
            userHeadButMe.visibility = View.GONE
        } else if (loss != null) {
            if (sudContext.isAdminId(loss.id)) {
                userHeadTopMe.visibility = View.GONE
                userHeadButMe.visibility = View.VISIBLE
            } else {
                userHeadTopMe.visibility = View.GONE
                userHeadButMe.visibility = View.GONE
            }
        } else {
            userHeadTopMe.visibility = View.GONE
            userHeadButMe.visibility = View.GONE
        }

        // The null check stops a second initData call from replacing a running task. The task
        // counts from 5, and onStart and onTick write each value into ltvTime through
        // str_game_over_time.
        if (mCountDownTask == null) {
            mCountDownTask = CountDownTaskManager.CountDownTask(5, object : CountDownTaskManager.CountDownTaskListener {
                override fun onStart(totalTime: Int) {
                    ltvTime.text = MessageUtils.getString(R.string.str_game_over_time, "${totalTime}")
                }

                override fun onTick(countDown: Int) {
                    ltvTime.text = MessageUtils.getString(R.string.str_game_over_time, "${countDown}")
                }

                override fun onTick(countDownLong: Long) {

                }

                // Reaching zero closes the dialog through the overridden dismiss, so the same
                // cancel and callback rules apply here.
                override fun onFinish() {
                    dismiss()
                }
            })
        }
        // Called from the constructor, so counting begins before show is called.
        mCountDownTask?.startTask()

    }


    private fun initListener() {
        livMatchGameReturn.setOnClickListener {
            handleClick(this@BountyOverDialog, it)
        }
    }

    private fun initWindow() {
        val params = window?.attributes
        // Zero decor padding, MATCH_PARENT width and height, and transparent backgrounds make the
        // layout fill the whole screen. Writing the attributes back at the end applies the new
        // size to the window.
        window?.decorView?.setPadding(0, 0, 0, 0)
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.MATCH_PARENT

        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        window?.attributes = params
    }


    fun setCallback(back: (() -> Unit)) {
        callback = back;
    }

    override fun dismiss() {
        // Every way of closing, whether the button or the countdown end, comes through here. The
        // countdown is therefore cancelled before the optional callback runs and before the real
        // dismiss.
        mCountDownTask?.cancelTask()
        if (this.status == null || this.status != 3) {
            callback?.invoke()
        }
        super.dismiss()
    }

    override fun release() {

    }

    companion object {
        @JvmStatic
        fun handleClick(dialog: BountyOverDialog, view: View) {
            dialog.dismiss()
        }
    }
}
