package unnamed;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.datatransport.Transformer;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;
import com.google.android.exoplayer2.metadata.id3.Id3Decoder;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.common.base.Function;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableMultiset;
import com.google.common.net.MediaType;
import com.google.firebase.messaging.reporting.MessagingClientEventExtension;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.mirezo.action.ActionFilter;
import com.mirezo.action.ApiResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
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
import cybemex.project.music.musiccompany.concrete.MusicManager;
import cybemex.project.music.utils.DownloadUtils;

/**
 * One object serves many single-method callback interfaces. The mode passed to the constructor
 * picks which branch each interface method runs. A mode only matters for the interface the
 * instance is handed out as; methods whose cases don't list it run their default branch.
 */
public final class ParcelableDispatcher
        implements
        Bundleable.Creator,
        Function,
        Transformer,
        ActionFilter,
        Id3Decoder.FramePredicate,
        DownloadUtils.FileDownloadFailureCallback,
        GMECallback,
        SocketCallBack,
        UpProgressHandler,
        UpCancellationSignal,
        ApiResult {

    // Selects which of the bodies below this instance runs.
    public final int mode;
    /**
     * Mode is fixed for the object's lifetime. Any value not listed in a method's switch runs that
     * method's default.
     */
    public ParcelableDispatcher(final int mode) {
        this.mode = mode;
    }

    @Override
    public boolean isCancelled() {
        // Mode 26 reports the general upload cancel state; every other mode reports the file
        // upload cancel state.
        switch (mode) {
            case 26:
                return NativeJSModule.isUploadCancelled();
            default:
                return NativeJSModule.isFileUploadCancelled();
        }
    }

    @Override
    public boolean accept(Object value) {
        // The cast depends on mode, so passing another event type throws ClassCastException. Modes
        // 13 and 14 pass only events whose intent is "mini_game" or "sud_game"; a null intent
        // never matches.
        switch (mode) {
            case 13: {
                final SocketEvent.ReConnectedFailedEvent event = (SocketEvent.ReConnectedFailedEvent) value;
                return TextUtils.equals(event.getIntent(), "mini_game")
                        || TextUtils.equals(event.getIntent(), "sud_game");
            }
            case 14: {
                final SocketEvent.SocketConnectStateEvent event = (SocketEvent.SocketConnectStateEvent) value;
                return TextUtils.equals(event.getIntent(), "mini_game")
                        || TextUtils.equals(event.getIntent(), "sud_game");
            }
            default:
                return MiniGameContext.isMiniGameResponse((ServerResponseEvent) value);
        }
    }

    /**
     * This ignores mode. It accepts COMM and MLLT frames, with frame id characters passed as ints.
     * ID3v2.2 frame ids have three characters, so for version 2 the fourth one is not compared and
     * COM or MLL alone matches.
     */
    @Override
    public boolean evaluate(final int version, final int id0, final int id1, final int id2,
                     final int id3) {
        return (id0 == 'C'
                && id1 == 'O'
                && id2 == 'M'
                && (id3 == 'M' || version == 2))
                || (id0 == 'M' && id1 == 'L' && id2 == 'L' && (id3 == 'T' || version == 2));
    }

    @Override
    public void onCallBack(int code, String message) {
        // Mode 23 shows the abandon-sing toast; every other mode shows the start-sing toast.
        switch (mode) {
            case 23:
                MusicSocketHelper.showAbandonSingToast(code, message);
                break;
            default:
                MusicSocketHelper.showStartSingToast(code, message);
                break;
        }
    }

    /**
     * Does nothing in every mode.
     */
    @Override
    public void onSuccess() {

    }

    @Override
    public void progress(String key, double percent) {
        // Mode 25 forwards to the general upload progress; every other mode forwards to the file
        // upload progress.
        switch (mode) {
            case 25:
                NativeJSModule.onUploadProgress(key, percent);
                break;
            default:
                NativeJSModule.onFileUploadProgress(key, percent);
                break;
        }
    }

    @Override
    public void onDownloadFailure(final Exception e) {
        // Each listed mode routes the failure to its own MusicManager handler; any other mode uses
        // the prepare-new-song handler.
        switch (mode) {
            case 18:
                MusicManager.ignoreRestorePrepareNewError(e);
                break;
            case 19:
                MusicManager.ignorePrepareNewError(e);
                break;
            case 20:
                MusicManager.ignoreRestorePlayNewError(e);
                break;
            default:
                MusicManager.ignorePrepareNewSongError(e);
                break;
        }
    }

    /**
     * This ignores mode. A null result passes the cast and is forwarded with the exception; any
     * other type throws ClassCastException.
     */
    @Override
    public void onResult(Exception exception, Object result) {
        NativeJSModule.onRedPacketTypeResult((PersonalRedPacketTypeBean) result, exception);
    }

    @Override
    public Object apply(Object value) {
        // Mode 10 quotes a string, 11 copies a collection into a multiset, 12 serializes a
        // messaging event, and the default returns the track it is given.
        switch (mode) {
            case 10: {
                final String sequence = (String) value;
                // An empty string is always quoted, so it comes back as "" with the two quote
                // characters.
                if (MediaType.g.n(sequence) && !sequence.isEmpty()) {
                    return sequence;
                }
                // The 16 extra chars cover the two quotes plus a few escapes before the builder
                // has to grow.
                final StringBuilder stringBuilder = new StringBuilder(sequence.length() + 16);
                stringBuilder.append('"');
                for (int index = 0; index < sequence.length(); ++index) {
                    final char character = sequence.charAt(index);
                    // Only CR, backslash and double quote get a backslash; other characters are
                    // copied as they are. Example: a"b becomes "a\"b".
                    if (character == '\r' || character == '\\' || character == '"') {
                        stringBuilder.append('\\');
                    }
                    stringBuilder.append(character);
                }
                return stringBuilder.append('"').toString();
            }
            case 11:
                // Duplicates are kept as counts, not dropped.
                return ImmutableMultiset.copyOf((Collection<?>) value);
            case 12:
                return ((MessagingClientEventExtension) value).toByteArray();
            default:
                final Track input = (Track) value;
                final int i = Mp4Extractor.w;
                return input;
        }
    }

    @Override
    public Bundleable fromBundle(final Bundle bundle) {
        // Mode picks the type rebuilt from the bundle: 0 MediaItem, 1 ads, 2 clipping, 3 DRM, 4
        // live, 5 local config, 6 StreamKey, 7 request metadata, 8 subtitle, default
        // MediaMetadata.
        switch (mode) {
            case 0: {
                // A missing media id becomes the empty string.
                final String mediaId = java.util.Objects.requireNonNull(bundle.getString(MediaItem.h, ""));
                final Bundle liveConfigurationBundle = bundle.getBundle(MediaItem.i);
                // Each absent sub-bundle falls back to a shared default instance rather than null.
                final MediaItem.LiveConfiguration liveConfiguration =
                        liveConfigurationBundle == null
                                ? MediaItem.LiveConfiguration.f
                                : MediaItem.LiveConfiguration.l.f(liveConfigurationBundle);
                final Bundle mediaMetadataBundle = bundle.getBundle(MediaItem.j);
                final MediaMetadata mediaMetadata =
                        mediaMetadataBundle == null
                                ? MediaMetadata.I
                                : MediaMetadata.D2.f(mediaMetadataBundle);
                final Bundle clippingPropertiesBundle = bundle.getBundle(MediaItem.k);
                final MediaItem.ClippingProperties clippingConfiguration =
                        clippingPropertiesBundle == null
                                ? MediaItem.ClippingProperties.m
                                : MediaItem.ClippingConfiguration.l.f(clippingPropertiesBundle);
                final Bundle requestMetadataBundle = bundle.getBundle(MediaItem.l);
                final MediaItem.RequestMetadata requestMetadata =
                        requestMetadataBundle == null
                                ? MediaItem.RequestMetadata.c
                                : MediaItem.RequestMetadata.g.f(requestMetadataBundle);
                final Bundle localConfigurationBundle = bundle.getBundle(MediaItem.m);
                // Local configuration has no default and stays null when its bundle is absent.
                final MediaItem.LocalConfiguration localConfiguration =
                        localConfigurationBundle == null
                                ? null
                                : MediaItem.LocalConfiguration.o.f(localConfigurationBundle);
                return new MediaItem(
                        mediaId,
                        clippingConfiguration,
                        localConfiguration,
                        liveConfiguration,
                        mediaMetadata,
                        requestMetadata);
            }
            case 1: {
                // The ad tag URI is required; if it is missing, NullPointerException is thrown.
                final Uri adTagUri =
                        Objects.requireNonNull(bundle.getParcelable(MediaItem.AdsConfiguration.b));
                final MediaItem.AdsConfiguration.Builder builder = new MediaItem.AdsConfiguration.Builder();
                builder.a = adTagUri;
                return new MediaItem.AdsConfiguration(builder);
            }
            case 2: {
                final MediaItem.ClippingConfiguration.Builder builder =
                        new MediaItem.ClippingConfiguration.Builder();
                final MediaItem.ClippingConfiguration defaults = MediaItem.ClippingConfiguration.f;
                // The start position must be zero or more. The end position must be zero or more,
                // or Long.MIN_VALUE.
                final long startPosition = bundle.getLong(MediaItem.ClippingConfiguration.g, defaults.a);
                Assertions.a(startPosition >= 0L);
                builder.a = startPosition;
                final long endPosition = bundle.getLong(MediaItem.ClippingConfiguration.h, defaults.b);
                Assertions.a(endPosition == Long.MIN_VALUE || endPosition >= 0L);
                builder.b = endPosition;
                builder.c = bundle.getBoolean(MediaItem.ClippingConfiguration.i, defaults.c);
                builder.d = bundle.getBoolean(MediaItem.ClippingConfiguration.j, defaults.d);
                builder.e = bundle.getBoolean(MediaItem.ClippingConfiguration.k, defaults.e);
                return new MediaItem.ClippingProperties(builder);
            }
            case 3: {
                // The key UUID is required. A missing value throws NullPointerException, and
                // malformed text throws IllegalArgumentException.
                final UUID keyUuid =
                        UUID.fromString(
                                java.util.Objects
                                        .requireNonNull(
                                                bundle.getString(MediaItem.DrmConfiguration.i)));
                final Uri keyUri = bundle.getParcelable(MediaItem.DrmConfiguration.j);
                final Bundle keys = bundle.getBundle(MediaItem.DrmConfiguration.k);
                final ImmutableMap<String, String> keyResponseHeaders;
                {
                    final Bundle defaultValue = Bundle.EMPTY;
                    final Bundle keyResponseHeadersBundle = keys == null
                            ? defaultValue
                            : keys;
                    if (keyResponseHeadersBundle == defaultValue) {
                        keyResponseHeaders = ImmutableMap.of();
                    } else {
                        final HashMap<String, String> headersMap = new HashMap<>();
                        if (keyResponseHeadersBundle != defaultValue) {
                            for (final String key : keyResponseHeadersBundle.keySet()) {
                                final String keyResponse = keyResponseHeadersBundle.getString(key);
                                if (keyResponse != null) {
                                    headersMap.put(key, keyResponse);
                                }
                            }
                        }
                        keyResponseHeaders = ImmutableMap.copyOf(headersMap);
                    }
                }
                final boolean bundleForceDefaultLaUrl =
                        bundle.getBoolean(MediaItem.DrmConfiguration.l, false);
                final boolean withSession =
                        bundle.getBoolean(MediaItem.DrmConfiguration.m, false);
                final boolean forcesDefault =
                        bundle.getBoolean(MediaItem.DrmConfiguration.n, false);
                final ArrayList<Integer> keySessionTrackList =
                        bundle.getIntegerArrayList(MediaItem.DrmConfiguration.o);
                // A missing track list becomes an empty list.
                final ImmutableList<Integer> keySessionTracks = ImmutableList.copyOf(
                        keySessionTrackList != null ? keySessionTrackList : new ArrayList<Integer>());
                final byte[] key = bundle.getByteArray(MediaItem.DrmConfiguration.p);
                final MediaItem.DrmConfiguration.Builder builder =
                        new MediaItem.DrmConfiguration.Builder(0);
                builder.a = keyUuid;
                builder.c = ImmutableMap.of();
                builder.g = ImmutableList.of();
                builder.b = keyUri;
                builder.c = ImmutableMap.copyOf(keyResponseHeaders);
                builder.d = bundleForceDefaultLaUrl;
                builder.f = forcesDefault;
                builder.e = withSession;
                builder.g = ImmutableList.copyOf(keySessionTracks);
                // The key bytes are copied, so later writes to the bundle's array don't reach the
                // configuration.
                builder.h = key == null ? null : Arrays.copyOf(key, key.length);
                return new MediaItem.DrmConfiguration(builder);
            }
            case 4: {
                final MediaItem.LiveConfiguration defaults = MediaItem.LiveConfiguration.f;
                // Each field missing from the bundle takes the default instance's value.
                return new MediaItem.LiveConfiguration(
                        bundle.getLong(MediaItem.LiveConfiguration.g, defaults.a),
                        bundle.getLong(MediaItem.LiveConfiguration.h, defaults.b),
                        bundle.getLong(MediaItem.LiveConfiguration.i, defaults.c),
                        bundle.getFloat(MediaItem.LiveConfiguration.j, defaults.d),
                        bundle.getFloat(MediaItem.LiveConfiguration.k, defaults.e));
            }
            case 5: {
                // DRM and ads settings are optional and stay null when absent.
                final Bundle drmConfigurationBundle = bundle.getBundle(MediaItem.LocalConfiguration.j);
                final MediaItem.DrmConfiguration drmConfiguration =
                        drmConfigurationBundle == null
                                ? null
                                : MediaItem.DrmConfiguration.q.f(drmConfigurationBundle);
                final Bundle adsConfigurationBundle = bundle.getBundle(MediaItem.LocalConfiguration.k);
                final MediaItem.AdsConfiguration adsConfiguration =
                        adsConfigurationBundle == null
                                ? null
                                : MediaItem.AdsConfiguration.c.f(adsConfigurationBundle);
                final ArrayList<Bundle> streamKeyParcelables =
                        bundle.getParcelableArrayList(MediaItem.LocalConfiguration.l);
                // Stream keys are decoded by a mode-6 instance of this class. An absent list gives
                // an empty list, and so do absent subtitles below.
                final ImmutableList<StreamKey> streamKeys =
                        streamKeyParcelables == null
                                ? ImmutableList.of()
                                : BundleableUtil.a(
                                        new ParcelableDispatcher(6), streamKeyParcelables);
                final ArrayList<Bundle> subtitleParcelables =
                        bundle.getParcelableArrayList(MediaItem.LocalConfiguration.n);
                final ImmutableList<MediaItem.SubtitleConfiguration> subtitleConfigurations =
                        subtitleParcelables == null
                                ? ImmutableList.of()
                                : BundleableUtil.a(MediaItem.SubtitleConfiguration.o, subtitleParcelables);
                // The URI is required; the MIME type and custom cache key may be null.
                return new MediaItem.LocalConfiguration(
                        java.util.Objects
                                .requireNonNull(
                                        bundle.getParcelable(MediaItem.LocalConfiguration.h)),
                        bundle.getString(MediaItem.LocalConfiguration.i),
                        drmConfiguration,
                        adsConfiguration,
                        streamKeys,
                        bundle.getString(MediaItem.LocalConfiguration.m),
                        subtitleConfigurations);
            }
            case 6: {
                // Missing indices default to 0.
                final int periodIndex = bundle.getInt(StreamKey.d, 0);
                final int groupIndex = bundle.getInt(StreamKey.e, 0);
                final int streamIndex = bundle.getInt(StreamKey.f, 0);
                return new StreamKey(periodIndex, groupIndex, streamIndex);
            }
            case 7: {
                final MediaItem.RequestMetadata.Builder builder = new MediaItem.RequestMetadata.Builder();
                builder.a = bundle.getParcelable(MediaItem.RequestMetadata.d);
                builder.b = bundle.getString(MediaItem.RequestMetadata.e);
                builder.c = bundle.getBundle(MediaItem.RequestMetadata.f);
                return new MediaItem.RequestMetadata(builder);
            }
            case 8: {
                // The URI is required. Id, MIME type, language and label may be null, and the
                // flags default to 0.
                final Uri uri =
                        java.util.Objects.requireNonNull(
                                bundle.getParcelable(MediaItem.SubtitleConfiguration.h));
                final String id = bundle.getString(MediaItem.SubtitleConfiguration.i);
                final String mimeType = bundle.getString(MediaItem.SubtitleConfiguration.j);
                final int selectionFlags = bundle.getInt(MediaItem.SubtitleConfiguration.k, 0);
                final int roleFlags = bundle.getInt(MediaItem.SubtitleConfiguration.l, 0);
                final String language = bundle.getString(MediaItem.SubtitleConfiguration.m);
                final String label = bundle.getString(MediaItem.SubtitleConfiguration.n);
                final MediaItem.SubtitleConfiguration.Builder builder = new MediaItem.SubtitleConfiguration.Builder();
                builder.a = uri;
                builder.b = id;
                builder.c = mimeType;
                builder.d = selectionFlags;
                builder.e = roleFlags;
                builder.f = language;
                builder.g = label;
                return new MediaItem.SubtitleConfiguration(builder);
            }
            default: {
                final MediaMetadata.Builder builder = new MediaMetadata.Builder();
                builder.a = bundle.getCharSequence(MediaMetadata.J);
                builder.b = bundle.getCharSequence(MediaMetadata.K);
                builder.c = bundle.getCharSequence(MediaMetadata.L);
                builder.d = bundle.getCharSequence(MediaMetadata.M);
                builder.e = bundle.getCharSequence(MediaMetadata.N);
                builder.f = bundle.getCharSequence(MediaMetadata.O);
                builder.g = bundle.getCharSequence(MediaMetadata.P);
                final byte[] artworkData = bundle.getByteArray(MediaMetadata.S);
                // The artwork type is checked with containsKey, so a missing key stays null
                // instead of reading back as 0.
                final Integer artworkType =
                        bundle.containsKey(MediaMetadata.y2)
                                ? Integer.valueOf(bundle.getInt(MediaMetadata.y2))
                                : null;
                // The artwork bytes are cloned so the metadata doesn't share the bundle's array.
                builder.j = artworkData == null ? null : artworkData.clone();
                builder.k = artworkType;
                builder.l = bundle.getParcelable(MediaMetadata.T);
                builder.x = bundle.getCharSequence(MediaMetadata.p1);
                builder.y = bundle.getCharSequence(MediaMetadata.C1);
                builder.z = bundle.getCharSequence(MediaMetadata.V1);
                builder.C = bundle.getCharSequence(MediaMetadata.w2);
                builder.D = bundle.getCharSequence(MediaMetadata.x2);
                builder.E = bundle.getCharSequence(MediaMetadata.z2);
                builder.G = bundle.getBundle(MediaMetadata.C2);
                // A rating is decoded only when its key holds a non-null bundle.
                if (bundle.containsKey(MediaMetadata.Q)) {
                    final Bundle ratingBundle = bundle.getBundle(MediaMetadata.Q);
                    if (ratingBundle != null) {
                        builder.h = Rating.b.f(ratingBundle);
                    }
                }
                if (bundle.containsKey(MediaMetadata.R)) {
                    final Bundle ratingBundle = bundle.getBundle(MediaMetadata.R);
                    if (ratingBundle != null) {
                        builder.i = Rating.b.f(ratingBundle);
                    }
                }
                // Each number and flag is set only when its key is present, because getInt and
                // getBoolean would turn an absent key into 0 or false.
                if (bundle.containsKey(MediaMetadata.U)) {
                    builder.m = bundle.getInt(MediaMetadata.U);
                }
                if (bundle.containsKey(MediaMetadata.V)) {
                    builder.n = bundle.getInt(MediaMetadata.V);
                }
                if (bundle.containsKey(MediaMetadata.W)) {
                    builder.o = bundle.getInt(MediaMetadata.W);
                }
                if (bundle.containsKey(MediaMetadata.B2)) {
                    builder.p = bundle.getBoolean(MediaMetadata.B2);
                }
                if (bundle.containsKey(MediaMetadata.X)) {
                    builder.q = bundle.getBoolean(MediaMetadata.X);
                }
                if (bundle.containsKey(MediaMetadata.Y)) {
                    builder.r = bundle.getInt(MediaMetadata.Y);
                }
                if (bundle.containsKey(MediaMetadata.Z)) {
                    builder.s = bundle.getInt(MediaMetadata.Z);
                }
                if (bundle.containsKey(MediaMetadata.k0)) {
                    builder.t = bundle.getInt(MediaMetadata.k0);
                }
                if (bundle.containsKey(MediaMetadata.p0)) {
                    builder.u = bundle.getInt(MediaMetadata.p0);
                }
                if (bundle.containsKey(MediaMetadata.b1)) {
                    builder.v = bundle.getInt(MediaMetadata.b1);
                }
                if (bundle.containsKey(MediaMetadata.k1)) {
                    builder.w = bundle.getInt(MediaMetadata.k1);
                }
                if (bundle.containsKey(MediaMetadata.b2)) {
                    builder.A = bundle.getInt(MediaMetadata.b2);
                }
                if (bundle.containsKey(MediaMetadata.p2)) {
                    builder.B = bundle.getInt(MediaMetadata.p2);
                }
                if (bundle.containsKey(MediaMetadata.A2)) {
                    builder.F = bundle.getInt(MediaMetadata.A2);
                }
                return new MediaMetadata(builder);

            }
        }
    }
}
