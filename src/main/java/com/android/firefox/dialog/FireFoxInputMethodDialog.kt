/*
 * An input dialog that hosts a two-page ViewPager2 of room and friend messages, switched only by
 * two buttons. Construction inflates the view, wires the buttons and pager, then sizes the window.
 * Text sent from a page passes through RoomMessageAdapter's lambda to the stored callback. The
 * count badge is restored on the room tab and hidden on the friend tab, and release unregisters
 * the adapter's observer.
 */
package com.android.firefox.dialog

import android.content.Context
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.R
import com.android.firefox.adapter.RoomMessageAdapter
import com.android.firefox.context.IFireFoxGameContext
import com.android.firefox.databinding.LayoutDialogFireFoxInputBinding
import com.garteria.view.ScreenUtils
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.voice.msg.RoomTempManager

class FireFoxInputMethodDialog(private val mContext: Context, private val mRoomContext: IFireFoxGameContext?) : SafeDialog(mContext, R.style.radius_dialog) {

    private lateinit var binding: LayoutDialogFireFoxInputBinding
    /**
     * The adapter's lambda reads this field at send time, so a callback set after construction
     * still receives messages.
     */
    var callback: ((message: String) -> Unit)? = null
    var roomMessageAdapter: RoomMessageAdapter? = null

    /**
     * Runs in the constructor, so binding already exists before any public method such as
     * setMessageCount can touch it.
     */
    init {
        initView()
        initWindow()
    }

    /**
     * Unregisters the adapter's tempObserver from RoomTempManager; if roomMessageAdapter is null,
     * null is passed.
     */
    override fun release() {
        RoomTempManager.removeObserver(roomMessageAdapter?.tempObserver)
    }

    private fun initView() {
        binding = LayoutDialogFireFoxInputBinding.inflate(LayoutInflater.from(mContext), null, false)

        binding.root.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            //兼容键盘
            setOnKeyListener { _: View?, i: Int, _: KeyEvent? ->
                if (i == KeyEvent.KEYCODE_BACK) {
                    dismiss()
                    return@setOnKeyListener true
                }
                return@setOnKeyListener false
            }
        }
        setContentView(binding.root)
        listener()
        initViewPager()
    }

    private fun initViewPager() {

        binding.vpMessage.run {
            // Swiping is off, so pages change only through the two buttons wired in listener().
            isUserInputEnabled = false
            // Two page entries: page 0 pairs with btnRoomMsg and page 1 with btnFriendMsg in the
            // callback below.
            val views: MutableList<Int> = mutableListOf(0, 1)
            roomMessageAdapter = RoomMessageAdapter(views, mRoomContext) {
                callback?.invoke(it)
            }
            adapter = roomMessageAdapter

            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                // The selected tab gets its _sel drawable and white text; the other gets its _nor
                // drawable and color_85B6E5.
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    binding.btnRoomMsg.background =
                        ContextCompat.getDrawable(mContext, if (position == 0) com.android.firefox.R.drawable.ic_bg_room_msg_sel else com.android.firefox.R.drawable.ic_bg_room_msg_nor)
                    binding.btnFriendMsg.background =
                        ContextCompat.getDrawable(mContext, if (position == 1) com.android.firefox.R.drawable.ic_bg_friend_msg_sel else com.android.firefox.R.drawable.ic_bg_friend_msg_nor)

                    binding.btnRoomMsg.setTextColor(
                        ContextCompat.getColor(mContext, if (position == 0) R.color.color_FFFFFF else R.color.color_85B6E5)
                    )
                    binding.btnFriendMsg.setTextColor(
                        ContextCompat.getColor(mContext, if (position == 1) R.color.color_FFFFFF else R.color.color_85B6E5)
                    )
                }
            })
        }
    }

    private fun initWindow() {
        val width = ScreenUtils.dip2px(360.0f)
        val height = ScreenUtils.dip2px(400.0f)
        val attributes: WindowManager.LayoutParams = window!!.attributes
        // Keeps the 360dp width only while more than a quarter of the screen stays free. If dip2px
        // gives 1080px on a 1600px screen, 520 > 400, so 1080 is kept; on a 1080px screen, 0 > 270
        // fails and the width becomes 1026px.
        if (ScreenUtils.getScreenWidth() - width > (ScreenUtils.getScreenWidth() * 0.25f).toInt()) {
            attributes.width = width
        } else {
            attributes.width = (ScreenUtils.getScreenWidth() * 0.95f).toInt()
        }
        // The height stays at 400dp whatever the screen size.
        attributes.height = height
        window!!.attributes = attributes
    }


    /**
     * The number is written even when the badge is hidden, because the room button later reads it
     * back from this text.
     */
    fun setMessageCount(count: Int) {
        binding.messageCount.text = "$count"
        if (count > 0) {
            binding.messageCount.visibility = View.VISIBLE
        } else {
            binding.messageCount.visibility = View.GONE
        }
    }


    private fun listener() {

        binding.btnRoomMsg.setOnClickListener {
            binding.vpMessage.currentItem = 0
            // Re-shows the badge from the number last written into it, since switching to the
            // friend tab only hid it.
            setMessageCount(binding.messageCount.text.toString().toInt())
        }

        binding.btnFriendMsg.setOnClickListener {
            binding.vpMessage.currentItem = 1
            // Hides the badge without clearing its text, so the room tab can restore the same
            // count.
            binding.messageCount.visibility = View.GONE
        }
    }

    /**
     * Same effect as assigning callback directly.
     */
    fun setOnInputMethodMessage(callback: (message: String) -> Unit) {
        this.callback = callback
    }


}
