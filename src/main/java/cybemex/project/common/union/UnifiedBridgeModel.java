/*
 * Message envelope for the React Native bridge, plus the Keepable beans whose fields Gson turns
 * into payloads. TurnToUnifiedBridgeModel parses an incoming JSON string into the action, type,
 * params and options fields. toJson writes the action, params and options back out as a string.
 * When incoming options are absent or unreadable, parsing falls back to a shared default option
 * instance.
 */
package cybemex.project.common.union;

import androidx.annotation.NonNull;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cybemex.project.common.tool.GsonParser;

import org.json.JSONObject;

public class UnifiedBridgeModel {

    /**
     * Shared static instances that parsed models reference directly instead of copying. Changing a
     * field on one of them changes the options of every model that fell back to it.
     */
    public static final UnifiedBridgeModelOption default_options_without_callback = new UnifiedBridgeModelOption(false, false);
    /**
     * Same shape as the default above, but with needcallback set to true.
     */
    public static final UnifiedBridgeModelOption default_options_with_callback = new UnifiedBridgeModelOption(false, true);

    public static class RNGetLocation implements Keepable {
        public double longitude;
        public double latitude;
    }

    public static class RNGetFriendsList implements Keepable {
        public List<String> userIds;
    }

    public static class RNVideoLocation implements Keepable {
        public String cover_path;
        public String video_path;
        public Float video_ratio;
        public long video_file_size;
    }

    public static class RNShowNativePage implements Keepable {
        public String pageName = "";

        public String url = "";

        public String id = "";

        public String name = "";

        public String avatar = "";

        public int sex = 0;

        public String title;

        public String gid = "";

        public String room_id = "";

        public String room_password = "";

        public String room_type = "";

        public String child_type = "";

        public String current = "";

        public String type = "";

        public String from = "";
    }

    public static class JSBillData implements Keepable {
        public String id = "";
        public String price = "";
    }

    public static class LoginResult implements Keepable {

        public Token token;

        /**
         * Wraps the raw string, so Gson writes the token as {"token":{"tokenString":"..."}}.
         */
        public LoginResult(String token_string) {
            token = new Token(token_string);
        }

        public static class Token implements Keepable {
            public String tokenString;

            public Token(String token) {
                this.tokenString = token;
            }
        }

    }

    /**
     * Unless the caller overwrites them, maxVolume 100 and roomType "anonymous" are sent with
     * every volume report.
     */
    public static class RNSelfRealVolume implements Keepable {
        public int realVolume;
        public int maxVolume = 100;
        public String roomType = "anonymous";
    }

    /**
     * sendGotoGameListToRN reads only child and from; type and needLogin do not reach its goto
     * string.
     */
    public static class RNGotoGameList implements Keepable {
        public String child;
        public String from;
        public int type = 1;
        public boolean needLogin = true;
    }

    public static class RNUploadProgress implements Keepable {
        public String local_id;
        public float progress;
    }

    public static class RNUploadResult implements Keepable  {
        public String local_id;
        public int status=0;
        public String message;
        public String url;
        public String hash;
    }

    public static class RNRecordMusicBean implements Keepable{
        public String local_id;
        public String file_path;
        public String avater;

        public String music_id;
        public String song_name;
        public String room_id;

        public long creat_time;
        public int length;
        public long size;
        public int status=1;

        @NonNull
        @Override
        public String toString(){
            // Debug text that quotes every field, numeric ones included. Example: status 1 appears
            // as status='1'.
            StringBuilder builder = new StringBuilder()
                    .append("RNRecordMusicBean{")
                    .append(", local_id='").append(local_id).append('\'')
                    .append(", file_path='").append(file_path).append('\'')
                    .append(", avater='").append(avater).append('\'')
                    .append(", music_id='").append(music_id).append('\'')
                    .append(", song_name='").append(song_name).append('\'')
                    .append(", room_id='").append(room_id).append('\'')
                    .append(", creat_time='").append(creat_time).append('\'')
                    .append(", length='").append(length).append('\'')
                    .append(", size='").append(size).append('\'')
                    .append(", status='").append(status).append("'}");
            return builder.toString();
        }
    }

    public static class RNRecordMusicDeleteBean implements Keepable {
        public Data data;
        public static class Data implements Keepable {
            public String local_id;
            public int status=1;
            public String message="";
        }
    }

    public static class RNOpenHtml implements Keepable {
        public String url;
        public String from;

        public RNOpenHtml() {

        }

        public RNOpenHtml(String url, String from) {
            this.url = url;
            this.from = from;
        }
    }

