/*
 * Parses a room-creation response into CreateRoomBean for an optional ApiResult. The other
 * ApiResult goes to the LightRequestTaskCallBack constructor, which governs error and failure
 * handling because only onSuccess is overridden here.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.CreateRoomBean;
import cybemex.project.common.tool.GsonParser;

class CreateRoomCallback extends LightRequestTaskCallBack {
    final ApiResult callback;

    public CreateRoomCallback(ApiResult requestCallback, ApiResult apiResult) {
        super(requestCallback);
        this.callback = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        if (this.callback != null) {
            this.callback.onResult(null, GsonParser.parseObject(CreateRoomBean.class, result));
        }
    }
}
