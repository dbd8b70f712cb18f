package cybemex.project.common.engine.gme;

import android.content.Intent;

/**
 * Reads the extras of the voice engine's events: "result" is the error code (0 on success) and
 * "error_info" its message.
 */
public class TMGCallbackHelper {

    public static class ParamsResult {
        public int nErrCode;
        public String strErrMsg;
    }

    public static class AudioDeviceInfo {
        public int nErrCode;
        public String deviceId;
    }

    public static ParamsResult ParseIntentParams2(Intent intent) {
        ParamsResult result = new ParamsResult();
        result.nErrCode = intent.getIntExtra("result", -1);
        result.strErrMsg = intent.getStringExtra("error_info");
        return result;
    }

    public static AudioDeviceInfo ParseAudioDeviceInfoIntent(Intent intent) {
        AudioDeviceInfo info = new AudioDeviceInfo();
        info.nErrCode = intent.getIntExtra("result", -1);
        info.deviceId = intent.getStringExtra("deviceID");
        return info;
    }
}
