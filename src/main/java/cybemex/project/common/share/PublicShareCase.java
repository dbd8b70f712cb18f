/*
 * Serializable model of a share-configuration response: a code plus OuterData, which carries a
 * version and a Data object. Data holds one list of ShareBean templates per share scene, such as
 * room types, mini games, red packets, the square and the app itself. A ShareBean gives titles and
 * contents in two text variants, a link and icon, a case id, a jump type with per-channel jump
 * settings, optional pictures and an optional ScreenShare. The locale getters return the plain
 * fields only for the exact Locale.CHINA and the zh_TW fields for every other locale.
 */
package cybemex.project.common.share;

import android.text.TextUtils;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PublicShareCase implements Serializable, Keepable {

    public OuterData data;
    public int code;

    public static class OuterData implements Serializable, Keepable {
        public Data data;
        public String version;
    }

    /**
     * A scene that the parsed data does not include leaves its list field null, so readers must
     * check it before iterating.
     */
    public static class Data implements Serializable, Keepable {
        public List<ShareBean> ktv_room;
        public List<ShareBean> game_room;
        public List<ShareBean> audio_room;
        public List<ShareBean> video_room;
        public List<ShareBean> room_birthday_cake;
        public List<ShareBean> mini_game;
        public List<ShareBean> red_packet;
        public List<ShareBean> mini_game_lobby;
        public List<ShareBean> sud_battle;
        public List<ShareBean> undercover_room;
        public List<ShareBean> undercover_room_new;
        public List<ShareBean> revisit_wedding_room;
        public List<ShareBean> avalon;
        public List<ShareBean> flight_room;
        public List<ShareBean> private_room;
        public List<ShareBean>live_room;
        public List<ShareBean>solo_room;
        public List<ShareBean> rocket_turtle;
        public List<ShareBean>fm_room;
        public List<ShareBean> share_add_friends;
        public List<ShareBean> square;
        public List<ShareBean> square_video;
        public List<ShareBean> app_share;
    }

    /**
     * String fields default to empty text and jump_type defaults to "link". A bean that never had
     * these fields set is therefore a link share, and its getters return "" rather than null.
     */
    public static class ShareBean implements Serializable, Keepable {
        public String title = "";
        public String content = "";
        public String title_zh_TW = "";
        public String content_zh_TW = "";
        public String link = "";
        public String share_icon = "";
        public String share_case_id = "";
        public long total_clicked = 0;
        public String jump_type = "link";
        public HashMap<String, String> jump_config = new HashMap<>();
        public List<String> jump_pics = new ArrayList<>();
        public ScreenShare jump_screen;
        public String fromSource = "";
        public boolean custome = false;

        /**
         * Returns title only when the default locale equals Locale.CHINA, which needs language zh
         * and country CN. Any other locale, whether zh_TW or for example en_US, gets title_zh_TW.
         */
        public String getLocaleTitle() {
            boolean isZh = Locale.getDefault().equals(Locale.CHINA);
            if (isZh) {
                return title;
            } else {
                return title_zh_TW;
            }
        }

        /**
         * Same locale rule as getLocaleTitle, applied to the body text.
         */
        public String getLocaleContent() {
            boolean isZh = Locale.getDefault().equals(Locale.CHINA);
            if (isZh) {
                return content;
            } else {
                return content_zh_TW;
            }
        }

        /**
         * The result comes from jump_type alone: true for "link" and also for an empty or null
         * type, so the default "link" gives true.
         */
        public boolean isShareLink(String channel) {
            return TextUtils.equals("link", jump_type) || TextUtils.isEmpty(jump_type);
        }

        /**
         * Looks up the given channel in jump_config and is true only when its value is "screen". A
         * channel missing from the map yields null and therefore false.
         */
        public boolean isShareScreen(String channel) {
            String value = jump_config.get(channel);
            return TextUtils.equals("screen", value);
        }

        /**
         * True only when jump_type is exactly "pics", for any channel.
         */
        public boolean isSharePics(String channel) {
            return TextUtils.equals("pics", jump_type);
        }

        /**
         * Text for a screen-style share, laid out in the same two text variants as ShareBean, with
         * color defaulting to "#ffffff".
         */
        public static class ScreenShare implements Serializable, Keepable {
            public String title = "";
            public String content = "";
            public String title_zh_TW = "";
            public String content_zh_TW = "";
            public String color = "#ffffff";
            public String link = "";

            /**
             * Uses the same Locale.CHINA test as ShareBean's getters.
             */
            public String getLocaleTitle() {
                boolean isZh = Locale.getDefault().equals(Locale.CHINA);
                if (isZh) {
                    return title;
                } else {
                    return title_zh_TW;
                }
            }

            public String getLocaleContent() {
                boolean isZh = Locale.getDefault().equals(Locale.CHINA);
                if (isZh) {
                    return content;
                } else {
                    return content_zh_TW;
                }
            }
        }
    }
}
