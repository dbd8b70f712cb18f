/*
 * Implements the same accompaniment interface on top of the RtcEngineManager singleton and its KTV
 * API. startFuckMusic plays at once if an RTC engine exists; otherwise it has OrbitEngineManager
 * create and start one for the room, with playback passed as the runnable. Playback enables the
 * speaker, disables in-ear monitoring and loads the song under the singer's uid when recording is
 * requested. Volume and pitch changes go through callbacks on the engine's musicSetting bean. The
 * playback position is estimated from the last position the KTV API reported plus the time since
 * that report.
 */
package cybemex.project.music.musiccompany.tecent.music;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.mirezo.action.Keepable;

import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.engine.gme.GmeEngineConfig;
import cybemex.project.common.engine.gme.GmeTimeSlap;
import cybemex.project.common.engine.ktvapi.KTVApiImpl;
import cybemex.project.common.engine.ktvapi.RtcEngineManager;
import cybemex.project.common.engine.ktvapi.setting.MusicSettingBean;
import cybemex.project.music.musiccompany.config.MusicCompanyConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

import unnamed.ObfuscationFreeHelpers;

public class MusicRtcCompanyManager implements Keepable, MusicGmeOrRtcManager, GmeTimeSlap {

    private static String TAG = "MusicRtcCompanyManager";
    //存放实例
    private static volatile MusicGmeOrRtcManager instance = null;

    /**
     * Lazy double-checked creation; it locks on the same interface class as the GME manager, but
     * fills its own field.
     */
    public static MusicGmeOrRtcManager getInstance() {
        if (instance == null) {
            synchronized (MusicGmeOrRtcManager.class) {
                if (instance == null) {
                    instance = new MusicRtcCompanyManager();
                }
            }
        }
        return instance;
    }

    public int getRealRetryTime(int retryTime) {
        return Math.min(retryTime, 30 * 1000);
    }


    public int getRetryTime(int retryTime) {
        return ObfuscationFreeHelpers.retryDelay(retryTime, 1, 2000, 3000);
    }

    @Override
    public void tuningTone(int tune) {

        // Clamps the pitch to the range -5 to 5, for example 8 becomes 5 and -7 becomes -5. The
        // setting is stored and onPitchChanged fires only when the value differs from the current
        // pitchOffset.
        if (RtcEngineManager.getInstance() != null) {
            //在一定范围内
            if (tune > 5) {
                tune = 5;
            }
            if (tune < -5) {
                tune = -5;
            }
            if (RtcEngineManager.getInstance().musicSetting != null) {
                if (tune != RtcEngineManager.getInstance().musicSetting.pitchOffset) {
                    MusicSettingBean settingBean = RtcEngineManager.getInstance().musicSetting;
                    settingBean.pitchOffset = tune;
                    settingBean.callback.onPitchChanged(tune);
                }
            }
        }
    }


    @Override
    public void startFuckMusic(final boolean recordASong) {

        // Without an RTC engine, the room id comes from the voice room audio config, and playback
        // is passed as the runnable to createAndStart.
        if (RtcEngineManager.getInstance().rtcEngine != null) {
            startRtcFuckMusic(recordASong);
        } else {
            String roomId = VoiceRoomDataSourceManager.getInstance().getAudioConfig().roomId;
            Runnable runnable = () -> playMusic$lambda15(this, recordASong);
            OrbitEngineManager.INSTANCE.createAndStart(roomId, runnable);
        }
    }

    public static void playMusic$lambda15(MusicRtcCompanyManager manager, boolean recordASong) {
        // Static bridge for the runnable. It passes the flag unchanged through
        // invokeStartFuckMusic and startRtcFuckMusic to startRtcPlayMusic.
        manager.invokeStartFuckMusic(recordASong);
    }

    private void invokeStartFuckMusic(boolean recordASong) {
        startRtcFuckMusic(recordASong);
    }

    private void startRtcFuckMusic(boolean recordASong) {
        startRtcPlayMusic(recordASong);
    }

    private void startRtcPlayMusic(boolean recordASong) {
        openSpeaker();
        switchLoopBack(false);
        try {
            // Looks up the singer's room uid from MusicCompanyConfig.singerId. Only Errors are
            // caught, and they are shown as the not-supported toast.
            startRtcMusicCompany(MusicCompanyConfig.playUrl, recordASong, VoiceRoomDataSourceManager.getInstance().findUserById(MusicCompanyConfig.singerId).uid);
        } catch (Error e) {
            e.printStackTrace();
            ToastToolKit.showRes(R.string.str_music_tip_not_support);
            PLog.logWarning(TAG, "error occur when start company:" + e.getMessage());
        }
    }

    @Override
    public void destroy() {
        instance = null;
    }

    /**
     * On this backend it only closes the mic; there is no room exit here.
     */
    public void exitGme(Runnable r) {
        closeMic();
    }

