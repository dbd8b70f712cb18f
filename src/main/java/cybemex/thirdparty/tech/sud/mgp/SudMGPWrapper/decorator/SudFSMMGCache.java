package cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.decorator;

/**
 * The last game state a game reported (SudMGPMGState.MGCommonGameState.gameState; 2 is a game
 * being played), kept for the views that ask later.
 */
public class SudFSMMGCache {
    public int gameState;

    public int getGameState() {
        return gameState;
    }
}
