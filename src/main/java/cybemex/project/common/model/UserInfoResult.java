/*
 * Holds a user profile as public fields, with nested static types for its sections (games, feeds,
 * gifts, privacy, medals, room status), all Serializable. Helper methods turn raw values into
 * display answers: Privacy tests bits of one int, GiftItem formats counts through string
 * resources, MedalEffect turns remaining seconds into a day or hour label, and the room methods
 * split the colon-separated status string. Conversion to and from UserInfoSimplification assigns
 * field references, so nested objects end up shared by both models.
 */
package cybemex.project.common.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.ApkToolKit;
import com.nornedex.GlobalUserState;
import com.nornedex.AvatarBox;
import com.nornedex.BindEmailConfig;
import com.nornedex.LikeEffect;
import com.nornedex.NameEffect;
import com.nornedex.OwnerBox;
import com.nornedex.UserVipInfo;
import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import cybemex.project.MainApplication;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallRank;
import cybemex.project.common.family.model.FamilyInfo;
import cybemex.project.common.utils.MessageUtils;


public class UserInfoResult implements Serializable, Keepable {

    /**
     * Boxed, so it can stay null when no uid was set; toString then prints it as 'null'.
     */
    public Integer uid;
    public String id;
    public String name;
    public int sex;

    public String image;

    public String signature;

    public boolean isBlock = false;

    public long popular = 0;

    public int be_liked = 0;

    public UserInfoGameResult game;

    public ArrayList<PhotoItem> photos;

    public List<GiftItem> gift;

    public UserLocation location;

    public UserRoleInfo role;

    public UserMoneyInfo money;

    public FamilyInfo group;

    public UserActiveInfo active;

    public MiniGameDatas mini_game_datas;

    public AvatarBox avatar_box;

    public PendantEffect pendant_effect;

    public UserVipInfo vipInfo;

    public NameEffect name_effect;

    public boolean use_new_gift = false;

    public UserInfoResultCouple couple;

    public FeedNewest feed_newest;

    public FeedDatas feed_datas;

    public boolean is_followed;

    public LastFeed last_audio_feeds;

    public CardEffects card_effect;

    public SendEffect page_effect;

    public SendEffect send_effect;

    public Undercover undercover;

    public int is_liked_today;

    public LikeEffect like_effect;

    public OwnerBox owner_effect;

    /**
     * Colon-separated text: getRoomId and userHasInRoom read the third segment, getRoomType the
     * fourth. With fewer segments those helpers report no room instead of failing.
     */
    public String status = "";


    public Privacy privacy;

    public boolean is_friend;

    /**
     * Defaults to an immutable empty list, so callers must assign a new list rather than add to
     * this one, which would throw UnsupportedOperationException.
     */
    public List<GiftCatMeta> gift_cat_meta = Collections.emptyList();
    public BindEmailConfig binded_email;
    public RobSingSolo solo;

    /**
     * Only the value 1 counts as a pending request in hasFriendReq; 0, 2 or any other value reads
     * as none.
     */
    public int has_be_friend_req;

    public boolean isBeBlock = false;

    public BirthdayInfo birthday_info;

    public LocationInfo location_v2;

    public BlockInfo block_info;

    public Pet pet;

    public int petHomeLv;

    public Extra extra_data;

    public Kako kako;

    public int honorRankPosition = -1;

    public UserRoomStatus room_status;

    public MessageBox message_box;

    public String group_status = "";

    public EnterRoomResult.SpecialId special_id_info;

    public String group_status_name = "";

    public String oper_user_name = "";

    public String oper_user_id = "";

    public String join_reason = "";

    public static class Kako implements Keepable, Serializable {

        public boolean kako_display;

        public String kako_user_url;

    }

    public static class UserInfoResultCouple implements Keepable, Serializable {
        public String couple_user_id;
        public String couple_info_id;
        public String married_at;
        public int pass_days;
        public String name;
        public String image;
        public int sex;
        public long popular;
        public AvatarBox avatar_box;
        public boolean is_asker;
        public boolean has_couple;
    }

    public static class UserInfoGameResult implements Keepable, Serializable {
        public long win;
        public long lose;
        public long experience;
        public long level;
        public long escape;

        @Override
        public String toString() {
            return "UserInfoGameResult{" +
                    "win=" + win +
                    ", lose=" + lose +
                    ", experience=" + experience +
                    ", level=" + level +
                    ", excape=" + escape +
                    '}';
        }
    }

