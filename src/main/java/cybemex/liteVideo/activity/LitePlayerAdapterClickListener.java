/*
 * Routes a tap to one of three static MyPagerAdapter handlers, chosen by the kind fixed at
 * construction. Each handler gets the adapter, the video info, the view captured at construction
 * and the clicked view. Kind 0 opens the exhibition and kind 1 shares the video; for both, the
 * captured view must be an ImageView.
 */
package cybemex.liteVideo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cybemex.liteVideo.model.VideoInfo;

public final class LitePlayerAdapterClickListener implements View.OnClickListener {
    public final LitePlayerActivity.MyPagerAdapter adapter;
    public final int kind;
    public final View view;
    public final VideoInfo info;

    public LitePlayerAdapterClickListener(LitePlayerActivity.MyPagerAdapter adapter, VideoInfo info, View view, int kind) {
        this.kind = kind;
        this.adapter = adapter;
        this.info = info;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                LitePlayerActivity.MyPagerAdapter.openExhibition(adapter, this.info, (ImageView) this.view, view);
                return;
            case 1:
                LitePlayerActivity.MyPagerAdapter.shareVideo(adapter, this.info, (ImageView) this.view, view);
                return;
            default:
                // Any kind other than 0 or 1 ends up here, so the captured view must then be a
                // TextView or the cast throws ClassCastException.
                LitePlayerActivity.MyPagerAdapter.toggleFollow(adapter, this.info, (TextView) this.view, view);
        }
    }
}
