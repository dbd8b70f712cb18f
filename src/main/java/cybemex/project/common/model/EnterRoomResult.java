/*
 * Models the data of entering a room as plain public fields: the room snapshot with its seated
 * users and observers, media-server connection data, the caller's own seat, and state for many
 * in-room activities. Nested types mirror the nested objects of that data, and most are bare field
 * holders. RoomRight turns the integer bitmasks state and update, plus the per-feature values in
 * Detail, into yes/no permission checks. Some of those checks also read the caller's role through
 * PositionHelper or the shared right in VoiceRoomConfig. The display types compare field by field,
 * and EnterRoomUserItem and RoomConfig classify string codes such as state and cut_type.
 */
package cybemex.project.common.model;

import android.text.TextUtils;

import cn.sytarex.sdk.model.AudioServerInfo;

import com.garteria.transport.Transportable;
import com.nornedex.AvatarBox;
import com.nornedex.MicBox;
import com.nornedex.OwnerBox;
import com.nornedex.UserVipInfo;
import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cybemex.project.common.model.action.ServerActionRelationlist;
import cybemex.project.common.model.action.ServerActionStartSong;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.seatapply.model.PetCallApplyResult;
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean;
import cybemex.project.music.musiccompany.model.PrepareSingBean;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.model.RightDetailNewBean;
import cybemex.project.voice.model.ServerActionRoomGameState;
import cybemex.project.voice.model.VoiceRoomConfigBean;
import cybemex.project.voice.packet.model.Packets;
import cybemex.project.voice.pk.bean.PKInfo;
import cybemex.project.voice.utils.PositionHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Top-level holder with every field public and mutable; object fields start as null and primitives
 * at the defaults shown, so readers must handle absent parts.
 */
public class EnterRoomResult implements Serializable, Transportable {

    public EnterRoomMessage room;
    public RoomServerMessage media_server;
    public String uid;
    /**
     * Starts at -1 rather than 0, so an unset value stays distinct from index 0.
     */
    public int position = -1;//自身位置
    public boolean is_observer = false;    //代表是否在观察者中
    public boolean is_collect = false;
    public long block_upseat_duration = 0;
    public KTV ktv;

    public int load_user_count; // 玩家数量
    public int observer_count; // 旁观者数量

    /**
     * Kept as text, so any numeric use needs parsing that copes with null or non-numeric content.
     */
    public String ht; //心跳秒数
    public int uc;

    public String game_background;
    public RestoreResult.RestoreRoleMessage game_info;
    public RestoreResult.DatingGame game;

    /**
     * RoomServerMessage holds its own gme_token and gme_token_v3, which start as empty strings;
     * these top-level ones start as null.
     */
    public String gme_token;
    public String gme_token_v3;

    public long enter_time = 0;
    public HigInfo hig;
    public boolean open_xiuxian;
    public List<ServerActionRelationlist.RelationlistItem> nexus_effect_list;
    public AnonymousStatus anonymous;

    public String where;
    public EnterUserStatistics entered_user_info;
    public boolean open_switch_room_new;
    public String jump_screen;

    public List<String> sud_battle_player_ids;
    public SudBattleMatchingCountdown sud_battle_matching_countdown;
    public String video_msg;
    public SudBattleMatchSuccessBean sud_battle_match_success;
    public SudBattleMatchSuccessBean sud_battle_game_finish_info;
    public String sud_battle_voice_team_id;
    public String sud_battle_voice_scope;

    public boolean wolf_translate;// 是否使用狼人发言翻译页面
    public String wolf_translate_child_type;
    public Cake cake;
    public Solo solo;
    public List<Packets.PacketInfo> lucky_bags;
    public PKInfo pk;
    public MarryInfo merry;
    public boolean sud_up_seat;

    public String upseat_decor;
    public String upseat_decor_suit;
    public PrivacyDouble privacy_double;

    /**
     * Prints only the room snapshot, so no other field of this result appears in text built from
     * it.
     */
    @Override
    public String toString() {
        return "EnterRoomResult{" +
                "room=" + room +
                '}';
    }

