package unnamed;

import Suddo.Sudint_2;
import android.text.TextUtils;
import b.Sudif_2;
import b.Sudint$Suddo;
import g0.Suddo_2;
import tech.sud.gip.core.SudInitSDKParamModel;
import tech.sud.gip.core.network.detection.SudNetworkDetectionParamModel;
import x.Sudfor$Suddo;
import x.Sudfor_2;

/**
 * Kinds 0 and 1 of ShareTask2, moved aside with the constructor that fixes kind 0: no caller
 * constructs these kinds (callers construct 2, 3 and 4), and they read the Sud SDK's shrunk
 * internals (x, g0, b, h0 and Suddo packages) that exist nowhere in the program.
 */
final class ShareTask2Aside {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Always builds a kind 0 task. Note that taskInfo goes to fifth and subGroupId to fourth.
     */
    public ShareTask2Aside(Sudfor_2 first, Suddo_2 second, String groupId, Sudfor$Suddo taskInfo, String subGroupId) {
        this.kind = 0;
        this.first = first;
        this.second = second;
        this.third = groupId;
        this.fifth = taskInfo;
        this.fourth = subGroupId;
    }

    public final void cases() {
        switch (this.kind) {
            case 0:
                // Kind 0 comes from the five-argument constructor below, which stores taskInfo in
                // fifth and the sub-group id in fourth.
                Sudfor_2 fqsHolder = (Sudfor_2) first;
                Suddo_2 fqsResult = (Suddo_2) second;
                String groupId = (String) third;
                Sudfor$Suddo taskInfo = (Sudfor$Suddo) fifth;
                Sudfor_2 taskOwner = taskInfo.i;
                // fourth is written before the result check, so it is stored on failure as well.
                fqsHolder.c = (String) fourth;
                // A non-empty groupId counts as success. Null or empty groupId takes the failure
                // path.
                if (!TextUtils.isEmpty(groupId)) {
                    fqsHolder.b = groupId;
                    taskInfo.a();
                } else {
                    // The failure message carries ret_code and, when present, fqsResult.b,
                    // appended after the fixed text.
                    StringBuilder sb = new StringBuilder(Sudint_2.a("getFQSInfo fail appId=").append(h0.Sudfor_2.g).toString());
                    sb.append(Sudint_2.a(" isTestEnv=").append(h0.Sudfor_2.c).toString());
                    sb.append(" ");
                    sb.append(" ret_code=" + fqsResult.a);
                    sb.append(" null == getSDKTokenUrl || getSDKTokenUrl.isEmpty(), Please contact SUD, Open production environment service");
                    if (fqsResult.b != null) {
                        sb.append(fqsResult.b);
                    }
                    int retCode = fqsResult.a;
                    String errorMessage = sb.toString();
                    // 未超过重试次数时重新请求，否则回调失败
                    if (taskInfo.f <= 0 || taskInfo.g >= taskInfo.f) {
                        // A non-positive f reports failure without any retry. For example, with f
                        // = 3, a failure at g = 2 retries with g = 3, and the next failure
                        // reports.
                        taskOwner.f(retCode, errorMessage);
                    } else {
                        taskOwner.h(taskInfo.a, taskInfo.b, taskInfo.c, taskInfo.d, taskInfo.g + 1, taskInfo.f, taskInfo.h, taskInfo.e);
                    }
                }
                // Cleared on both the success and the failure path.
                fqsHolder.l = null;
                return;
            case 1:
                b.Sudint_2 detection = (b.Sudint_2) first;
                Sudif_2 firstHandler = (Sudif_2) second;
                b.Sudfor_2 firstCallback = (b.Sudfor_2) third;
                Sudif_2 secondHandler = (Sudif_2) fourth;
                b.Sudfor_2 secondCallback = (b.Sudfor_2) fifth;
                SudInitSDKParamModel sudInitSDKParamModel = new SudInitSDKParamModel();
                // When detection.a is null, the init model is passed on with its default fields.
                SudNetworkDetectionParamModel sudNetworkDetectionParamModel = detection.a;
                if (sudNetworkDetectionParamModel != null) {
                    sudInitSDKParamModel.context = sudNetworkDetectionParamModel.context;
                    sudInitSDKParamModel.appId = sudNetworkDetectionParamModel.appId;
                    sudInitSDKParamModel.appKey = sudNetworkDetectionParamModel.appKey;
                    sudInitSDKParamModel.isTestEnv = sudNetworkDetectionParamModel.isTestEnv;
                    sudInitSDKParamModel.userId = sudNetworkDetectionParamModel.userId;
                }
                // Both handler and callback pairs go into the wrapper, and the two callbacks are
                // also passed directly.
                h0.Sudfor_2.c(sudInitSDKParamModel, new Sudint$Suddo(detection, firstHandler, firstCallback, secondHandler, secondCallback), firstCallback, secondCallback);
                return;
        }
    }
}
