/*
 * Carries the data for one share action: title, url, message, images, source tags, room details
 * and optional tap measurements. Instances are filled either by the constructors, by parsing a
 * JSON string in the (origin, userName, json) constructor, or from a JSONObject through
 * inflateDataFromJS, which also starts image loads. Static helpers map a SHARE_MEDIA platform to a
 * channel key, add share code and uid query parameters to a url, and rewrite room links so they
 * carry enter-room parameters.
 */
package cybemex.project.common.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Keepable;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;

import cybemex.project.MainApplication;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogStringUtils;

public class ShareBridgeData implements Serializable, Keepable {

    public final static String TAG = "ShareBridgeData";

    public static final String SHARE_FROM_JS = "share_from_js";
    public static final String SHARE_FROM_RN = "share_from_rn";
    public static final String SHARE_FROM_LOBBY = "share_from_lobby";
    public static final String SHARE_FROM_PRIVATE = "share_from_private";
    public static final String SHARE_FROM_FM = "share_from_fm";
    public static final String SHARE_FROM_VOICE = "share_from_voice";
    public static final String SHARE_FROM_SPY_ROOM = "share_from_spy";
    public static final String SHARE_FROM_GANE = "share_from_game";
    public static final String SHARE_FROM_AVALON = "share_from_avalon";
    public static final String SHARE_FROM_VIDEO = "share_from_video";
    public static final String SHARE_FROM_SETTING = "share_from_setting";
    public static final String SHARE_RED_PACKET = "share_red_packet";
    public static final String SHARE_FROM_CUSTOM = "share_from_custom";
    public static final String SHARE_FROM_KTV = "share_from_ktv";
    public static final String SHARE_FROM_FLIGHT = "share_from_flight";
    public static final String SHARE_FROM_SING = "SHARE_FROM_SING";
    public static final String SHARE_FROM_FIREFOX = "share_from_firefox";
    public static final String SHARE_ONLY_IMAGE = "share_only_image";
    public static final String SHARE_FROM_DEED = "share_from_deed";
    public static final String SHARE_COMMON_SINGLE = "data";
    public static final String SHARE_COMMON_DEED = "deed";
    public static final String SHARE_REVISIT_WEDDINGOOM = "share_revisit_weddingoom";
    public static final String SHARE_FROM_FIREFOX_RANK = "share_from_firefox_rank";
    public static final String SHARE_FROM_SUD_BATTLE = "share_sud_battle";
    public static final String SHARE_FROM_LIVE_ROOM = "share_from_live_room"; //直播房分享
    public static final String SHARE_FROM_LOBBY_USER = "share_from_lobby_user"; //个人主页的分享
    public static final String SHARE_FROM_LITE_VIDEO = "share_from_lite_video";//视频分享
    public static final String SHARE_FROM_MINIGAME = "share_from_mini_game";

    //分享中的识别佐证
    public static final String $ROOMID = "$roomid";
    public static final String $PASSWORD = "$password";
    //密码房正则表达式
    public static final String REGEX_PASSWORD = "(\\s+)(.*)(\\$password)";

    public String title;
    public String url;
    //分享类型
    public String shareType;
    //rn 分享数据类型
    public String rnShareDataType = "";
    //分享的来源
    public String share_from = "";
    public String fromType = "";
    /**
     * Set by inflateDataFromJS from the image key; the JSON-string constructor puts its image key
     * into shareIcon instead.
     */
    public String image;
    /**
     * Stays empty unless the six-argument constructor sets it; the JSON-string constructor only
     * logs its argument and does not store it here.
     */
    public String json = "";
    public String shareOrigin;
    //角色名称
    public String userName;
    //分享icon
    public String shareIcon = "";
    //分享资源
    public String shareContentType;
    //分享详细描述
    public String message;
    //音乐 流媒体地址
    public String musicDataUrl;

    //视频 流媒体地址
    public String videoDataUrl;
    //分享来源
    public String share_source;
    //分享类型
    public String share_type;
    //分享渠道
    public String share_channel;
    //子类型
    public String child_type;
    //头像
    public String avatar;
    //bitmap
    public Bitmap bitmap;
    //默认icon
    public int shareIconId = -1;

