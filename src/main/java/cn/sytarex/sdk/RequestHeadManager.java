/*
 * Adds a common set of headers to each request before handing it to the inherited executor. Both
 * exec overloads first call decorateCommonRequestHead and then delegate to the superclass. The
 * token is held in a static field, so all instances send whichever value was set last. The client
 * id is read from the private "user" preferences, or seeded into them on first use.
 */
package cn.sytarex.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.sytarex.support.ConstInfo;

import java.io.File;

import org.apache.http.message.BasicHeader;

abstract class RequestHeadManager extends RequestExecutor {
    private static final String TAG = "RequestHeadManager";
    private static final String PREFS_NAME = "user";
    private static final String EMPTY_STRING = "";

    public static final String HEAD_X_TOKEN = "X-Api-Token";
    public static final String HEAD_CID = "cid";
    public static final String HEAD_LANGUAGE = "language";
    public static final String HEAD_PK = "pk";
    public static final String HEAD_TIMEZONE = "timezone";

    /**
     * Static, so a token set through one instance is sent by every instance. It starts empty, so
     * requests made before setToken carry an empty token header.
     */
    protected static String mApiToken = EMPTY_STRING;

    private Context context;
    private SharedPreferences preferences;

    public RequestHeadManager(Context context) {
        super(context);
        this.context = context;
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Stores the API token; an empty or null token is stored as an empty string.
     *
     * @param apiToken the token sent with every request
     */
    public synchronized void setToken(String apiToken) {
        if (TextUtils.isEmpty(apiToken)) {
            mApiToken = EMPTY_STRING;
        } else {
            mApiToken = apiToken;
        }
    }

    /**
     * Adds five headers: the token, the timezone, the numeric language code as text, the client id
     * and the package value. The getCID call may write to preferences the first time it runs.
     */
    protected void decorateCommonRequestHead(SytarexHttpRequest request) {
        request.addHeader(new BasicHeader(HEAD_X_TOKEN, mApiToken));
        request.addHeader(new BasicHeader(HEAD_TIMEZONE, DeviceUtils.getTimezone()));
        request.addHeader(new BasicHeader(HEAD_LANGUAGE, Integer.toString(DeviceUtils.getLanguage(getContext()))));
        request.addHeader(new BasicHeader(HEAD_CID, getCID()));
        request.addHeader(new BasicHeader(HEAD_PK, ConstInfo.getValue(getContext(), ConstInfo.ConstKey.APP_PACKAGE)));
    }

    @Override
    protected <T> T exec(SytarexHttpRequest request, Class<T> clazz) throws Exception {
        // Headers are added before delegating, so the superclass sends them with the request; the
        // file download overload below does the same.
        decorateCommonRequestHead(request);
        return super.exec(request, clazz);
    }

    @Override
    protected File exec(SytarexHttpRequest request, String fileFullPath) throws Exception {
        decorateCommonRequestHead(request);
        return super.exec(request, fileFullPath);
    }

    public String getToken() {
        return mApiToken;
    }

    public String getCID() {
        // The null default means a missing key and a stored empty value both fall into the seeding
        // branch.
        String value = preferences.getString("CID", null);
        if (TextUtils.isEmpty(value)) {
            value = ConstInfo.getValue(context, ConstInfo.ConstKey.DEVICE_ID);
            // commit writes synchronously, so later calls read the stored value instead of
            // querying the device id again. If the device id is itself empty, this branch runs
            // again on every call.
            preferences.edit().putString("CID", value).commit();
        }

        return value;
    }


}
