/*
 * Shows the cakes of a voice room as pages in a banner carousel, one page per BirthdayBean.Cake.
 * The banner calls onCreateHolder to inflate a page, and BannerViewHolder looks up each page's
 * views once. onBindView then fills those views from a cake: its name, icon, open count and up to
 * three reward tiers. Every slot is reset before it is filled, so a reused page keeps nothing from
 * the cake it showed before. The activity field must be set before the banner builds or binds any
 * page, because inflating and image loading both use it.
 */
package cybemex.project.voice.birthday

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.picture.ImageLoader
import com.mirezo.ToolKit
import com.youth.banner.adapter.BannerAdapter

import cybemex.project.common.utils.MessageUtils

/**
 * The list is handed to BannerAdapter, which owns the data and calls onCreateHolder and onBindView
 * for each page.
 */
class BirthdayAdapter(mDatas: MutableList<BirthdayBean.Cake>) : BannerAdapter<BirthdayBean.Cake, BirthdayAdapter.BannerViewHolder>(mDatas) {

    /**
     * This is lateinit, so onCreateHolder or onBindView throws if they run before the owner sets
     * it. VoiceBirthdayActivity sets it right after building the adapter, before it attaches the
     * adapter to the banner.
     */
    lateinit var activity: VoiceBirthdayActivity

    /**
     * The holder parameter is nullable, so every view access below uses safe calls, and a null
     * holder makes the whole bind do nothing.
     */
    override fun onBindView(holder: BannerViewHolder?, data: BirthdayBean.Cake, position: Int, size: Int) {
        val cake = data
        val activity = this.activity
        // The hook image appears only when the cake's challenge is finished, and it is hidden
        // otherwise so a reused page does not keep it.
        if (cake.finish_challenge) {
            holder?.livBirthdayHook?.visibility = View.VISIBLE
        } else {
            holder?.livBirthdayHook?.visibility = View.GONE
        }
        // The open count and its limit are put into the string resource and the result is parsed
        // as HTML, so markup in the resource styles the text. For example, 2 and 5 fill the two
        // placeholders.
        holder?.ltvBirthdayFrequency?.text = Html.fromHtml(MessageUtils.getString(
                R.string.str_birthday_number_of_openings,
                cake.open_times,
                cake.open_times_limit))
        // Any locale that is not Simplified Chinese falls back to the Traditional Chinese name.
        if (ToolKit.isSimplifiedChinese) {
            holder?.ltvBirthdayName?.text = cake.name.zh_Hans
        } else {
            holder?.ltvBirthdayName?.text = cake.name.zh_Hant
        }
        ImageLoader.loadImage(activity, cake.icon, holder?.livBirthdayIcon)
        // All slots are cleared first so a reused holder shows nothing for tiers or gifts this cake
        // does not have.
        listOf(holder?.ltvBirthdayItemOneNeed, holder?.ltvBirthdayItemOneGiftName,
                holder?.ltvBirthdayItemTwoNeed, holder?.ltvBirthdayItemTwoGiftName,
                holder?.ltvBirthdayItemThreeNeed, holder?.ltvBirthdayItemThreeFire,
                holder?.ltvBirthdayItemThreeGiftName1, holder?.ltvBirthdayItemThreeGiftName2,
                holder?.ltvBirthdayItemThreeGiftName3).forEach { it?.text = "" }
        // Gift images are blanked by setting a null drawable.
        listOf(holder?.ltvBirthdayItemOneGift, holder?.ltvBirthdayItemTwoGift,
                holder?.ltvBirthdayItemThreeGift1, holder?.ltvBirthdayItemThreeGift2,
                holder?.ltvBirthdayItemThreeGift3).forEach { it?.setImageDrawable(null) }
        // Ownership marks start hidden and are shown only for tier-three gifts whose owner flag is
        // true.
        listOf(holder?.ltvBirthdayItemThreeGiftDeed1, holder?.ltvBirthdayItemThreeGiftDeed2,
                holder?.ltvBirthdayItemThreeGiftDeed3).forEach { it?.visibility = View.GONE }
        // Only the first three reward tiers are displayed, and any later tiers are ignored. With
        // fewer tiers, the missing slots stay cleared.
        cake.rewards.forEachIndexed { index, reward ->
            when (index) {
                0 -> {
                    // Slots one and two show only the first gift of their tier. With an empty gift
                    // list the gift views stay cleared, but the requirement text is still set.
                    if (reward.rewards.isNotEmpty()) {
                        holder?.ltvBirthdayItemOneGiftName?.text = reward.rewards[0].getText()
                        ImageLoader.loadImage(activity, reward.rewards[0].img, holder?.ltvBirthdayItemOneGift)
                    }
                    // The required popularity value is followed by two spaces, so 500 becomes "500
                    // ".
                    holder?.ltvBirthdayItemOneNeed?.text = "${reward.popular}  "
                }
                1 -> {
                    if (reward.rewards.isNotEmpty()) {
                        holder?.ltvBirthdayItemTwoGiftName?.text = reward.rewards[0].getText()
                        ImageLoader.loadImage(activity, reward.rewards[0].img, holder?.ltvBirthdayItemTwoGift)
                    }
                    holder?.ltvBirthdayItemTwoNeed?.text = "${reward.popular}  "
                }
                2 -> {
                    // Tier three can show up to three gifts, each with its own name, image and
                    // ownership mark. Gifts past the third match no branch and are skipped.
                    reward.rewards.forEachIndexed { index, any ->
                        when (index) {
                            0 -> {
                                holder?.ltvBirthdayItemThreeGiftName1?.text = reward.rewards.get(0).getText()
                                ImageLoader.loadImage(activity, reward.rewards[0].img, holder?.ltvBirthdayItemThreeGift1)

                                if (reward.rewards[0].owner) {
                                    holder?.ltvBirthdayItemThreeGiftDeed1?.visibility = View.VISIBLE
                                } else {
                                    holder?.ltvBirthdayItemThreeGiftDeed1?.visibility = View.GONE
                                }
                            }
                            1 -> {
                                holder?.ltvBirthdayItemThreeGiftName2?.text = reward.rewards.get(1).getText()
                                ImageLoader.loadImage(activity, reward.rewards[1].img, holder?.ltvBirthdayItemThreeGift2)

                                if (reward.rewards[1].owner) {
                                    holder?.ltvBirthdayItemThreeGiftDeed2?.visibility = View.VISIBLE
                                } else {
                                    holder?.ltvBirthdayItemThreeGiftDeed2?.visibility = View.GONE
                                }

                            }
                            2 -> {
                                holder?.ltvBirthdayItemThreeGiftName3?.text = reward.rewards.get(2).getText()
                                ImageLoader.loadImage(activity, reward.rewards[2].img, holder?.ltvBirthdayItemThreeGift3)

                                if (reward.rewards[2].owner) {
                                    holder?.ltvBirthdayItemThreeGiftDeed3?.visibility = View.VISIBLE
                                } else {
                                    holder?.ltvBirthdayItemThreeGiftDeed3?.visibility = View.GONE
                                }
                            }
                        }
                    }
                    holder?.ltvBirthdayItemThreeNeed?.text = "${reward.popular}  "
                    // Only tier three also shows a like count, in its fire text.
                    holder?.ltvBirthdayItemThreeFire?.text = "${reward.like}  "
                }
            }
        }
    }

