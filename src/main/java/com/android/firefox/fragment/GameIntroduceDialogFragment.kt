/*
 * Shows a full-screen game introduction dialog whose ViewPager2 pages through eight introduce
 * beans. A RoundNavigationView indicator is sized to the page count and kept in step by
 * GameIntroducePageChangeCallback. When the fox_already_guide flag in SP is false, a guide overlay
 * is shown and its frame animation started. Clicks on the background, the basic and advanced
 * views, the guide overlay, and the close and got-it views inside pages go to helper listeners
 * that receive this fragment and an index. Guide views are public fields, reachable from outside
 * this class.
 */
package com.android.firefox.fragment

import android.graphics.drawable.AnimationDrawable
import com.chad.library.adapter4.BaseQuickAdapter
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StyleRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import androidx.viewpager2.widget.ViewPager2
import com.android.firefox.R
import com.android.firefox.adapter.GameIntroduceAdapter
import com.android.firefox.model.FireFoxGameIntroduceBean
import com.garteria.view.BarUtils
import com.cybemex.lib_tools.network.SP
import cybemex.project.common.base.BaseDialogFragment
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.RoundNavigationView
import unnamed.GameIntroduceClickListener
import unnamed.GameIntroduceDismissListener
import unnamed.ViewFactory

class GameIntroduceDialogFragment constructor(@StyleRes style: Int) : BaseDialogFragment(style, Gravity.CENTER) {

    private var bgView: View? = null
    private var viewPager: ViewPager2? = null
    private var basicView: View? = null
    private var advancedView: View? = null
    var navigationView: RoundNavigationView? = null
    /**
     * Read from the string array resource when the fragment object is constructed, before any view
     * exists.
     */
    val introduceTexts: Array<String> = MessageUtils.getStringArray(R.array.string_game_play_introduces)
    @JvmField
    var guideBgView: View? = null
    private var mantleBasicView: View? = null
    @JvmField
    var guideAnimation: AnimationDrawable? = null
    @JvmField
    var guideFrameText: AppCompatTextView? = null
    @JvmField
    var guideTopGroup: Group? = null
    @JvmField
    var guideBottomGroup: Group? = null

    /**
     * Eight pages with indices 0 to 7. The list size also sets the navigation item count, so
     * adding a bean adds an indicator item.
     */
    val introducePages = mutableListOf(
            FireFoxGameIntroduceBean(0),
            FireFoxGameIntroduceBean(1),
            FireFoxGameIntroduceBean(2),
            FireFoxGameIntroduceBean(3),
            FireFoxGameIntroduceBean(4),
            FireFoxGameIntroduceBean(5),
            FireFoxGameIntroduceBean(6),
            FireFoxGameIntroduceBean(7)
    )

    /**
     * Built on first use from ViewFactory and cast to GameIntroduceAdapter. The pager and both
     * item-child listeners share this one instance.
     */
    private val adapterLazy = lazy { ViewFactory(this, 2)() as GameIntroduceAdapter }

    constructor() : this(com.R.style.Dialog_ImmersiveFullScreen)

    override fun getLayoutId() = R.layout.dialog_fragment_game_introduce

    override fun initView(view: View) {
        // Stretch the window to full size in both directions, and write the attributes back so the
        // size takes effect.
        val window = dialog?.window
        window?.also {
            val optionsWindow = it.attributes
            optionsWindow?.width = ViewGroup.LayoutParams.MATCH_PARENT
            optionsWindow?.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes = optionsWindow
        }
        BarUtils.setTransparentStatusBar(window)

        bgView = view.findViewById<View>(R.id.bg_v)
        viewPager = view.findViewById<ViewPager2>(R.id.view_pager)
        basicView = view.findViewById<View>(R.id.basic_v)
        advancedView = view.findViewById<View>(R.id.advanced_v)
        navigationView = view.findViewById<RoundNavigationView>(R.id.rnv)
        navigationView?.setItemCount(introducePages.size)
        guideBgView = view.findViewById<View>(R.id.guide_bg_v)
        mantleBasicView = view.findViewById<View>(R.id.mantle_basic_v)
        val basicTeachingPointIv = view.findViewById<AppCompatImageView>(R.id.basic_teaching_point_iv)
        // The teaching-point image's background must be an AnimationDrawable for this cast to
        // succeed.
        guideAnimation = basicTeachingPointIv?.background as AnimationDrawable
        guideFrameText = view.findViewById<AppCompatTextView>(R.id.guide_frame_tv)
        guideTopGroup = view.findViewById<Group>(R.id.guide_top_group)
        guideBottomGroup = view.findViewById<Group>(R.id.guide_bottom_group)

        viewPager?.adapter = adapterLazy.value

        // The guide is shown only while the stored flag is false. Its animation is started only if
        // it is not already running.
        if (!SP.getInstance().getBoolean("fox_already_guide")) {
            guideBgView?.visibility = View.VISIBLE
            guideTopGroup?.visibility = View.VISIBLE
            if (null != guideAnimation && !guideAnimation!!.isRunning) {
                guideAnimation?.start()
            }
        }

        bgView?.setOnClickListener(GameIntroduceClickListener(this, 0))
        // Both listeners are typed to FireFoxGameIntroduceBean to match the adapter's items.
        adapterLazy.value.addOnItemChildClickListener(R.id.close_iv, GameIntroduceDismissListener(this, 0) as BaseQuickAdapter.OnItemChildClickListener<FireFoxGameIntroduceBean>)
        adapterLazy.value.addOnItemChildClickListener(R.id.got_it_tv, GameIntroduceDismissListener(this, 1) as BaseQuickAdapter.OnItemChildClickListener<FireFoxGameIntroduceBean>)
        viewPager?.registerOnPageChangeCallback(GameIntroducePageChangeCallback(this))
        basicView?.setOnClickListener(GameIntroduceClickListener(this, 1))
        advancedView?.setOnClickListener(GameIntroduceClickListener(this, 2))
        guideBgView?.setOnClickListener(GameIntroduceClickListener(this, 3))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the animation reference once the fragment is destroyed.
        if (null != guideAnimation) {
            guideAnimation = null
        }
    }

    override fun release() {

    }
}
