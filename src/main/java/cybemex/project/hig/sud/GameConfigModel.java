package cybemex.project.hig.sud;

/**
 * The game's settings, handed to the game as JSON when it asks for them (onGetGameCfg): which of
 * the game's own controls it hides, and which it leaves for the app to handle (custom).
 */
public class GameConfigModel {
    public GameUi ui = new GameUi();

    public static class GameUi {
        public UiItem level = new UiItem();
        public UiItem lobby_players = new UiItem();
        public UiItem join_btn = new UiItem();
        public UiItem cancel_join_btn = new UiItem();
        public UiItem ready_btn = new UiItem();
        public UiItem cancel_ready_btn = new UiItem();
        public UiItem start_btn = new UiItem();
        public UiItem lobby_player_kickout_icon = new UiItem();
        public UiItem lobby_player_captain_icon = new UiItem();
        public UiItem lobby_game_setting = new UiItem();
        public UiItem game_setting_select_pnl = new UiItem();
        public UiItem gameSettle = new UiItem();
        public UiItem game_settle_again_btn = new UiItem();
        public UiItem game_settle_close_btn = new UiItem();
        public UiItem game_bg = new UiItem();
        public UiItem logo = new UiItem();
        public UiItem nft_avatar = new UiItem();
        public UiItem game_opening = new UiItem();
        public UiItem game_mvp = new UiItem();
        public UiItem version = new UiItem();
        public UiItem ping = new UiItem();
    }

    public static class UiItem {
        public boolean hide;
        public boolean custom;
    }
}
