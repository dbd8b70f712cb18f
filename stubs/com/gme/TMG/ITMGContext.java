// Stand-in for Tencent GME (a real-time voice engine, not served here and not rebuilt): the
// engine's context. It keeps the settings, delegate and room it is handed. The room that the code
// enters is entered, with no voice service and no audio behind it: its enter event (result 0)
// reaches the delegate in the next Poll, IsRoomEntered is true from then until ExitRoom or
// Uninit, and ExitRoom's exit event goes the same way. Events are handed on only in Poll, on the
// thread that pumps it.
package com.gme.TMG;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ITMGContext {
    public static final int AV_OK = 0;
    public static final int AV_ERR_FAILED = 1;

    public enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
        ITMG_MAIN_EVENT_TYPE_EXIT_ROOM,
        ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT,
        ITMG_MAIN_EVNET_TYPE_USER_UPDATE,
        ITMG_MAIN_EVNET_TYPE_USER_VOLUMES,
        ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_TYPE,
        ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_QUALITY,
        ITMG_MAIN_EVENT_TYPE_SWITCH_ROOM,
        ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH,
        ITMG_MAIN_EVENT_TYPE_RECORD_COMPLETED,
        ITMG_MAIN_EVENT_TYPE_REALTIME_ASR,
        ITMG_MAIN_EVNET_TYPE_PTT_RECORD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE
    }

    /** Receives the engine's events, handed on in Poll. */
    public abstract static class ITMGDelegate {
        public void OnEvent(ITMG_MAIN_EVENT_TYPE type, Intent data) {
        }
    }

    private static ITMGContext instance;

    public final Map<String, String> advanceParams = new HashMap<>();
    private final ITMGAudioCtrl audioCtrl = new ITMGAudioCtrl();
    private final ITMGAudioEffectCtrl audioEffectCtrl = new ITMGAudioEffectCtrl();
    private final ITMGPTT ptt = new ITMGPTT();
    private final ITMGRoom room = new ITMGRoom();
    public String appId;
    public String openId;
    public String appVersion;
    public ITMGDelegate delegate;
    public int recvMixStreamCount;
    public String requestedRoomId;
    private boolean roomEntered;
    private final List<ITMG_MAIN_EVENT_TYPE> pendingEvents = new ArrayList<>();

    public static synchronized ITMGContext GetInstance(Context context) {
        if (instance == null) instance = new ITMGContext();
        return instance;
    }

    public int Init(String appId, String openId) {
        this.appId = appId;
        this.openId = openId;
        return AV_OK;
    }

    public synchronized int Uninit() {
        requestedRoomId = null;
        roomEntered = false;
        pendingEvents.clear();
        return AV_OK;
    }

    public void SetTMGDelegate(ITMGDelegate delegate) {
        this.delegate = delegate;
    }

    public int SetAppVersion(String version) {
        appVersion = version;
        return AV_OK;
    }

    public String GetSDKVersion() {
        return "stand-in";
    }

    public int SetLogLevel(int levelWrite, int levelPrint) {
        return AV_OK;
    }

    public int SetAdvanceParams(String key, String value) {
        advanceParams.put(key, value);
        return AV_OK;
    }

    public int SetRecvMixStreamCount(int count) {
        recvMixStreamCount = count;
        return AV_OK;
    }

    public synchronized int EnterRoom(String roomId, int roomType, byte[] authBuffer) {
        requestedRoomId = roomId;
        room.roomType = roomType;
        pendingEvents.add(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM);
        return AV_OK;
    }

    public synchronized int ExitRoom() {
        pendingEvents.remove(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM);
        if (roomEntered) {
            roomEntered = false;
            pendingEvents.add(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM);
        }
        requestedRoomId = null;
        return AV_OK;
    }

    public synchronized boolean IsRoomEntered() {
        return roomEntered;
    }

    public int Pause() {
        return AV_OK;
    }

    public int StartRealTimeASR() {
        return AV_ERR_FAILED;
    }

    public int StopRealTimeASR() {
        return AV_OK;
    }

    /** The engine's event pump: hands the delegate each event raised since the last Poll. */
    public int Poll() {
        List<ITMG_MAIN_EVENT_TYPE> events;
        synchronized (this) {
            events = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
            if (events.contains(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM)) roomEntered = true;
        }
        for (ITMG_MAIN_EVENT_TYPE type : events) {
            if (delegate != null) delegate.OnEvent(type, new Intent().putExtra("result", AV_OK).putExtra("error_info", ""));
        }
        return AV_OK;
    }

    public ITMGAudioCtrl GetAudioCtrl() {
        return audioCtrl;
    }

    public ITMGAudioEffectCtrl GetAudioEffectCtrl() {
        return audioEffectCtrl;
    }

    public ITMGPTT GetPTT() {
        return ptt;
    }

    public ITMGRoom GetRoom() {
        return room;
    }
}
