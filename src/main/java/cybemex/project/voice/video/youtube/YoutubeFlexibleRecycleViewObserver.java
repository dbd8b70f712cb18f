/*
 * Satisfies the FlexibleRecycleView observer callbacks with bodies that do nothing, so touch,
 * scroll, slide and keyboard events reaching it have no effect.
 */
package cybemex.project.voice.video.youtube;

import cybemex.project.voice.view.FlexibleRecycleView;

/**
 * Every override is final, so a subclass cannot add behaviour to any of these callbacks.
 */
public class YoutubeFlexibleRecycleViewObserver implements FlexibleRecycleView.FlexibleRecycleViewObserver {

    @Override
    public final void onTouched() {
        //ignore
    }

    @Override
    public final void onEndTouch() {
        //ignore
    }

    @Override
    public final void onScrolled(int dx, int dy) {
        //ignore
    }

    @Override
    public final void onSlideToBottom() {

    }

    @Override
    public final void onScrollStopped() {

    }

    @Override
    public final void onSlideEnd(boolean dragToUp) {

    }

    @Override
    public final void onKeyBoardShow() {

    }

    @Override
    public final void onKeyBoardDismiss() {

    }

}
