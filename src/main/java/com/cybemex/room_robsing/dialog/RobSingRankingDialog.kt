/*
 * Shows a round's ranking result and closes itself after an 8-second countdown, or when the
 * confirm button or back key is used. setRanking(Map) parses the scores through robSingContext and
 * fills up to six ranking slots with dense ranks. It also fills the header with the entry whose
 * position matches the local user. The share button hides the timer and buttons, then passes the
 * root view to the stored callback. release cancels the countdown.
 */
package com.cybemex.room_robsing.dialog

import android.content.Context
import android.os.CountDownTimer
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.garteria.view.ScreenUtils
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.context.IRobSingContext
import com.cybemex.room_robsing.databinding.LayoutDialogRankingRobSingBinding
import com.cybemex.room_robsing.element.RobSingRankingChairView
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.model.SingScoreBean

class RobSingRankingDialog(
    private val mContext: Context,
    private val robSingContext: IRobSingContext
)
    :SafeDialog(mContext){

    /**
     * Last score seen by setRanking; a new score raises the rank, an equal one shares it.
     */
    var singScore = 0
    /**
     * Current rank counter; neither it nor singScore is reset, so a second setRanking call
     * continues numbering from where the first stopped.
     */
    var randKing = 0
    private lateinit var binding: LayoutDialogRankingRobSingBinding
    private var callback: ((View) -> Unit)? = null
    private var mCountDownTimer: CountDownTimer? = null
    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        var attr:WindowManager.LayoutParams?=null
        val defaultW = ScreenUtils.dip2px(380.0f)
        val window = window
        if(window!=null){
            attr = window.attributes
        }
        // 屏幕剩余宽度超过1/4时使用默认宽度，否则占屏幕的95%
        val diff = ScreenUtils.screenWidth - defaultW // 默认的宽度和手机设备的屏幕的差距
        if (diff > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            if (attr != null) {
                attr.width = defaultW.toInt()
            }
        } else {
            if (attr != null) {
                attr.width = (ScreenUtils.screenWidth.toFloat() * 0.95f).toInt()
            }
        }
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = attr
    }

    private fun staticCountDownTimer() {
        mCountDownTimer?.cancel()
        mCountDownTimer = object : CountDownTimer(8000, 100) {
            override fun onTick(l: Long) {
                // Integer division rounds the remaining time up to whole seconds: l = 7950 gives 7
                // + 1 = 8, and l = 50 gives 0 + 1 = 1.
                val time = (l / 1000 + 1)
                setTvTime(time.toString() + " s")
            }
            override fun onFinish() {
                dismiss()
            }
        }.apply {
            cancel()
            start()
        }
    }
    fun initData(mData:EnterRoomResult.EnterRoomUserItem, mRand: Int){
        val mGameWin = mContext.getString(R.string.str_rob_game_win)
        // position is zero-based here, so position 0 is shown as 1.
        binding.tvNumber.text = (mData.position + 1).toString()
        binding.ltvRandkingDialogName.text = mData.name
        binding.ivHead.setUserHeadImageUrl(mData.avatar)
        binding.ltvRandkingDialogSucceed.text = mGameWin+mData.singScore
        // Calls the private Int overload that picks the rank badge, not the Map overload.
        setRanking(mRand)
    }

    fun initView() {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_ranking_rob_sing, null, false)
        binding = LayoutDialogRankingRobSingBinding.bind(view)
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if(keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        })
        setContentView(view)
        listener()
        staticCountDownTimer()
        //未上麦时隐藏第一个排名区域
        if(!robSingContext.selfIsUpSeat()){
            binding.lclRobSingRanking0.visibility= View.GONE
        }
    }

    fun listener() {
        binding.lbSingConfirm.setOnClickListener { dismiss() }
        binding.lbAbbr.setOnClickListener {
            // The timer and both buttons are hidden before the callback gets binding.root, so the
            // view it receives no longer shows them.
            binding.ltvRobSingRankingTime.visibility = View.GONE
            binding.lbAbbr.visibility = View.GONE
            binding.lbSingConfirm.visibility = View.GONE
            callback?.let {it.invoke(binding.root)}
        }
    }

    override fun release() {
        mCountDownTimer?.cancel()
    }
    fun setOnRoomShareClickedListener(callback: (View) -> Unit) {
        this.callback = callback
    }

    private fun setRanking(i: Int){
        // Any rank of 1 or less, including 0, shows the first badge; ranks above 6 leave the image
        // unchanged.
        if(i <= 1)
            binding.livRanking.setImageResource(R.drawable.ic_rank_1)
        if(i == 2)
            binding.livRanking.setImageResource(R.drawable.ic_rank_2)
        if(i == 3)
            binding.livRanking.setImageResource(R.drawable.ic_rank_3)
        if(i == 4)
            binding.livRanking.setImageResource(R.drawable.ic_rank_4)
        if(i == 5)
            binding.livRanking.setImageResource(R.drawable.ic_rank_5)
        if(i == 6)
            binding.livRanking.setImageResource(R.drawable.ic_rank_6)
    }

    fun setRanking(mScores: Map<String, SingScoreBean>){
        val mData = robSingContext.parseScores(mScores)
        for (i in 1..6) {
            // Slot ids are looked up by name through reflection, so a layout must define
            // lcl_rob_sing_ranking1 to 6, or getField throws.
            val mInt: Int = R.id::class.java.getField("lcl_rob_sing_ranking$i").getInt(null)
            val mView = binding.root.findViewById<View>(mInt) as ViewGroup
            // Dense ranking: scores 90, 90, 80 with initial state 0/0 give ranks 1, 1, 2. A first
            // entry scoring 0 equals the initial singScore and keeps rank 0.
            if (i <= mData.size) {
                if (singScore == mData[i - 1].singScore){
                    RobSingRankingChairView(mView, randKing, mData[i - 1])
                    if (mData[i-1].position == robSingContext.getSelfPosition()){
                        initData(mData[i-1],randKing)
                    }
                }else{
                    randKing++
                    singScore = mData[i -1].singScore
                    RobSingRankingChairView(mView, randKing, mData[i - 1])
                    if (mData[i-1].position == robSingContext.getSelfPosition()){
                        initData(mData[i-1],randKing)
                    }
                }
            } else {
                // Slots with no entry become INVISIBLE, not GONE, so they still take up layout
                // space.
                mView.visibility = View.INVISIBLE
            }
        }
    }
    fun setTvTime(ste: String){
        // The seconds text is placed into the string resource's format, and the result is rendered
        // as HTML markup.
        binding.ltvRobSingRankingTime.text = Html.fromHtml(String.format(binding.livRanking.context.getString(R.string.str_rob_game_next_game)
            ,ste))
    }
}
