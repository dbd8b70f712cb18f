/*
 * Runs the end-of-season screen as a chain of steps. The title types itself out, then the season
 * info frame pops in, then six info lines type one after another, and finally
 * FireFoxSeasonAnimRunnable is scheduled. Each step starts the next one from a listener:
 * SeasonInfoImageAnimatorListener, GameCountListener, Info3Listener, MaxContinueListener,
 * Info5Listener, WinCountListener, then SeasonAnimEndListener. Those listeners read their views
 * and rankInfo from this activity, so initView must bind the views before the title finishes
 * typing. Animators and AnimatorSets are kept as fields so the listeners, the companion helper and
 * onDestroy can all reach them.
 */
package com.android.firefox.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.android.firefox.R
import com.android.firefox.model.FireFoxUserRankInfo
import com.android.firefox.view.FireFoxRankIconView
import com.garteria.PLog
import com.garteria.transport.TransportHelper

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.TypeWriterTextView

/**
 * Holds every view and animator of the screen as public fields. The listener classes and the
 * companion helper drive the sequence by reading and writing these fields, not by calling methods.
 */
class FireFoxSeasonFinishActivity : SafeActivity() {

    companion object {
        /**
         * Log tag for the PLog lifecycle messages.
         */
        private const val TAG = "FireFoxSeasonFinishActivity"
        /**
         * Transport key under which the caller leaves the FireFoxUserRankInfo. onCreate reads it
         * back through TransportHelper.getTransport.
         */
        private const val KEY = "FireFoxSeasonFinishActivity"

        /**
         * Passed to FireFoxSeasonAnimRunnable by SeasonAnimEndListener when the last info line
         * finishes typing.
         */
        const val DEFAULT_INDEX = 0

        /**
         * Hides the whole finish panel and pops newRankInfoImage in, using the same scale effect
         * as playAnim. RankScaleAnimListener then receives the end of that animation.
         */
        @JvmStatic
        fun playNewRankScaleAnimation(activity: FireFoxSeasonFinishActivity) {
            val newRankInfoSet = activity.newRankInfoSet
            activity.finishPanel?.visibility = View.GONE
            // The image starts at 7x size and shrinks to 1x. Over 300 ms with an accelerating
            // curve, it appears to slam into place.
            activity.newRankInfoScaleX = ObjectAnimator.ofFloat(activity.newRankInfoImage, View.SCALE_X, 7f, 1f)
            activity.newRankInfoScaleY = ObjectAnimator.ofFloat(activity.newRankInfoImage, View.SCALE_Y, 7f, 1f)
            newRankInfoSet.duration = 300L
            newRankInfoSet.interpolator = AccelerateInterpolator()
            newRankInfoSet.playTogether(activity.newRankInfoScaleX, activity.newRankInfoScaleY)
            newRankInfoSet.start()
            activity.newRankInfoImage?.visibility = View.VISIBLE
            // The listener is added after start(). The 300 ms run has not ended by then, so
            // RankScaleAnimListener still receives the end callback.
            newRankInfoSet.addListener(RankScaleAnimListener(activity))
        }
    }

    //保存的Rank数据
    @JvmField
    var rankInfo: FireFoxUserRankInfo? = null
    // The rank after the season is settled (SeasonFinishTask), shown by NewRankIconAnimListener.
    @JvmField
    var previousRankInfo: FireFoxUserRankInfo? = null
    //view
    var seasonTitle: TypeWriterTextView? = null
    @JvmField
    var finishPanel: ConstraintLayout? = null
    var seasonInfoImage: ImageView? = null
    var seasonInfoText1: TypeWriterTextView? = null
    var seasonInfoText2: TypeWriterTextView? = null
    var seasonInfoText3: TypeWriterTextView? = null
    var seasonInfoText4: TypeWriterTextView? = null
    var seasonInfoText5: TypeWriterTextView? = null
    var seasonInfoText6: TypeWriterTextView? = null
    @JvmField
    var rankInfoImage: ImageView? = null
    @JvmField
    var rankIcon: FireFoxRankIconView? = null
    @JvmField
    var awardTitleImage: ImageView? = null
    var awardList: RecyclerView? = null
    var awardGetButton: TextView? = null

    /**
     * newRankInfoImage is made visible by playNewRankScaleAnimation, in the same step that sets
     * finishPanel to GONE.
     */
    @JvmField
    var newRankInfoImage: ImageView? = null
    @JvmField
    var newRankIcon: FireFoxRankIconView? = null
    @JvmField
    var startNewSeasonButton: TextView? = null
    @JvmField
    var newRankAwardContainer: ConstraintLayout? = null
    @JvmField
    var newRankAwardList: RecyclerView? = null
    @JvmField
    var newRankAwardCloseButton: ImageView? = null

