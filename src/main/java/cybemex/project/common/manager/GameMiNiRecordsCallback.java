/*
 * Decodes a GameMiNiReecords reply for a RankDialogResultCallback kept as an ApiResult; server
 * failures go through the shared failure helper and transport errors reach the listener unchanged.
 */
package cybemex.project.common.manager;

import com.garteria.logger.LogUtil;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.voice.lobby.data.GameMiNiReecords;

import unnamed.MessageFormatUtil;
import unnamed.RankDialogResultCallback;

class GameMiNiRecordsCallback implements RequestTaskCallBack {

    final ApiResult callback;

    public GameMiNiRecordsCallback(RankDialogResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess(String res) {
        // The whole reply body is logged, not just its size.
        LogUtil.debug("ApiManager", ", RequestTask receive Response:" + res);
        GameMiNiReecords bean = GsonTurnToolKit.fromJsonOrFastjson(GameMiNiReecords.class, res);
        // This path requires a non-null listener, while onFailed and onError skip a null one.
        callback.onResult(null, bean);
    }

    @Override
    public void onFailed(int c, String f) {
        if (callback != null) {
            MessageFormatUtil.deliverApiFailure(c, f, callback, null);
        }
    }

    @Override
    public void onError(Exception e) {
        if (callback != null) {
            callback.onResult(e, null);
        }
    }

}
