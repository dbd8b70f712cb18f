/*
 * On success reads server_time from the JSON body, stores it as a string under the same key in the
 * MMKV store held by SP, and sets isReady on MainApplication.instance. Errors and failures first
 * run the inherited handlers, which get the ApiResult given to the constructor, and are then
 * logged; onSuccess does not call that ApiResult.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.garteria.logger.LogUtil;
import com.norvenex.transport.LightRequestTaskCallBack;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.action.ApiResult;

import cybemex.project.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

class NewEvocationCallback extends LightRequestTaskCallBack {
    public NewEvocationCallback(ApiResult apiResult) {
        super(apiResult);
    }

    @Override
    public final void onError(Exception e) {
        super.onError(e);
        PLog.d("ApiNewEvocation", "" + e);
    }

    @Override
    public final void onFailed(int i, String str) {
        super.onFailed(i, str);
        PLog.d("ApiNewEvocation", i + "-------" + str);
    }

    @Override
    public final void onSuccess(String str) {
        LogUtil.d("ApiManager", "ApiNewEvocation: " + str);
        try {
            // A missing key or bad JSON throws here, skipping both the save and the ready flag, so
            // isReady keeps its old value.
            String string = new JSONObject(str).getString("server_time");
            SP.getInstance().mmkv.putString("server_time", string).apply();
            MainApplication.instance.isReady = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
