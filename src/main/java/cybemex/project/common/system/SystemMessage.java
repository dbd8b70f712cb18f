package cybemex.project.common.system;

/**
 * A notice from the app's rules for the user, such as the no-play hours: its title and text.
 */
public class SystemMessage {

    /** Where a room entry started from, when the user asked for a random game. */
    public static final String WHERE_RANDOM_GAME = "random_game";

    public final String title;
    public final String content;

    public SystemMessage(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
