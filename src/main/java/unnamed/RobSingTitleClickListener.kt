/*
 * Handles taps on the rob-sing title bar. Mode 0 opens the rules dialog. Any other mode opens the
 * settings dialog, filled in from robSingContext with the room password and the seat count. The
 * dialog's password callback is RobSingDialogCallback with mode 1.
 */
package unnamed

import android.text.TextUtils
import android.view.View
import com.R
import com.cybemex.room_robsing.dialog.RobSingRegulationDialog
import com.cybemex.room_robsing.dialog.RobSingSettingDialog
import com.cybemex.room_robsing.ui.RobSingTitleView

class RobSingTitleClickListener : View.OnClickListener {

    val view: RobSingTitleView;
    val mode: Int;

    constructor(view: RobSingTitleView, mode: Int) : super() {
        this.mode = mode;
        this.view = view;
    }


    override fun onClick(v: View?) {
        when (mode) {
            0 -> {
                RobSingRegulationDialog(view.binding.leftImage.context).show()
            }
            else -> {
                val titleView = view;
                kotlin.run {
                    // 设置
                    var roomPassword = titleView.robSingContext.getRoomPassword().value as String?;
                    var setting: RobSingSettingDialog = RobSingSettingDialog(titleView.binding.leftImage.context);
                    setting.setTitle(titleView.binding.rightImage.context.getString(R.string.setting));
                    // 设置房间 密码
                    if (!TextUtils.isEmpty(roomPassword)) {
                        // A password is only pre-filled when it is non-empty, so the !! cannot see
                        // null here.
                        setting.setLetEdit(roomPassword!!);
                    }
                    // 设置人数
                    try {
                        // The people count is the room's seat count, e.g. "8" for seats 0 to 7. If
                        // reading it fails, the error is printed and the dialog still opens.
                        setting.setPeople(titleView.robSingContext.getMaxSeatCount().toString());
                    } catch (e: Exception) {
                        e.printStackTrace();
                    }
                    // The callback is cast to a four-argument function type; the cast throws at
                    // runtime if RobSingDialogCallback does not have that type.
                    setting.setOnRoomPasswordClickedListener(RobSingDialogCallback(titleView, setting, 1) as (String, String, Boolean, String) -> Unit);
                    setting.show();
                }
            }
        }
    }
}
