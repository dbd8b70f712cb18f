/*
 * Implements the request callback with empty methods, so the request's success, failure and error
 * are all ignored.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;

class NoopCallback53 implements RequestTaskCallBack {
    @Override
    public void onError(Exception ex) {
    }

    @Override
    public void onFailed(int code, String failed) {
    }

    @Override
    public void onSuccess(String res) {
    }

    public NoopCallback53() {
    }
}
