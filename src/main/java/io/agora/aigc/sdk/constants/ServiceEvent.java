package io.agora.aigc.sdk.constants;

/**
 * Service events
 */
public enum ServiceEvent {
    /**
     * Values 0 to 4 follow declaration order; no lookup by value exists in this enum.
     */
    IDLE(0),
    /**
     * start init service
     */
    INITIALIZE(1),
    /**
     * service start
     */
    START(2),
    /**
     * service stop
     */
    STOP(3),
    /**
     * service destroy
     */
    DESTROY(4);

    private int value;

    private ServiceEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
