/*
 * A full-width popup, 160dp high, offering room settings, a function description and an auto
 * toggle. The constructor inflates the layout, makes the window and content focusable, and wires
 * click and key handlers. bindAutoButton and setRoomSettingVisible read the shared
 * NorleVikDataSourceManager singleton to decide which entries show. Showing the popup switches the
 * activity status bar theme on, and pause switches it back off.
 */
package cybemex.norlevik.popupwindow

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.garteria.view.ScreenUtils
import com.nornedex.GlobalUserState
import com.norlevik.R

import cybemex.norlevik.manager.NorleVikDataSourceManager
import cybemex.norlevik.view.NorleVikView
import cybemex.project.findActivity
import cybemex.project.common.hint.SafePopWindow
import cybemex.project.common.utils.setOnClickListenerWithProtector
import cybemex.project.common.utils.MessageUtils
import cybemex.project.common.utils.Utils

import unnamed.NorleVikPopupAction
import unnamed.ViewClickHandler
import unnamed.DialogKeyListener3
import unnamed.ActionClickListener3

class NorleVikOperatePopupWindow(private val context: Context) : SafePopWindow(context) {
    var chessView: NorleVikView? = null


    private lateinit var llRoomSetting: View
    private lateinit var llRoomFuncDesc: View
    private lateinit var llAuto: View
    private lateinit var llAutoText: TextView

    companion object {
        const val DEFAULT_MODE = 0
    }


    init {
        // Lets the popup extend past the screen edges instead of being clipped to them.
        isClippingEnabled = false
        contentView = View.inflate(context, R.layout.layout_flight_operate_popup, null)
        // Window and content must both take focus so the key listener set below receives key
        // events.
        this.isFocusable = true
        contentView.isFocusable = true
        contentView.isFocusableInTouchMode = true
        contentView.setOnKeyListener(DialogKeyListener3(this, 3))

        height = ScreenUtils.dip2px(160f)
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // A transparent background, so only the inflated layout is drawn.
        setBackgroundDrawable(ColorDrawable(0))
        llRoomSetting = contentView.findViewById(R.id.ll_room_setting)
        llRoomFuncDesc = contentView.findViewById(R.id.ll_room_func_desc)
        llAuto = contentView.findViewById(R.id.ll_room_auto)
        llAutoText = contentView.findViewById(R.id.tv_room_auto)
        contentView.setOnClickListener(ViewClickHandler(this, 6))

        llRoomSetting.setOnClickListenerWithProtector(NorleVikPopupAction(this, 0))

        llRoomFuncDesc.setOnClickListenerWithProtector(NorleVikPopupAction(this, 1))

    }

    /**
     * The entry shows only while play is in progress and the current user is seated. Its label is
     * flight_cancel_auto when isAuto is true, otherwise flight_auto.
     */
    fun bindAutoButton(isAuto: Boolean, listener: ActionClickListener3?) {
        if (NorleVikDataSourceManager.getInstance().isPlaying
            && NorleVikDataSourceManager.getInstance().isUpSeat(GlobalUserState.getGlobalState().getUserId())) {
            llAuto.visibility = View.VISIBLE
            if (isAuto) {
                llAutoText.text = MessageUtils.getString(R.string.flight_cancel_auto)
            } else {
                llAutoText.text = MessageUtils.getString(R.string.flight_auto)
            }
        } else {
            llAuto.visibility = View.GONE
        }

        // The listener is set even when the entry is hidden, and passing null clears it.
        llAuto.setOnClickListener(listener)
    }


    /**
     * Play in progress overrides the flag: playing with visible true still gives GONE, and only
     * when not playing does visible decide.
     */
    fun setRoomSettingVisible(visible: Boolean) {
        if (NorleVikDataSourceManager.getInstance().isPlaying) {
            llRoomSetting.visibility = View.GONE
        } else {
            if (visible) {
                llRoomSetting.visibility = View.VISIBLE
            } else {
                llRoomSetting.visibility = View.GONE
            }
        }
    }


    override fun pause() {
        // Reverses the true theme applied in showAtLocation.
        Utils.setWindowStatusBarTheme(findActivity(context), false)
    }

    override fun release() {

    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        // Focus is requested before showing, so key events reach the content view once the window
        // appears.
        contentView.requestFocus()
        Utils.setWindowStatusBarTheme(findActivity(context), true)
        super.showAtLocation(parent, gravity, x, y)
    }

    interface OnItemClickListener {
    }
}