    /**
     * Snapshot of the room itself: identity, capacity, seat maps, configuration and current
     * activity.
     */
    public static class EnterRoomMessage implements Serializable {
        public String room_id; // 房间号
        public int min_user;
        public int max_user;
        public String title = "";
        public String export_type; // 出口房类型
        public String type;
        public String child_type; // 子类型
        public boolean is_new_user_list;
        public boolean is_wolf_king;
        public Theme theme;
        public long likeCount;
        public long popVal = 0L;
        /**
         * Starts empty rather than null, so string calls on it need no null check unless the data
         * sets null.
         */
        public String password = "";
        public List<Integer> locked_positions;
        /**
         * Keyed by Integer in a HashMap, so iterating it does not yield entries in numeric key
         * order.
         */
        public HashMap<Integer, EnterRoomUserItem> users;
        public HashMap<Integer, EnterRoomUserItem> observers;
        public boolean isPlaying;
        public boolean isAnonymous;
        public RoomConfig config;
        public HashMap<String, PetCallApplyResult> apply_pet_list;
        public CallInState callin_state;
        public int user_count;
        public boolean pairing;
        public int merry_seat_right = 2498;
        public int merry_seat_left = 2497;
        public int sweety_seat;
        public MusicLive broadcast_data;
        public ServerActionStartSong song;
        public boolean can_cut_speaker;
        public String pl_manager;

        public String room_decor_using;

        /**
         * Lists most fields but leaves out flags such as is_new_user_list, is_wolf_king and
         * pairing, as well as song and room_decor_using.
         */
        @Override
        public String toString() {
            return "EnterRoomMessage{" +
                    "room_id='" + room_id + '\'' +
                    ", min_user=" + min_user +
                    ", max_user=" + max_user +
                    ", title='" + title + '\'' +
                    ", export_type='" + export_type + '\'' +
                    ", type='" + type + '\'' +
                    ", child_type='" + child_type + '\'' +
                    ", theme=" + theme +
                    ", likeCount=" + likeCount +
                    ", popVal=" + popVal +
                    ", password='" + password + '\'' +
                    ", locked_positions=" + locked_positions +
                    ", users=" + users +
                    ", observers=" + observers +
                    ", isPlaying=" + isPlaying +
                    ", config=" + config +
                    ", callin_state=" + callin_state +
                    ", user_count=" + user_count +
                    ", broadcast_data=" + broadcast_data +
                    '}';
        }
    }

    public static class Cake implements Keepable {
        public long left_time;
        public int like;
        public int popular;
        public String step;
        public String type;
        public CakeRewardCondition condition;
        public List<CakeRewardItem> reward_status;
    }

    public static class CakeRewardCondition implements Keepable {
        public int like;
        public int popular;
    }

    public static class CakeRewardItem implements Keepable {
        public String key;
        public String status;
        public int like;
        public int popular;
    }

    public static class Solo implements Keepable {
        public Config config;
        public SoloSong song;
        public Map<String, SingScoreBean> scores;
        public String state;
        public int index;
        public int total;
        public boolean result;
        public int after_time;

        public static class Config implements Keepable {
            public int init_duration = 4000;
            public int start_duration = 3000;
            public int pre_duration = 3000;
            public int grab_duration = 10000;
            public int anim_duration = 1500;
            public int sing_duration = 20000;
        }

    }

    /**
     * Timing window whose fields are filled by RoomRight.initMic or overwritten by
     * RoomRight.inflateMic.
     */
    public static class InsertMicBean implements Keepable {
        public long curr_time;
        public long expire_time;
        public int detail;

        /**
         * Expire minus current, in whatever unit both timestamps share; e.g. expire 60000 and curr
         * 45000 give 15000, and a window already past gives a negative number.
         */
        public long delay() {
            return expire_time - curr_time;
        }
    }

    public static class SudBattleMatchingCountdown implements Serializable, Keepable {
        public long remaining_seconds = 0;
    }

    public static class CallInState implements Serializable, Keepable {
        //当前呼麦状态
        public String name;
        public String avatar;
        public String user_id;
    }

