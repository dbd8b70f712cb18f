package cybemex.project.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.R;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.model.ServerMessageEvent;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GlobalServiceTest {

    public static class SystemMessages {
        final CountDownLatch shown = new CountDownLatch(1);
        volatile ActivityEvent.GlobalServiceSystemMsgEvent event;

        @Subscribe
        public void onSystemMessage(ActivityEvent.GlobalServiceSystemMsgEvent event) {
            this.event = event;
            shown.countDown();
        }
    }

    @Test
    public void aServerNotifyFromTheGlobalSocketReachesItsHandlerByThePayloadsType() throws Exception {
        GlobalService service = Robolectric.buildService(GlobalService.class).create().get();
        SystemMessages messages = new SystemMessages();
        EventBus.getDefault().register(messages);
        try {
            service.onServerMessageEvent(new ServerMessageEvent("global", new JSONObject(
                    "{\"type\":\"notify_server\",\"payload\":{\"type\":\"system_msg\","
                            + "\"show_type\":\"dialog\",\"title\":\"Notice\",\"content\":\"Maintenance at noon\"}}")));
            assertTrue(messages.shown.await(5, TimeUnit.SECONDS));
            assertEquals("Notice", messages.event.getAction().title);
            assertEquals("Maintenance at noon", messages.event.getAction().content);
        } finally {
            EventBus.getDefault().unregister(messages);
        }
    }

    @Test
    public void theServiceRunsInTheForegroundWithItsNotification() {
        NotificationCenter.instance = null;
        GlobalService service = Robolectric.buildService(GlobalService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals(service.hashCode(), shadowOf(service).getLastForegroundNotificationId());

        service.onStartCommand(new Intent().putExtra("global_action", "app_on_top"), 0, 1);
        assertTrue(service.appOnTop);
        service.onStartCommand(new Intent().putExtra("global_action", "app_in_background"), 0, 2);
        assertFalse(service.appOnTop);
    }

    @Test
    public void aRoomNotificationReplacesTheServicesOneWithTheRoomsText() {
        NotificationCenter.instance = null;
        GlobalService service = Robolectric.buildService(GlobalService.class).create().get();
        NotificationCenter.showVoiceNotification("Ann's room");

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(manager).getNotification(service.hashCode());
        assertEquals("Notify voice title: Ann's room", shadowOf(shown).getContentTitle().toString());
        assertEquals("Notify content room", shadowOf(shown).getContentText().toString());
    }

    @Test
    public void gameSoundsFollowTheVoiceStyle() {
        String style = AppDecorateKt.style;
        try {
            AppDecorateKt.style = "female";
            assertEquals(R.raw.media_sunup_female, GlobalService.getMusicResId("sunup"));
            AppDecorateKt.style = "cantonese";
            assertEquals(R.raw.member_3_speak_cantonese, GlobalService.getMusicResId("member_3_speak"));
            AppDecorateKt.style = "classic";
            assertEquals(-1, GlobalService.getMusicResId("take_away_result"));
            assertEquals(0, GlobalService.getMusicResId("no-such-event"));
            AppDecorateKt.style = "robot";
            assertEquals(0, GlobalService.getMusicResId("sunup"));
        } finally {
            AppDecorateKt.style = style;
        }
    }
}
