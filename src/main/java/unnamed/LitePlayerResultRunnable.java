/*
 * Applies one page of video results to the lite player activity, either replacing the list (kind
 * 0) or appending to it (any other kind). On success it updates the video list, the paging cursor
 * mLastTime, the topic id and the list sort type, then notifies the adapter; on failure it shows
 * the exception message as a toast. Both paths end with the load flag cleared.
 */
package unnamed;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.mirezo.ToolKit;

import cybemex.liteVideo.activity.LitePlayerActivity;
import cybemex.liteVideo.model.VideoInfo;
import cybemex.liteVideo.model.VideoInfoList;

public final class LitePlayerResultRunnable implements Runnable {
    public final int kind;
    public final LitePlayerActivity activity;
    public final Exception error;
    public final VideoInfoList videoList;

    public LitePlayerResultRunnable(LitePlayerActivity litePlayerActivity, Exception exc, VideoInfoList videoInfoList, int i) {
        this.kind = i;
        this.activity = litePlayerActivity;
        this.error = exc;
        this.videoList = videoInfoList;
    }

    public void run() {
        VideoInfoList videoInfoList = this.videoList;
        Exception exc = this.error;
        LitePlayerActivity litePlayerActivity = this.activity;
        switch (this.kind) {
            case 0:
                // With no error, videoList and its datas must be non-null, since both are
                // dereferenced.
                if (exc == null) {
                    // The list and paging cursor change only for a non-empty page. Sort type and
                    // mBindPlayerView update even when the page is empty.
                    if (videoInfoList.datas.size() > 0) {
                        litePlayerActivity.getMVideoList().clear();
                        litePlayerActivity.getMVideoList().addAll(videoInfoList.datas);
                        // Offset and topic come from the end of the list. The log below shows the
                        // next page is requested from mLastTime.
                        litePlayerActivity.setMLastTime(((VideoInfo) CommonHelper.getFromEnd(1, litePlayerActivity.getMVideoList())).sort);
                        // The index is the video list's size minus one, read after the list was
                        // refilled from datas; for an 8-item page it is 7, the page's last
                        // element.
                        litePlayerActivity.setMTopicId(videoInfoList.datas.get(litePlayerActivity.getMVideoList().size() - 1)._id);
                        litePlayerActivity.mViewPager.setAdapter(litePlayerActivity.mAdapter);
                        litePlayerActivity.mAdapter.notifyDataSetChanged();
                    }
                    litePlayerActivity.setMListSortType(videoInfoList.list_sort_type);
                    litePlayerActivity.setMBindPlayerView(false);
                } else {
                    ToastToolKit.showSafe(exc.getMessage());
                }
                // Runs after success or failure alike.
                litePlayerActivity.setMLoadFlag(false);
                return;
            default:
                if (exc == null) {
                    // An empty page only clears the load flag: the list, cursor, topic id and sort
                    // type keep their earlier values.
                    if (ToolKit.isCollectionEmpty(videoInfoList.datas)) {
                        litePlayerActivity.setMLoadFlag(false);
                        return;
                    }
                    litePlayerActivity.getMVideoList().addAll(videoInfoList.datas);
                    PLog.logInfo("LitePlayerActivity", "moreData from:" + litePlayerActivity.getMLastTime() + ", result size:" + videoInfoList.datas.size() + " ,mVideoInfoList size= " + litePlayerActivity.getMVideoList().size());
                    // Cursor and topic are read from the new page, not the whole list; with 10
                    // held videos and a 5-item page the list grows to 15, while both values come
                    // from the 5 new items.
                    litePlayerActivity.setMLastTime(((VideoInfo) CommonHelper.getFromEnd(1, videoInfoList.datas)).sort);
                    litePlayerActivity.setMTopicId(((VideoInfo) CommonHelper.getFromEnd(1, videoInfoList.datas))._id);
                    litePlayerActivity.mAdapter.notifyDataSetChanged();
                    litePlayerActivity.setMListSortType(videoInfoList.list_sort_type);
                } else {
                    ToastToolKit.showSafe(exc.getMessage());
                }
                litePlayerActivity.setMLoadFlag(false);
                return;
        }
    }
}
