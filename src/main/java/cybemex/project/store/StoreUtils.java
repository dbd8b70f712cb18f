/*
 * Static helpers that read and write an integer audio type under one key in the shared SP store;
 * isAudioTypeTwo tests only for the value 2.
 */
package cybemex.project.store;

import com.cybemex.lib_tools.network.SP;

public final class StoreUtils {

    private static final String AUDIO_TYPE = "AUDIO_TYPE";

    public static int getAudioType(){
        return SP.getInstance().getInt(AUDIO_TYPE);
    }

    public static boolean isAudioTypeTwo(){
        return getAudioType() == 2;
    }

    public static void setAudioType(int type){
        SP.getInstance().mmkv.putInt(AUDIO_TYPE, type).apply();
    }
}
