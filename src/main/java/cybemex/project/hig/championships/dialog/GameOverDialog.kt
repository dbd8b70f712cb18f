/*
 * Shows the result of a two-player championship table: the winner goes on top with victory styling
 * and the other player below, both looked up from player ids through the practice context, with
 * markers for the current user and for abstentions. The constructor binds the views, sizes the
 * window, fills the data and wires the return button, in that order. initData also starts a
 * countdown from 5 whose ticks write the remaining count into the time label and whose finish
 * dismisses the dialog. dismiss is the single exit for the timer, the button and outside callers:
 * it cancels the countdown, runs the callback and then closes.
 */
package cybemex.project.hig.championships.dialog

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.championships.action.TableInfoChampionshipsBean
import cybemex.project.hig.sud.context.SudPracticeContextImpl

class GameOverDialog : SafeDialog {
    /**
     * The table result may be null; then both users come out null, and neither winner comparison
     * matches, so the non-winner styling is used.
     */
    private val mutableMap: TableInfoChampionshipsBean?
    private val sudContext: SudPracticeContextImpl
    private lateinit var livMatchGameReturn: ImageView
    private lateinit var ltvTime: TextView
    private lateinit var userHeadCircleTop: CircleImageView
    private lateinit var userHeadCirclebut: CircleImageView
    private lateinit var ltvName: TextView
    private lateinit var ltvNameBut: TextView
    private lateinit var liv1: ImageView
    private lateinit var vBgItmeTop: View

    private lateinit var userHeadTopMe: CircleImageView
    private lateinit var userHeadButMe: CircleImageView
    private lateinit var livAbstentionTop: ImageView
    private lateinit var livAbstentionBut: ImageView

    /**
     * Created once in initData and kept here so that dismiss can cancel it.
     */
    private var mCountDownTask: CountDownTaskManager.CountDownTask? = null

    private var callback: (() -> Unit)? = null

