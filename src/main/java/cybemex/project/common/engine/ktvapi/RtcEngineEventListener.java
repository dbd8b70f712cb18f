/*
 * Receives the RTC engine's callbacks and turns them into changes on the shared RtcEngineManager
 * and app-wide events. Connection, join and error callbacks post AudioServerEvent, with 1 for
 * connected and 0 otherwise. Audio-route, local-stats and network-quality callbacks feed the
 * manager's music settings and its netWorkEvent listener. Stream messages carry line scores and
 * the lead singer's voice-effect preset between clients. Callback lists held by the manager are
 * run from here, and music-finish callbacks are removed once they have been told.
 */
package cybemex.project.common.engine.ktvapi;

import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.facebook.react.bridge.UiThreadUtil;

import cn.sytarex.orbit.manager.UserManager;

import io.agora.rtc2.Constants;
import io.agora.rtc2.IRtcEngineEventHandler;

import java.util.ArrayList;

import cybemex.project.common.engine.gme.GmeMusicFinishCallback;
import cybemex.project.common.engine.ktvapi.event.NetWorkEvent;
import cybemex.project.common.engine.ktvapi.setting.MusicSettingBean;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.voice.ktv.LikeMessageBottomView;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CallbackDispatcher6;
import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;
import unnamed.PkApplyResultTask;

class RtcEngineEventListener extends IRtcEngineEventHandler {

    @Override
    public void onAudioMixingStateChanged(int state, int reasonCode) {
        super.onAudioMixingStateChanged(state, reasonCode);
        switch (state) {
            // On state 713 the finish callbacks run only while musicActive is true. play sets that
            // flag and stopMusic clears it, so once stopMusic has run the callbacks are not
            // called.
            case 713: {
                ArrayList<GmeMusicFinishCallback> callbacks = mManager.musicFinishCallbacks;
                if (mManager.musicActive) {
                    handleCompanyCallback(callbacks);
                }
                break;
            }
            default:
                break;
        }
    }

    // 通知并移除已登记的播放结束回调
    private void handleCompanyCallback(ArrayList<GmeMusicFinishCallback> callbacks) {
        PLog.logInfo("KTV_Scene_LOG","handleCompanyCallback: " + callbacks.size());
        // Looping over a copy lets a callback add or remove finish callbacks without a
        // ConcurrentModificationException. removeAll then drops only those that were told, and
        // keeps any that were added during the loop.
        ArrayList<GmeMusicFinishCallback> copy = new ArrayList<>(callbacks);
        for (GmeMusicFinishCallback callback : copy) {
            if (null != callback) {
                // Each callback is told once, with a null first argument and true.
                callback.onMusicFinish(null, true);
            }
        }
        callbacks.removeAll(copy);
    }

    @Override
    public void onAudioRouteChanged(int routing) {
        super.onAudioRouteChanged(routing);
        LogStringUtils.logConcatInt(routing, "onAudioRouteChanged, routing:", "KTV_Scene_LOG");
        MusicSettingBean musicSettingBean = mManager.musicSetting;
        if (musicSettingBean != null) {
            // Routes 0, 2, 5 and 6 count as an earphone being connected; every other route,
            // including any unlisted value, counts as not connected.
            if (routing == 0 || routing == 2 || routing == 5 || routing == 6) {
                // The flag is stored before the callback runs, so a callback that reads
                // earPhoneConnected sees the new value.
                musicSettingBean.earPhoneConnected = true;
                if (musicSettingBean.earPhoneCallback != null) {
                    musicSettingBean.earPhoneCallback.onHeadsetStateChanged(true);
                }
            } else {
                musicSettingBean.earPhoneConnected = false;
                if (musicSettingBean.earPhoneCallback != null) {
                    musicSettingBean.earPhoneCallback.onHeadsetStateChanged(false);
                }
            }
        }
    }

