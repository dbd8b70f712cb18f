package cybemex.project.common.engine.ktvapi.event;

/**
 * Plain holder; both codes stay 0 until a sender sets them.
 */
public class NetWorkEvent {
    public int eventType;
    public int errorCode;
}
