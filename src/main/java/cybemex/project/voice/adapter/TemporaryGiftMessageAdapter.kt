/*
 * Binds temporary gift messages into recycled list rows. Each row shows the sender avatar with its
 * decoration, the gift icon and title, a popularity badge or a category label with a link, a pet
 * or recipient line, and an xN count. onBindViewHolder turns the gift type into a category string
 * through getCovMainType, and that category decides between the gift/constellation branch and the
 * branch for other items. isPersonal, set through setHeadPersonal before binding, decides whether
 * tapping the avatar opens a personal info page. Row taps are wired only for VIP or dress items,
 * through the companion's openVipPage and openDressPage, which open web pages built from the
 * request base URL and the current user token.
 */
package cybemex.project.voice.adapter

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.R
import com.garteria.picture.ImageLoader
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.nornedex.GlobalUserState
import com.norvenex.transport.Constant
import cybemex.project.chat.event.ActionKeyTypeBean
import cybemex.project.chat.event.ConversationMainTypeContext
import cybemex.project.chat.utils.TypefaceUtils
import cybemex.project.common.activity.PersonalInfoActivity
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.web.WebViewActivity
import cybemex.project.voice.msg.TempGitMsg
import unnamed.TextBuildUtils

class TemporaryGiftMessageAdapter : BaseQuickAdapter<TempGitMsg, QuickViewHolder>() {

    /*礼物头像是针对个人消息的*/
    private var isPersonal = false


    fun setHeadPersonal(b: Boolean) {
        isPersonal = b
    }

