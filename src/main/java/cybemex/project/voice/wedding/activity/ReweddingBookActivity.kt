/*
 * Shows the wedding-combo booking screen. It reads the config from ReweddingConfigManager, turns
 * its combo map into a list, shows the first combo, and lists all combos in a horizontal banner.
 * bindCombo fills the fixed views with one combo's colors, images, reward texts, packet amounts
 * and ring. refreshBookButton sets the book button's state by finding the combo at selectedIndex
 * in config.all_revisit_info. It needs combos and config from onCreate, and it needs
 * all_revisit_info to have been filled by the revisit request that onCreate starts.
 */
package cybemex.project.voice.wedding.activity

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.PLog
import com.garteria.ToastToolKit
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.mirezo.ToolKit

import cybemex.project.common.activity.SafeActivity
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.manager.ApiManager
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.wedding.ReweddingAppointmentRoomBean
import cybemex.project.voice.wedding.ReweddingConfig
import cybemex.project.voice.wedding.ReweddingConfig.ReweddingConfigCombo
import cybemex.project.voice.wedding.ReweddingConfigManager
import cybemex.project.voice.wedding.adapter.ReweddingBannerAdapter

import unnamed.CallbackSwitch
import unnamed.ReweddingBookClickListener

class ReweddingBookActivity : SafeActivity() {
    var backView: ImageView? = null
    var recyclerView: RecyclerView? = null
    var bgView: ImageView? = null
    var innerView: ImageView? = null
    var ringBgView: ImageView? = null
    var decorView1: ImageView? = null
    var decorView2: ImageView? = null
    var giftBgView1: ImageView? = null
    var giftBgView2: ImageView? = null
    var bookView: ImageView? = null
    var ringView: ImageView? = null
    var giftView1: ImageView? = null
    var giftView2: ImageView? = null
    var titleView1: TextView? = null
    var titleView2: TextView? = null
    var titleView3: TextView? = null
    var titleView4: TextView? = null
    var ringNameView: TextView? = null
    var giftPopularView1: TextView? = null
    var giftPopularView2: TextView? = null
    var giftNameView1: TextView? = null
    var giftNameView2: TextView? = null
    var packetPopularView1: TextView? = null
    var packetPopularView2: TextView? = null
    var packetPopularView3: TextView? = null
    var packetNameView1: TextView? = null
    var packetNameView2: TextView? = null
    var packetNameView3: TextView? = null
    var bookButton: TextView? = null
    @JvmField
    var selectedIndex: Int = 0
    @JvmField
    var config: ReweddingConfig? = null
    /**
     * Built in onCreate from the config's combo map, in the map's iteration order; it stays null
     * when the config has no combo map.
     */
    @JvmField
    var combos: ArrayList<ReweddingConfigCombo>? = null
    /**
     * Set by onRevisitInfoLoaded after a successful request; the code here never reads it.
     */
    @JvmField
    var appointment: ReweddingAppointmentRoomBean? = null
    companion object {
        const val DEFAULT_INDEX = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_activity_rewedding_book)
        initFulScreenWindow()
        setNavigationBarHeightView()
        backView = findViewById(R.id.iv_back)
        recyclerView = findViewById(R.id.tv_recyclerview)
        bgView = findViewById(R.id.bg)
        innerView = findViewById(R.id.inner)
        ringBgView = findViewById(R.id.ring_bg)
        decorView1 = findViewById(R.id.decor_1)
        decorView2 = findViewById(R.id.decor_2)
        giftBgView1 = findViewById(R.id.gift_1_bg)
        giftBgView2 = findViewById(R.id.gift_2_bg)
        bookView = findViewById(R.id.iv_book)
        ringView = findViewById(R.id.ring)
        giftView1 = findViewById(R.id.gift_1)
        giftView2 = findViewById(R.id.gift_2)
        titleView1 = findViewById(R.id.title_1)
        titleView2 = findViewById(R.id.title_2)
        titleView3 = findViewById(R.id.title_3)
        titleView4 = findViewById(R.id.title_4)
        ringNameView = findViewById(R.id.ring_name)
        giftPopularView1 = findViewById(R.id.gift_popular_1)
        giftPopularView2 = findViewById(R.id.gift_popular_2)
        giftNameView1 = findViewById(R.id.gift_name_1)
        giftNameView2 = findViewById(R.id.gift_name_2)
        packetPopularView1 = findViewById(R.id.packet_popular_1)
        packetPopularView2 = findViewById(R.id.packet_popular_2)
        packetPopularView3 = findViewById(R.id.packet_popular_3)
        packetNameView1 = findViewById(R.id.packet_name_1)
        packetNameView2 = findViewById(R.id.packet_name_2)
        packetNameView3 = findViewById(R.id.packet_name_3)
        bookButton = findViewById(R.id.tv_book)
        // A null config closes the screen. finish() does not return from onCreate, so the revisit
        // request and the back listener below still run.
        val config = ReweddingConfigManager.getReweddingConfig()
        this.config = config
        if (config == null) {
            finish()
            ToastToolKit.showRes(R.string.webview_error_load)
        } else {
            // Each map entry becomes its value, after the key is written into value.type; an entry
            // with key "gold" yields a combo whose type is "gold". The list is presized to the
            // map's size.
            this.combos =
                config.config?.combo?.let { combo ->
                    combo.mapTo(ArrayList(combo.size)) {
                        it.value.also { value -> value.type = it.key }
                    }
                }
            val combos = this.combos
            // With null or empty combos nothing is bound and the RecyclerView gets no adapter, so
            // the views keep their layout defaults.
            if (combos != null && combos.isNotEmpty()) {
                this.selectedIndex = DEFAULT_INDEX
                // The first combo is bound before the adapter is attached, so the page matches the
                // adapter's initial selectedIndex.
                bindCombo(combos[0])
                this.recyclerView?.layoutManager = WrapContentLinearLayoutManager(RecyclerView.HORIZONTAL, false)
                this.recyclerView?.adapter =
                    ReweddingBannerAdapter(combos, selectedIndex, CallbackSwitch(11, this, combos))
            }
        }
        ApiManager.getRevisitInfoAndReservations(ReweddingBookResultCallback(this))
        this.backView?.setOnClickListener(ReweddingBookClickListener(this, 0))
    }

    /**
     * A null combo or a null resource skips all resource styling. wedding_ring is handled on its
     * own below. Color.parseColor throws IllegalArgumentException unless text_color is a color
     * string such as "#RRGGBB".
     */
    fun bindCombo(combo: ReweddingConfigCombo?) {
        combo?.resource?.let { resource ->
            this.titleView1?.setTextColor(Color.parseColor(resource.text_color))
            this.titleView2?.setTextColor(Color.parseColor(resource.text_color))
            this.titleView3?.setTextColor(Color.parseColor(resource.text_color))
            this.titleView4?.setTextColor(Color.parseColor(resource.text_color))
            this.ringNameView?.setTextColor(Color.parseColor(resource.text_color))
            this.giftPopularView1?.setTextColor(Color.parseColor(resource.text_color))
            this.giftPopularView2?.setTextColor(Color.parseColor(resource.text_color))
            this.giftNameView1?.setTextColor(Color.parseColor(resource.text_color))
            this.giftNameView2?.setTextColor(Color.parseColor(resource.text_color))
            this.packetPopularView1?.setTextColor(Color.parseColor(resource.text_color))
            this.packetPopularView2?.setTextColor(Color.parseColor(resource.text_color))
            this.packetPopularView3?.setTextColor(Color.parseColor(resource.text_color))
            this.packetNameView1?.setTextColor(Color.parseColor(resource.text_color))
            this.packetNameView2?.setTextColor(Color.parseColor(resource.text_color))
            this.packetNameView3?.setTextColor(Color.parseColor(resource.text_color))
            // ToolKit.isSimplifiedChinese picks name, otherwise name_tw; the same rule applies to award
            // names below.
            this.titleView1?.setText(MessageUtils.getString(R.string.string_rewedding_title_1, ToolKit.isSimplifiedChinese.let { isChinese ->
                if (isChinese) resource.name else resource.name_tw
            }))
            // book_reward is the background for the ring and both gift slots, and book_decor fills
            // both decor views.
            ImageLoader.loadImage(this, resource.book_bg_big, this.bgView)
            ImageLoader.loadImage(this, resource.book_bg_small, this.innerView)
            ImageLoader.loadImage(this, resource.book_reward, this.ringBgView)
            ImageLoader.loadImage(this, resource.book_decor, this.decorView1)
            ImageLoader.loadImage(this, resource.book_decor, this.decorView2)
            ImageLoader.loadImage(this, resource.book_reward, this.giftBgView1)
            ImageLoader.loadImage(this, resource.book_reward, this.giftBgView2)
            ImageLoader.loadImage(this, resource.book_button, this.bookView)
            // Only reward slots 0 and 1 are read. getOrNull passes null for a missing slot instead
            // of throwing. If comboRewards is null, the gift views keep what the last bound combo
            // set.
            val giftList = combo.comboRewards
            if (giftList != null) {
                ImageLoader.loadImage(this, giftList.getOrNull(0)?.awards?.url, this.giftView1)
                this.giftPopularView1?.text = MessageUtils.getString(R.string.popular_text, giftList.getOrNull(0)?.condition)
                this.giftNameView1?.text = MessageUtils.getString(R.string.string_rewedding_reward, giftList.getOrNull(0)?.awards?.typeName, ToolKit.isSimplifiedChinese.let { isChinese ->
                    if (isChinese) {
                        giftList.getOrNull(0)?.awards?.name
                    } else {
                        giftList.getOrNull(0)?.awards?.name_tw
                    }
                }, giftList.getOrNull(0)?.awards?.day)
                ImageLoader.loadImage(this, giftList.getOrNull(1)?.awards?.url, this.giftView2)
                this.giftPopularView2?.text = MessageUtils.getString(R.string.popular_text, giftList.getOrNull(1)?.condition)
                MessageUtils.getString(R.string.popular_text, giftList.getOrNull(1)?.condition)
                this.giftNameView2?.text = MessageUtils.getString(R.string.string_rewedding_reward, giftList.getOrNull(1)?.awards?.typeName, ToolKit.isSimplifiedChinese.let { isChinese ->
                    if (isChinese) {
                        giftList.getOrNull(1)?.awards?.name
                    } else {
                        giftList.getOrNull(1)?.awards?.name_tw
                    }
                }, giftList.getOrNull(1)?.awards?.day)
            }
            // Three packet slots, each showing its condition and its award amount as plain text. A
            // missing slot sets null text, which a TextView shows as empty.
            val packetList = combo.comboPackets
            if (packetList != null) {
                this.packetPopularView1?.text = MessageUtils.getString(R.string.popular_text, packetList.getOrNull(0)?.condition)
                this.packetPopularView2?.text = MessageUtils.getString(R.string.popular_text, packetList.getOrNull(1)?.condition)
                this.packetPopularView3?.text = MessageUtils.getString(R.string.popular_text, packetList.getOrNull(2)?.condition)
                this.packetNameView1?.text = packetList.getOrNull(0)?.awards?.amount?.toString()
                this.packetNameView2?.text = packetList.getOrNull(1)?.awards?.amount?.toString()
                this.packetNameView3?.text = packetList.getOrNull(2)?.awards?.amount?.toString()
            }
        }
        // Ring text is the marriage-ring string, then "-", then the gift name that EffectsManager
        // finds for gift_type.
        combo?.wedding_ring?.let { wedding_ring ->
            EffectsManager.FillGiftImageView(wedding_ring.gift_type, this.ringView)
            this.ringNameView?.text = MessageUtils.getString(R.string.str_room_marriage_ring) + "-" + EffectsManager.GetGiftNameByType(wedding_ring.gift_type)
        }
    }

    /**
     * Both views are first hidden and the background cleared, so no earlier combo's state stays
     * behind. The loop has no break, so when several entries share the selected type, the last
     * one's status wins. -1 means no entry matched; an entry whose status is -1 is also handled as
     * unbooked.
     */
    fun refreshBookButton() {
        this.bookButton?.visibility = View.GONE
        this.bookView?.visibility = View.GONE
        this.bookButton?.background = null
        var time = -1
        this.config?.all_revisit_info?.list?.forEach { info ->
            if (TextUtils.equals(info.combo_id, this.combos?.getOrNull(this.selectedIndex)?.type)) {
                PLog.logInfo("ReweddingBookActivity", "combo:" + info.combo_id + ", book status:" + info.status)
                time = info.status
            }
        }
        // Statuses 1, 2 and any other value each show only the button, with their own text. The
        // click listener is removed and a rounded background in the combo's bg_color is set. Only
        // the unmatched case below keeps bookView visible and the button clickable.
        if (time != -1) {
            when (time) {
                1 -> {
                    this.bookButton?.visibility = View.VISIBLE
                    this.bookButton?.text = MessageUtils.getString(R.string.str_voice_room_gold_wedding)
                    this.bookButton?.setOnClickListener(null)
                    this.combos?.getOrNull(this.selectedIndex)?.resource?.bg_color?.let { color ->
                        val drawable = GradientDrawable()
                        drawable.shape = GradientDrawable.RECTANGLE
                        drawable.setColor(Color.parseColor(color))
                        // A radius of 100 px rounds the ends into a pill for any button up to 200
                        // px tall.
                        drawable.cornerRadius = 100F
                        this.bookButton?.background = drawable
                    }
                }
                2 -> {
                    this.bookButton?.visibility = View.VISIBLE
                    this.bookButton?.text = MessageUtils.getString(R.string.str_voice_room_gold_wedding_finish)
                    this.bookButton?.setOnClickListener(null)
                    this.combos?.getOrNull(this.selectedIndex)?.resource?.bg_color?.let { color ->
                        val drawable = GradientDrawable()
                        drawable.shape = GradientDrawable.RECTANGLE
                        drawable.setColor(Color.parseColor(color))
                        drawable.cornerRadius = 100F
                        this.bookButton?.background = drawable
                    }
                }
                else -> {
                    this.bookButton?.visibility = View.VISIBLE
                    this.bookButton?.text = MessageUtils.getString(R.string.str_voice_room_gold_wedding_booked)
                    this.bookButton?.setOnClickListener(null)
                    this.combos?.getOrNull(this.selectedIndex)?.resource?.bg_color?.let { color ->
                        val drawable = GradientDrawable()
                        drawable.shape = GradientDrawable.RECTANGLE
                        drawable.setColor(Color.parseColor(color))
                        drawable.cornerRadius = 100F
                        this.bookButton?.background = drawable
                    }
                }
            }
        } else {
            // No revisit entry for this combo, so the button offers booking, priced with cost_dim
            // and followed by an icon.
            this.bookButton?.visibility = View.VISIBLE
            this.bookView?.visibility = View.VISIBLE
            // The trailing space is a placeholder. The setSpan below replaces exactly that last
            // character, the range [length-1, length), with the icon.
            val span = SpannableString(MessageUtils.getString(R.string.string_rewedding_book_now, this.combos?.getOrNull(this.selectedIndex)?.cost_dim) + " ")
            val image = ContextCompat.getDrawable(this, R.mipmap.icon_common_dim)
            // The icon is a 12 dp square, turned into pixels for the current screen density.
            image?.setBounds(0, 0, ScreenUtils.dip2px(12F), ScreenUtils.dip2px(12F))
            // The !! throws a NullPointerException if the drawable cannot be loaded.
            val imageSpan = ImageSpan(image!!, ImageSpan.ALIGN_CENTER)
            span.setSpan(imageSpan, span.length - 1, span.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            this.bookButton?.text = span
            // Only this state gives the button a click handler; the back view is given the same
            // listener class with 0.
            this.bookButton?.setOnClickListener(ReweddingBookClickListener(this, 1))
        }
    }
}
