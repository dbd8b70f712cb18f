package cybemex.project.voice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.quavonor.MainActivity;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.TestRooms;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.ExhibitionsFragmentTest;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VoiceSendGiftActivityTest {

    @After
    public void tearDown() {
        ExhibitionsFragmentTest.forgetGiftManifest();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRoomsGiftButtonGivesASeatedUserTheGiftTappedInThePanel() throws Exception {
        // A fresh start: no gift order kept from a panel of an earlier test.
        ExhibitionsFragmentTest.forgetGiftManifest();
        String users = "{\"1\":{\"id\":\"u1\",\"name\":\"Bob\",\"position\":1},\"2\":{\"id\":\"u2\",\"name\":\"Ann\",\"position\":2}}";
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("audio", "r42",
                "{\"seat_d_s\":\"default_empty\",\"right\":{\"detail\":{\"list\":1}}}", users));
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/gifts/res_list/")
                     ? TestApiServer.ok(ExhibitionsFragmentTest.MANIFEST)
                     // No special order of the room's gifts.
                     : call.uri.startsWith("/gift/special_show/list") ? TestApiServer.ok("{\"is_open\":false,\"list\":[]}") : room.api(call))) {
            // The launcher asks for the gift manifest once it shows; then the script enters the room.
            ActivityController<MainActivity> launcher = TestRooms.launcher();
            assertTrue(TestApiServer.until(() -> EffectsManager.GetGiftManifestVersion() == 7 && !GiftsEffectsManager.isChecking()));
            ActivityController<FragmentActivity> voice = TestRooms.open(TestRooms.enter(launcher, "", "audio", "r42"));
            View main = null;
            for (Fragment fragment : voice.get().getSupportFragmentManager().getFragments()) {
                if (fragment.getClass().getSimpleName().startsWith("VoiceRoomMain")) {
                    main = fragment.requireView();
                }
            }

            // The gift button lists the room's users; Ann is picked.
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(main.findViewById(R.id.gift_button));
            ActivityController<VoiceSendGiftActivity> pick = TestRooms.open(shadowOf(voice.get()).getNextStartedActivity());
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            RecyclerView people = pick.get().findViewById(R.id.recycler_view);
            assertEquals(2, people.getAdapter().getItemCount());
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(people.getChildAt(1));
            Intent intent = shadowOf(pick.get()).getNextStartedActivity();
            assertEquals(2, intent.getIntExtra("USER_POSITION", -9));

            // The panel lists the answered gift; a tap buys it for Ann in the room.
            ActivityController<ExhibitionsActivity> panel = TestRooms.open(intent);
            View root = panel.get().exhibitionsFragment.getDialog().getWindow().getDecorView();
            assertTrue(TestApiServer.until(() -> !ExhibitionsFragmentTest.giftLists(root, new ArrayList<>()).isEmpty()));
            // the diamonds and their top-up stand in the panel's window
            View dimAdd = root.findViewById(R.id.tv_dim_add);
            int[] at = new int[2];
            dimAdd.getLocationInWindow(at);
            assertTrue(dimAdd.isShown() && at[1] + dimAdd.getHeight() <= root.getHeight());
            // the gift's price, in the code's light blue, reads on its ground
            assertTrue(VoiceRoomViewsTest.contrast(root.findViewById(R.id.gift_price)) >= 4.5);
            cybemex.project.voice.activity.VoiceRoomViewsTest.tap(ExhibitionsFragmentTest.giftLists(root, new ArrayList<>()).get(0).getChildAt(0));
            TestApiServer.Call buy = api.next();
            while (!buy.uri.equals("/gift/buy_v4")) {
                buy = api.next();
            }
            JSONObject sent = new JSONObject(buy.body);
            assertEquals("rose", sent.getString("gift_type"));
            assertEquals("u2", sent.getString("user_id"));
            assertEquals("r42", sent.getString("room_id"));
            assertEquals("audio", sent.getString("room_type"));
            assertTrue(TestApiServer.until(() -> panel.get().getString(R.string.present_success).equals(ShadowToast.getTextOfLatestToast())));
            panel.pause().stop().destroy();
            pick.pause().stop().destroy();
            voice.pause().stop().destroy();
            launcher.destroy();
        }
    }
}
