// Stand-in for Tencent GME (a real-time voice engine, not served here and not rebuilt): push-to-
// talk messages. Nothing records, uploads, downloads, plays or transcribes here: each call answers
// AV_ERR_FAILED and no completion event follows.
package com.gme.TMG;

public class ITMGPTT {
    public int StartRecording(String filePath) {
        return ITMGContext.AV_ERR_FAILED;
    }

    public int StopRecording() {
        return ITMGContext.AV_OK;
    }

    public int CancelRecording() {
        return ITMGContext.AV_OK;
    }

    public int UploadRecordedFile(String filePath) {
        return ITMGContext.AV_ERR_FAILED;
    }

    public int DownloadRecordedFile(String fileId, String filePath) {
        return ITMGContext.AV_ERR_FAILED;
    }

    public int PlayRecordedFile(String filePath) {
        return ITMGContext.AV_ERR_FAILED;
    }

    public int StopPlayFile() {
        return ITMGContext.AV_OK;
    }

    public int SpeechToText(String fileId) {
        return ITMGContext.AV_ERR_FAILED;
    }
}
