/*
 * Renders one relationship list entry by switching between two layouts inflated up front: a
 * special one with a two-user header and an animated VAP background, and a regular one with a
 * single user, level, day count and token icon. setData picks the layout, points the view fields
 * at that layout's children and styles them from the effect config looked up by relation type.
 * When no config is found, it asks EffectsManager to refresh the manifest. Clicks go to listener
 * objects that receive this view. Detaching releases the dispatcher and tears down the animation,
 * and the next attach replays it through pendingVapPlay.
 */
package cybemex.relationship.view

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.R
import com.garteria.picture.ImageLoader
import com.garteria.view.ScreenUtils
import com.facebook.common.logging.FLog

import cybemex.project.common.effect.EffectsMainFestManager
import cybemex.project.common.effect.EffectsManager
import cybemex.project.common.effect.vap.VapViewGroup
import cybemex.project.common.utils.RelationshipUtils
import cybemex.project.common.utils.SafeCoroutineDispatcher
import cybemex.project.common.view.RelationshipDecorView
import cybemex.project.guard.event.UserIdsListBean
import cybemex.project.voice.dialog.TipsDialog
import cybemex.relationship.popupwindow.IntimaciesTokenPopupWindow

import unnamed.AdapterClickListener
import unnamed.ArgClickListener
import unnamed.DispatchClickListener
import unnamed.RelationshipItemClickListener
import unnamed.RelationshipItemActionClickListener

class RelationshipItemView : FrameLayout {
    /**
     * The regular layout. It is inflated once and re-added by setData, while the special layout is
     * kept in specialContentView.
     */
    var contentView: View
    /**
     * These fields point into whichever layout setData last attached. The special branch sets only
     * the label, left, right, background, icon and vap fields, so the others keep their values
     * from an earlier regular binding, or stay null.
     */
    private var labelView: TextView? = null
    private var leftView: TextView? = null
    private var rightView: TextView? = null
    private var bgImage: ImageView? = null
    private var userIcon: ImageView? = null
    private var userIconTwo: ImageView? = null
    private var blessValueView: RelationshipDecorView? = null
    private var userNameView: TextView? = null
    @JvmField
    var intimaciesTokenView: ImageView? = null
    private var blessLevelView: TextView? = null
    private var blessGuardView: TextView? = null
    private var specialTitleView: TextView? = null
    private var textLevelLayout: View? = null
    private var semitransparentView: View? = null
    var vapView: VapViewGroup? = null
    /**
     * The last special background animation path, kept so onAttachedToWindow can replay it.
     * Switching to the regular layout does not clear it.
     */
    private var vapFilePath: String? = null
    private var isSpecial = false
    /**
     * Set on every detach and cleared by the next attach of a special item. It starts false, so
     * the first attach does not repeat the play that setData already started.
     */
    private var pendingVapPlay = false
    var tokenPopupWindow: IntimaciesTokenPopupWindow? = null
    @JvmField
    var tokenVisible: Boolean? = null
    internal var callback: (() -> Unit)? = null
    @JvmField
    val dispatcher = SafeCoroutineDispatcher()
    private val specialContentView: View

    constructor(context: Context) : this(context, null)

