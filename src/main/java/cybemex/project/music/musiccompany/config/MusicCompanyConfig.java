/*
 * Holds the state of one music or karaoke session in static fields that any caller can read and
 * write: the current and next song, the prepared song's ids and URLs, the chorus participants, and
 * timing stamps. Three reset methods clear overlapping subsets of that state, so the one to call
 * depends on what must survive. passTime combines startTime, enterTime, small and the current
 * clock. recordHideTime must run before refreshDelayTime so that hideTime holds a start stamp. The
 * menu and order limits come from the current voice topic, with fixed fallbacks.
 */
package cybemex.project.music.musiccompany.config;

import android.text.TextUtils;

import com.R;
import com.garteria.PLog;
import com.garteria.StorageToolKit;
import com.mirezo.action.Keepable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.ProjectConfig;
import cybemex.project.common.PersonalDataHelper;
import cybemex.project.common.model.PersonalData;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.music.musiccompany.model.MusicOrderSong;
import cybemex.project.music.musiccompany.model.PrepareSingBean;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.VoiceTopicManager;

import unnamed.LogStringUtils;

public class MusicCompanyConfig implements Keepable {

    public static final int micMin = 0;
    public static final int micMax = 200;
    public static final int companyMin = 0;
    public static final int speakerMax = 150;

    /**
     * Reference point that passTime subtracts from; every reset sets it to 0.
     */
    public static long startTime;
    public static long timeLength;

    /**
     * When true, passTime measures from startTime to now instead of to enterTime; refreshDelayTime
     * sets it and every reset clears it.
     */
    public static boolean small;
    /**
     * Holds a wall-clock stamp after recordHideTime and an elapsed duration after
     * refreshDelayTime, so its meaning depends on which of the two ran last.
     */
    private static long hideTime;
    /**
     * Volatile, so a write on one thread is seen by reads on others; getEndTimeAndReset reads it
     * and then zeroes it.
     */
    public static volatile long stopTime;

    public static final int PAGE_STEP = 10;

    public static final String RECORD_FILES_PATH = StorageToolKit.getStoragePath(MainApplication.instance, "record_files");

    public static final String strTestEnv = "0";

    /**
     * 10 × 1024 × 1024 = 10,485,760 bytes.
     */
    public static final int MUSIC_MAX_SIZE = 1024 * 1024 * 10;

    public static final String strSpeakerType = "2";

    public static final List<String> SUPPORT_TYPES = new ArrayList<String>();

    public static final String SPLIT_SPERATOR = File.separator;

    public static boolean isRecord = false;

    public static boolean isPrepare = false;

    public static boolean isSing = false;

    public static String authorizedID = "";

    public static String singerId = "";

    public static String lyricUrl = "";

    public static String playUrl = "";

    public static String albumUrl = "";

    public static String musicId = "";

    public static String orderId = "";

    public static String songName = "未知歌曲";

    public static String orderName = "未知歌手";

    public static String orderImg = "";

    public static String book_type = "";

    public static String large_chorus_type = "";

    public static String singId = "";

    public static String lyrics_type = "";

    public static List<String> large_chorus_allow_ids = null;

    public static List<PrepareSingBean.PrepareSongUser> large_chorus_users = null;

    public static int isChoursUser = 0;

    public static List<PrepareSingBean.PrepareSongUser> bookers = null;

    public static boolean isPause = false;

    public static long enterTime = 0;

    static {
        // Seeds the list so that .mp3 is present before any addSupportType call; later additions
        // are appended with no duplicate check.
        SUPPORT_TYPES.add(".mp3");
    }

    public static boolean autoSing = true;

    public static boolean ignoreSeat = false;

    public static boolean isInterrupt = false;

    public static final String AppID = ProjectConfig.apiKey;

    public static final String AppID30 = ProjectConfig.secret;

    public static String appVersion = "9.19.1201";

    public static String roomID = "";

    public static int roomType = 3;

