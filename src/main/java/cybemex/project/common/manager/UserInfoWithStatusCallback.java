/*
 * Handles a user-info response and, when GlobalUserState.isSelf accepts the record's id, copies
 * its couple status into GlobalUserState before telling the listener. Any exception during success
 * handling is printed and delivered to the listener as the error with a null value.
 */
package cybemex.project.common.manager;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.GsonParser;

import unnamed.CommonHelper;

class UserInfoWithStatusCallback implements RequestTaskCallBack {

    final   ApiResult apiResult;

    public UserInfoWithStatusCallback(ApiResult apiResult) {
        this.apiResult = apiResult;
    }

    @Override
    public final void onError(Exception exception) {
        if (apiResult != null) {
            CommonHelper.notifyNetworkError(apiResult, null);
        }
    }

    @Override
    public final void onFailed(int code, String error) {
        if (apiResult != null) {
            CommonHelper.postException(error, apiResult, null);
        }
    }

    @Override
    public final void onSuccess(String result) {
        try {
            UserInfoResult infoResult = GsonParser.getGson().fromJson(result, UserInfoResult.class);
            GlobalUserState globalUserState = GlobalUserState.INSTANCE;
            // An empty body parses to null, so reading id throws; the catch then sends that
            // exception to the listener instead of a result.
            if (globalUserState.isSelf(infoResult.id)) {
                // Updated before onResult so the listener already sees the new global state.
                globalUserState.setHasCouple(infoResult.hasCouple());
            }
            if (apiResult != null) {
                apiResult.onResult(null, infoResult);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (apiResult != null) {
                apiResult.onResult(e, null);
            }
        }
    }
}
