/*
 * One click listener class shared by four controls of RobSingActionView, chosen by mode. Mode 0
 * focuses the mic button and asks for the soft keyboard, then opens a text input dialog and hides
 * the root layout. Mode 1 resets or opens the mic, and mode 2 opens a quick-message dialog
 * anchored on the sing button. Any other mode opens the gift screen, unless the user is a tourist.
 * Every branch reads the action view, its binding or its robSingContext.
 */
package unnamed

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.garteria.ToastToolKit
import com.garteria.transport.TransportHelper
import com.nornedex.GlobalUserState
import com.cybemex.room_robsing.R
import com.cybemex.room_robsing.RobSingSendGiftActivity
import com.cybemex.room_robsing.dialog.RobSingFastMessageDialog
import com.cybemex.room_robsing.dialog.RobSingInputMethodDialog
import com.cybemex.room_robsing.ui.RobSingActionView

class RobSingActionClickListener(val actionView: RobSingActionView,
                                 val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                val binding = actionView.binding
                val inputGroup = binding.micButton
                // Focus comes first because showSoftInput targets the view that currently has
                // focus.
                inputGroup.requestFocus();
                if (inputGroup.context != null) {
                    val inputManager = inputGroup.context
                            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputManager.showSoftInput(inputGroup, InputMethodManager.SHOW_FORCED);
                }
                val ctx = binding.rootLayout.context
                val dialog = RobSingInputMethodDialog(ctx)
                // Text sent from the input dialog goes back to the action view through
                // CallbackSwitch. The dismiss callback is attached after show().
                dialog.setOnInputMethodMessage((CallbackSwitch(13, actionView, dialog) as (String) -> Unit))
                dialog.show()
                dialog.setOnDismiss((SwitchFunction02(actionView, 4) as () -> Unit))
                // INVISIBLE, unlike GONE, keeps the root layout's space in the layout while the
                // input dialog is open.
                binding.rootLayout.visibility = View.INVISIBLE;
            }
            1 -> {
                // When voice is ready the mic button is reset. Otherwise the mic opens only for a
                // user who is on a seat, which also swaps the mic icon and pauses playback.
                if (actionView.robSingContext.isVoiceReady()) {
                    actionView.resetMicButton();
                } else {
                    if (actionView.robSingContext.selfIsUpSeat()) {
                        actionView.robSingContext.openMic();
                        actionView.binding.closeMicImage.setImageResource(R.drawable.ic_rob_sing_mp);
                        actionView.robSingContext.pausePlaying();
                    }
                }
            }
            2 -> {
                val remoteGroup = actionView.binding.singButton
                val ctx = remoteGroup.context
                val dialog = RobSingFastMessageDialog(ctx, remoteGroup)
                dialog.setOnRoomFastClickedListener((CallbackSwitch(12, actionView, dialog) as (String) -> Unit))
                dialog.show()
            }
            else -> {
                val state = GlobalUserState.getGlobalState()
                // Tourists get a toast instead of the gift screen.
                if (state.isTourist) {
                    ToastToolKit.showRes(com.R.string.gifts_preset_from_tourist)
                } else {
                    val ctx = actionView.binding.moreButton.context

                    val context = actionView.robSingContext
                    // The room context is put in TransportHelper under the gift activity's name
                    // before the activity starts.
                    TransportHelper.putTransportable("RobSingSendGiftActivity", context)
                    CommonHelper.startActivityFor(ctx, RobSingSendGiftActivity::class.java)
                }

            }
        }
    }
}
