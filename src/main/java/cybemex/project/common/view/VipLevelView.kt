/*
 * Shows a level badge: it inflates its own child layout, then picks a badge drawable and an
 * optional number label from an integer level. The level comes from the vl_level XML attribute in
 * the two-argument constructor, or from later setLevel calls. Inflation has to happen first,
 * because setLevel finds the image and text children by id inside the inflated layout.
 */
package cybemex.project.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout

import com.R

class VipLevelView : ConstraintLayout {

    /**
     * Built from code, the view inflates its layout but applies no level, so it stays visible
     * until setLevel is called.
     */
    constructor(context: Context) : super(context) {
        initView(context)

    }

    /**
     * initView runs before initTypedArray so that its setLevel call can find tv_vip_number and
     * iv_vip_level.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView(context)
        initTypedArray(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(context, attributeSet, defStyleAttr) {

    }

    private fun initTypedArray(context: Context, attributeSet: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.VipLevelView)
        // A missing vl_level reads as 0, which setLevel turns into GONE.
        val level = typedArray.getInteger(R.styleable.VipLevelView_vl_level, 0)
        setLevel(level)
        // The TypedArray goes back to the system pool here and must not be read afterwards.
        typedArray.recycle()
    }

    private fun initView(context: Context) {
        // attachToRoot is true, so the inflated views become children of this layout and its
        // findViewById calls reach them.
        LayoutInflater.from(context).inflate(R.layout.layout_vip_level_view, this, true)
    }

    /**
     * Levels at or below 0 hide the view, 1 to 18 each get their own drawable, and anything
     * higher, e.g. 25, shows ic_vip_level_common with the text "25".
     */
    fun setLevel(level: Int) {
        if (level <= 0) {
            visibility = GONE
            return
        }
        visibility = View.VISIBLE
        // Clearing the text first stops a reused badge from keeping an old number, e.g.
        // setLevel(25) then setLevel(3) would otherwise still show "25".
        findViewById<TextView>(R.id.tv_vip_number).text = ""
        when (level) {
            1 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_1)
            }
            2 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_2)
            }
            3 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_3)
            }
            4 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_4)
            }
            5 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_5)
            }
            6 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_6)
            }
            7 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_7)
            }
            8 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_8)
            }
            9 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_9)
            }
            10 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_10)
            }
            11 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_11)
            }
            12 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_12)
            }
            13 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_13)
            }
            14 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_14)
            }
            15 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_15)
            }
            16 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_16)
            }
            17 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_17)
            }
            18 -> {
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_18)
            }
            else -> {
                // Levels without a dedicated badge show the common badge with the number on top
                findViewById<AppCompatImageView>(R.id.iv_vip_level).setImageResource(R.drawable.ic_vip_level_common)
                findViewById<TextView>(R.id.tv_vip_number).text = level.toString()
            }
        }
    }

}
