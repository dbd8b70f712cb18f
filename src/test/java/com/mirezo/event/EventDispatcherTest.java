package com.mirezo.event;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventDispatcherTest {

    private static class Recorder extends EventHandler<String> {
        final List<String> got = new ArrayList<>();

        Recorder() {
            super(String.class);
        }

        @Override
        public void handleEvent(String event) {
            got.add(event);
        }
    }

    @Test
    public void deliversByExactClassUntilUnregistered() {
        Recorder recorder = new Recorder();
        EventDispatcher.INSTANCE.register("test", recorder);
        EventDispatcher.INSTANCE.emitEvent("first");
        EventDispatcher.INSTANCE.emitEvent(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first"), recorder.got);

        EventDispatcher.INSTANCE.unregister("test");
        EventDispatcher.INSTANCE.emitEvent("second");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first"), recorder.got);
    }
}
