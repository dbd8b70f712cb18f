/*
 * Acts as a gesture play/pause listener and as an ApiResult callback around one stored view.
 * onPlayPause hands the view to togglePlayback as an ImageView, while onResult hands it to
 * postFollowResult as a TextView.
 */
package cybemex.liteVideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.action.ApiResult;

import cybemex.liteVideo.model.VideoInfo;
import cybemex.liteVideo.view.PlayerGestureView;

public final class LitePlayerAdapterPlayPauseCallback implements ApiResult, PlayerGestureView.OnPlayPauseListener {
    public final LitePlayerActivity.MyPagerAdapter adapter;
    public final VideoInfo info;
    public final View view;

    public LitePlayerAdapterPlayPauseCallback(LitePlayerActivity.MyPagerAdapter adapter, VideoInfo info, View view) {
        this.adapter = adapter;
        this.info = info;
        this.view = view;
    }

    @Override
    public void onPlayPause() {
        LitePlayerActivity.MyPagerAdapter.togglePlayback(adapter, this.info, (ImageView) this.view);
    }

    @Override
    public void onResult(Exception exception, Object data) {
        // ImageView and TextView are unrelated classes, so any one instance can take only one of
        // the two paths without a ClassCastException.
        LitePlayerActivity.MyPagerAdapter.postFollowResult(adapter, info, (TextView) view, (String) data, exception);
    }
}
