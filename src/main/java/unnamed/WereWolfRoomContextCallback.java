package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfRoomTypeInfo;
import cybemex.werewolf.model.WerewolfSummonedTypeInfo;

/**
 * The ApiResult of the room type info and summoned type info requests (actions 1 and 2). Its
 * Function side (getString) is in WereWolfRoomContextCallbackAside.java.
 */
public final class WereWolfRoomContextCallback implements ApiResult {
    public final int action;
    public final WereWolfRoomContext context;

    public WereWolfRoomContextCallback(WereWolfRoomContext context, int action) {
        this.action = action;
        this.context = context;
    }

    @Override
    public void onResult(Exception exception, Object result) {
        // Action picks the cast: 1 is room type info, 2 is summoned type info (the gift wall rank
        // list default is in WereWolfRoomContextCallbackAside.java). The exception is passed
        // through unchanged.
        switch (action) {
            case 1:
                WereWolfRoomContext.dispatchUpdateWereWolfRoomTypeInfo209(context, (WereWolfRoomTypeInfo) result, exception);
                break;
            case 2:
                WereWolfRoomContext.handleSummonedTypeInfo(context, (WerewolfSummonedTypeInfo) result, exception);
                break;
        }
    }
}
