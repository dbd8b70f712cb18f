/*
 * Shows two message pages, room chat and temporary messages, in a ViewPager2 whose swiping is
 * turned off. initView must run first: it binds the views, makes the status and navigation bars
 * transparent, and wires the root and both buttons to FlightRoomMessageClickListener with codes 0,
 * 1 and 2. It also installs the adapter and a page callback, which restyles the buttons through
 * setSelectBtn whenever the selected page changes. onDestroy updates RoomTempManager flags after
 * the screen is destroyed.
 */
package cybemex.norlevik.activity

import android.widget.Button

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import com.garteria.view.BarUtils
import com.norlevik.R

import cybemex.norlevik.fragment.FlightRoomChatMsgFragment
import cybemex.norlevik.fragment.FlightTempMsgFragment
import cybemex.project.common.base.BaseActivity
import cybemex.project.common.viewpage2.FragmentStateAdapter
import cybemex.project.voice.msg.RoomTempManager

import unnamed.FlightRoomMessageClickListener

class FlightRoomMessageActivity : BaseActivity() {

    companion object {
        /**
         * Index 0 is the room chat page in the pager's fragment list.
         */
        const val defaultTab = 0
    }

    var rootLayout: ConstraintLayout? = null
    var roomMsgButton: Button? = null
    var friendMsgButton: Button? = null
    @JvmField
    var messagePager: ViewPager2? = null

    override fun getLayoutId(): Int = R.layout.activity_room_message
    override fun initView() {
        rootLayout = findViewById(R.id.cl_root)
        roomMsgButton = findViewById(R.id.btn_room_msg)
        friendMsgButton = findViewById(R.id.btn_friend_msg)
        messagePager = findViewById(R.id.vp_message)
        BarUtils.setTransparentStatusBar(window)
        BarUtils.setTransparentNavigationBar(this)
        rootLayout?.setOnClickListener(FlightRoomMessageClickListener(this, 0))
        roomMsgButton?.setOnClickListener(FlightRoomMessageClickListener(this, 1))
        friendMsgButton?.setOnClickListener(FlightRoomMessageClickListener(this, 2))

        // The list order fixes the page indices: 0 is room chat and 1 is temporary messages.
        // setSelectBtn relies on index 0 being the room page.
        val mFragments = listOf(
                FlightRoomChatMsgFragment(),
                FlightTempMsgFragment()
        )

        // Swiping is disabled, so the page changes only through code; each change still reaches
        // setSelectBtn through the callback below.
        messagePager?.isUserInputEnabled = false
        messagePager?.adapter = RoomMessageAdapter(mFragments, this)
        messagePager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                setSelectBtn(position)
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets flag 2 and clears flags 8 and 4 on RoomTempManager, after super.onDestroy has run.
        RoomTempManager.addFlags(2)
        RoomTempManager.clearFlags(8)
        RoomTempManager.clearFlags(4)
    }


    private fun setSelectBtn(index: Int) {
        // If mContext is null, neither button is restyled. Inside the block, this is the context
        // used for resource lookups.
        mContext?.apply {
            // Any index other than 0 counts as the friend tab. For example, index 1 gives the
            // friend button its selected background and color_FFFFFF text, while the room button
            // gets its normal background and color_85B6E5 text.
            val isRoomMsg = index == 0
            roomMsgButton?.background = ContextCompat.getDrawable(this, if (isRoomMsg) R.drawable.ic_bg_room_msg_sel else R.drawable.ic_bg_room_msg_nor)
            friendMsgButton?.background = ContextCompat.getDrawable(this, if (!isRoomMsg) R.drawable.ic_bg_friend_msg_sel else R.drawable.ic_bg_friend_msg_nor)

            val selectedColor = ContextCompat.getColor(this, R.color.color_FFFFFF)
            val unSelectedColor = ContextCompat.getColor(this, R.color.color_85B6E5)
            roomMsgButton?.setTextColor(if (isRoomMsg) selectedColor else unSelectedColor)
            friendMsgButton?.setTextColor(if (!isRoomMsg) selectedColor else unSelectedColor)
        }
    }

    /**
     * The adapter returns the fragment instances built in initView instead of creating new ones on
     * each call.
     */
    inner class RoomMessageAdapter(private val mFragments: List<Fragment>, activity: FlightRoomMessageActivity) : FragmentStateAdapter(activity) {
        override fun createFragment(position: Int): Fragment {
            return mFragments[position]
        }

        override fun getItemCount(): Int {
            return mFragments.size
        }

    }

}
