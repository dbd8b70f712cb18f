package cybemex.project.dialog.graffiti;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawingViewTest {

    private static void touch(DrawingView view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.onTouchEvent(event);
        event.recycle();
    }

    /** A 1000 x 1000 canvas on a 1000 x 2000 screen. */
    private static DrawingView canvas() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DrawingView canvas = new DrawingView(activity, null);
        FrameLayout parent = new FrameLayout(activity);
        parent.addView(canvas);
        canvas.layout(0, 0, 1000, 1000);
        canvas.screenWidth = 1000;
        canvas.screenHeight = 2000;
        return canvas;
    }

    @Test
    public void strokesKeepTheirPointsAsFractionsOfTheScreen() {
        DrawingView canvas = canvas();
        List<Integer> counts = new ArrayList<>();
        canvas.setViewSizeListener(counts::add);

        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 300, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 310, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 1200, 100);
        touch(canvas, MotionEvent.ACTION_UP, 1200, 100);
        touch(canvas, MotionEvent.ACTION_DOWN, 500, 500);
        touch(canvas, MotionEvent.ACTION_UP, 500, 500);

        assertEquals(2, canvas.getAll().size());
        ArrayList<locationBean> first = canvas.getAll().get(0);
        assertEquals(2, first.size());
        assertEquals(0.1f, first.get(0).getX(), 0f);
        assertEquals(0.3f, first.get(1).getX(), 0f);
        assertEquals(0.05f, first.get(1).getY(), 0f);
        assertEquals(0.25f, canvas.getAll().get(1).get(0).getY(), 0f);
        assertEquals(3, canvas.getChildCount());
        assertEquals(List.of(1, 2, 3), counts);

        canvas.setDisabled(true);
        touch(canvas, MotionEvent.ACTION_DOWN, 700, 700);
        assertEquals(3, canvas.getChildCount());
        assertEquals(3, canvas.pointCount);
    }

    @Test
    public void aCancelledGestureEndsItsStrokeSoTheNextStrokeStandsApart() {
        DrawingView canvas = canvas();

        touch(canvas, MotionEvent.ACTION_DOWN, 100, 100);
        touch(canvas, MotionEvent.ACTION_MOVE, 300, 100);
        touch(canvas, MotionEvent.ACTION_CANCEL, 300, 100);
        touch(canvas, MotionEvent.ACTION_DOWN, 500, 500);
        touch(canvas, MotionEvent.ACTION_UP, 500, 500);

        assertEquals(2, canvas.getAll().size());
        assertEquals(2, canvas.getAll().get(0).size());
        assertEquals(1, canvas.getAll().get(1).size());
    }
}
