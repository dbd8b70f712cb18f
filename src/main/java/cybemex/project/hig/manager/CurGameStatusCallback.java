/*
 * Parses a reply into CurGameStatusBean and passes it to apiResult with a null error; an exception
 * goes to apiResult instead, while a failed request only shows a toast.
 */
package cybemex.project.hig.manager;

import com.garteria.ToastToolKit;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.model.CurGameStatusBean;

class CurGameStatusCallback implements RequestTaskCallBack {

    /**
     * Must be assigned before the request completes, since onSuccess and onError call it with no
     * null check.
     */
    ApiResult apiResult;

    @Override
    public void onSuccess(String s) {
        CurGameStatusBean curGameStatusBean = GsonTurnToolKit.fromJsonOrFastjson(CurGameStatusBean.class, s);
        apiResult.onResult(null, curGameStatusBean);
    }

    @Override
    public void onFailed(int i, String s) {
        ToastToolKit.showSafe(s);
    }

    @Override
    public void onError(Exception e) {
        apiResult.onResult(e, null);
    }
}
