/*
 * Relays the booking API result to ReweddingBookActivityRevisitLoadedKt.onRevisitInfoLoaded. It
 * passes the exception, the activity given at construction and the response cast to
 * ReweddingAppointmentRoomBean.
 */
package cybemex.project.voice.wedding.activity;

import com.mirezo.action.ApiResult;

import android.os.Handler;
import android.os.Looper;

import cybemex.project.voice.wedding.ReweddingAppointmentRoomBean;

public final class ReweddingBookResultCallback implements ApiResult {

    /**
     * One handler on the main looper, shared by every instance.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public final ReweddingBookActivity activity;

    public ReweddingBookResultCallback(ReweddingBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Exception exception, Object o) {
        // Cast on the caller's thread before posting: a null result stays null, while any other
        // type throws here and nothing is posted.
        ReweddingAppointmentRoomBean bean = (ReweddingAppointmentRoomBean) o;
        // Handled on the main thread, always posted (as a launch in a main scope would be).
        final ReweddingBookActivity target = activity;
        MAIN.post(() -> ReweddingBookActivityRevisitLoadedKt.onRevisitInfoLoaded(exception, target, bean));
    }
}