    public static int strMaxMixCount = 3;

    public static MusicOrderSong currentSong = null;
    public static MusicOrderSong nextSong = null;
    /**
     * None of the reset methods touch this, so it survives between songs.
     */
    public static int currentPosition = 0;
    public static boolean isInitiative = false;

    public static int progress = 0;

    /**
     * Ends singing and recording, clears the current song through clearMusicLenInfo, then drops
     * nextSong and turns autoSing off. stopTime is left as it is.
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
     * Clears the current song's details and timing. nextSong, isRecord, autoSing and stopTime are
     * kept, so a queued song remains after this call.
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
        book_type = "";
        large_chorus_type = "";
        singId = "";
        lyrics_type = "";
        large_chorus_allow_ids = null;
        large_chorus_users = null;
        bookers = null;
        startTime = 0;
        isChoursUser = 0;
        timeLength = 0;
        isSing = false;
        enterTime = 0;
        hideTime = 0;
        progress = 0;
        small = false;
    }

    /**
     * Clears the prepared song's details and all timing, including stopTime. isSing, singerId,
     * isRecord, isPause, currentSong and nextSong are left untouched, so a song already in
     * progress stays marked as sung.
     */
    public static void clearPrepareMusic(){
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
        book_type = "";
        large_chorus_type = "";
        singId = "";
        lyrics_type = "";
        large_chorus_allow_ids = null;
        large_chorus_users = null;
        bookers = null;
        startTime = 0;
        isChoursUser = 0;
        stopTime = 0;
        timeLength = 0;
        enterTime = 0;
        hideTime = 0;
        progress = 0;
        small = false;
    }

    /**
     * Same effect as clearMusicInfo; SUPPORT_TYPES, roomID and currentPosition are kept.
     */
    public static void destroy(){
        clearMusicInfo();
    }

    /**
     * Joins with a literal "/", so "a.mp3" gives RECORD_FILES_PATH + "/a.mp3".
     */
    public static String getRecordFilePath(String recordName) {
        return RECORD_FILES_PATH + "/" + recordName;
    }

    public static void addSupportType(String suportType) {
        SUPPORT_TYPES.add(suportType);
    }

    /**
     * Broadest reset: it clears both songs, the singing and recording flags, and stopTime.
     * autoSing, isPause, roomID and currentPosition are not changed.
     */
    public static void resetConfig() {
        isSing = false;
        isRecord = false;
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
        book_type = "";
        large_chorus_type = "";
        singId = "";
        lyrics_type = "";
        large_chorus_allow_ids = null;
        large_chorus_users = null;
        bookers = null;
        startTime = 0;
        isChoursUser = 0;
        stopTime = 0;
        timeLength = 0;
        isSing = false;
        enterTime = 0;
        hideTime = 0;
        progress = 0;
        small = false;
    }

    public static String getRecordFilesPath() {

        return RECORD_FILES_PATH;
    }


    /**
     * TextUtils.equals compares by content and accepts null on either side.
     */
    public static boolean hasAuthorized() {
        return TextUtils.equals(MusicCompanyConfig.authorizedID, MusicCompanyConfig.orderId);
    }

    /**
     * Uses the user's uid when it is positive. Otherwise it uses the last six digits of the
     * current millisecond clock, so 1700000123456 gives "123456"; that fallback changes between
     * calls and can repeat.
     */
    public static String getIdentifier() {
        PersonalData data = PersonalDataHelper.getPersonalData();
        String token = "";
        if (data != null && data.getUid() > 0) {
            token += data.getUid();
        } else {
            token += System.currentTimeMillis() % 1000000;
        }
        return token;
    }

