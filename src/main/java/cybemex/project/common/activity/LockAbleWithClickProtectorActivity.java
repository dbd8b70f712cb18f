/*
 * Activity base class that sends clicks through a ClickProtector. Each click passes a time-based
 * intercept and is then forwarded to the subclass's onClickWithProtector.
 */
package cybemex.project.common.activity;

import android.view.View;

import com.mirezo.ClickProtector;

public abstract class LockAbleWithClickProtectorActivity extends LockAbleActivity {

    protected final ClickProtector clickProtector;

    public LockAbleWithClickProtectorActivity() {
        clickProtector = new ClickProtector() {
            @Override
            public final void onClickWithProtector(View v) {
                LockAbleWithClickProtectorActivity.this.onClickWithProtector(v);
            }
        };
        // Adds a ClickTimeIntercept configured with 1500 to every protector this constructor
        // creates.
        clickProtector.addIntercept(new ClickProtector.ClickTimeIntercept(1500));
    }

    public abstract void onClickWithProtector(View v);
}
