package unnamed;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.model.GiftRecordCardResult;
import cybemex.project.common.model.GiftRecordDecorResult;
import cybemex.project.common.model.GiftRecordMedalResult;

/**
 * Cases 0, 1, 2 of GiftRecordApiCallback, moved aside: no caller constructs these kinds (nothing
 * constructs the class at all), and they call members that exist nowhere in that form
 * (onDecorRecordDone, onCardRecordDone, onMedalRecordDone).
 */
final class GiftRecordApiCallbackAside {
    private GiftRecordApiCallbackAside() {
    }

    void run() {
        switch (this.kind) {
            case 0:
                PersonalInfoActivity.onDecorRecordDone(e, this.activity, (GiftRecordDecorResult)result, this.meta);
                break;
            case 1:
                PersonalInfoActivity.onCardRecordDone(e, this.activity, (GiftRecordCardResult)result, this.meta);
                break;
            case 2:
                PersonalInfoActivity.onMedalRecordDone(e, this.activity, (GiftRecordMedalResult)result, this.meta);
        }
    }

    // The default case of GiftRecordApiCallback, moved aside as its other cases were: nothing in the
    // program constructs a GiftRecordApiCallback (it appears only as a parameter or cast type), and
    // the case calls a static member of its owner that exists nowhere in that form.
    void run2() {
        switch (this.kind) {
            default:
                // Like kind 1, this branch casts result to GiftRecordCardResult.
                PersonalInfoActivity.onCardRecordFailed(e, this.activity, (GiftRecordCardResult)result, this.meta);
                break;
        }
    }
}
