/*
 * Shows a player's ranked-match state inside a game: rank icon, win-streak marker, energy switch,
 * shield lives and cards, and a live rank and timer readout while matching. Call init once after
 * inflation. It binds the child views, fills them through updateInfo, and wires the start button
 * to an audio-permission request that ends in mManager.action(). All data comes from
 * FireFoxRankConfigManager's config and the manager's user info, and calling updateInfo again
 * refreshes everything, including any open dialog. Matching runs startRank, then socketSuccess,
 * then endRank, which move the layout through one shared ConstraintSet.
 */
package com.android.firefox.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.transition.TransitionManager
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.firefox.R
import com.android.firefox.activity.FireFoxRankGameActivity
import com.android.firefox.adapter.FireFoxShieldIconAdapter
import com.android.firefox.dialog.FireFoxEnergyDialog
import com.android.firefox.dialog.FireFoxShieldDialog
import com.android.firefox.manager.FireFoxRankConfigManager
import com.android.firefox.manager.FireFoxRankManager
import com.android.firefox.model.FireFoxRankConfigInfo
import com.android.firefox.model.FireFoxUserSeasonInfo
import com.garteria.ToastToolKit
import com.mirezo.ToolKit
import com.mirezo.action.Destroyable
import cybemex.project.chat.utils.BluetoothPermissionUtil
import cybemex.project.common.dialog.MsgDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.findActivity
import unnamed.LogStringUtils

/**
 * 游戏内排名界面
 */
class FireFoxGameRankingView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), Destroyable {
    /**
     * Set by init. When it is null, setEnergy and setShield return early and the rank icon and
     * streak marker use empty data.
     */
    var mManager: FireFoxRankManager? = null
    private var mRoot: ConstraintLayout? = null
    private var mRankStartTime: TextView? = null
    private var mRank: TextView? = null
    private var mSeasonEnd: TextView? = null
    private var mRankIcon: FireFoxRankIconView? = null
    private var mKeepWin: TextView? = null
    private var mEnergy: ImageView? = null
    private var mEnergyActive: TextView? = null
    private var mEnergyBg: ImageView? = null
    /**
     * Taken from mEnergyBg's background in init. It runs only while energy can be switched on.
     */
    private var mEnergyAnim: AnimationDrawable? = null
    private var mShieldContainer: RecyclerView? = null
    private var mShieldTips: TextView? = null
    private var mShieldEnergy: TextView? = null
    private var mShieldNum: TextView? = null
    private var mShieldIcon: ImageView? = null
    private var mRankNum: TextView? = null
    private var mRankTime: TextView? = null
    /**
     * Kept so updateInfo can refresh the open dialog and endRank can dismiss it. Each new open
     * replaces the stored reference.
     */
    private var mShieldDialog: FireFoxShieldDialog? = null
    private var mEnergyDialog: FireFoxEnergyDialog? = null
    /**
     * startRankAnim clones the root into this set. stopRankAnim edits that clone without cloning
     * again, so it expects startRankAnim to have run first.
     */
    private val mConstraintSet = ConstraintSet();

    /**
     * The parameter shadows the property, which is why the assignment needs this. Until this runs,
     * every view field is null, so the null-safe view calls elsewhere do nothing.
     */
    fun init(mManager: FireFoxRankManager?) {
        this.mManager = mManager
        mRoot = findViewById(R.id.rank)
        //战令结束时间
        mSeasonEnd = findViewById(R.id.season_end)
        //每周活动时间
        mRankStartTime = findViewById(R.id.rank_start_time)
        //游戏内排名
        mRankNum = findViewById(R.id.rank_num2)
        //游戏内实时时间
        mRankTime = findViewById(R.id.rank_time_second)
        //开始排位
        mRank = findViewById(R.id.start_rank)
        //段位icon
        mRankIcon = findViewById(R.id.rank_icon)
        //连胜标记
        mKeepWin = findViewById(R.id.keep_win)
        //护盾list
        mShieldContainer = findViewById(R.id.shield_container)
        //能量值
        mShieldEnergy = findViewById(R.id.shield_energy)
        //护盾提示
        mShieldTips = findViewById(R.id.shield_tips)
        //持有的护盾卡数量
        mShieldNum = findViewById(R.id.shield_num)
        //持有的护盾卡数量数字前边的图标
        mShieldIcon = findViewById(R.id.shield_num_icon)
        mEnergy = findViewById(R.id.double_energy)
        mEnergyBg = findViewById(R.id.double_energy_enable)
        // The background of the double_energy_enable image must be an AnimationDrawable for this
        // cast.
        mEnergyAnim = mEnergyBg?.background as AnimationDrawable
        mEnergyActive = findViewById(R.id.double_energy_text)
        //展示信息
        updateInfo()
        //开始排位
        mRank?.setOnClickListenerWithProtector {
            // Matching does not start here. The permission callback calls mManager.action() only
            // when access is granted.
            requestAudioPermission()
        }
        //点击根布局隐藏护盾提示
        mRoot?.setOnClickListenerWithProtector {
            // Hides the tip that the shield adapter's add click shows when no shield is lost.
            mShieldTips?.visibility = View.INVISIBLE
        }
    }

