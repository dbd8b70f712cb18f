package com.cybemex.family;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.transport.TransportHelper;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.model.FamilyLightInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FamilyRoomListActivityTest {

    @After
    public void tearDown() {
        FamilyMemo.iMemo.updateOwner(false);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theOwnerLinksARoomToTheFamilyAndTheSettingsGetIt() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/group/rooms/get/forsetting")
                ? TestApiServer.ok("{\"rooms\":[{\"room_id\":\"r1\",\"title\":\"Moon Hall\",\"level\":\"audio\",\"attached_group\":false}]}")
                : TestApiServer.ok("{}"))) {
            FamilyMemo.iMemo.updateOwner(true);
            FamilyLightInfo info = new FamilyLightInfo();
            info.familyId = "f1";
            info.familyName = "Moon Club";
            info.attached_rooms = new ArrayList<>();
            TransportHelper.putTransportable("FAMILY_LIGHT_INFO", info);
            FamilySettingActivity setting = Robolectric.buildActivity(FamilySettingActivity.class).setup().get();
            tap(setting.roomLayout);
            Intent started = shadowOf(setting).getNextStartedActivity();
            assertEquals(FamilyRoomListActivity.class.getName(), started.getComponent().getClassName());

            FamilyRoomListActivity activity = Robolectric.buildActivity(FamilyRoomListActivity.class, started).setup().get();
            RecyclerView list = activity.findViewById(R.id.room_list);
            assertTrue(TestApiServer.until(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                return list.getChildCount() == 1;
            }));
            View row = list.getChildAt(0);
            assertEquals("Moon Hall", ((TextView) row.findViewById(R.id.name)).getText().toString());

            row.findViewById(R.id.set_main).performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.uri.equals("/group/room/attach"))));
            TestApiServer.Call attach = api.calls.stream().filter(call -> call.uri.equals("/group/room/attach")).findFirst().get();
            assertEquals("{\"groupId\":\"f1\",\"roomId\":\"r1\"}", attach.body);
            assertTrue(TestApiServer.until(() -> activity.presenter.rooms.contains("r1")));

            list.layout(0, 0, 1000, 2000);
            list.getChildAt(0).findViewById(R.id.room_cover).performClick();
            assertEquals(RoomLaunchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

            activity.getOnBackPressedDispatcher().onBackPressed();
            assertTrue(activity.isFinishing());
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(Collections.singletonList("r1"), result.getStringArrayListExtra("100"));
            shadowOf(setting).receiveResult(started, shadowOf(activity).getResultCode(), result);
            assertEquals(Collections.singletonList("r1"), setting.selectedRoomIds);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aFailedNextPageEndsTheLoading() throws Exception {
        GlobalUserState.getGlobalState().setToken("tok");
        try (TestApiServer api = new TestApiServer(call -> call.uri.equals("/group/rooms/get/forsetting")
                ? TestApiServer.ok("{\"rooms\":[{\"room_id\":\"r1\",\"title\":\"Moon Hall\",\"level\":\"audio\",\"attached_group\":false}]}")
                : TestApiServer.ok("{}"))) {
            FamilyMemo.iMemo.updateOwner(true);
            FamilyLightInfo info = new FamilyLightInfo();
            info.familyId = "f1";
            info.familyName = "Moon Club";
            info.attached_rooms = new ArrayList<>();
            TransportHelper.putTransportable("FAMILY_LIGHT_INFO", info);
            FamilySettingActivity setting = Robolectric.buildActivity(FamilySettingActivity.class).setup().get();
            tap(setting.roomLayout);
            FamilyRoomListActivity activity = Robolectric.buildActivity(FamilyRoomListActivity.class,
                    shadowOf(setting).getNextStartedActivity()).setup().get();
            RecyclerView list = activity.findViewById(R.id.room_list);
            assertTrue(TestApiServer.until(() -> {
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                return list.getChildCount() == 1;
            }));

            api.status = 500;
            long down = SystemClock.uptimeMillis();
            for (int i = 0; i <= 10; i++) { // the user drags the list up to its end: page 2 is asked for
                int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
                list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 500, 1800 - 150 * i, 0));
                ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            }
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(call -> call.body.contains("\"page\":2"))));
            assertTrue(TestApiServer.until(() -> !activity.viewImpl.loading)); // the failure reached the screen
        }
    }
}
