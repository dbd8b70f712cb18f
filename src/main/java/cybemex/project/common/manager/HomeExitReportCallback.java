/*
 * Callback for a request whose outcome is ignored: its error, failure and success handlers are all
 * empty.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;

class HomeExitReportCallback implements RequestTaskCallBack {
    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onFailed(int i, String str) {
    }

    @Override
    public final void onSuccess(String str) {
    }

    public HomeExitReportCallback() {
    }
}
