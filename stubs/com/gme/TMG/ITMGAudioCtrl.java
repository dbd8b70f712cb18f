// Stand-in for Tencent GME (a real-time voice engine, not served here and not rebuilt): the audio
// controls. Device switches and volumes are kept; the mic reads open (1) while capture and send
// are enabled, the speaker while play and receive are; no device is opened, so levels read 0.
package com.gme.TMG;

import java.util.HashSet;
import java.util.Set;

public class ITMGAudioCtrl {
    private final Set<String> blackList = new HashSet<>();
    private int micVolume = 100;
    private int speakerVolume = 100;
    public boolean captureDevice;
    public boolean playDevice;
    public boolean audioSend;
    public boolean audioRecv;
    public boolean loopBack;
    public boolean speaker;

    public int EnableAudioCaptureDevice(boolean enable) {
        captureDevice = enable;
        return ITMGContext.AV_OK;
    }

    public int EnableAudioPlayDevice(boolean enable) {
        playDevice = enable;
        return ITMGContext.AV_OK;
    }

    public int EnableAudioSend(boolean enable) {
        audioSend = enable;
        return ITMGContext.AV_OK;
    }

    public int EnableAudioRecv(boolean enable) {
        audioRecv = enable;
        return ITMGContext.AV_OK;
    }

    public int EnableLoopBack(boolean enable) {
        loopBack = enable;
        return ITMGContext.AV_OK;
    }

    public int EnableSpeaker(boolean enable) {
        speaker = enable;
        return ITMGContext.AV_OK;
    }

    public int GetMicState() {
        return captureDevice && audioSend ? 1 : 0;
    }

    public int GetSpeakerState() {
        return playDevice && audioRecv ? 1 : 0;
    }

    public int GetMicLevel() {
        return 0;
    }

    public int SetMicVolume(int volume) {
        micVolume = volume;
        return ITMGContext.AV_OK;
    }

    public int GetMicVolume() {
        return micVolume;
    }

    public int SetSpeakerVolume(int volume) {
        speakerVolume = volume;
        return ITMGContext.AV_OK;
    }

    public int GetSpeakerVolume() {
        return speakerVolume;
    }

    public int TrackingVolume(float interval) {
        return ITMGContext.AV_ERR_FAILED;
    }

    public int StopTrackingVolume() {
        return ITMGContext.AV_OK;
    }

    public int AddAudioBlackList(String openId) {
        blackList.add(openId);
        return ITMGContext.AV_OK;
    }

    public int RemoveAudioBlackList(String openId) {
        blackList.remove(openId);
        return ITMGContext.AV_OK;
    }

    public boolean IsOpenIdInAudioBlackList(String openId) {
        return blackList.contains(openId);
    }
}
