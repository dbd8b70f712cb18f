/*
 * Shows a user's gift wall: a header with level, counts and rank, and a horizontal ViewPager2
 * whose selected page is reflected in two tab labels. start stores the GiftWallUserData with
 * TransportHelper under a fixed key before launching, and onCreate reads it back from that key and
 * then requests the received gift detail for that user id. The activity stays registered with
 * EventBus from onCreate until finish or onDestroy, so reward-update events re-run refreshRedDot.
 * refreshRedDot queries the collect status only when isSelf matches the shown user. fillLevelInfo
 * places an item's count within a config list to set its level, score and next config index.
 */
package cybemex.project.common.exhibition.gift.wall

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils
import com.nornedex.GlobalUserState

import de.hdodenhof.circleimageview.CircleImageView

import cybemex.project.MainApplication
import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.exhibition.gift.GiftEvent
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.exhibition.gift.wall.model.GiftWallInfo
import cybemex.project.common.exhibition.gift.wall.model.GiftWallUserData
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.model.UserInfoResult
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.viewpage2.FragmentStateAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.CallbackDispatcher6
import unnamed.DispatchCallback
import unnamed.GiftWallClickListener
import unnamed.GiftWallFunction

/**
 * 礼物墙 主页
 **/
class GiftWallActivity : SafeActivity() {

    companion object {
        /**
         * Marks an unset level: fillLevelInfo writes the full-level values only when item.bgLevel
         * still equals this.
         */
        const val DEFAULT_VALUE = 0
        private const val TRANSPORT_KEY = "GiftWallActivity"

        /**
         * The user data travels through TransportHelper, not the intent, under the same key that
         * onCreate reads. With a null context the data is still stored, but nothing is launched.
         */
        fun start(context: Context?, userData: GiftWallUserData) {
            val intent = Intent(context, GiftWallActivity::class.java)
            TransportHelper.putTransportable(TRANSPORT_KEY, userData)
            context?.startActivity(intent)
        }
    }

    var backButton: ImageView? = null
    var rankButton: ImageView? = null
    var settingButton: ImageView? = null
    var infoButton: ImageView? = null

    /**等级标志*/
    var levelBgImage: ImageView? = null
    var levelIcon: ImageView? = null
    var levelSmallImage: ImageView? = null
    var levelStarContainer: ViewGroup? = null

    var headImage: CircleImageView? = null
    var nameText: TextView? = null
    var giftCountText: TextView? = null
    var giftScoreText: TextView? = null
    var nextLevelText: TextView? = null
    var nextLevelStar: ImageView? = null
    var rankText: TextView? = null
    var giftWallTab: TextView? = null
    var giftCardTab: TextView? = null
    var searchButton: ImageView? = null
    var giftCardRedDot : View ?= null
    @JvmField
    var viewPager: ViewPager2? = null

