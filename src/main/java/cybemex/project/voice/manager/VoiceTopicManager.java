/*
 * Loads a voice room's audio configuration and keeps it in one static Params object that every
 * caller of the singleton reads. getTopicList fetches the config JSON and moves the reply to the
 * UI thread; handleTopicResult passes it to initTopic only when there is no error and the body is
 * non-empty. initTopic parses the JSON, records the message cache duration for the room, copies
 * the flags into VoiceRoomConfig, publishes the function-description URL and posts an
 * AudioConfigUpdate event. The find methods then search the parsed topic list by its type key.
 * Separate loaders fetch the PK live config and pick the room card and welcome effect that are
 * marked as in use.
 */
package cybemex.project.voice.manager;

import cybemex.project.voice.data.RoomWelcomeBean;
import cybemex.project.voice.data.RoomCardBean;
import com.mirezo.action.ApiResult;
import android.text.TextUtils;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.UIActuator;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.SurprisedResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.pk.bean.PKLiveURL;

import org.greenrobot.eventbus.EventBus;

import unnamed.LogStringUtils;

public class VoiceTopicManager implements Destroyable {

    private static final String TAG = "VoiceTopicManager";

    /**
     * Parsed form of the audio config JSON, so its field names follow the JSON keys. Some fields
     * are private and reach callers only through getters, while initTopic reads them directly to
     * push them into VoiceRoomConfig.
     */
    public static class Params implements Keepable {
        private List<VoiceTopic> audio_room_types;
        public long now;
        public int audio_label_time_limit;
        public RoomState des_state;
        public RoomState pk_state;
        public String five_minutes_sing_music_ids;
        public String room_reset_duration = "7\u5929";
        private Active active;
        public boolean is_new_propose;
        public boolean display_animation_pk;
        public List<SidebarButton> sidebar_button_list;
        public boolean hide_video_library;
        public Map<String, VoiceTopicManager.Params.SidebarButton> evoboy_room_enter;
        public boolean open_sweety = false;
        public boolean open_new_merry = false;
        public boolean ktv_upload_accompany = false;
        public boolean open_music_search = false;
        public boolean revisit_open = false;
        public boolean open_ktv_chorus = false;


        public boolean video_display;
        public int video_limit;
        public int video_interval;
        public int video_error_time;

        public KTV ktv;
        private boolean open_cake = false;
        public boolean open_sud_rank_list;
        public boolean interactive_display;
        public InteractiveResolution interactive_resolution;
        public boolean open_switch_room_new;
        public long cache_room_msg_duration;

        public FM fm;
        public Feed feed;

        public SurprisedResult.ActivityRoomEnterSurprise activity_room_enter;

        public boolean open_lucky_bag;
        public RoomPacketConfigs lucky_bag_config;

        public static class VoiceTopic implements Keepable {
            // Field names match the short JSON keys
            private String k;
            private String t;
            private String i;
            private String ai;

            public String getType() {
                return k;
            }

            public String getDescription() {
                return t;
            }

            public String getAi() {
                return ai;
            }

            public String getImageUrl() {
                return i;
            }

            public VoiceTopic(String k, String t, String i, String ai) {
                this.k = k;
                this.t = t;
                this.i = i;
                this.ai = ai;
            }

            public VoiceTopic() {

            }
        }

        /**
         * The description and PK entries of the config. getFuncDescUrl and getPKLiveUrl read only
         * url from these.
         */
        public static class RoomState {
            public String name;
            public String icon;
            public String url;

            /**
             * Fields start as empty strings rather than null when an object is built through this
             * constructor.
             */
            public RoomState() {
                this.name = "";
                this.icon = "";
                this.url = "";
            }
        }

        /**
         * One sidebar entry, passed to VoiceRoomConfig together with the evoboy_room_enter map.
         * That map holds the same type keyed by string.
         */
        public static class SidebarButton implements Keepable {
            public String type;
            public String icon;
            public String url;
            public String name;
            public VoiceTopicManager.Params.UnityUrl unity_url;
            public long countdown_start_time;

            public SidebarButton() {
                this.type = "";
                this.icon = "";
                this.url = "";
                this.name = "";
            }
        }

        public static class UnityUrl implements Keepable {
            public Map<String, String> runtime;
        }

        public static class Active implements Keepable {
            public List<Integer> active_options;
            public boolean enable_change;
        }

        public static class FM implements Serializable, Keepable {
            public List<Integer> audience_options;
            public List<Integer> guest_options;
        }