    //房间id
    public String roomId;
    public String password;
    public int shareSquare = 0;

    //游戏内日志记录测量点击到的view的尺寸
    public MeasureData measureData;

    public String type;


    /**
     * Position and size of the tapped view, read by the JSON-string constructor from measure_data;
     * each value is 0 when its key is missing or not numeric, since optInt falls back to 0.
     */
    public static class MeasureData implements Keepable {
        public int pageX;
        public int pageY;
        public int width;
        public int height;

        @Override
        public String toString() {
            // Produces text such as MeasureData{pageX=10, pageY=20, width=100, height=40} for
            // logging.
            final StringBuilder sb = new StringBuilder("MeasureData{");
            sb.append("pageX=").append(pageX);
            sb.append(", pageY=").append(pageY);
            sb.append(", width=").append(width);
            sb.append(", height=").append(height);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Leaves every field at its declared default: the empty-string fields stay empty, shareIconId
     * stays -1 and the rest stay null or 0.
     */
    public ShareBridgeData() {
    }

    public ShareBridgeData(String shareOrigin) {
        this.shareOrigin = shareOrigin;
    }

    public ShareBridgeData(String shareOrigin, String userName) {
        this.shareOrigin = shareOrigin;
        this.userName = userName;
    }

    public ShareBridgeData(String shareOrigin, String title, String url, String message) {
        this.shareOrigin = shareOrigin;
        this.title = title;
        this.url = url;
        this.message = message;
    }

    public ShareBridgeData(String shareOrigin, String title, String url, String message, String type) {
        this.shareOrigin = shareOrigin;
        this.title = title;
        this.url = url;
        this.message = message;
        this.type = type;
    }

    public ShareBridgeData(String shareOrigin, String title, String url, String message, String type, String json) {
        this.shareOrigin = shareOrigin;
        this.title = title;
        this.url = url;
        this.message = message;
        this.type = type;
        this.json = json;
    }

    /**
     * Missing keys become empty strings through optString. If parsing fails, the error is logged
     * and every JSON-backed field keeps its default. shareOrigin, userName and shareIconId are
     * assigned before the try, so they are set either way.
     */
    public ShareBridgeData(String shareOrigin, String userName, String json) {
        LogStringUtils.debugLogConcat("json = ", json, TAG);
        this.shareOrigin = shareOrigin;
        this.userName = userName;
        this.shareIconId = R.mipmap.ico_share_comment;
        try {
            JSONObject object = new JSONObject(json);
            this.title = object.optString("title");
            this.message = object.optString("message");
            this.url = object.optString("url");
            this.musicDataUrl = object.optString("music_data_url");

            // share_source, share_type and share_channel come from keys of the same name, while
            // shareIcon is taken from the image key.
            this.share_source = object.optString("share_source");
            this.share_type = object.optString("share_type");
            this.share_channel = object.optString("share_channel");
            this.shareIcon = object.optString("image");
            this.child_type = object.optString("child_type");

            // optJSONObject returns null when measure_data is absent or not an object, and
            // measureData then stays null.
            JSONObject measureData = object.optJSONObject("measure_data");

            if (measureData != null) {
                this.measureData = new MeasureData();
                this.measureData.pageX = measureData.optInt("pageX");
                this.measureData.pageY = measureData.optInt("pageY");
                this.measureData.width = measureData.optInt("width");
                this.measureData.height = measureData.optInt("height");
            }


        } catch (JSONException e) {
            e.printStackTrace();
            PLog.d(TAG, "error occur when ShareBridgeData(,,), error is " + e.getMessage());
        }

    }


    /**
     * Overwrites fields from a JS-supplied object and returns this so calls can chain. A key that
     * is absent sets its field to an empty string, replacing any earlier value. Unlike the
     * JSON-string constructor, share_type is read from the share_resource key and the icon from
     * shareIcon.
     */
    public ShareBridgeData inflateDataFromJS(JSONObject data) {
        title = data.optString("title");
        url = data.optString("url");
        message = data.optString("message");
        shareType = data.optString("shareType");
        share_from = data.optString("share_from");
        shareIcon = data.optString("shareIcon");
        share_type = data.optString("share_resource");
        musicDataUrl = data.optString("music_data_url");
        image = data.optString("image");
        videoDataUrl = data.optString("video_data_url");

        // A load starts only for a non-empty url, and both callbacks only log that url once
        // loading ends.
        if (!TextUtils.isEmpty(shareIcon)) {
            MainApplication.getInstance().loadImage(shareIcon, bitmap -> {
                logShareIconLoaded(bitmap);
            });
        }
        if (!TextUtils.isEmpty(image)) {
            MainApplication.getInstance().loadImage(image, bitmap -> {
                logShareImageLoaded(bitmap);
            });
        }
        return this;

    }

    private void logShareIconLoaded(Bitmap bitmap) {
        PLog.d(TAG, "inflateDataFromJS load shareIcon finished, url is: " + shareIcon);
    }

    private void logShareImageLoaded(Bitmap bitmap) {
        PLog.d(TAG, "inflateDataFromJS load image finished, url is: " + image);
    }

    /**
     * Maps the platform to its channel key. Any other platform, including null, falls back to qq,
     * because equals on an enum constant returns false for null.
     */
    public static String reflectShareChannel(final SHARE_MEDIA platform) {
        String key = null;
        if (SHARE_MEDIA.WEIXIN.equals(platform)) {
            key = "weixin";
        } else if (SHARE_MEDIA.WEIXIN_CIRCLE.equals(platform)) {
            key = "weixin_circle";
        } else if (SHARE_MEDIA.QQ.equals(platform)) {
            key = "qq";
        } else if (SHARE_MEDIA.FACEBOOK.equals(platform)) {
            key = "facebook";
        } else if (SHARE_MEDIA.LINE.equals(platform)) {
            key = "line";
        } else if (SHARE_MEDIA.WHATSAPP.equals(platform)) {
            key = "whatsapp";
        } else {
            key = "qq";
        }
        return key;
    }

    public static void clearShareScreen() {
        TransportHelper.getTransport("game_content_view");
        TransportHelper.getTransport("voice_content_view");
        TransportHelper.getTransport("spy_content_view");
        TransportHelper.getTransport("fm_content_view");
        TransportHelper.getTransport("private_content_view");
        TransportHelper.getTransport("lobby_content_view");
    }

    /**
     * Appends code and the current user's uid as query parameters. It uses & when message is
     * non-empty and already contains ?, and ? otherwise. Example: message a?x=1 with code 9 gives
     * a?x=1&code=9&uid=<uid>, while message a gives a?code=9&uid=<uid>.
     */
    public static String concatShareUrl(String message,String code){
        if (!TextUtils.isEmpty(message) && message.contains("?")){
            message += "&code=" + code + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
        }else {
            message += "?code=" + code + "&uid=" + GlobalUserState.getGlobalState().getUserUid();
        }
        return message;
    }
    /**
     * Only a link with a non-empty roomid query parameter is rewritten, adding room_id, room_type
     * when type is present, and fixed enter-room flags; empty input or a link without roomid comes
     * back unchanged. Example: a?roomid=12&type=3 becomes
     * a?roomid=12&type=3&room_id=12&room_type=3&action=enterRoom&needLogin=true&jump_type=1.
     */
    public static String roomJump(String urlFromData){
        if(!TextUtils.isEmpty(urlFromData)) {
            String content = urlFromData;
            Uri urlData = Uri.parse(urlFromData);
            String room_id = urlData.getQueryParameter("roomid");
            if (!TextUtils.isEmpty(room_id)) {
                content = content + "&room_id=" + room_id;
                String room_type = urlData.getQueryParameter("type");
                if (!TextUtils.isEmpty(room_type)) {
                    content = content + "&room_type=" + room_type;
                }
                content = content + "&action=enterRoom&needLogin=true&jump_type=1";
                urlFromData = content;
            }
        }
        return urlFromData;
    }

}