    /**
     * Rows are recycled, so each visibility, text, decoration and listener is set on both sides of
     * every branch; leaving one unset would show state from the item previously bound to this
     * holder.
     */
    override fun onBindViewHolder(
        holder: QuickViewHolder,
        position: Int,
        item: TempGitMsg?
    ) {
        var ivGiftIcon: ImageView?
        var giftIconText: TextView?
        var tvGiftText: TextView?
        var giftSizeView: TextView?
        var giftPopularNum: TextView?
        var giftPopularIcon: ImageView?
        var tvGiftSizeShadow: TextView?
        var tvGiftLeftToWebView: TextView?
        var headView: HeadDecorView
        var tvPetText: TextView?
        var firstTimeLightUpTv: TextView?
        headView = holder.getView(R.id.conversation_left_head)
        if (isPersonal) {
            // The listener captures the item bound now, so a rebind replaces it with the new
            // item's listener.
            headView.setOnClickListener { v -> openPersonalInfo(item, headView, v) }
        } else {
            // Only turns off clickability; a listener attached in an earlier personal bind is not
            // removed.
            headView.isClickable = false
        }
        // Clears any row tap from a previous bind; it is attached again below only for VIP or
        // dress rows.
        holder.itemView.setOnClickListener(null)
        holder.itemView.isClickable = false
        ivGiftIcon = holder.getView(R.id.viewholder_gift_icon)
        /*标题*/
        giftIconText = holder.getView(R.id.viewholder_gift_text)

        /*人气值标题*/
        giftPopularNum = holder.getView(R.id.viewholder_gift_popular)
        giftPopularIcon = holder.getView(R.id.viewholder_gift_fire)

        /*XN*/
        tvGiftText = holder.getView(R.id.viewholder_gift_name)
        giftSizeView = holder.getView(R.id.viewholder_gift_size)
        tvGiftSizeShadow = holder.getView(R.id.viewholder_gift_size_shadow)
        tvGiftLeftToWebView = holder.getView(R.id.ltv_gift_left_to_webview)

        /*宠物信息*/
        tvPetText = holder.getView(R.id.viewholder_pet_text)
        firstTimeLightUpTv = holder.getView(R.id.ltv_gift_left_first_time_lit_up)

        val type = item?.gift?.type
        val graffiti = item?.gift?.graffiti
        val covMainType = getCovMainType(type)
        // Name fallback order is gift_name, then name, then the manifest entry's nameNew for the
        // type, then an empty string.
        val name = if (!TextUtils.isEmpty(item?.gift?.gift_name)) {
            item?.gift?.gift_name
        } else {
            if (TextUtils.isEmpty(item?.gift?.name)) {
                EffectsManager.getGiftManifestItem(type)?.nameNew ?: ""
            } else {
                item?.gift?.name
            }
        }
        // A missing count becomes 0, which keeps the count badge hidden unless graffiti is
        // present.
        val sendCount = item?.gift?.send_count ?: 0
        // Avatar fallback order is the sender's uinfo avatar, then to_avatar, then the default
        // head image.
        if (!TextUtils.isEmpty(item?.gift?.uinfo?.avatar)) {
            ImageLoader.loadWithPlaceholderAndError(
                context,
                item?.gift?.uinfo?.avatar,
                headView.getRealHeadImage(),
                R.mipmap.default_head,
                R.mipmap.default_head
            )

        } else {
            if (!TextUtils.isEmpty(item?.gift?.to_avatar)) {
                ImageLoader.loadWithPlaceholderAndError(
                    context,
                    item?.gift?.to_avatar,
                    headView.getRealHeadImage(),
                    R.mipmap.default_head,
                    R.mipmap.default_head
                )
            } else {
                headView.setImageResource(R.mipmap.default_head)
            }
        }
        if (item?.gift?.send_first == true) {
            firstTimeLightUpTv.visibility = View.VISIBLE
        } else {
            firstTimeLightUpTv.visibility = View.GONE
        }
        if (item?.gift?.uinfo?.avatar_box != null) {
            headView.setHeadDecorate(item?.gift?.uinfo?.avatar_box)
        } else {
            // Clears a decoration left over from a previously bound item.
            headView.clearHeadDecorate()
        }
        EffectsManager.FillGiftImageView(type, item?.gift?.image, ivGiftIcon)
        // Gifts and constellations put their title in giftIconText and may show a popularity
        // badge; the separate name line is hidden.
        if (TextUtils.equals(covMainType, "gift") || TextUtils.equals(covMainType, "constellation")) {
            tvGiftText?.visibility = View.GONE
            /*星座*/
            if (TextUtils.equals(covMainType, "constellation")) {
                if (!TextUtils.isEmpty(name)) {
                    // The constellation title is the localized tab label, a hyphen and the name,
                    // or the support type name when the name is empty.
                    giftIconText?.text =
                        "${MessageUtils.getString(R.string.string_gift_record_tab_constellation)}-${name}"
                } else {
                    giftIconText?.text =
                        "${MessageUtils.getString(R.string.string_gift_record_tab_constellation)}-${
                            EffectsManager.GetSupportTypeName(
                                type
                            )
                        }"
                }
            } else {
                /*普通礼物*/
                if (!TextUtils.isEmpty(name)) {
                    giftIconText?.text = name
                } else {
                    giftIconText?.text = EffectsManager.GetSupportTypeName(type)
                }
            }
            // The popularity badge appears only for supported gift types; an exception from the
            // lookup hides the badge instead of failing the bind.
            if (EffectsManager.SupportThisGift(type)) {
                try {
                    var popularity: Int =
                        EffectsManager.GetGiftPopular(type)
                    giftPopularNum?.visibility = View.VISIBLE
                    giftPopularIcon?.visibility = View.VISIBLE
                    // The base popularity is scaled only for graffiti or multi-send gifts. For
                    // example, base 10 with count 3 gives 30 and "+30"; base -5 with count 2 gives
                    // "-10"; graffiti with count 0 gives 0, which hides the badge.
                    if (!TextUtils.isEmpty(graffiti) || sendCount > 1) {
                        popularity *= sendCount
                    }
                    var popularityString: String? = null
                    if (popularity == 0) {
                        giftPopularNum?.visibility = View.GONE
                        giftPopularIcon?.visibility = View.GONE
                    } else if (popularity > 0) {
                        popularityString = "+" + Math.abs(popularity)
                    } else {
                        popularityString = "-" + Math.abs(popularity)
                    }
                    giftPopularNum?.text = giftPopularNum?.context?.getString(
                        R.string.gift_popular_text,
                        popularityString
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                    giftPopularNum?.visibility = View.GONE
                    giftPopularIcon?.visibility = View.GONE
                }
            } else {
                giftPopularNum?.visibility = View.GONE
                giftPopularIcon?.visibility = View.GONE
            }
        } else {
            // Non-gift items show the name line, take their title from the category map and never
            // show popularity.
            tvGiftText?.visibility = View.VISIBLE
            if (!TextUtils.isEmpty(name)) {
                tvGiftText?.text = name
            } else {
                tvGiftText?.text = EffectsManager.GetSupportTypeName(type)
            }
            // Graffiti or multi-send replaces the name with the support type name plus "x" and the
            // count, for example count 3 gives a suffix of "x3".
            if (!TextUtils.isEmpty(graffiti) || sendCount > 1) {
                tvGiftText?.text = EffectsManager.GetSupportTypeName(type) + "x" + sendCount
            }
            giftPopularNum?.visibility = View.GONE
            giftPopularIcon?.visibility = View.GONE
            // The category string is the map key; when no entry exists the title is empty and the
            // link depends only on the VIP prefixes.
            val typeBean = ConversationMainTypeContext.getInstance().typeMap?.get(covMainType) as ActionKeyTypeBean?
            giftIconText?.text = typeBean?.name ?: ""
            // Because && binds tighter than ||, the link shows when the bean exists with a tab
            // other than 99, or when the type starts with one of the three VIP prefixes, whether
            // or not a bean exists.
            if (typeBean != null && typeBean.tab != 99 || type?.startsWith("vipgold") == true || type?.startsWith("vipplatinum") == true || type?.startsWith(
                    "vipblack"
                ) == true
            ) {
                tvGiftLeftToWebView?.visibility = View.VISIBLE
            } else {
                tvGiftLeftToWebView?.visibility = View.GONE
            }

            if (tvGiftLeftToWebView?.visibility == View.VISIBLE) {
                // The VIP prefixes take priority over the dress link, so a VIP type with a
                // category bean still opens the VIP page.
                if (type?.startsWith("vipgold") == true || type?.startsWith("vipplatinum") == true || type?.startsWith(
                        "vipblack"
                    ) == true
                ) {
                    tvGiftLeftToWebView?.text =
                        MessageUtils.getString(R.string.str_message_towebview_left_use)
                    holder.itemView.setOnClickListener { v -> openVipPage(v) }
                } else {
                    tvGiftLeftToWebView?.text =
                        MessageUtils.getString(R.string.str_message_towebview_left_dress)
                    holder.itemView.setOnClickListener { v -> openDressPage(typeBean, v) }
                }
            }
        }
        //设置宠物礼物文字
        setPetGift(item, tvPetText)
        // The count is written into both a shadow view and a gradient-shaded view layered for the
        // badge, and only for graffiti or a count above 1.
        if (!TextUtils.isEmpty(graffiti) || sendCount > 1) {
            tvGiftSizeShadow?.visibility = View.VISIBLE
            giftSizeView?.visibility = View.VISIBLE
            tvGiftSizeShadow?.text = "x" + sendCount
            giftSizeView?.text = "x" + sendCount
            TypefaceUtils.applyGradientShader(giftSizeView, Color.parseColor("#FFF287"))
        } else {
            tvGiftSizeShadow?.visibility = View.GONE
            giftSizeView?.visibility = View.GONE
        }
    }