        public static class Feed implements Serializable, Keepable {
            public boolean with_subject = true;
            public int at_limit = 100;
            public TextLimit text_limit;

            public static class TextLimit implements Serializable, Keepable {
                public int post_min = 0;
                public int post_max = 500;

                public int comment_min = 0;
                public int comment_max = 300;
            }
        }

        public static class KTV implements Serializable {
            public int max_count = 30;         //最大歌库
            public int per_user_count = 5;    //每个人上限
        }

        private boolean mini_mode = false;

        private boolean purchase_room = false;
        private int room_price = 0;

        /**
         * True only when id exactly equals one of the comma-separated entries. For "12,34", "34"
         * matches, but for "12, 34" the second entry is " 34", so "34" does not.
         */
        public boolean canChangeName(String id) {
            List<String> names = getCanChangeNameSongIDs();
            if (!names.contains(id)) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Arrays.asList returns a fixed-size list backed by the split array, so callers cannot add
         * or remove entries. The empty case returns a new, growable ArrayList.
         */
        public List<String> getCanChangeNameSongIDs() {
            if (!TextUtils.isEmpty(five_minutes_sing_music_ids)) {
                return Arrays.asList(five_minutes_sing_music_ids.split(","));
            } else {
                return new ArrayList<>();
            }
        }

        public int getRoom_price() {
            return room_price;
        }

        public boolean isMini_mode() {
            return mini_mode;
        }

        public boolean isPurchase_room() {
            return purchase_room;
        }

        public List<VoiceTopic> getAudio_room_types() {
            return audio_room_types;
        }

        public Active getActive() {
            return active;
        }

        /**
         * Returns the same list as getAudio_room_types, so changes made through either getter are
         * seen by both.
         */
        public List<VoiceTopic> getTopics() {
            return audio_room_types;
        }

        @Nullable
        public SurprisedResult.ActivityRoomEnter getActivityRoomEnter() {
            // Without an activity_room_enter block in the config, this returns null, which is why
            // the method is marked @Nullable.
            if (activity_room_enter != null) {
                return activity_room_enter.suprise_pool;
            } else {
                return null;
            }
        }
    }

    /**
     * Defaults of 1280×720 at 15 fps stay in place unless the config gives other values. initTopic
     * hands the whole object to VoiceRoomConfig.
     */
    public static class InteractiveResolution implements Keepable {
        public int w = 1280;
        public int h = 720;
        public int fps = 15;
    }

    /**
     * Each min/max pair bounds one setting of a lucky-bag type, and time_lens lists that type's
     * allowed durations.
     */
    public static class PacketConfig implements Keepable {
        public int condition_max;
        public int condition_min;
        public int count_max;
        public int count_min;
        public int dim_max;
        public int dim_min;
        public int[] time_lens;
    }

    /**
     * Holds the PacketConfig for each of the two lucky-bag types, reached through
     * RoomPacketConfigs.types.
     */
    public static class PacketConfigs implements Keepable {
        public PacketConfig press_like_add;
        public PacketConfig user_count;
    }

    public static class RoomPacketConfigs implements Keepable {
        public String luckybag_bg_big;
        public String luckybag_bg_small;
        public PacketConfigs types;
    }

    public static class ActiveListResult implements Keepable {
        /**
         * Starts as the shared immutable empty list, so reading it needs no null check, but
         * calling add on it throws.
         */
        public List<ActiveBean> activeConfig = Collections.EMPTY_LIST;
    }

    public static class ActiveBean implements Keepable {
        public String img = "";

        public String jumpUrl = "";
    }

    private ActiveListResult activeListResult;

    /**
     * Static, so one parsed config is shared across rooms. Each successful initTopic replaces the
     * previous one.
     */
    private static Params topic;

    public static class PKLiveURLBean implements Keepable {
        public PKLiveURL listConfig;
    }

    private PKLiveURLBean mPKLiveURLBean;

    /** MultiCallbackHandler kind 1: the PK live config is stored without checking ex. */
    public static void lambdaRequestLiveUrlForPk(VoiceTopicManager manager, PKLiveURLBean result, Exception ex) {
        manager.mPKLiveURLBean = result;
    }

    /**
     * The field is volatile so that the double-checked locking in getInstance never shows another
     * thread a partly built instance.
     */
    private static volatile VoiceTopicManager mInstance = null;

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static VoiceTopicManager getInstance() {
        if (mInstance == null) {
            synchronized (VoiceTopicManager.class) {
                if (mInstance == null) {
                    mInstance = new VoiceTopicManager();
                }
            }
        }
        return mInstance;
    }

