/*
 * Shows one gift card: its description, background, collected state, score, collected count and a
 * grid built from its collect list, plus a reward-stage status when the card is the viewer's own.
 * onCreate takes the card owner id from an intent extra, and the card config, collect info and
 * reward stages from TransportHelper under the key and the key with 1 and 2 appended. It then
 * calls refresh, which derives the current stage from rewardStages, hands it to
 * GiftWallConfigManager and redraws the card views. After EventBus registration, every
 * GiftCollectRewardStages event replaces rewardStages and re-runs refresh on the main thread.
 */
package cybemex.project.common.exhibition.gift.wall

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PicassoUtils
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils
import com.nornedex.GlobalUserState
import com.mirezo.ToolKit

import cybemex.project.MainApplication
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.exhibition.gift.wall.adapter.GiftWallAdapter
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.tool.WrapContentGridLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.GiftWallActionDispatcher
import unnamed.GiftWallClickFunction
import unnamed.ViewClickHandler

/**
 * 单个卡片信息
 **/
class GiftWallCardInfoActivity : SafeActivity() {

    companion object {
        const val DEFAULT_VALUE = 0
        private const val TRANSPORT_KEY = "GiftWallCardInfoActivity"
    }

    var backButton: ImageView? = null
    var infoButton: ImageView? = null
    var rankButton: ImageView? = null
    var backgroundImage: ImageView? = null
    var statusText: TextView? = null

