/*
 * Builds a JSON body with token and fid and sends it to /push/firebase/set through runNow rather
 * than submit. Nothing is returned to the caller; the response goes to
 * FirebaseTokenUploadCallback.
 */
package cybemex.project.common.manager;

import com.norvenex.transport.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the push token and fid to the server with the user's token. The response is handled by
 * FirebaseTokenUploadCallback.
 */
public final class FirebaseTokenUploader implements Runnable {
    public final String fcmToken;
    public final String fid;
    public final String userToken;

    public FirebaseTokenUploader(String token, String fid, String userToken) {
        this.fcmToken = token;
        this.fid = fid;
        this.userToken = userToken;
    }

    @Override
    public final void run() {
        JSONObject body = new JSONObject();
        try {
            body.put("token", fcmToken);
            body.put("fid", fid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = false;
        builder.path = "/push/firebase/set";
        builder.token = userToken;
        builder.body = body;
        builder.callback = new FirebaseTokenUploadCallback();
        builder.build().runNow();
    }
}
