package cybemex.project.hig.battle.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.nornedex.GlobalUserState;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.engine.TestRoomSocketServer;
import cybemex.project.common.TestRooms;
import cybemex.project.hig.battle.activity.BattleMatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BattleLobbyExchangeDialogTest {

    @Test
    public void theBattleRoomsTokenShopBuysTheChosenProductForTheRoomAfterConfirming() throws Exception {
        BattleMatchActivity match = null;
        try (TestRoomSocketServer room = new TestRoomSocketServer(TestRooms.entry("sud_battle", "b7", "{\"player_count\":6}", TestRooms.USER_ON_SEAT_1));
             TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/game/spirit_currency_product_list")
                     ? TestApiServer.ok("{\"spirit_currency_balance\":5,\"products\":[{\"product_id\":\"p3\",\"dim_cost\":10}]}")
                     : call.uri.startsWith("/game/buy_spirit_currency") ? TestApiServer.ok("{\"spirit_currency_balance\":15}") : room.api(call))) {
            match = TestRooms.<BattleMatchActivity>open(TestRooms.enter("", "sud_battle", "b7")).get();
            ShadowLooper.idleMainLooper();

            match.findViewById(R.id.ltv_purchase_tokens).performClick();
            assertTrue(TestApiServer.until(() -> ShadowDialog.getLatestDialog() instanceof BattleLobbyExchangeDialog
                    && ShadowDialog.getLatestDialog().isShowing()));
            BattleLobbyExchangeDialog shop = (BattleLobbyExchangeDialog) ShadowDialog.getLatestDialog();
            assertEquals("5", shop.tvCoinAmount.getText().toString());
            RecyclerView items = shop.findViewById(R.id.grid_items);
            items.measure(0, 0);
            items.layout(0, 0, 1080, 1920);
            items.findViewHolderForAdapterPosition(0).itemView.performClick();
            BattleLobbyConfirmDialog confirm = (BattleLobbyConfirmDialog) ShadowDialog.getLatestDialog();
            api.calls.clear();
            confirm.findViewById(R.id.tv_confirm).performClick();

            TestApiServer.Call buy = api.next();
            while (buy != null && !buy.uri.equals("/game/buy_spirit_currency")) {
                buy = api.next();
            }
            assertEquals("/game/buy_spirit_currency", buy.uri);
            assertTrue(buy.body, buy.body.contains("\"room_id\":\"b7\"") && buy.body.contains("\"product_id\":\"p3\""));
            TextView coins = shop.tvCoinAmount;
            assertTrue(TestApiServer.until(() -> "15".contentEquals(coins.getText())));
        } finally {
            if (match != null) {
                match.finish();
            }
            GlobalUserState.getGlobalState().setCurGameType("");
            GlobalUserState.getGlobalState().setUserId(null);
        }
    }
}