    /**
     * While singing, the title depends on which songs are set. With both songs it names both; with
     * only currentSong it names that one. With no currentSong it keeps the no-sing-no-next text.
     * When not singing, only nextSong decides the title.
     */
    public static String getTitle(){

        String defaultString = MessageUtils.getString(R.string.str_music_player_title_no_sing_no_next);

        if(isSing){
            if(currentSong != null && nextSong != null){
                defaultString = MessageUtils.getString(R.string.str_music_player_title_sing_has_next,
                        currentSong.order,currentSong.songName,
                        nextSong.order,nextSong.songName);
            }
            if(currentSong != null && nextSong == null){
                defaultString = MessageUtils.getString(R.string.str_music_player_title_sing_no_next,currentSong.order,currentSong.songName);
            }
            return defaultString;
        }

        if(nextSong != null){
            defaultString = MessageUtils.getString(R.string.str_music_player_title_no_sing_has_next,nextSong.order,nextSong.songName);
        }

        if(nextSong == null){
            defaultString = MessageUtils.getString(R.string.str_music_player_title_no_sing_no_next);
        }

        return defaultString;
    }

    public static int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Falls back to 30 when there is no topic or no ktv block. Otherwise it returns the topic's
     * max_count as is, even when that is 0.
     */
    public static int maxSongMenuCapacity() {
        int result = 30;
        VoiceTopicManager.Params topic = VoiceTopicManager.getInstance().getTopic();
        if (topic != null && topic.ktv != null) {
            result = topic.ktv.max_count;
        }
        return result;
    }

    /**
     * Same lookup with a fallback of 5, using the topic's per-user limit.
     */
    public static int maxOrderSongCapacity() {
        int result = 5;
        VoiceTopicManager.Params topic = VoiceTopicManager.getInstance().getTopic();
        if (topic != null && topic.ktv != null) {
            result = topic.ktv.per_user_count;
        }
        return result;
    }

    public static boolean autoSing() {
        return autoSing;
    }

    /**
     * Depends only on the room being KTV and ignores the autoSing flag.
     */
    public static boolean canAutoSing() {
        return VoiceRoomConfig.isIsKTV();
    }

    public static void recordHideTime(){
        hideTime =  System.currentTimeMillis();
        PLog.logInfo("KTV_RECORD", "recordHideTime: " + hideTime);
    }

    /**
     * Turns the stamp from recordHideTime into the time spent hidden: a stamp of 10,000 refreshed
     * at 13,500 gives 3,500. If recordHideTime never ran, hideTime is 0 and the result is the full
     * current epoch time.
     */
    public static void refreshDelayTime(){
        PLog.logInfo("KTV_RECORD", "refreshDelayTime1: " + hideTime);
        hideTime = System.currentTimeMillis() - hideTime;
        PLog.logInfo("KTV_RECORD", "refreshDelayTime2: " + hideTime);
        small = true;
    }

    public static void recordProgressTime(int progress){
        LogStringUtils.logConcatInt(progress, "recordProgressTime: ", "KTV_RECORD");
        MusicCompanyConfig.progress = progress;
    }

    /**
     * With startTime 5,000 and enterTime 8,000 the result is 3,000. If small is set and the clock
     * reads 20,000, the result is 15,000. Negative results, such as enterTime reset to 0 while
     * startTime is still set, are clamped to 0.
     */
    public static long passTime(){
        long temp = enterTime - startTime;
        if(small){
            temp = System.currentTimeMillis() - startTime;
        }
        if(temp < 0){
            temp = 0;
        }
        PLog.logInfo("KTV_RECORD", "passTime: " + temp);
        return temp;
    }

    public static long getHideTime() {
        return hideTime;
    }

    public static long getStopTime(){
        return stopTime;
    }

    public static void setStopTime(long stopTime) {
        MusicCompanyConfig.stopTime = stopTime;
    }

    /**
     * Consumes the value: a second call returns 0 unless setStopTime or a direct write stores a
     * new one in between.
     */
    public static long getEndTimeAndReset() {
        long stopTime = MusicCompanyConfig.stopTime;
        MusicCompanyConfig.stopTime = 0;
        return stopTime;
    }


}
