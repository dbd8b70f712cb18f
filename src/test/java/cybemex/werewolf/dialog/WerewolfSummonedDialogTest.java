package cybemex.werewolf.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WereWolfRoomContextTest;

@RunWith(RobolectricTestRunner.class)
public class WerewolfSummonedDialogTest {

    @Test
    public void summoningListsReadyRoomsOfTheRoomsOwnGameType() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/werewolf/summoned_types")
                ? TestApiServer.ok("{\"types\":[{\"name\":\"Classic\",\"type\":\"gold\",\"child_type\":[\"werewolf\"]}]}")
                : TestApiServer.ok("{\"rooms\":[{\"room_id\":\"r7\"},{\"room_id\":\"r8\"}]}"))) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            WereWolfRoomContext context = WereWolfRoomContextTest.enter(activity);
            context.updateWerewolfSummonedTypeInfo();
            assertTrue(TestApiServer.until(() -> context.getWerewolfSummonedTypeInfo() != null));

            WerewolfSummonedDialog dialog = new WerewolfSummonedDialog(context);
            dialog.show();
            assertEquals("Classic", ((TextView) dialog.findViewById(com.calmelix.R.id.game_type_spinner)).getText().toString());
            RecyclerView rooms = dialog.findViewById(com.calmelix.R.id.recycler_view);
            assertTrue(TestApiServer.until(() -> rooms.getAdapter().getItemCount() == 2));
            assertTrue(TestApiServer.until(() -> api.calls.stream().anyMatch(c -> c.method.equals("GET")
                    && c.uri.equals("/room/observerList?page=1&limit=20&level=gold&statusType=ready&maxUser=1&from=room&roomId=r9"))));
            context.destroy();
        }
    }
}
