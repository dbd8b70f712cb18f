package cybemex.project.fmroom;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.dialog.FMBottomSettingDialogTest;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

/** The audience tab of the FM room's seat decorations. */
@RunWith(RobolectricTestRunner.class)
public class AudienceDecorationFragmentTest {

    private TestRoomSocketServer room;
    private TestApiServer api;
    private TestApiServer server;
    private ActivityController<FMRoomActivity> screen;

    @Before
    public void setUp() throws Exception {
        server = TestApiServer.forRetrofit(call -> TestApiServer.ok("{\"seat\":[],\"guest_d_s\":[],\"audience_d_s\":["
                + "{\"type\":\"default_empty\",\"name\":\"None\"},{\"type\":\"star\",\"name\":\"Star\"}]}"));
        room = new TestRoomSocketServer("");
        api = new TestApiServer(room::api);
        screen = FMRoomActivityTest.enterAsMaster(room, 1);
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        api.close();
        room.close();
        server.close();
    }

    private static void tap(RecyclerView list, View item) {
        long now = SystemClock.uptimeMillis();
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0);
        list.dispatchTouchEvent(down);
        list.dispatchTouchEvent(up);
    }

    @Test
    public void aTappedDecorationIsSetForTheRoomsAudienceSeats() throws Exception {
        // The master's settings sheet opens the room's decorations.
        FMBottomSettingDialogTest.clickItem(FMBottomSettingDialogTest.openSettings(screen.get()), com.R.string.string_gift_record_tab_decor);
        FmRoomDecorationActivity activity = TestRooms.<FmRoomDecorationActivity>open(Shadows.shadowOf(screen.get()).getNextStartedActivity()).get();
        AudienceDecorationFragment audience = (AudienceDecorationFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AudienceDecorationFragment).findFirst().get();
        assertTrue(TestApiServer.until(() -> audience.adapter.getItemCount() == 2));

        RecyclerView list = audience.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        tap(list, list.getChildAt(1));
        assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(c -> c.uri.startsWith("/room/fm/update/decoration"))));
        TestApiServer.Call call = api.calls.stream().filter(c -> c.uri.startsWith("/room/fm/update/decoration")).findFirst().get();
        assertTrue(call.uri, call.uri.contains("room_id=fm1") && call.uri.contains("type=star") && call.uri.contains("setType=2"));
    }
}
