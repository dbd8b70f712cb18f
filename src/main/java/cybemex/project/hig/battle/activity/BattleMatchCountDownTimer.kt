/*
 * Counts down a match phase in one-second ticks. The start countdown writes the seconds to
 * timeView and shows an about-to-start label at the end. The end countdown writes to timeEndView
 * with a player or observer label and calls exitToLobby when it runs out.
 */
package cybemex.project.hig.battle.activity

import android.os.CountDownTimer
import com.R

/**
 * 匹配房倒计时，每秒更新文本
 */
class BattleMatchCountDownTimer(
    private val isStartCountdown: Boolean,
    private val activity: BattleMatchActivity,
    millisInFuture: Long
) : CountDownTimer(millisInFuture, 1000) {

    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the fraction, so 4500 ms left shows 4.
        val seconds = (millisUntilFinished / 1000).toInt()
        if (isStartCountdown) {
            activity.timeView?.setText("$seconds${activity.getString(R.string.battle_match_countdown_start)}")
        } else {
             if(activity.roomContext?.isBattlePlayer() == true){
                activity.timeEndView?.setText("${activity.getString(R.string.battle_match_countdown_end)}${seconds} s")
             }else{
                 activity.timeEndView?.setText("${activity.getString(R.string.str_room_operate_exit_text)}${seconds} s")
            }
        }
    }

    override fun onFinish() {
        if (isStartCountdown) {
            activity.timeView?.setText(activity.getString(R.string.battle_match_about_to_start))
        } else {
            //退出房间
            activity.exitToLobby()
        }
    }
}
