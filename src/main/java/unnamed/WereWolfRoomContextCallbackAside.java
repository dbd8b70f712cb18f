package unnamed;

import cybemex.project.common.exhibition.gift.wall.model.GiftWallRankList;
import cybemex.werewolf.WereWolfRoomContext;

/**
 * WereWolfRoomContextCallback.getString (its com.mirezo.action.Function side, with that interface
 * cut from the header), moved aside: both constructions (WereWolfRoomContext's
 * updateWereWolfRoomTypeInfo/updateWerewolfSummonedTypeInfo) hand the callback on only as the
 * ApiResult of a request, so nothing calls getString, and it calls a static
 * WereWolfRoomContext.dispatchUpload212 that exists nowhere (stubs' answer, needs.txt). Also the
 * default branch of onResult: both constructions pass action 1 or 2, and it calls a static
 * WereWolfRoomContext.handleGiftWallRankList that exists nowhere.
 */
final class WereWolfRoomContextCallbackAside {
    public WereWolfRoomContext context;
    public int action;

    public String getString() {
        return WereWolfRoomContext.dispatchUpload212(context);
    }

    public void onResult(Exception exception, Object result) {
        switch (action) {
            default:
                WereWolfRoomContext.handleGiftWallRankList(context, (GiftWallRankList) result, exception);
                break;
        }
    }
}
