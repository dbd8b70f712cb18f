/*
 * Holds one tournament result entry: winner's and loser's image, name and id, plus winner and
 * win_type codes and a display flag.
 */
package cybemex.project.hig.championships.action;

import com.mirezo.action.Keepable;

public class TournamentResultsDetailBean implements Keepable {
    public boolean isDisplay;//是否展示
    public String successImage;
    public String successName;
    public String successId;
    public String failImage;
    public String failName;
    public String failId;
    public int win_type;
    public int winner;

    /**
     * Full result form sets isDisplay false; winner comes before win_type, both ints, so swapped
     * arguments still compile.
     */
    public TournamentResultsDetailBean(String successImage, String successName, String successId, String failImage, String failName, String failId, int winner, int win_type) {
        this.successImage = successImage;
        this.successName = successName;
        this.successId = successId;
        this.failImage = failImage;
        this.failName = failName;
        this.failId = failId;
        this.win_type = win_type;
        this.winner = winner;
        this.isDisplay = false;
    }

    /**
     * Name-only form sets isDisplay true and leaves every other field null or 0.
     */
    public TournamentResultsDetailBean(String successName) {
        this.successName = successName;
        this.isDisplay = true;

    }
}
