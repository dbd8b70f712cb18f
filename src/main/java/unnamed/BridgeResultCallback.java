package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.project.common.union.UnifiedBridgeFilterImpl;

/**
 * Results of the crowd and team requests the page bridge makes, handed back to the bridge. Kind 0
 * joins a crowd by QR code and 3 by its id (first and second are the crowd's name and avatar);
 * kind 1 accepts and 2 joins a team recruiting (first and second are the game type and name).
 */
public final class BridgeResultCallback implements ApiResult {
    public final UnifiedBridgeFilterImpl filter;
    public final String first;
    public final String second;
    public final int kind;

    public BridgeResultCallback(UnifiedBridgeFilterImpl filter, String first, String second, int kind) {
        this.filter = filter;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void onResult(Exception e, Object result) {
        String value = (String) result;
        switch (kind) {
            case 0:
                filter.onCrowdInviteResult(first, second, value, e);
                return;
            case 1:
                filter.onAcceptResult(first, second, value, e);
                return;
            case 2:
                filter.onJoinRecruitingResult(first, second, value, e);
                return;
            default:
                filter.onCrowdApplyResult(first, second, value, e);
        }
    }
}
