/*
 * Popup window with an entertainment emoji page and an optional magic emoji page, held in a
 * ViewPager2 with two clickable tabs. The init block builds the views, then fills the pager, then
 * wires listeners. That order matters because the later steps use the lateinit views set in
 * initView. Tab clicks move the pager, and the page-change callback restyles the tabs, so both
 * paths end in switchToTab. A cover view is shown when mRoomEffectsContext.canSend is false at
 * show time, and is later toggled by RoomGameEffectCanShowEvent. Dismissing unregisters the
 * EventBus subscription and the pager callback.
 */
package cybemex.project.emoji

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.garteria.PLog
import com.mirezo.action.Destroyable

import cybemex.project.common.effect.event.RoomGameEffectCanShowEvent
import cybemex.project.common.effect.view.RoomEffectsContext
import cybemex.project.common.viewpage2.FragmentStateAdapter

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class EmojiAllPopupWindow(private val mRoomEffectsContext: RoomEffectsContext) : PopupWindow(), Destroyable {

    companion object {
        const val TAG = "EmojiAllPopupWindow"
    }

    private lateinit var mTabEntertainment: View //娱乐表情Tab
    private lateinit var mTabEntertainmentText: TextView //娱乐表情文字
    private lateinit var mTabEntertainmentIndicator: View //选中态指示器
    private lateinit var mTabMagic: View //魔法表情Tab
    private lateinit var mTabMagicText: TextView //魔法表情文字
    private lateinit var mTabMagicIndicator: View //选中态指示器

    private lateinit var mViewPager: ViewPager2

    private lateinit var mCoverView: View

    /**
     * initViewPager2 builds pages only when this context is a FragmentActivity.
     */
    private val mContext: Context = mRoomEffectsContext.context
    /**
     * Pages backing the adapter. Index 0 is the entertainment page, and index 1 is the magic page
     * only when MagicEmojiFragment.newInstance returned non-null. The tab clicks and
     * updateUsedEmotions rely on these indices.
     */
    private val datas: MutableList<androidx.fragment.app.Fragment> = mutableListOf()

    /**
     * Resets both tabs to the dimmed colour and hides both indicators, so that switchToTab can
     * then highlight just one tab.
     */
    private fun clearTabStatus() {
        mTabEntertainmentText.setTextColor(ContextCompat.getColor(mContext, R.color.color_99FFFFFF))
        mTabMagicText.setTextColor(ContextCompat.getColor(mContext, R.color.color_99FFFFFF))
        mTabEntertainmentIndicator.visibility = View.GONE
        mTabMagicIndicator.visibility = View.GONE
    }

    /**
     * Fires for swipes and also for currentItem changes made by the tab clicks, so every tab
     * change is restyled through this one path.
     */
    private val callback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            switchToTab(position)
        }
    }

    init {
        // Registers once per instance. destroy, called from dismiss, is the only place that
        // unregisters.
        EventBus.getDefault().register(this)
        initView()
        initViewPager2()
        initListener()
    }

    private fun initListener() {
        mViewPager.registerOnPageChangeCallback(callback)
        mTabEntertainment.setOnClickListener { onEntertainmentTabClick(it) }
        mTabMagic.setOnClickListener { onMagicTabClick(it) }
    }

    private fun initView() {
        contentView = View.inflate(mContext, R.layout.layout_emoji_all_popup, null)
        height = WindowManager.LayoutParams.WRAP_CONTENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        setBackgroundDrawable(ColorDrawable(0))
        animationStyle = R.style.voice_emotion_pop
        // The content view must be focusable for its key listener to receive the back key handled
        // by onKeyDismiss.
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true
        contentView.setOnKeyListener { v, keyCode, event -> onKeyDismiss(v, keyCode, event) }

        mTabEntertainment = contentView.findViewById(R.id.tab_entertainment_layout)
        mTabEntertainmentText = contentView.findViewById(R.id.tab_entertainment_text)
        mTabEntertainmentIndicator = contentView.findViewById(R.id.tab_entertainment_indicator)
        mTabMagic = contentView.findViewById(R.id.tab_magic_layout)
        mTabMagicText = contentView.findViewById(R.id.tab_magic_text)
        mTabMagicIndicator = contentView.findViewById(R.id.tab_magic_indicator)

        mViewPager = contentView.findViewById(R.id.view_pager)

        mCoverView = contentView.findViewById(R.id.cover_view)
    }

    private fun initViewPager2() {
        // With any other context, datas stays empty and no adapter is set, so the tab clicks have
        // no pages to move to.
        if (mContext is FragmentActivity) {
            PLog.logInfo(TAG, "mContext is FragmentActivity")
            datas.add(EntertainmentEmojiFragment.newInstance(mRoomEffectsContext))
            val magic = MagicEmojiFragment.newInstance(mRoomEffectsContext, 1)
            if (magic != null)
                datas.add(magic)
            // The limit equals the page count, so with two pages, two offscreen pages are kept and
            // neither page is recreated when switching.
            mViewPager.offscreenPageLimit = datas.size
            mViewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
            val adapter = ViewPagerAdapter(mContext, datas)
            mViewPager.adapter = adapter
        } else {
            PLog.logInfo(TAG, "mContext is illegal")
        }
    }


    /**
     * Index 0 is always the entertainment page, because it is added first.
     */
    fun onEntertainmentTabClick(v: View?) {
        mViewPager.currentItem = 0
    }

    /**
     * Index 1 is the magic page only when that fragment was added.
     */
    fun onMagicTabClick(v: View?) {
        mViewPager.currentItem = 1
    }

    /**
     * Consumes only the back key by returning true after dismissing. Any other key returns false
     * and passes through.
     */
    fun onKeyDismiss(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss()
            return true
        }
        return false
    }

    /**
     * Only indices 0 and 1 change the tabs. Any other index leaves the tab styling untouched.
     */
    private fun switchToTab(index: Int) {
        when (index) {
            0 -> {
                clearTabStatus()
                mTabEntertainmentText.setTextColor(ContextCompat.getColor(mContext, R.color.color_9D84FF))
                mTabEntertainmentIndicator.visibility = View.VISIBLE
            }
            1 -> {
                clearTabStatus()
                mTabMagicText.setTextColor(ContextCompat.getColor(mContext, R.color.color_9D84FF))
                mTabMagicIndicator.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Hands out the prebuilt fragments by position instead of creating new ones, so the list must
     * keep its order and size while the adapter is attached.
     */
    class ViewPagerAdapter : FragmentStateAdapter {

        private val fragments: List<androidx.fragment.app.Fragment>

        constructor(fragmentActivity: FragmentActivity, fragments: List<androidx.fragment.app.Fragment>) : super(fragmentActivity) {
            this.fragments = fragments
        }

        constructor(fragment: androidx.fragment.app.Fragment, fragments: List<androidx.fragment.app.Fragment>) : super(fragment) {
            this.fragments = fragments
        }

        override fun createFragment(position: Int): androidx.fragment.app.Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }

    /**
     * Undoes what init and initListener registered. It runs on every dismiss.
     */
    override fun destroy() {
        EventBus.getDefault().unregister(this)
        mViewPager.unregisterOnPageChangeCallback(callback)
    }

    override fun dismiss() {
        super.dismiss()
        destroy()
    }

    /**
     * Delivered on the main thread because the handler changes a view's visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: RoomGameEffectCanShowEvent) {
        // canShow true hides the cover and unblocks the pages. canShow false shows the cover.
        mCoverView.visibility = if (e.canShow) View.GONE else View.VISIBLE
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // Set before super shows the window, so the popup appears with the cover already matching
        // canSend.
        mCoverView.visibility = if (mRoomEffectsContext.canSend) View.GONE else View.VISIBLE
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * Expects the magic page at index 1. With fewer than two pages nothing is updated.
     */
    fun updateUsedEmotions(type: String) {
        val fragment = datas.getOrNull(1)
        if (fragment is MagicEmojiFragment) {
            fragment.updateUsedEmotions(type)
        }
    }
}
