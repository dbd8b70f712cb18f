package cybemex.thirdparty.tech.sud.mgp.SudMGPWrapper.model;

/**
 * Where the game may draw, handed to the game as JSON: the margins in pixels that it keeps free of
 * the app's own views.
 */
public class GameViewInfoModel {
    public GameViewRectModel view_game_rect = new GameViewRectModel();

    public static class GameViewRectModel {
        public int left;
        public int top;
        public int right;
        public int bottom;
    }
}
