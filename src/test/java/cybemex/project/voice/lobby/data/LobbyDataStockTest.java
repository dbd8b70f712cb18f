package cybemex.project.voice.lobby.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import cybemex.project.common.tool.GsonParser;
import cybemex.project.minigame.model.MiniGamesListResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LobbyDataStockTest {

    private final LobbyDataStock stock = LobbyDataStock.getInstance();

    @After
    public void tearDown() {
        stock.destroy();
    }

    private static MiniGamesListResult result(String json) {
        return GsonParser.getGson().fromJson(json, MiniGamesListResult.class);
    }

    @Test
    public void lobbyGameListKeepsWhatARefreshLeavesOutAndFindsGamesOfBothKinds() {
        stock.refreshMiniGames(result("{\"games\":[{\"type\":\"ludo\"},{\"type\":\"chess\"}],\"sud_games\":[{\"type\":\"draw\"}],"
                + "\"mini_game_scores\":{\"cfgs\":[[1,2]]}}"));
        stock.refreshMiniGames(result("{\"games\":[{\"type\":\"ludo\"}],\"sud_games\":[]}"));

        assertEquals(1, stock.getMaxInviteCount());
        assertEquals("draw", stock.getIcon("draw").type);
        assertNull(stock.getIcon("chess"));
        assertEquals(1, stock.mConfig.size());

        stock.refreshMiniGames(null, java.util.Collections.emptyList());
        assertNull(stock.getIcon("draw"));
        assertEquals("ludo", stock.getIcon("ludo").type);
    }
}
