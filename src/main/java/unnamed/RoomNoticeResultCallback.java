/*
 * Callback for room-notice API calls on a RoomNoticeFragment. It moves the handling onto the
 * fragment's safeHandler with zero delay rather than acting inside the callback.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.notice.fragment.RoomNoticeFragment;

public final class RoomNoticeResultCallback implements ApiResult {
    public final int selector;
    public final RoomNoticeFragment fragment;

    public RoomNoticeResultCallback(RoomNoticeFragment roomNoticeFragment, int i) {
        this.selector = i;
        this.fragment = roomNoticeFragment;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        switch (this.selector) {
            case 0:
                RoomNoticeFragment roomNoticeFragment = this.fragment;
                final Exception exc2 = exc;
                // Selector 0 requires the result to be a String and throws ClassCastException
                // otherwise; it sends the result to MultiActionRunnable2 with tag 28. Other
                // selectors ignore the result and pass only the exception to EventDispatchTask
                // with tag 8.
                final String str = (String) obj;
                roomNoticeFragment.safeHandler.postDelaySafely(new MultiActionRunnable2(exc2, 28, str, roomNoticeFragment), 0L);
                return;
            default:
                RoomNoticeFragment roomNoticeFragment2 = this.fragment;
                final Exception exc3 = exc;
                roomNoticeFragment2.safeHandler.postDelaySafely(new EventDispatchTask(8, exc3, roomNoticeFragment2), 0L);
                return;
        }
    }
}
