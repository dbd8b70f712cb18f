package cybemex.project.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.R;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.context.impl.FMRoomContextImpl;
import cybemex.project.fmroom.FMMultiUIWatcher;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.online.RecordingSocketContext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityNoticeDialogFragmentTest {

    private FMMultiUIWatcher watcher;

    @After
    public void tearDown() {
        if (watcher != null) watcher.destroy();
    }

    /** Each request of the room, its page and its notice answered in the form its caller parses. */
    private static String answer(TestApiServer.Call call) {
        return TestApiServer.ok(call.uri.startsWith("/room/getNotice") ? "{\"text\":\"Be kind\"}"
                : call.uri.contains("/config/audio_v2") ? "{\"sidebar_button_list\":[]}"
                : call.uri.contains("/room/decor/swith") ? "{\"is_open\":false}" : "{}");
    }

    /** The FM room's notice button, as the room's title shows it, opened from the given seat. */
    private ActivityNoticeDialogFragment openNotice(int seat) throws InterruptedException {
        FMRoomContextImpl fm = FMRoomActivityTest.enterFmRoom(new RecordingSocketContext());
        fm.updateSelfPosition(seat);
        FMRoomActivity activity = Robolectric.buildActivity(FMRoomActivity.class).setup().get();
        View page = LayoutInflater.from(activity).inflate(R.layout.layout_fm_second_fragment, null);
        watcher = new FMMultiUIWatcher(page, activity.roomContext);
        page.findViewById(R.id.iv_notice).performClick();
        assertTrue(TestApiServer.until(() ->
                activity.getSupportFragmentManager().findFragmentByTag("activity_notice") != null));
        return (ActivityNoticeDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("activity_notice");
    }

    @Test
    public void theHostOnTheMasterSeatSeesTheNoticeAndSavesAnEditedOne() throws Exception {
        try (TestApiServer api = new TestApiServer(ActivityNoticeDialogFragmentTest::answer)) {
            ActivityNoticeDialogFragment notice = openNotice(0);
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
        try (TestApiServer api = new TestApiServer(ActivityNoticeDialogFragmentTest::answer)) {
            ActivityNoticeDialogFragment notice = openNotice(1);
            EditText text = notice.roomNoticeFragment.getNoticeEt();
            assertTrue(TestApiServer.until(() -> "Be kind".equals(text.getText().toString())));
            assertEquals(View.GONE, notice.roomNoticeFragment.getSubmitBtn().getVisibility());
            assertEquals(false, text.isFocusable());
        }
    }
}
