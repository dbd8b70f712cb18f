package cybemex.project.gdx.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.gdx.model.PetOperation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
public class PetInfoDialogTest {

    private TestApiServer server;
    private final List<PetOperation> operations = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        GlobalUserState.getGlobalState().setToken("tok-1");
        GlobalUserState.getGlobalState().setUserId("me");
        server = TestApiServer.forRetrofit(call -> call.uri.equals("/pet/opt/info")
                ? TestApiServer.ok("{\"_id\":\"p1\",\"owner_id\":\"me\",\"enable\":true,\"active\":{\"count\":30,\"max\":100}}")
                : call.uri.startsWith("/pet_decor/unused_special_card") ? TestApiServer.ok("[{\"skin_type\":\"dim\",\"count\":3}]")
                : call.uri.equals("/pet/opt/feed") ? TestApiServer.ok("{\"_id\":\"p1\",\"active\":{\"count\":32,\"max\":100}}")
                : TestApiServer.ok("{}"));
    }

    @After
    public void tearDown() {
        server.close();
    }

    /** The owner's pet on a profile page, as PersonalInfoActivity opens it. */
    private PetInfoDialog open() throws InterruptedException {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PetInfoDialog dialog = PetInfoDialog.Companion.newInstance("p1", true, "other", "FROM_MAIN_PAGE", "", "", false, R.style.DarkDialog);
        dialog.petClickListener = operations::add;
        dialog.showSafe(activity.getSupportFragmentManager(), "PetInfoDialog");
        assertTrue(TestApiServer.until(() -> dialog.petInfo != null));
        return dialog;
    }

    private TestApiServer.Call petCall(String path) {
        return server.calls.stream().filter(c -> c.uri.startsWith(path)).findFirst().orElse(null);
    }

    @Test
    public void feedingSendsTheChosenAmountForThisPetAndHandsBackTheFedPet() throws Exception {
        PetInfoDialog dialog = open();
        assertEquals("{\"pet_id\":\"p1\"}", petCall("/pet/opt/info").body);

        dialog.getDialog().findViewById(R.id.mPetFeed).performClick();
        assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof PetFeedDialog));
        Dialog feed = ShadowDialog.getLatestDialog();
        ((EditText) feed.findViewById(R.id.mEditNumber)).setText("2");
        feed.findViewById(R.id.mConfirm).performClick();

        assertTrue(TestApiServer.until(() -> !operations.isEmpty()));
        JSONObject sent = new JSONObject(petCall("/pet/opt/feed").body);
        assertEquals("p1", sent.getString("pet_id"));
        assertEquals("2", sent.getString("count"));
        assertEquals(0, operations.get(0).getOperationCode());
        assertEquals(32, operations.get(0).getPetInfo().getActive().getCount());
        assertTrue(TestApiServer.until(() -> !dialog.isAdded()));
    }

    @Test
    public void theOwnerTakesThePetOffShowFromTheProfile() throws Exception {
        PetInfoDialog dialog = open();
        dialog.getDialog().findViewById(R.id.mPetRecall).performClick();

        assertTrue(TestApiServer.until(() -> !operations.isEmpty()));
        assertEquals("{\"pet_id\":\"\"}", petCall("/pet/opt/active").body);
        assertEquals(4, operations.get(0).getOperationCode());
        assertTrue(TestApiServer.until(() -> !dialog.isAdded()));
    }
}
