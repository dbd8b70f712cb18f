/*
 * Shows one collection's items in a gallery-style banner, with each item's price and lock state.
 * onCreateView reads a transport key from the "NAME" argument and takes the ExhibitionCollection
 * from TransportHelper. findCurrentItem then sets items, currentItem and startPosition, the views
 * are looked up, and notifyData runs last. notifyData builds the adapter, opens the banner on the
 * current item, and registers a page listener. For each selected page, that listener updates the
 * price and shows either the confirm button or a level-progress panel.
 */
package cybemex.project.common.exhibition.gift.collect

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.R
import com.garteria.transport.TransportHelper
import com.garteria.view.ScreenUtils
import com.youth.banner.Banner
import com.youth.banner.listener.OnPageChangeListener
import com.youth.banner.transformer.AlphaPageTransformer

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.exhibition.gift.model.ExhibitionCollectInfo
import cybemex.project.common.utils.MessageUtils

import unnamed.ClickDispatcher
import unnamed.DispatchingListener
import unnamed.ViewClickDispatcher3

class ExhibitionCollectItemFragment : SafeFragment() {

    var collection: ExhibitionCollectInfo.ExhibitionCollection? = null
    var items: List<ExhibitionCollectItem>? = null
    var startPosition = 0
    var currentItem: ExhibitionCollectItem? = null

    var banner: Banner<ExhibitionCollectItem, ExhibitionCollectAdapter>? = null
    var priceText: TextView? = null
    var priceIcon: ImageView? = null
    var confirmButton: TextView? = null

    var levelContainer: View? = null
    var levelCount: TextView? = null
    var levelCountTotal: TextView? = null
    var levelUpLeft: TextView? = null
    var expProgress: ProgressBar? = null

