/*
 * Parses a response body into a SpiritCurrencyProductListBean and reports it to an optional
 * ApiResult: onResult(null, bean) on success, onResult(exception, null) when parsing throws.
 * Transport errors go through CommonHelper, and server failures go through MessageFormatUtil
 * together with their code.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.hig.battle.bean.SpiritCurrencyProductListBean;

import unnamed.CommonHelper;
import unnamed.MessageFormatUtil;

/**
 * 获取可兑换的灵石列表
 *
 */
class ApiManager$174 implements RequestTaskCallBack {
    final ApiResult apiResult;

    public ApiManager$174(ApiResult result) {
        this.apiResult = result;
    }

    @Override
    public final void onSuccess(String body) {
        // Any exception from parsing, or one thrown by the callback itself, lands in the catch
        // below, which reports it with a null value.
        try {
            SpiritCurrencyProductListBean result = GsonTurnToolKit.fromJsonOrFastjson(SpiritCurrencyProductListBean.class, body);
            if (apiResult != null) {
                apiResult.onResult(null, result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        CommonHelper.notifyNetworkException(e, apiResult, null);
    }

    @Override
    public final void onFailed(int errorCode, String errorMessage) {
        MessageFormatUtil.deliverApiFailure(errorCode, errorMessage, apiResult, null);
    }
}
