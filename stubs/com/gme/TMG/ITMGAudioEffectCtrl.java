// Stand-in for Tencent GME (a real-time voice engine, not served here and not rebuilt): the
// accompaniment and voice effects. No sound plays: an accompaniment started from a file that exists
// is kept (its path) until it stops, pausing and resuming answer for it, and positions read 0;
// volume, voice type and seek are kept.
package com.gme.TMG;

public class ITMGAudioEffectCtrl {
    public int accompanyVolume = 100;
    public int voiceType;
    public long seekMs;
    public String accompanyPath;

    public int StartAccompany(String filePath, boolean loopBack, int loopCount) {
        if (filePath == null || !new java.io.File(filePath).isFile()) {
            return ITMGContext.AV_ERR_FAILED;
        }
        accompanyPath = filePath;
        return ITMGContext.AV_OK;
    }

    public int StopAccompany(int duckerTime) {
        accompanyPath = null;
        return ITMGContext.AV_OK;
    }

    public int PauseAccompany() {
        return accompanyPath != null ? ITMGContext.AV_OK : ITMGContext.AV_ERR_FAILED;
    }

    public int ResumeAccompany() {
        return accompanyPath != null ? ITMGContext.AV_OK : ITMGContext.AV_ERR_FAILED;
    }

    public int SetAccompanyVolume(int volume) {
        accompanyVolume = volume;
        return ITMGContext.AV_OK;
    }

    public long GetAccompanyFileTotalTimeByMs() {
        return 0;
    }

    public long GetAccompanyFileCurrentPlayedTimeByMs() {
        return 0;
    }

    public long GetAccompanyFileCurrentPlayedTimeByMs(String id) {
        return 0;
    }

    public int SetAccompanyFileCurrentPlayedTimeByMs(long timeMs) {
        seekMs = timeMs;
        return ITMGContext.AV_OK;
    }

    public int SetVoiceType(int type) {
        voiceType = type;
        return ITMGContext.AV_OK;
    }
}
