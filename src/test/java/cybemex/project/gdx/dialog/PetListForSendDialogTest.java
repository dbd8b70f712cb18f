package cybemex.project.gdx.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.thirdparty.leancloud.chatkit.utils.UserData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PetListForSendDialogTest {

    private TestApiServer server;
    private volatile int activeCount;
    private FragmentActivity activity;

    @Before
    public void setUp() throws Exception {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        GlobalUserState.getGlobalState().setToken("tok-1");
        GlobalUserState.getGlobalState().setUserId("me");
        server = TestApiServer.forRetrofit(call -> call.uri.equals("/pet/opt/list") && call.body.contains("\"page\":\"0\"")
                ? TestApiServer.ok("{\"page\":0,\"limit\":10,\"pets\":[{\"_id\":\"p1\",\"pid\":\"88\",\"enable\":true,"
                        + "\"active\":{\"count\":" + activeCount + ",\"max\":100},\"wake\":{\"max\":20}}]}")
                : call.uri.equals("/pet/opt/list") ? TestApiServer.ok("{\"pets\":[]}")
                : call.uri.startsWith("/pet_decor/unused_special_card") ? TestApiServer.ok("[{\"skin_type\":\"dim\",\"count\":30}]")
                : TestApiServer.ok("{}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The pet list as the room's function box opens it (BoxAction), with its pet loaded. */
    private PetListForSendDialog openList() throws InterruptedException {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PetListForSendDialog dialog = new PetListForSendDialog();
        Bundle args = new Bundle();
        args.putString("roomId", "r1");
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "FunctionBoxManager");
        assertTrue(TestApiServer.until(() -> dialog.getAdapter().getItems().size() == 1));
        return dialog;
    }

    private static boolean laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildCount() > 0;
    }

    @Test
    public void anAwakePetGoesOnToTheChosenFriendsGiftScreen() throws Exception {
        activeCount = 80;
        PetListForSendDialog list = openList();
        list.getDialog().findViewById(R.id.mNext).performClick();
        assertTrue(TestApiServer.until(() ->
                activity.getSupportFragmentManager().findFragmentByTag("PetInfoDialog") instanceof FriendListForPetDialog));
        FriendListForPetDialog friends = (FriendListForPetDialog) activity.getSupportFragmentManager().findFragmentByTag("PetInfoDialog");
        assertFalse(list.isAdded());

        // The home script answers with the friends.
        UnifiedBridge.EmitReceive("{\"action\":\"ACTION_REQUEST_FRIENDS_LIST\",\"params\":{\"list\":["
                + "{\"id\":\"u1\",\"uid\":\"11\",\"name\":\"Ann\",\"sex\":2,\"game\":{\"level\":3}},{\"id\":\"u2\",\"uid\":\"12\",\"name\":\"Bob\",\"sex\":1,\"game\":{\"level\":5}}]}}");
        assertTrue(TestApiServer.until(() -> friends.getAdapter().getItems().size() == 2));
        ((EditText) friends.getDialog().findViewById(R.id.mFriendSearch)).setText("Bob");
        assertEquals(1, friends.getAdapter().getItems().size());
        RecyclerView rows = friends.getDialog().findViewById(R.id.friendListView);
        assertTrue(TestApiServer.until(() -> laidOut(rows)));
        rows.getChildAt(0).performClick();
        friends.getDialog().findViewById(R.id.mNext).performClick();

        Intent gift = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExhibitionsActivity.class.getName(), gift.getComponent().getClassName());
        assertEquals("p1", gift.getStringExtra("FROM_PET_ID"));
        assertEquals("r1", gift.getStringExtra("ROOM_ID"));
        assertEquals("FROM_GAME", gift.getStringExtra("FROM_TYPE"));
        assertEquals("audio", gift.getStringExtra("ROOM_TYPE"));
        assertEquals("u2", ((UserData) gift.getParcelableExtra("TO_USER_DATA")).userId);
        assertTrue(TestApiServer.until(() -> !friends.isAdded()));
    }

    @Test
    public void aHungryPetIsFedTheChosenAmount() throws Exception {
        activeCount = 5;
        PetListForSendDialog list = openList();
        list.getDialog().findViewById(R.id.mNext).performClick();
        assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof PetFeedDialog));
        Dialog feed = ShadowDialog.getLatestDialog();
        ((EditText) feed.findViewById(R.id.mEditNumber)).setText("15");
        feed.findViewById(R.id.mConfirm).performClick();

        assertTrue(TestApiServer.until(() -> server.calls.stream().anyMatch(c -> c.uri.equals("/pet/opt/feed"))));
        JSONObject sent = new JSONObject(server.calls.stream().filter(c -> c.uri.equals("/pet/opt/feed")).findFirst().get().body);
        assertEquals("p1", sent.getString("pet_id"));
        assertEquals("15", sent.getString("count"));
    }
}
