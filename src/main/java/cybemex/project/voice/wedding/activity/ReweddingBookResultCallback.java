package cybemex.project.voice.wedding.activity;

import com.mirezo.action.ApiResult;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;

import cybemex.project.voice.wedding.ReweddingAppointmentRoomBean;

public final class ReweddingBookResultCallback implements ApiResult {

    public final ReweddingBookActivity activity;

    public ReweddingBookResultCallback(ReweddingBookActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Exception exception, Object o) {
        // The cast runs before the exception is looked at. On failure o must still be null or a
        // ReweddingAppointmentRoomBean, or ClassCastException is thrown.
        ReweddingAppointmentRoomBean bean = (ReweddingAppointmentRoomBean) o;
        BuildersKt.c(CoroutineScopeKt.b(), null, null, new ReweddingBookActivity$initData$3$1(
                exception,
                activity,
                bean,
                null), 3);
    }
}
