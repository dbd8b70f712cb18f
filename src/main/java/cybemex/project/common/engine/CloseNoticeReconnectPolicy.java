package cybemex.project.common.engine;

/**
 * Close the communication policy when reconnecting
 */

public final class CloseNoticeReconnectPolicy {
    /**
     * Plain state holder. Every flag starts false and every time starts at zero until set.
     */
    public boolean needReconnect = false;
    public long reconnectDelay = 0L;
    public long lastCloseTime = 0L;
    public boolean closed = false;
    public boolean pendingReconnect = false;
    public long reconnectTimeout = 0L;
}
