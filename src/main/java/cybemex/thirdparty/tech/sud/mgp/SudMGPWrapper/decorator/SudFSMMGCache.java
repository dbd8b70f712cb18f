package cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.decorator;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The last game state a game reported (SudMGPMGState.MGCommonGameState.gameState; 2 is a game
 * being played), kept for the views that ask later, together with the players that are in, ready
 * and playing, the captain, and the words of the current drawing round (hitWords). The decorator
 * fills them from the game's state messages.
 */
public class SudFSMMGCache {
    public int gameState;
    public final Set<String> playerInSet = new HashSet<>();
    public final Set<String> playerReadySet = new HashSet<>();
    public final Set<String> playerPlayingSet = new HashSet<>();
    public String captainUserId;
    public final List<String> hitWords = new ArrayList<>();

    public int getGameState() {
        return gameState;
    }

    public String getCaptainUserId() {
        return captainUserId;
    }

    public boolean playerIsIn(String userId) {
        return playerInSet.contains(userId);
    }

    public boolean playerIsReady(String userId) {
        return playerReadySet.contains(userId);
    }

    public boolean playerIsPlaying(String userId) {
        return playerPlayingSet.contains(userId);
    }
}