    constructor(mContext: Context, mutableMap: TableInfoChampionshipsBean?, sudContext: SudPracticeContextImpl) : super(mContext, R.style.DarkDialog60) {
        this.mutableMap = mutableMap
        this.sudContext = sudContext
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_game_over, null);
        setContentView(view)
        // 获取布局
        livMatchGameReturn = view.findViewById(R.id.liv_match_game_return)
        ltvTime = view.findViewById(R.id.ltv_time)
        userHeadCircleTop = view.findViewById(R.id.user_head_circle_top)
        userHeadCirclebut = view.findViewById(R.id.user_head_circle_but)
        userHeadTopMe = view.findViewById(R.id.user_head_top_me)
        userHeadButMe = view.findViewById(R.id.user_head_but_me)
        livAbstentionTop = view.findViewById(R.id.liv_abstention_top)
        livAbstentionBut = view.findViewById(R.id.liv_abstention_but)
        ltvName = view.findViewById(R.id.ltv_name)
        ltvNameBut = view.findViewById(R.id.ltv_name_but)
        liv1 = view.findViewById(R.id.liv_1)
        vBgItmeTop = view.findViewById(R.id.v_bg_itme_top)
        initWindow()
        initData()
        initListener()
    }

    private fun initData() {
        var userHeadTop: EnterRoomResult.EnterRoomUserItem?
        var userHeadBut: EnterRoomResult.EnterRoomUserItem?
        if (TextUtils.equals(mutableMap?.winner, mutableMap?.players?.get(0)
                        ?: "")) {
            // findEnterUserById turns each id into a user item; a missing id leaves that slot
            // null, so its name and avatar are then set from null.
            userHeadTop = mutableMap?.players?.get(0)?.let { sudContext.findEnterUserById(it) }
            userHeadBut = mutableMap?.players?.get(1)?.let { sudContext.findEnterUserById(it) }
            liv1.setImageResource(R.drawable.ic_match_game_victory)
            userHeadCircleTop.setBackgroundResource(R.drawable.bg_eight_peopler_head_dda300)
            vBgItmeTop.setBackgroundResource(R.drawable.ic_match_game_item_bg_huang)
            ltvName.setShadowLayer(3f, 0f, 1f, Color.parseColor("#ffa75500"))
        } else if (TextUtils.equals(mutableMap?.winner, mutableMap?.players?.get(1)
                        ?: "")) {
            userHeadTop = mutableMap?.players?.get(1)?.let { sudContext.findEnterUserById(it) }
            userHeadBut = mutableMap?.players?.get(0)?.let { sudContext.findEnterUserById(it) }
            userHeadCircleTop.setBackgroundResource(R.drawable.bg_eight_peopler_head_dda300)
            liv1.setImageResource(R.drawable.ic_match_game_victory)
            vBgItmeTop.setBackgroundResource(R.drawable.ic_match_game_item_bg_huang)
            ltvName.setShadowLayer(3f, 0f, 1f, Color.parseColor("#ffa75500"))
        } else {
            userHeadTop = mutableMap?.players?.get(0)?.let { sudContext.findEnterUserById(it) }
            userHeadBut = mutableMap?.players?.get(1)?.let { sudContext.findEnterUserById(it) }
            userHeadCircleTop.setBackgroundResource(R.drawable.bg_eight_peopler_head_59)
            liv1.setImageResource(R.drawable.ic_match_game_fail)
            vBgItmeTop.setBackgroundResource(R.drawable.ic_match_game_item_bg)
            ltvName.setShadowLayer(3f, 0f, 1f, Color.parseColor("#ff2d65b0"))
        }
        ltvName.text = userHeadTop?.name
        ltvNameBut.text = userHeadBut?.name
        PicassoUtils.loadWithLoaderPlaceholder(userHeadCircleTop, userHeadTop?.avatar, R.mipmap.default_head)
        PicassoUtils.loadWithLoaderPlaceholder(userHeadCirclebut, userHeadBut?.avatar, R.mipmap.default_head)
        // At most one "me" marker is shown; the top user is checked first, so if both ids pass
        // isAdminId only the top one is marked.
        if (userHeadTop != null && sudContext.isAdminId(userHeadTop.id)) {
            userHeadTopMe.visibility = View.VISIBLE
            userHeadButMe.visibility = View.GONE
        } else if (userHeadBut != null && sudContext.isAdminId(userHeadBut.id)) {
            userHeadTopMe.visibility = View.GONE
            userHeadButMe.visibility = View.VISIBLE
        } else {
            userHeadTopMe.visibility = View.GONE
            userHeadButMe.visibility = View.GONE
        }
        // win_type 2 and 3 show only the bottom abstention marker, 6 shows both, and any other
        // value, including a null table, hides both.
        when (mutableMap?.win_type) {
            2 -> {
                livAbstentionBut.visibility = View.VISIBLE
            }
            3 -> {
                livAbstentionBut.visibility = View.VISIBLE
            }
            6 -> {
                livAbstentionTop.visibility = View.VISIBLE
                livAbstentionBut.visibility = View.VISIBLE
            }
            else -> {
                livAbstentionTop.visibility = View.GONE
                livAbstentionBut.visibility = View.GONE
            }
        }
        // This guard keeps a single task per dialog; initData runs only from the constructor, so
        // the task is created and started there.
        if (mCountDownTask == null) {
            // Counts from 5; onStart and each Int tick put the remaining count into the time text.
            // onFinish closes through dismiss, so the callback also runs when time runs out.
            mCountDownTask = CountDownTaskManager.CountDownTask(5, object : CountDownTaskManager.CountDownTaskListener {
                override fun onTick(remain: Long) {
                }

                override fun onTick(remain: Int) {
                    ltvTime.text = MessageUtils.getString(R.string.str_game_over_time, remain.toString())
                }

                override fun onStart(remain: Int) {
                    ltvTime.text = MessageUtils.getString(R.string.str_game_over_time, remain.toString())
                }

                override fun onFinish() {
                    dismiss()
                }

            })
        }
        mCountDownTask?.startTask()
    }

    private fun initListener() {
        livMatchGameReturn.setOnClickListener {
            dismiss()
        }
    }

    private fun initWindow() {
        // Same width rule as the other result dialog: 360dp unless no more than a quarter of the
        // screen would stay free, otherwise 95%. For example, a 1080px screen with a 945px maximum
        // gives 1026px.
        val maxWidth = ScreenUtils.dip2px(360F)
        val dialogWindow: Window? = window
        val lp = dialogWindow?.attributes
        val screenWidth = ScreenUtils.screenWidth
        if (screenWidth - maxWidth > (screenWidth * 0.25f).toInt()) {
            lp?.width = maxWidth
        } else {
            lp?.width = (screenWidth * 0.95f).toInt()
        }
        window?.attributes = lp
    }

    override fun dismiss() {
        // The countdown is cancelled first, so a close from the button or a caller does not leave
        // it running, and only then do the callback and the close run.
        mCountDownTask?.cancelTask()
        callback?.invoke()
        super.dismiss()
    }

    /**
     * Replaces any earlier callback, since only one is kept.
     */
    fun setCallback(back: () -> Unit) {
        callback = back
    }

    override fun release() {
    }
}
