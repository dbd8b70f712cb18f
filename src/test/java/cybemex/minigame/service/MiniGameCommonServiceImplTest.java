package cybemex.minigame.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cybemex.project.common.TestApiServer;
import cybemex.project.minigame.MiniGamesListViewGroup;

@RunWith(RobolectricTestRunner.class)
public class MiniGameCommonServiceImplTest {

    @Test
    public void theLobbyGameListIsFetchedAndLaidOutFiveGamesAPage() throws Exception {
        StringBuilder games = new StringBuilder();
        for (int i = 1; i <= 7; i++) {
            games.append(i > 1 ? "," : "").append("{\"type\":\"g").append(i).append("\",\"name\":\"Game ").append(i).append("\"}");
        }
        try (TestApiServer api = new TestApiServer(call -> TestApiServer.ok("{\"games\":[" + games + "],\"sud_games\":[]}"))) {
            Activity lobby = Robolectric.buildActivity(Activity.class).setup().get();
            List<Integer> loaded = new ArrayList<>();
            MiniGamesListViewGroup group = new MiniGameCommonServiceImpl().createMiniGameViewGroup(lobby, "u1", event -> { },
                    (all, single) -> loaded.add(all.size()));
            FrameLayout panel = new FrameLayout(lobby);
            lobby.setContentView(panel);
            group.show(panel, false, false);

            assertTrue(TestApiServer.until(() -> !loaded.isEmpty()));
            assertEquals(List.of(7), loaded);
            assertEquals(2, group.pageCount);
            assertEquals(2, group.indexLayout.getChildCount());
            assertEquals(2, group.viewPager.getAdapter().getCount());
            assertEquals("/game/list?in_lobby=1", api.next().uri);
        }
    }
}
