/*
 * Handles a Boolean toggle from the game title view: when the received value differs from the
 * stored type, it writes sound_type 1 for true or 0 for false into the room's audio config,
 * switches the audio engine with that config and refreshes the view's media type.
 */
package cybemex.werewolf.view;

import com.mirezo.action.Action;

import cybemex.project.common.engine.OrbitEngineManager;
import cybemex.project.common.model.EnterRoomResult;

public final class AudioSoundTypeAction implements Action {
    public final WereWolfGameTitleView self;
    // current sound type state; the engine is switched only when it changes
    public final boolean type;

    public AudioSoundTypeAction(WereWolfGameTitleView self, boolean type) {
        this.self = self;
        this.type = type;
    }

    @Override
    public final void func(Object obj) {
        // A null argument would fail on unboxing in the comparison below.
        Boolean visible = (Boolean) obj;
        if (visible.booleanValue() != this.type) {
            EnterRoomResult.RoomServerMessage config = WereWolfGameTitleView.getGameContext(self).getAudioConfig();
            if (visible) {
                config.sound_type = 1;
            } else {
                config.sound_type = 0;
            }
            OrbitEngineManager.INSTANCE.switchAudioEngine(config, true);
            WereWolfGameTitleView.refreshMediaType(self);
        }
    }
}
