package cybemex.werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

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
            TestApiServer.Call call = api.next();
            assertEquals("GET /card/list?get_more=1", call.method + " " + call.uri);
            call = api.next();
            assertEquals("POST /wealth/unusedCards", call.method + " " + call.uri);
            context.destroy();
        }
    }
}
