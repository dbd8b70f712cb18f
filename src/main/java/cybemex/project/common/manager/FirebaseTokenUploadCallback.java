/*
 * Gives a request a callback whose three methods have empty bodies. Success data, failure codes
 * and exceptions are all discarded, and nothing is reported anywhere.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;

/**
 * Callback whose result is ignored.
 */
class FirebaseTokenUploadCallback implements RequestTaskCallBack {

    public FirebaseTokenUploadCallback() {
    }

    @Override
    public final void onSuccess(String json) {
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
    }

    @Override
    public final void onError(Exception e) {
    }
}
