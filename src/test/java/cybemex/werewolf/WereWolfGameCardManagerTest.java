package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.common.exhibition.card.Card;

@RunWith(RobolectricTestRunner.class)
public class WereWolfGameCardManagerTest {

    @Test
    public void roomCardsJoinTheirPriceAndTheirCountAndTellTheObservers() throws Exception {
        try (TestApiServer api = new TestApiServer(call -> call.uri.startsWith("/card/list")
                ? TestApiServer.ok("{\"prices\":{\"check\":[{\"type\":\"gold\",\"count\":50},{\"type\":\"gem\",\"count\":9}]}}")
                : TestApiServer.ok("{\"cards\":{\"check\":{\"count\":2},\"guard\":{\"count\":0}}}"))) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            WereWolfRoomContext context = WereWolfRoomContextTest.enter(activity);
            List<Card> changes = new ArrayList<>();
            context.registerCardObserver(changes::add);
            context.requestGameCard("check");

            assertTrue(TestApiServer.until(() -> !changes.isEmpty() && changes.get(0).mCardPrice == 50));
            Card card = changes.get(0);
            assertEquals("check", card.mCardType);
            assertEquals("gold", card.mCardPriceType);
            assertEquals(2, card.count);
            assertTrue(context.hasCard("check"));
            assertFalse(context.hasCard("guard"));
            assertFalse(context.hasCard("witch"));
            // The prices (asked for when the manager is built) and the owned cards run on the
            // request pool, so they reach the server in either order.
            TestApiServer.Call first = api.next();
            TestApiServer.Call second = api.next();
            assertEquals(Set.of("GET /card/list?get_more=1", "POST /wealth/unusedCards"),
                    Set.of(first.method + " " + first.uri, second.method + " " + second.uri));
            context.destroy();
        }
    }
}
