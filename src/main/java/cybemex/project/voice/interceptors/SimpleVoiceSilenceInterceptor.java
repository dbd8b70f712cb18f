/*
 * Blocks speaking while VoiceRoomDataSourceManager reports marrying, and tells the user why with a
 * toast.
 */
package cybemex.project.voice.interceptors;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;

/**
 * 正在领证禁止发言
 *
 */
public class SimpleVoiceSilenceInterceptor implements ISilenceInterceptor {

    @Override
    public final boolean isSilenced() {
        // The toast is shown on every blocked check, so each call doubles as user feedback.
        if (VoiceRoomDataSourceManager.getInstance().isMarrying()) {
            ToastToolKit.showRes(R.string.str_silence_marring);
            return true;
        }
        return false;
    }
}
