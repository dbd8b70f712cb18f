/*
 * Lets the room owner pick an 8-, 12- or 16-seat table for the current voice room and sends the
 * choice over the voice socket. The three radio buttons are shown or hidden according to the
 * current topic's active options. The button matching the room's current max chair number starts
 * checked. Checking any button goes through a setter that unchecks the other two and records
 * seatNumber. The sure button then checks the socket connection, room support and owner rights
 * before sending seatNumber + 1 and dismissing.
 */
package cybemex.project.voice.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.CompoundButton
import android.widget.RadioButton

import com.R
import com.garteria.ToastToolKit
import com.garteria.view.ScreenUtils

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.utils.MessageUtils
import cybemex.project.voice.api.VoiceSocketHelper
import cybemex.project.voice.config.VoiceRoomConfig
import cybemex.project.voice.manager.VoiceTopicManager
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager
import cybemex.project.voice.utils.PositionHelper

class VoiceChangeSeatDialog(context: Context, themeResId: Int) : SafeDialog(context, themeResId) {

    /**
     * Starts as the room's current max chair number and is replaced by whichever seat setter ran
     * last; onSureClicked reads it.
     */
    private var seatNumber = VoiceRoomConfig.getMaxChairNumber()
    private var rb_voice_8_seat: RadioButton? = null
    private var rb_voice_12_seat: RadioButton? = null
    private var rb_voice_16_seat: RadioButton? = null
    private var btn_sure: Button? = null
    private var btn_cancel: Button? = null

    constructor(context: Context) : this(context, R.style.radius_dialog)

    /**
     * Comes after the field declarations, so seatNumber and the view fields are initialized before
     * init() uses them.
     */
    init {
        init()
    }

    private fun init() {
        initView()
        initWindow()
        // initListener runs after initView, so the setter that marks the current seat count checks
        // its button before any change listener is attached.
        initListener()
    }

    private fun initListener() {
        btn_sure?.setOnClickListener { v -> onSureClicked(this, v) }
        btn_cancel?.setOnClickListener { v -> onCancelClicked(this, v) }
        // Each setter unchecks the other two buttons, which fires their listeners with checked
        // false. Those calls are ignored, so only the newly checked button updates seatNumber.
        rb_voice_8_seat?.setOnCheckedChangeListener { compoundButton, checked -> onSeat8Checked(this, compoundButton, checked) }
        rb_voice_12_seat?.setOnCheckedChangeListener { compoundButton, checked -> onSeat12Checked(this, compoundButton, checked) }
        rb_voice_16_seat?.setOnCheckedChangeListener { compoundButton, checked -> onSeat16Checked(this, compoundButton, checked) }
    }

    private fun initView() {
        val root = LayoutInflater.from(context).inflate(R.layout.layout_dialog_change_seat, null)
        this.setContentView(root)

        rb_voice_8_seat = root.findViewById(R.id.rb_voice_8_seat)
        rb_voice_12_seat = root.findViewById(R.id.rb_voice_12_seat)
        rb_voice_16_seat = root.findViewById(R.id.rb_voice_16_seat)
        btn_sure = root.findViewById(R.id.btn_sure)
        btn_cancel = root.findViewById(R.id.btn_cancel)

        // A button is shown only if active_options contains the value its seat count will be sent
        // as: 9, 13 and 17 for 8, 12 and 16. If the topic, its active part or its options are
        // null, all three buttons keep their layout visibility.
        VoiceTopicManager.getInstance().getTopic()?.let { topic ->
            topic.active?.let { active ->
                active.active_options?.let { active_options ->
                    if (active_options.contains(9)) {
                        root.findViewById<RadioButton>(R.id.rb_voice_8_seat).visibility = View.VISIBLE
                    } else {
                        root.findViewById<RadioButton>(R.id.rb_voice_8_seat).visibility = View.GONE
                    }

                    if (active_options.contains(13)) {
                        root.findViewById<RadioButton>(R.id.rb_voice_12_seat).visibility = View.VISIBLE
                    } else {
                        root.findViewById<RadioButton>(R.id.rb_voice_12_seat).visibility = View.GONE
                    }

                    if (active_options.contains(17)) {
                        root.findViewById<RadioButton>(R.id.rb_voice_16_seat).visibility = View.VISIBLE
                    } else {
                        root.findViewById<RadioButton>(R.id.rb_voice_16_seat).visibility = View.GONE
                    }
                }
            }
        }

        // A max chair number other than 8, 12 or 16 leaves every button unchecked and seatNumber
        // at that number.
        when (seatNumber) {
            8 -> set8SeatNumber()
            12 -> set12SeatNumber()
            16 -> set16SeatNumber()
        }

    }

