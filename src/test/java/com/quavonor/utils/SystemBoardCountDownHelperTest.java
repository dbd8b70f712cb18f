package com.quavonor.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemBoardCountDownHelperTest {

    private final TextView label = new TextView(RuntimeEnvironment.getApplication());
    private final List<String> finished = new ArrayList<>();

    @Test
    public void countsDownWholeSecondsThenClearsLabelAndCallsBack() {
        SystemBoardCountDownHelper helper = new SystemBoardCountDownHelper(label, 3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3s", label.getText().toString());

        helper.startCountDown(() -> finished.add("done"));
        assertTrue(helper.isCounting());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals("2s", label.getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("done"), finished);
        assertEquals("", label.getText().toString());
        assertFalse(helper.isCounting());
    }

    @Test
    public void closingWithClearSkipsTheCallbackAndDropsPendingTicks() {
        SystemBoardCountDownHelper helper = new SystemBoardCountDownHelper(label, 5);
        helper.startCountDown(() -> finished.add("done"));
        helper.onFinish(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(List.of(), finished);
        assertEquals("", label.getText().toString());
        assertFalse(helper.isCounting());
    }
}
