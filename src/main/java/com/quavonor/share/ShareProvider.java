/*
 * Wraps the Umeng UMShareAPI obtained for a context and logs share status. The constructor fetches
 * the API with UMShareAPI.get and keeps it in shareApi. logOnActivityResult passes activity
 * results through to the SDK, catching any exception and logging it at debug level so it does not
 * reach the calling activity. logStatus is static and takes a provider as its first argument; it
 * logs the status wrapped in square brackets as a warning.
 */
package com.quavonor.share;

import android.content.Context;
import android.content.Intent;

import com.garteria.PLog;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;

import cybemex.project.common.utils.SafeHandler;

import unnamed.MultiCallbackRouter;

public class ShareProvider {


    private static final String TAG = "ShareProvider";
    public final UMShareAPI shareApi;

    public ShareProvider(Context context) {
        HashMap<String, MultiCallbackRouter> handlerRepository = new HashMap<>();
        handlerRepository.put("share_from_game", new MultiCallbackRouter(20));
        handlerRepository.put("share_from_voice", new MultiCallbackRouter(20));
        handlerRepository.put("share_from_mini_game", new MultiCallbackRouter(20));
        handlerRepository.put("share_from_setting", new MultiCallbackRouter(20));
        handlerRepository.put("share_from_js", new MultiCallbackRouter(20));
        handlerRepository.put("share_from_custom", new MultiCallbackRouter(20));
        handlerRepository.put("share_from_spy", new MultiCallbackRouter(20));
        handlerRepository.put("share_from_lobby", new MultiCallbackRouter(20));
        handlerRepository.put("share_from_private", new MultiCallbackRouter(20));
        handlerRepository.put("share_red_packet", new MultiCallbackRouter(20));


        // Fetched once per provider; logOnActivityResult is the only method here that uses it.
        shareApi = UMShareAPI.get(context);
        new SafeHandler();

    }

    public static void logStatus(ShareProvider provider, String status) {
        // For example, the status "onCancel" is logged as "[onCancel]" under the ShareProvider
        // tag.
        PLog.logWarning(TAG, "[" + status + "]");
    }

    public void logOnActivityResult(int i, int i1, Intent data) {
        // Catches Exception but not Error, so an Error thrown by the SDK still propagates.
        try {
            shareApi.onActivityResult(i, i1, data);
        } catch (Exception e) {
            PLog.debug(TAG, "error: " + e);
        }
    }


}