    private fun initWindow() {
        val preWidth = ScreenUtils.dpToPx(360f)
        val window = this.window
        val params = window!!.attributes
        val screenWidth = ScreenUtils.screenWidth

        // Keeps the 360dp width only when it leaves more than a quarter of the screen free,
        // otherwise uses 95% of the screen. No gravity is set here, unlike the width.
        if (screenWidth - preWidth > (screenWidth * 0.25f).toInt()) {
            params.width = preWidth
        } else {
            params.width = (screenWidth * 0.95f).toInt()
        }
        this.window!!.attributes = params
    }


    /**
     * When the game socket is down it shows a disconnect toast, and it returns the connection
     * state either way.
     */
    private fun judgeSocketConnect(): Boolean {
        val isConnect = VoiceRoomGameSocketManager.getInstance().isConnected()
        if (!isConnect) {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.socket_disconnect))
        }
        return isConnect
    }


    private fun canChangeSeat(): Boolean {
        //只有房主才能更换座位
        return PositionHelper.isMaster()
    }

    /**
     * Empty: this dialog clears nothing on release.
     */
    override fun release() {
    }

    private fun set8SeatNumber() {
        rb_voice_8_seat?.isChecked = true
        rb_voice_12_seat?.isChecked = false
        rb_voice_16_seat?.isChecked = false
        this.seatNumber = 8
    }

    private fun set12SeatNumber() {
        rb_voice_8_seat?.isChecked = false
        rb_voice_12_seat?.isChecked = true
        rb_voice_16_seat?.isChecked = false
        this.seatNumber = 12
    }

    private fun set16SeatNumber() {
        rb_voice_8_seat?.isChecked = false
        rb_voice_12_seat?.isChecked = false
        rb_voice_16_seat?.isChecked = true
        this.seatNumber = 16
    }

    companion object {

        /**
         * 确定按钮被点击
         * 判断socket是否连接，是否能进行交互
         * 判断是否房主，是否有权限交互
         * 调用socket换桌子
         */
        private fun onSureClicked(dialog: VoiceChangeSeatDialog, v: View) {
            // A missing connection shows a toast from judgeSocketConnect. A room without
            // seat-change support makes the click do nothing and keeps the dialog open.
            if (dialog.judgeSocketConnect() && VoiceRoomConfig.isIsSupportChangeSeat()) {
                if (dialog.canChangeSeat()) {
                    // Sends one more than the table size, so 12 seats sends 13. The dialog closes
                    // only after a send.
                    VoiceSocketHelper.changeSeatNumber(dialog.seatNumber + 1)
                    dialog.dismiss()
                } else {
                    ToastToolKit.showRes(R.string.str_voice_tips_cannot_change_seat)
                }
            }
        }

        /**
         * 取消按钮被点击
         */
        private fun onCancelClicked(dialog: VoiceChangeSeatDialog, v: View) {
            dialog.dismiss()
        }

        /**
         * 八人桌
         */
        @JvmStatic
        fun onSeat8Checked(dialog: VoiceChangeSeatDialog, compoundButton: CompoundButton, checked: Boolean) {
            if (checked) {
                dialog.set8SeatNumber()
            }
        }

        /**
         * 十二人桌
         */
        @JvmStatic
        fun onSeat12Checked(dialog: VoiceChangeSeatDialog, compoundButton: CompoundButton, checked: Boolean) {
            if (checked) {
                dialog.set12SeatNumber()
            }
        }

        /**
         * 十六人桌
         */
        @JvmStatic
        fun onSeat16Checked(dialog: VoiceChangeSeatDialog, compoundButton: CompoundButton, checked: Boolean) {
            if (checked) {
                dialog.set16SeatNumber()
            }
        }
    }

}
