/*
 * Holds no listener and only writes each outcome to the log under the ApiManager tag, so nothing
 * in the app reacts to the result of this request.
 */
package cybemex.project.common.manager;

import com.garteria.PLog;
import com.norvenex.transport.RequestTaskCallBack;

import unnamed.LogStringUtils;

    class KtvLocalSaveCallback
            implements RequestTaskCallBack {

        /**
         * There is no state to set up; every instance behaves the same.
         */
        public KtvLocalSaveCallback() {
        }

        @Override
        public final void onError(Exception exc) {
            PLog.logWarning("ApiManager", "onSuccess = " + exc.toString());
        }

        @Override
        public final void onFailed(int i, String str) {
            unnamed.ObfuscationFreeHelpers.logDebugMessage(i, "code = ", ", failed = ", str, "ApiManager");
        }

        @Override
        public final void onSuccess(String str) {
            LogStringUtils.debugLogConcat("onSuccess = ", str, "ApiManager");
        }
    }
