/*
 * Object used in two roles: an ExoPlayer listener event that reports a position discontinuity, and
 * an ApiResult that routes an upload token result to the native JS module. The constructor used
 * fixes which fields hold what, and the method called must match it.
 */
package unnamed;

import com.facebook.react.bridge.Callback;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;

import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.model.UpLoadTokenResult;
import cybemex.project.common.union.UnifiedBridgeModel;

/**
 * Event constructor: sets kind 2 and stores the reason in number, the event time in first, and the
 * old and new positions in second and third.
 */
public final  class NativeBridgeUploadCallback implements  com.mirezo.action.ApiResult,  com.google.android.exoplayer2.util.ListenerSet.Event {public final int kind;public final Object first;public final int number;public final Object second;public final Object third;public NativeBridgeUploadCallback(int reason, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, AnalyticsListener.EventTime eventTime) {
        this.kind = 2;
        this.number = reason;
        this.first = eventTime;
        this.second = oldPosition;
        this.third = newPosition;
    }

    /**
     * Upload constructor: number, path, upload result and React callback are stored for the token
     * handlers, with the kind chosen by the caller.
     */
    public NativeBridgeUploadCallback(int number, String path, UnifiedBridgeModel.RNImageUploadResult uploadResult, Callback callback, int kind) {
        this.kind = kind;
        this.number = number;
        this.first = path;
        this.second = uploadResult;
        this.third = callback;
    }

    @Override
    public final void invoke(Object target) {
        // invoke ignores kind and always casts first to an event time, so only instances from the
        // four-argument constructor can be dispatched as events.
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime)this.first;
        Player.PositionInfo oldPosition = (Player.PositionInfo)this.second;
        Player.PositionInfo newPosition = (Player.PositionInfo)this.third;
        AnalyticsListener listener = (AnalyticsListener)target;
        listener.onPositionDiscontinuity(eventTime, oldPosition, newPosition, this.number);
    }

    @Override
    public final void onResult( Exception e,  Object result) {
        // Kind 0 goes to handleImageUploadToken; any other value, including 2, goes to
        // handleSourceUploadToken with the same arguments.
        switch (this.kind) {
        case 0:
            String path = (String)this.first;
            UnifiedBridgeModel.RNImageUploadResult uploadResult = (UnifiedBridgeModel.RNImageUploadResult)this.second;
            Callback callback = (Callback)this.third;
            // The token result and the error are passed together, so each handler deals with both
            // the success and the failure case.
            UpLoadTokenResult tokenResult = (UpLoadTokenResult)result;
            NativeJSModule.handleImageUploadToken(this.number, path, uploadResult, callback, tokenResult, e);
            break;
        default:
            path = (String)this.first;
            uploadResult = (UnifiedBridgeModel.RNImageUploadResult)this.second;
            callback = (Callback)this.third;
            tokenResult = (UpLoadTokenResult)result;
            NativeJSModule.handleSourceUploadToken(this.number, path, uploadResult, callback, tokenResult, e);
        }

    }
}