    private VoiceTopicManager() {
    }

    public void init() {
        initReceiveTopicTypeListener();
    }

    @Override
    public void destroy() {
        RxToolKit.removeSticky(this);
    }

    public void loadRoomCard(String uid) {
        ApiManager.getRoomBackgroundList((ApiResult<RoomCardBean>) (ex, result) -> onRoomCardResult(result, ex), uid);
    }

    /**
     * On error nothing runs, so the room card set earlier in VoiceRoomConfig stays unchanged.
     */
    public static void onRoomCardResult(RoomCardBean result, Exception ex) {
        if (ex == null) {
            UIActuator.post(() -> showRoomCard(result));
        }
    }

    /** loadRoomCard's UI-thread step: every entry flagged using is set, so the last one wins (unnamed IndexedTaskRunnable). */
    public static void showRoomCard(RoomCardBean result) {
        // A null list, or a list with no entry marked as in use, leaves the stored room card as it
        // was.
        if (result.getArr() != null) {
            for (int i = 0; i < result.getArr().size(); i++) {
                if (result.getArr().get(i).using) {
                    VoiceRoomConfig.setRoomCard(result.getArr().get(i).name);
                }
            }
        }
    }

    /** loadRoomWelcome's UI-thread step, with the same rule (unnamed IndexedTaskRunnable). */
    public static void showRoomWelcome(RoomWelcomeBean result) {
        // A null list, or a list with no entry marked as in use, leaves the stored welcome effect
        // as it was.
        if (result.getList() != null) {
            for (int i = 0; i < result.getList().size(); i++) {
                if (result.getList().get(i).using) {
                    VoiceRoomConfig.setRoomWelcome(result.getList().get(i).name);
                }
            }
        }
    }

    public void loadRoomWelcome(String uid) {
        ApiManager.getRoomEffectList((ApiResult<RoomWelcomeBean>) (ex, result) -> onRoomWelcomeResult(result, ex), uid);
    }

    /**
     * On error nothing runs, so the welcome effect set earlier stays unchanged.
     */
    public static void onRoomWelcomeResult(RoomWelcomeBean result, Exception ex) {
        if (ex == null) {
            UIActuator.post(() -> showRoomWelcome(result));
        }
    }

    /**
     * The reply is stored whether or not the request failed, so a failure can leave mPKLiveURLBean
     * null. In that case getPKLiveURL returns null.
     */
    public void initPKLiveURL() {
        VoiceApiManager.getPkConfig((ApiResult<PKLiveURLBean>) (ex, result) -> {
            mPKLiveURLBean = result;
        });

    }

