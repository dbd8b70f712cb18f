/*
 * Click listener with two constructors that share three fields. The first stores a video, its icon
 * and its counter, for kind 0 (toggleLike) or kind 1 (toggleFavorite). The second fixes kind 2 and
 * reuses the same fields for three text views of the post description. onClick casts the fields
 * back to the types its kind needs and calls the matching MyPagerAdapter handler with the clicked
 * view.
 */
package cybemex.liteVideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cybemex.liteVideo.model.VideoInfo;

public final class LitePlayerAdapterViewClickListener implements View.OnClickListener {
    // 0: like, 1: favorite, otherwise the description expand toggle
    public final int kind;
    public final LitePlayerActivity.MyPagerAdapter adapter;
    /**
     * Typed Object so it can hold either a VideoInfo or, for kind 2, the first partial text view.
     */
    public final Object info;
    public final View view;
    public final TextView textView;

    /**
     * Passing any kind other than 0 or 1 here sends clicks to toggleDescription, whose cast of the
     * VideoInfo to TextView throws ClassCastException.
     */
    public LitePlayerAdapterViewClickListener(LitePlayerActivity.MyPagerAdapter adapter, VideoInfo info, ImageView imageView, TextView textView, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.info = info;
        this.view = imageView;
        this.textView = textView;
    }

    /**
     * tvFull goes to textView, tvPartOne to info and tvPartTwo to view; onClick's default branch
     * unpacks them in that order.
     */
    public LitePlayerAdapterViewClickListener(LitePlayerActivity.MyPagerAdapter adapter, TextView tvFull, TextView tvPartOne, TextView tvPartTwo) {
        this.kind = 2;
        this.adapter = adapter;
        this.textView = tvFull;
        this.info = tvPartOne;
        this.view = tvPartTwo;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LitePlayerActivity.MyPagerAdapter.toggleLike(adapter, (VideoInfo) this.info, (ImageView) this.view, textView, view);
                return;
            case 1:
                LitePlayerActivity.MyPagerAdapter.toggleFavorite(adapter, (VideoInfo) this.info, (ImageView) this.view, textView, view);
                return;
            default:
                LitePlayerActivity.MyPagerAdapter.toggleDescription(adapter, textView, (TextView) this.info, (TextView) this.view, view);
        }
    }
}
