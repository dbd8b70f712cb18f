/*
 * Shows a user's game statistics inside an existing root view and lets the user open or close a
 * detail panel with a rotating switch icon. A click on the record text starts a 200 ms rotation.
 * When the rotation ends, the open flag flips, the game-info panel is shown or hidden, and the
 * mini-game record view is told the new state. Each click also builds a fresh
 * PersonalInfoMiniGameRecordView from the data stored by the last updateData call, so updateData
 * should run before the first click. updateData applies the light-profile colours and hands
 * active-level and achievement binding to the werewolf common service when one is returned.
 */
package cybemex.project.common.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.R
import com.nornedex.GlobalUserState
import com.mirezo.action.Destroyable

import java.math.BigDecimal

import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.service.WereWolfModuleServicesHelper
import cybemex.project.common.utils.MessageUtils

class PersonalInfoWolfGameRecordView(private val mRootView: View) : Destroyable {

    private val mSwitch: View = mRootView.findViewById(R.id.mini_game_record_switch)
    /**
     * True while the panel is open. It flips only when a rotation ends, never when one starts.
     */
    private var mSwitchFlag = false

    private val mRecord: TextView = mRootView.findViewById(R.id.tv_my_record)
    /**
     * The last rotation started. switchView checks it so that a second rotation cannot begin while
     * one is running.
     */
    private var mAnimator: Animator? = null

    private val mRecordBg: View = mRootView.findViewById(R.id.record_bg)
    private val mRecordBg1: View = mRootView.findViewById(R.id.record_bg_1)

    //用户行为
    private var mGameInnings: TextView = mRootView.findViewById(R.id.game_innings)
    private var mGameWin: TextView = mRootView.findViewById(R.id.game_win)
    private var mGameLose: TextView = mRootView.findViewById(R.id.game_lose)
    private var mUserActiveIv: ImageView = mRootView.findViewById(R.id.imageView4)
    private var mUserActionTv: TextView = mRootView.findViewById(R.id.textView5)
    private var mUserActionValue: TextView = mRootView.findViewById(R.id.user_active_value)

    private var mGameInfo: View = mRootView.findViewById(R.id.id_personal_info_wolf_game_record)
    private var mRecordView: PersonalInfoMiniGameRecordView? = null

    /**
     * The last value passed to updateData, and null until then. initMiniGame reads its mini-game
     * data.
     */
    private var mUserInfoResult: UserInfoResult? = null

    //达成奖励
    private var mAchievementContainer: View = mRootView.findViewById(R.id.achievement_container)
    private var mAchievementMedalContainer: FrameLayout = mRootView.findViewById(R.id.achievement_medal_container)
    private var mAchievementMedalArrow: View = mRootView.findViewById(R.id.achievement_medal_arrow)


    init {
        // switchView may ignore the click if a rotation is still running, but initMiniGame runs on
        // every click.
        mRecord.setOnClickListener {
            switchView()
            initMiniGame()
        }
    }

    /**
     * Replaces any earlier record view with a new one over the same root view. If updateData has
     * not run yet, it receives null data.
     */
    private fun initMiniGame() {
        mRecordView = PersonalInfoMiniGameRecordView(mRootView)
        mRecordView?.updateData(mUserInfoResult?.mini_game_datas)
    }

    /**
     * Only sets the light resources. Nothing here restores other colours, so once applied they
     * stay.
     */
    private fun setLightColor() {
        if (GlobalUserState.getGlobalState().profileLight) {
            mRecord.setTextColor(ContextCompat.getColor(mRootView.context, R.color.color_000000))
            mAchievementContainer.setBackgroundResource(R.drawable.drawable_personal_light_item_bg)
            mRecordBg.setBackgroundResource(R.drawable.drawable_personal_game_light_bg)
            mRecordBg1.setBackgroundResource(R.drawable.drawable_personal_game_light_bg)
            mUserActionTv.setTextColor(ContextCompat.getColor(mRootView.context, R.color.color_000000))
            mGameInnings.setTextColor(ContextCompat.getColor(mRootView.context, R.color.color_000000))
        }
    }

    private fun switchView() {
        // Clicks that arrive mid-rotation are dropped, so one rotation can never flip the flag
        // twice.
        if (mAnimator == null || mAnimator?.isRunning == false) {
            val start: Float
            val end: Float
            // When open, the switch rotates from 90° back to 0°; when closed, it rotates from 0°
            // to 90°.
            if (mSwitchFlag) {
                start = 90f
                end = -0f
            } else {
                start = 0f
                end = 90f
            }
            mAnimator = ObjectAnimator.ofFloat(mSwitch, View.ROTATION, start, end)
            mAnimator?.setDuration(200)
            mAnimator?.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    mSwitchFlag = !mSwitchFlag
                    if (mSwitchFlag) {
                        mGameInfo.visibility = View.VISIBLE
                    } else {
                        mGameInfo.visibility = View.GONE
                    }
                    mRecordView?.switchShow(mSwitchFlag)
                }
            })
            mAnimator?.start()
        }
    }

    override fun destroy() {

    }

    /**
     * With a null user, this only applies the colours and clears the stored data; all texts keep
     * their earlier values.
     */
    fun updateData(user: UserInfoResult?) {
        setLightColor()
        this.mUserInfoResult = user
        user?.let {
            val game = it.game
            // Escapes count toward the total. For example, 3 wins, 1 loss and 1 escape give a
            // total of 5 and a win rate of 3/5×100 = 60.
            val total = (game.lose + game.win + game.escape).toFloat()
            val winPercent: String
            // A zero total skips the division and yields "0".
            winPercent = if (total > 0) {
                val percent = game.win / total * 100
                // Rounds half-up to a whole number. For example, 2 wins out of 3 give 66.67, which
                // becomes "67".
                BigDecimal(percent.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()
            } else {
                val percent = 0f
                BigDecimal(percent.toDouble()).setScale(0, BigDecimal.ROUND_HALF_UP).toString()
            }
            if (it.isSelf()) {
                mRecord.text = MessageUtils.getString(R.string.str_my_game_record_data_self, total.toInt(), winPercent + "%")
            } else {
                mRecord.text = MessageUtils.getString(R.string.str_my_game_record_data, total.toInt(), winPercent + "%")
            }
            // Leaves escapes out, unlike total. With the numbers above, the record line shows 5
            // games and this line shows 4.
            val innings = it.game.win + it.game.lose
            mGameInnings.text = MessageUtils.getString(R.string.user_detail_total, innings.toString())
            mGameWin.text = MessageUtils.getString(R.string.user_detail_win, it.game.win.toString())
            mGameLose.text = MessageUtils.getString(R.string.user_detail_lose, it.game.lose.toString())
            mUserActionValue.text = MessageUtils.getString(
                    R.string.string_personal_info_user_active_value,
                    it.active.experience.toString())
            // The service is fetched again for each call; when it is null, that binding is
            // skipped.
            WereWolfModuleServicesHelper.getWereWolfCommonService()?.bindActiveInfoIcon(
                    it.active,
                    mUserActiveIv)
            WereWolfModuleServicesHelper.getWereWolfCommonService()?.bindActiveInfoText(
                    it.active, mUserActionTv)

            // The container is made visible even if no service is returned to fill it.
            mAchievementContainer.visibility = View.VISIBLE
            WereWolfModuleServicesHelper.getWereWolfCommonService()?.bindFriendRequestView(
                    mAchievementContainer,
                    mAchievementMedalContainer,
                    mAchievementMedalArrow,
                    mUserInfoResult)
        }

    }
}
