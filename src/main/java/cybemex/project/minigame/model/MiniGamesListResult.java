/*
 * Holds two lists of MiniGameItem, games and sud_games, plus a scores object. That object has cfgs
 * as nested integer lists and datas mapping string keys to a per-game score.
 */
package cybemex.project.minigame.model;

import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cybemex.project.common.model.minigame.MiniGameItem;

public class MiniGamesListResult implements Keepable {
    public ArrayList<MiniGameItem> games;
    public ArrayList<MiniGameItem> sud_games;
    public MiniGameScores mini_game_scores;

    public static class MiniGameScores implements Keepable {
        public List<List<Integer>> cfgs;
        public Map<String, MiniGameScore> datas;
    }

    public static class MiniGameScore implements Keepable {
        public MiniGameLevel level;
        /**
         * rank starts at -1 here and in MiniGameLevel, while level val starts at 1.
         */
        public int rank = -1;
        public MiniGameToday today_data;
    }

    public static class MiniGameLevel implements Keepable {
        public int val = 1;
        public int score;
        public int star;
        public int rank = -1;
    }

    /**
     * Holds counts of wins, totals, losses, cont_win and max_cont_win as plain integers starting
     * at 0.
     */
    public static class MiniGameToday implements Keepable {
        public int win;
        public int total;
        public int lost;
        public int cont_win;
        public int max_cont_win;
    }

    public static class MiniSingleGameScore implements Keepable {
        public int score;
    }
}