    /**
     * 展示信息
     */
    fun updateInfo() {
        // With no config, the time texts keep their old values. The set* calls below still run,
        // and setShield returns early.
        val config: FireFoxRankConfigInfo? = FireFoxRankConfigManager.INSTANCE.getFireFoxRankConfigInfo()
        if (config != null) {
            //每周匹配时间
            mRankStartTime?.text = config.openTimeMsg
            //战令结束时间
            val seasonInfo: FireFoxUserSeasonInfo? = config.seasonInfo
            if (seasonInfo != null) {
                mSeasonEnd?.text = MessageUtils.getString(R.string.fox_rank_season_end, seasonInfo.endTime)
            }
        }
        //段位
        setRankIcon()
        //连胜标记
        setKeepWin()
        //能量
        setEnergy()
        //护盾设置
        setShield()
        // Both dialogs are null until first opened, so these refresh only dialogs created earlier.
        mEnergyDialog?.updateStatus()
        mShieldDialog?.updateStatus()
    }

    private fun setRankIcon() {
        // initView runs on every refresh, not just once, before the icon gets the match info, text
        // size and colour.
        mRankIcon?.initView(this)
        //段位图标信息
        val matchInfo = mManager?.getUserInfo()?.matchInfo
        //段位图标
        mRankIcon?.updateRankInfo(matchInfo, true, 16f, ContextCompat.getColor(context, R.color.color_97d4ff))
    }

    /**
     * The streak defaults to 0 without user info, and the threshold defaults to 5 without config.
     * For example, with no config, 5 wins shows the marker and 4 hides it. INVISIBLE keeps the
     * marker's space in the layout.
     */
    private fun setKeepWin() {
        //当前用户连胜状态
        val winCount = mManager?.getUserInfo()?.matchInfo?.continueWinCount ?: 0
        //配置需要的连胜标记
        val config = FireFoxRankConfigManager.INSTANCE.getFireFoxRankConfigInfo()
        //添加连胜标记 根据配置设置最少几连胜开始展示
        if (winCount >= (config?.continueWin ?: 5)) {
            mKeepWin?.visibility = View.VISIBLE
        } else {
            mKeepWin?.visibility = View.INVISIBLE
        }
    }

    /**
     * 设置能量
     */
    internal fun setEnergy() {
        //用户信息
        val userInfo = mManager?.getUserInfo()?.info ?: return
        //是否开启能量
        if (userInfo.openExEnergy) {
            //能量状态
            val state: Int = mManager?.getUserInfo()?.canExEnergyStatus?.status ?: 0
            // A positive status shows the status text in red, in simplified or traditional form
            // depending on ToolKit.isSimplifiedChinese, with the glow stopped. A status of 0 or a
            // missing status shows the open prompt in white with the glow running.
            if (state > 0) {
                mEnergyBg?.visibility = View.INVISIBLE
                mEnergyActive?.setTextColor(Color.RED)
                //按语言显示简体或繁体
                mEnergyActive?.text = if (ToolKit.isSimplifiedChinese) {
                    mManager?.getUserInfo()?.canExEnergyStatus?.zh_CN
                } else {
                    mManager?.getUserInfo()?.canExEnergyStatus?.zh_TW
                }
                mEnergyAnim?.stop()
            } else {
                //可开启
                mEnergyBg?.visibility = View.VISIBLE
                mEnergyActive?.setText(R.string.fox_rank_energy_open)
                mEnergyActive?.setTextColor(Color.WHITE)
                mEnergyAnim?.start()
            }
        } else {
            //不展示动画
            mEnergyBg?.visibility = View.INVISIBLE
            mEnergyActive?.setText(R.string.fox_rank_energy_disable)
            mEnergyActive?.setTextColor(Color.WHITE)
            mEnergyAnim?.stop()
        }
        // Set again on each call, replacing the earlier listener.
        mEnergy?.setOnClickListenerWithProtector { openEnergyDialog() }
    }

