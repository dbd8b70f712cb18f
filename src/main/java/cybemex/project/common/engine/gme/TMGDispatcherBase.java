package cybemex.project.common.engine.gme;

import android.content.Intent;

import com.gme.TMG.ITMGContext;

/**
 * Receives the voice engine's events of the types it was registered for with
 * TMGCallbackDispatcher; data carries the event's extras.
 */
public interface TMGDispatcherBase {

    void OnEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent data);
}
