package cybemex.project.common.functionbox;

import static org.junit.Assert.assertEquals;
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

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VoiceFunctionBottomDialogTest {

    private RoomSocketEngine engine;

    @After
    public void tearDown() {
        engine.contexts.clear();
        FunctionBoxManager.INSTANCE.destroy();
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    @Test
    public void whileARoomsDecorationShowsTheBoxsEntryClosesItAndTheBox() throws Exception {
        List<String> sent = new ArrayList<>();
        engine = MainApplication.instance.getRoomSocketEngine();
        engine.currentToken = "room-token";
        engine.contexts.put("room-token", (IRoomSocketContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IRoomSocketContext.class}, (proxy, method, args) -> {
                    if (method.getName().equals("send")) {
                        sent.add(args[0] + " " + args[1]);
                    }
                    return null;
                }));
        IFMRoomContext room = (IFMRoomContext) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] {IFMRoomContext.class}, (proxy, method, args) -> null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FunctionBoxManager box = FunctionBoxManager.INSTANCE;
        box.bindContext(activity);
        box.setRoomDecorateAnimStatus(true, room);
        // the room says its decoration is on display
        box.setRoomDecorateClose(false);

        box.showVoiceUnderWindow(activity);
        // the box listens for its close once the main thread has run
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof VoiceFunctionBottomDialog);
        ViewPager2 pages = dialog.findViewById(R.id.vp_function_box);
        RecyclerView[] entries = new RecyclerView[1];
        assertTrue(TestApiServer.until(() -> {
            layOut(pages);
            entries[0] = pages.findViewById(R.id.rv_function_box);
            if (entries[0] != null) {
                layOut(entries[0]);
            }
            return entries[0] != null && entries[0].getChildCount() == 1;
        }));
        entries[0].getChildAt(0).performClick();

        assertEquals(List.of("close_room_decor null"), sent);
        assertTrue(TestApiServer.until(() -> !dialog.isShowing()));
    }
}
