/*
 * Shows a dialog where the host picks a seat count (0, 6, 12 or 18) and an audience up-seat type
 * ("free" or "force"), and on confirm passes both to the room context through setFmHost. The set*
 * helpers keep the radio buttons and the two fields seatNumber and seatType in step. Each
 * checked-change listener calls one helper, which checks its own button, unchecks its siblings and
 * stores the value. initView must run before initListener so the lateinit views exist. It also
 * seeds the fields before any listener is attached, so its own set* calls trigger no listener.
 */
package cybemex.project.fmroom.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.RadioButton

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.engine.context.IFMRoomContext
import cybemex.project.common.utils.MessageUtils

/**
 * fmRoomContext may be null: then nothing is read from the room, seatNumber stays 0 so the 0
 * button starts checked, and confirm sends nothing but still closes the dialog.
 */
class FMChangeSeatDialog(context: Context, private val fmRoomContext: IFMRoomContext?) : SafeDialog(context, R.style.radius_dialog) {

    private lateinit var btnSure: Button
    private lateinit var btnCancel: Button
    private lateinit var rb0: RadioButton
    private lateinit var rb6: RadioButton
    private lateinit var rb12: RadioButton
    private lateinit var rb18: RadioButton
    private lateinit var rbFree: RadioButton
    private lateinit var rbForce: RadioButton

    override fun release() {

    }

    /**
     * Seat count sent on confirm; the buttons only ever set 0, 6, 12 or 18, but the starting value
     * is copied unchanged from getFmVersion() and can be any Int.
     */
    private var seatNumber = 0;
    /**
     * Up-seat type sent on confirm; the buttons set "free" or "force", otherwise it keeps the
     * value read from getFmRoomId().
     */
    private var seatType = ""

    /**
     * Runs during construction, after the SafeDialog constructor, so the dialog's window already
     * exists when initWindow reads it.
     */
    init {
        init()
    }

    private fun init() {
        initView()
        initWindow()
        initListener()
    }

    private fun initListener() {
        btnSure.setOnClickListener {
            if (canChangeSeat()) {
                if (judgeSocketConnect()) {
                    // Sends the current pair of values; the safe call skips it when there is no
                    // room context, and the dialog is dismissed either way.
                    fmRoomContext?.setFmHost(seatNumber, seatType)
                    dismiss()
                } else {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.socket_disconnect))
                }
            } else {
                dismiss()
            }
        }
        btnCancel.setOnClickListener {
            dismiss()
        }
        // Only the transition to checked is handled; the unchecking done inside the set* helpers
        // calls these listeners with false and is ignored, which keeps the helpers from calling
        // each other in a loop.
        rb0.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                set0SeatNumber()
            }
        }
        rb6.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                set6SeatNumber()
            }
        }
        rb12.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                set12SeatNumber()
            }
        }
        rb18.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                set18SeatNumber()
            }
        }
        rbFree.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setFreeUpSeatType()
            }
        }
        rbForce.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                setForceUpSeatType()
            }
        }
    }

    private fun initView() {
        setContentView(LayoutInflater.from(context).inflate(R.layout.layout_fm_dialog_change_seat, null))
        rb0 = findViewById(R.id.rb_0_seat)
        rb6 = findViewById(R.id.rb_6_seat)
        rb12 = findViewById(R.id.rb_12_seat)
        rb18 = findViewById(R.id.rb_18_seat)
        rbFree = findViewById(R.id.rb_can_up_seat)
        rbForce = findViewById(R.id.rb_no_up_seat)
        btnSure = findViewById(R.id.btn_sure)
        btnCancel = findViewById(R.id.btn_cancel)
        if (fmRoomContext != null) {
            seatNumber = fmRoomContext.getFmVersion()
            seatType = fmRoomContext.getFmRoomId()

            try {
                //没有在线列表时，隐藏所有座位数选项
                if (fmRoomContext.getFmFunctionOnlineList() == null) {
                    rb0.visibility = View.GONE
                    rb6.visibility = View.GONE
                    rb12.visibility = View.GONE
                    rb18.visibility = View.GONE
                }
            } catch (e: Exception) {
            }

            // With a list present, each seat option is shown only if its count is in the list,
            // e.g. a list of [6, 12] shows rb6 and rb12 and hides rb0 and rb18.
            var onlineList = fmRoomContext?.getFmFunctionOnlineList()
            if (onlineList != null) {
                rb0.visibility = if (onlineList.contains(0)) View.VISIBLE else View.GONE
                rb6.visibility = if (onlineList.contains(6)) View.VISIBLE else View.GONE
                rb12.visibility = if (onlineList.contains(12)) View.VISIBLE else View.GONE
                rb18.visibility = if (onlineList.contains(18)) View.VISIBLE else View.GONE
            }
            // The audience up-seat type picks the button; any type other than free or force
            // leaves seatType as read above.
            if (fmRoomContext.isAudienceUpSeatFree()) {
                setFreeUpSeatType()
            } else if (fmRoomContext.isAudienceUpSeatForce()) {
                setForceUpSeatType()
            }
        }
        // Checks the button that matches the seeded count; a value outside 0, 6, 12 and 18 leaves
        // all four unchecked and seatNumber unchanged.
        when (seatNumber) {
            0 -> set0SeatNumber()
            6 -> set6SeatNumber()
            12 -> set12SeatNumber()
            18 -> set18SeatNumber()
        }

    }

    /**
     * Uses a fixed 360dp width when that leaves more than a quarter of the screen free, otherwise
     * 95% of the screen width; e.g. on a 1080px screen where 360dp is 720px, 360 > 270 gives a
     * 720px dialog, while at 1080px for 360dp the test fails and the width becomes 1026px.
     */
    private fun initWindow() {
        val dialogWidth: Int = ScreenUtils.dip2px(360f)
        val windowLayoutParams = window!!.attributes
        val screenWidth = ScreenUtils.screenWidth
        if ((screenWidth - dialogWidth) > (screenWidth * 0.25f).toInt()) {
            windowLayoutParams.width = dialogWidth
        } else {
            windowLayoutParams.width = (screenWidth * 0.95f).toInt()
        }
        // The edited attributes are set back on the window, which is what applies the new width.
        window!!.attributes = windowLayoutParams
    }

    private fun judgeSocketConnect(): Boolean {
        return true
    }

    private fun canChangeSeat(): Boolean {
        return true
    }

    /**
     * Each seat helper checks its own button, clears the other three and records the count, so
     * exactly one seat button is checked and it matches seatNumber.
     */
    private fun set0SeatNumber() {
        rb0.isChecked = true
        rb6.isChecked = false
        rb12.isChecked = false
        rb18.isChecked = false
        seatNumber = 0
    }

    private fun set12SeatNumber() {
        rb0.isChecked = false
        rb6.isChecked = false
        rb12.isChecked = true
        rb18.isChecked = false
        seatNumber = 12
    }

    private fun set18SeatNumber() {
        rb0.isChecked = false
        rb6.isChecked = false
        rb12.isChecked = false
        rb18.isChecked = true
        seatNumber = 18
    }

    private fun set6SeatNumber() {
        rb0.isChecked = false
        rb6.isChecked = true
        rb12.isChecked = false
        rb18.isChecked = false
        seatNumber = 6
    }

    /**
     * Same pattern for the type pair: one button checked, the other cleared, and seatType set to
     * the matching string.
     */
    private fun setFreeUpSeatType() {
        rbFree.isChecked = true
        rbForce.isChecked = false
        seatType = "free"
    }

    private fun setForceUpSeatType() {
        rbFree.isChecked = false
        rbForce.isChecked = true
        seatType = "force"
    }
}
