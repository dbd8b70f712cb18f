/*
 * Handles the response to blocking a user. Failures go to CommonHelper with the exception or the
 * error text; success reports a localized confirmation, posts a BlackWarningEvent for the user on
 * EventBus and, when asked, records the user in the app-wide black list manager.
 */
package cybemex.project.common.manager;

import com.R;
import com.norvenex.transport.RequestTaskCallBack;
import com.mirezo.action.ApiResult;

import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.optimize.AppLifecycleDataStore;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonHelper;

class BlockUserCallback implements RequestTaskCallBack {

    /**
     * Must be non-null for success, which calls it without a check.
     */
    final   ApiResult    result;
    final   String       userId;
    final   boolean      isAppLifecycleDataStore;

    public BlockUserCallback(ApiResult result, String userId, boolean isAppLifecycleDataStore) {
        this.result = result;
        this.userId = userId;
        this.isAppLifecycleDataStore = isAppLifecycleDataStore;
    }

    @Override
    public final void onError(Exception exception) {
        CommonHelper.notifyNetworkException(exception, result, null);
    }

    @Override
    public final void onFailed(int code, String error) {
        CommonHelper.postException(error, result, null);
    }

    @Override
    public final void onSuccess(String result) {
        this.result.onResult(null, MessageUtils.getString(R.string.add_into_black_list_success));
        EventBus.getDefault().post(new ActivityEvent.BlackWarningEvent(userId));
        // The flag chosen at construction decides whether the local AppLifecycleDataStore list is
        // updated too; the event is posted either way.
        if (isAppLifecycleDataStore) {
            BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
            blackListManager.addToBlackList(userId);
        }
    }
}
