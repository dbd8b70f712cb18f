/*
 * Serves as one callback object declared for several listener interfaces, so a single instance can
 * be registered with socket requests, window insets, a filter, failure reporting and a confirm
 * dialog. Only onCallBack reads the id passed at construction. It routes the result code and
 * message either to a toast or to one of several static result handlers. The other callbacks
 * ignore the id, and no state is kept between calls beyond that fixed id.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.R;
import com.garteria.ToastToolKit;
import com.google.android.datatransport.TransportScheduleCallback;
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
import com.google.common.base.Function;
import com.google.common.base.MoreObjects;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.TreeBasedTable;
import com.google.common.primitives.Ints;
import com.huawei.hmf.tasks.OnFailureListener;
import com.mirezo.action.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.dialog.VoiceBlackDialog;
import cybemex.project.voice.dialog.VoiceSureDialog;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.thirdparty.qiniu.QiniuUploadHelper;

// One shared callback object; the id picks the behaviour each interface method runs.
public final class CompositeCallback implements SocketCallBack, OnApplyWindowInsetsListener, Filter, QiniuUploadHelper.UploadProgressListener, OnFailureListener, VoiceSureDialog.OnSureListener {
    /**
     * Only onCallBack branches on id. The other interface methods act the same for every id.
     */
    public final int id;

    public CompositeCallback(int i) {
        this.id = i;
    }

    /**
     * The filter check returns false whatever the id is.
     */
    @Override
    public boolean check() {
        return false;
    }

    @Override
    public void onCallBack(int i, String str) {
        // Ids 0, 1, 15, 16, 18 to 24, 26 and 27 each have their own handler. Every other id does
        // nothing.
        switch (this.id) {
            // Only ids 15, 16, 18 to 24, 26 and 27 match a case below. Id 17, id 25 or any other
            // value falls out of the switch, and the result is dropped. Id 15 shows the message
            // string itself as a toast and ignores the code.
            case 15:
                ToastToolKit.showSafe(str);
                return;
            case 16:
                Utils.onFirstSocketResult(i, str);
                return;
            case 18:
                Utils.onSecondSocketResult(i, str);
                return;
            case 19:
                Utils.onThirdSocketResult(i, str);
                return;
            case 20:
                Utils.onFourthSocketResult(i, str);
                return;
            case 21:
                Utils.onFifthSocketResult(i, str);
                return;
            case 22:
                Utils.onSixthSocketResult(i, str);
                return;
            case 23:
                Utils.onSeventhSocketResult(i, str);
                return;
            case 24:
                Utils.onEighthSocketResult(i, str);
                return;
            case 26:
                // Ids 26 and 27 send the result to the voice blacklist dialog, to its block
                // handler and its kick handler respectively.
                VoiceBlackDialog.onBlackRequestResult(i, str);
                return;
            case 27:
                VoiceBlackDialog.onKickRequestResult(i, str);
                return;
        }
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Reads the insets for the type mask 519. Left and right are passed as start and end, so
        // in a right-to-left layout they land on the opposite sides.
        Insets insets = windowInsetsCompat.getInsets(519);
        // Bottom padding is set to 0 whatever the bottom inset is. The insets are returned as
        // received, not consumed, so child views still get them.
        view.setPaddingRelative(insets.left, insets.top, insets.right, 0);
        return windowInsetsCompat;
    }

    @Override
    public void onFailure(Exception exc) {
        // Any failure exception is passed on to Utils.onLogIapFailure, and nothing else happens
        // here.
        Utils.onLogIapFailure(exc);
    }

    @Override
    public void onSure() {
        // Only the room master may confirm. The master sends a drop message with target "all" over
        // the room socket. Anyone else sees the not-master toast, and nothing is sent.
        if (PositionHelper.isMaster()) {
            RoomSocketEngineHelper.sendDropMsg("all");
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_whisper_mode_not_master));
        }
    }
}
