/*
 * Callback interface whose single method receives a GME main event type together with its Intent
 * payload.
 */
package cybemex.project.voice.musiccompany.tecent.music;

import android.content.Intent;

import com.gme.TMG.ITMGContext;

public interface TMGDispatcherBase extends com.mirezo.action.Keepable {
    void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Intent data);
}
