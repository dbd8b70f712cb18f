/*
 * Shows the end-of-championship dialog for one bean: either the winner's avatar and name, or a
 * draw image and title when the winner id is the literal "draw", with the rewards in a
 * RecyclerView underneath. The constructor does all setup in a fixed order: inflate and bind the
 * views, choose the winner or draw layout, attach the adapter and submit the list, size the
 * window, then wire the return button. The return button goes through handleClick to dismiss,
 * which runs the callback from setCallback before the dialog closes.
 */
package cybemex.project.hig.championships.dialog

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.championships.action.AllGameOverBean
import cybemex.project.hig.championships.adapter.AllGameOverAdapter

class AllGameOverDialog : SafeDialog {
    private lateinit var userHeadCircleTop: CircleImageView
    private lateinit var ltvName: TextView
    private lateinit var livMatchGameReturn: ImageView
    private lateinit var rvReward: RecyclerView

    private var callback: (() -> Unit)? = null
    /**
     * Created on first access, which is the adapter assignment in the constructor; that same
     * instance then receives the reward list.
     */
    private val mAdapter: AllGameOverAdapter by lazy {
        AllGameOverAdapter()
    }

    constructor(mContext: Context, bean: AllGameOverBean?) : super(mContext, R.style.DarkDialog60) {
        val view = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_game_over_all, null);
        setContentView(view)
        // 获取布局
        userHeadCircleTop = view.findViewById(R.id.user_head_circle_top)
        ltvName = view.findViewById(R.id.ltv_name)
        livMatchGameReturn = view.findViewById(R.id.liv_match_game_return)
        rvReward = view.findViewById(R.id.rv_reward)
        val liv1 = view.findViewById<View>(R.id.liv_1)
        val livChampion = view.findViewById<ImageView>(R.id.liv_champion)
        val ltvAllGameTitle = view.findViewById<TextView>(R.id.ltv_all_game_title)
        // A null bean or winner makes this comparison false, so those cases take the winner branch
        // and set a null avatar and name.
        if (TextUtils.equals(bean?.winnerItem?.id, "draw")) {
            userHeadCircleTop.visibility = View.GONE
            liv1.visibility = View.GONE
            ltvName.visibility = View.GONE
            livChampion.setImageResource(R.drawable.ic_all_game_sud_draw)
            ltvAllGameTitle.text = MessageUtils.getString(R.string.str_sud_winner_this_draw)
        } else {
            PicassoUtils.loadWithLoaderPlaceholder(userHeadCircleTop, bean?.winnerItem?.avatar, R.mipmap.default_head)
            ltvName.text = bean?.winnerItem?.name
        }
        rvReward.layoutManager = WrapContentLinearLayoutManager(rvReward.context)
        rvReward.adapter = mAdapter
        mAdapter.submitList(bean?.reward_list)
        initWindow()
        initListener()
    }

    private fun initListener() {
        livMatchGameReturn.setOnClickListener {
            handleClick(this@AllGameOverDialog, it)
        }
    }

    private fun initWindow() {
        // Width rule: use 360dp unless that would leave no more than a quarter of the screen free,
        // otherwise use 95% of the screen. Example: on a 1080px screen where 360dp is 945px, the
        // spare 135 is not over 270, so the width is 1026; on a 1600px screen the spare 655 is
        // over 400, so the width is 945.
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
        // Runs on every dismiss, including the return button, before the dialog closes; it stays
        // null until setCallback is called.
        callback?.invoke()
        super.dismiss()
    }

    fun setCallback(back: () -> Unit) {
        callback = back
    }

    override fun release() {

    }

    companion object {
        @JvmStatic
        fun handleClick(dialog: AllGameOverDialog, view: View) {
            dialog.dismiss()
        }
    }
}
