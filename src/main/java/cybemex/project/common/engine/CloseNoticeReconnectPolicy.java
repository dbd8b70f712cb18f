/*
 * Keeps reconnect and close-notice state as public fields starting at false or zero; any logic
 * lives with callers.
 */
package cybemex.project.common.engine;

/**
 * Close the communication policy when reconnecting
 */

public final class CloseNoticeReconnectPolicy {
    public boolean fastReconnectUsed = false;
    public long closeNoticeWindowMs = 0L;
    public long closeNoticeTime = 0L;
    public boolean closed = false;
    public boolean closeNoticePending = false;
    public long lastFastReconnectTime = 0L;
}
