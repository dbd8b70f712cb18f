package cybemex.project.fmroom;

import static cybemex.project.voice.activity.VoiceRoomViewsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import com.R;
import com.gme.TMG.ITMGContext;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;

/** A listener's call-in to the FM room's host, from the room's phone button, and the host's mic. */
@RunWith(RobolectricTestRunner.class)
public class FMCallInTest {

    /**
     * The room server: it answers the call-in requests with success, and ends the call when
     * asked to.
     */
    static class CallInServer extends TestRoomSocketServer {
        CallInServer() throws Exception {
            super("");
        }

        @Override
        protected void onFrame(String frame) throws Exception {
            super.onFrame(frame);
            String type;
            try {
                type = new JSONObject(new JSONArray(frame.replaceFirst("^[0-9]+", "")).getString(1)).optString("type");
            } catch (Exception e) {
                return;
            }
            if ("callin".equals(type) || "cancel_callin".equals(type) || "stop_callin".equals(type)) {
                answer(type);
            }
            if ("stop_callin".equals(type)) {
                push("stop_callin", new JSONObject());
            }
        }

        /** The success answer to the request of this type. */
        void answer(String type) throws Exception {
            write("4" + new JSONArray().put("response").put(new JSONObject().put("type", type).put("code", 1000).put("payload", new JSONObject()).toString()));
        }
    }

    /**
     * The room's entry for u1 on this seat, with these users and rights, in a room that takes
     * calls; its voice room is 101 (the voice engine enters only rooms of numeric ids).
     */
    private static String entry(int position, String users, String right) {
        return FMRoomActivityTest.entry(position, users, right).replace("\"t1\"", "\"101\"")
                .replace("\"enable_guest\":true", "\"enable_guest\":true,\"enable_callin\":true");
    }

