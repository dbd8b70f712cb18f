/*
 * Adapts a card price request callback to an ApiResult listener. The response string is parsed
 * into CardPriceResult with Gson and delivered as (null, result), and a parse exception as (e,
 * null). Transport errors and server failures are routed through CommonHelper, and with a null
 * listener nothing is delivered.
 */
package cybemex.werewolf;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.CardPriceResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.CallbackDispatcher9;
import unnamed.CommonHelper;

class CardPriceResultCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    /**
     * The dispatcher is kept as a plain ApiResult listener; a null one is allowed and silences
     * every outcome.
     */
    public CardPriceResultCallback(CallbackDispatcher9 apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String response) {
        CardPriceResult result;
        try {
            result = GsonParser.getGson().fromJson(response, CardPriceResult.class);
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
            return;
        }
        if (apiResult != null) {
            apiResult.onResult(null, result);
        }
    }

    @Override
    public final void onError(Exception error) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public final void onFailed(int code, String message) {
        if (apiResult != null) {
            CommonHelper.postException(message, apiResult, null);
        }
    }
}
