/*
 * Connects a RoomEffectsConsoleViewGroup to six kinds of room effect events through one Action
 * class. The type set at construction decides which event class the received object is cast to and
 * which static group handler runs. An instance therefore handles one event kind, and an object of
 * another class fails the cast with ClassCastException.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.effect.event.RoomEffectConsoleViewEvent;
import cybemex.project.common.effect.event.RoomEffectEvent;
import cybemex.project.common.effect.event.RoomEmotionEffectsRecordEvent;
import cybemex.project.common.effect.event.RoomGameEffectsRecordEvent;
import cybemex.project.common.effect.event.RoomGameNewEffectsRecordEvent;
import cybemex.project.common.effect.view.RoomEffectsConsoleViewGroup;

public final class RoomEffectsConsoleAction implements Action {
    public final int type;
    public final RoomEffectsConsoleViewGroup group;

    public RoomEffectsConsoleAction(RoomEffectsConsoleViewGroup group, int type) {
        this.type = type;
        this.group = group;
    }

    @Override
    public final void func(Object event) {
        // Types 0 to 4 cover member effects, console view events, new game effect records, game
        // effect records and emotion effect records. Any other type handles emoji lock updates.
        switch (this.type) {
            case 0: {
                RoomEffectsConsoleViewGroup.onRoomMemberEffect(this.group, ((RoomEffectEvent.RoomMemberEffect) event));
                break;
            }
            case 1: {
                RoomEffectsConsoleViewGroup.onConsoleViewEvent(this.group, ((RoomEffectConsoleViewEvent) event));
                break;
            }
            case 2: {
                RoomEffectsConsoleViewGroup.onGameNewEffectsRecord(this.group, ((RoomGameNewEffectsRecordEvent) event));
                break;
            }
            case 3: {
                RoomEffectsConsoleViewGroup.onGameEffectsRecord(this.group, ((RoomGameEffectsRecordEvent) event));
                break;
            }
            case 4: {
                RoomEffectsConsoleViewGroup.onEmotionEffectsRecord(this.group, ((RoomEmotionEffectsRecordEvent) event));
                break;
            }
            default: {
                RoomEffectsConsoleViewGroup.onUpdateEmojiLock(this.group, ((RoomEffectEvent.UpdateEmojiLock) event));
                break;
            }
        }
    }
}
