/*
 * Holds the voice room's song-ordering state as static fields shared across the app: volume
 * limits, the current and next ordered song, the playing song's URLs, ids and timing, and several
 * status flags. Small getters derive the player title, elapsed time and authorization check from
 * this state. Capacities come from the current topic through VoiceTopicManager, with local
 * defaults. Several reset methods clear overlapping subsets of the fields, so the one chosen
 * decides what survives.
 */
package cybemex.project.voice.musiccompany.config;

import cybemex.project.common.PersonalDataHelper;
import android.text.TextUtils;

import com.AppResources;
import com.garteria.StorageUtils;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.AppConfig;
import cybemex.project.MainApplication;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.musiccompany.model.MusicOrderSong;

/**
 * summary: 语音房点歌配置文件
 */
public class MusicCompanyConfig implements Keepable {

    //语音房弹出本地歌曲最大分页数量
    public static final int PAGE_STEP = 10;

    public static final String SPLIT_SPERATOR = "_";

    /**
     * Returns the uid as text when one above zero is known; otherwise it returns the current
     * milliseconds modulo 1,000,000, e.g. 5,012,345,678 gives "345678", so the fallback changes
     * between calls.
     */
    public static String getIdentifier() {
        PersonalData data = PersonalDataHelper.getPersonalData();
        if (data != null && data.getUid() > 0) {
            return "" + data.getUid();
        } else {
            return "" + System.currentTimeMillis() % 1000000;
        }
    }

    //是否灌点歌数据
    public static boolean isInitiative = false;

    public static final String AppID = AppConfig.KTV_APP_ID;
    public static final String key = AppConfig.KTV_APP_KEY;
    public static String appVersion = "6.8.0228";

    /**
     * Resolved once when the class loads, so both record-path getters build on this same folder
     * for the life of the process.
     */
    public static final String RECORD_FILES_PATH = StorageUtils.getPath(MainApplication.getInstance(), "record_files");
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final int MUSIC_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * Mutable and public; addSupportType appends without checking for duplicates, and no method
     * here removes entries.
     */
    public static final List<String> SUPPORT_TYPES = new ArrayList<>();

    static {
        //只支持mp3类型的歌曲上传
        SUPPORT_TYPES.add(".mp3");
    }

    public static void addSupportType(String type) {
        SUPPORT_TYPES.add(type);
    }

    /**
     * 获得一唱k歌Id
     */
    public static String roomID = "";

    public static boolean isRecord = false;

    public final static String strSpeakerType = "2";
    public final static String strTestEnv = "0";

    public static String roomType = "3";
    public static String strMaxMixCount = "3";


    /**
     * 当前的麦克风的音量
     */
    public static int mic = 120;
    /**
     * 当前的伴奏的音量
     */
    public static int voice = 120;

    /**
     * 演唱的质量
     */
    public static int voiceQuality;

    /**
     * Nothing in this class clamps mic, voice or companyVolume to these bounds.
     */
    public static final int micMin = 90;
    public static final int micMax = 150;

    public static final int speakerMax = 150;

    public static final int companyMin = 120;

    public static int companyVolume = 160;

    public static int companyVolumeMax = 200;

    /**
     * Starts from the not-singing, no-next text and keeps it while singing with no current song;
     * otherwise it picks a template by whether currentSong and nextSong are set, filling in each
     * song's order and name.
     */
    public static String getTitle() {
        String result = MessageUtils.getString(AppResources.StringRes.str_music_player_title_no_sing_no_next);
        if (isSing) {
            if (currentSong != null && nextSong != null) {
                result = MessageUtils.getString(AppResources.StringRes.str_music_player_title_sing_has_next, currentSong.order, currentSong.songName,
                        nextSong.order, nextSong.songName);
            }
            if (currentSong != null && nextSong == null) {
                result = MessageUtils.getString(AppResources.StringRes.str_music_player_title_sing_no_next, currentSong.order, currentSong.songName);
            }
        } else {
            if (nextSong != null) {
                result = MessageUtils.getString(AppResources.StringRes.str_music_player_title_no_sing_has_next, nextSong.order, nextSong.songName);
            }
            if (nextSong == null) {
                result = MessageUtils.getString(AppResources.StringRes.str_music_player_title_no_sing_no_next);
            }
        }
        return result;
    }

    /**
     * Defaults to 30 when there is no topic or no ktv section; otherwise max_count is used as-is,
     * even when it is zero.
     */
    public static int maxSongMenuCapacity() {
        int maxCapacity = 30;
        VoiceTopicManager.Params params = VoiceTopicManager.getInstance().getTopic();
        if (params != null) {
            if (params.ktv != null) {
                maxCapacity = params.ktv.max_count;
            }
        }
        return maxCapacity;
    }

