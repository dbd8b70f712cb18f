package unnamed;

import cybemex.project.spyroom.component.SpyRoomSpeakView;
import cybemex.project.spyroom.dialog.SpyRoomPlayerDialog;

import android.os.Bundle;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Rating;
import com.google.android.exoplayer2.StarRating;
import com.google.android.exoplayer2.ThumbRating;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.BundleableUtil;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.TreeBasedTable;
import com.google.common.primitives.Ints;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import cybemex.project.voice.element.VoiceChairNew;

/**
 * Parts of CompositeCallback moved aside. The program constructs only id 15, which it hands to
 * socket sends, so case 28 and the default case of onCallBack are never reached; and nothing hands
 * a CompositeCallback to datatransport (TransportScheduleCallback), Guava (Function) or ExoPlayer
 * (Bundleable.Creator), so a, apply and fromBundle are never called. Those three interfaces are cut
 * from the class header. The parts read members that exist nowhere in the program or in the served
 * libraries: VoiceChairNew's onInvokeChairClickTwentyThirdResult and
 * onInvokeChairClickFifteenthResult, Guava's shrunk TreeBasedTable.a, and ExoPlayer's shrunk bundle
 * keys (Rating.a, StarRating.e/f, Timeline.Period h-l, Timeline.Window u-E, Tracks.Group f-i ...).
 */
final class CompositeCallbackAside {
    private int id;

    private CompositeCallbackAside() {
    }

    /** Was CompositeCallback : TransportScheduleCallback. */
    public void a(Exception exc) {
    }

    /** Was CompositeCallback : Function. */
    /**
     * For every id, the argument is cast to Map, so a non-Map input throws ClassCastException.
     */
    public Object apply(Object obj) {
        return TreeBasedTable.a((Map) obj);
    }

