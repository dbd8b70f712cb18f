/*
 * A full-screen, transparent popup that offers room setting, function description, share and
 * favorite rows. The init block inflates the layout and looks up the rows. It wires each row to
 * forward its click to itemClickListener and then dismiss, and a tap elsewhere on the content or
 * the back key also dismisses. The favorite row is shown only when VoiceRoomConfig.isIsPurchased()
 * is true at construction, and its icon and label follow the collect flag read from
 * VoiceRoomDataSourceManager. updateCollectionState can switch them later, and showAtLocation
 * requests focus first so the back-key listener gets events.
 */
package cybemex.project.voice.popwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.R

import cybemex.project.common.hint.SafePopWindow
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager

class RoomOperatePopupWindow(private val context: Context) : SafePopWindow(context) {

    lateinit var llRoomSetting: View
    lateinit var llRoomFuncDesc: View
    private lateinit var llRoomShare: View
    private lateinit var llCollectionRoom: View
    private lateinit var livCollectionRoom: ImageView
    private lateinit var ltvCollectionRoom: TextView

    var itemClickListener: OnItemClickListener? = null

    var state: Int = 0

    init {
        this.setClippingEnabled(false)
        this.contentView = View.inflate(context, R.layout.room_operate_popup, null)
        // The window and its content must be focusable, and the content focusable in touch mode,
        // for the key listener to receive the back key.
        this.isFocusable = true
        this.contentView.isFocusable = true
        this.contentView.isFocusableInTouchMode = true
        // back key closes the popup
        this.contentView.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss()
                true
            } else {
                false
            }
        }
        // Match-parent size with a transparent background makes the window cover the screen, so a
        // tap outside the menu rows lands on contentView and dismisses it.
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.setBackgroundDrawable(ColorDrawable(0x00000000))

        llRoomSetting = contentView.findViewById(R.id.ll_room_setting)
        llRoomFuncDesc = contentView.findViewById(R.id.ll_room_func_desc)
        llRoomShare = contentView.findViewById(R.id.ll_room_share)
        llCollectionRoom = contentView.findViewById(R.id.ll_collection_room)
        livCollectionRoom = contentView.findViewById(R.id.liv_collection_room)
        ltvCollectionRoom = contentView.findViewById(R.id.ltv_collection_room)
        // This must run after every findViewById above, because setCollectionVisible touches
        // llCollectionRoom and, when visible, the icon and label views.
        setCollectionVisible(VoiceRoomConfig.isIsPurchased())

        contentView.setOnClickListener {
            this.dismiss()
        }

        // The listener is called before dismissing; with a null listener a tap on any row only
        // closes the popup.
        llRoomSetting.setOnClickListenerWithProtector {
            itemClickListener?.onSettingClick()
            dismiss()
        }

        llRoomFuncDesc.setOnClickListenerWithProtector {
            itemClickListener?.onFuncDescClick()
            dismiss()
        }

        llRoomShare.setOnClickListenerWithProtector {
            itemClickListener?.onShareClick()
            dismiss()
        }

        llCollectionRoom.setOnClickListenerWithProtector {
            itemClickListener?.onCollectionClick()
            dismiss()
        }

    }

    /**
     * true means the room is already collected, so the row offers the un-collect icon and the
     * cancel-favorite text; false offers collecting instead.
     */
    fun updateCollectionState(isCollection: Boolean) {
        if (isCollection) {
            livCollectionRoom.setImageResource(R.drawable.ic_room_un_collection_room)
            ltvCollectionRoom.text = MessageUtils.getString(R.string.str_room_operate_cancel_favorite)
        } else {
            livCollectionRoom.setImageResource(R.drawable.ic_room_collection_room)
            ltvCollectionRoom.text = MessageUtils.getString(R.string.str_room_operate_collection_room)
        }
    }

    fun setCollectionVisible(isVisible: Boolean) {
        if (isVisible) {
            llCollectionRoom.visibility = View.VISIBLE
            val isCollection = VoiceRoomDataSourceManager.getInstance().isCollect
            updateCollectionState(isCollection)
        } else {
            llCollectionRoom.visibility = View.GONE
        }
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // Focus goes to contentView before showing so the back key reaches its key listener.
        contentView.requestFocus()
        super.showAtLocation(parent, gravity, x, y)
    }

    override fun release() {

    }

    interface OnItemClickListener {
        fun onSettingClick()
        fun onFuncDescClick()
        fun onShareClick()
        fun onCollectionClick()
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

}
