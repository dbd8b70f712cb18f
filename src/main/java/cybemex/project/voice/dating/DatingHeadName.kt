/*
 * Drives a two-seat header view where the left side shows the room master and the right side shows
 * one other user, each with avatar, name, seat tag and mic animation. bindUsers fills both sides
 * and records each side's seat position. The size, location, head-view and mic-animation methods
 * then match a seat number against those two recorded positions, and clearSeats empties the views
 * and sets both positions back to 0. showSeatDialog builds the per-seat action dialog and wires
 * each action to a listener that holds this object. checkSocketConnected and checkNotPlaying show
 * a toast and return false when an action should not go ahead.
 */
package cybemex.project.voice.dating

import android.graphics.PointF
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.TextView

import com.R
import com.garteria.ToastToolKit
import com.nornedex.MicBox
import com.nornedex.UserVipInfo

import cybemex.project.style
import cybemex.project.common.model.EnterRoomResult
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.view.HeadDecorView
import cybemex.project.common.view.MicDecorView
import cybemex.project.common.view.VipNameView
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.dialog.VoiceSeatDialog
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.utils.PositionHelper

import unnamed.DatingBanMicClickListener
import unnamed.DatingHeadClickListener
import unnamed.DatingSeatClickListener
import unnamed.SeatActionClickListener

class DatingHeadName {
    val leftHeadDecor: HeadDecorView
    private val leftNameView: VipNameView
    private val rightHeadDecor: HeadDecorView
    private val rightNameView: VipNameView
    private val leftChairTag: TextView
    private val rightChairTag: TextView
    private val rightMicDecor: MicDecorView
    private val leftMicDecor: MicDecorView

    /**
     * Constant true, passed to the seat dialog as its seated state on every showSeatDialog call.
     */
    val seated = true
    var seatDialog: VoiceSeatDialog? = null
    /**
     * Seat numbers of the right and left sides, set by bindUsers and set back to 0 by clearSeats;
     * every lookup by position compares against these two values.
     */
    private var rightPosition = 0
    private var leftPosition = 0

    constructor (view: ViewGroup) {
        this.leftHeadDecor = view.findViewById(R.id.hdv_one_left)
        this.leftNameView = view.findViewById(R.id.vnv_one_name_left)

        this.rightHeadDecor = view.findViewById(R.id.hdv_one_right)
        this.rightNameView = view.findViewById(R.id.vnv_one_name_right)

        this.leftChairTag = view.findViewById(R.id.voice_chair_tag_left)
        this.rightChairTag = view.findViewById(R.id.voice_chair_tag_right)

        this.rightMicDecor = view.findViewById(R.id.iv_voice_speak_right)
        this.leftMicDecor = view.findViewById(R.id.iv_voice_speak_left)

    }

