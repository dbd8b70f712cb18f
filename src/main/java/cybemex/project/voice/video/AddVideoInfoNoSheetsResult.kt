/*
 * Calls the wrapped Action with 1 each time run is called.
 */
package cybemex.project.voice.video

import com.mirezo.action.Action

class AddVideoInfoNoSheetsResult(private val result: Action<in Int>) {
    fun run(){
        result.func(1)
    }
}
