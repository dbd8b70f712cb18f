package cybemex.project.common.floatwindow.event;

/**
 * Asks to bring the room kept in the small window back to full screen; needHandOver tells
 * whether the room's owner role has to be handed over on the way.
 */
public class RestoreEvent {

    private final boolean needHandOver;

    public RestoreEvent() {
        this(false);
    }

    public RestoreEvent(boolean needHandOver) {
        this.needHandOver = needHandOver;
    }

    public boolean isNeedHandOver() {
        return needHandOver;
    }
}
