/*
 * Renders a user's rank badge: a rank icon, a level overlay, a title and, in the outer style, up
 * to six filled or empty star slots. initView must bind the child views before updateRankInfo,
 * which reads the shared rank config from FireFoxRankConfigManager and does nothing if the info or
 * that config is null. Drawable IDs are resolved by reflection on R.drawable from the stage key
 * and level, with 0 when no field matches. The "iron" and "maxking" stages, and the inner style,
 * hide the stars and show the title inside; other stages in the outer style lay out stars by the
 * configured star count.
 */
package com.android.firefox.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt

import com.android.firefox.R
import com.android.firefox.manager.FireFoxRankConfigManager
import com.android.firefox.model.FireFoxRankConfigInfo
import com.android.firefox.model.FireFoxUserRankInfo
import com.mirezo.action.Destroyable

import cybemex.project.common.utils.MessageUtils

class FireFoxRankIconView : FrameLayout, Destroyable {
    private var starBg: ImageView? = null
    private var icon: ImageView? = null
    private var level: ImageView? = null
    private var titleIn: TextView? = null
    private var star1: ImageView? = null
    private var star2: ImageView? = null
    private var star3: ImageView? = null
    private var star4: ImageView? = null
    private var star5: ImageView? = null
    private var star6: ImageView? = null
    private var star7: ImageView? = null
    private var star8: ImageView? = null
    private var star9: ImageView? = null
    private var titleOut: TextView? = null


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    // Looks up the drawable "fire_rank_<level>" by reflection
    private fun getLevelIconByConfig(info: FireFoxUserRankInfo): Int {
        // Iron and maxking return 0, and setImageResource(0) leaves the level overlay with no
        // image.
        if (isIron(info) || isKing(info)) {
            return 0
        }
        try {
            // R fields are static, so getInt(null) works; for level 3 the field fire_rank_3 is
            // read, and a missing one falls through to 0.
            return R.drawable::class.java.getDeclaredField("fire_rank_${info.level}").getInt(null)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return 0
    }

    // Looks up the drawable "<stageKey><level>" by reflection
    private fun getRankIconByConfig(info: FireFoxUserRankInfo): Int {
        try {
            // For stage key "iron" and level 1 the field iron1 is read; a missing name returns 0
            // and the icon is cleared.
            return R.drawable::class.java.getDeclaredField("${info.stageKey}${info.level}").getInt(null)
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return 0
    }

    private fun getRankNameByConfig(info: FireFoxUserRankInfo, config: FireFoxRankConfigInfo): String {
        if (isIron(info)) {
            // Iron shows only the configured stage name, or an empty string when the config has no
            // entry for the stage.
            return config.stageRank?.get(info.stageKey)?.name ?: ""
        }
        if (isKing(info)) {
            // Maxking shows the stage name with the remaining star count in place of a level.
            return MessageUtils.getString(
                    R.string.fox_rank_title_star,
                    config.stageRank?.get(info.stageKey)?.name,
                    info.remainderStar
            )
        }
        try {
            // Other stages combine stage name and level; a missing stage entry passes null into
            // the format.
            return MessageUtils.getString(
                    R.string.fox_rank_title,
                    config.stageRank?.get(info.stageKey)?.name,
                    info.level
            )
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun goneStars() {
        star1?.visibility = View.GONE
        star2?.visibility = View.GONE
        star3?.visibility = View.GONE
        star4?.visibility = View.GONE
        star5?.visibility = View.GONE
        star6?.visibility = View.GONE
        star7?.visibility = View.GONE
        star8?.visibility = View.GONE
        star9?.visibility = View.GONE
    }

    private fun isIron(info: FireFoxUserRankInfo): Boolean {
        return TextUtils.equals(info.stageKey, "iron")
    }

    private fun isKing(info: FireFoxUserRankInfo): Boolean {
        return TextUtils.equals(info.stageKey, "maxking")
    }

    private fun updateStars(info: FireFoxUserRankInfo, config: FireFoxRankConfigInfo) {
        goneStars()
        // A null starCount, or any value outside 0 to 6, matches no branch, so every star stays
        // hidden after goneStars.
        val starCount = config.stageRank?.get(info.stageKey)?.starCount
        when (starCount) {
            0 -> {
                // A count of zero shows no slots, because updateStarsIcon ignores a null list.
                updateStarsIcon(null, info.remainderStar)
            }

            // List order decides fill order, since slot i is filled when remainderStar > i: with
            // three slots and remainderStar 2, star2 and star1 are filled and star3 is empty.
            1 -> {
                updateStarsIcon(listOf(star1), info.remainderStar)
            }

            2 -> {
                updateStarsIcon(listOf(star6, star7), info.remainderStar)
            }

            3 -> {
                updateStarsIcon(listOf(star2, star1, star3), info.remainderStar)
            }

            4 -> {
                updateStarsIcon(listOf(star4, star6, star7, star5), info.remainderStar)
            }

            5 -> {
                updateStarsIcon(listOf(star4, star2, star1, star3, star5), info.remainderStar)
            }

            6 -> {
                updateStarsIcon(listOf(star8, star4, star6, star7, star5, star9), info.remainderStar)
            }
        }
    }

    private fun updateStarsIcon(starViews: List<ImageView?>?, remainderStar: Int) {
        if (starViews != null) {
            for ((i, star) in starViews.withIndex()) {
                star?.visibility = View.VISIBLE
                // A remainderStar at or above the list size fills every slot, and zero or less
                // leaves all of them empty.
                if (remainderStar > i) {
                    star?.setImageResource(R.drawable.icon_fire_rank_star)
                } else {
                    star?.setImageResource(R.drawable.icon_fire_rank_star_empty)
                }
            }
        }
    }

    override fun destroy() {
        // Children leave the layout, but the cached view fields still point at them.
        this.removeAllViews()
    }

    fun initView(root: View) {
        // Only the icon is looked up under the passed root; the other views are searched under
        // this view, so root must contain R.id.icon.
        icon = root.findViewById(R.id.icon)
        level = findViewById(R.id.level)
        titleIn = findViewById(R.id.titleIn)
        titleOut = findViewById(R.id.titleOut)
        starBg = findViewById(R.id.star_bg)

        star1 = findViewById(R.id.star1)
        star2 = findViewById(R.id.star2)
        star3 = findViewById(R.id.star3)
        star4 = findViewById(R.id.star4)
        star5 = findViewById(R.id.star5)
        star6 = findViewById(R.id.star6)
        star7 = findViewById(R.id.star7)
        star8 = findViewById(R.id.star8)
        star9 = findViewById(R.id.star9)
    }

    fun updateRankInfo(info: FireFoxUserRankInfo?, isOut: Boolean, titleSize: Float, @ColorInt titleColor: Int) {
        info?.let { rankInfo ->
            val config = FireFoxRankConfigManager.INSTANCE.getFireFoxRankConfigInfo()
            config?.let { rankConfigInfo ->
                icon?.setImageResource(getRankIconByConfig(rankInfo))
                level?.setImageResource(getLevelIconByConfig(rankInfo))
                // Iron, maxking and the inner style all use titleIn with no stars and no star
                // background.
                if (isIron(rankInfo) || isKing(rankInfo) || !isOut) {
                    goneStars()
                    starBg?.visibility = View.GONE
                    titleIn?.visibility = View.VISIBLE
                    titleOut?.visibility = View.GONE
                    titleIn?.text = getRankNameByConfig(rankInfo, rankConfigInfo)
                    // titleSize is applied in sp units.
                    titleIn?.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize)
                    titleIn?.setTextColor(titleColor)
                } else {
                    // Outer style for the remaining stages: stars and the star background are
                    // shown, and the title moves to titleOut.
                    updateStars(rankInfo, rankConfigInfo)
                    starBg?.visibility = View.VISIBLE
                    titleIn?.visibility = View.GONE
                    titleOut?.visibility = View.VISIBLE
                    titleOut?.text = getRankNameByConfig(rankInfo, rankConfigInfo)
                    titleOut?.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleSize)
                    titleOut?.setTextColor(titleColor)
                }
            }

        }
    }


}
