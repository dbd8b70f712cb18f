package com.cybemex.recordppt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.common.union.UnifiedBridgeModel;

import cybemex.project.common.TestApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PlayActivityTest {

    private TestApiServer server;
    private final List<String> bodies = Collections.synchronizedList(new ArrayList<>());
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = new TestApiServer(call -> {
            bodies.add(call.body);
            return answer;
        });
    }

    @After
    public void tearDown() {
        server.close();
    }

    private PlayActivity openAndDelete() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayActivity.class)
                .putExtra("DATA_RECORD", new UnifiedBridgeModel.RNRecordBean("v1", "https://cdn.invalid/v1.aac", 12));
        PlayActivity activity = Robolectric.buildActivity(PlayActivity.class, intent).setup().get();
        activity.binding.ivDelete.performClick();
        for (int i = 0; i < 250 && bodies.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"voice_id\":\"v1\"}", bodies.get(0));
        return activity;
    }

    @Test
    public void deletingTheRecordClosesThePlayer() throws Exception {
        answer = "{\"code\":1000,\"data\":{}}";
        PlayActivity activity = openAndDelete();
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRefusedDeleteKeepsThePlayerOpen() throws Exception {
        answer = "{\"code\":4003,\"message\":\"not yours\"}";
        PlayActivity activity = openAndDelete();
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }
}
