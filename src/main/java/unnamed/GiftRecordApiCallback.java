package unnamed;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.model.GiftRecordCardResult;
import cybemex.project.common.model.GiftRecordDecorResult;
import cybemex.project.common.model.GiftRecordMedalResult;

public final  class GiftRecordApiCallback implements  com.mirezo.action.ApiResult {public final int kind;public final cybemex.project.common.activity.PersonalInfoActivity activity;public final cybemex.project.common.model.UserInfoResult.GiftCatMeta meta;public GiftRecordApiCallback(cybemex.project.common.activity.PersonalInfoActivity activity, cybemex.project.common.model.UserInfoResult.GiftCatMeta meta, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.meta = meta;
    }

    @Override
    public final void onResult( java.lang.Exception e,  java.lang.Object result) {
        // Case 2 is placed after default, but that does not change matching: kind 2 reaches the
        // medal handler, and only other values reach onCardRecordFailed.
        switch (this.kind) {
            case 0:
                PersonalInfoActivity.onDecorRecordDone(e, this.activity, (GiftRecordDecorResult)result, this.meta);
                break;
            case 1:
                PersonalInfoActivity.onCardRecordDone(e, this.activity, (GiftRecordCardResult)result, this.meta);
                break;
            default:
                // Like kind 1, this branch casts result to GiftRecordCardResult.
                PersonalInfoActivity.onCardRecordFailed(e, this.activity, (GiftRecordCardResult)result, this.meta);
                break;
            case 2:
                PersonalInfoActivity.onMedalRecordDone(e, this.activity, (GiftRecordMedalResult)result, this.meta);
        }

    }
}