    public static class FeedNewest implements Keepable, Serializable {
        public List<String> images;
        public List<String> texts;
    }

    public static class FeedDatas implements Keepable, Serializable {
        public int follow_count;
        public int follower_count;
        public int be_like_post_count;
    }

    public static class LastFeed implements Serializable, Keepable {
        public List<Feed> feeds;

        @Override
        public String toString() {
            return "LastFeed{" +
                    "feeds=" + feeds +
                    '}';
        }
    }

    public static class Audio implements Serializable, Keepable {
        public String url;
        public String song_id;
        public String song_name;
        public String room_id;
        public int length;
        public String song_img;
        public String default_img;

        @Override
        public String toString() {
            return "Audio{" +
                    "url='" + url + '\'' +
                    ", song_id='" + song_id + '\'' +
                    ", song_name='" + song_name + '\'' +
                    ", room_id='" + room_id + '\'' +
                    ", length=" + length +
                    ", song_img='" + song_img + '\'' +
                    ", default_img='" + default_img + '\'' +
                    '}';
        }
    }

    public static class Feed implements Serializable, Keepable {
        public String feed_type;
        public String text = "";
        public List<Audio> audios;

        @Override
        public String toString() {
            return "Feed{" +
                    "text='" + text + '\'' +
                    ", feed_type='" + feed_type + '\'' +
                    ", audios=" + audios +
                    '}';
        }
    }

    public static class UserRoomStatusCover implements Keepable, Serializable {
        public String image_id;
        public String url;
    }

    public static class UserRoomStatus implements Keepable, Serializable {

        public String level;

        public String title;

        public String room_id;

        public String child_type;

        public int userCount;

        public int roomStatus;

        public UserRoomStatusCover cover;

    }

    public static class PendantEffect implements Keepable, Serializable {
        public String decor_type;
    }

    public static class MiniGameDatas implements Keepable, Serializable {

        public List<MiniGameDatasPopItem> pop;

        public MiniGameRank rank;

    }

    public static class MiniGameRank implements Keepable, Serializable {
        public List<MiniGameRankItem> all;
    }

    public static class MiniGameRankItem implements Keepable, Serializable {
        public int rank;
        public String gameType;
    }

    public static class UserActiveInfo implements Keepable, Serializable {
        public int level = 1;
        public String type;
        public String title = "";
        public int star = 1;
        public int experience;
        public int index = 1;
    }

    public static class MiniGameDatasPopItem implements Keepable, Serializable, Comparable<MiniGameDatasPopItem> {

        public String name = "";

        public String gameType;

        public MiniGameDatasPopItemCount count;

        public MiniGameDatasPopItemLevel level;

        public String icon = "";

