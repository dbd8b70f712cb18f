// Stand-in for Tencent GME (a real-time voice engine, not served here and not rebuilt): the local
// audio recorder. Nothing records: StartRecord answers AV_ERR_FAILED.
package com.gme.TMG.advance;

import com.gme.TMG.ITMGContext;

public class ITMGAudioRecordCtrl {
    private static final ITMGAudioRecordCtrl INSTANCE = new ITMGAudioRecordCtrl();

    public static ITMGAudioRecordCtrl GetInstance() {
        return INSTANCE;
    }

    public int StartRecord(int type, String dstFile, String accMixFile, String accPlayFile) {
        return ITMGContext.AV_ERR_FAILED;
    }

    public int StopRecord() {
        return ITMGContext.AV_OK;
    }
}
