package cybemex.project.voice.share;

/**
 * Where a share comes from. ShareBuilder builds the text, title and link itself only for
 * FROM_TYPE_VOICE (a voice room); other sources would supply them through its setters.
 */
public enum ShareType {
    FROM_TYPE_VOICE
}