    /**
     * Same lookup as maxSongMenuCapacity but for the per-user limit, with a default of 5.
     */
    public static int maxOrderSongCapacity() {
        int maxCapacity = 5;
        VoiceTopicManager.Params params = VoiceTopicManager.getInstance().getTopic();
        if (params != null) {
            if (params.ktv != null) {
                maxCapacity = params.ktv.per_user_count;
            }
        }
        return maxCapacity;
    }

    /**
     * Clamped at zero: enterTime 5000 and startTime 2000 give 3000, while a later startTime gives
     * 0; every clear method zeroes both, so this returns 0 after a reset.
     */
    public static long passTime() {
        long time = (enterTime - startTime);
        return time > 0 ? time : 0;
    }

    public static boolean isSing = false;

    /**
     * Compares text equality; after any clear method both values are empty strings, so this
     * returns true then.
     */
    public static boolean hasAuthorized() {
        return TextUtils.equals(authorizedID, orderId);
    }

    //上一次授权的人
    public static String authorizedID = "";


    /**
     * The flag starts true, but clearMusicInfo and destroy set it to false, while resetConfig
     * leaves it unchanged.
     */
    public static boolean autoSing() {
        return autoSing;
    }

    // 自动演唱
    public static boolean autoSing = true;


    //房间内会自动演唱，其他房间是手动
    public static boolean canAutoSing() {
        // Depends only on whether the room is KTV and ignores the autoSing field.
        return VoiceRoomConfig.isIsKTV();
    }


    // 是否忽略座位
    public static boolean ignoreSeat = false;

    public static String singerId = "";
    public static String lyricUrl = "";
    public static String playUrl = "";
    public static String albumUrl = "";
    public static String musicId = "";
    public static String orderId = "";

    public static String getRecordFilesPath() {
        return RECORD_FILES_PATH;
    }

    public static String getRecordFilePath(String path) {
        return RECORD_FILES_PATH + "/" + path;
    }

    public static MusicOrderSong currentSong = null;
    public static MusicOrderSong nextSong = null;
    public static int currentPosition = 0;

    public static int getCurrentPosition() {
        return currentPosition;
    }

    public static boolean isPrepare = false;
    public static boolean isInterrupt = false;
    public static boolean isPause = false;
    public static long enterTime = 0;

    public static long startTime = 0;
    public static long timeLength = 0;

    public static String songName = "未知歌曲";
    public static String orderName = "未知歌手";
    public static String orderImg = "";

    /**
     * Full song reset: clears the playback fields through clearMusicLenInfo and also drops
     * nextSong, isRecord and autoSing.
     */
    public static void clearMusicInfo() {
        isSing = false;
        isRecord = false;
        singerId = "";
        clearMusicLenInfo();
        nextSong = null;
        autoSing = false;
    }

    /**
     * Clears the current song and its playback state, including isSing and isPause, but keeps
     * nextSong, isRecord and autoSing, so a queued next song survives.
     */
    public static void clearMusicLenInfo() {
        playUrl = "";
        lyricUrl = "";
        albumUrl = "";
        musicId = "";
        singerId = "";
        orderId = "";
        currentSong = null;
        isPause = false;
        isPrepare = false;
        songName = "";
        orderName = "";
        authorizedID = "";
        orderImg = "";

        startTime = 0;
        timeLength = 0;
        isSing = false;
        enterTime = 0;
    }


    /**
     * Clears only the prepared song's URLs, ids, names and timing; currentSong, singerId, isSing,
     * isPause and nextSong are kept.
     */
    public static void clearPrepareMusic() {
        playUrl = "";
        lyricUrl = "";
        albumUrl = "";
        musicId = "";
        orderId = "";
        isPrepare = false;
        songName = "";
        orderName = "";
        authorizedID = "";
        orderImg = "";

        startTime = 0;
        timeLength = 0;
        enterTime = 0;
    }

    /**
     * Same as clearMusicInfo; no method here resets the volumes, roomID, roomType, ignoreSeat,
     * isInterrupt or currentPosition.
     */
    public static void destroy() {
        clearMusicInfo();
    }

    /**
     * Clears the same fields as clearMusicInfo, except that isPause and autoSing are left as they
     * are.
     */
    public static void resetConfig() {
        isSing = false;
        isRecord = false;
        singerId = "";
        nextSong = null;
        playUrl = "";
        lyricUrl = "";
        albumUrl = "";
        musicId = "";
        singerId = "";
        orderId = "";
        currentSong = null;

        isPrepare = false;
        songName = "";
        orderName = "";
        authorizedID = "";
        orderImg = "";

        startTime = 0;
        timeLength = 0;
        isSing = false;
        enterTime = 0;
    }
}
