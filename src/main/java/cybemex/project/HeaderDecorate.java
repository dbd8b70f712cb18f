/*
 * Stamps the same client identity onto outgoing requests in five shapes: a flat String map, an
 * Android Bundle, a header map of value lists, URL query parameters and an OkHttp Request.Builder.
 * Every method reads live global state at call time, such as the user token, language tag,
 * timezone offset, signing hash, ProjectConfig.channel, device ids, emulator check, screen size
 * and location. The only instance state is tmpChatId, which setRequestTag writes and only
 * decorateHeaders reads, so the tag must be set before that call. Most methods catch and print
 * failures and hand back the container as far as it was filled.
 */
package cybemex.project;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.sytarex.service.SytarexApplication;
import cn.sytarex.support.ConstInfo;

import com.garteria.ApkToolKit;
import com.garteria.DeviceToolKit;
import com.garteria.Environment;
import com.garteria.TimeZoneToolKit;
import com.garteria.emulator.EmulatorCheckUtil;
import com.garteria.location.GlobalLocation;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.norvenex.transport.IHeaderDecorate;
import com.norvenex.transport.RequestTaskUtils;
import com.norvenex.transport.TransportConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import cybemex.project.common.utils.ReportUtils;

import unnamed.TextBuildUtils;

public class HeaderDecorate implements IHeaderDecorate {

    /**
     * Keeps the last value given to setRequestTag. Nothing here clears it, so one tag goes into
     * every later decorateHeaders result until it is replaced with another value, null or an empty
     * string.
     */
    public String tmpChatId;

