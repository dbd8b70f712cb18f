/*
 * Runnable that hands a stored error, activity, gift record card result and gift category meta to
 * one of two static PersonalInfoActivity handlers, chosen by a mode fixed at construction. Nothing
 * is checked or changed here; the handler alone decides how to treat the error.
 */
package unnamed;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.model.GiftRecordCardResult;
import cybemex.project.common.model.UserInfoResult;

public final class PersonalInfoRunnable implements Runnable {
    public final PersonalInfoActivity activity;
    public final Exception error;
    public final GiftRecordCardResult result;
    public final UserInfoResult.GiftCatMeta meta;
    public final int mode;

    public PersonalInfoRunnable(PersonalInfoActivity personalInfoActivity, Exception error, GiftRecordCardResult giftRecordCardResult, UserInfoResult.GiftCatMeta giftCatMeta, int i) {
        this.mode = i;
        this.activity = personalInfoActivity;
        this.error = error;
        this.result = giftRecordCardResult;
        this.meta = giftCatMeta;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 calls onCardRecordResult and any other value calls onCardRecordLoaded; both get
        // the same four values in the same order, with the error first.
        if (this.mode != 0) {
            PersonalInfoActivity.onCardRecordLoaded(this.error, this.activity, this.result, this.meta);
        } else {
            PersonalInfoActivity.onCardRecordResult(this.error, this.activity, this.result, this.meta);
        }
    }
}
