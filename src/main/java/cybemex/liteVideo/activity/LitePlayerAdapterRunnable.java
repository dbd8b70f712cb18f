/*
 * Packages an API outcome so its handling can run later through anything that accepts a Runnable.
 * The outcome is the exception, possibly null, with the video and its two views. run picks the
 * handler by kind: 0 goes to handleFavoriteResult, 1 to markLikedResult, and any other value to
 * handleLikeResult.
 */
package cybemex.liteVideo.activity;

import android.widget.ImageView;
import android.widget.TextView;

import cybemex.liteVideo.model.VideoInfo;

public final class LitePlayerAdapterRunnable implements Runnable {
    public final int kind;
    public final LitePlayerActivity.MyPagerAdapter adapter;
    public final Exception error;
    public final VideoInfo info;
    public final ImageView imageView;
    public final TextView textView;

    public LitePlayerAdapterRunnable(LitePlayerActivity.MyPagerAdapter adapter, Exception error, VideoInfo info, ImageView imageView, TextView textView, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.error = error;
        this.info = info;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                LitePlayerActivity.MyPagerAdapter.handleFavoriteResult(adapter, error, info, imageView, textView);
                return;
            case 1:
                LitePlayerActivity.MyPagerAdapter.markLikedResult(adapter, error, info, imageView, textView);
                return;
            default:
                LitePlayerActivity.MyPagerAdapter.handleLikeResult(adapter, error, info, imageView, textView);
        }
    }
}