    /**
     * Resolution order: a "pet_egg" prefix gives "pet", otherwise isCatType; then the resolved
     * category; then "tool" when the type is a supported card; otherwise "gift". For example,
     * "pet_egg_1" resolves to "pet" without any further lookup.
     */
    private fun getCovMainType(type: String?): String {
        var covType = ""
        if (TextUtils.isEmpty(covType)) {
            covType = if (type?.startsWith("pet_egg") == true) "pet" else EffectsManager.isCatType(type)
        }
        if (TextUtils.isEmpty(covType)) {
            covType = ConversationMainTypeContext.resolveCategory(type ?: "")
        }
        if (TextUtils.isEmpty(covType) && EffectsManager.SupportThisCard(type)) {
            covType = "tool"
        }
        //默认 gift 类型
        if (TextUtils.isEmpty(covType)) {
            covType = "gift"
        }
        return covType
    }


    /**
     * One layout is used for every row regardless of view type.
     */
    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
        return QuickViewHolder(
            R.layout.layout_conversation_temporary_msg_gift_viewholder_left,
            parent
        )
    }

    /**
     * A send_type of "pet_to_peer" uses the pet wording; any other value, including null, uses the
     * gift wording formatted with a fixed alias string.
     */
    private fun setPetGift(item: TempGitMsg?, view: TextView) {
        val send_type = item?.gift?.send_type
        if (TextUtils.equals(send_type, "pet_to_peer")) {
            view.setText(R.string.msg_pet_to_gift)
        } else {
            val alias = "你"
            view.setText(MessageUtils.getString(R.string.msg_to_gift, alias))
        }
    }

    companion object {
        @JvmStatic
        private fun openPersonalInfo(
            item: TempGitMsg?, headView: HeadDecorView, v: View
        ) {
            // The uinfo state value is the identifier passed to the personal page; when it is null
            // or empty, the tap does nothing.
            val uuid = item?.gift?.uinfo?.state
            if (!TextUtils.isEmpty(uuid)) {
                PersonalInfoActivity.Launch(headView.context, uuid)
            }
        }

        @JvmStatic
        fun openDressPage(bean: ActionKeyTypeBean?, view: View?) {
            // Returns without opening for a null bean or tab 99, which matches the rule that hides
            // the link for those beans.
            if (bean == null) return
            if (bean.tab == 99) {
                return
            }
            // The URL is the request base, a fixed dress path with flags, the current token and
            // the bean's tab as query parameters.
            WebViewActivity.startWithoutTitle(
                view?.context,
                Constant.getRequestUrl() + "/hl/app/dress?hideBack=true&show_close=1" +
                        "&access_token=${GlobalUserState.getGlobalState().getToken()}&tab=${bean.tab}",
                true
            )
        }

        @JvmStatic
        fun openVipPage(view: View?) {
            // Joins the base URL, the VIP path, the current token and an empty fourth part into
            // the page URL.
            WebViewActivity.startWithoutTitle(
                view?.context,
                TextBuildUtils.joinFourStrings(
                    Constant.getRequestUrl(),
                    "/hl/app/vip?access_token=",
                    GlobalUserState.getGlobalState().getToken(),
                    ""
                ),
                true
            )
        }
    }
}