    /**
     * Both layouts are inflated without attaching, so setData can decide which one to add.
     * DEFAULT_VALUE 0 as a colour is fully transparent.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val inflate = LayoutInflater.from(context)
        contentView = inflate.inflate(R.layout.layout_intimacies_personal_item, this, false)
        specialContentView = LayoutInflater.from(context).inflate(R.layout.layout_intimacies_personal_specia_item, this, false)
        setBackgroundColor(DEFAULT_VALUE)
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    /**
     * The special layout is used only when the item is special and showToken is true. A special
     * item with showToken false uses the regular layout with its special title. Both branches
     * remove the current child first, so rebinding a reused view never stacks the two layouts.
     */
    fun setData(userIdsListBeanListItem: UserIdsListBean.UserIdsListBeanListItem, position: Int, showToken: Boolean, userId: String?) {
        if (userIdsListBeanListItem.is_special && showToken) {
            removeAllViews()
            addView(specialContentView)
            isSpecial = true
            labelView = specialContentView.findViewById(R.id.ltv_label)
            leftView = specialContentView.findViewById(cybemex.relationship.R.id.ltv_left)
            rightView = specialContentView.findViewById(cybemex.relationship.R.id.ltv_right)
            bgImage = specialContentView.findViewById(R.id.liv_bg)
            userIcon = specialContentView.findViewById(cybemex.relationship.R.id.iv_user_icon)
            userIconTwo = specialContentView.findViewById(R.id.iv_user_icon_two)
            vapView = specialContentView.findViewById(R.id.vap_anim_view)
            vapView?.visibility = View.VISIBLE
            val config = EffectsMainFestManager.getRelationshipListConfig(userIdsListBeanListItem.relation.type)
            // With no config for this relation type, an empty group makes the duration click fall back to the item's own add_time_config.
            vapView?.setOnClickListener(RelationshipItemClickListener(this, userIdsListBeanListItem, config ?: cybemex.project.common.effect.relationship.RelationshipEffectsManiFestBean.RelationshipGroup()))
            val childRelations = userIdsListBeanListItem.child_relation
            var lastName = ""
            var firstName = ""
            // Split names need at least two children. The child whose user_id equals userId fills
            // the first icon, and every other child overwrites the second, so with three children
            // the last non-matching one wins.
            if (childRelations != null && childRelations.size > 1) {
                childRelations.forEach {
                    if (TextUtils.equals(it.user_id, userId)) {
                        firstName = it.name.name
                        ImageLoader.loadWithErrorResId(context, it.image, userIcon, R.mipmap.default_head)
                    } else {
                        lastName = it.name.name
                        ImageLoader.loadWithErrorResId(context, it.image, userIconTwo, R.mipmap.default_head)
                    }
                }
                // 关系名称相同只展示一行
                if (TextUtils.equals(firstName, lastName)) {
                    labelView?.visibility = View.VISIBLE
                    leftView?.visibility = View.GONE
                    rightView?.visibility = View.GONE
                    labelView?.text = userIdsListBeanListItem.parent_reation.name.name
                } else {
                    labelView?.visibility = View.GONE
                    leftView?.visibility = View.VISIBLE
                    rightView?.visibility = View.VISIBLE
                    // The same matching runs again here to place each name on the left or right
                    // text.
                    userIdsListBeanListItem.child_relation.forEach { it ->
                        if (TextUtils.equals(it.user_id, userId)) {
                            leftView?.text = it.name.name
                        } else {
                            rightView?.text = it.name.name
                        }
                    }
                }
            } else {
                labelView?.visibility = View.VISIBLE
                leftView?.visibility = View.GONE
                rightView?.visibility = View.GONE
                labelView?.text = userIdsListBeanListItem.parent_reation.name.name
            }
            userIcon?.setOnClickListener(ArgClickListener(8, this, userId))
            userIconTwo?.setOnClickListener(RelationshipItemActionClickListener(this, userIdsListBeanListItem, 2))
            // Without a special block, the header keeps its default look and no animation starts.
            // The manifest refresh is requested and the method returns, leaving vapFilePath at its
            // earlier value.
            if (config?.special == null) {
                EffectsManager.RefreshRelationshipManiFest()
                return
            }
            val data = config.special
            ImageLoader.loadImage(context, data.background_image, bgImage)
            val vapPath = EffectsMainFestManager.GetImageRelationshipFilePath(data.background_mp4)
            vapFilePath = vapPath
            // The animation starts right away. After a later detach and attach, onAttachedToWindow
            // restarts it from vapFilePath.
            vapView?.let { v -> v.playInGroup(vapPath, v, bgImage) }
            labelView?.setTextColor(parseColor(data.title_color))
            leftView?.setTextColor(parseColor(data.title_color))
            rightView?.setTextColor(parseColor(data.title_color))
            (ScreenUtils.screenWidth / 3 * 0.075).toFloat().also {
                labelView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                leftView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                rightView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }
        } else {
            removeAllViews()
            addView(contentView)
            isSpecial = false
            labelView = contentView.findViewById(R.id.ltv_label)
            bgImage = contentView.findViewById(R.id.liv_bg)
            userIcon = contentView.findViewById(cybemex.relationship.R.id.iv_user_icon)
            userNameView = contentView.findViewById(R.id.tv_user_name)
            intimaciesTokenView = contentView.findViewById(R.id.tv_intimacies_token)
            blessLevelView = contentView.findViewById(R.id.tv_bless_lv)
            blessGuardView = contentView.findViewById(R.id.tv_bless_value_guard)
            blessValueView = contentView.findViewById(R.id.tv_bless_value)
            textLevelLayout = contentView.findViewById(R.id.ll_text_lv)
            specialTitleView = contentView.findViewById(R.id.ltv_special_title)
            semitransparentView = contentView.findViewById(R.id.view_semitransparent)
            // Any exception here is printed and swallowed, which can leave the layout partly
            // bound. The token visibility below still runs.
            try {
                val config = EffectsMainFestManager.getRelationshipListConfig(userIdsListBeanListItem.relation.type)
                intimaciesTokenView?.setOnClickListener(AdapterClickListener(this, position, userIdsListBeanListItem, 9))
                contentView.setOnClickListener(DispatchClickListener(this, 0))
                // Special items on this layout hide the level row and show the relation name in
                // specialTitleView. labelView is then left with whatever text it had before.
                if (userIdsListBeanListItem.is_special) {
                    textLevelLayout?.visibility = View.GONE
                    blessLevelView?.visibility = View.GONE
                    specialTitleView?.visibility = View.VISIBLE
                    specialTitleView?.text = userIdsListBeanListItem.relation.name.name
                } else {
                    textLevelLayout?.visibility = View.VISIBLE
                    blessLevelView?.visibility = View.VISIBLE
                    specialTitleView?.visibility = View.GONE
                    labelView?.text = userIdsListBeanListItem.relation.name.name
                    // For example, level 5 shows "LV.5".
                    blessLevelView?.text = "LV.${userIdsListBeanListItem.level}"
                }
                userNameView?.text = userIdsListBeanListItem.name
                ImageLoader.loadWithErrorResId(context, userIdsListBeanListItem.image, userIcon, R.mipmap.default_head)
                userIcon?.setOnClickListener(RelationshipItemActionClickListener(this, userIdsListBeanListItem, 3))
                // With no config, only the default background is set and a manifest refresh is
                // requested. Text colours are not touched.
                if (config != null) {
                    if (userIdsListBeanListItem.is_special) {
                        specialTitleView?.let { RelationshipUtils.setBackground(it, config.lv_color) }
                        specialTitleView?.setTextColor(parseColor(config.title_color))
                    } else {
                        labelView?.let { RelationshipUtils.setTitleBackground(it, config.title_color) }
                        textLevelLayout?.let { RelationshipUtils.setBackground(it, config.lv_color) }
                    }
                    EffectsManager.setRelationshipBackground(config.background_image, bgImage)
                    semitransparentView?.let { RelationshipUtils.setSemitransparentBackground(it, config.day_color) }
                    blessGuardView?.setTextColor(parseColor(config.day_color))
                    // This fallback is the same colour that parseColor returns for null or invalid
                    // input.
                    val nickColor = if (config.user_name_color == null) {
                        "#404258"
                    } else {
                        config.user_name_color
                    }
                    userNameView?.setTextColor(parseColor(nickColor))
                } else {
                    bgImage?.setBackgroundResource(R.drawable.ic_releation_default_bg)
                    EffectsManager.RefreshRelationshipManiFest()
                }
                // For example, days 12 shows "12 天".
                blessGuardView?.text = userIdsListBeanListItem.days.toString() + " 天"
                blessValueView?.setRingDecorate(userIdsListBeanListItem.keepsake_type)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            if (showToken) {
                intimaciesTokenView?.visibility = View.VISIBLE
            } else {
                intimaciesTokenView?.visibility = View.GONE
            }
        }
    }

    /**
     * This acts on the regular layout's token view. While the special layout is shown, that field
     * is null or still points at a regular layout that has been removed.
     */
    fun setTvIntimaciesTokenGoneVisibility(visibility: Boolean) {
        intimaciesTokenView?.visibility = if (visibility) {
            View.VISIBLE
        } else {
            View.GONE
        }
        tokenVisible = visibility
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Replay happens only after a detach and only while the current binding is special. The
        // flag is cleared first, so another attach without a detach does not restart it.
        if (pendingVapPlay && isSpecial) {
            pendingVapPlay = false
            vapFilePath?.let { path ->
                vapView?.visibility = View.VISIBLE
                vapView?.let { v -> v.playInGroup(path, v, bgImage) }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // These run on every detach, including for the regular layout, where vapView is null or
        // still refers to an earlier special binding. The pendingVapPlay flag is set regardless
        // but only acted on when isSpecial is true.
        dispatcher.release()
        vapView?.delayedDestroy()
        pendingVapPlay = true
    }

    companion object {

        const val DEFAULT_VALUE = 0

        @JvmStatic
        fun parseColor(color: String?): Int {
            // Only strings containing "#" are parsed. Null, empty, a name such as "red", or a
            // malformed value such as "#12" all yield #404258, and only the malformed case is
            // logged.
            if (!color.isNullOrEmpty() && color.contains("#")) {
                return try {
                    Color.parseColor(color)
                } catch (ex: IllegalArgumentException) {
                    FLog.e("RelationshipItemView", "不合法的颜色字符串: $color")
                    Color.parseColor("#404258")
                }
            }
            return Color.parseColor("#404258")
        }

        /**
         * 关闭弹框
         */
        @JvmStatic
        fun dismissTipsDialog(dialog: TipsDialog) {
            dialog.dismiss()
        }
    }
}
