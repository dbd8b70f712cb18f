/*
 * Accepts the reply to a team room dismiss request and discards it; all three handlers are empty,
 * so no outcome reaches anyone.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;

class TeamRoomDismissCallback implements RequestTaskCallBack {

    public TeamRoomDismissCallback() {
    }

    @Override
    public final void onSuccess(String body) {
    }

    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
    }
}
