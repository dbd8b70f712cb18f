package cybemex.project.common.engine.ktvapi.event;

/**
 * Plain holder; both codes stay 0 until a sender sets them.
 */
public class NetWorkEvent {
    public int eventType;
    public int errorCode;
    // the engine's quality of the local uplink (tx) and downlink (rx)
    public int txQuality;
    public int rxQuality;
}
