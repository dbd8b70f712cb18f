/*
 * Must be called from a coroutine; delay suspends without blocking the thread, and the same
 * callback gets the join's outcome.
 */
package cybemex.project.hig.sud.context

import kotlinx.coroutines.delay

import cybemex.project.common.engine.gme.GMEEnterCallback

//等待一秒后重新加入频道
suspend fun SudPracticeContextImpl.joinRtcAfterDelay(roomId:String, callback: GMEEnterCallback?){
    delay(1000L)
    joinRtcChannel(roomId,callback)
}
