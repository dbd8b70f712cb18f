/*
 * Touch listener that forwards each touch to one of six static handlers chosen by the selector. It
 * passes along the captured GestureDetector, the view and the motion event. The handler's boolean
 * becomes the result of onTouch, which Android uses to decide whether the event was consumed.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import cybemex.project.common.view.ReliveWeddingView;
import cybemex.project.common.view.SurprisedView;
import cybemex.project.fmroom.view.FMCallInFloatView;
import cybemex.project.music.view.MusicAlbumView;
import cybemex.project.voice.component.VoiceMainViewNew2;
import cybemex.project.voice.video.SlideRecycleView;

public final class GestureTouchListener implements View.OnTouchListener {
    public final int selector;
    public final GestureDetector detector;

    public GestureTouchListener(GestureDetector gestureDetector, int i) {
        this.selector = i;
        this.detector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // The handlers are: 0 FMCallInFloatView, 1 MusicAlbumView, 2 ReliveWeddingView, 3
        // SlideRecycleView, 4 SurprisedView. Any other value goes to VoiceMainViewNew2.
        switch (this.selector) {
            case 0:
                return FMCallInFloatView.onFloatViewTouch(this.detector, view, motionEvent);
            case 1:
                return MusicAlbumView.onTouchForClick(this.detector, view, motionEvent);
            case 2:
                return ReliveWeddingView.onFloatViewTouch(this.detector, view, motionEvent);
            case 3:
                return SlideRecycleView.onTouchForClick(this.detector, view, motionEvent);
            case 4:
                return SurprisedView.onFloatViewTouch(this.detector, view, motionEvent);
            default:
                return VoiceMainViewNew2.onGestureTouch(this.detector, view, motionEvent);
        }
    }
}