    //描述
    var descText: TextView? = null
    //名字
    var nameText: TextView? = null
    //价值
    var scoreText: TextView? = null
    //数量
    var countText: TextView? = null
    var listView: RecyclerView? = null
    //beUid
    private var cardId: String? = null
    //卡片配置
    private var cardConfig: GiftWallConfig.CardConfig? = null
    //卡片收集信息
    var collectInfo: GiftWallConfig.GiftCardCollectInfo? = null
    //总体领取奖励状态
    var rewardStages: GiftWallConfig.GiftCollectRewardStages? = null
    //领取奖励状态 UI 对象
    var rewardStatusView: View? = null
    var rewardCountText: TextView? = null
    //领取奖励 弹窗
    var rewardInfoDialog: GiftWallCollectRewardInfDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_fragment_gift_card_info)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        try {
            val decor = window.decorView
            decor.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            window.statusBarColor = Color.TRANSPARENT
        } catch (e: Exception) {
            e.printStackTrace()
        }
        BarUtils.setTransparentNavigationBar(this)
        backButton = findViewById<ImageView>(R.id.iv_back)
        infoButton = findViewById<ImageView>(R.id.iv_info)
        rankButton = findViewById<ImageView>(R.id.iv_rank)
        nameText = findViewById<TextView>(R.id.tv_name)
        scoreText = findViewById<TextView>(R.id.tv_score)
        countText = findViewById<TextView>(R.id.tv_count)
        descText = findViewById<TextView>(R.id.content)
        backgroundImage = findViewById<ImageView>(R.id.bg)
        statusText = findViewById<TextView>(R.id.status)
        listView = findViewById<RecyclerView>(R.id.rv_lists)
        // Lays the collect list out three columns per row.
        listView?.layoutManager = WrapContentGridLayoutManager(this, 3)
        rewardStatusView = findViewById<View>(R.id.collect_reward_status)
        rewardCountText = findViewById<TextView>(R.id.collect_reward_count)
        // A missing rewardStages hides the reward status view, and a missing cardConfig leaves the
        // card views unfilled. The keys with 1 and 2 appended are the strings
        // GiftWallCardInfoActivity1 and GiftWallCardInfoActivity2.
        cardId = intent.getStringExtra(TRANSPORT_KEY)
        cardConfig = TransportHelper.getTransport(TRANSPORT_KEY) as GiftWallConfig.CardConfig?
        collectInfo = TransportHelper.getTransport(TRANSPORT_KEY + 1) as GiftWallConfig.GiftCardCollectInfo?
        rewardStages = TransportHelper.getTransport(TRANSPORT_KEY + 2) as GiftWallConfig.GiftCollectRewardStages?
        refresh()
        // refresh has already run once with the transported stages. Registering afterwards means
        // each later stage event redraws the screen again.
        EventBus.getDefault().register(this)
        backButton?.setOnClickListener(ViewClickHandler(this, 17))
        //隐藏主播排名
        if (MainApplication.getInstance().hasGiftWallRankActivity()) {
            // Hidden when the application reports hasGiftWallRankActivity. Otherwise the rank
            // button invokes GiftWallClickFunction with index 0, and the info button always uses
            // index 1.
            rankButton?.visibility = View.GONE
        } else {
            rankButton?.let {
                it.setOnClickListenerWithProtector { GiftWallClickFunction(this, 0)() }
            }
        }
        infoButton?.let {
            it.setOnClickListenerWithProtector { GiftWallClickFunction(this, 1)() }
        }
    }

    override fun finish() {
        super.finish()
        // The dialog is dismissed here and again in onDestroy, so it is closed whichever of the
        // two comes first.
        rewardInfoDialog?.dismiss()
    }

    override fun onDestroy() {
        rewardInfoDialog?.dismiss()
        // Unregistered unconditionally, matching the register call in onCreate.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftWallRewardStatusUpdate(event: GiftWallConfig.GiftCollectRewardStages) {
        // The event object itself becomes the new stage state before the redraw.
        rewardStages = event
        refresh()
    }

    private fun refresh() {
        //如果是自己的，查询一下领取奖励状态
        if (GlobalUserState.getGlobalState().isSelf(cardId) && rewardStages != null) {
            // These defaults are used when stages is null or empty: stage 1, uncompleted, no tips.
            var showRewardTips = false
            var statusStr = "uncompleted"
            var stageId = 1
            val stages=rewardStages?.stages
            if (stages != null) {
                // Stops at the first claimable or uncompleted stage. Every other status is
                // recorded and sets showRewardTips, so if no stage qualifies, the last stage wins
                // with tips on. Example: two stages with another status followed by claimable
                // stage 3 yields claimable, 3, false. Only those first two stages yields their
                // status, 2, true.
                for (stage in stages) {
                    if (stage.status.equals("claimable")
                            || stage.status.equals("uncompleted")) {
                        showRewardTips = false
                        statusStr = stage.status
                        stageId = stage.stage_id
                        break
                    } else {
                        showRewardTips = true
                        statusStr = stage.status
                        stageId = stage.stage_id
                    }
                }
            }
            // The computed status, stage id and tips flag are passed, with this activity and index
            // 1, to the dispatcher given to getGiftWallConfigs.
            GiftWallConfigManager.getGiftWallConfigs(
                GiftWallActionDispatcher(1
                    , statusStr
                    , this
                    , stageId
                    , showRewardTips))
        } else {
            // Cards of other users, or a card with no stage data, show no reward status.
            rewardStatusView?.visibility = View.GONE
        }
        //卡片信息
        cardConfig?.let { info ->
            if (ToolKit.isSimplifiedChinese) {
                descText?.text = info.desc
            } else {
                descText?.text = info.desc_tw
            }
            // A card counts as collected when the collected count equals the size of all_list.
            // When both sides are null, the collected branch is taken too. Example: 4 collected of
            // 6 shows bg_2 and the not-collected status.
            if (collectInfo?.collectedCount == info.all_list?.size) {
                PicassoUtils.loadWithLoader(backgroundImage, info.bg_1)
                statusText?.setBackgroundResource(R.drawable.icon_gift_wall_collect_1)
                statusText?.setText(R.string.str_gift_wall_collected)
            } else {
                PicassoUtils.loadWithLoader(backgroundImage, info.bg_2)
                statusText?.setBackgroundResource(R.drawable.icon_gift_wall_collect_2)
                statusText?.setText(R.string.str_gift_wall_collect_no)
            }
            nameText?.text = info.name
            // Setting an empty text for a zero or negative score clears any value left by an
            // earlier refresh.
            if (info.ex_score > 0) {
                scoreText?.text = MessageUtils.getString(R.string.str_gift_wall_gift_item_score, info.ex_score)
            } else {
                scoreText?.text = ""
            }
            // Example: 4 collected of 6 are passed to the format as 4 then 6, in that order.
            countText?.text = MessageUtils.getString(R.string.str_gift_wall_gift_card_count,
                collectInfo?.collectedCount,
                info.all_list?.size)
            // A new adapter is built on each refresh from the current collect list and the owner
            // id.
            val adapter = GiftWallAdapter(collectInfo?.collectList, cardId ?: "")
            listView?.adapter = adapter
        }
    }
}
