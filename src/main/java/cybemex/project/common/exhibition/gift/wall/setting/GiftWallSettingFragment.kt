/*
 * Draws the gift wall summary from the giftInfo that its activity sets before attaching it.
 * initView finds the views, sets up a four-column grid and draws once, and each GiftSortRefresh
 * event draws again on the main thread from the same giftInfo object. Drawing looks up the current
 * and next level configs for my_score through GiftWallConfigManager, then derives the stars, a
 * half star, the level badge and the count text from them. The fragment stays on the default
 * EventBus from initView until onDestroy.
 */
package cybemex.project.common.exhibition.gift.wall.setting

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.view.ScreenUtils

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.exhibition.ExhibitionsRecordAdapter
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.wall.GiftWallConfigManager
import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Shows the wall level as stars, the received-gift count and the gift grid. It is redrawn on each
 * GiftSortRefresh (a saved display list).
 */
class GiftWallSettingFragment : BaseFragment() {

    private var levelView: View? = null
    private var levelSmallImage: ImageView? = null
    private var levelStarContainer: ViewGroup? = null
    private var levelContentView: TextView? = null
    private var giftsRecyclerView: RecyclerView? = null
    private var recordAdapter: ExhibitionsRecordAdapter? = null

    var giftInfo: GiftWallInfo? = null

    override fun getLayoutId(): Int {
        return R.layout.layout_fragment_gift_wall_setting
    }


    override fun initView(root: View) {
        // Guarded so that a second initView does not register twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        levelView = root.findViewById(R.id.gift_level)
        levelSmallImage = root.findViewById(R.id.gift_level_small)
        levelStarContainer = root.findViewById(R.id.gift_level_star)
        levelContentView = root.findViewById(R.id.gift_level_content)
        giftsRecyclerView = root.findViewById(R.id.gifts_gridView)

        recordAdapter = ExhibitionsRecordAdapter(context)
        giftsRecyclerView?.layoutManager = WrapContentGridLayoutManager(context, 4)
        giftsRecyclerView?.adapter = recordAdapter

        updateViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering happens only here, so refresh events keep arriving while the fragment
        // exists, even if its view is gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSendBlessEvent(event: GiftEvent.GiftSortRefresh) {
        updateViews()
    }

    private fun updateViews() {
        // Nothing is drawn while giftInfo is null.
        giftInfo?.let {
            var starLevelList = GiftWallConfigManager.getGiftWallConfigs(it.my_score)
            // 获取当前阶段礼物墙等级
            var configNow = starLevelList[0]
            // 获取下一阶段礼物墙等级
            var configNext = starLevelList[1]
            // 等级显示
            levelStarContainer?.removeAllViews()
            // Stars, count text and badge are drawn only when a current level config exists.
            configNow?.let { config ->
                // star
                val params = LinearLayout.LayoutParams(ScreenUtils.dip2px(14F), ScreenUtils.dip2px(14F))
                // Adds one 14dp star per full level star; the container was cleared just before,
                // so redraws do not pile up stars.
                for (i in 0 until config.star) {
                    val children = ImageView(levelStarContainer?.context)
                    children.layoutParams = params
                    children.setImageResource(R.drawable.icon_gift_wall_star)
                    levelStarContainer?.addView(children)
                }
                val startIntLevel = config.star
                // 星星半个显示：分数超过到下一等级的一半时显示半星
                if (startIntLevel < 5 && configNext != null) {
                    var myScore = it.my_score
                    val score = configNext!!.score
                    // Worked example: with a current score of 100 and a next score of 200, half
                    // the gap is 50, so the half star appears once my_score is 150 or more; at 149
                    // it does not.
                    if ((score - config.score) / 2 + myScore >= score) {
                        val children = ImageView(levelStarContainer?.context)
                        children.layoutParams = params
                        children.setImageResource(R.drawable.icon_gift_wall_star_half)
                        levelStarContainer?.addView(children)
                    }
                }
                // 收集1个xxx礼物
                levelContentView?.setPaintFlags((levelContentView?.getPaintFlags()
                        ?: 0) or Paint.UNDERLINE_TEXT_FLAG)
                // The text is the collect string formatted with received_count. The white bold
                // spans start at character 5 and cover as many characters as the count has digits,
                // so a count of 12 gives the range 5 to 7.
                var spannableStringBuilder = SpannableString(MessageUtils.getString(R.string.str_gift_collect_1, it.received_count))
                var colorSpan1 = ForegroundColorSpan(Color.WHITE)
                var styleSpan = StyleSpan(Typeface.BOLD)
                spannableStringBuilder.setSpan(colorSpan1, 5, 5 + it.received_count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(styleSpan, 5, 5 + it.received_count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(styleSpan, 5, 5 + it.received_count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(styleSpan, 5, 5 + it.received_count.toString().length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                levelContentView?.text = spannableStringBuilder

                // Types level_1 to level_6 map to bundled badges small_0 to small_5, each one step
                // lower in its numbering; any other type loads the config's level_small address
                // instead.
                when (config.type) {
                    "level_1" -> {
                        levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_0)
                    }
                    "level_2" -> {
                        levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_1)
                    }
                    "level_3" -> {
                        levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_2)
                    }
                    "level_4" -> {
                        levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_3)
                    }
                    "level_5" -> {
                        levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_4)
                    }
                    "level_6" -> {
                        levelSmallImage?.setImageResource(R.drawable.icon_gift_wall_level_small_5)
                    }
                    else -> {
                        PicassoUtils.loadWithLoader(levelSmallImage, config.level_small)
                    }
                }
            }
            // Runs outside the config block, so the grid is refilled even when no level config was
            // found.
            recordAdapter?.setItems(it.show_list)
        }
    }

}
