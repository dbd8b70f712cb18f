package cybemex.project.common.view;

/**
 * Retry latency policy for frame animation load failure: first
 * {@link FrameAnimView#FRAME_RETRY_FAST_MAX_TIMES} times fast retry, subsequent use slow retry.
 */
public final class FrameRetryPolicy {

    private FrameRetryPolicy() {
    }

    /**
     * Get the delay for the {@code retryCount}-th retry (retryCount starts from 1).
     *
     * @param retryCount Retry sequence number after load failure, starting from 1.
     * @return {@code <= FRAME_RETRY_FAST_MAX_TIMES} ? 500ms : 3000ms; non-positive counts are treated as 1.
     */
    public static long nextDelayMs(int retryCount) {
        // Non-positive counts are treated as the first retry. For example, 0 gives 500ms, 5 gives
        // 500ms and 6 gives 3000ms.
        int currentRetry = retryCount > 0 ? retryCount : 1;
        return currentRetry <= FrameAnimView.FRAME_RETRY_FAST_MAX_TIMES
                ? FrameAnimView.FRAME_RETRY_FAST_DELAY
                : FrameAnimView.FRAME_RETRY_SLOW_DELAY;
    }
}
