/*
 * Shows a dialog for choosing the guest seat count (0, 3 or 6) and the up-seat type ("free" or
 * "invite"), then sends both through setFmGuest on the room context. Construction runs initView,
 * initWindow and initListener in that order. initView seeds seatNumber and seatType from the room
 * context and checks the matching radio buttons. The listeners keep each radio group exclusive and
 * update the two fields, which the sure button reads when it submits.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.TextView
import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils
import com.garteria.view.SwitchButton
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.utils.MessageUtils

/**
 * FM改变座位弹窗
 */
class FMChangeGuestSeatDialog(
    context: Context, private val fmRoomContext: IFMRoomContext?
) : SafeDialog(context, R.style.radius_dialog) {

    private lateinit var rb0: RadioButton
    private lateinit var rb3: RadioButton
    private lateinit var rb6: RadioButton
    private lateinit var rbFree: RadioButton
    private lateinit var rbForce: RadioButton
    private lateinit var llGuestTypePanel: View
    private lateinit var btnSure: Button
    private lateinit var btnCancel: Button
    private lateinit var tvOpen: TextView
    private lateinit var switchSeat: SwitchButton

    /**
     * Holds 0, 3 or 6 once a seat button is picked; any other value read from getFmType leaves no
     * button checked but is still sent on submit.
     */
    private var seatNumber: Int = 0
    /**
     * Becomes "free" or "invite" in initView only when a room context exists; with a null context
     * it stays empty until a type button is picked.
     */
    private var seatType: String = ""

    init {
        init()
    }

    override fun release() {

    }

    private fun judgeSocketConnect(): Boolean {
        return true
    }

    private fun canChangeSeat(): Boolean {
        return true
    }

    /**
     * Each seat setter unchecks the other two buttons by hand so the three act as one group; their
     * listeners then fire with false and ignore it, so no loop occurs.
     */
    private fun set0SeatNumber() {
        rb0.isChecked = true
        rb3.isChecked = false
        rb6.isChecked = false
        this.seatNumber = 0
    }

    private fun set3SeatNumber() {
        rb0.isChecked = false
        rb3.isChecked = true
        rb6.isChecked = false
        this.seatNumber = 3
    }

    private fun set6SeatNumber() {
        rb0.isChecked = false
        rb3.isChecked = false
        rb6.isChecked = true
        this.seatNumber = 6
    }

    private fun setFreeUpSeatType() {
        rbFree.isChecked = true
        rbForce.isChecked = false
        this.seatType = "free"
    }

    private fun setInviteUpSeatType() {
        rbFree.isChecked = false
        rbForce.isChecked = true
        this.seatType = "invite"
    }

    /**
     * initView must run first because the other two steps touch lateinit views, which throw if
     * read before assignment.
     */
    private fun init() {
        initView()
        initWindow()
        initListener()
    }

    private fun initListener() {
        //坐位数据提交
        btnSure.setOnClickListener {
            // When canChangeSeat is false the dialog closes without sending anything.
            if (canChangeSeat()) {
                if (judgeSocketConnect()) {
                    // With a null room context nothing is sent, but the dialog still closes.
                    fmRoomContext?.setFmGuest(seatNumber, seatType)
                    dismiss()
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.socket_disconnect))
                }
            } else {
                dismiss()
            }
        }
        //窗口关闭
        btnCancel.setOnClickListener {
            dismiss()
        }
        //设置座位为0
        rb0.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                set0SeatNumber()
            }
        }
        //设置座位为3
        rb3.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                set3SeatNumber()
            }
        }
        //设置座位为6
        rb6.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                set6SeatNumber()
            }
        }
        //设置为自由上麦
        rbFree.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setFreeUpSeatType()
            }
        }
        //设置为邀请上麦
        rbForce.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setInviteUpSeatType()
            }
        }
    }

    private fun initView() {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_fm_dialog_change_seat_guest, null)
        setContentView(view)
        rb0 = findViewById(R.id.rb_0_seat)
        rb3 = findViewById(R.id.rb_3_seat)
        rb6 = findViewById(R.id.rb_6_seat)
        rbFree = findViewById(R.id.rb_can_up_seat)
        rbForce = findViewById(R.id.rb_no_up_seat)
        llGuestTypePanel = findViewById(R.id.ll_guest_type_container)
        btnSure = findViewById(R.id.btn_sure)
        btnCancel = findViewById(R.id.btn_cancel)
        tvOpen = findViewById(R.id.tv_open)
        switchSeat = findViewById(R.id.switch_seat)
        val roomContext = this.fmRoomContext
        if (roomContext != null) {
            seatNumber = roomContext.getFmType()
            seatType = roomContext.getFmName()
            // A null member list hides all three seat buttons; any exception thrown here is
            // swallowed, so the buttons keep their layout visibility.
            try {
                if (roomContext.getFmMembers() == null) {
                    rb0.visibility = View.GONE
                    rb3.visibility = View.GONE
                    rb6.visibility = View.GONE
                }
            } catch (e: Exception) {
                //ignore
            }

            // 判断 座位数量是否开启
            val memberList = roomContext.getFmMembers()
            // Example: a member list of [0, 6] shows rb0 and rb6 and hides rb3.
            if (memberList != null) {
                rb0.visibility = if (memberList.contains(0)) View.VISIBLE else View.GONE
                rb3.visibility = if (memberList.contains(3)) View.VISIBLE else View.GONE
                rb6.visibility = if (memberList.contains(6)) View.VISIBLE else View.GONE
            }

            // The initial type follows the guest up-seat type (free or invite) and replaces the
            // value read from fmName.
            if (roomContext.isGuestUpSeatFree()) {
                setFreeUpSeatType()
            } else {
                setInviteUpSeatType()
            }
        }
        // This also runs with a null context, where seatNumber stays 0 and rb0 gets checked.
        when (seatNumber) {
            0 -> set0SeatNumber()
            3 -> set3SeatNumber()
            6 -> set6SeatNumber()
        }
    }

    private fun initWindow() {
        // temp is 360 dp converted to pixels; that width is used only if it leaves more than a
        // quarter of the screen free, otherwise 95% of the screen. Example: a 1440 px screen with
        // temp 720 gives 720 > 360, so the width is 720; a 1080 px screen with temp 1080 gives 0 >
        // 270 false, so the width is 1026.
        var temp = ScreenUtils.dpToPx(720.0f / 2)
        // The !! throws if the dialog has no window.
        val dialogWindow = window!!
        val lp = dialogWindow.attributes
        if ((ScreenUtils.screenWidth - (temp)) > (ScreenUtils.screenWidth * 0.25f).toInt()) {
            lp.width = temp
        } else {
            lp.width = (ScreenUtils.screenWidth * 0.95f).toInt()
        }
        dialogWindow.attributes = lp
    }
}
