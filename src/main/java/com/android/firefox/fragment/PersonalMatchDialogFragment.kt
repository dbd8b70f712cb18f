/*
 * A full-screen dialog fragment offering a primary and an advanced field, each with admission-fee
 * text, plus a looping fox frame animation and a slide-out/slide-in animation pair. initView sizes
 * the window, binds the views, fills the advanced fee from a transport cost config and attaches
 * indexed click handlers. When the exit slide ends, the enter slide starts on both field layouts.
 * The fox animation is started in onStart and stopped in onStop, and its reference is dropped in
 * onDestroy.
 */
package com.android.firefox.fragment

import android.app.Dialog
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.android.firefox.R
import com.android.firefox.model.FireFoxGameCostConfig
import com.garteria.transport.TransportHelper
import com.garteria.view.BarUtils
import com.garteria.view.ScreenUtils

import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.view.LeanTextView

import unnamed.DispatchRunnable8
import unnamed.MatchDialogClickListener
import unnamed.RocketModeAction

class PersonalMatchDialogFragment(themeResId: Int, gravity: Int) : BaseDialogFragment(themeResId, gravity) {

    /**
     * No-argument constructor using the immersive full-screen style, centred; the framework needs
     * it to recreate the fragment.
     */
    constructor() : this(com.R.style.Dialog_ImmersiveFullScreen, Gravity.CENTER)

    private var bgView: View? = null
    private var bottomBgImage: AppCompatImageView? = null
    @JvmField
    var titleBgImage: AppCompatImageView? = null
    @JvmField
    var closeImage: AppCompatImageView? = null
    @JvmField
    var foxImage: AppCompatImageView? = null
    @JvmField
    var primaryFieldLayout: ConstraintLayout? = null
    @JvmField
    var advancedFieldLayout: ConstraintLayout? = null
    @JvmField
    var createRoomText: TextView? = null
    @JvmField
    var foxAnimation: AnimationDrawable? = null
    @JvmField
    var personalMatchText: LeanTextView? = null
    @JvmField
    var createRoomLabel: LeanTextView? = null
    var primaryFieldText: LeanTextView? = null
    var primaryAdmissionFeeText: LeanTextView? = null
    var advancedFieldText: LeanTextView? = null
    var advancedAdmissionFeeText: LeanTextView? = null
    private var primaryDoubtImage: AppCompatImageView? = null
    private var advancedDoubtImage: AppCompatImageView? = null
    @JvmField
    var primaryBoxGroup: Group? = null
    @JvmField
    var advancedBoxGroup: Group? = null
    @JvmField
    val exitAnimation = TranslateAnimation(0f, -(ScreenUtils.screenWidth - ScreenUtils.dp2px(30f)).toFloat(), 0f, 0f)
    /**
     * Mirror of exitAnimation: starts at the same off-screen offset and returns to 0. It is
     * started only from the exit listener's onAnimationEnd.
     */
    private val enterAnimation = TranslateAnimation(-(ScreenUtils.screenWidth - ScreenUtils.dp2px(30f)).toFloat(), 0f, 0f, 0f)


    override fun getLayoutId(): Int {
        return R.layout.dialog_fragment_personal_match
    }

