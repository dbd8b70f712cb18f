package cybemex.project.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;

import android.view.View;
import android.widget.EditText;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomSecondFragment;
import org.robolectric.android.controller.ActivityController;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityNoticeDialogFragmentTest {

    private final TestRoomSocketServer room = new TestRoomSocketServer("");
    private ActivityController<FMRoomActivity> screen;

    public ActivityNoticeDialogFragmentTest() throws java.io.IOException {
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        room.close();
    }

    /** Each request of the room answered as its server does, the notice "Be kind". */
    private String answer(TestApiServer.Call call) {
        return call.uri.startsWith("/room/getNotice") ? TestApiServer.ok("{\"text\":\"Be kind\"}") : room.api(call);
    }

    /** The notice button on the title of the entered FM room's page: u1 as its master, or on seat 1. */
    private ActivityNoticeDialogFragment openNotice(boolean master) throws InterruptedException {
        screen = master ? FMRoomActivityTest.enterAsMaster(room, 1) : FMRoomActivityTest.enterFmRoom(room);
        FMRoomActivity activity = screen.get();
        View page = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FMRoomSecondFragment).findFirst().get().requireView();
        tap(page.findViewById(R.id.iv_notice));
        assertTrue(TestApiServer.until(() ->
                activity.getSupportFragmentManager().findFragmentByTag("activity_notice") != null));
        return (ActivityNoticeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("activity_notice");
    }

    @Test
    public void theHostOnTheMasterSeatSeesTheNoticeAndSavesAnEditedOne() throws Exception {
        try (TestApiServer api = new TestApiServer(this::answer)) {
            ActivityNoticeDialogFragment notice = openNotice(true);
            EditText text = notice.roomNoticeFragment.getNoticeEt();
            assertTrue(TestApiServer.until(() -> "Be kind".equals(text.getText().toString())));
            assertTrue(api.calls.stream().anyMatch(c -> c.uri.equals("/room/getNotice?room_id=fm1")));
            assertEquals(View.VISIBLE, notice.roomNoticeFragment.getSubmitBtn().getVisibility());

            text.setText("Be kinder");
            notice.roomNoticeFragment.getSubmitBtn().performClick();
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(c -> c.uri.equals("/room/setNotice"))));
            JSONObject sent = new JSONObject(api.calls.stream().filter(c -> c.uri.equals("/room/setNotice")).findFirst().get().body);
            assertEquals("fm1", sent.getString("room_id"));
            assertEquals("Be kinder", sent.getString("text"));
            assertTrue(TestApiServer.until(() -> notice.roomNoticeFragment.getSubmitBtn().getVisibility() == View.INVISIBLE));
            assertEquals(false, text.isFocusable());
        }
    }

    @Test
    public void aGuestOnAnotherSeatReadsTheNoticeWithoutEditing() throws Exception {
        try (TestApiServer api = new TestApiServer(this::answer)) {
            ActivityNoticeDialogFragment notice = openNotice(false);
            EditText text = notice.roomNoticeFragment.getNoticeEt();
            assertTrue(TestApiServer.until(() -> "Be kind".equals(text.getText().toString())));
            assertEquals(View.GONE, notice.roomNoticeFragment.getSubmitBtn().getVisibility());
            assertEquals(false, text.isFocusable());
        }
    }
}
