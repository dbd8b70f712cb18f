package cybemex.project.common.engine.ktvapi;

import io.agora.rtc2.IRtcEngineEventHandler;

/**
 * Callbacks of the KTV player and of the RTC volume reports. Every callback is empty here, so a
 * handler overrides only the events it needs.
 */
public abstract class IKTVApiEventHandler {

    public void onChorusStateChanged() {
    }

    public void onPlayerFinished() {
    }

    public void onSingRoleChanged(KTVSingRole oldRole, KTVSingRole newRole) {
    }

    /**
     * Volumes of the speakers in the main channel, as RtcEngineManager and RtcVoiceManager hand
     * them on.
     */
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }

    /**
     * Volumes reported by the sub channel, which RtcVoiceManager hands on as the local volume.
     */
    public void onLocalAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
    }
}
