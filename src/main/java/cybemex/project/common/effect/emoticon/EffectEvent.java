package cybemex.project.common.effect.emoticon;

/**
 * Asks the room to show an emoticon effect of the given kind ("show_emoticon",
 * "show_game_emoticon").
 */
public class EffectEvent {

    public final String type;

    public EffectEvent(String type) {
        this.type = type;
    }
}