    override fun initView(rootView: View) {
        dialog?.window?.run {
            attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
            attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
            // Setting the attributes back onto the window makes the changed width and height take
            // effect.
            attributes = attributes

        }
        BarUtils.setTransparentStatusBar(dialog?.window)


        if (rootView != null) {
            bgView = rootView.findViewById(R.id.bg_v)
            bottomBgImage = rootView.findViewById(R.id.bottom_bg_iv)
            titleBgImage = rootView.findViewById(R.id.title_bg_iv)
            personalMatchText = rootView.findViewById(R.id.personal_match_ltv)
            createRoomLabel = rootView.findViewById(R.id.create_room_ltv)
            closeImage = rootView.findViewById(R.id.close_iv)
            foxImage = rootView.findViewById(R.id.fox_iv)
            // The fox image's background is cast to a frame animation. It is null if the image is
            // absent, and the cast throws if the background is some other drawable.
            foxAnimation = foxImage?.background as AnimationDrawable?
            primaryFieldLayout = rootView.findViewById(R.id.primary_field_cl)
            advancedFieldLayout = rootView.findViewById(R.id.advanced_field_cl)
            createRoomText = rootView.findViewById(R.id.create_room_tv)
            primaryFieldText = rootView.findViewById(R.id.primary_field_tv)
            primaryAdmissionFeeText = rootView.findViewById(R.id.primary_admission_fee_tv)
            advancedFieldText = rootView.findViewById(R.id.advanced_field_tv)
            advancedAdmissionFeeText = rootView.findViewById(R.id.advanced_admission_fee_tv)
            primaryDoubtImage = rootView.findViewById(R.id.primary_doubt_iv)
            advancedDoubtImage = rootView.findViewById(R.id.advanced_doubt_iv)
            primaryBoxGroup = rootView.findViewById(R.id.primary_box_group)
            advancedBoxGroup = rootView.findViewById(R.id.advanced_box_group)
        }

        // Posted to the root view's queue, so it runs on the UI thread after initView returns.
        rootView?.post(DispatchRunnable8(this, 28))

        // Only the advanced fee is filled, from the cost entry for the fixed room id. If the entry
        // is missing, the layout's default text stays. A failure is printed and swallowed, so
        // animation and listener setup below still run.
        try {
            val transport = TransportHelper.getTransport<FireFoxGameCostConfig>("PersonalMatchDialogFragment")
            val roomId: String = "rocketTurtle_r2"
            val config = transport?.cost?.get(roomId)
            if (config != null) {
                // The currency word comes from costType. For example, joinCost 100 with "gold"
                // formats string_admission_fee with 100 and price_gold. A type other than "dim" or
                // "gold" gives an empty unit.
                advancedAdmissionFeeText?.text = MessageUtils.getString(R.string.string_admission_fee, config.joinCost, if (TextUtils.equals(config.costType, "dim")) {
                    MessageUtils.getString(com.R.string.price_dim)
                } else if (TextUtils.equals(config.costType, "gold")) {
                    MessageUtils.getString(com.R.string.price_gold)
                } else ""
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        exitAnimation.duration = 500
        // fillAfter holds the views at their end position, so after the exit slide the layouts
        // stay off-screen until the enter slide moves them.
        exitAnimation.fillAfter = true
        enterAnimation.duration = 500
        enterAnimation.fillAfter = true

        // Every handler receives this fragment and an index from 0 to 5 that tells the clicked
        // views apart.
        bgView?.setOnClickListener(MatchDialogClickListener(this, 0))
        bottomBgImage?.setOnClickListener(MatchDialogClickListener(this, 1))
        closeImage?.setOnClickListener(MatchDialogClickListener(this, 2))
        primaryDoubtImage?.setOnClickListener(MatchDialogClickListener(this, 3))
        advancedDoubtImage?.setOnClickListener(MatchDialogClickListener(this, 4))
        createRoomText?.setOnClickListener(MatchDialogClickListener(this, 5))

        exitAnimation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                // One enter animation instance drives both layouts, so they slide back in
                // together.
                primaryFieldLayout?.startAnimation(enterAnimation)
                advancedFieldLayout?.startAnimation(enterAnimation)
                closeImage?.isEnabled = true
            }

            override fun onAnimationStart(animation: Animation?) {
                // Close stays disabled while the layouts slide out and is re-enabled in
                // onAnimationEnd.
                closeImage?.isEnabled = false
            }

        })

        advancedFieldLayout?.let {
            // Advanced field uses index 0 and primary field index 1.
            it.setOnClickListenerWithProtector(RocketModeAction(this, 0))
        }
        primaryFieldLayout?.let {
            it.setOnClickListenerWithProtector(RocketModeAction(this, 1))
        }
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.window?.run {
            // Applies the keyboard_popstyle window animations to the dialog's show and hide.
            this.attributes?.windowAnimations =
                cn.sytarex.widget.R.style.keyboard_popstyle
        }
        return dialog
    }


    override fun release() {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only the reference is cleared here; stopping the animation happens in onStop.
        if (foxAnimation != null) {
            foxAnimation = null
        }
    }

    override fun onStop() {
        super.onStop()
        if (foxAnimation?.isRunning == true) {
            foxAnimation?.stop()
        }
    }

    override fun onStart() {
        super.onStart()
        // A null animation makes this comparison false, so nothing starts.
        if (foxAnimation?.isRunning == false) {
            foxAnimation?.start()
        }
    }

    companion object
}
