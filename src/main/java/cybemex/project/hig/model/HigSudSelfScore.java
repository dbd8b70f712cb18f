/*
 * Holds one player's score entry, wrapped in a single field. The entry carries a user info with
 * image and name, level names in two variants, and an integer score.
 */
package cybemex.project.hig.model;

import com.mirezo.action.Keepable;

public class HigSudSelfScore implements Keepable {

    public SudSelfScore sudMatchGameUser;

    public static class SudSelfScore implements Keepable {
        public SudUserInfo wolfUser;
        public String lvName;
        public String lvNameTw;
        public int score;
    }

    public static class SudUserInfo implements Keepable {
        public String image;
        public String name;
    }
}
