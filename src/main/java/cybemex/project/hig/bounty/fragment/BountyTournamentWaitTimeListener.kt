/*
 * Renders a countdown from CountDownTaskManager into the fragment's await text view. The remaining
 * whole seconds are formatted as minutes and seconds inside the string resource given as resId.
 * onStart and onTick run the same branching, so the first value and each later tick look alike.
 * onFinish and the Long tick leave the text unchanged.
 */
package cybemex.project.hig.bounty.fragment

import cybemex.project.common.utils.CountDownTaskManager
import cybemex.project.common.utils.MessageUtils
import unnamed.GeneralUtils
import unnamed.MessageFormatUtil

class BountyTournamentWaitTimeListener(fragment:BountyTournamentFragment,resId:Int) : CountDownTaskManager.CountDownTaskListener {

    private val fragment = fragment
    private val resId = resId

    override fun onFinish() {

    }

    override fun onStart(time: Int) {
        // time is split into minutes (time / 60) and leftover seconds (time % 60). Seconds above 9
        // use the ":" separator; otherwise ":0" pads a one-digit second.
        val seconds = time % 60
        if(seconds > 9){
            //秒（两位）
            val minuteSeconds = time / 60 // 分
            if(minuteSeconds > 0){
                if(minuteSeconds > 9){//分钟分两位
                    fragment.roomAwaitView?.text = MessageUtils.getString(resId,MessageFormatUtil.concatIntStringInt(minuteSeconds,seconds,":"))
                }else{//分钟分一位
                    fragment.roomAwaitView?.text = MessageUtils.getString(resId,MessageFormatUtil.formatIntPair(minuteSeconds,seconds,"0",":"))
                }
            }else{
                // With no whole minute, only the seconds go into the string; for example, time 45
                // passes "45".
                fragment.roomAwaitView?.text = MessageUtils.getString(resId,seconds.toString())
            }
        }else{
            //秒(一位)
            val minuteSeconds = time / 60
            if(minuteSeconds > 0){
                if(minuteSeconds > 9){//分钟分两位
                    fragment.roomAwaitView?.text = MessageUtils.getString(resId,MessageFormatUtil.concatIntStringInt(minuteSeconds,seconds,":0"))
                }else{//分钟分一位
                    fragment.roomAwaitView?.text = MessageUtils.getString(resId,MessageFormatUtil.formatIntPair(minuteSeconds,seconds,"0",":0"))
                }
            }else{
                // Under ten seconds with no minutes, the seconds go through
                // GeneralUtils.concatIntString with "0"; for example, time 7 passes 7 and "0".
                fragment.roomAwaitView?.text = MessageUtils.getString(resId,GeneralUtils.concatIntString(seconds,"0"))
            }
        }
    }

    override fun onTick(time: Int) {
        // This matches onStart. Time 125 gives 2 minutes and 5 seconds, so the text comes from
        // formatIntPair(2, 5, "0", ":0"). Time 725 gives 12 and 5, so it comes from
        // concatIntStringInt(12, 5, ":0").
        val seconds = time % 60
        if(seconds > 9){
            //秒（两位）
            val minuteSeconds = time / 60 // 分
            if(minuteSeconds > 0){
                if(minuteSeconds > 9){//分钟分两位
                    fragment.roomAwaitView?.text = MessageUtils.getString(resId,MessageFormatUtil.concatIntStringInt(minuteSeconds,seconds,":"))
                }else{//分钟分一位
                    fragment.roomAwaitView?.text = MessageUtils.getString(resId,MessageFormatUtil.formatIntPair(minuteSeconds,seconds,"0",":"))
                }
            }else{
                fragment.roomAwaitView?.text = MessageUtils.getString(resId,seconds.toString())
            }
        }else{
            //秒(一位)
            val minuteSeconds = time / 60
            if(minuteSeconds > 0){
                if(minuteSeconds > 9){//分钟分两位
                    fragment.roomAwaitView?.text = MessageUtils.getString(resId,MessageFormatUtil.concatIntStringInt(minuteSeconds,seconds,":0"))
                }else{//分钟分一位
                    fragment.roomAwaitView?.text = MessageUtils.getString(resId,MessageFormatUtil.formatIntPair(minuteSeconds,seconds,"0",":0"))
                }
            }else{
                fragment.roomAwaitView?.text = MessageUtils.getString(resId,GeneralUtils.concatIntString(seconds,"0"))
            }
        }
    }

    override fun onTick(time: Long) {
    }
}
