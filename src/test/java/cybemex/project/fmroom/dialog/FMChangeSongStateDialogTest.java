package cybemex.project.fmroom.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cybemex.project.common.TestApiServer;
import cybemex.project.fmroom.event.FMEvent;
import cybemex.project.music.activity.MusicActivity;
import cybemex.project.music.fragment.MusicResourceLibFragment;
import cybemex.project.music.fragment.second.MusicSecondUploadFragment;

import java.util.ArrayList;
import java.util.List;

/** A song the user uploaded is made public from its row's menu in the music library's upload page. */
@RunWith(RobolectricTestRunner.class)
public class FMChangeSongStateDialogTest {

    private TestApiServer server;
    private ActivityController<MusicActivity> screen;
    /** The user's uploaded song, as the server lists it. */
    private String song = "{\"_id\":\"s1\",\"id\":\"s1\",\"song_name\":\"Rain\",\"share\":{\"status\":false}}";

    @Before
    public void setUp() throws Exception {
        server = TestApiServer.forRetrofit(call -> TestApiServer.ok(call.uri.startsWith("/fm/song/paging")
                ? "{\"docs\":[" + song + "]}" : "{}"));
        screen = Robolectric.buildActivity(MusicActivity.class).setup();
    }

    @After
    public void tearDown() {
        // the music screen stays registered on EventBus until it is destroyed
        screen.pause().stop().destroy();
        server.close();
    }

    /** The menu of the first song in the music library's upload page. */
    private Dialog songMenu() throws Exception {
        MusicActivity activity = screen.get();
        ViewPager2 tabs = activity.findViewById(R.id.song_list_vp);
        tabs.setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        MusicResourceLibFragment library = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof MusicResourceLibFragment) {
                library = (MusicResourceLibFragment) f;
            }
        }
        assertNotNull(activity.getSupportFragmentManager().getFragments().toString(), library);
        library.requireView().findViewById(R.id.upload).performClick();
        ShadowLooper.idleMainLooper();
        MusicSecondUploadFragment uploads = null;
        for (Fragment f : library.getChildFragmentManager().getFragments()) {
            if (f instanceof MusicSecondUploadFragment) {
                uploads = (MusicSecondUploadFragment) f;
            }
        }
        assertNotNull(library.getChildFragmentManager().getFragments().toString(), uploads);
        RecyclerView list = uploads.requireView().findViewById(R.id.list_music);
        assertTrue(TestApiServer.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.iv_song_ellipsis).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(dialog), dialog instanceof FMChangeSongStateDialog);
        return dialog;
    }

    @Test
    public void theUploaderMakesASongPublic() throws Exception {
        Dialog dialog = songMenu();
        server.calls.clear();
        dialog.findViewById(R.id.rb_public).performClick();
        dialog.findViewById(R.id.btn_sure).performClick();
        TestApiServer.Call call = server.next();
        assertEquals("/fm/song/share/set", call.uri);
        JSONObject sent = new JSONObject(call.body);
        assertEquals("s1", sent.getString("id"));
        assertTrue(sent.getBoolean("share_status"));
        assertFalse(dialog.isShowing());
    }

    private final List<FMEvent.FMDownLoadEvent> changed = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FMEvent.FMDownLoadEvent event) {
        changed.add(event);
    }

    @Test
    public void theUploaderMakesASongWithoutShareSettingsPublicAndTheListsHearOfIt() throws Exception {
        song = "{\"_id\":\"s1\",\"id\":\"s1\",\"song_name\":\"Rain\"}";
        Dialog dialog = songMenu();
        EventBus.getDefault().register(this);
        try {
            dialog.findViewById(R.id.rb_public).performClick();
            dialog.findViewById(R.id.btn_sure).performClick();
            // the server's answer reaches the music lists
            assertTrue(TestApiServer.until(() -> !changed.isEmpty()));
            assertEquals("s1", changed.get(0).data.id);
            assertEquals("MusicSecondUploadFragment", changed.get(0).tag);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
