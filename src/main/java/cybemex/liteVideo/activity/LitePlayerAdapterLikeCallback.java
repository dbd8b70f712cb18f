/*
 * Serves both as a PlayerGestureView like listener and as an ApiResult callback for one video, its
 * icon and its counter text. onLike always starts likeVideo, whatever the kind. onResult picks a
 * post-result handler by kind: 0 is favorite, 1 is like, and any other value is the double-tap
 * like. Each handler gets the response and the exception.
 */
package cybemex.liteVideo.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.mirezo.action.ApiResult;

import cybemex.liteVideo.model.VideoInfo;
import cybemex.liteVideo.view.PlayerGestureView;

public final class LitePlayerAdapterLikeCallback implements ApiResult, PlayerGestureView.OnLikeListener {
    public final int kind;
    public final LitePlayerActivity.MyPagerAdapter adapter;
    public final VideoInfo info;
    public final ImageView imageView;
    public final TextView textView;

    public LitePlayerAdapterLikeCallback(LitePlayerActivity.MyPagerAdapter adapter, VideoInfo info, ImageView imageView, TextView textView, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.info = info;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public void onLike() {
        LitePlayerActivity.MyPagerAdapter.likeVideo(adapter, info, imageView, textView);
    }

    @Override
    public void onResult(Exception exception, Object data) {
        switch (this.kind) {
            case 0:
                // The response is cast to String in every branch, so a non-String result throws
                // ClassCastException while null passes through.
                LitePlayerActivity.MyPagerAdapter.postFavoriteResult(adapter, info, imageView, textView, (String) data, exception);
                return;
            case 1:
                LitePlayerActivity.MyPagerAdapter.postLikeResult(adapter, info, imageView, textView, (String) data, exception);
                return;
            default:
                LitePlayerActivity.MyPagerAdapter.postDoubleTapLikeResult(adapter, info, imageView, textView, (String) data, exception);
        }
    }
}
