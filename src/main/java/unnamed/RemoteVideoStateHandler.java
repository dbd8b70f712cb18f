/*
 * Keeps each remote user's video view in step with the stream state reported by the RTC engine. It
 * finds the user's container by scanning the UI's uidByContainer map for the uid. When the stream
 * stops for one of two reasons, it hides the TextureView and records the uid in boundUids; on a
 * later start it restores that view or rebinds it. boundUids is shared with LiveVideoViewUI and is
 * the hand-off between the two paths.
 */
package unnamed;

import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.garteria.PLog;

import io.agora.rtc2.RtcConnection;
import io.agora.rtc2.video.VideoCanvas;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import cybemex.project.common.engine.ktvapi.RtcEngineManager;
import cybemex.project.common.show.LiveVideoViewUI;

public final class RemoteVideoStateHandler implements RtcEngineManager.OnRemoteVideoStateChangedListener {

    public final LiveVideoViewUI ui;

    public RemoteVideoStateHandler(LiveVideoViewUI liveVideoViewUI) {
        this.ui = liveVideoViewUI;
    }

    @Override
    public final void onRemoteVideoStateChanged(int uid, int state, int reason) {
        Object tv;
        LinkedHashMap container = this.ui.uidByContainer;
        Set boundPending = this.ui.boundUids;
        String TAG = this.ui.TAG;
        // States 1 and 2 take the recovery branch. State 0 hides the view only for reasons 5 and
        // 7, and every other combination returns at once without logging.
        if (state != 1 && state != 2) {
            if (state != 0 || (reason != 5 && reason != 7)) {
                return;
            }
            // Linear search for the first entry whose value equals uid; the key found is the
            // container index. Example: with {0→1001, 1→1002} and uid 1002, the loop stops at the
            // second entry and obj becomes 1, while uid 1003 exhausts the iterator and leaves tv
            // null.
            Iterator iterator = container.entrySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    tv = null;
                    break;
                }
                tv = iterator.next();
            } while (((Number) ((Map.Entry) tv).getValue()).intValue() != uid);
            Map.Entry tv1 = (Map.Entry) tv;
            Object obj;
            if (tv1 != null) {
                obj = tv1.getKey();
            } else {
                obj = null;
            }
            // A uid not mapped to any container is not rendered here, so nothing is hidden and the
            // uid is not recorded.
            if (obj == null) {
                PLog.logInfo(TAG, GeneralUtils.concatMixed(uid, reason,
                        "onRemoteVideoStateChanged: uid=", ", reason=",
                        ", not rendering, ignore"));
                return;
            }
            ViewGroup container1 = this.ui.getLayoutByIndex(((Integer) obj).intValue());
            Object view;
            if (container1 != null) {
                view = container1.getChildAt(0);
            } else {
                view = null;
            }
            TextureView tv2;
            // Only a TextureView in child slot 0 counts as the video view; an empty or missing
            // container, or any other view type, is logged and skipped.
            if (view instanceof TextureView) {
                tv2 = (TextureView) view;
            } else {
                tv2 = null;
            }
            if (tv2 == null) {
                PLog.logInfo(TAG, MessageFormatUtil.buildIntsWithStrings(uid, reason,
                        "onRemoteVideoStateChanged: uid=", ", reason=",
                        ", no video view in container=").append(obj).append(", ignore").toString());
                return;
            }
            // The uid is recorded before hiding so the recovery branch knows this view was hidden
            // on purpose.
            boundPending.add(uid);
            tv2.setVisibility(View.GONE);
            StringBuilder builder = new StringBuilder("onRemoteVideoStateChanged: uid=");
            TextBuildUtils.appendIntPair(uid, reason,
                    ", reason=",
                    ", hide video view at container=",
                    builder
            );
            PLog.logInfo(TAG, builder.append(obj).append(", show pending placeholder").toString());
        } else {
            // Recovery happens only for uids hidden by the branch above. remove also clears the
            // mark, so a repeated start event for the same uid does nothing.
            if (!boundPending.remove(uid)) return;
            Iterator iterator = container.entrySet().iterator();
            do {
                if (!iterator.hasNext()) {
                    tv = null;
                    break;
                }
                tv = iterator.next();
            } while (((Number) ((Map.Entry) tv).getValue()).intValue() != uid);
            Map.Entry tv1 = (Map.Entry) tv;
            Object obj;
            if (tv1 != null) {
                obj = tv1.getKey();
            } else {
                obj = null;
            }
            // If the uid has lost its container in the meantime, it is already out of boundUids
            // and the method returns silently.
            if (obj == null) return;
            ViewGroup container1 = this.ui.getLayoutByIndex(((Integer) obj).intValue());
            Object view;
            if (container1 != null) {
                view = container1.getChildAt(0);
            } else {
                view = null;
            }
            TextureView tv2;
            if (view instanceof TextureView) {
                tv2 = (TextureView) view;
            } else {
                tv2 = null;
            }
            // If the view is gone, the uid is bound from scratch. Otherwise the existing view is
            // reused: it is unmuted and given a fresh canvas on the room's connection. Each engine
            // call is skipped when manager.rtcEngine is null.
            if (tv2 == null) {
                this.ui.bindRemoteVideo(uid, ((Integer) obj).intValue());
            } else {
                tv2.setVisibility(View.VISIBLE);
                RtcEngineManager manager = RtcEngineManager.getInstance();
                if (manager.rtcEngine != null) {
                    manager.rtcEngine.muteRemoteVideoStream(uid, false);
                }
                RtcEngineManager manager2 = RtcEngineManager.getInstance();
                VideoCanvas canvas = new VideoCanvas(tv2, 1, uid);
                RtcConnection rtcConnection = (RtcConnection) ui.channelConnection.getValue();
                if (manager2.rtcEngine != null) {
                    manager2.rtcEngine.setupRemoteVideoEx(canvas, rtcConnection);
                }
            }
            PLog.logInfo(TAG, MessageFormatUtil.buildIntsWithStrings(uid, state,
                    "onRemoteVideoStateChanged: uid=", ", state=",
                    ", recover video at container=").append(obj).toString());
        }
    }

}