    //ObjectAnimator
    var seasonInfoScaleX: ObjectAnimator? = null
    var seasonInfoScaleY: ObjectAnimator? = null
    @JvmField
    var seasonInfoAlpha: ObjectAnimator? = null


    //AnimatorSet
    val seasonInfoSet = AnimatorSet()
    @JvmField
    val rankInfoSet = AnimatorSet()
    @JvmField
    val awardTitleSet = AnimatorSet()
    val awardListSet = AnimatorSet()


    /**
     * These animators stay null until the step that builds them runs. onDestroy uses safe calls,
     * so a screen closed early simply skips the ones never created.
     */
    var rankInfoScaleX: ObjectAnimator? = null
    @JvmField
    var rankInfoScaleY: ObjectAnimator? = null
    var rankIconAlpha: ObjectAnimator? = null
    @JvmField
    var awardTitleScaleX: ObjectAnimator? = null
    @JvmField
    var awardTitleScaleY: ObjectAnimator? = null
    var awardListAlpha: ObjectAnimator? = null
    // The old rank icon's pop-in (FireFoxSeasonAnimRunnable step 2); the set is reused.
    @JvmField
    var rankIconScaleXAnimator: ObjectAnimator? = null
    @JvmField
    var rankIconScaleYAnimator: ObjectAnimator? = null
    @JvmField
    val rankIconAnimSet = AnimatorSet()

    var newRankInfoScaleX: ObjectAnimator? = null
    var newRankInfoScaleY: ObjectAnimator? = null
    var awardScaleX: ObjectAnimator? = null
    var awardScaleY: ObjectAnimator? = null
    @JvmField
    var awardAlpha: ObjectAnimator? = null
    var awardCloseAnimator: ObjectAnimator? = null
    /**
     * newRankInfoSet is created once with the activity and reused. playNewRankScaleAnimation puts
     * new animators into it on each call.
     */
    val newRankInfoSet = AnimatorSet()
    val newRankAwardSet = AnimatorSet()


    /**
     * finish() only requests the close, so initView below still runs when no rank data was found.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_firefox_season_finish)
        initFulScreenWindow()
        // The nullable cast turns a null transport result into null. A stored value of another
        // type would throw ClassCastException.
        rankInfo = TransportHelper.getTransport(KEY) as FireFoxUserRankInfo?
        if (rankInfo == null) {
            finish()
        }
        initView()
    }

    /**
     * Binds all views, then starts the first step. The title types fox_season_title filled with
     * rankInfo's seasonKey, and its typing-end callback calls playAnim.
     */
    private fun initView() {
        finishPanel = findViewById(R.id.finish1)
        seasonTitle = findViewById(R.id.season_title)               // 赛季标题
        seasonInfoImage = findViewById(R.id.season_info)            // 赛季信息框
        seasonInfoText1 = findViewById(R.id.season_info1)
        seasonInfoText2 = findViewById(R.id.season_info2)
        seasonInfoText3 = findViewById(R.id.season_info3)
        seasonInfoText4 = findViewById(R.id.season_info4)
        seasonInfoText5 = findViewById(R.id.season_info5)
        seasonInfoText6 = findViewById(R.id.season_info6)
        rankInfoImage = findViewById(R.id.rank_info)                // 段位信息框
        rankIcon = findViewById(R.id.rank_icon)
        // The old rank icon is given the finish panel, which playNewRankScaleAnimation later
        // hides.
        rankIcon?.initView(findViewById(R.id.finish1))
        awardTitleImage = findViewById(R.id.award_title)            // 奖励标题
        awardList = findViewById(R.id.awards)
        awardGetButton = findViewById(R.id.award_get)               // 领取按钮

        newRankInfoImage = findViewById(R.id.new_rank_info)
        newRankIcon = findViewById(R.id.new_rank_icon)
        // The new rank icon is given the root view instead of finishPanel.
        newRankIcon?.initView(findViewById(R.id.root))
        startNewSeasonButton = findViewById(R.id.start_new_season)
        newRankAwardContainer = findViewById(R.id.new_rank_award_container)
        newRankAwardList = findViewById(R.id.new_rank_award)
        newRankAwardCloseButton = findViewById(R.id.new_rank_award_close)
        val title = seasonTitle
        if (title != null) {
            // If rankInfo is null, the format argument is null.
            title.animateText(MessageUtils.getString(R.string.fox_season_title, rankInfo?.seasonKey))
        }
        // Only onTypingEnd matters here. The other callbacks are required by the interface and do
        // nothing.
        title?.setTypeWriterListener(object : TypeWriterTextView.TypeWriterListener {
            override fun onTypingStart(output: String?) {

            }

            override fun onCharacterTyped(output: String?, index: Int) {

            }

            override fun onTypingEnd(output: String?) {
                playAnim()
            }

            override fun onTypingRemoved(output: String?) {

            }
        })
    }