    /**
     * Fills the caller's map in place and returns that same map. Here app carries
     * TransportConfig.baseUrl, and the token goes in as x-access-token. If a call in the outer
     * block throws, the keys put before it stay, and the later ones, including everything in the
     * inner block, are skipped.
     */
    @Override
    public final Map decorateParams(HashMap params) {
        try {
            params.put("x-access-token", GlobalUserState.getGlobalState().getToken());
            params.put("lg", ApkToolKit.getLanguageTag());
            // The v and sv literals recur in the other methods of this class, so a change to one
            // must be repeated in all of them.
            params.put("v", Integer.toString(202612010));
            params.put("sv", "294");
            params.put("tz", TimeZoneToolKit.getTimezoneOffset());
            params.put("pt", "android");
            params.put("sign", ApkToolKit.getSignatureSha());
            params.put("app", TransportConfig.baseUrl);
            params.put("channel", ProjectConfig.channel);
            params.put("dvt", Build.MODEL);
            params.put("em", EmulatorCheckUtil.checkEmulator(Environment.app));
            // TextUtils.equals tolerates null, so an unset channel just leaves use_channel out;
            // the same test guards use_channel in the other methods.
            if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
                params.put("use_channel", "huawei");
            }
            params.put("distinctid", ReportUtils.INSTANCE.getDistinctId());
            params.put("ssdeviceid", ReportUtils.INSTANCE.getDeviceId());
            // The inner try guards the device id, location and screen reads. A failure there keeps
            // every key put above it, and only the keys after the failing call are lost.
            try {
                String deviceId = ConstInfo.getDeviceId(SytarexApplication.getInstance());
                params.put("did", deviceId);
                // pid is put here before the emptiness test, so an empty or null device id still
                // leaves the key in the map.
                params.put("pid", DeviceToolKit.getDeviceId());
                if (!TextUtils.isEmpty(DeviceToolKit.getDeviceId())) {
                    params.put("pid", DeviceToolKit.getDeviceId());
                }
                // Location needs both coordinates non-empty, so a fix with only one known sends
                // neither; latitude goes under the key lag.
                if (!TextUtils.isEmpty(GlobalLocation.INSTANCE.getLatitude()) && !TextUtils.isEmpty(GlobalLocation.INSTANCE.getLongitude())) {
                    params.put("lng", GlobalLocation.INSTANCE.getLongitude());
                    params.put("lag", GlobalLocation.INSTANCE.getLatitude());
                }
                // Screen sizes are sent as decimal strings, so a height of 2400 becomes "2400".
                params.put("h", Integer.toString(ScreenUtils.screenHeight));
                params.put("w", Integer.toString(ScreenUtils.screenWidth));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Unlike the map methods, this one has no outer try, so an exception from the device id,
     * emulator or location reads reaches the caller; only the screen size reads are guarded. It
     * sends build data (version name, production flag, shiplyResID, sdk_version, host, chatSystem)
     * in place of the token and timezone. It writes into the given Bundle and returns it.
     */
    @Override
    public final Bundle decorateBundle(Bundle params) {
        params.putString("did", ConstInfo.getDeviceId(SytarexApplication.getInstance()));
        // device joins brand and model with one space, so brand A with model B gives "A B".
        params.putString("device", Build.BRAND + " " + Build.MODEL);
        params.putString("sv", "294");
        params.putString("version", "9.19.1201");
        params.putBoolean("isProduction", ProjectConfig.production);
        params.putDouble("perfSampleRate", 0);
        params.putString("shiplyResID", ProjectConfig.shiplyResId);
        // pid is added only when non-empty, so a missing device id leaves no key at all.
        if (!TextUtils.isEmpty(DeviceToolKit.getDeviceId())) {
            params.putString("pid", DeviceToolKit.getDeviceId());
        }
        params.putString("host", Constant.getRequestUrl());
        // SDK_INT becomes a decimal string, so level 33 is sent as "33".
        params.putString("sdk_version", String.valueOf(Build.VERSION.SDK_INT));
        params.putString("em", EmulatorCheckUtil.checkEmulator(Environment.app));
        try {
            params.putString("w", Integer.toString(ScreenUtils.screenWidth));
            params.putString("h", Integer.toString(ScreenUtils.screenHeight));
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.putString("dvt", Build.MODEL);
        if (!TextUtils.isEmpty(GlobalLocation.INSTANCE.getLatitude()) && !TextUtils.isEmpty(GlobalLocation.INSTANCE.getLongitude())) {
            params.putString("lng", GlobalLocation.INSTANCE.getLongitude());
            params.putString("lag", GlobalLocation.INSTANCE.getLatitude());
        }
        params.putString("chatSystem", "new");
        params.putString("channel", ProjectConfig.channel);
        params.putString("distinctid", ReportUtils.INSTANCE.getDistinctId());
        params.putString("ssdeviceid", ReportUtils.INSTANCE.getDeviceId());
        return params;
    }

    /**
     * Each value is wrapped with Arrays.asList into a one-element fixed-size list, so callers can
     * replace an entry but cannot add to its list; put replaces any list already held under that
     * name. This method adds osver, share_version and tmp-chat-id. It sends app as
     * RequestTaskUtils.appName rather than the base URL that decorateParams uses.
     */
    @Override
    public final Map decorateHeaders(Map headers) {
        try {
            headers.put("x-access-token", Arrays.asList(GlobalUserState.getGlobalState().getToken()));
            headers.put("lg", Arrays.asList(ApkToolKit.getLanguageTag()));
            headers.put("v", Arrays.asList(Integer.toString(202612010)));
            headers.put("sv", Arrays.asList("294"));
            headers.put("tz", Arrays.asList(TimeZoneToolKit.getTimezoneOffset()));
            headers.put("pt", Arrays.asList("android"));
            headers.put("sign", Arrays.asList(ApkToolKit.getSignatureSha()));
            headers.put("app", Arrays.asList(RequestTaskUtils.appName));
            headers.put("channel", Arrays.asList(ProjectConfig.channel));
            headers.put("em", Arrays.asList(EmulatorCheckUtil.checkEmulator(Environment.app)));
            headers.put("dvt", Arrays.asList(Build.MODEL));
            headers.put("osver", Arrays.asList(Build.VERSION.RELEASE));
            try {
                headers.put("did", Arrays.asList(ConstInfo.getDeviceId(SytarexApplication.getInstance())));
                if (!TextUtils.isEmpty(DeviceToolKit.getDeviceId())) {
                    headers.put("pid", Arrays.asList(DeviceToolKit.getDeviceId()));
                }
                if (!TextUtils.isEmpty(GlobalLocation.INSTANCE.getLatitude()) && !TextUtils.isEmpty(GlobalLocation.INSTANCE.getLongitude())) {
                    headers.put("lng", Arrays.asList(GlobalLocation.INSTANCE.getLongitude()));
                    headers.put("lag", Arrays.asList(GlobalLocation.INSTANCE.getLatitude()));
                }
                headers.put("h", Arrays.asList(Integer.toString(ScreenUtils.screenHeight)));
                headers.put("w", Arrays.asList(Integer.toString(ScreenUtils.screenWidth)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // null and empty tags both leave tmp-chat-id out.
            if (!TextUtils.isEmpty(tmpChatId)) {
                headers.put("tmp-chat-id", Arrays.asList(tmpChatId));
            }
            headers.put("share_version", Arrays.asList("3"));
            if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
                headers.put("use_channel", Arrays.asList("huawei"));
            }
            headers.put("distinctid", Arrays.asList(ReportUtils.INSTANCE.getDistinctId()));
            headers.put("ssdeviceid", Arrays.asList(ReportUtils.INSTANCE.getDeviceId()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    /**
     * Only decorateHeaders uses the stored tag; the other methods ignore it.
     */
    @Override
    public final void setRequestTag(String tag) {
        this.tmpChatId = tag;
    }

    /**
     * Builds a suffix of query parameters and appends it to the url as given. access_token is
     * added only when the url doesn't already contain that text. It opens with ? when the url has
     * no ? yet and with & otherwise, and every later parameter opens with &. So "/p" becomes
     * "/p?access_token=…&lg=…", while "/p?a=1" gains "&access_token=…&lg=…". Text values go
     * through Uri.encode; the numbers, uid and user_id are appended raw.
     */
    @Override
    public final String decorateUrl(String url) {
        StringBuilder params = new StringBuilder();
        try {
            if (!url.contains("access_token")) {
                if (url.contains("?")) {
                    params.append("&access_token=" + Uri.encode(GlobalUserState.getGlobalState().getToken()));
                } else {
                    params.append("?access_token=" + Uri.encode(GlobalUserState.getGlobalState().getToken()));
                }
            }
            params.append("&lg=" + Uri.encode(ApkToolKit.getLanguageTag()));
            params.append("&v=" + Integer.toString(202612010));
            params.append("&sv=294");
            params.append("&tz=" + Uri.encode(TimeZoneToolKit.getTimezoneOffset()));
            params.append("&pt=android");
            params.append("&dvt=" + Uri.encode(Build.MODEL));
            params.append("&sign=" + Uri.encode(ApkToolKit.getSignatureSha()));
            params.append("&app=".concat(Uri.encode(TransportConfig.baseUrl)));
            params.append("&channel=".concat(Uri.encode(ProjectConfig.channel)));
            params.append("&em=".concat(Uri.encode(EmulatorCheckUtil.checkEmulator(Environment.app))));
            params.append("&h=" + Integer.toString(ScreenUtils.screenHeight));
            params.append("&w=" + Integer.toString(ScreenUtils.screenWidth));
            // uid and user_id are added only when the url lacks them, so a caller can supply its
            // own; the tests match the text anywhere in the url.
            if (!url.contains("uid=")) {
                params.append("&uid=" + GlobalUserState.getGlobalState().getUserUid());
            }
            if (!url.contains("user_id=")) {
                params.append("&user_id=" + GlobalUserState.getGlobalState().getUserId());
            }
            try {
                String deviceId = ConstInfo.getDeviceId(SytarexApplication.getInstance());
                params.append("&did=" + Uri.encode(deviceId));
                params.append("&pid=" + Uri.encode(DeviceToolKit.getDeviceId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // _t is the current time in milliseconds, so urls built in different milliseconds
            // differ.
            params.append("&_t=" + System.currentTimeMillis());
            params.append("&minigame_version=" + 2);
            if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
                params.append("&use_channel=" + "huawei");
            }
            // theme follows the profile light flag: true gives theme=light, false gives
            // theme=dark.
            if(GlobalUserState.getGlobalState().getProfileLight()) {
                params.append("&theme=light");
            } else {
                params.append("&theme=dark");
            }
        } catch (Exception e) {
            // Whatever reached params before an exception is still appended below, so the url may
            // carry only the leading part of the list.
            e.printStackTrace();
        }
        return TextBuildUtils.newBuilder(url).append(params.toString()).toString();
    }

    /**
     * addHeader appends rather than replaces, so running this twice on one builder, or on one that
     * already holds these names, gives repeated headers. OkHttp rejects a null value, so a null
     * reading such as a missing timezone offset throws into the outer catch, and the headers after
     * it are left off. The token and app header are not set here; decorateRequestWithHeaders adds
     * them.
     */
    @Override
    public final Request.Builder decorateRequest(Request.Builder builder) {
        try {
            builder.addHeader("lg", ApkToolKit.getLanguageTag());
            builder.addHeader("v", Integer.toString(202612010));
            builder.addHeader("sv", "294");
            builder.addHeader("tz", TimeZoneToolKit.getTimezoneOffset());
            builder.addHeader("pt", "android");
            builder.addHeader("sign", ApkToolKit.getSignatureSha());
            builder.addHeader("channel", ProjectConfig.channel);
            builder.addHeader("em", EmulatorCheckUtil.checkEmulator(Environment.app));
            builder.addHeader("dvt", Build.MODEL);
            try {
                String deviceId = ConstInfo.getDeviceId(SytarexApplication.getInstance());
                builder.addHeader("did", deviceId);
                if (!TextUtils.isEmpty(DeviceToolKit.getDeviceId())) {
                    builder.addHeader("pid", DeviceToolKit.getDeviceId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Location sits outside the inner try here, so a failure while reading it also skips
            // the remaining headers.
            if (!TextUtils.isEmpty(GlobalLocation.INSTANCE.getLatitude()) && !TextUtils.isEmpty(GlobalLocation.INSTANCE.getLongitude())) {
                builder.addHeader("lng", GlobalLocation.INSTANCE.getLongitude());
                builder.addHeader("lag", GlobalLocation.INSTANCE.getLatitude());
            }
            builder.addHeader("share_version", "3");
            builder.addHeader("h", Integer.toString(ScreenUtils.screenHeight));
            builder.addHeader("w", Integer.toString(ScreenUtils.screenWidth));
            builder.addHeader("osver", Build.VERSION.RELEASE);
            if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
                builder.addHeader("use_channel", "huawei");
            }
            builder.addHeader("distinctid", ReportUtils.INSTANCE.getDistinctId());
            builder.addHeader("ssdeviceid", ReportUtils.INSTANCE.getDeviceId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Runs decorateRequest, then adds x-access-token and app without any try. A null token or app
     * name therefore throws to the caller after the other headers are already on the builder.
     */
    @Override
    public final Request.Builder decorateRequestWithHeaders(Request.Builder builder) {
        decorateRequest(builder);
        builder.addHeader("x-access-token", GlobalUserState.getGlobalState().getToken());
        builder.addHeader("app", RequestTaskUtils.appName);
        return builder;
    }

    /**
     * Carries the same keys as decorateParams except x-access-token, and adds pid only when it is
     * non-empty; it fills and returns the given map.
     */
    @Override
    public final Map decorateHeaderParams(HashMap params) {
        try {
            params.put("lg", ApkToolKit.getLanguageTag());
            params.put("v", Integer.toString(202612010));
            params.put("sv", "294");
            params.put("tz", TimeZoneToolKit.getTimezoneOffset());
            params.put("pt", "android");
            params.put("sign", ApkToolKit.getSignatureSha());
            params.put("app", TransportConfig.baseUrl);
            params.put("channel", ProjectConfig.channel);
            params.put("dvt", Build.MODEL);
            params.put("em", EmulatorCheckUtil.checkEmulator(Environment.app));
            if (TextUtils.equals(ProjectConfig.channel, "huawei")) {
                params.put("use_channel", "huawei");
            }
            params.put("distinctid", ReportUtils.INSTANCE.getDistinctId());
            params.put("ssdeviceid", ReportUtils.INSTANCE.getDeviceId());
            try {
                String deviceId = ConstInfo.getDeviceId(SytarexApplication.getInstance());
                params.put("did", deviceId);
                if (!TextUtils.isEmpty(DeviceToolKit.getDeviceId())) {
                    params.put("pid", DeviceToolKit.getDeviceId());
                }
                if (!TextUtils.isEmpty(GlobalLocation.INSTANCE.getLatitude()) && !TextUtils.isEmpty(GlobalLocation.INSTANCE.getLongitude())) {
                    params.put("lng", GlobalLocation.INSTANCE.getLongitude());
                    params.put("lag", GlobalLocation.INSTANCE.getLatitude());
                }
                params.put("h", Integer.toString(ScreenUtils.screenHeight));
                params.put("w", Integer.toString(ScreenUtils.screenWidth));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }
}
