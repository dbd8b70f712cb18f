/*
 * Shows a bottom-sheet dialog with two lists: time keys and, for the chosen time, room keys, read
 * from the appointment combo that matches the configured combo type. Tapping a time reloads the
 * room list and marks its rooms' statuses. A room whose status is 1 can be selected, and only then
 * does the booking button turn active. When active, the button opens PromptTimeSelectionDialog
 * with the picked time and room, and that prompt's callback dismisses this dialog.
 */
package cybemex.project.voice.wedding.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.R
import com.garteria.ToastToolKit
import com.mirezo.ToolKit

import cybemex.project.common.dialog.SafeDialog
import cybemex.project.common.tool.WrapContentLinearLayoutManager
import cybemex.project.voice.wedding.ReweddingAppointmentRoomBean
import cybemex.project.voice.wedding.ReweddingConfig
import cybemex.project.voice.wedding.adapter.GoldenRoomAdapter

class GoldenWeddingDateSelectionDialog(
        var mContext: Context,
        val mAppointmentRoomConfig: ReweddingAppointmentRoomBean,
        val configCombo: ReweddingConfig.ReweddingConfigCombo,
        val reweddingTime: ReweddingConfig.ReweddingClient) : SafeDialog(mContext, R.style.DarkDialog) {

    var rvRoom: RecyclerView? = null
    var rvTime: RecyclerView? = null
    var ltvBooking: TextView? = null // 预约按钮


    /**
     * The adapters receive these lists when they are constructed, so the lists are cleared and
     * refilled in place rather than replaced.
     */
    val rvTimeData = arrayListOf<String>()
    val rvRoomData = arrayListOf<String>()

    /**
     * Both adapters are declared above the init block so they exist when initView runs, because
     * Kotlin runs initializers in textual order.
     */
    val adapterRoom = GoldenRoomAdapter(rvRoomData, false)
    val adapterTime = GoldenRoomAdapter(rvTimeData, true)

    /**
     * Reads the combo for configCombo.type and returns with nothing filled in if it is absent. It
     * needs at least one time key, because index 0 is read. Both click lambdas capture the local
     * vars below and reassign them, so the room click always checks the map of the last tapped
     * time.
     */
    private fun addListenerToWheelPicker(appointment: ReweddingAppointmentRoomBean.ReweddingAppointment) {
        val combo = appointment.combo[configCombo.type] ?: return

        // Keys are sorted numerically, so "10", "2", "1" becomes "1", "2", "10" rather than the
        // string order "1", "10", "2".
        val rawIntKeyList = combo.keys.sortedBy { it.toInt() }

        var keysAsIntList = rawIntKeyList
        // The room map starts out as the one for the lowest time key.
        var map = combo[keysAsIntList[0]]
        var keyAsIntList: List<String>? = map?.keys?.sortedBy {
            it.toInt()
        }

        rvRoomData.clear()
        rvTimeData.clear()

        rvTimeData.addAll(keysAsIntList)
        adapterRoom.notifyDataSetChanged()
        keyAsIntList?.let { rvRoomData.addAll(it) }
        // Holds the time key that setOptional hands to the booking click. It changes only when a
        // time is tapped.
        var selectTime = rvTimeData[0]

        // Tapping a time swaps in that time's room map, clears the room selection and refills the
        // room list.
        adapterTime.onItemClick = { pos ->
            selectTime = rvTimeData[pos]
            val key = keysAsIntList[pos]
            map = combo[key]
            keyAsIntList = map?.keys?.sortedBy {
                it.toInt()
            }
            adapterRoom.selectedPosition = -1
            rvRoomData.clear()
            keyAsIntList?.let { rvRoomData.addAll(it) }
            adapterTime.selectedPosition = pos
            // 如果当前时间有空余，默认选中第一个，显示有效
            adapterRoom.roomStatusMap = map
            val first = keyAsIntList?.get(0) ?: ""
            val value = map?.get(first)

            if (value != 1) {
                adapterRoom.selectedPosition = -1
                setNotOptional()
            } else {
                // This runs when the first room's status is 1: that room is auto-selected and
                // booking is enabled for it. Any other status, or a missing room, leaves no
                // selection and disables booking.
                setOptional(selectTime, first)
                adapterRoom.selectedPosition = 0
            }
            adapterRoom.notifyDataSetChanged()
            adapterTime.notifyDataSetChanged()
        }
        // Applies the same first-room rule to the initial time.
        val first = keyAsIntList?.get(0) ?: ""
        val value = map?.get(first)

        if (value != 1) {
            adapterRoom.selectedPosition = -1
            setNotOptional()
        } else {
            setOptional(selectTime, first)
            adapterRoom.selectedPosition = 0
        }
        adapterRoom.roomStatusMap = map
        // Taps on rooms whose status is not 1 are ignored, so the selection and the booking target
        // stay unchanged.
        adapterRoom.onItemClick = click@{
            val key = keyAsIntList?.get(it) ?: return@click
            if (map?.get(key) == 1) {
                setOptional(selectTime, key)
                adapterRoom.selectedPosition = it
                adapterRoom.notifyDataSetChanged()
            }
        }
    }

    /**
     * initView inflates and binds views, so it has to run after the window setup.
     */
    init {
        initWindow()
        initView()
    }

    /**
     * Makes the dialog span the full width and sit at the bottom with a transparent background.
     */
    private fun initWindow() {
        window?.decorView?.setPadding(0, 0, 0, 0)
        val manager = window?.attributes
        manager?.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.setGravity(Gravity.BOTTOM)
        window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = manager
    }

    /**
     * Greys the booking text and makes a tap show a toast instead of booking.
     */
    private fun setNotOptional() {
        ltvBooking?.setTextColor(Color.parseColor("#ffb6b6b6"))
        ltvBooking?.setOnClickListener {
            ToastToolKit.showRes(R.string.str_voice_room_select_please_room_numbe)
        }
    }

    /**
     * Rebinds the booking click to the given time and room, replacing any earlier listener.
     */
    private fun setOptional(selectTime: String, last: String) {
        ltvBooking?.setTextColor(Color.parseColor("#ff7156fe"))
        ltvBooking?.setOnClickListener { onDateClick(this, selectTime, last, it) }
    }

    fun initView() {
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_golden_wedding_date_selection, null)
        view.apply {
            isFocusable = true
            isFocusableInTouchMode = true
            // The back key dismisses the dialog and consumes the event. Other keys pass through.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // 取消预约
                    dismiss()
                    true
                } else {
                    false
                }
            }
        }

        // The content view must be set before findViewById, or the lookups find nothing.
        setContentView(view)
        rvRoom = findViewById(R.id.rv_room)
        rvTime = findViewById(R.id.rv_time)
        val ltvCancel = findViewById<TextView>(R.id.ltv_cancel)
        ltvBooking = findViewById(R.id.ltv_booking)
        // 取消按钮
        ltvCancel.setOnClickListener {
            dismiss()
        }
        // 设置信息
        val room = mAppointmentRoomConfig.list
        // Fills the lists before the adapters are attached, so the first layout pass already shows
        // the data.
        addListenerToWheelPicker(room)
        rvRoom?.layoutManager = WrapContentLinearLayoutManager(context)
        rvRoom?.adapter = adapterRoom
        rvTime?.layoutManager = WrapContentLinearLayoutManager(context)
        rvTime?.adapter = adapterTime
    }

    override fun release() {
    }

    companion object {
        /** The booking click once a room is picked: opens the time prompt for that day and room. */
        @JvmStatic
        fun onDateClick(dialog: GoldenWeddingDateSelectionDialog, selectTime: String, last: String, v: View?) {
            // The prompt gets the client's time list, the combo type, cost, and the resource name
            // for the current script. Its callback dismisses this dialog.
            with(dialog) {
                PromptTimeSelectionDialog(
                        mContext,
                        reweddingTime.time_list,
                        configCombo.type,
                        selectTime,
                        last,
                        configCombo.cost_dim,
                        if (ToolKit.isSimplifiedChinese) configCombo.resource.name else configCombo.resource.name_tw
                ) {
                    dismiss()
                }.show()
            }
        }

        /**
         * Dismisses the dialog; the value argument is not used.
         */
        @JvmStatic
        fun dismissOnPromptCallback(dialog: GoldenWeddingDateSelectionDialog, value: String) {
            dialog.dismiss()
        }
    }
}
