package com.mirezo;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickProtectorTest {

    private int clicks;

    @Test
    public void repeatedClickWithinIntervalIsBlockedUnlessInterceptsAreOff() {
        ClickProtector protector = new ClickProtector(new ClickProtector.ClickTimeIntercept(60_000)) {
            @Override
            public void onClickWithProtector(View view) {
                clicks++;
            }
        };
        View view = new View(RuntimeEnvironment.getApplication());
        view.setId(7);
        protector.onClick(view);
        protector.onClick(view);
        assertEquals(1, clicks);

        protector.disableAllIntercept();
        protector.onClick(view);
        assertEquals(2, clicks);

        protector.enableAllIntercept();
        protector.addIntercept(v -> true);
        View other = new View(RuntimeEnvironment.getApplication());
        other.setId(8);
        protector.onClick(other);
        assertEquals(2, clicks);
    }
}