    /**
     * Second step of the sequence. It pops seasonInfoImage in from 7x to 1x scale over 300 ms with
     * acceleration. SeasonInfoImageAnimatorListener then starts the typewriter chain on
     * seasonInfoText1.
     */
    private fun playAnim() {
        seasonInfoScaleX = ObjectAnimator.ofFloat(seasonInfoImage, View.SCALE_X, 7f, 1f)
        seasonInfoScaleY = ObjectAnimator.ofFloat(seasonInfoImage, View.SCALE_Y, 7f, 1f)
        seasonInfoSet.duration = 300L
        seasonInfoSet.interpolator = AccelerateInterpolator()
        seasonInfoSet.playTogether(seasonInfoScaleX, seasonInfoScaleY)
        seasonInfoSet.start()
        // The frame becomes visible only after its scale animation has been started.
        seasonInfoImage?.visibility = View.VISIBLE
        // Attached after start(), but before the 300 ms run ends, so the end callback still
        // arrives.
        seasonInfoSet.addListener(SeasonInfoImageAnimatorListener(this))
    }

    /**
     * Every animator has its listeners removed before cancel(). cancel() reports onAnimationCancel
     * and onAnimationEnd to listeners, and an end listener such as SeasonInfoImageAnimatorListener
     * would otherwise start the next step on a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        PLog.logInfo(TAG, "onDestroy")
        // removeAnimation is called on the title and on all six info lines. These are the views
        // whose typing-end callbacks drive the chain.
        seasonTitle?.removeAnimation()
        seasonInfoText1?.removeAnimation()
        seasonInfoText2?.removeAnimation()
        seasonInfoText3?.removeAnimation()
        seasonInfoText4?.removeAnimation()
        seasonInfoText5?.removeAnimation()
        seasonInfoText6?.removeAnimation()
        seasonInfoScaleX?.removeAllListeners()
        seasonInfoScaleX?.cancel()
        seasonInfoScaleY?.removeAllListeners()
        seasonInfoScaleY?.cancel()
        seasonInfoAlpha?.removeAllListeners()
        seasonInfoAlpha?.cancel()
        rankInfoScaleX?.removeAllListeners()
        rankInfoScaleX?.cancel()
        rankInfoScaleY?.removeAllListeners()
        rankInfoScaleY?.cancel()
        rankIconAlpha?.removeAllListeners()
        rankIconAlpha?.cancel()
        rankIconScaleXAnimator?.removeAllListeners()
        rankIconScaleXAnimator?.cancel()
        rankIconScaleYAnimator?.removeAllListeners()
        rankIconScaleYAnimator?.cancel()
        awardTitleScaleX?.removeAllListeners()
        awardTitleScaleX?.cancel()
        awardTitleScaleY?.removeAllListeners()
        awardTitleScaleY?.cancel()
        awardListAlpha?.removeAllListeners()
        awardListAlpha?.cancel()
        newRankInfoScaleX?.removeAllListeners()
        newRankInfoScaleX?.cancel()
        newRankInfoScaleY?.removeAllListeners()
        newRankInfoScaleY?.cancel()
        awardScaleX?.removeAllListeners()
        awardScaleX?.cancel()
        awardScaleY?.removeAllListeners()
        awardScaleY?.cancel()
        awardAlpha?.removeAllListeners()
        awardAlpha?.cancel()
        awardCloseAnimator?.removeAllListeners()
        awardCloseAnimator?.cancel()
        // The AnimatorSets are created with the activity and are never null, so they are cleared
        // without safe calls.
        seasonInfoSet.removeAllListeners()
        seasonInfoSet.cancel()
        rankInfoSet.removeAllListeners()
        rankInfoSet.cancel()
        rankIconAnimSet.removeAllListeners()
        rankIconAnimSet.cancel()
        awardTitleSet.removeAllListeners()
        awardTitleSet.cancel()
        awardListSet.removeAllListeners()
        awardListSet.cancel()
        newRankInfoSet.removeAllListeners()
        newRankInfoSet.cancel()
        newRankAwardSet.removeAllListeners()
        newRankAwardSet.cancel()
    }

    /**
     * onPause, onResume, onStart and onStop only log through PLog under TAG.
     */
    override fun onPause() {
        super.onPause()
        PLog.logInfo(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        PLog.logInfo(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        PLog.logInfo(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        PLog.logInfo(TAG, "onStop")
    }
}