    private fun openEnergyDialog() {
        //排位中只提示，不打开能量弹框
        if (mManager?.isRanking() == false) {
            val dialog = FireFoxEnergyDialog(context, mManager)
            mEnergyDialog = dialog
            //能量状态变化后刷新能量显示
            dialog.addEnergyStatusChange(object : FireFoxEnergyDialog.EnergyStatusUpdateListener {
                override fun onEnergyStatusChanged() {
                    // Lets the dialog redraw this panel's energy state after the user changes it.
                    setEnergy()
                }
            })
            mEnergyDialog?.show()
        } else {
            ToastToolKit.showShort(R.string.fox_ranking_tips)
        }
    }

    /**
     * 设置护盾信息
     */
    internal fun setShield() {
        //排位段位配置
        val config = FireFoxRankConfigManager.INSTANCE.getFireFoxRankConfigInfo() ?: return
        //当前用户信息
        val matchInfo = mManager?.getUserInfo()?.matchInfo ?: return
        //需要的能量值
        val needEnergy = config.stageRank?.get(matchInfo.stageKey)?.energy ?: -1
        //保护开始的能量值
        if (needEnergy > 0) {
            // needEnergy is -1 when the user's stageKey has no stage entry or no energy value. Any
            // value of 0 or below takes the else branch and hides the whole shield area.
            mShieldContainer?.visibility = View.VISIBLE
            //能量
            mShieldEnergy?.visibility = View.VISIBLE
            // The text is formatted with the current energy and the energy the stage needs.
            mShieldEnergy?.text = MessageUtils.getString(R.string.fox_rank_shield_energy, matchInfo.energy, needEnergy)
            //护盾卡
            val info = mManager?.getUserInfo()?.info
            if (info != null) {
                mShieldNum?.visibility = View.VISIBLE
                mShieldIcon?.visibility = View.VISIBLE
                // For example, 3 cards shows "x3". Without info these views keep their last
                // visibility and text.
                mShieldNum?.text = "x" + info.shieldCard
                //护盾卡数量
            }
            //可以保护的次数 显示几个盾
            val total = config.shieldCount
            //当前生命条剩余护盾数
            val current = matchInfo.shield
            //layoutManager
            val layoutManager = object : GridLayoutManager(context, total) {
                // One column per shield, so all shields sit on a single row that never scrolls
                // vertically.
                override fun canScrollVertically(): Boolean = false
            }
            mShieldContainer?.layoutManager = layoutManager
            //list
            val shields = ArrayList<Boolean>()
            //失去的护盾数量
            var removeShieldCount = 0
            // Example: total 3 and current 1 give [true, false, false] with removeShieldCount 2.
            // If current is at or above total, every slot is true and the count stays 0.
            for (i in 0 until total) {
                if (current > i) {
                    //没有失去护盾
                    shields.add(true)
                } else {
                    //失去了护盾
                    shields.add(false)
                    removeShieldCount += 1
                }
            }
            //adapter
            val adapter = FireFoxShieldIconAdapter(shields)
            // removeShieldCount is captured when this list is built. It changes only when
            // setShield runs again.
            adapter.clickListener = object : FireFoxShieldIconAdapter.OnItemClick {
                override fun onAddClick() {
                    //有失去的护盾时打开护盾弹框，否则显示护盾提示
                    if (removeShieldCount > 0) {
                        // The dialog is told how many shields were lost.
                        mShieldDialog = FireFoxShieldDialog(context, mManager, removeShieldCount)
                        mShieldDialog?.show()
                    } else {
                        mShieldTips?.visibility = View.VISIBLE
                    }
                }
            }
            mShieldContainer?.adapter = adapter
        } else {
            // Hides every shield view, including a tip left visible.
            mShieldContainer?.visibility = View.INVISIBLE
            mShieldEnergy?.visibility = View.INVISIBLE
            mShieldTips?.visibility = View.INVISIBLE
            mShieldNum?.visibility = View.INVISIBLE
            mShieldIcon?.visibility = View.INVISIBLE
        }
    }

