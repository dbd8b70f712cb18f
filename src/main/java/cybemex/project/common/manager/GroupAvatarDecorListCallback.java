package cybemex.project.common.manager;

import com.norvenex.transport.LightRequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.effect.familydecor.FamilyDecorManiFest;
import cybemex.project.common.tool.GsonTurnToolKit;

/**
 * Relays the group avatar decor manifest to the callback as (error, FamilyDecorManiFest). A body that does not parse
 * reaches the callback as (exception, null).
 */
class GroupAvatarDecorListCallback extends LightRequestTaskCallBack {
    final ApiResult apiResult;

    public GroupAvatarDecorListCallback(ApiResult apiResult) {
        super(apiResult);
        this.apiResult = apiResult;
    }

    @Override
    public final void onSuccess(String result) {
        try {
            FamilyDecorManiFest bean = GsonTurnToolKit.fromJsonOrFastjson(FamilyDecorManiFest.class, result);
            if (this.apiResult != null) {
                this.apiResult.onResult(null, bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (this.apiResult != null) {
                this.apiResult.onResult(e, null);
            }
        }
    }
}
