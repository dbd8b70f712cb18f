/*
 * Handles clicks in the war room by kind: 0 exits the room, 1 mutes voice, 2 unmutes it, 3 posts a
 * null watch, and any other kind opens the input method dialog. Kinds 1 and 2 each swap the mic
 * icon and install a new listener of the other kind on the mic view, so successive clicks
 * alternate between muting and unmuting.
 */
package unnamed

import android.view.View
import cn.sytarex.support.ReportRobot
import com.R
import cybemex.project.common.utils.MessageUtils
import cybemex.project.hig.championships.ToastLongUtil
import cybemex.project.hig.championships.fragment.WarRoomFragment
import cybemex.project.hig.sud.dialog.ChampionshipsInputMethodDialog

class WarRoomClickListener(val fragment: WarRoomFragment,
                           val kind:Int):View.OnClickListener{

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.exitRoom();
            }
            1 -> {
                ReportRobot.robot.reportSilenceShow();
                // A null roomContext skips the voice call, but the icon, listener and toast still
                // change.
                fragment.roomContext?.closeVoice();
                fragment.micImageView!!.setImageResource(R.drawable.ic_voice_sel);
                fragment.micImageView!!.setOnClickListener(WarRoomClickListener(fragment,2));
                ToastLongUtil.showLongToast(fragment.context, MessageUtils.getString(R.string.str_silence_ing));
            }
            2 -> {
                fragment.roomContext?.enableVoice();
                fragment.micImageView!!.setImageResource(R.drawable.ic_voice_nor);
                fragment.micImageView!!.setOnClickListener(WarRoomClickListener(fragment,1));
                ToastLongUtil.showLongToast(fragment.context, MessageUtils.getString(R.string.str_silence_closed));
            }
            3 -> {
                fragment.roomContext?.postWatch(null);
            }
            else -> {
                // The dialog and its message handler are set up once and then reused. With a null
                // fragment context no dialog is made, and the next click tries again.
                if (fragment.inputMethodDialog == null) {
                    fragment.inputMethodDialog = fragment.context?.let { ChampionshipsInputMethodDialog(it, false) };
                    fragment.inputMethodDialog?.setOnInputMethodMessage((CallbackDispatcher4(fragment,1) as (String) -> Unit));
                }
                fragment.inputMethodDialog?.show();
            }
        }
    }
}
