/*
 * Holds a profile activity, a gift category entry and an integer kind for use as an ApiResult
 * callback; all three are public final fields assigned once in the constructor.
 */
package unnamed;

import cybemex.project.common.activity.PersonalInfoActivity;

public final  class GiftRecordApiCallback implements  com.mirezo.action.ApiResult {public final int kind;public final cybemex.project.common.activity.PersonalInfoActivity activity;public final cybemex.project.common.model.UserInfoResult.GiftCatMeta meta;public GiftRecordApiCallback(cybemex.project.common.activity.PersonalInfoActivity activity, cybemex.project.common.model.UserInfoResult.GiftCatMeta meta, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.meta = meta;
    }

    @Override
    public final void onResult( java.lang.Exception e,  java.lang.Object result) {
        switch (this.kind) {
        }

    }
}
