/*
 * Holds, as public fields with no logic beyond toString, room data, a role-based game state, PK,
 * KTV, cake, marriage, lucky bags, relation effects, battle-match results and a dating game, each
 * typed by its own model class. The nested Serializable classes break the game state into speech
 * turns, day phase and death records. The dating game splits into interactive-live data and a
 * pairing state. Each toString prints only a chosen subset of its fields.
 */
package cybemex.project.common.model;

import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cybemex.project.common.model.action.ServerActionRelationlist;
import cybemex.project.common.model.action.ServerActionSyncState;
import cybemex.project.common.model.couple.MarryInfo;
import cybemex.project.common.show.LiveVideoSocketResult;
import cybemex.project.hig.battle.bean.SudBattleMatchSuccessBean;
import cybemex.project.voice.model.VoiceWords;
import cybemex.project.voice.packet.model.Packets;
import cybemex.project.voice.pk.bean.PKInfo;

public class RestoreResult {

    public RestoreRoleMessage game_info;
    public EnterRoomResult.EnterRoomMessage room_info;
    public PKInfo pk;
    public int observer_count;
    /**
     * enter_time starts at 0, the same value an unset long would have, so a 0 cannot be told apart
     * from a value that was never filled in.
     */
    public long enter_time = 0;
    public EnterRoomResult.KTV ktv;
    public EnterRoomResult.PrivacyDouble privacy_double;
    public EnterRoomResult.Cake cake;
    public EnterRoomResult.AnonymousStatus anonymous;
    public EnterRoomResult.CallInState callin_state;
    public MarryInfo merry;
    public List<Packets.PacketInfo> lucky_bags;
    public ArrayList<ServerActionRelationlist.RelationlistItem> nexus_effect_list;
    public SudBattleMatchSuccessBean sud_battle_match_success;
    public SudBattleMatchSuccessBean sud_battle_game_finish_info;
    public String sud_battle_voice_team_id;
    public List<String> sud_battle_player_ids;
    public String sud_battle_voice_scope;

    public int uc;
    public DatingGame game;
    /**
     * restore_type starts as "reconnect" and keeps that value unless something overwrites it.
     */
    public String restore_type="reconnect";

    /**
     * Several fields hold Integer lists or Integer-keyed maps (teammates, death, apply,
     * give_up_appied, linked, teammate_roles), and they stay null until assigned.
     */
    public static class RestoreRoleMessage implements Serializable {
        public String role;
        public VoiceWords words;
        /**
         * sheriff, king and demon start at -1 rather than 0, so a -1 reading is the untouched
         * default.
         */
        public int sheriff = -1;
        public List<Integer> teammates;
        public int king = -1;
        public Map<Integer, Boolean> linked;
        public List<Integer> death;
        public SpeechInfo speech_info;
        public DayInfo day_info;
        public List<Integer> give_up_appied;
        public ArrayList<GameInfoDeathInfo> death_info;
        public boolean boomable;
        public boolean fightable;
        public int demon = -1;
        public Map<Integer, String> teammate_roles;
        public boolean merging = false;
        public boolean paring = false;
        public List<ServerActionSyncState.ServerActionSyncStateItem> sync_state;
        public long merging_time = 0L;

        //ready状态
        public boolean prepareable = false;
        public boolean preparing = false;
        public long preparing_left_time = 0L;

        //apply麦时刻
        public List<Integer> apply;
        public String speaker = "on";
        /**
         * Prints only role, words, sheriff, teammates, king, linked, death, speech_info, day_info,
         * death_info, boomable and apply. demon, teammate_roles, the merging and preparing fields
         * and speaker are left out, so their absence from a log line says nothing about their
         * values.
         */
        public String toString() {
            return "RestoreRoleMessage{" +
                    "role='" + role + '\'' +
                    ", words=" + words +
                    ", sheriff=" + sheriff +
                    ", teammates=" + teammates +
                    ", king=" + king +
                    ", linked=" + linked +
                    ", death=" + death +
                    ", speech_info=" + speech_info +
                    ", day_info=" + day_info +
                    ", death_info=" + death_info +
                    ", boomable=" + boomable +
                    ", apply=" + apply +
                    '}';
        }
    }

    public static class SpeechInfo implements Serializable {
        public int duration;
        public SpeechInfoCurrent current;
        public List<Integer> lefts;

        /**
         * Omits lefts; current is printed through SpeechInfoCurrent.toString, and a null current
         * prints as null.
         */
        public String toString() {
            return "SpeechInfo{" +
                    "duration=" + duration +
                    ", current=" + current +
                    '}';
        }
    }

    public static class SpeechInfoCurrent implements Serializable {
        public boolean appended;
        public int position;
        public long start_time;
        public long last_time;

        @Override
        public String toString() {
            return "SpeechInfoCurrent{" +
                    "appended=" + appended +
                    ", position=" + position +
                    ", start_time=" + start_time +
                    ", last_time=" + last_time +
                    '}';
        }
    }

    public static class DayInfo implements Serializable {
        public int day_index;
        public boolean is_night;
        public int duration;
        public boolean can_speak;
        public int can_speak_duration;

        /**
         * Leaves out can_speak and can_speak_duration.
         */
        @Override
        public String toString() {
            return "DayInfo{" +
                    "day_index=" + day_index +
                    ", is_night=" + is_night +
                    ", duration=" + duration +
                    '}';
        }
    }

    /**
     * type and reason start as empty strings rather than null, so reading them needs no null check
     * unless something sets them to null.
     */
    public static class GameInfoDeathInfo implements Serializable {
        public int position;
        public String role;
        public String type = "";
        public String reason = "";

        public GameInfoDeathInfo() {
        }

        /**
         * Leaves out reason.
         */
        @Override
        public String toString() {
            return "GameInfoDeathInfo{" +
                    "position=" + position +
                    ", role='" + role + '\'' +
                    ", type='" + type + '\'' +
                    '}';
        }

    }

    /**
     * Prints just room_info and game_info; PK, KTV, lucky bags and the other top-level fields
     * never appear.
     */
    @Override
    public String toString() {
        return "RestoreResult{" +
                "room_info=" + room_info +
                ", game_info=" + game_info +
                '}';
    }

    public static class DatingGame implements Keepable,Serializable{
        public LiveVideoSocketResult.Data interactive_live;
        public DlindDate blind_date;
    }

    public static class DlindDate implements Keepable,Serializable{
        public List<List<String>> paired;
        public String step;
        /**
         * playing is a boxed Boolean starting false. start_time is a boxed Long with no
         * initializer, so it starts null, and unboxing it before it is set throws
         * NullPointerException.
         */
        public Boolean playing = false;
        public Long start_time;
        public int left_time;
    }
}