    /**
     * 匹配连接成功，按钮显示为停止匹配
     */
    fun socketSuccess() {
        // Only the button text changes; its click still goes through requestAudioPermission.
        mRank?.text = MessageUtils.getString(R.string.fox_ranking_stop)
    }

    /**
     * 开始匹配开始计时 并展示动画
     */
    fun startRank() {
        // Shows this panel and resets the readout to rank 1 and 0 seconds before the layout shift.
        visibility = VISIBLE
        //显示默认数据
        updateRankNum(1)
        updateRankTime(0)
        startRankAnim()
        mRank?.text = MessageUtils.getString(R.string.fox_ranking_starting)
    }


    /**
     * 匹配结束移除动画
     */
    fun endRank(removeDialog: Boolean) {
        stopRankAnim()
        mRank?.text = MessageUtils.getString(R.string.fox_ranking_start)
        if (removeDialog) {
            // Dialogs close only when the caller asks, so an ended match can leave them open.
            mEnergyDialog?.dismiss()
            mShieldDialog?.dismiss()
        }
    }

    private fun startRankAnim() {
        // The clone captures the current layout. The delayed transition animates the change
        // applied below. Clearing rank_icon's bottom link frees it to move while ranking's
        // vertical bias becomes 0.4.
        mConstraintSet.clone(mRoot)
        TransitionManager.beginDelayedTransition(mRoot)
        mConstraintSet.clear(R.id.rank_icon, ConstraintSet.BOTTOM)
        mConstraintSet.setVerticalBias(R.id.ranking, 0.4f)
        mConstraintSet.applyTo(mRoot)
    }

    private fun stopRankAnim() {
        // Reverses startRankAnim: it links rank_icon's bottom back to the top of start_rank and
        // sets ranking's bias to 0.
        TransitionManager.beginDelayedTransition(mRoot)
        mConstraintSet.connect(R.id.rank_icon, ConstraintSet.BOTTOM, R.id.start_rank, ConstraintSet.TOP, 0)
        mConstraintSet.setVerticalBias(R.id.ranking, 0f)
        mConstraintSet.applyTo(mRoot)
    }

    /**
     * 更新排名
     */
    fun updateRankNum(rankNum: Int) {
        // Shows the number as plain digits.
        mRankNum?.text = rankNum.toString()
    }

    /**
     * 更新匹配时间
     */
    fun updateRankTime(rankTime: Int) {
        // The view, the "s" string and the seconds are passed to LogStringUtils, which sets the
        // text.
        mRankTime?.let { LogStringUtils.setTextWithIntPrefix(it, "s", rankTime) }
    }

    override fun destroy() {
        mEnergyAnim?.stop()
        // Children of the root are removed, so the findViewById references no longer show anything
        // on screen.
        mRoot?.removeAllViews()
    }

    /**
     * 动态申请音频权限
     */
    private fun requestAudioPermission() {
        // If no activity can be found from the root's context, the click does nothing.
        val activity = findActivity(mRoot?.context) ?: return
        try {
            // When access is granted, the manager starts matching. When it is refused, a dialog
            // offers to leave the room.
            BluetoothPermissionUtil.requestRecordAudioPermissionFromActivity(activity) { result: Boolean ->
                if (result) {
                    //开始匹配
                    mManager?.action()
                } else {
                    tipsNoAudioPermission()
                }
            }
        } catch (e: Exception) {
            // Any exception thrown while asking for the permission closes the whole activity.
            activity.finish()
        }
    }

    fun tipsNoAudioPermission() {
        // The dialog's button handler sends the user out of the room through exitRoomOnClick.
        val dialog = MsgDialog(mRoot?.context,
                MessageUtils.getString(com.R.string.dialog_hint),
                MessageUtils.getString(com.R.string.audio_permission_error_in_gaming)) { v ->
            exitRoomOnClick(this, v)
        }
        dialog.show()
    }

    companion object {
        /**
         * Acts only when the found activity is a FireFoxRankGameActivity. Otherwise the safe cast
         * yields null and nothing happens. JvmStatic lets Java call it without the companion
         * instance.
         */
        @JvmStatic
        fun exitRoomOnClick(view: FireFoxGameRankingView, v: View?) {
            //没有音频权限 退出房间
            (findActivity(view.mRoot?.context) as? FireFoxRankGameActivity)?.exitRoom()
        }
    }
}
