package cybemex.project.voice.component;

import cybemex.project.common.engine.task.DefaultGlobalSocketHandler;
import cybemex.project.common.model.SurprisedResult;

/**
 * Defers a surprised result onto whichever handler posted it.
 */
public final class SurprisedResultTask implements Runnable {
    public final int kind;
    public final DefaultGlobalSocketHandler handler;
    public final SurprisedResult result;

    public SurprisedResultTask(DefaultGlobalSocketHandler socketHandler, SurprisedResult surprisedResult, int i) {
        kind = i;
        handler = socketHandler;
        result = surprisedResult;
    }

    @Override
    public final void run() {
        // The kind must match the handler's actual class, otherwise the cast throws
        // ClassCastException. Kind 0 goes to VoiceRoomSurprisePoolSocketHandler and any other value goes to
        // VoiceSlideRoomSurprisePoolSocketHandler.
        switch (kind) {
            case 0: VoiceRoomSurprisePoolSocketHandler.dispatchSurprised((VoiceRoomSurprisePoolSocketHandler) handler, result); return;
            default: VoiceSlideRoomSurprisePoolSocketHandler.applySurprisedResult((VoiceSlideRoomSurprisePoolSocketHandler) handler, result); return;
        }
    }
}
