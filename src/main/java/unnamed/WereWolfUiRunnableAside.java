package unnamed;

import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.werewolf.WereWolfGameProcessUIController;
import cybemex.werewolf.WereWolfRoomContext;

import org.json.JSONObject;

/**
 * Modes 0 to 2 of WereWolfUiRunnable.run, moved aside unchanged: no caller constructs these modes
 * (the blacklist removal, mode 3 from MultiTypeCallback's socket answer, is the only one built),
 * and they call statics of another version of the werewolf room that exist nowhere:
 * WereWolfGameProcessUIController.applyVoteResult and invokeFightAwayResult with an index, and
 * WereWolfRoomContext.dispatchInitServerType.
 */
final class WereWolfUiRunnableAside {
    public Object target;
    public int index;
    public Object payload;
    public int mode;

    public void run0to2() {
        switch (mode) {
            case 0: {
                WereWolfGameProcessUIController controller = (WereWolfGameProcessUIController) target;
                VoteResultInfo voteResult = (VoteResultInfo) payload;
                WereWolfGameProcessUIController.applyVoteResult(controller, index, voteResult);
                return;
            }
            case 1: {
                WereWolfGameProcessUIController.invokeFightAwayResult(
                        (WereWolfGameProcessUIController) target,
                        (ServerActionFightAwayResult) payload,
                        index);
                return;
            }
            case 2: {
                WereWolfRoomContext.dispatchInitServerType((WereWolfRoomContext) target, index, (JSONObject) payload);
                return;
            }
        }
    }
}