    /** Host u0 on the master seat (or none) and u1 (Me) a listener on seat 20. */
    private static String listenerEntry(boolean host) {
        return entry(20, "{" + (host ? "\"0\":{\"id\":\"u0\",\"name\":\"Host\",\"position\":0,\"is_master\":true}," : "")
                + "\"20\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":20}}", "{\"detail\":{\"screens\":1}}");
    }

    /** Enters the room from its entry and waits, the clock moving on, until the voice engine's room is entered. */
    private static ActivityController<FMRoomActivity> enter(TestRoomSocketServer room, String entry) throws Exception {
        ActivityController<FMRoomActivity> screen = FMRoomActivityTest.enter(room, entry);
        assertTrue(until(() -> Boolean.TRUE.equals(screen.get().roomContext.getFmCompanyManager().isInRoom())));
        return screen;
    }

    /** Waits for the condition while the clock moves on, so that the voice engine's events reach the room. */
    private static boolean until(BooleanSupplier condition) throws InterruptedException {
        return TestApiServer.until(() -> {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            return condition.getAsBoolean();
        });
    }

    /** The voice engine stand-in's mic: 1 open, 0 closed. */
    private static int mic() {
        return ITMGContext.GetInstance(RuntimeEnvironment.getApplication()).GetAudioCtrl().GetMicState();
    }

    /** The room's control of this id on its page. */
    private static ImageView control(ActivityController<FMRoomActivity> screen, int id) {
        ImageView view = FMRoomActivityTest.secondPage(screen.get()).requireView().findViewById(id);
        assertTrue(view.isShown());
        return view;
    }

    /** Whether the control shows this drawable. */
    private static boolean shows(ImageView view, int drawable) {
        return shadowOf(view.getDrawable()).getCreatedFromResId() == drawable;
    }

    @Test
    public void aListenersCallInRingsTheHostAndItsCancelEndsIt() throws Exception {
        try (CallInServer room = new CallInServer();
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enter(room, listenerEntry(true));
            ImageView phone = control(screen, R.id.call_iv);
            assertTrue(shows(phone, R.drawable.ico_fm_phone_no));
            tap(phone);
            JSONObject callIn = room.sent("callin");
            assertEquals(20, callIn.getInt("position"));
            assertEquals("u1", callIn.getString("user_id"));
            assertTrue(until(() -> shows(phone, R.drawable.ico_fm_phone_call_ing)));

            tap(phone);
            assertEquals("u1", room.sent("cancel_callin").getString("user_id"));
            assertTrue(until(() -> shows(phone, R.drawable.ico_fm_phone_no)));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theMastersPhoneRingsOnACallInAndItsTouchEndsIt() throws Exception {
        try (CallInServer room = new CallInServer();
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enter(room, entry(0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true},"
                    + "\"20\":{\"id\":\"u2\",\"name\":\"Caller\",\"position\":20}}", "{\"state\":2048,\"detail\":{\"screens\":1}}"));
            ImageView phone = control(screen, R.id.call_iv);
            assertTrue(shows(phone, R.drawable.ico_fm_phone_no));
            // the server hands the listener's call-in to the master's seat: the master's phone rings
            room.push("callin", new JSONObject().put("position", 0).put("user_id", "u2").put("name", "Caller"));
            assertTrue(until(() -> shows(phone, R.drawable.ico_fm_phone_call_ing)));

            // the master's touch ends the call, and after the server's end its phone switches the call-ins again
            tap(phone);
            assertNotNull(room.sent("stop_callin"));
            assertTrue(until(() -> shows(phone, R.drawable.ico_fm_phone_no)));
            screen.pause().stop().destroy();
        }
    }

    /** The host's accept of this listener's call-in, as the server pushes it. */
    private static JSONObject accept(int position, String userId) throws Exception {
        return new JSONObject().put("position", position).put("user_id", userId)
                .put("callin_state", new JSONObject().put("user_id", userId).put("name", userId));
    }

    @Test
    public void theCallsEndFreesTheCallersPhoneForASecondCallIn() throws Exception {
        try (CallInServer room = new CallInServer();
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enter(room, listenerEntry(true));
            ImageView phone = control(screen, R.id.call_iv);
            tap(phone);
            room.sent("callin");
            assertTrue(until(() -> shows(phone, R.drawable.ico_fm_phone_call_ing)));
            room.push("accept_callin", accept(20, "u1"));
            assertTrue(until(() -> mic() == 1 && shows(phone, R.drawable.ico_fm_phone_ban)));

            // the host ends the call: the mic closes and the phone calls again
            room.push("stop_callin", new JSONObject());
            assertTrue(until(() -> mic() == 0 && shows(phone, R.drawable.ico_fm_phone_no)));
            tap(phone);
            assertTrue(until(() -> room.frames.stream().filter(frame -> frame.contains("\\\"callin\\\"")).count() == 2));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void anotherListenersCallBansTheWatchersPhoneUntilItEnds() throws Exception {
        try (CallInServer room = new CallInServer();
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enter(room, listenerEntry(true));
            ImageView phone = control(screen, R.id.call_iv);
            room.push("accept_callin", accept(21, "u2"));
            assertTrue(until(() -> shows(phone, R.drawable.ico_fm_phone_ban)));
            room.push("stop_callin", new JSONObject());
            assertTrue(until(() -> shows(phone, R.drawable.ico_fm_phone_no)));
            assertEquals(0, mic());
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void theMastersMicIsOpenOnceTheVoiceRoomIsEntered() throws Exception {
        try (TestRoomSocketServer room = new TestRoomSocketServer("");
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enter(room, entry(0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true}}",
                    "{\"state\":2048,\"detail\":{\"screens\":1}}"));
            assertTrue(until(() -> mic() == 1));
            assertTrue(shows(control(screen, R.id.iv_mic), R.drawable.ico_fm_mic));
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void aCallInWithNoHostOnTheMasterSeatIsRefused() throws Exception {
        try (CallInServer room = new CallInServer();
             TestApiServer api = new TestApiServer(room::api)) {
            ActivityController<FMRoomActivity> screen = enter(room, listenerEntry(false));
            ImageView phone = control(screen, R.id.call_iv);
            tap(phone);
            assertTrue(until(() -> screen.get().getString(R.string.str_fm_no_master).equals(ShadowToast.getTextOfLatestToast())));
            // once the host takes the master seat the call-in goes, the only one sent
            room.push("join", new JSONObject().put("position", 0).put("user", new JSONObject().put("id", "u0").put("name", "Host").put("position", 0).put("is_master", true)));
            assertTrue(until(() -> screen.get().roomContext.getEnterUserAt(0) != null));
            tap(phone);
            room.sent("callin");
            assertEquals(1, room.frames.stream().filter(frame -> frame.contains("\\\"callin\\\"")).count());
            screen.pause().stop().destroy();
        }
    }
}
