/*
 * Bottom dialog for choosing a people count from 2 to 6 with a non-wrapping NumberPicker that
 * starts at 4. Confirming sends the picker's current value as a string to the callback from
 * setOnRoomPeopleClickedListener. The window is sized before the view is inflated, and the picker
 * is configured in init, so the range is set before any value is read.
 */
package com.cybemex.room_robsing.dialog

import android.content.Context
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import com.garteria.view.ScreenUtils
import com.cybemex.room_robsing.R
import cybemex.project.common.dialog.SafeDialog
import cybemex.project.view.NumberPicker
import unnamed.DialogKeyListener
import unnamed.ListenerDispatcher
import unnamed.RobSingPeopleClickListener

class RobSingPeopleDialog(private val mContext:Context) : SafeDialog(mContext) {

    private var callback : ((cmd:String)->Unit) ? = null

    /**
     * min and max bound the picker to 2..6; the default people value of 4 lies inside this range.
     */
    private val min = 2

    private val max = 6

    private var mSure: View? = null
    private var mClose: View? = null
    private var mNumberPicker: NumberPicker? = null
    private var people = 4

    init {
        initWindow()
        initView()
    }

    private fun initWindow() {
        window?.setGravity(Gravity.BOTTOM);
        // Uses 380dp unless that would leave more than a quarter of the screen free. For example,
        // at 1080px wide with 380dp equal to 1045px, only 35px remains, which is not over 270, so
        // the width becomes 1026px. At 2000px wide, 955px remains, which is over 500, so the width
        // stays 1045px.
        val dialogW = ScreenUtils.dpToPx(380f)
        val attr = window?.attributes
        val screenWidth: Int = ScreenUtils.screenWidth
        val remains = screenWidth - dialogW
        if (remains > (screenWidth * 0.25f).toInt()) {
            attr?.width = dialogW
        } else {
            attr?.width = (screenWidth * 0.95f).toInt()
        }
        attr?.y = 20
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.attributes = attr
    }

    fun initView() {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_dialog_room_people_rob_sing, null)
        v?.setFocusable(true)
        v.setFocusableInTouchMode(true)
        v.setOnKeyListener(DialogKeyListener(this, 6))
        mNumberPicker = v.findViewById(R.id.np_people)
        mSure = v.findViewById(R.id.ltv_rob_sing_peoople_affirm)
        mClose = v.findViewById(R.id.ltv_rob_sing_peoople_cancle)
        setContentView(v)
        listener()
        // Wrapping is off, so scrolling stops at 2 and at 6 instead of cycling round.
        mNumberPicker?.setWrapSelectorWheel(false)
        mNumberPicker?.minValue = min
        mNumberPicker?.maxValue = max
        // Runs after minValue and maxValue are set, so the initial 4 is applied within the 2..6
        // range.
        setPeople(people)
        mNumberPicker?.setOnValueChangedListener(ListenerDispatcher(this, 17))

    }

    fun listener() {
        mClose?.setOnClickListener(RobSingPeopleClickListener(this, 0))
        mSure?.setOnClickListener(RobSingPeopleClickListener(this, 1))
    }

    override fun release() {

    }

    fun setPeople(people:Int){
        this.mNumberPicker?.value = people
    }

    fun setOnRoomPeopleClickedListener(callbacks:(cmd:String)-> Unit){
        this.callback = callbacks
    }

    companion object {

        @JvmStatic
        fun onSureClick(roomPeople:RobSingPeopleDialog,v: View) {
            // Reads the picker directly, not the people field, so the callback receives the
            // on-screen value, e.g. "5". A null picker would produce "null". The dialog is not
            // dismissed here.
            roomPeople.callback?.invoke(roomPeople.mNumberPicker?.value.toString())
        }

        @JvmStatic
        fun onBackKey(roomPeople:RobSingPeopleDialog,dialogNow: View?, keyCode: Int, event: KeyEvent?): Boolean {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                roomPeople.dismiss()
                return true
            }
            return false
        }

        @JvmStatic
        fun onPeopleChanged(roomPeople:RobSingPeopleDialog, picker: NumberPicker, oldVal: Int, newVal: Int) {
            // Only keeps the field in step with the picker; onSureClick does not read this field.
            roomPeople.people = newVal
        }

        @JvmStatic
        fun onCloseClick(roomPeople:RobSingPeopleDialog, view: View) {
            roomPeople.dismiss()
        }
    }
}
