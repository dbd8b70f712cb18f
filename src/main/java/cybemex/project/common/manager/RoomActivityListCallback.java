/*
 * Parses the room activity list response into ActivityNoticeBean.DataBean and hands it to an
 * optional ApiResult. Transport exceptions reach the consumer unchanged, and parse exceptions
 * reach it through the catch. Server failures are passed with their code and message to
 * deliverApiFailure.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.notice.entity.ActivityNoticeBean;

import unnamed.MessageFormatUtil;

class RoomActivityListCallback implements RequestTaskCallBack {
    final ApiResult apiResult;

    public RoomActivityListCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            // Parsing and the consumer call share this try, so an exception from either reaches
            // the consumer as an error with a null value.
            ActivityNoticeBean.DataBean dataBean = (ActivityNoticeBean.DataBean) GsonTurnToolKit.fromJsonOrFastjson(ActivityNoticeBean.DataBean.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, dataBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
        }
    }

    @Override
    public final void onError(Exception e) {
        if (this.apiResult != null) {
            this.apiResult.onResult(e, null);
        }
    }

    @Override
    public final void onFailed(int errorCode, String errorMsg) {
        if (this.apiResult != null) {
            MessageFormatUtil.deliverApiFailure(errorCode, errorMsg, this.apiResult, null);
        }
    }
}
