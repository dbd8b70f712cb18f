package cybemex.project.common.decoration

import com.norvenex.transport.RequestTaskCallBack

/**
 * Runs onDone once the seat-decoration update request succeeds; a failed request changes nothing.
 */
class SetVoiceGuestDecorCallback(private val onDone: () -> Unit) : RequestTaskCallBack {

    override fun onError(e: java.lang.Exception?) {
    }

    override fun onFailed(code: Int, failed: String) {
    }

    override fun onSuccess(response: String) {
        onDone()
    }
}
