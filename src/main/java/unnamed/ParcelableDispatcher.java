/*
 * One class implements several unrelated callback interfaces for the media player, ID3 decoding,
 * uploads, sockets and event filtering, and the int mode fixed at construction picks which body a
 * callback runs. Each switch tests only its own few modes and sends every other value to its
 * default branch, so an instance used through an interface whose switch does not list its mode
 * runs that default. evaluate and onResult ignore mode, and onSuccess does nothing in any mode.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.mirezo.action.ActionFilter;
import com.mirezo.action.ApiResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;

import cybemex.project.common.bridge.channel.NativeJSModule;
import cybemex.project.common.engine.event.GMECallback;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.project.common.model.redpacket.PersonalRedPacketTypeBean;
import cybemex.project.minigame.MiniGameContext;
import cybemex.project.music.musiccompany.api.MusicSocketHelper;

public final class ParcelableDispatcher
        implements
        Bundleable.Creator,
        ActionFilter,
        Id3Decoder.FramePredicate,
        GMECallback,
        SocketCallBack,
        UpProgressHandler,
        UpCancellationSignal,
        ApiResult {

    // Selects which of the bodies below this instance runs.
    public final int mode;
    /**
     * Any int is accepted without a range check, and the field is final, so each instance keeps
     * one behavior for its whole life.
     */
    public ParcelableDispatcher(final int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isCancelled() {
        // Mode 26 reports the image upload cancel state; every other mode reports the source
        // upload cancel state.
        switch (mode) {
            case 26:
                return NativeJSModule.isImageUploadCancelled();
            default:
                return NativeJSModule.isSourceUploadCancelled();
        }
    }

    @Override
    public boolean accept(Object value) {
        // Modes 13 and 14 keep reconnect-failure and connect-state events whose intent is
        // mini_game or sud_game; if the value has another type, the cast throws
        // ClassCastException.
        switch (mode) {
            case 13: {
                final SocketEvent.ReConnectedFailedEvent event = (SocketEvent.ReConnectedFailedEvent) value;
                // TextUtils.equals returns false when only one side is null, so an event with a
                // null intent is rejected.
                return TextUtils.equals(event.getIntent(), "mini_game")
                        || TextUtils.equals(event.getIntent(), "sud_game");
            }
            case 14: {
                final SocketEvent.SocketConnectStateEvent event = (SocketEvent.SocketConnectStateEvent) value;
                return TextUtils.equals(event.getIntent(), "mini_game")
                        || TextUtils.equals(event.getIntent(), "sud_game");
            }
            default:
                // Every other mode treats the value as a ServerResponseEvent.
                return MiniGameContext.isMiniGameResponse((ServerResponseEvent) value);
        }
    }

    @Override
    public boolean evaluate(final int version, final int id0, final int id1, final int id2,
                     final int id3) {
        // Returns true only for COMM and MLLT frame ids. In version 2 the fourth id character is
        // not checked, so the three-character COM or MLL prefix suffices: ids C,O,M,X pass in
        // version 2 but fail in version 3.
        return (id0 == 'C'
                && id1 == 'O'
                && id2 == 'M'
                && (id3 == 'M' || version == 2))
                || (id0 == 'M' && id1 == 'L' && id2 == 'L' && (id3 == 'T' || version == 2));
    }

    @Override
    public void onCallBack(int code, String message) {
        // Mode 23 shows the abandon-sing toast; any other mode shows the start-sing toast with the
        // same code and message.
        switch (mode) {
            case 23:
                MusicSocketHelper.showAbandonSingToast(code, message);
                break;
            default:
                MusicSocketHelper.showStartSingToast(code, message);
                break;
        }
    }

    @Override
    public void onSuccess() {

    }

    @Override
    public void progress(String key, double percent) {
        // Mode 25 forwards to the image upload progress; every other mode forwards to the source
        // upload progress.
        switch (mode) {
            case 25:
                NativeJSModule.logUploadPercent(key, percent);
                break;
            default:
                NativeJSModule.logSourceUploadPercent(key, percent);
                break;
        }
    }


    @Override
    public void onResult(Exception exception, Object result) {
        // Ignores mode. A result of another type throws ClassCastException, while null passes the
        // cast and is handed on together with the exception.
        NativeJSModule.onPackSpecialResult((PersonalRedPacketTypeBean) result, exception);
    }


    @Override
    public Bundleable fromBundle(final Bundle bundle) {
        // Mode picks the type rebuilt from the bundle: 0 MediaItem, 1 ads, 2 clipping, 3 DRM, 4
        // live, 5 local config, 6 StreamKey, 7 request metadata, 8 subtitle, default
        // MediaMetadata. The served player keeps each type's bundle keys and builder fields
        // private, so each mode hands the bundle to that type's public CREATOR, which rebuilds it
        // the same way.
        switch (mode) {
            case 0:
                return MediaItem.CREATOR.fromBundle(bundle);
            case 1:
                return MediaItem.AdsConfiguration.CREATOR.fromBundle(bundle);
            case 2:
                return MediaItem.ClippingConfiguration.CREATOR.fromBundle(bundle);
            case 3:
                return MediaItem.DrmConfiguration.CREATOR.fromBundle(bundle);
            case 4:
                return MediaItem.LiveConfiguration.CREATOR.fromBundle(bundle);
            case 5:
                return MediaItem.LocalConfiguration.CREATOR.fromBundle(bundle);
            case 6:
                // StreamKey is rebuilt through its static fromBundle method rather than a CREATOR
                // field.
                return StreamKey.fromBundle(bundle);
            case 7:
                return MediaItem.RequestMetadata.CREATOR.fromBundle(bundle);
            case 8:
                return MediaItem.SubtitleConfiguration.CREATOR.fromBundle(bundle);
            default:
                // Reached by mode 9 or higher and by any negative mode.
                return MediaMetadata.CREATOR.fromBundle(bundle);
        }
    }
}
