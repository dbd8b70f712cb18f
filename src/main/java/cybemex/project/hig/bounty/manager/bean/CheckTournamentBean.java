/*
 * Keepable holder for a status code, a message and an is_full flag.
 */
package cybemex.project.hig.bounty.manager.bean;

import com.mirezo.action.Keepable;

public class CheckTournamentBean implements Keepable {

    public int status;
    public String message;
    public boolean is_full;
}
