/*
 * A full-width popup that shows one emoji fragment inside a ViewPager2. The type picks the
 * fragment: entertainment games for TYPE_ENTERTAINMENT, magic emojis for any other value. The
 * constructor builds the view before the pager, so the pager exists when its adapter is set. Pages
 * are added only when the room effects context is a FragmentActivity. The back key dismisses the
 * popup. destroy drops the pager, the fragment and the page list. updateUsedEmotions reaches the
 * fragment only when it is a MagicEmojiFragment.
 */
package cybemex.project.emoji

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2

import com.R
import com.mirezo.action.Destroyable

import cybemex.project.common.activity.SafeFragment
import cybemex.project.common.effect.view.RoomEffectsContext
import cybemex.project.common.viewpage2.FragmentStateAdapter

class EmojiPopupWindow(private val mRoomEffectsContext: RoomEffectsContext, private val type: Int) :
    PopupWindow(), Destroyable {

    private val mContext: Context = mRoomEffectsContext.context
    private val datas: MutableList<Fragment> = mutableListOf()

    private var mViewPager: ViewPager2? = null
    /**
     * The single page fragment, kept so that updateUsedEmotions can reach it. It is null if the
     * context is not a FragmentActivity, and after destroy.
     */
    private var fragment: SafeFragment? = null

    companion object {
        const val TAG = "EmojiPopupWindow"
        const val TYPE_MAGIC = 0
        const val TYPE_ENTERTAINMENT = 1
    }

    init {
        // Order matters: initViewPager2 looks up mViewPager, which initView sets.
        initView()
        initViewPager2()
    }

    private fun initView() {
        contentView = View.inflate(mContext, R.layout.layout_emoji_popup, null)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        animationStyle = R.style.voice_emotion_pop
        contentView.apply {
            // The content view must hold focus to receive key events, which the back-key listener
            // below depends on.
            isFocusable = true
            isFocusableInTouchMode = true
            // back key closes the popup
            setOnKeyListener { _, i, _ ->
                if (i == 4) {
                    this@EmojiPopupWindow.dismiss()
                    // Returning true consumes the key, so it is not passed on after the popup
                    // closes.
                    true
                } else {
                    false
                }
            }
        }
        mViewPager = contentView.findViewById(R.id.view_pager)
    }

    private fun initViewPager2() {
        if (mContext is FragmentActivity) {
            val fragment = when (type) {
                TYPE_ENTERTAINMENT -> {
                    EntertainmentEmojiFragment.newInstance(mRoomEffectsContext)
                }
                else -> {
                    MagicEmojiFragment.newInstance(mRoomEffectsContext, 0)
                }
            }
            this.fragment = fragment
            if (fragment != null) {
                datas.add(fragment)
                // The limit equals the page count, which is 1 here, so the only page is never
                // dropped as offscreen.
                mViewPager?.offscreenPageLimit = datas.size
                mViewPager?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
                // mContext is smart-cast to FragmentActivity inside this branch, which is why it
                // can be passed to the adapter.
                mViewPager?.adapter = ViewPagerAdapter(mContext, datas)
            }
        }
    }

    class ViewPagerAdapter(fragmentActivity: FragmentActivity, private val fragments: List<Fragment>) :
        FragmentStateAdapter(fragmentActivity) {

        /**
         * Returns the already built instance, so the page is the same object this window holds in
         * fragment.
         */
        override fun createFragment(position: Int): Fragment {
            return fragments[position]
        }

        override fun getItemCount(): Int {
            return fragments.size
        }
    }
    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
    }

    /**
     * Only clears references. The adapter shares the datas list, so it reports zero items
     * afterwards. Dismissing is left to the caller.
     */
    override fun destroy() {
        mViewPager = null
        fragment = null
        datas.clear()
    }

    fun updateUsedEmotions(type: String) {
        fragment?.let {
            if (it is MagicEmojiFragment) {
                it.updateUsedEmotions(type)
            }
        }
    }
}