    @Override
    public boolean exitMusicCompany() {
        // Stops the music through the engine and always returns false; exceptions are logged and
        // swallowed.
        try {
            if (RtcEngineManager.getInstance() != null) {
                RtcEngineManager.getInstance().stopMusic();
            }
        } catch (Exception e) {
            PLog.logWarning(TAG, "error occur when gme stop, error is: " + e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void leadLeave(String id) {
        try {
            if (RtcEngineManager.getInstance() != null) {
                // Passes the departed user's id to the engine's chorus handling.
                RtcEngineManager.getInstance().handleChorusUserLeft(id);
            }
        } catch (Exception e) {
            PLog.logWarning(TAG, "error occur when gme stop, error is: leadLeave" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * 更新伴奏声音
     */
    public void changeCompanyVolume(int volume) {
        if (RtcEngineManager.getInstance() != null) {
            RtcEngineManager.getInstance().musicSetting.callback.onMusicVolumeChanged(volume);
        }
    }

    /**
     * 更新mic声音
     */
    public void changeMicVolume(int volume) {
        if (RtcEngineManager.getInstance() != null) {
            // The value is doubled before it reaches the engine, so 100 is sent as 200.
            RtcEngineManager.getInstance().musicSetting.callback.onMicVolumeChanged(volume * 2);
        }
    }


    public void openMic() {
        if (RtcEngineManager.getInstance() != null) {
            RtcEngineManager.getInstance().setMicEnabled(true);
        }
    }

    public void closeMic() {
        if (RtcEngineManager.getInstance() != null) {
            PLog.logWarning(TAG, "closeMic in MusicCompanyManager ");
            RtcEngineManager.getInstance().setMicEnabled(false);
        }
    }

    /**
     * 开启扬声器
     */
    public void openSpeaker() {
        if (RtcEngineManager.getInstance() != null) {
            RtcEngineManager.getInstance().setSpeakerEnabled(true);
        }
    }

    /**
     * 关闭扬声器
     */
    public void clsoeSpeaker() {
        if (RtcEngineManager.getInstance() != null) {
            RtcEngineManager.getInstance().setSpeakerEnabled(false);
        }
    }

    public void switchLoopBack(boolean openLoopBack) {
        if (RtcEngineManager.getInstance() != null) {
            RtcEngineManager.getInstance().setInEarMonitor(openLoopBack);
        }
    }

    /**
     * 拿到播放时间,毫秒数
     */
    @Override
    public long getCurrentPosition() {
        RtcEngineManager engineManager = RtcEngineManager.getInstance();
        if (engineManager.ktvApiProtocol == null) {
            PLog.logWarning("KTV_Scene_LOG", "currentPosition: ktvApiProtocol is null, return 0");
            return 0;
        }
        KTVApiImpl ktvApi = engineManager.ktvApiProtocol;
        Long positionTime = ktvApi.lastPositionTime;

        if (positionTime != null) {
            long millis = System.currentTimeMillis() - positionTime;
            if (millis <= 1000) {
                long currentPosition = ktvApi.lastPosition;
                long realPosition = currentPosition + millis;
                if (realPosition > 200) {
                    realPosition = realPosition - 200;
                }
                return realPosition;
            }
        }
        return 0;
    }

    /**
     * 获取设置
     */
    public MusicSettingBean getSetting() {
        return RtcEngineManager.getInstance().musicSetting;
    }

    @Override
    public boolean isSwitchLoopBack() {
        // Reads the in-ear monitor flag from the settings, or false when there are none.
        MusicSettingBean setting = RtcEngineManager.getInstance().musicSetting;
        if (setting != null) {
            return setting.inEarMonitorEnabled;
        }
        return false;
    }

    /**
     * 开始播放rtc的音乐
     *
     * @param recordASong 是否录制文件
     */
    public void startRtcMusicCompany(String fileUrl, boolean recordASong, int uid) {
        // Music is loaded only when recordASong is true; otherwise nothing happens.
        if (recordASong) {
            RtcEngineManager.getInstance().loadMusic(uid, fileUrl, MusicCompanyConfig.songName);
        }
    }

    @Override
    public void toRestore() {
        // Resets the default volumes, the mic to 100 (sent as 200), the accompaniment volume,
        // pitch offset 0 and in-ear monitoring off.
        GmeEngineConfig.defaultMicVolume = 100;
        GmeEngineConfig.defaultAccompanyVolume = 100;
        changeMicVolume(100);
        changeCompanyVolume(GmeEngineConfig.defaultAccompanyVolume);
        tuningTone(0);
        switchLoopBack(false);
    }

    /**
     * 切换歌曲，仅为了切换rtm声网的伴唱
     */
    public void updateSong(String orderSong) {
       // Updates the engine with MusicCompanyConfig.orderId.
       RtcEngineManager.getInstance().updateSong(MusicCompanyConfig.orderId);
    }

    @Override
    public boolean setKey(int key) {
        //unsupported now
        return false;
    }

    /**
     * 暂停: the accompaniment mixing pauses; isPause changes only when an engine exists.
     */
    @Override
    public void pause() {
        if (RtcEngineManager.getInstance() != null) {
            RtcEngineManager.getInstance().pauseMusic();
            MusicCompanyConfig.isPause = true;
        }
    }

    /**
     * 恢复
     */
    @Override
    public void resume() {
        if (RtcEngineManager.getInstance() != null) {
            RtcEngineManager.getInstance().resumeMusic();
            MusicCompanyConfig.isPause = false;
        }
    }

    @NonNull
    @Override
    public String getManagerType() {
        // Backend tag for this manager.
        return "agora";
    }
}
