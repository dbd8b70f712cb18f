/*
 * Callback that ignores every outcome; onError, onFailed and onSuccess all return at once, leaving
 * the request's result unused.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;

class ApiManager$41 implements RequestTaskCallBack {
    @Override
    public final void onError(Exception exception) {

    }

    @Override
    public final void onFailed(int code, String error) {

    }

    @Override
    public final void onSuccess(String result) {

    }
}
