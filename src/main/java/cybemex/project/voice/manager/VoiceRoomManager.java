/*
 * Plays a sound by starting GlobalService with the "global_background_music" action plus media and
 * duration extras. Any exception from building the intent or starting the service is printed and
 * swallowed.
 */
package cybemex.project.voice.manager;

import android.content.Context;
import android.content.Intent;

import cybemex.project.common.GlobalService;
import cybemex.project.common.utils.IntentDataHelper;

public class VoiceRoomManager {

    public static void playSound(Context context, String media, int time) {
        try {
            Intent intent = new Intent(context, GlobalService.class);
            intent.putExtra("global_action", "global_background_music");
            IntentDataHelper.setMediaType(intent, media);
            IntentDataHelper.setMediaDurTime(intent, time);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
