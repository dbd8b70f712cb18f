package cybemex.project.gdx.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.R;
import com.garteria.ToastToolKit;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.fmroom.FMRoomActivity;
import cybemex.project.fmroom.FMRoomActivityTest;
import cybemex.project.fmroom.dialog.FMBottomSettingDialogTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PetListDialogTest {

    private TestRoomSocketServer room;
    private TestApiServer server;
    private ActivityController<FMRoomActivity> screen;
    private volatile int activeCount;

    /** u1 enters FM room fm1 as its master, with the right to call a pet. */
    @Before
    public void setUp() throws Exception {
        ToastToolKit.pendingToasts.clear();
        room = new TestRoomSocketServer("");
        server = TestApiServer.forRetrofit(call -> call.uri.equals("/pet/opt/list")
                ? TestApiServer.ok("{\"page\":0,\"limit\":10,\"pets\":[{\"_id\":\"p1\",\"pid\":\"88\",\"enable\":true,"
                        + "\"active\":{\"count\":" + activeCount + ",\"max\":100},\"wake\":{\"max\":20,\"export\":10}}]}")
                : call.uri.startsWith("/pet_decor/unused_special_card") ? TestApiServer.ok("[{\"skin_type\":\"gold\",\"count\":30}]")
                : room.api(call));
        screen = FMRoomActivityTest.enter(room, FMRoomActivityTest.entry(0, "{\"0\":{\"id\":\"u1\",\"name\":\"Me\",\"position\":0,\"is_master\":true}}",
                "{\"state\":" + (2048 | 4194304) + ",\"detail\":{\"screens\":1}}"));
    }

    @After
    public void tearDown() throws Exception {
        screen.pause().stop().destroy();
        room.close();
        server.close();
    }

    /** The master opens the pet list from the room's setting sheet, as the user does. */
    private PetListDialog openList() throws InterruptedException {
        FMBottomSettingDialogTest.clickItem(FMBottomSettingDialogTest.openSettings(screen.get()), R.string.pet_call_pet);
        Dialog list = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(list), list instanceof PetListDialog);
        PetListDialog dialog = (PetListDialog) list;
        assertTrue(TestApiServer.until(() -> dialog.getPetListAdapter().getItemCount() == 1));
        return dialog;
    }

    @Test
    public void anAwakePetIsCalledOutIntoTheFmRoomAndTheListCloses() throws Exception {
        activeCount = 80;
        PetListDialog dialog = openList();
        dialog.findViewById(R.id.mCallPet).performClick();
        assertTrue(TestApiServer.until(() -> !dialog.isShowing()));

        assertEquals("{\"pet_id\":\"p1\",\"room_id\":\"fm1\"}", server.next("/pet/opt/export").body);
    }

    @Test
    public void anExhaustedPetIsCuredAfterTheCureDialogIsConfirmed() throws Exception {
        activeCount = 0;
        PetListDialog dialog = openList();
        dialog.findViewById(R.id.mCallPet).performClick();
        Dialog cure = ShadowDialog.getLatestDialog();
        cure.findViewById(R.id.mPetCure).performClick();
        assertTrue(TestApiServer.until(() -> dialog.getPetListAdapter().getItem(0).getActive().getCount() == 100));

        assertEquals("{\"pet_id\":\"p1\",\"save\":\"true\"}", server.next("/pet/opt/feed").body);
        // among the room's own toasts (its voice engine's answer may come later)
        String cured = RuntimeEnvironment.getApplication().getString(R.string.pet_cure_success);
        assertTrue(TestApiServer.until(() -> ShadowToast.showedToast(cured)));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void aTiredPetIsFedWithTheAmountPickedAndItsActivityGrows() throws Exception {
        activeCount = 10;
        PetListDialog dialog = openList();
        dialog.findViewById(R.id.mCallPet).performClick();
        assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof PetFeedDialog));
        Dialog feed = ShadowDialog.getLatestDialog();
        ((EditText) feed.findViewById(R.id.mEditNumber)).setText("10");
        feed.findViewById(R.id.mConfirm).performClick();
        assertTrue(TestApiServer.until(() -> dialog.getPetListAdapter().getItem(0).getActive().getCount() == 70));

        assertEquals("/pet_decor/unused_special_card?user_id=u1", server.next("/pet_decor/").uri);
        assertEquals("{\"count\":\"10\",\"pet_id\":\"p1\",\"room_id\":\"fm1\",\"wealth_type\":\"gold\"}", server.next("/pet/opt/feed").body);
        String fed = RuntimeEnvironment.getApplication().getString(R.string.pet_feed_success, 60L);
        assertTrue(TestApiServer.until(() -> ShadowToast.showedToast(fed)));
    }
}
