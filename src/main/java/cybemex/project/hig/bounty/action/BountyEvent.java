/*
 * Declares event payloads. ShowSignUp carries a tournament item given to its constructor,
 * ShowBountySignUp carries a tournament id set directly, and the outer class holds a ticket item.
 */
package cybemex.project.hig.bounty.action;

import cybemex.project.hig.bounty.manager.bean.TicketBean;
import cybemex.project.hig.bounty.manager.bean.TournamentBean;

public class BountyEvent {

    public TicketBean.TicketBeanItem ticketItem;

    public static class ShowSignUp {
        public TournamentBean.TournamentItem result;

        public ShowSignUp(TournamentBean.TournamentItem result) {
            this.result = result;
        }
    }

    public static class ShowBountySignUp {
        public String tournament_id;
    }

}