    var userData: GiftWallUserData? = null
    @JvmField
    var giftWallInfo: GiftWallInfo? = null
    val fragments = arrayListOf<Fragment>()
    /**领取奖励状态*/
    private var collectRewardStatus : GiftWallConfig.GiftCollectRewardStatus? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_gift_wall)
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        // Lays the content out behind a transparent status bar. Any failure here is only printed,
        // so the screen still opens.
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
        rankButton = findViewById<ImageView>(R.id.iv_rank)
        settingButton = findViewById<ImageView>(R.id.iv_setting)
        infoButton = findViewById<ImageView>(R.id.iv_info)
        levelBgImage = findViewById<ImageView>(R.id.gift_level_bg)
        levelIcon = findViewById<ImageView>(R.id.gift_level_icon)
        levelSmallImage = findViewById<ImageView>(R.id.gift_level_small)
        levelStarContainer = findViewById<ViewGroup>(R.id.gift_level_star)
        headImage = findViewById<CircleImageView>(R.id.head)
        nameText = findViewById<TextView>(R.id.name)
        giftCountText = findViewById<TextView>(R.id.gift_count)
        giftScoreText = findViewById<TextView>(R.id.gift_score)
        nextLevelText = findViewById<TextView>(R.id.next_level)
        nextLevelStar = findViewById<ImageView>(R.id.next_level_star)
        rankText = findViewById<TextView>(R.id.rank)
        giftWallTab = findViewById<TextView>(R.id.gift_wall)
        giftCardTab = findViewById<TextView>(R.id.gift_card)
        searchButton = findViewById<ImageView>(R.id.gift_search)
        giftCardRedDot = findViewById<View>(R.id.gift_card_red) //礼物卡片 未领取小红点
        viewPager = findViewById<ViewPager2>(R.id.viewpager)
        viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // Keeps one page on each side of the current one alive, so switching to a neighbouring tab
        // does not recreate it.
        viewPager?.offscreenPageLimit = 1
        // This is null when nothing was stored under the key. In that case no detail request is
        // made and userData stays null for refreshRedDot.
        userData = TransportHelper.getTransport(TRANSPORT_KEY) as GiftWallUserData?
        userData?.let {
            // The callback receives both this activity and the transported user data along with
            // its index.
            ApiManager.getReceivedGiftDetail(it.id, DispatchCallback(3, this, it))
        }
        // Paired with the unregister in finish and onDestroy; the subscriber below needs this registration to
        // receive events.
        EventBus.getDefault().register(this)
        backButton?.setOnClickListener(GiftWallClickListener(this, 1))
        //礼物墙隐藏等级 屏蔽排行榜
        if (MainApplication.getInstance().hasGiftWallRankActivity()) {
            rankButton?.visibility = View.GONE
        } else {
            rankButton?.let {
                it.setOnClickListenerWithProtector { GiftWallFunction(this, 0)() }
            }
            rankText?.let {
                it.setOnClickListenerWithProtector { GiftWallFunction(this, 1)() }
            }
        }
        // Each remaining control invokes GiftWallFunction with its own index, from 2 to 4. Every
        // control except the back button uses the protected listener form.
        infoButton?.let {
            it.setOnClickListenerWithProtector { GiftWallFunction(this, 2)() }
        }
        giftWallTab?.let {
            it.setOnClickListenerWithProtector { GiftWallFunction(this, 3)() }
        }
        giftCardTab?.let {
            it.setOnClickListenerWithProtector { GiftWallFunction(this, 4)() }
        }
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Position 0 highlights the gift wall tab, and every other position highlights the
            // gift card tab. The active label gets 15dp color_FFFFFF text and the tab background.
            // The other label gets 13dp color_AAAAAA text and no background.
            override fun onPageSelected(position: Int) {
                if (position == 0) {
                    giftWallTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    giftCardTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    giftWallTab?.setTextColor(ContextCompat.getColor(this@GiftWallActivity, R.color.color_FFFFFF))
                    giftCardTab?.setTextColor(ContextCompat.getColor(this@GiftWallActivity, R.color.color_AAAAAA))
                    giftWallTab?.setBackgroundResource(R.drawable.icon_gift_wall_tab_bg)
                    giftCardTab?.setBackgroundResource(0)
                } else {
                    giftWallTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                    giftCardTab?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15f)
                    giftWallTab?.setTextColor(ContextCompat.getColor(this@GiftWallActivity, R.color.color_AAAAAA))
                    giftCardTab?.setTextColor(ContextCompat.getColor(this@GiftWallActivity, R.color.color_FFFFFF))
                    giftWallTab?.setBackgroundResource(0)
                    giftCardTab?.setBackgroundResource(R.drawable.icon_gift_wall_tab_bg)
                }
            }
        })
    }

    /**
     * Unregisters as soon as the activity is finishing, so no further reward events reach it while
     * it closes.
     */
    override fun finish() {
        super.finish()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroy() {
        // finish may already have unregistered, so this check keeps onDestroy from unregistering a
        // second time. It still covers destruction paths that never went through finish.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    /**
     * Only the shown user's own wall asks for the collect status, with the callback bound to this
     * activity and index 5. For any other user the gift card red dot is hidden right away.
     */
    fun refreshRedDot() {
        val globalUserState = GlobalUserState.getGlobalState();
        if (globalUserState.isSelf(userData?.id)) {
            ApiManager.getCollectGiftStatus(CallbackDispatcher6(this, 5))
        } else {
            giftCardRedDot?.visibility = View.GONE
        }
    }

    /**
     * Delivered on the main thread, so refreshRedDot can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGiftWallRewardUpdate(event: GiftEvent.GiftWallRewardUpdate){
        refreshRedDot()
    }

    /**
     * Returns the fragment instances from the given list as they are, so the item count and
     * positions follow that list exactly.
     */
    class GiftWallFragmentAdapter(activity: FragmentActivity, private val mFragments: List<Fragment>) : FragmentStateAdapter(activity) {

        override fun createFragment(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getItemCount(): Int {
            return mFragments.size
        }
    }

    /**
     * 计算大等级
     * */
    fun fillLevelInfo(item: UserInfoResult.GiftItem, configs: List<GiftWallConfig.Config>?): UserInfoResult.GiftItem? {
        // With null configs the item is left untouched and null is returned. Otherwise the same
        // item object is updated and returned.
        configs?.let {
            // Picks the first config whose c exceeds the count. bgLevel and nextConfig become its
            // index, and score becomes the previous config's s, or 0 at index 0. Example with c =
            // 10, 50, 200 and s = 100, 500, 2000: count 30 fails at 10 and passes at 50, giving
            // bgLevel 1, score 100 and nextConfig 1.
            for ((index, config) in it.withIndex()) {
                if (item.count < config.c) {
                    item.bgLevel = index
                    item.score = if (index > 0) it[index - 1].s else 0
                    item.nextConfig = index
                    return item
                }
            }
            //满级
            if (item.bgLevel == DEFAULT_VALUE) {
                item.bgLevel = it.size
                item.score = it.last().s
                item.nextConfig = -1
            }
            return item
        }
        return null
    }
}