    /**
     * Replaced by the "NAME" argument when arguments exist. A missing key gives null, which is
     * then passed to getTransport.
     */
    var transportKey: String? = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = inflater.inflate(R.layout.layout_conllect_gift_view_item, container, false)
        arguments?.let {
            transportKey = it.getString("NAME")
        }
        // The cast is to a nullable type, so a missing transport leaves collection null. A
        // non-null object of another type throws ClassCastException.
        collection = TransportHelper.getTransport(transportKey) as ExhibitionCollectInfo.ExhibitionCollection?
        findCurrentItem()
        // findCurrentItem has already run at this point, so items and startPosition are ready.
        // notifyData is called only after every view field is assigned, because its listener
        // writes to them.
        banner = view.findViewById(R.id.banner_collect)
        priceIcon = view.findViewById(R.id.price_icon)
        priceText = view.findViewById(R.id.tv_dim)
        confirmButton = view.findViewById(R.id.tv_confirm)
        levelContainer = view.findViewById(R.id.gift_level_container)
        levelCount = view.findViewById(R.id.gift_level_count)
        levelCountTotal = view.findViewById(R.id.gift_level_count_total)
        levelUpLeft = view.findViewById(R.id.gift_level_up_left)
        expProgress = view.findViewById(R.id.expProgress)
        // When collection or its data is null, items stays null and the banner never gets an
        // adapter or listeners.
        items?.let {
            notifyData(it)
        }
        return view
    }

    fun notifyData(items: List<ExhibitionCollectItem>) {
        val activity = activity
        // Falls back to level 1 when no collection is loaded; the adapter locks items above this
        // level.
        val level = collection?.level ?: 1
        val adapter = ExhibitionCollectAdapter(items)
        adapter.activity = activity
        adapter.userLevel = level
        // This is the index found by findCurrentItem, and onPageSelected treats the same index as
        // the item already in use.
        banner?.setStartPosition(startPosition)
        banner?.setAdapter(adapter)
        // The first argument is a quarter of the screen width in density-independent units. For
        // example, a 1080px screen at density 3 gives 360, and 360 / 4 = 90.
        banner?.setBannerGalleryEffect(
                (ScreenUtils.screenWidth / ScreenUtils.density).toInt() / 4,
                10,
                0.9f)
        banner?.addPageTransformer(AlphaPageTransformer(1.0f))
        // The initial button state assumes the opening page is the current item, matching the
        // startPosition branch of onPageSelected. It is set only when that item has a price.
        currentItem?.let {
            it.price?.let {
                // Only the price type "dim" gets the dim icon; any other type, null included,
                // shows the coin icon.
                if (TextUtils.equals(it.type, "dim")) {
                    priceIcon?.setImageResource(R.mipmap.icon_common_dim)
                } else {
                    priceIcon?.setImageResource(R.mipmap.icon_coin)
                }
                priceText?.text = it.count.toString()
                confirmButton?.setText(R.string.str_gift_level_using)
                confirmButton?.setBackgroundResource(R.drawable.drawable_gift_level_used)
            }
        }
        banner?.setOnBannerListener(DispatchingListener(this, 19) as com.youth.banner.listener.OnBannerListener<ExhibitionCollectItem>)
        banner?.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Runs on each page change. It refreshes the price for that page, then chooses one of
            // three states for the confirm area.
            override fun onPageSelected(position: Int) {
                // The page position is used directly as an index into items, the same list that
                // was given to the adapter.
                this@ExhibitionCollectItemFragment.items?.get(position)?.let {
                    it.price?.let {
                        if (TextUtils.equals(it.type, "dim")) {
                            priceIcon?.setImageResource(R.mipmap.icon_common_dim)
                        } else {
                            priceIcon?.setImageResource(R.mipmap.icon_coin)
                        }
                        priceText?.text = it.count.toString()
                    }
                }
                // The starting item shows the in-use button. An item at or below the collection
                // level offers a switch through ClickDispatcher with this position. A higher-level
                // item hides the button and shows unlock progress.
                if (position == startPosition) {
                    levelContainer?.visibility = View.GONE
                    confirmButton?.visibility = View.VISIBLE
                    confirmButton?.setText(R.string.str_gift_level_using)
                    confirmButton?.setBackgroundResource(R.drawable.drawable_gift_level_used)
                    confirmButton?.setOnClickListener(ViewClickDispatcher3(21))
                } else {
                    val _level = this@ExhibitionCollectItemFragment.items?.get(position)?.level ?: 1
                    // For example, with collection level 2, a level-2 item can be switched to,
                    // while a level-3 item falls to the locked branch.
                    if (_level <= (collection?.level ?: 1)) {
                        levelContainer?.visibility = View.GONE
                        confirmButton?.visibility = View.VISIBLE
                        confirmButton?.setText(R.string.str_gift_level_use)
                        confirmButton?.setBackgroundResource(R.drawable.drawable_gift_level_change)
                        confirmButton?.setOnClickListener(ClickDispatcher(position, 10, this@ExhibitionCollectItemFragment))
                    } else {
                        // INVISIBLE keeps the button's layout space while the level panel is
                        // visible.
                        confirmButton?.visibility = View.INVISIBLE
                        levelContainer?.visibility = View.VISIBLE
                        collection?.let {
                            val level = this@ExhibitionCollectItemFragment.items?.get(position)?.level ?: 1
                            // If getLastItemData returns null, the panel keeps whatever texts it
                            // last showed. The remaining count is level_count minus count; for
                            // example, 100 - 40 = 60 still needed.
                            it.getLastItemData(level)?.let {
                                levelUpLeft?.text = MessageUtils.getString(R.string.str_gift_level_up_unlock, it.level_count - it.count, it.name)
                                expProgress?.max = it.level_count
                                expProgress?.progress = it.count
                                levelCount?.text = it.count.toString()
                                levelCountTotal?.text = "/${it.level_count}"
                            }
                        }
                    }
                }
            }
        })
    }

    // Picks the item whose type matches the collection's current one and remembers its position
    fun findCurrentItem() {
        // Reassigned from collection on each call, so notifyData and the page listener read this
        // same list.
        items = collection?.data
        val currentItem = items?.find { t -> TextUtils.equals(t.type, collection?.current) }
        this.currentItem = currentItem
        // If items is null the position falls back to 0. If no type matched, currentItem is null
        // and indexOf searches for null.
        startPosition = items?.indexOf(currentItem) ?: 0
    }

    companion object {
    }
}
