/*
 * Wraps a list of per-player score entries, reusing the self-score entry type.
 */
package cybemex.project.hig.model;

import com.mirezo.action.Keepable;

import java.util.List;

public class HigSudPlayersScore implements Keepable {

    public List<HigSudSelfScore.SudSelfScore> list;
}
