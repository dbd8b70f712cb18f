package cybemex.project.fmroom;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.online.RecordingSocketContext;

/** The audience tab of the FM room's seat decorations. */
@RunWith(RobolectricTestRunner.class)
public class AudienceDecorationFragmentTest {

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        server = TestApiServer.forRetrofit(call -> TestApiServer.ok("{\"seat\":[],\"guest_d_s\":[],\"audience_d_s\":["
                + "{\"type\":\"default_empty\",\"name\":\"None\"},{\"type\":\"star\",\"name\":\"Star\"}]}"));
        FMRoomActivityTest.enterFmRoom(new RecordingSocketContext());
    }

    @After
    public void tearDown() {
        MainApplication.instance.getRoomSocketEngine().contexts.remove("fm-token");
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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FmRoomDecorationActivity.class)
                .putExtra("VIP", "null").putExtra("VIP_AROUND", "null").putExtra("AUDIENCE", "null");
        IntentDataHelper.setRoomId(intent, "fm1");
        FmRoomDecorationActivity activity = Robolectric.buildActivity(FmRoomDecorationActivity.class, intent).setup().get();
        AudienceDecorationFragment audience = (AudienceDecorationFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AudienceDecorationFragment).findFirst().get();
        assertTrue(TestApiServer.until(() -> audience.adapter.getItemCount() == 2));

        RecyclerView list = audience.getRecyclerView();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        tap(list, list.getChildAt(1));
        TestApiServer.Call call = server.next();
        while (!call.uri.startsWith("/room/fm/update/decoration")) {
            call = server.next();
        }
        assertTrue(call.uri, call.uri.contains("room_id=fm1") && call.uri.contains("type=star") && call.uri.contains("setType=2"));
    }
}