    @Override
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
        super.onAudioVolumeIndication(speakers, totalVolume);
        // A null speakers array is dropped; an empty one is still passed on.
        if (null == speakers) return;
        if (mManager.audioVolumeHandlers != null) {
            // Handlers are called in the order they were added to the manager's list.
            for (final IKTVApiEventHandler handler : mManager.audioVolumeHandlers) {
                if (handler != null) {
                    handler.onAudioVolumeIndication(speakers, totalVolume);
                }
            }
        }
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
        super.onConnectionStateChanged(state, reason);
        // Any state other than connected, connecting and reconnecting included, posts 0.
        if (Constants.CONNECTION_STATE_CONNECTED == state) {
            RxToolKit.post(new ServerEvent.AudioServerEvent(1));
        } else {
            RxToolKit.post(new ServerEvent.AudioServerEvent(0));
        }
    }

    @Override
    public void onContentInspectResult(final int result) {
        super.onContentInspectResult(result);
        // Results above 1 show the violation toast; 0 and 1 pass without a toast.
        if (result > 1) {
            ToastToolKit.showSafe("监测到当前内容存在违规行为");
        }
    }

    @Override
    public void onError(int err) {
        super.onError(err);
        // Every engine error, whatever its code, posts 0 as the audio server state.
        RxToolKit.post(new ServerEvent.AudioServerEvent(0));
    }

    @Override
    public void onFirstLocalVideoFrame(Constants.VideoSourceType source, int width, int height, int elapsed) {
        super.onFirstLocalVideoFrame(source, width, height, elapsed);
        PLog.logInfo("KTV_Scene_LOG", "onFirstLocalVideoFrame: width=" + width + ", height=" + height);
        // Every first-frame callback runs each time this fires; they are not removed here, only by
        // release.
        for (Runnable runnable : mManager.firstFrameCallbacks) {
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        // Join success posts the same 1 that a connected state posts, so listeners can get it
        // twice for one join.
        RxToolKit.post(new ServerEvent.AudioServerEvent(1));
    }

    @Override
    public void onLocalAudioStats(LocalAudioStats stats) {
        super.onLocalAudioStats(stats);
        MusicSettingBean musicSettingBean = mManager.musicSetting;
        if (musicSettingBean != null) {
            // The 4.2.6 SDK reports no ear-monitor delay; the audio device delay is the nearest one.
            int delay = stats.audioDeviceDelay;
            if (musicSettingBean.earPhoneCallback != null) {
                musicSettingBean.earPhoneCallback.onEarMonitorDelay(delay);
            }
        }
    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
        // In this callback uid 0 is the local user, so only the local link's quality reaches
        // netWorkEvent; reports for remote users are dropped.
        if (uid == 0) {
            kotlin.jvm.functions.Function1<NetWorkEvent, kotlin.Unit> listener = mManager.netWorkEvent;
            if (listener != null) {
                // A new event object is built for each report, so the listener may keep it.
                NetWorkEvent netWorkEvent = new NetWorkEvent();
                netWorkEvent.txQuality = txQuality;
                netWorkEvent.rxQuality = rxQuality;
                listener.invoke(netWorkEvent);
            }
        }
    }

    @Override
    public void onStreamMessage(int uid, int streamId, byte[] data) {
        try {
            // Messages that arrive after release has cleared the engine are ignored.
            if (mManager.rtcEngine == null) {
                return;
            }
            // Decoded with the platform default charset, which is the same one RtcEngineManager
            // uses when it encodes with getBytes().
            String result = new String(data);
            // Text that is not JSON, or that lacks a field a branch reads, throws JSONException
            // and is only logged. Every branch reads its fields before it changes any state, so a
            // bad message changes nothing.
            JSONObject jsonObject = new JSONObject(result);
            String cmd = jsonObject.getString("cmd");
            // For example,
            // {"cmd":"singleLineScore","score":80,"index":3,"cumulativeScore":240,"total":300}
            // posts a LineScore holding 80, 3, 240 and 300.
            if (cmd.equals("singleLineScore")) {
                int score = jsonObject.getInt("score");
                int index = jsonObject.getInt("index");
                int cumulativeScore = jsonObject.getInt("cumulativeScore");
                int total = jsonObject.getInt("total");
                // LineScore is an inner class, so it has to be created through the manager
                // instance.
                RtcEngineManager.LineScore lineScore = mManager.new LineScore();
                lineScore.score = score;
                lineScore.index = index;
                lineScore.cumulativeScore = cumulativeScore;
                lineScore.total = total;
                mManager.lineScoreData.postValue(lineScore);
            } else if (jsonObject.getString("cmd").equals("SingingScore")) {
                // The SingingScore value is only logged.
                float totalRawScore = ((float) jsonObject.getDouble("score"));
                PLog.logInfo("KTV_Scene_LOG","You are highlighter, score: " + totalRawScore);
            } else if (jsonObject.getString("cmd").equals("checkVoiceHighlight")) {
                String leadSingerUid = jsonObject.getString("uid");
                // The uid field of the message is compared, as a string, with the signed-in user's
                // id; the engine uid argument is only logged.
                if (leadSingerUid.equals(UserManager.getInstance().getUser().id.toString())) {
                    PLog.logInfo("KTV_Scene_LOG","You are highlighter, uid: " + uid);
                    mManager.leadSinging = true;
                    // The new lead singer drops back to preset 0 and at once sends that 0 through
                    // syncAudioPreset, so the other clients reset as well.
                    mManager.rtcEngine.setAudioEffectPreset(0);
                    mManager.musicSetting.audioEffect = 0;
                    mManager.currentAudioPreset = 0;
                    mManager.syncAudioPreset(mManager.currentAudioPreset);
                } else {
                    PLog.logInfo("KTV_Scene_LOG","You are not highlighter, uid: " + uid);
                    mManager.leadSinging = false;
                }
            } else if (jsonObject.getString("cmd").equals("sendVoiceHighlight")) {
                int highlighterPreset = jsonObject.getInt("preset");
                PLog.logInfo("KTV_Scene_LOG","onStreamMessage sendVoiceHighlight, highlighter preset: " + highlighterPreset);
                PLog.logInfo("KTV_Scene_LOG","You are not highlighter, highlighter preset: " + highlighterPreset);
                // Each known preset value is stored with the audioEffect index that init's preset
                // table maps to that value; for example, 33620736 gives 3. Any other value resets
                // to 0, so the lead's choice 5, sent as 33621504, also sets 0 here.
                if (highlighterPreset == 0) {
                    mManager.currentAudioPreset = 0;
                    mManager.musicSetting.audioEffect = 0;
                    mManager.rtcEngine.setAudioEffectPreset(0);
                } else if (highlighterPreset == 33620224) {
                    mManager.currentAudioPreset = 33620224;
                    mManager.musicSetting.audioEffect = 1;
                    mManager.rtcEngine.setAudioEffectPreset(33620224);
                } else if (highlighterPreset == 33620480) {
                    mManager.currentAudioPreset = 33620480;
                    mManager.musicSetting.audioEffect = 2;
                    mManager.rtcEngine.setAudioEffectPreset(33620480);
                } else if (highlighterPreset == 33620992) {
                    mManager.currentAudioPreset = 33620992;
                    mManager.musicSetting.audioEffect = 4;
                    mManager.rtcEngine.setAudioEffectPreset(33620992);
                } else if (highlighterPreset == 33620736) {
                    mManager.currentAudioPreset = 33620736;
                    mManager.musicSetting.audioEffect = 3;
                    mManager.rtcEngine.setAudioEffectPreset(33620736);
                } else {
                    mManager.currentAudioPreset = 0;
                    mManager.musicSetting.audioEffect = 0;
                    mManager.rtcEngine.setAudioEffectPreset(0);
                }
            } else if (jsonObject.getString("cmd").equals("cancelVoiceHighlight")) {
                PLog.logInfo("KTV_Scene_LOG","resetAudioPreset: " + mManager.currentAudioPreset);
                // Only the engine preset and audioEffect are reset; currentAudioPreset keeps its
                // value, which the log line above prints.
                if (mManager.rtcEngine != null) {
                    mManager.rtcEngine.setAudioEffectPreset(0);
                    mManager.musicSetting.audioEffect = 0;
                }
            }
        } catch (JSONException e) {
            PLog.logReportWarning("KTV_Scene_LOG","onStreamMessage:" + e);
        }
    }

    @Override
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
        super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
        LogStringUtils.logWithIntSuffix(reason, "KTV_Scene_LOG",
                MessageFormatUtil.buildIntPairMessage(uid, state, "onRemoteVideoStateChanged: uid=", ", state=", ", reason="));
        // The change and all four values go to a PkApplyResultTask, together with the manager, on
        // the UI thread.
        UiThreadUtil.runOnUiThread(new PkApplyResultTask(this.mManager, uid, state, reason, elapsed));
    }

    @Override
    public void onUserEnableVideo(int uid, boolean enabled) {
        super.onUserEnableVideo(uid, enabled);
        PLog.logInfo("KTV_Scene_LOG","onUserEnableVideo, routing:" + uid + enabled);
    }

    /**
     * Set once in the constructor; every callback in this class reads the manager through it.
     */
    final RtcEngineManager mManager;

    public RtcEngineEventListener(RtcEngineManager manager){
        mManager = manager;
    }
}