    /**
     * Runs on the UI thread when reached through handleTopicResult. If parsing throws, the catch
     * block skips the assignment, so topic keeps its old value and no update event is posted.
     */
    public void initTopic(String roomId, String json) {
        try {
            topic = GsonParser.fromJson(Params.class, json);

            if (topic != null) {
                int vsn = RoomTempManager.flags;
                long duration = topic.cache_room_msg_duration;
                // A null roomId skips recording the cache duration, but the flags below are still
                // applied.
                if (roomId != null) {
                    RoomTempManager.clearDelays.put(roomId, duration);
                }
                VoiceRoomConfig.setIsSupportSW(topic.isMini_mode());
                VoiceRoomConfig.setRoomPrice(topic.room_price);
                VoiceRoomConfig.setNewPropose(topic.is_new_propose);
                VoiceRoomConfig.setAnimPK(topic.display_animation_pk);
                VoiceRoomConfig.setSidebarButtonListe(topic.sidebar_button_list, topic.evoboy_room_enter);
                VoiceRoomConfig.setVideoDisplay(topic.video_display);
                VoiceRoomConfig.setLiveDisplay(topic.interactive_display);
                VoiceRoomConfig.setInteractiveResolution(topic.interactive_resolution);
                VoiceRoomConfig.setCakeDisplay(topic.open_cake);
                VoiceRoomConfig.setPacketDisplay(topic.open_lucky_bag);
                VoiceRoomConfig.setOpenSwitchRoom(topic.open_switch_room_new);
                VoiceRoomConfig.setKtvUploadAccompany(topic.ktv_upload_accompany);
                VoiceRoomConfig.setOpenMusicSearch(topic.open_music_search);
                VoiceRoomConfig.setOpenRewedding(topic.revisit_open);
                // Publishes the description URL through LiveData so observers of the room data
                // source pick it up. Doing this only inside the non-null branch means topic is set
                // before getFuncDescUrl reads it.
                VoiceRoomDataSourceManager.getInstance().getRoomFuncDescUrl().postValue(getFuncDescUrl());
            }

            // Posted even when the parser returned null, so listeners can see this event while
            // getTopic() is null.
            EventBus.getDefault().post(new VoiceEvent.AudioConfigUpdate());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getTopicList(String roomID) {
        // The network callback may arrive off the UI thread. Posting to the UI thread keeps
        // initTopic, and with it the static topic and the VoiceRoomConfig writes, on one thread.
        VoiceApiManager.getAudioConfig((ApiResult<String>) (ex, result) -> {
            UIActuator.post(() -> handleTopicResult(ex, roomID, result, this));
        }, roomID);
    }

    /** The audio config arrived; it is applied on the UI thread. */
    public static void onTopicListResult(Exception ex, String roomID, String result, VoiceTopicManager manager) {
        UIActuator.post(() -> handleTopicResult(ex, roomID, result, manager));
    }

    public static void handleTopicResult(Exception ex, String roomID, String result, VoiceTopicManager manager) {
        // An empty body is ignored as well as an error, so a blank response never replaces the
        // stored config.
        if (ex == null && !TextUtils.isEmpty(result)) {
            manager.initTopic(roomID, result);
        }
    }

    private void initReceiveTopicTypeListener() {

    }

    /**
     * Returns the image URL of the first topic whose type equals type. The result is "" when
     * nothing matches, the list is absent or no config has loaded yet.
     */
    public String findTopicBgUrlByType(String type) {
        if (topic != null && topic.audio_room_types != null) {
            List<Params.VoiceTopic> audio_room_types = topic.audio_room_types;
            for (Params.VoiceTopic voiceTopic : audio_room_types) {
                if (TextUtils.equals(voiceTopic.getType(), type)) {
                    return voiceTopic.getImageUrl();
                }
            }
        }
        return "";
    }

    /**
     * A null or empty type returns "" at once, before any search. Otherwise the first matching
     * topic's description is returned.
     */
    public String findTopicDesByType(String type) {
        if (TextUtils.isEmpty(type) || type == null) {
            return "";
        }
        if (topic != null && topic.audio_room_types != null) {
            List<Params.VoiceTopic> audio_room_types = topic.audio_room_types;
            for (Params.VoiceTopic voiceTopic : audio_room_types) {
                if (TextUtils.equals(voiceTopic.getType(), type)) {
                    return voiceTopic.getDescription();
                }
            }
        }
        PLog.d(TAG, "des:");
        return "";
    }

    /**
     * Returns the index of the first topic whose type matches. For topics of types [a, b, c], "b"
     * gives 1 and "z" gives 0. Because of that fallback, the return value alone cannot tell a
     * match on "a" from no match. Null entries in the list are skipped.
     */
    public int findTopicPositionByType(String type) {
        LogStringUtils.debugLogConcat("type: ", type, TAG);
        if (topic != null && topic.audio_room_types != null) {
            for (int i = 0; i < topic.audio_room_types.size(); i++) {
                Params.VoiceTopic voiceTopic = topic.audio_room_types.get(i);
                if (voiceTopic != null) {
                    if (TextUtils.equals(voiceTopic.getType(), type)) {
                        return i;
                    }
                }
            }
        }
        // Falls back to the first topic when no type matches
        return 0;
    }

    /**
     * Reads the separately fetched PK config from initPKLiveURL. getPKLiveUrl instead reads
     * pk_state from the audio config.
     */
    public PKLiveURL getPKLiveURL() {
        if (mPKLiveURLBean != null) {
            return mPKLiveURLBean.listConfig;
        }
        return null;
    }

    @Nullable
    public Params getTopic() {
        return topic;
    }

    /**
     * Returns false until an audio config has been parsed.
     */
    public boolean getopenNewMerry() {
        if (getTopic() != null) {
            return getTopic().open_new_merry;
        }
        return false;
    }

    /**
     * Returns "" when no config is loaded or pk_state is absent. The URL comes from the audio
     * config, not from the PK config behind getPKLiveURL.
     */
    public String getPKLiveUrl() {
        if (topic != null && topic.pk_state != null) {
            return topic.pk_state.url;
        }
        return "";
    }

    /**
     * initTopic publishes this value to the room's function-description LiveData. A missing
     * des_state and an empty url both give "".
     */
    public String getFuncDescUrl() {
        if (topic.des_state != null && !TextUtils.isEmpty(topic.des_state.url)) {
            return topic.des_state.url;
        } else {
            return "";
        }
    }

}
