package cybemex.project.common.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.RoomSocketEngine;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.engine.context.IRoomSocketContext;
import cybemex.project.common.functionbox.FMFunctionBottomDialog;
import cybemex.project.common.functionbox.FunctionBoxManager;
import cybemex.project.voice.config.VoiceRoomConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RoomDecrateDialogTest {

    private final List<String> sent = new ArrayList<>();
    private final String roomId = VoiceRoomConfig.getRoomId();
    private RoomSocketEngine engine;

    @Before
    public void setUp() {
        engine = MainApplication.instance.getRoomSocketEngine();
        engine.currentToken = "room-token";
        engine.contexts.put("room-token", (IRoomSocketContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IRoomSocketContext.class}, (proxy, method, args) -> {
                    if (method.getName().equals("send")) {
                        sent.add(args[0] + " " + args[1]);
                    }
                    return null;
                }));
    }

    @After
    public void tearDown() {
        engine.contexts.clear();
        FunctionBoxManager.INSTANCE.destroy();
        VoiceRoomConfig.setRoomId(roomId);
    }

    /** The FM room that the user sits in, as the room's action view hands it to the function box. */
    private static IFMRoomContext roomWithSelfInside() {
        return (IFMRoomContext) Proxy.newProxyInstance(IFMRoomContext.class.getClassLoader(), new Class<?>[] {IFMRoomContext.class},
                (proxy, method, args) -> method.getName().equals("isSelfInRoom") ? Boolean.TRUE
                        : method.getReturnType() == boolean.class ? Boolean.FALSE
                        : method.getReturnType() == int.class ? 0 : null);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1500);
    }

    @Test
    public void aDecorationUnlockedByTheRoomsLevelIsPickedFromTheFunctionBoxAndOpenedInTheRoom() throws Exception {
        VoiceRoomConfig.setRoomId("r7");
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"cur_lvl\":3,\"bind\":[],"
                + "\"default\":[{\"lvl\":5,\"type\":\"palace\"},{\"lvl\":2,\"type\":\"garden\"}]}"))) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            FunctionBoxManager box = FunctionBoxManager.INSTANCE;
            box.bindContext(activity);
            box.setRoomDecorateAnimStatus(true, roomWithSelfInside());
            box.showFunctionMenu(0);
            // the box listens for its close once the main thread has run
            shadowOf(Looper.getMainLooper()).idle();
            Dialog menu = ShadowDialog.getLatestDialog();
            assertTrue(menu instanceof FMFunctionBottomDialog);
            RecyclerView entries = menu.findViewById(R.id.functionRecyclerView);
            layOut(entries);
            entries.getChildAt(0).performClick();
            assertTrue(TestApiServer.until(() -> !menu.isShowing()));

            RoomDecrateDialog dialog = (RoomDecrateDialog) ShadowDialog.getLatestDialog();
            assertEquals("/room/decor/list?room_id=r7", api.next().uri);
            ViewPager2 pages = dialog.findViewById(R.id.vp_decorate);
            assertTrue(TestApiServer.until(() -> pages.getAdapter() != null));
            RecyclerView[] grid = new RecyclerView[1];
            assertTrue(TestApiServer.until(() -> {
                layOut(pages);
                grid[0] = pages.findViewById(R.id.rv_function_box);
                if (grid[0] != null) {
                    layOut(grid[0]);
                }
                return grid[0] != null && grid[0].getChildCount() == 2;
            }));
            // the palace needs level 5: locked
            grid[0].getChildAt(0).findViewById(R.id.iv_card_bg).performClick();
            dialog.findViewById(R.id.lv_decorate_confirm).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(List.of(), sent);

            dialog.show();
            grid[0].getChildAt(1).findViewById(R.id.iv_card_bg).performClick();
            dialog.findViewById(R.id.lv_decorate_confirm).performClick();
            assertFalse(dialog.isShowing());
            assertEquals(List.of("open_room_decor {\"room_decor_type\":\"garden\"}"), sent);
        }
    }
}
