/*
 * Shows a gift wall split into four tiers (common, rare, legend, miracle), each with a header tab
 * and a list page inside a ViewPager2. initView binds the header views, keeps only config items of
 * those four types as tabItems and hands that same list to the adapter. It then calls
 * initOriginData, which fills the score labels and pushes the full gift lists to the pages.
 * searchGift(text) filters each tier into its own result list, and searchGift() pushes those
 * results to the pages. Pages are found by the tag "f" + type hashCode, which the adapter's
 * getItemId produces, and selecting a page re-colours the four headers.
 */
package cybemex.project.common.exhibition.gift.wall

import cybemex.project.common.model.UserInfoResult
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.R

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import cybemex.project.common.base.BaseFragment
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig
import cybemex.project.common.utils.MessageUtils

import unnamed.GiftWallTabClickListener

/**
 * Every constructor argument is optional. Each tier has its own gift list and score, and keyword
 * is passed unchanged to every page's setData.
 */
class GiftWallViewPagerFragment(
        private val keyword: String? = null,
        private val configItems: List<GiftWallConfig.ConfigDataItem>? = null,
        val commonGifts: ArrayList<UserInfoResult.GiftItem>? = null,
        val rareGifts: ArrayList<UserInfoResult.GiftItem>? = null,
        val legendGifts: ArrayList<UserInfoResult.GiftItem>? = null,
        val miracleGifts: ArrayList<UserInfoResult.GiftItem>? = null,
        private val commonScore: Int? = null,
        private val rareScore: Int? = null,
        private val legendScore: Int? = null,
        private val miracleScore: Int? = null
) : BaseFragment() {

    /**
     * Header views for the "common" tier, as mapped in onPageSelected and the config loop.
     */
    private var jingdianTitle: TextView? = null
    private var jingdianCount: TextView? = null
    private var jingdianBg: ImageView? = null

    /**
     * Header views for the "rare" tier.
     */
    private var xiyouTitle: TextView? = null
    private var xiyouCount: TextView? = null
    private var xiyouBg: ImageView? = null

    /**
     * Header views for the "legend" tier.
     */
    private var chuanshuoTitle: TextView? = null
    private var chuanshuoCount: TextView? = null
    private var chuanshuoBg: ImageView? = null

    /**
     * Header views for the "miracle" tier.
     */
    private var shenhuaTitle: TextView? = null
    private var shenhuaCount: TextView? = null
    private var shenhuaBg: ImageView? = null


    private var viewPager: ViewPager2? = null

    /**
     * Pager position equals the index in this list, and the adapter reads this same instance, so
     * it must be filled before the adapter is created.
     */
    private val tabItems = ArrayList<GiftWallConfig.ConfigDataItem>()

    /**
     * These stay empty until searchGift(text) runs, so calling searchGift() first sends empty
     * lists to the pages.
     */
    private var commonSearchResults = ArrayList<UserInfoResult.GiftItem>()
    private var rareSearchResults = ArrayList<UserInfoResult.GiftItem>()
    private var legendSearchResults = ArrayList<UserInfoResult.GiftItem>()
    private var miracleSearchResults = ArrayList<UserInfoResult.GiftItem>()

    override fun getLayoutId(): Int = R.layout.layout_fragment_gift_wall_viewpager

    override fun initView(view: View) {
        jingdianTitle = view.findViewById(R.id.gift_jingdian)
        jingdianCount = view.findViewById(R.id.gift_jingdian_count)
        jingdianBg = view.findViewById(R.id.gift_jingdian_bg)

        xiyouTitle = view.findViewById(R.id.gift_xiyou)
        xiyouCount = view.findViewById(R.id.gift_xiyou_count)
        xiyouBg = view.findViewById(R.id.gift_xiyou_bg)

        chuanshuoTitle = view.findViewById(R.id.gift_chuanshuo)
        chuanshuoCount = view.findViewById(R.id.gift_chuanshuo_count)
        chuanshuoBg = view.findViewById(R.id.gift_chuanshuo_bg)

        shenhuaTitle = view.findViewById(R.id.gift_shenhua)
        shenhuaCount = view.findViewById(R.id.gift_shenhua_count)
        shenhuaBg = view.findViewById(R.id.gift_shenhua_bg)

        viewPager = view.findViewById(R.id.viewpager)
        viewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        // With at most four pages, a limit of 3 on each side keeps every page alive once the pager
        // has laid out.
        viewPager?.offscreenPageLimit = 3
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Ignores positions outside tabItems and calls made after the fragment has lost
                // its context.
                if (position < 0 || position >= tabItems.size || context == null) return
                val type = tabItems[position].type
                // tabItems holds only the four known types, so exactly one header is highlighted
                // on each selection.
                updateTabHighlight(type == "common", jingdianTitle, jingdianCount, jingdianBg)
                updateTabHighlight(type == "rare", xiyouTitle, xiyouCount, xiyouBg)
                updateTabHighlight(type == "legend", chuanshuoTitle, chuanshuoCount, chuanshuoBg)
                updateTabHighlight(type == "miracle", shenhuaTitle, shenhuaCount, shenhuaBg)
            }
        })

        // 创建ViewPagerAdapter
        tabItems.clear()
        // Unknown types are dropped and get no page. Pages follow the order of configItems, and a
        // header title keeps the name of the last matching item.
        configItems?.forEach {
            when (it.type) {
                "common" -> {
                    jingdianTitle?.text = it.name
                    tabItems.add(it)
                }
                "rare" -> {
                    xiyouTitle?.text = it.name
                    tabItems.add(it)
                }
                "legend" -> {
                    chuanshuoTitle?.text = it.name
                    tabItems.add(it)
                }
                "miracle" -> {
                    shenhuaTitle?.text = it.name
                    tabItems.add(it)
                }
            }
        }
        // The adapter is created after the loop so it sees the filled tabItems.
        val fragmentAdapter = BetterGiftWallFragmentAdapter(this, tabItems)
        viewPager?.adapter = fragmentAdapter

        initOriginData()

        // The tab listeners get fixed indices 0–3 whatever order the config gives.
        jingdianBg?.setOnClickListener(GiftWallTabClickListener(this, 0))
        xiyouBg?.setOnClickListener(GiftWallTabClickListener(this, 1))
        chuanshuoBg?.setOnClickListener(GiftWallTabClickListener(this, 2))
        shenhuaBg?.setOnClickListener(GiftWallTabClickListener(this, 3))
    }

    fun initOriginData() {
        // The true flag makes 13 a dip size. The score's leading characters are enlarged with it.
        val sizeSpan = AbsoluteSizeSpan(13, true)
        // The shared string resource is formatted with the tier score and the tier's gift count.
        val s1 = SpannableString(MessageUtils.getString(R.string.str_lobby_scores, commonScore, commonGifts?.size))
        val s2 = SpannableString(MessageUtils.getString(R.string.str_lobby_scores, rareScore, rareGifts?.size))
        val s3 = SpannableString(MessageUtils.getString(R.string.str_lobby_scores, legendScore, legendGifts?.size))
        val s4 = SpannableString(MessageUtils.getString(R.string.str_lobby_scores, miracleScore, miracleGifts?.size))
        // The span covers as many leading characters as the score has when turned into a string.
        // For example, 120 gives the range 0..3. It therefore only marks the score when the
        // formatted text begins with it.
        s1.setSpan(sizeSpan, 0, "$commonScore".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        s2.setSpan(sizeSpan, 0, "$rareScore".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        s3.setSpan(sizeSpan, 0, "$legendScore".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        s4.setSpan(sizeSpan, 0, "$miracleScore".length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        jingdianCount?.text = s1
        xiyouCount?.text = s2
        chuanshuoCount?.text = s3
        shenhuaCount?.text = s4

        // This body is posted to the main dispatcher, so the attach check is made when it runs,
        // not when it is called. A page that has not been created yet yields null and is skipped.
        MainScope().launch {
            if (isAdded && !isDetached) {
                tabItems.forEach {
                    // FragmentStateAdapter tags its pages with "f" + item id
                    val tag = "f${it.type.hashCode()}"
                    (childFragmentManager.findFragmentByTag(tag) as? GiftWallListFragment)
                            ?.run {
                                // Any exception from a page's setData is swallowed, so one failing
                                // page doesn't stop the others.
                                try {
                                    // These calls send the unfiltered constructor lists. Null
                                    // lists are passed through as they are.
                                    when (it.type) {
                                        "common" -> this.setData(keyword ?: "", commonGifts)
                                        "rare" -> this.setData(keyword ?: "", rareGifts)
                                        "legend" -> this.setData(keyword ?: "", legendGifts)
                                        "miracle" -> this.setData(keyword ?: "", miracleGifts)
                                    }
                                } catch (e: Exception) {
                                }
                            }

                }
            }
        }
    }


    /**
     * Filters each tier by the text (a gift matches when its name contains it, ignoring case; an
     * empty text keeps every gift), then pushes the results to the pages.
     */
    fun searchGift(text: String) {
        // Each result is a new ArrayList, and a null tier list becomes empty. The results
        // therefore never alias the constructor lists.
        fun filter(gifts: List<UserInfoResult.GiftItem>?): ArrayList<UserInfoResult.GiftItem> =
            ArrayList(if (text.isEmpty()) gifts ?: emptyList() else GiftWallSearchEngine.filterByName(text, gifts))
        commonSearchResults = filter(commonGifts)
        rareSearchResults = filter(rareGifts)
        legendSearchResults = filter(legendGifts)
        miracleSearchResults = filter(miracleGifts)
        searchGift()
    }

    /**
     * Pushes the stored search results. The page receives keyword, not the search text.
     */
    fun searchGift() {
        MainScope().launch {
            if (isAdded && !isDetached) {
                tabItems.forEach {
                    // FragmentStateAdapter tags its pages with "f" + item id
                    val tag = "f${it.type.hashCode()}"
                    (childFragmentManager.findFragmentByTag(tag) as? GiftWallListFragment)
                            ?.run {
                                try {
                                    when (it.type) {
                                        "common" -> this.setData(keyword ?: "", commonSearchResults)
                                        "rare" -> this.setData(keyword ?: "", rareSearchResults)
                                        "legend" -> this.setData(keyword ?: "", legendSearchResults)
                                        "miracle" -> this.setData(keyword ?: "", miracleSearchResults)
                                    }
                                } catch (e: Exception) {
                                }
                            }

                }
            }
        }
    }

    /**
     * A type that no tab has leaves the current page unchanged.
     */
    fun selectTab(type: String?) {
        val position = tabItems.indexOfFirst {
            TextUtils.equals(it.type, type)
        }
        if (position != -1) {
            // Setting currentItem fires onPageSelected, which updates the header colours.
            viewPager?.currentItem = position
        }
    }

    /**
     * Without a context nothing changes. Resource id 0 clears the tab background image.
     */
    fun updateTabHighlight(highlight: Boolean, titleTv: TextView?, descTv: TextView?, bgIv: ImageView?) {
        val context = this.context ?: return
        if (highlight) {
            titleTv?.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            descTv?.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            bgIv?.setImageResource(R.drawable.icon_gift_tab_bg)
        } else {
            titleTv?.setTextColor(ContextCompat.getColor(context, R.color.color_AAAAAA))
            descTv?.setTextColor(ContextCompat.getColor(context, R.color.color_AAAAAA))
            bgIv?.setImageResource(0)
        }
    }

    /**
     * Item ids come from the type's hashCode, so a page keeps its identity per type, not per
     * position. For example, "common" gets the id "common".hashCode() as a Long, and its tag is
     * "f" followed by that number.
     */
    class BetterGiftWallFragmentAdapter(fragment: GiftWallViewPagerFragment, configs: ArrayList<GiftWallConfig.ConfigDataItem>) : FragmentStateAdapter(fragment) {
        private val configs: List<GiftWallConfig.ConfigDataItem> = configs

        /**
         * This must agree with getItemId so that FragmentStateAdapter keeps saved pages whose type
         * is still listed. The id list is rebuilt on each call.
         */
        override fun containsItem(itemId: Long): Boolean {
            return configs.map { m ->
                m.type.hashCode().toLong()
            }.contains(itemId)
        }

        /**
         * A new page starts from the config item's own gift_arr until the parent calls setData on
         * it.
         */
        override fun createFragment(position: Int): Fragment {
            return GiftWallListFragment(configs[position].gift_arr)
        }

        override fun getItemCount(): Int {
            return configs.size
        }

        override fun getItemId(position: Int): Long {
            return configs[position].type.hashCode().toLong()
        }

    }

    companion object
}