    public static class RNImageUploadResult implements Keepable {
        public String file_hash;
        public String file_path;
        public String file_id;
        public String file_url;
        public int code;
        public String message;
        public boolean result = false;
    }

    public static class RNRecordBean implements Keepable, Serializable {
        public String voice_id;
        public String url;
        public int time;

        public RNRecordBean(String id, String url, int time) {
            this.voice_id = id;
            this.url = url;
            this.time = time;
        }
    }

    public static class RNChangeVoiceTypeResult implements Keepable {
        public int type;
        public boolean success;
    }

    public static class RNJumpType implements Keepable {
        public HashMap<String, String> square;
    }

    public String action;
    public String type;
    public JSONObject params;
    public UnifiedBridgeModelOption options;

    /**
     * Returns null when the text is not valid JSON or has no "action" key. A missing "type"
     * defaults to "RN_Native". params stays null when the key is absent or not an object, because
     * optJSONObject returns null in that case. Example:
     * {"action":"a","options":{"needcallback":true}} gives type "RN_Native", null params, and
     * options with sync false, needcallback true and timeout 0.
     */
    public static UnifiedBridgeModel TurnToUnifiedBridgeModel(String jsonString) {
        UnifiedBridgeModel unifiedBridgeModel = null;
        try {
            JSONObject json = new JSONObject(jsonString);
            if (!json.has("action")){
                return null;
            }
            unifiedBridgeModel = new UnifiedBridgeModel();
            if (json.has("action")) {
                unifiedBridgeModel.action = json.optString("action");
            }
            if (!json.has("type")) {
                unifiedBridgeModel.type = "RN_Native";
            } else {
                unifiedBridgeModel.type = json.optString("type");
            }
            if (json.has("params")) {
                unifiedBridgeModel.params = json.optJSONObject("params");
            }
            // Options that are present and not JSON null are read with Gson. If "options" is not
            // an object, optJSONObject returns null and toString throws, so the inner catch falls
            // back to the shared default.
            if ((json.has("options")) && (!json.isNull("options"))) {
                try {
                    unifiedBridgeModel.options = GsonParser.getGson().fromJson(json.optJSONObject("options").toString(), UnifiedBridgeModelOption.class);
                } catch (Exception e) {
                unifiedBridgeModel.options = default_options_without_callback;
                e.printStackTrace();
            }
            } else {
                unifiedBridgeModel.options = default_options_without_callback;
            }

        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return unifiedBridgeModel;
    }

    /**
     * Builds the text by hand: action is placed between quotes as is, without escaping, and type
     * is not written. Null params become {}. options go through Gson, which writes "null" when
     * options is null. Example: action "a" with default options gives
     * {"action":"a","params":{},"options":{...}}.
     */
    public String toJson() {
        StringBuilder builder = new StringBuilder();
        builder.append("{\"action\":\"" + action + "\"");
        builder.append(",\"params\":");
        builder.append((params == null) ? "{}" : params.toString());
        builder.append(",\"options\":");
        builder.append(GsonParser.getGson().toJson(options));
        builder.append("}");
        return builder.toString();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UnifiedBridgeModel{");
        sb.append("action='").append(action).append('\'');
        sb.append(", type='").append(type).append('\'');
        sb.append(", params=").append(params);
        sb.append(", option=").append(options);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Per-message delivery flags. The no-argument constructor lets Gson build instances, and the
     * two-argument constructor leaves timeout at 0.
     */
    public static class UnifiedBridgeModelOption {
        public boolean sync;
        public boolean needcallback;
        public long timeout;

        public UnifiedBridgeModelOption() {

        }

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("UnifiedBridgeModelOption{");
            // The sync flag is printed under the label postIntoUIThread.
            sb.append("postIntoUIThread=").append(sync);
            sb.append(", needcallback=").append(needcallback);
            sb.append(", timeout=").append(timeout);
            sb.append('}');
            return sb.toString();
        }

        public UnifiedBridgeModelOption(boolean sync, boolean needcallback) {
            this.sync = sync;
            this.needcallback = needcallback;
        }

        public UnifiedBridgeModelOption(boolean sync, boolean needcallback, long timeout) {
            this.sync = sync;
            this.needcallback = needcallback;
            this.timeout = timeout;
        }
    }

    /**
     * The gift list is carried under the key "datas", and each item's fields are filled by
     * SendGiftManifestToRN.
     */
    public static class UnifiedBridgeGifts implements Keepable {
        public ArrayList<UnifiedBridgeGiftsItem> datas;
    }

    public static class UnifiedBridgeGiftsItem implements Keepable {
        public String type;
        public String gift_name;
        public String gift_image;
        public String gift_image_local;
    }
}