        /**
         * Orders items by descending level.val, so sorting puts the highest level first; a missing
         * level counts as 0. Example: this val 3, other val 5 gives 5 - 3 = 2, so this item sorts
         * after the other.
         */
        @Override
        public int compareTo(@NonNull MiniGameDatasPopItem miniGameDatasPopItem) {
            int firstLevel = 0;
            int nextLevel = 0;
            try {
                if (level != null) {
                    firstLevel = level.val;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                if (miniGameDatasPopItem != null && miniGameDatasPopItem.level != null) {
                    nextLevel = miniGameDatasPopItem.level.val;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return nextLevel - firstLevel;
        }
    }

    public static class MiniGameDatasPopItemCount implements Keepable, Serializable {
        public int total;
        public int win;
        public int lost;
    }

    public static class MiniGameDatasPopItemLevel implements Keepable, Serializable {
        public int score;
        public int star;
        public int val;
    }

    public static class Undercover implements Serializable, Keepable {
        public int win;
        public int lose;
    }


    /**
     * A missing couple section counts as no couple; otherwise the has_couple flag decides.
     */
    public boolean hasCouple() {
        if (couple == null) return false;
        return couple.has_couple;
    }

    /**
     * Flags packed into one int: every constant below is a distinct power of two, and each check
     * ANDs state with one flag and tests for a nonzero result.
     */
    public static class Privacy implements Keepable, Serializable {
        //禁止临时聊天
        public static final int DISABLE_PRIVATE_MESSAGE = 2;
        //禁止点击位置
        public static final int DISABLE_ROOM_LOCATION = 1;
        //接收礼物浮屏
        public static final int DISABLE_RECEIVE_GIFT_TOAST = 8;
        //送礼物浮屏
        public static final int DISABLE_SEND_GIFT_TOAST = 4;
        //礼物墙
        public static final int DISABLE_GIFT_HISTORY = 16;
        //地理位置
        public static final int DISABLE_GEO_LOCATION = 32;

        //允许接收陌生人消息
        public static final int ENABLE_STRANGER_CHAT = 64;

        //抢麦守护
        public static final int DISABLE_RANK_GUARD_GIFT = 16384;

        //疫万效果
        public static final int DISABLE_YIWAN_RENDERINGS = 8192;

        /**
         * Bit set of the flags above. Example: 34 = 32 + 2, so disableTempMsg and disableLocation
         * are true and the other checks false.
         */
        public int state;

        public boolean disableTempMsg() {
            return (state & DISABLE_PRIVATE_MESSAGE) > 0;
        }

        /**
         * Tests DISABLE_GEO_LOCATION (32), not DISABLE_ROOM_LOCATION (1).
         */
        public boolean disableLocation() {
            return (state & DISABLE_GEO_LOCATION) > 0;
        }

        public boolean disableGiftList() {
            return (state & DISABLE_GIFT_HISTORY) > 0;
        }

        public boolean enableStrangeChat() {
            return (state & ENABLE_STRANGER_CHAT) > 0;
        }

        public boolean disableRankGuard() {
            return (state & DISABLE_RANK_GUARD_GIFT) > 0;
        }

        /**
         * Tests the 8192 bit, DISABLE_YIWAN_RENDERINGS.
         */
        public boolean disableWealth() {
            return (state & DISABLE_YIWAN_RENDERINGS) > 0;
        }

    }

    public static class RobSingSolo implements Keepable, Serializable {
        public int total = 0;
        public int success = 0;
    }

    public static class LocationInfo implements Keepable, Serializable {
        public String s;
    }

    public static class BirthdayInfo implements Keepable, Serializable {

        public String con_name;
        //1 显示，0不显示
        public int is_show = 1;
        public String con_icon;
        public String con_range;


    }

    public static class BlockInfo implements Keepable, Serializable {
        public String message;
        public boolean blocked;
    }

    public static class Pet implements Keepable, Serializable {
        public String type;
        public String id;
    }

    public static class Extra implements Keepable, Serializable {
        public Profile profiles;
    }

    public static class Profile implements Keepable, Serializable {
        public Cover bg_img;
    }

    public static class Cover implements Keepable, Serializable {
        public String url;
        public String image_id;
    }

    public static class CardEffects implements Keepable, Serializable {
        public String decor_type;
    }

    public static class SendEffect implements Keepable, Serializable {
        public String decor_type;
    }

    public static class PhotoItem implements Keepable, Serializable {
        public String id;
        public String url;
        public String name;
        public String thumbnail_url;
    }

    public static class GiftCatMeta implements Keepable, Serializable {
        public String name;
        public HashMap<String, String> name_i18n;
        public int cat_type;
        public boolean async;
        public boolean enabled;
        public List<GiftItem> gift_records = new ArrayList<>();

        /**
         * A "zh-CN" language tag returns name directly. Any other tag must match a name_i18n key
         * exactly, else name is the fallback. Example: tag "en-US" with map {"en-US": "Gifts"}
         * returns "Gifts"; tag "en" finds no key and returns name.
         */
        public String getName() {
            if (TextUtils.equals(ApkToolKit.getLanguageTag(), "zh-CN")) {
                return name;
            }
            if (name_i18n != null && name_i18n.size() > 0) {
                for (Map.Entry<String, String> entry : name_i18n.entrySet()) {
                    String k = entry.getKey();
                    String val = entry.getValue();
                    if (TextUtils.equals(ApkToolKit.getLanguageTag(), k)) {
                        return val;
                    }
                }
                return name;
            }
            return name;
        }
    }

    public static class GiftItem implements Keepable, Serializable {
        public String type;
        public int count;
        public String name;
        public String image;
        public int score;
        public int sort;
        public int popular;
        public List<GiftWallConfig.Config> configs;
        public String rareLevel;
        public GiftWallConfig.RebateInfo rebate;
        public int tag = -1;
        public int bgLevel;

        public int cat_type = 1;

        public int nextConfig;

        public GiftWallRank rank;

        /**
         * The argument goes into bgLevel; cat_type keeps its default of 1.
         */
        public GiftItem(int cat_type) {
            this.bgLevel = cat_type;
        }

        public GiftItem(String type, String name, List<GiftWallConfig.Config> configs, String rareLevel, int tag, GiftWallConfig.RebateInfo info) {
            this.type = type;
            this.name = name;
            this.configs = configs;
            this.rareLevel = rareLevel;
            this.tag = tag;
            this.rebate = info;
        }


        public GiftItem(String type, int count, String name, String image) {
            this.type = type;
            this.count = count;
            this.name = name;
            this.image = image;
        }


        /**
         * Returns null when nextConfig is -1 or at or past the end of configs. configs must be
         * non-null, since its size is read first.
         */
        @Nullable
        public GiftWallConfig.Config getNextConfig() {
            if (configs.size() > nextConfig && nextConfig != -1) {
                return configs.get(nextConfig);
            }
            return null;
        }

        /**
         * Always formats the full count through the record-number string resource, with no cap.
         */
        public String getRealNumber() {
            return MessageUtils.getString(R.string.gifts_record_item_number_string, Integer.toString(count));
        }

        /**
         * Counts up to 99999 are formatted through the string resource. Larger counts return the
         * bare text "99999+" without the resource wrapper, e.g. 100000 gives "99999+".
         */
        public String getNumber() {
            String number = "";
            if (count <= 99999) {
                number = Integer.toString(count);
            } else {
                number = "99999+";
                return number;
            }
            return MessageUtils.getString(R.string.gifts_record_item_number_string, number);
        }

        public boolean showNumber() {
            return count > 0;
        }
    }

    public static class UserMoneyInfo implements Keepable, Serializable {
        public long gold;
        public long dim;
    }

    public static class UserLocation implements Keepable, Serializable {
        public String address;
    }

    /**
     * width starts at 230 and singleHeight at 0 unless the data sets them.
     */
    public static class UserRoleInfo implements Keepable, Serializable {
        public String custom;
        public int type;
        public List<MedalEffect> titles;
        public List<String> customs;
        public int width = 230;

        public int singleHeight = 0;

    }

    public static class UserNameDecor implements Keepable, Serializable {
        public String decor;
        public float height;
        public int popular;
        public boolean redraw;
        public String type;
    }

    public static class MessageBox implements Keepable, Serializable {
        public String message_box_type;
    }

    public static class PrivacyBox implements Keepable, Serializable {
        public String type;
    }

    /**
     * Equality and hashCode depend only on role_id, so two medals with the same role_id count as
     * one in sets and maps, whatever their other fields.
     */
    public static class MedalEffect implements Keepable, Serializable {

        public String role_id;

        public String type;

        public String text;

        public String show_desc;

        public String custom_text;

        public boolean is_forever;

        public long left_seconds;

        public int width;

        public int height;

        public boolean select;

        /**
         * The short sizes widen into the int fields. role_id is left null, so medals built here
         * compare equal to each other until role_id is set.
         */
        public MedalEffect(String type, String text, String showDesc, short width, short height, boolean select) {
            this.type = type;
            this.text = text;
            this.show_desc = showDesc;
            this.width = width;
            this.height = height;
            this.select = select;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            MedalEffect medalEffect = (MedalEffect) o;
            return TextUtils.equals(role_id, medalEffect.role_id);
        }

        @Override
        public int hashCode() {
            return Objects.hash(role_id);
        }

        /**
         * Zero or negative gives "0小时". Above 2 days rounds days up, so 200000 s (2.31 days) gives
         * "3天". Above 1 day up to exactly 2 gives "2天" (100000 s or 172800 s). Otherwise hours
         * round up above 1 hour, so 5000 s (1.39 h) gives "2小时", and 3000 s gives "1小时".
         */
        public String formatTime() {
            if (left_seconds <= 0) {
                return "0小时";
            }
            float days = left_seconds / (float) (60 * 60 * 24);
            if (days > 2) {
                int finalDay = (int) Math.ceil(days);
                return finalDay + "天";
            } else if (days > 1) {
                return "2天";
            } else {
                float hours = left_seconds / (float) (60 * 60);
                if (hours > 1) {
                    int finalHour = (int) Math.ceil(hours);
                    return finalHour + "小时";
                } else {
                    return "1小时";
                }
            }
        }
    }

    public static class EnterEffect implements Keepable, Serializable {
        public String type;
    }

    public UserInfoResult() {

    }

    /**
     * A null argument leaves every field at its default. Fields the simplified model lacks, such
     * as gift, money and status, stay at their defaults. popular is unboxed from a Long, so a null
     * there throws NullPointerException.
     */
    public UserInfoResult(UserInfoSimplification simplify) {
        if (simplify == null) return;
        id = simplify.id;
        name = simplify.name;
        uid = simplify.uid;
        is_friend = simplify.is_friend;
        sex = simplify.sex;
        image = simplify.image;
        signature = simplify.signature;
        isBlock = simplify.isBlock;
        popular = simplify.popular;
        be_liked = simplify.be_liked;
        game = simplify.game;
        photos = simplify.photos;
        role = simplify.role;
        group = simplify.group;
        active = simplify.active;
        mini_game_datas = simplify.mini_game_datas;
        avatar_box = simplify.avatar_box;
        pendant_effect = simplify.pendant_effect;
        vipInfo = simplify.vipInfo;
        name_effect = simplify.name_effect;
        feed_newest = simplify.feed_newest;
        feed_datas = simplify.feed_datas;
        is_followed = simplify.is_followed;
        couple = simplify.couple;
        last_audio_feeds = simplify.last_audio_feeds;
        privacy = simplify.privacy;
        isBeBlock = simplify.isBeBlock;
        location_v2 = simplify.location_v2;
        block_info = simplify.block_info;
        pet = simplify.pet;
        extra_data = simplify.extra_data;
        kako = simplify.kako;
        special_id_info = simplify.special_id_info;
    }

    /**
     * Needs all three: a birthday section, is_show not 0, and a non-empty con_icon.
     */
    public boolean showBirthDayInfo() {
        return birthday_info != null && birthday_info.is_show != 0 && !TextUtils.isEmpty(birthday_info.con_icon);
    }

    @Override
    public String toString() {
        // Prints only the identity, basic profile, game, photo, gift, location, role, money and
        // group fields.
        return "UserInfoResult{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", uid='" + uid + '\'' +
                ", is_friend=" + is_friend +
                ", sex=" + sex +
                ", image='" + image + '\'' +
                ", signature='" + signature + '\'' +
                ", isBlock=" + isBlock +
                ", popular=" + popular +
                ", game=" + game +
                ", photos=" + photos +
                ", gift=" + gift +
                ", location=" + location +
                ", role=" + role +
                ", money=" + money +
                ", group=" + group +
                '}';
    }

    /**
     * Shown when the user's kako data asks for display and carries the user's url.
     */
    public boolean isKako() {
        return kako != null && kako.kako_display && !TextUtils.isEmpty(kako.kako_user_url);
    }


    /**
     * Only the value 1 means a request is pending.
     */
    public boolean hasFriendReq() {
        return has_be_friend_req == 1;
    }

    /**
     * Compares this profile's id with the signed-in user through GlobalUserState.
     */
    public boolean isSelf() {
        return GlobalUserState.getGlobalState().isSelf(this.id);
    }

    /**
     * Takes the third colon-separated segment of status: "a:b:123:ktv" gives "123". A null status
     * or fewer than three segments throws inside the try and returns "". String.split drops
     * trailing empty segments, so "a:b::" also ends up as "".
     */
    public String getRoomId() {
        String roomId = "";
        try {
            String[] arrays = status.split(":");
            roomId = arrays[2];
            if (TextUtils.isEmpty(roomId)) {
                roomId = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return roomId;
    }

    /**
     * Takes the fourth segment the same way, so "a:b:123:ktv" gives "ktv". Any parse failure
     * leaves "".
     */
    public String getRoomType() {
        String type = "";
        try {
            String[] arrays = status.split(":");
            type = arrays[3];
            if (TextUtils.isEmpty(type)) {
                type = "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    /**
     * True only when a third segment exists and is non-empty, so "a:b::ktv" is false.
     */
    public boolean userHasInRoom() {
        boolean has = false;
        try {
            String[] arrays = status.split(":");
            String roomId = arrays[2];
            if (!TextUtils.isEmpty(roomId)) {
                has = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return has;
    }

    /**
     * False for an empty type or one starting with "game_": "a:b:1:game_x" gives false and
     * "a:b:1:ktv" gives true. The room id is not checked here.
     */
    public boolean isCanEnterRoomType() {
        String roomType = getRoomType();
        if (TextUtils.isEmpty(roomType)) {
            return false;
        } else {
            if (roomType.startsWith("game_")) {
                return false;
            } else {
                return true;
            }
        }
    }

}