    public static class KTV implements Serializable, Keepable {
        public AuthorizedUser authorized_user;
        public List<PrepareSingBean.PrepareSong> songs;
        public boolean auto_sing;
        public PrepareSingBean.PrepareSong current_song;
        public PrepareSingBean.PrepareSong prepared_song;

        public static class AuthorizedUser implements Serializable, Keepable {
            public String user_id = "";
        }
    }

    public static class BackGround implements Keepable {
        public String type;
        public String url;
    }

    /**
     * Starts password as null and enable_share_image as a boxed Boolean set to null, so an absent
     * value stays distinguishable from an empty string or false.
     */
    public static class RoomConfigChange implements Serializable, Keepable {
        public String password = null;
        public Boolean enable_share_image = null;
        public String audience_upseat_type;
        public int audience_count;
        public RoomTheme theme;
        public PubNotice pub_notice;
        public long curr_time;
    }

    public static class PubNotice implements Keepable {
        public String content;
        public String img_id;
        public String img_url;
        public long expire_time;
        public int open_mode;
    }

    public static class ExportConfig implements Serializable {
        public ExportCostConfig cost;
        public int level;
    }

    public static class ExportCostConfig implements Serializable {
        public String type;
        public int value;
    }

    public static class HigInfo implements Serializable, Keepable {
        public ServerActionRoomGameState config;
    }

    /**
     * roles maps an integer key to a UserDisplay; because UserDisplay, its role and rect all
     * define equals, two role maps can be compared by value.
     */
    public static class AnonymousStatus implements Serializable, Keepable {
        public boolean publish;
        public boolean taking_away;
        public Map<Integer, UserDisplay> roles;
        public UserDisplayRect move_rect;
        public RoomConfigRoomInfoBackGround background;
        public int client_cur_voice_type = 0;
        public int client_tomato_count = 0;
        public int client_snowball_count = 0;
        public boolean client_self_mute = false;
        public boolean client_self_speaker = true;
        public String child_type;
    }

    /**
     * Entry in AnonymousStatus.roles, compared by value rather than identity.
     */
    public static class UserDisplay implements Serializable, Keepable {
        public int position;
        public String name;
        public int sex;
        public UserDisplayRole role;
        public UserDisplayRect rect;

