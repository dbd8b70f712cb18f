/*
 * Parses a success response into DisConnectInfoResult and runs the stored Action with it. Errors
 * and server failures are ignored, and a parse exception is only printed, so the action fires only
 * when parsing succeeds and the caller gets no signal otherwise.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.Action;

import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.MainActivityEventAction;

class DisconnectInfoCallback implements RequestTaskCallBack {
    final Action action;

    /**
     * The constructor accepts only a MainActivityEventAction but stores it as the wider Action
     * type.
     */
    public DisconnectInfoCallback(MainActivityEventAction action) {
        this.action = action;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            DisConnectInfoResult disConnectInfoResult = GsonParser.getGson().fromJson(result, DisConnectInfoResult.class);
            if (this.action != null) {
                this.action.func(disConnectInfoResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(Exception e) {
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
    }
}
