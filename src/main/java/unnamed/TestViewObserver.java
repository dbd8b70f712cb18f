/*
 * Observes three sources for the sample test view presenter, and the type fixed at construction
 * tells what each delivered value is. Type 0 ignores the String and posts a type 13 SwitchRunnable
 * five seconds later. Type 1 renders fresh render data only when the Integer equals 1. Any other
 * type treats the value as a MotionEvent and renders a block-touch state.
 */
package unnamed;

import android.os.Handler;
import android.view.MotionEvent;

import androidx.lifecycle.Observer;

import cybemex.project.common.architecture.sample.data.TestViewRenderData;
import cybemex.project.common.architecture.sample.presenter.TestViewPresenter;

public final class TestViewObserver implements Observer {
    public final int type;
    public final TestViewPresenter presenter;

    public TestViewObserver(TestViewPresenter testViewPresenter, int i) {
        this.type = i;
        this.presenter = testViewPresenter;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.type) {
            case 0:
                String str = (String) obj;
                // new Handler() binds to the current thread's Looper, so this branch must run on a
                // thread that has one, such as the main thread. The delay is 5000 milliseconds.
                new Handler().postDelayed(new SwitchRunnable(this.presenter, 13), 5000);
                return;
            case 1:
                Integer num = (Integer) obj;
                if (num.intValue() == 1) {
                    this.presenter.render(new TestViewRenderData());
                }
                return;
            default:
                MotionEvent motionEvent = (MotionEvent) obj;
                TestViewRenderData.TestViewBlockTouch blockTouch = new TestViewRenderData.TestViewBlockTouch();
                blockTouch.blockTouch = true;
                this.presenter.render(blockTouch);
                return;
        }
    }
}
