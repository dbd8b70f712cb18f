package cybemex.project.music.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nornedex.GlobalUserState;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import cybemex.project.fmroom.event.FMEvent;

@RunWith(RobolectricTestRunner.class)
public class MusicListAddActivityTest {

    @Test
    public void closesWhenTheRoomsMusicIsClosed() {
        // The screen's playlists are the signed-in user's: their songs are looked up by user id.
        GlobalUserState.getGlobalState().setUserId("u1");
        ActivityController<MusicListAddActivity> controller = Robolectric.buildActivity(MusicListAddActivity.class).setup();
        assertFalse(controller.get().isFinishing());

        // What VoiceRoomDataSourceManager posts when the room's music stops.
        EventBus.getDefault().post(new FMEvent.MusicCloseEvent());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(controller.get().isFinishing());
        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(controller.get()));
    }
}
