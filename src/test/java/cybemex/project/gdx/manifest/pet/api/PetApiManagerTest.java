package cybemex.project.gdx.manifest.pet.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;


import androidx.fragment.app.FragmentActivity;

import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.util.function.Function;

import cybemex.project.common.TestApiServer;
import cybemex.project.gdx.model.PetInfoEntity;
import cybemex.project.network.ApiResponse;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import retrofit2.HttpException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PetApiManagerTest {

    private static final String PET = "{\"pid\":\"88\",\"_id\":\"p1\",\"enable\":true,\"experience\":150,"
            + "\"level\":{\"level\":3,\"min\":100,\"max\":300},\"profile\":{\"name\":\"Mochi\",\"gender\":1}}";

    private TestApiServer server;

    @Before
    public void setUp() throws Exception {
        com.quavonor.MainActivity.runStartup(RuntimeEnvironment.getApplication());
        ToastToolKit.pendingToasts.clear();
        GlobalUserState.getGlobalState().setToken("tok-1");
        server = TestApiServer.forRetrofit(call -> TestApiServer.ok(PET));
    }

    @After
    public void tearDown() {
        GlobalUserState.getGlobalState().setCurRoomId(null);
        server.close();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object await(Function<Continuation<Object>, Object> call) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> call.apply((Continuation) cont));
    }

    @Test
    public void petModelFetchesThePetsInfo() throws Exception {
        FragmentActivity owner = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PetModel model = new PetModel();
        model.fetchPetData("p1", owner);
        assertTrue(TestApiServer.until(() -> model.getPetData().getValue() != null));

        TestApiServer.Call call = server.next();
        assertEquals("POST /pet/opt/info {\"pet_id\":\"p1\"} tok-1", call.method + " " + call.uri + " " + call.body + " " + call.token);
        PetInfoEntity pet = model.getPetData().getValue();
        assertEquals("88 Mochi 3 150", pet.getPid() + " " + pet.getProfile().getName() + " " + pet.getLevel().getLevel() + " " + pet.getExperience());
    }

    @Test
    public void onlyCode1000GivesThePetAndAFailedCallGives1002WithItsToast() throws Exception {
        PetApiManager manager = new PetApiManager();
        server = TestApiServer.forRetrofit(call -> "{\"code\":1005,\"message\":\"busy\",\"data\":" + PET + "}");
        assertNull(await(c -> manager.getPetDataInfo("p1", c)));
        assertEquals(1005, await(c -> manager.changePetShowStatus("p1", c)));
        assertEquals("/pet/opt/info", server.next().uri);
        assertEquals("/pet/opt/active {\"pet_id\":\"p1\"}", sent(server.next()));

        server.status = 500;
        assertEquals(1002, await(c -> manager.recallPet("p1", c)));
        ShadowLooper.idleMainLooper();
        assertEquals("HTTP 500 Internal Server Error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void petGiftInAnFmRoomGoesToTheCurrentRoomAndAFailureReachesTheCaller() throws Exception {
        GlobalUserState.getGlobalState().setCurRoomId("fm-9");
        Object reply = await(c -> PetApiManager.Companion.sendPetGift(2, 50, 1, "p1", "GIFT", "rose", "", "fm", c));
        assertEquals(1000, ((ApiResponse<?>) reply).getCode());
        assertEquals("/pet/opt/gift {\"count\":\"2\",\"gPrice\":50,\"gift_type\":\"rose\",\"open_lock\":\"1\",\"pet_id\":\"p1\","
                + "\"send_to_pet_room_id\":\"fm-9\",\"wealth_type\":\"money\"}", sent(server.next()));

        server.status = 500;
        try {
            await(c -> PetApiManager.Companion.sendPetGift(1, 50, 0, "p1", "CARD", "rose", "r2", "voice", c));
            fail();
        } catch (HttpException e) {
            assertEquals(500, e.code());
        }
        assertEquals("{\"count\":\"1\",\"gPrice\":50,\"gift_type\":\"rose\",\"open_lock\":\"0\",\"pet_id\":\"p1\","
                + "\"received_room_id\":\"r2\",\"wealth_type\":\"card\"}", server.next().body);
    }

    private static String sent(TestApiServer.Call call) {
        return call.uri + " " + call.body;
    }
}
