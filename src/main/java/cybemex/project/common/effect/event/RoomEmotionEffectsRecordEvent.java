/*
 * An immutable pair of an emotion type and an effect name, both fixed at construction.
 */
package cybemex.project.common.effect.event;

public class RoomEmotionEffectsRecordEvent {

    public final String emotionType;

    public final String effectName;

    public RoomEmotionEffectsRecordEvent(String emotionType, String effectName) {

        this.emotionType = emotionType;
        this.effectName = effectName;
    }
}
