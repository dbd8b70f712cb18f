package unnamed;

import com.mirezo.action.ApiResult;
import com.mirezo.action.Function;

import cybemex.project.common.exhibition.gift.wall.model.GiftWallRankList;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfRoomTypeInfo;
import cybemex.werewolf.model.WerewolfSummonedTypeInfo;

/**
 * Implements both Function and ApiResult. getString always returns the upload value, whatever
 * action is set.
 */
public final class WereWolfRoomContextCallback implements Function, ApiResult {
    public final int action;
    public final WereWolfRoomContext context;

    public WereWolfRoomContextCallback(WereWolfRoomContext context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public String getString() {
        return WereWolfRoomContext.dispatchUpload212(context);
    }

    @Override
    public void onResult(Exception exception, Object result) {
        // Action picks the cast: 1 is room type info, 2 is summoned type info, and anything else,
        // including 0, is a gift wall rank list. The exception is passed through unchanged.
        switch (action) {
            case 1:
                WereWolfRoomContext.dispatchUpdateWereWolfRoomTypeInfo209(context, (WereWolfRoomTypeInfo) result, exception);
                break;
            case 2:
                WereWolfRoomContext.handleSummonedTypeInfo(context, (WerewolfSummonedTypeInfo) result, exception);
                break;
            default:
                WereWolfRoomContext.handleGiftWallRankList(context, (GiftWallRankList) result, exception);
                break;
        }
    }
}
