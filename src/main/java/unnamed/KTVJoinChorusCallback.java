/*
 * Turns the integer result of a join-channel attempt into a chorus join outcome on
 * OnJoinChorusStateListener and returns Unit, so it can serve as a one-argument Kotlin function.
 * Kind 0 and every other kind apply the same test, so the kind does not change the outcome.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import cybemex.project.common.engine.ktvapi.KTVJoinChorusFailReason;
import cybemex.project.common.engine.ktvapi.OnJoinChorusStateListener;

public final class KTVJoinChorusCallback implements Function1 {
    public final int $kind;
    public final OnJoinChorusStateListener listener;

    public KTVJoinChorusCallback(OnJoinChorusStateListener listener, int kind) {
        this.$kind = kind;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object result) {
        // A non-Integer argument throws ClassCastException here, before either listener method
        // runs.
        Integer code = (Integer) result;
        switch (this.$kind) {
            case 0: {
                // A null or non-zero code means joining the channel failed
                if (code == null || code.intValue() != 0) {
                    this.listener.onJoinChorusFailed(KTVJoinChorusFailReason.JOIN_CHANNEL_FAIL);
                } else {
                    this.listener.onJoinChorusSuccess();
                }
                return Unit.INSTANCE;
            }
            default: {
            }
        }

        if (code == null || code.intValue() != 0) {
            this.listener.onJoinChorusFailed(KTVJoinChorusFailReason.JOIN_CHANNEL_FAIL);
        } else {
            this.listener.onJoinChorusSuccess();
        }
        return Unit.INSTANCE;
    }
}