        /**
         * Matches on position and sex exactly, on name through TextUtils.equals, where two nulls
         * count as equal, and on role and rect through their own equals, with null on both sides
         * counting as a match. The argument must be non-null, which equals guarantees through its
         * instanceof check.
         */
        private boolean isEquals(UserDisplay userDisplay) {
            if (position == userDisplay.position && sex == userDisplay.sex
                    && TextUtils.equals(name, userDisplay.name)
                    && ((role == null) ? userDisplay.role == null : role.equals(userDisplay.role))
                    && ((rect == null) ? userDisplay.rect == null : rect.equals(userDisplay.rect))) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Any argument that is not a UserDisplay, null included, reaches Object.equals and so
         * gives false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof UserDisplay) {
                return isEquals((UserDisplay) obj);
            }
            return super.equals(obj);
        }
    }

    public static class UserDisplayRole implements Serializable, Keepable {
        public String avatar;
        public String name;
        public String role;
        public int sex;
        public UserDisplaySize size;

        /**
         * Compares avatar, name and role text null-safely, sex exactly, and size through
         * UserDisplaySize.equals with null on both sides counting as equal.
         */
        private boolean isEqual(@NotNull UserDisplayRole userDisplayRole) {
            if (TextUtils.equals(avatar, userDisplayRole.avatar)
                    && TextUtils.equals(name, userDisplayRole.name)
                    && TextUtils.equals(role, userDisplayRole.role)
                    && sex == userDisplayRole.sex
                    && ((size == null) ? userDisplayRole.size == null : size.equals(userDisplayRole.size))) {
                return true;
            } else {
                return false;
            }
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof UserDisplayRole) {
                return isEqual((UserDisplayRole) obj);
            }
            return super.equals(obj);
        }
    }

    public static class UserDisplayRect implements Serializable, Keepable {
        public float w;
        public float h;
        public float x;
        public float y;

        /**
         * Exact float comparison of all four values: 1.0f and 1.0000001f differ, and a NaN
         * coordinate never matches, so such a rect is not even equal to itself.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof UserDisplayRect) {
                UserDisplayRect arg = (UserDisplayRect) obj;
                return arg.x == x && arg.y == y && arg.w == w && arg.h == h;
            }
            return super.equals(obj);
        }
    }

    public static class UserDisplaySize implements Serializable, Keepable {
        public float w;
        public float h;

        /**
         * Same exact-float rule as UserDisplayRect, applied to w and h only; other types fall
         * through to Object.equals and give false.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof UserDisplaySize) {
                UserDisplaySize size = (UserDisplaySize) obj;
                return w == size.w && h == size.h;
            }
            return super.equals(obj);
        }
    }

    public static class EnterUserStatistics implements Serializable, Keepable {
        public long all;
        public long week;
        public long today;
    }

    /**
     * One user entry in the room's users or observers map; id, name and enter_time start empty
     * rather than null.
     */
    public static class EnterRoomUserItem implements Serializable, Keepable {
        public String id = "";
        public int uid;
        public String name = "";
        public int sex;
        public String status;
        public String avatar;
        public String signature;
        public int level;
        public boolean is_master; //代表是否是房主
        public boolean canSpeak;
        public String state;
        public boolean prepared;
        public String enter_time = "";
        public int position = -1;
        public boolean speaking;
        public int singScore;
        public boolean is_observer = false;    //代表是否在观察者中

        public boolean canSing = false;     //我将要演唱
        public boolean isSing = false;      //我可以演唱
        public boolean isChorus = false;    //我可以合唱

        /**
         * transient, so Java serialization skips these; a deserialized copy gets null here, not
         * the empty default, because a Serializable class's own field initializers do not run on
         * deserialization.
         */
        public transient String clientUpSeatDecor = "";
        public transient String clientUpSeatDecorSuit = "";

        public int audio_role;
        public boolean is_disconnected;
        public String experience;

        public String label = ""; // 所属联盟
        public float userStartClient = -1;

        public boolean isPK = false;
        public boolean isFriend = false;
        public boolean speakChanged = false;
        public long curr_time;
        public boolean is_wolf_king;

        public MicBox mic;
        public UserDisplay display;
        public UserInfoResult.PrivacyBox privacy_box;
        public UserInfoResult.MessageBox message_box;

        public boolean is_battle_observer = false;

        public boolean isOffline;

        public long prepared_expire;
        public SpecialId special_id_info;
        public boolean is_leaved;
        public boolean is_escaped;
        public UserVipInfo vipInfo;
        public String send_effect;
        public boolean isVoiceSpeaking;
        public String name_effect;
        public OwnerBox owner_effect;
        public AvatarBox avatar_box;
        public UserInfoResult.EnterEffect ef;
        public UserInfoResult.UserActiveInfo active;
        public ArrayList<String> mark_user_ids;//普通房有的标签

        public int volume = 0;
        public boolean mute_state = false; //禁麦状态
        public String mini_game_title = ""; // 小游戏标题，空为没有，否则为标题，用于头像左上角显示
        public boolean isOut;

        public SerializableObject store;
        public SerializableObject binded_actions;

        /**
         * True for a null or empty state or "free". For example, "limit" gives false here and true
         * from isBanMic, while any other string gives false from all three state checks.
         */
        public boolean isCanSpeak() {
            return TextUtils.isEmpty(state) || TextUtils.equals("free", state);
        }

        public boolean isBanMic() {
            return "limit".equals(state);
        }

        public boolean isFreeStyle() {
            return "free".equals(state);
        }

        /**
         * TextUtils.isEmpty covers null too, so a missing id never reaches startsWith; a match
         * needs the exact lowercase prefix "system_".
         */
        public boolean isSystemUser() {
            if (TextUtils.isEmpty(id)) {
                return false;
            }
            return id.startsWith("system_");
        }

        /**
         * Matches only position -111, so a user still at the -1 default does not count.
         */
        public boolean isFromLobby() {
            return position == -111;
        }

        @Override
        public String toString() {
            return "EnterRoomUserItem{" +
                    "id='" + id + '\'' +
                    ", uid=" + uid +
                    ", name='" + name + '\'' +
                    ", status='" + status + '\'' +
                    ", state='" + state + '\'' +
                    ", prepared=" + prepared +
                    ", is_master=" + is_master +
                    ", position=" + position +
                    '}';
        }
    }

    /**
     * Room settings: cut_type drives isDefault, isNone and isSpeech, and room_info drives
     * isOpenFamilyCall.
     */
    public static class RoomConfig implements Serializable, Keepable {
        public String type;
        public RoomConfigRoomInfo room_info;
        public int level;
        public String audience_upseat_type = "";
        public String guest_upseat_type = "";
        public long image_expire_duration = 30000L;
        public boolean night_speak = false;
        public HashMap<String, Integer> role_map;
        public String room_effect;
        public RoomServerMessage olive;
        public int max_user;
        public int min_user;
        public boolean enable_share_image = false;
        public RoomTheme theme;

        public boolean has_sheriff;
        public int audience_start;
        public int lock_start;
        public boolean kill_all;
        public int can_save_self;//自救模式
        public boolean can_boom;//自爆模式
        public int msg_dis_type;//消息模式
        public boolean can_cut_speaker;

        public Map<String, Integer> experience;

        public boolean enable_callin;
        public boolean ai;
        public boolean show_role_if_dead;
        public ExportConfig export_request;
        public String room_effect_txt; //飘相应文字
        public RoomConfigRoleSets high_king; //高级狼人杀参数

        public boolean video_right;
        public int active_count;
        public boolean enable_image_fight;
        public List<Integer> level_limitations;
        public int audience_count;
        public boolean enable_guest;
        public String start_type = "";
        public int min_pair_count = 2;//联想房最低开麦数量
        public int min_level;
        public int max_level;
        public boolean master_can_kick = true;

        public boolean purchase_room;
        /**
         * Starts as "default", so isDefault holds until the data supplies another value; a null
         * cut_type makes all three cut checks false.
         */
        public String cut_type = "default";//断线重连方案
        public MiniGameRoomConfig mini_game;
        public VoiceRoomConfigBean.UnderCoverConfig undercover;
        public boolean mini_mode;

        public boolean isDefault() {
            return TextUtils.equals(cut_type, "default");
        }

        public boolean isNone() {
            return TextUtils.equals(cut_type, "none");
        }

        public boolean isSpeech() {
            return TextUtils.equals(cut_type, "speech");
        }

        /**
         * Needs room_info present and its gid non-empty; a null room_info, or a null or empty gid,
         * gives false.
         */
        public boolean isOpenFamilyCall() {
            if (room_info != null) {
                return !TextUtils.isEmpty(room_info.gid);
            }
            return false;
        }
    }

    public static class RoomConfigRoomInfo implements Serializable {
        public int room_level;
        public String owner_type = "";
        public String server;
        public String room_id;
        public String gid;
        public String level;
        public String password = "";
        public String status;
        public RoomConfigRoomInfoBackGround background;
        public RoomConfigRoomInfoBackGround ktv_background;
        public int upseat_limitation;
        public String subject = "";
        public String owner_name;
        public String owner_id = "";
        public String owner_image;
        public String image;
        public int player_count;
        public String child_type = "";
        public String pre_child_type = "chat";
        /**
         * Starts as a fresh RoomRight, so with zero bitmasks every canHost check is true and every
         * state-bit check is false until the data replaces it.
         */
        public RoomRight right = new RoomRight();
        public int enterable = 0;
        public int sub_upseat_limit;

        public String seat_d_s;
        public String audience_d_s;
        public String guest_d_s;
        public String d_s;

        public int red_packet;

        public ArrayList<Integer> trust_list = new ArrayList<>();
        public boolean pairing = false;
        public boolean set_mute_all = false;
        public ServerActionRoomGameState.ServerActionRoomGameStateData higStatus;
        public PubNotice pub_notice;
        public String tournament_id;
        public boolean is_birthday_room = false;

        /**
         * right is printed through Object.toString, since RoomRight defines none, so it shows a
         * class name and hash rather than its flags.
         */
        @Override
        public String toString() {
            return "RoomConfigRoomInfo{" +
                    "owner_type='" + owner_type + '\'' +
                    ", server='" + server + '\'' +
                    ", room_id='" + room_id + '\'' +
                    ", level='" + level + '\'' +
                    ", password='" + password + '\'' +
                    ", status='" + status + '\'' +
                    ", right='" + right + '\'' +
                    ", upseat_limitation='" + upseat_limitation + '\'' +
                    ", subject='" + subject + '\'' +
                    ", room_level='" + room_level + "'}";
        }
    }

    public static class RoomConfigRoomInfoBackGround implements Serializable, Keepable {
        public BackGround left;
        public BackGround center;
        public BackGround right;
        public String url = "";
        public String type = "";
        public String image_id = "";
        public String dialog = "";
        public int bg_type;
        /**
         * Starts as an empty list rather than null.
         */
        public List<String> purchased = new ArrayList<>();
    }

    public static class RoomConfigRoleSets implements Serializable {
        public String people_parts = "";
        public String werewolf_parts = "";
        public String extra_parts = "";
    }

    public static class RoomTheme implements Serializable, Keepable {
        public String title = "";
        public String description = "";
        public String tag_color = "";
        public String tag = "";
    }

    public static class MiniGameRoomConfig implements Serializable, Keepable {
        public String url;
    }

    public static class MusicLive implements Serializable, Keepable {
        public String broadcast_host = "";
        public String broadcast_receive = "";
        public String live_broadcast_id = "";
        public String broadcast_lyric_url = "";
        public String music_id = "";
        public boolean broadcast_record;
        public boolean is_live_broadcast;
    }

    /**
     * Media-server connection data; withGme reads free_type and isGme reads server_type, so the
     * two checks are independent and can disagree.
     */
    public static class RoomServerMessage implements Serializable, Keepable {

        public int type;
        /**
         * Starts as an empty list, so iterating it is possible before any server is added.
         */
        public ArrayList<AudioServerInfo> turn_servers = new ArrayList<>();
        public AudioServerInfo standby_relay;
        public boolean relay_only;
        public String server_type;
        public String media_server;
        public String room_id;
        public int quality = 3;
        public int mix_count;
        public int free_type; // 0 无音频通道、 1 gme音频通道
        public int sound_type = 0;
        public String gme_token = "";
        public String gme_token_v3 = "";
        public String touristsUid = "";
        public int gme_version = 0;

        /**
         * True only for free_type 1; 0 and any other value give false.
         */
        public boolean withGme() {
            return free_type == 1;
        }

        public boolean isGme() {
            return "gme".equals(server_type);
        }

        /**
         * Leaves out gme_token, gme_token_v3, touristsUid and gme_version.
         */
        @Override
        public String toString() {
            return "RoomServerMessage{" +
                    "type=" + type +
                    ", standby_relay=" + standby_relay +
                    ", turn_servers=" + turn_servers +
                    ", relay_only=" + relay_only +
                    ", server_type='" + server_type + '\'' +
                    ", media_server='" + media_server + '\'' +
                    ", room_id='" + room_id + '\'' +
                    ", quality=" + quality +
                    ", mix_count=" + mix_count +
                    ", free_type=" + free_type +
                    ", sound_type=" + sound_type +
                    '}';
        }
    }

    public static class Theme implements Serializable, Keepable {
        public String background;
        public int version;
        public boolean blur = true;

        @Override
        public String toString() {
            return "Theme{" +
                    "version='" + version + '\'' +
                    ", background='" + background + '\'' +
                    '}';
        }
    }


    /**
     * Permission checks over two bitmasks, state and update. In update, a set host-edit bit (1, 2,
     * 4, 8, 16 or 32) makes the matching canHost check false, while set bits 256 and 512 make
     * their own checks true. In state, each checked bit turns a feature on. Several checks also
     * require a Detail value of 1. detail, expire_time and mic start as fresh objects.
     */
    public static class RoomRight implements Serializable, Keepable {
        /**
         * An int masked with long literals is widened to long, so the test works up to bit
         * 4194304. For example, state 1280 (256 + 1024) makes supportPK and supportLottery true;
         * with the default detail, canPK and canLottery are also true, while canRoomPK stays false
         * because room_pk starts at 0.
         */
        public int state = 0;
        /**
         * For example, update 5 sets bits 1 and 4, so canHostChangeTitle and canHostChangePsw give
         * false while the other canHost checks give true.
         */
        public long update = 0;
        public Detail detail = new Detail();
        public ExpireTime expire_time = new ExpireTime();
        public long curr_time = 0;
        private InsertMicBean mic = new InsertMicBean();

        // 不能修改房间密码
        public boolean canHostChangePsw() {
            // The masked value is either 0 or 4, so <= 0 holds exactly when bit 4 is clear; the
            // other canHost checks follow the same pattern with their own bits.
            return (update & 4L) <= 0L;
        }

        // 不能修改房间背景
        public boolean canHostChangeBg() {
            return (update & 8L) <= 0L;
        }

        // 主持人不能更改主题
        public boolean canHostChangeTheme() {
            return (update & 2L) <= 0L;
        }

        // 主持人不能更改标题
        public boolean canHostChangeTitle() {
            return (update & 1L) <= 0L;
        }

        // 主持人不能更改座位
        public boolean canHostChangeSeat() {
            return (update & 16L) <= 0L;
        }

        public boolean canHostChangeFunction() {
            return (update & 32L) <= 0L;
        }

        public boolean trustCanUseAllFunction() {
            return (update & 512L) > 0L;
        }

        public boolean supportPK() {
            return (state & 256L) > 0L;
        }

        public boolean supportChangeWhisperMode() {
            return (state & 512L) > 0L;
        }

        public boolean canChangeGiftShow() {
            return (state & 4096L) > 0L;
        }

        public boolean canChangeSeat() {
            return (state & 1L) > 0L;
        }

        /**
         * Masters and admins always pass. For everyone else detail.chat decides: 1 lets anyone
         * chat, 2 needs a guest or a seated user, and every other value gives false. For example,
         * chat 2 gives false for an unseated audience member who is not a guest.
         */
        public boolean canChat() {
            if (!PositionHelper.isMaster() && !PositionHelper.isAdmin()) {
                if (detail.chat == 1
                        || !(detail.chat != 2 || !PositionHelper.isGuest() && !PositionHelper.isUpSeat())
                        || !(detail.chat != 4 || !PositionHelper.isMaster() && !PositionHelper.isAdmin())) {
                    return true;
                }
                return false;
            }
            return true;
        }

        /**
         * Reads the shared right from VoiceRoomConfig, not this instance's detail, so the result
         * can differ from this object's getSendImageDetail. Value 2 allows a seated user and value
         * 1 allows the master. A null shared right or any other value gives false; e.g. with value
         * 2, a master who is not in a seat gets false.
         */
        public boolean canSendImage() {
            if (VoiceRoomConfig.getRight() != null) {
                if (PositionHelper.isUpSeat() && VoiceRoomConfig.getRight().getSendImageDetail() == 2) {
                    return true;
                } else if (PositionHelper.isMaster() && VoiceRoomConfig.getRight().getSendImageDetail() == 1) {
                    return true;
                }
            }
            return false;
        }

        public boolean canChangeUpseatPermission() {
            return (state & 4L) > 0L;
        }

        public boolean canShowSmallGame() {
            return (state & 131072L) > 0L;
        }

        /**
         * detail.play_list starts at -1, so this stays false until the data sets it to 1; state
         * bit 8192 is checked separately by supportMusicConsole.
         */
        public boolean openMusicConsole() {
            return detail.play_list == 1;
        }

        /**
         * Returns false whatever the flags hold.
         */
        public boolean speakIgnoreSeat() {
            return false;
        }

        public boolean supportMusicConsole() {
            return (state & 8192L) > 0;
        }

        /**
         * Adds detail.scene == 1 to the bit-512 test of supportChangeWhisperMode; scene starts at
         * 1, so the two agree until scene changes.
         */
        public boolean canChangeWhisperMode() {
            return (state & 512L) > 0L && detail.scene == 1;
        }

        public boolean canShowPokerAndDiceNew() {
            return (state & 8L) > 0;
        }

        /**
         * Same bit as supportLottery, plus detail.turn_table == 1, which also starts at 1.
         */
        public boolean canLottery() {
            return ((state & 1024L) > 0) && (detail.turn_table == 1);
        }

        public boolean canSendRedPacket() {
            return (state & 2L) > 0;
        }

        public boolean supportMultiScreen() {
            return (state & 2048L) > 0;
        }

        public boolean canShowOctopusAndDice() {
            return (state & 16L) > 0;
        }

        public boolean canImageFight() {
            return (state & 128L) > 0L;
        }

        public boolean isOnlyTrustCanBeMaster() {
            return (update & 256L) > 0L;
        }

        public boolean canShowPKLive() {
            return (state & 262144L) > 0L;
        }

        public int getSendImageDetail() {
            return detail.image;
        }

        /**
         * Returns the live object, so initMic and inflateMic changes are visible through an
         * earlier reference.
         */
        public InsertMicBean getMic() {
            return mic;
        }

        /**
         * Overwrites all three mic fields in place from micBean, so a holder of getMic sees the
         * new values; a null micBean throws NullPointerException.
         */
        public void inflateMic(RightDetailNewBean micBean) {
            mic.curr_time = micBean.curr_time;
            mic.expire_time = micBean.expire_time;
            mic.detail = micBean.detail;
        }

        /**
         * Seeds mic.detail and mic.expire_time from detail and expire_time but leaves curr_time as
         * it was, so delay() subtracts whatever curr_time already held. Call it after detail and
         * expire_time are filled; a null expire_time leaves mic.expire_time unchanged.
         */
        public void initMic() {
            mic.detail = detail.insert_speak;
            if (expire_time != null) {
                mic.expire_time = expire_time.insert_speak;
            }
        }

        public boolean isRoomRankOpen() {
            return detail.list == 1;
        }


        public boolean canPK() {
            return (state & 256L) > 0L && detail.pk == 1;
        }

        /**
         * room_pk starts at 0, so this is false until the data sets it to 1, even when bit 256 is
         * set.
         */
        public boolean canRoomPK() {
            return (state & 256L) > 0L && detail.room_pk == 1;
        }

        public boolean supportLottery() {
            return (state & 1024L) > 0L;
        }

        /**
         * Checks only state bit 4194304; canUpSeatCallPet reads only detail.pet and ignores this
         * bit.
         */
        public boolean canCallPet() {
            return (state & 4194304L) > 0L;
        }

        public boolean canUpSeatCallPet() {
            return detail.pet == 1;
        }

        public boolean canChangeFMAudienceSeatNumber() {
            return (state & 64L) > 0L;
        }
    }

    /**
     * Per-feature values read by RoomRight. Most start at 1, the value the checks require;
     * room_pk, barrage and wolf_surprise start at 0 and play_list at -1.
     */
    public static class Detail implements Keepable {
        public int pk = 1;
        public int image = 1;
        public int scene = 1;
        public int turn_table = 1;
        public int insert_speak;
        public int chat = 1;
        public int apply_role = 1;
        public int append_time = 2;
        public int screens = 1;
        public int gift = 1;
        public int barrage = 0;
        public int play_list = -1;
        public int inprivate = 1;
        public int cpa = 1;
        public int list = 1;
        public int pet = 1;
        public int room_pk = 0;
        public int wolf_surprise = 0;
    }

    /**
     * insert_speak is copied into the mic window by RoomRight.initMic.
     */
    public static class ExpireTime implements Keepable {
        public long insert_speak;
        public long inprivate = 0;
    }

    public static class SpecialId implements Keepable {
        public int sid;
        public int lv;
    }

    public static class PrivacyDouble implements Serializable, Keepable {
        public long pair_time = 0;
        public boolean show_profile = false;
        public boolean can_show_profile = false;
    }
}
