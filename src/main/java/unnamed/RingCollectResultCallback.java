/*
 * Receives the reply of a ring-collection API call for a RingsCollectActivity. Only when no
 * exception came back does it queue a RingCollectUiTask, built from the activity and the captured
 * collection, through runOnUiThreadSafely. On an exception nothing else happens.
 */
package unnamed;

import com.mirezo.action.ApiResult;

import cybemex.couple.ring.RingsCollectActivity;
import cybemex.couple.ring.model.RingCollection;

/**
 * Result callback shared by two call sites. The selector decides which RingCollectUiTask
 * constructor runs on the UI thread.
 */
public final class RingCollectResultCallback implements ApiResult {
    public final int selector;
    public final RingsCollectActivity activity;
    public final RingCollection.Collection collection;

    public RingCollectResultCallback(RingsCollectActivity ringsCollectActivity, RingCollection.Collection collection, int i) {
        this.selector = i;
        this.activity = ringsCollectActivity;
        this.collection = collection;
    }

    @Override
    public final void onResult(Exception exc, Object obj) {
        // The result object is never read; only the null check on the exception decides whether
        // the UI task is queued.
        switch (this.selector) {
            case 0:
                RingsCollectActivity ringsCollectActivity = this.activity;
                RingCollection.Collection collection = this.collection;
                final Exception exc2 = exc;
                if (exc2 == null) {
                    // The argument order picks the overload: the collection comes first here, and
                    // the activity first in the other branch.
                    ringsCollectActivity.runOnUiThreadSafely(new RingCollectUiTask(collection, ringsCollectActivity));
                    return;
                }
                return;
            default:
                RingsCollectActivity ringsCollectActivity2 = this.activity;
                RingCollection.Collection collection2 = this.collection;
                final Exception exc3 = exc;
                if (exc3 == null) {
                    ringsCollectActivity2.runOnUiThreadSafely(new RingCollectUiTask(ringsCollectActivity2, collection2));
                    return;
                }
                return;
        }
    }
}
