/*
 * Kotlin Function0 bound to a RingsCollectActivity and one ring collection entry. It plays the
 * entry's gift animation, sends the entry to the couple album, or sets it as the ring gift type.
 * The two API calls pass a RingCollectResultCallback holding the activity and the entry, with 0
 * for the album request and 1 for the gift type request. Every branch returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import cybemex.couple.api.CoupleApiManager;
import cybemex.couple.ring.RingsCollectActivity;
import cybemex.couple.ring.model.RingCollection;
import cybemex.project.view.GiftAnimationView;

public final class RingCollectionAction implements Function0 {

    public final int mode;

    public final RingsCollectActivity activity;

    public final RingCollection.Collection collection;

    public RingCollectionAction(RingsCollectActivity activity, RingCollection.Collection collection, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.collection = collection;
    }

    @Override
    public final Object invoke() {
        // Mode 0 and any value other than 1 and 2 both play the gift animation, which is skipped
        // when the activity has no gift animation view.
        switch (mode) {
            case 0:
                GiftAnimationView view = this.activity.giftAnimView;
                if (view != null) {
                    view.showGift(this.collection.id);
                }
                return Unit.INSTANCE;
            case 1:
                RingsCollectActivity activity = this.activity;
                String id = this.collection.id;
                CoupleApiManager.sendAlbum(id, activity.coupleId, new RingCollectResultCallback(activity, this.collection, 0));
                return Unit.INSTANCE;
            case 2:
                RingsCollectActivity activity2 = this.activity;
                String id2 = this.collection.id;
                CoupleApiManager.setRingGiftType(id2, new RingCollectResultCallback(activity2, this.collection, 1));
                return Unit.INSTANCE;
            default:
                GiftAnimationView view2 = this.activity.giftAnimView;
                if (view2 != null) {
                    view2.showGift(this.collection.id);
                }
                return Unit.INSTANCE;
        }
    }

    /**
     * Sets the same fields as the first constructor, with the first two parameters in the opposite
     * order.
     */
    public RingCollectionAction(RingCollection.Collection collection, RingsCollectActivity activity, int mode) {
        this.mode = mode;
        this.collection = collection;
        this.activity = activity;
    }
}