    /**
     * The page is inflated with the activity as context and without attaching it to the parent,
     * because the RecyclerView inside the banner adds it itself.
     */
    override fun onCreateHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_birthday, parent, false)
        return BannerViewHolder(view)
    }

    /**
     * Each view is found once, when the holder is created, so binding does not search the layout
     * again. Because the class is inner, each holder also keeps a reference to its adapter.
     */
    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        val livBirthdayHook = itemView.findViewById<ImageView>(R.id.liv_birthday_hook)
        val livBirthdayIcon = itemView.findViewById<ImageView>(R.id.liv_birthday_icon)
        val ltvBirthdayName = itemView.findViewById<TextView>(R.id.ltv_birthday_name)
        val ltvBirthdayFrequency = itemView.findViewById<TextView>(R.id.ltv_birthday_frequency)

        //item One
        val ltvBirthdayItemOneNeed = itemView.findViewById<TextView>(R.id.ltv_birthday_item_one_need)
        val ltvBirthdayItemOneGift = itemView.findViewById<ImageView>(R.id.ltv_birthday_item_one_gift)
        val ltvBirthdayItemOneGiftName = itemView.findViewById<TextView>(R.id.ltv_birthday_item_one_gift_name)

        //item two
        val ltvBirthdayItemTwoNeed = itemView.findViewById<TextView>(R.id.ltv_birthday_item_two_need)
        val ltvBirthdayItemTwoGift = itemView.findViewById<ImageView>(R.id.ltv_birthday_item_two_gift)
        val ltvBirthdayItemTwoGiftName = itemView.findViewById<TextView>(R.id.ltv_birthday_item_two_gift_name)

        //item three
        val ltvBirthdayItemThreeNeed = itemView.findViewById<TextView>(R.id.ltv_birthday_item_three_need)
        val ltvBirthdayItemThreeFire = itemView.findViewById<TextView>(R.id.ltv_birthday_item_three_fire)

        val ltvBirthdayItemThreeGift1 = itemView.findViewById<ImageView>(R.id.ltv_birthday_item_three_gift1)
        val ltvBirthdayItemThreeGiftName1 = itemView.findViewById<TextView>(R.id.ltv_birthday_item_three_gift_name1)
        val ltvBirthdayItemThreeGiftDeed1 = itemView.findViewById<TextView>(R.id.ltv_birthday_item_three_gift_deed1)

        val ltvBirthdayItemThreeGift2 = itemView.findViewById<ImageView>(R.id.ltv_birthday_item_three_gift2)
        val ltvBirthdayItemThreeGiftName2 = itemView.findViewById<TextView>(R.id.ltv_birthday_item_three_gift_name2)
        val ltvBirthdayItemThreeGiftDeed2 = itemView.findViewById<TextView>(R.id.ltv_birthday_item_three_gift_deed2)

        val ltvBirthdayItemThreeGift3 = itemView.findViewById<ImageView>(R.id.ltv_birthday_item_three_gift3)
        val ltvBirthdayItemThreeGiftName3 = itemView.findViewById<TextView>(R.id.ltv_birthday_item_three_gift_name3)
        val ltvBirthdayItemThreeGiftDeed3 = itemView.findViewById<TextView>(R.id.ltv_birthday_item_three_gift_deed3)

    }

}
