/*
 * Callback that discards every outcome: error, failure and success each return without doing
 * anything, so the result is never observed.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;

class ApiManager$40 implements RequestTaskCallBack {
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
