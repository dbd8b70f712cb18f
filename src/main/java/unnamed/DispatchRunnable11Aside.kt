package unnamed

import android.os.Handler
import com.qiniu.android.http.ResponseInfo
import cybemex.project.chat.bean.ConversationMsgWrapper
import cybemex.project.common.bridge.channel.NativeJSModule
import cybemex.project.common.model.UpLoadTokenResult
import cybemex.project.common.tool.WrapImagePicker
import org.json.JSONObject

/**
 * Selector 2, selector 7 and the fallback of DispatchRunnable11, moved aside unchanged: no caller
 * constructs these selectors (callers pass 3-6), and they call members of NativeJSModule (2) and
 * WrapImagePicker (7, the fallback) that exist nowhere in the program.
 */
object DispatchRunnable11Aside {
    fun case2(selector: Int, first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?) {
        when (selector) {
            2 -> NativeJSModule.runJsCallback(
                    first as NativeJSModule,
                    second as String,
                    third as String,
                    fourth as String,
                    fifth as String,
                    sixth as String
            )
        }
    }

    fun cases7andElse(selector: Int, first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, sixth: Any?) {
        when (selector) {
            // second may be null, and the picker itself is passed last.
            7 -> WrapImagePicker.startQiniuUpload(
                    sixth as Handler,
                    second as Exception?,
                    third as String,
                    fourth as String,
                    fifth as UpLoadTokenResult, first as WrapImagePicker
            )
            else -> WrapImagePicker.handleMessageUploadComplete(
                    first as WrapImagePicker,
                    second as String,
                    third as ResponseInfo,
                    fourth as JSONObject?,
                    fifth as ConversationMsgWrapper,
                    sixth as String
            )
        }
    }
}
