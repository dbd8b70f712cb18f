/*
 * Parses the gift manifest with the shared Gson instance and hands it to an optional Action. Every
 * failure path, whether a parse error, a transport error or a server failure, calls the action
 * with null, so the receiver cannot tell the causes apart. Only a parse error is also reported
 * through an ExceptionReportRunnable.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.Action;

import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.Utils;

import unnamed.ExceptionReportRunnable;
import unnamed.ActionDispatcher2;

class GiftResListForceCallback implements RequestTaskCallBack {

    /**
     * Typed as Action; the ActionDispatcher2 given to the constructor is assigned to it, and null
     * is allowed.
     */
    final Action result;

    public GiftResListForceCallback(ActionDispatcher2 dispatcher) {
        result = dispatcher;
    }

    @Override
    public final void onSuccess(String body) {
        try {
            PLog.debug("Api", "Gifts onSuccess: json->length[" + body.length() + "]");
            GiftManifest giftManifest = GsonParser.getGson().fromJson(body, GiftManifest.class);
            if (result != null) {
                result.func(giftManifest);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (result != null) {
                result.func(null);
            }

            Utils.runSafely(new ExceptionReportRunnable(e, 2));
        }
    }

    @Override
    public final void onError(Exception e) {
        if (result != null) {
            result.func(null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        if (result != null) {
            result.func(null);
        }
    }
}