    /** Was CompositeCallback : Bundleable.Creator. */
    public Bundleable fromBundle(Bundle bundle) {
        // Rebuilds an ExoPlayer object by id: 2 StarRating, 3 ThumbRating, 4 Timeline.Period, 5
        // Timeline.Window, 6 TrackGroup, 7 TrackGroupArray, 8 TrackSelectionOverride, anything
        // else Tracks.Group. Absent keys take each getter's default.
        switch (this.id) {
            case 2:
                {
                    // The stored rating type is compared with 2. A missing type reads as -1, so
                    // the comparison is false.
                    Assertions.a(bundle.getInt(Rating.a, -1) == 2);
                    int maxStars = bundle.getInt(StarRating.e, 5);
                    float starRating = bundle.getFloat(StarRating.f, -1.0F);
                    // -1 marks an unset rating, so only maxStars is used, which defaults to 5.
                    return starRating == -1.0F ? new StarRating(maxStars) : new StarRating(maxStars, starRating);
                }
            case 3:
                {
                    Assertions.a(bundle.getInt(Rating.a, -1) == 3);
                    // The first flag says whether a rating was given. If it is false, an unrated
                    // ThumbRating is returned and the second flag is never read.
                    return bundle.getBoolean(ThumbRating.e, false)
                            ? new ThumbRating(bundle.getBoolean(ThumbRating.f, false)) : new ThumbRating();
                }
            case 4:
                {
                    int windowIndex = bundle.getInt(Timeline.Period.h, 0);
                    // -9223372036854775807 is Long.MIN_VALUE + 1, the value ExoPlayer uses as
                    // C.TIME_UNSET for unknown times.
                    long durationUs = bundle.getLong(Timeline.Period.i, -9223372036854775807L);
                    long positionInWindowUs = bundle.getLong(Timeline.Period.j, 0L);
                    boolean isPlaceholder = bundle.getBoolean(Timeline.Period.k, false);
                    Bundle adStateBundle = bundle.getBundle(Timeline.Period.l);
                    // A missing ad bundle yields AdPlaybackState.NONE, never null.
                    AdPlaybackState adPlaybackState = adStateBundle != null
                            ? (AdPlaybackState) AdPlaybackState.CREATOR.fromBundle(adStateBundle)
                            : AdPlaybackState.NONE;
                    Timeline.Period period = new Timeline.Period();
                    // Id and uid are not in the bundle, so they are rebuilt as null.
                    period.set(null, null, windowIndex, durationUs, positionInWindowUs, adPlaybackState, isPlaceholder);
                    return period;
                }
            case 5:
                {
                    Bundle mediaItemBundle = bundle.getBundle(Timeline.Window.u);
                    MediaItem mediaItem = mediaItemBundle != null
                            ? (MediaItem) MediaItem.CREATOR.fromBundle(mediaItemBundle) : MediaItem.EMPTY;
                    long presentationStartTimeMs = bundle.getLong(Timeline.Window.v, -9223372036854775807L);
                    long windowStartTimeMs = bundle.getLong(Timeline.Window.w, -9223372036854775807L);
                    long elapsedRealtimeEpochOffsetMs = bundle.getLong(Timeline.Window.x, -9223372036854775807L);
                    boolean isSeekable = bundle.getBoolean(Timeline.Window.y, false);
                    boolean isDynamic = bundle.getBoolean(Timeline.Window.z, false);
                    Bundle liveConfigurationBundle = bundle.getBundle(Timeline.Window.A);
                    MediaItem.LiveConfiguration liveConfiguration = liveConfigurationBundle != null
                            ? (MediaItem.LiveConfiguration) MediaItem.LiveConfiguration.CREATOR.fromBundle(liveConfigurationBundle)
                            : null;
                    boolean isPlaceholder = bundle.getBoolean(Timeline.Window.B, false);
                    long defaultPositionUs = bundle.getLong(Timeline.Window.C, 0L);
                    long durationUs = bundle.getLong(Timeline.Window.D, -9223372036854775807L);
                    int firstPeriodIndex = bundle.getInt(Timeline.Window.E, 0);
                    int lastPeriodIndex = bundle.getInt(Timeline.Window.F, 0);
                    long positionInFirstPeriodUs = bundle.getLong(Timeline.Window.G, 0L);
                    Timeline.Window window = new Timeline.Window();
                    window.set(Timeline.Window.s, mediaItem, null, presentationStartTimeMs, windowStartTimeMs,
                            elapsedRealtimeEpochOffsetMs, isSeekable, isDynamic, liveConfiguration, defaultPositionUs,
                            durationUs, firstPeriodIndex, lastPeriodIndex, positionInFirstPeriodUs);
                    // This must follow set(), because set() resets isPlaceholder to false.
                    window.isPlaceholder = isPlaceholder;
                    return window;
                }
            case 6:
                {
                    ArrayList formatBundles = bundle.getParcelableArrayList(TrackGroup.f);
                    // A missing format list gives a group with no formats.
                    List formats = formatBundles == null ? ImmutableList.of()
                            : BundleableUtil.fromBundleList(Format.CREATOR, formatBundles);
                    String groupId = bundle.getString(TrackGroup.g, "");
                    return new TrackGroup(groupId, (Format[]) formats.toArray(new Format[0]));
                }
            case 7:
                {
                    ArrayList groupBundles = bundle.getParcelableArrayList(TrackGroupArray.e);
                    // A missing group list gives an empty TrackGroupArray.
                    return groupBundles == null ? new TrackGroupArray()
                            : new TrackGroupArray((TrackGroup[]) BundleableUtil.fromBundleList(TrackGroup.CREATOR, groupBundles)
                            .toArray(new TrackGroup[0]));
                }
            case 8:
                {
                    Bundle groupBundle = bundle.getBundle(TrackSelectionOverride.c);
                    TrackGroup group = (TrackGroup) TrackGroup.CREATOR.fromBundle(groupBundle);
                    int[] tracks = bundle.getIntArray(TrackSelectionOverride.d);
                    return new TrackSelectionOverride(group, Ints.a(tracks));
                }
            default:
                {
                    Bundle groupBundle = bundle.getBundle(Tracks.Group.f);
                    TrackGroup group = (TrackGroup) TrackGroup.CREATOR.fromBundle(groupBundle);
                    int[] trackSupportArray = bundle.getIntArray(Tracks.Group.g);
                    int length = group.length;
                    // Missing support or selection arrays become zero-filled arrays of
                    // group.length. For a 3-track group this gives {0,0,0} and
                    // {false,false,false}.
                    int[] trackSupport = (int[]) MoreObjects.firstNonNull(trackSupportArray, new int[length]);
                    boolean[] trackSelected = (boolean[]) MoreObjects.firstNonNull(bundle.getBooleanArray(Tracks.Group.h), new boolean[length]);
                    boolean adaptiveSupported = bundle.getBoolean(Tracks.Group.i, false);
                    return new Tracks.Group(group, adaptiveSupported, trackSupport, trackSelected);
                }
        }
    }

    /** Case 28 and the default case of CompositeCallback.onCallBack. */
    static void onCallBack(int id, int i, String str) {
        switch (id) {
            case 28:
                VoiceChairNew.onInvokeChairClickTwentyThirdResult(i, str);
                return;
            default:
                VoiceChairNew.onInvokeChairClickFifteenthResult(i, str);
                return;
        }
    }

    // Cases 0, 1 of CompositeCallback, moved aside: no caller constructs these kinds (callers build
    // 15), and they call members that exist nowhere in that form (onKickOutResult,
    // onSpeakRequestResult).
    void run1() {
        switch (this.id) {
            case 0:
                SpyRoomPlayerDialog.onKickOutResult(i, str);
                return;
            case 1:
                SpyRoomSpeakView.onSpeakRequestResult(i, str);
                return;
        }
    }
}