    companion object {
        fun showNoUserToast() {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_has_no_user))
        }
    }


    /**
     * Clears decorations, names and tags on both sides. Each mic animation stop has its own try
     * block, so a failure on the left still lets the right one stop and the positions still reset.
     */
    fun clearSeats() {
        leftHeadDecor.clearHeadDecorate()
        leftHeadDecor.clearUpSeatAnim()
        leftHeadDecor.clearRoomHeadDecorate()
        leftNameView.clearWithPosition(1)
        leftChairTag.text = ""

        rightChairTag.text = ""
        rightHeadDecor.clearHeadDecorate()
        rightHeadDecor.clearUpSeatAnim()
        rightHeadDecor.clearRoomHeadDecorate()
        rightNameView.clearWithPosition(1)
        rightChairTag.text = ""

        try {
            leftMicDecor.stopAnim(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            rightMicDecor.stopAnim(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        rightPosition = 0
        leftPosition = 0
    }


    /**
     * The right side is checked first, so when both positions are equal (for example both 0 after
     * clearSeats) a query for 0 returns the right view's height; an unmatched position gives 0.
     */
    fun getSeatHeight(position: Int): Int {
        if (rightPosition == position) {
            return rightHeadDecor.height
        } else if (leftPosition == position) {
            return leftHeadDecor.height
        } else {
            return 0
        }
    }

    fun getSeatWidth(position: Int): Int {
        if (rightPosition == position) {
            return rightHeadDecor.width
        } else if (leftPosition == position) {
            return leftHeadDecor.width
        } else {
            return 0
        }
    }

    /**
     * Returns the head view's top-left corner in screen pixels, taken from the IntArray that
     * getLocationOnScreen fills, or null when the position matches neither side.
     */
    fun getSeatLocation(position: Int): PointF? {
        if (rightPosition == position) {
            val array = IntArray(2)
            rightHeadDecor.getLocationOnScreen(array)
            return PointF(array[0].toFloat(), array[1].toFloat())
        } else if (leftPosition == position) {
            val array = IntArray(2)
            leftHeadDecor.getLocationOnScreen(array)
            return PointF(array[0].toFloat(), array[1].toFloat())
        } else {
            return null
        }
    }


    fun getHeadDecor(position: Int): HeadDecorView? {
        if (rightPosition == position) {
            return rightHeadDecor
        } else if (leftPosition == position) {
            return leftHeadDecor
        } else {
            return null
        }
    }

    /**
     * Does nothing when the position matches neither side; exceptions from stopping the animation
     * are printed and swallowed.
     */
    fun stopMicAnim(position: Int) {
        if (rightPosition == position) {
            try {
                rightMicDecor.stopAnim(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (leftPosition == position) {
            try {
                leftMicDecor.stopAnim(false)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Reads the state from the game socket manager singleton and shows a disconnect toast when it
     * is down, so callers only need to return on false.
     */
    fun checkSocketConnected(): Boolean {
        var connected = VoiceRoomGameSocketManager.getInstance().isConnected()
        if (!connected) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.socket_disconnect))
        }
        return connected
    }


    /**
     * Returns false only when the room is a spy room and a game is playing, showing a toast in
     * that case; every other case returns true.
     */
    fun checkNotPlaying(): Boolean {
        var result = true
        if (VoiceRoomConfig.isSpyRoom()) {
            if (VoiceRoomConfig.isIsPlaying()) {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_playing_can_not_op))
                result = false
            }
        }
        return result
    }

    fun showSeatDialog(title: String, isRoomLocked: Boolean, isForceFree: Boolean, item: EnterRoomResult.EnterRoomUserItem) {
        val isMaster = PositionHelper.isMaster()
        val isAdmin = PositionHelper.isAdmin()
        val chairPosition = item.position

        // Dismisses and drops any dialog left from an earlier call, so this object keeps at most
        // one seat dialog.
        if (seatDialog != null) {
            seatDialog?.let {
                if (it.isShowing) {
                    it.dismiss()
                }
            }
            seatDialog = null
        }

        seatDialog = VoiceSeatDialog(leftHeadDecor.context, title)
        seatDialog?.setMaster(isMaster)
        seatDialog?.setAdmin(isAdmin)
        seatDialog?.setLocked(false) //初始化为非锁定
        seatDialog?.setSeated(seated)
        // The room-locked flag becomes the dialog's ban-mic state, and the same flag is passed to
        // both ban listeners below.
        seatDialog?.setBanMic(isRoomLocked)
        seatDialog?.setFreeStyle(isForceFree)
        seatDialog?.setPosition(item.position)
        seatDialog?.setUser(item)
        seatDialog?.setKtv(item.canSing || item.isSing)
        var self = PositionHelper.isSelf(item.id)
        seatDialog?.setSelf(self)


        // Each action gets its own listener object. Within one listener class, the trailing number
        // is the only argument that changes, and the seat listeners take the chair position while
        // the action listeners take the whole user item.
        seatDialog?.setOnCarryUpSeatListener(DatingSeatClickListener(this, chairPosition, 4))
        seatDialog?.setOnSetDownSeatListener(DatingSeatClickListener(this, chairPosition, 0))
        seatDialog?.setOnDownSeatListener(DatingSeatClickListener(this, chairPosition, 1))
        seatDialog?.setOnKickOutListener(SeatActionClickListener(this, item, 1))
        seatDialog?.setOnLockSeatListener(DatingSeatClickListener(this, chairPosition, 2))
        seatDialog?.setOnUnLockSeatListener(DatingSeatClickListener(this, chairPosition, 3))
        seatDialog?.setOnPersonalInfoListener(SeatActionClickListener(this, item, 2))
        seatDialog?.setOnSendGiftListener(SeatActionClickListener(this, item, 3))
        seatDialog?.setOnAddFriendListener(SeatActionClickListener(item, this))
        seatDialog?.setOnBanSeatListener(DatingBanMicClickListener(this, isRoomLocked, chairPosition, 0))
        seatDialog?.setOnUnBanSeatListener(DatingBanMicClickListener(this, isRoomLocked, chairPosition, 1))
        seatDialog?.setOnFreeStyleListener(DatingSeatClickListener(this, chairPosition, 5))
        seatDialog?.setOnUnFreeStyleListener(DatingSeatClickListener(this, chairPosition, 6))
        seatDialog?.setOnOpenKtvListener(SeatActionClickListener(this, item, 6))
        seatDialog?.setOnCloseKtvListener(DatingHeadClickListener(this, 1))
        seatDialog?.setOnTemporaryMsgListener(SeatActionClickListener(this, item, 7))
        seatDialog?.setOnChangeMaster(SeatActionClickListener(this, item, 8))
        seatDialog?.setOnCancelClickListener(DatingHeadClickListener(this, 0))
        seatDialog?.setCanceledOnTouchOutside(true)
        // Any exception from build or show is printed and swallowed, and seatDialog still refers
        // to the new dialog even if it was never shown.
        try {
            seatDialog!!.build().show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Sets the animation resource before starting it, in the same order bindUsers uses for a user
     * who is speaking; unmatched positions are ignored.
     */
    fun startMicAnim(position: Int) {
        if (rightPosition == position) {
            try {
                rightMicDecor.setDefaultAnimRes(R.drawable.drawable_bg_voice_mic)
                rightMicDecor.startAnim()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (leftPosition == position) {
            try {
                leftMicDecor.setDefaultAnimRes(R.drawable.drawable_bg_voice_mic)
                leftMicDecor.startAnim()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    /**
     * Binds master to the left side and item to the right side and records their positions, and
     * the lookups above match only these two positions until the next bindUsers or clearSeats.
     */
    fun bindUsers(master: EnterRoomResult.EnterRoomUserItem, item: EnterRoomResult.EnterRoomUserItem) {

        val style = style
        //绑定左边用户
        leftHeadDecor.setImageResource(R.mipmap.default_head)
        leftHeadDecor.setUserHeadImageUrl(master.avatar)
        val vipInfoLeft: UserVipInfo? = master.vipInfo
        leftNameView.handleVipInfo(vipInfoLeft, -1)
        leftNameView.text = master.name
        leftHeadDecor.setHeadDecorate(master.avatar_box)
        // The single up-seat decor takes priority, and the suit decor is used only when that one
        // is empty; if both are empty, no up-seat animation is set here.
        if (!TextUtils.isEmpty(master.clientUpSeatDecor)) {
            leftHeadDecor.setUpSeatAnim(master.clientUpSeatDecor)
        } else if (!TextUtils.isEmpty(master.clientUpSeatDecorSuit)) {
            leftHeadDecor.setUpSeatHeadAnim(master.clientUpSeatDecorSuit)
        }
        leftChairTag.text = master.position.toString()
        // Stored so later lookups by seat number find the left side; for example, a master at
        // position 1 makes getHeadDecor(1) return the left view, unless the right side also has
        // position 1.
        leftPosition = master.position
        val masterMic: MicBox? = master.mic
        leftMicDecor.loadMic(masterMic)
        // Starts the animation only for a user who is already speaking at bind time; later changes
        // go through startMicAnim and stopMicAnim.
        if (master.speaking) {
            try {
                leftMicDecor.setDefaultAnimRes(R.drawable.drawable_bg_voice_mic)
                leftMicDecor.startAnim()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The left click listener holds the master with code 0, and the right one below holds the
        // other user with code 5.
        leftHeadDecor.setOnClickListener(SeatActionClickListener(this, master, 0))


        //绑定右边用户
        rightHeadDecor.setImageResource(R.mipmap.default_head)
        rightHeadDecor.setUserHeadImageUrl(item.avatar)
        val vipInfoRight: UserVipInfo? = item.vipInfo
        rightNameView.handleVipInfo(vipInfoRight, -1)
        rightNameView.text = item.name
        rightHeadDecor.setHeadDecorate(item.avatar_box)
        if (!TextUtils.isEmpty(item.clientUpSeatDecor)) {
            rightHeadDecor.setUpSeatAnim(item.clientUpSeatDecor)
        } else if (!TextUtils.isEmpty(item.clientUpSeatDecorSuit)) {
            rightHeadDecor.setUpSeatHeadAnim(item.clientUpSeatDecorSuit)
        }
        rightChairTag.text = item.position.toString()
        rightPosition = item.position
        val userMic: MicBox? = item.mic
        rightMicDecor.loadMic(userMic)
        if (item.speaking) {
            try {
                rightMicDecor.setDefaultAnimRes(R.drawable.drawable_bg_voice_mic)
                rightMicDecor.startAnim()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        rightHeadDecor.setOnClickListener(SeatActionClickListener(this, item, 5))
    }
}
