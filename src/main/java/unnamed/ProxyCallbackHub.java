/*
 * Implements several single-method callback interfaces in one class, and uses its mode where a
 * method has to choose. fromBundle rebuilds a ColorInfo in mode 0 and a Cue otherwise.
 * invoke(Object) casts its argument to AnalyticsListener and calls getClass on it in every mode.
 * onItemViewType reads item types from a MultiItemEntity list, progress logs upload progress,
 * onCallBack shows a toast, and processRegistrar returns a registrar's components. Several
 * constructors take event arguments but store only a mode, and some of them fix that mode.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;

import com.garteria.CrashBreadcrumb;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.koushikdutta.async.future.TypeConverter;
import com.qiniu.android.storage.UpProgressHandler;

import java.util.List;

import cybemex.liteVideo.comments.CommentDialogMutiAdapter;
import cybemex.project.common.base.MultiItemEntity;
import cybemex.project.common.engine.task.SocketCallBack;

public final class ProxyCallbackHub implements Bundleable.Creator, BaseMultiItemAdapter.OnItemViewTypeListener, ComponentRegistrarProcessor, UpProgressHandler, SocketCallBack, ListenerSet.Event, ListenerSet.IterationFinishedEvent {
    /**
     * mode is the only state, and it is final, so each instance keeps one behaviour for its
     * lifetime.
     */
    public final int mode;

    public ProxyCallbackHub(int n) {
        this.mode = n;
    }


    @Override
    public void invoke(Object object) {
        // Every case, including default, does the same work: the cast throws ClassCastException
        // for a non-AnalyticsListener, and getClass throws NullPointerException for null.
        int n = this.mode;
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
        switch (n) {
            default: {
                analyticsListener.getClass();
                return;
            }
            case 25: {
                analyticsListener.getClass();
                return;
            }
            case 24: {
                analyticsListener.getClass();
                return;
            }
            case 23: {
                analyticsListener.getClass();
                return;
            }
            case 22: {
                analyticsListener.getClass();
                return;
            }
            case 21: {
                analyticsListener.getClass();
                return;
            }
            case 19: {
                analyticsListener.getClass();
                return;
            }
            case 18: {
                analyticsListener.getClass();
                return;
            }
            case 17: {
                analyticsListener.getClass();
                return;
            }
            case 16: {
                analyticsListener.getClass();
                return;
            }
            case 15: {
                analyticsListener.getClass();
                return;
            }
            case 14: {
                analyticsListener.getClass();
                return;
            }
            case 13: {
                analyticsListener.getClass();
                return;
            }
            case 12: {
                analyticsListener.getClass();
                return;
            }
            case 11: {
                analyticsListener.getClass();
                return;
            }
            // Java matches case labels by value regardless of their order. Mode 10 falls out of
            // the switch to the line below, and an unlisted mode such as 20 takes the default
            // branch.
            case 10: 
        }
        analyticsListener.getClass();
    }

    @Override
    public void invoke(Object object, FlagSet flagSet) {
        // The cast throws ClassCastException when the object is not an AnalyticsListener.
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
    }

    @Override
    public void onCallBack(int n, String message) {
        // Every code n leads to the same toast of the message.
        ToastToolKit.showSafe(message);
    }

    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // The served player keeps the bundle keys and builder fields private; each type's public
        // CREATOR rebuilds it the same way.
        switch (this.mode) {
            // Only mode 0 reaches ColorInfo. Every other mode, including the modes 12, 14 and 16
            // fixed by the constructors below, returns a Cue.
            default:
                return Cue.CREATOR.fromBundle(bundle);
            case 0:
                return ColorInfo.CREATOR.fromBundle(bundle);
        }
    }

    @Override
    public int onItemViewType(int position, List data) {
        // Positions outside [0, size) return item type 1 instead of throwing. For example,
        // position 5 in a three-item list gives 1. Items in range must be MultiItemEntity, or the
        // cast throws.
        if (position >= 0 && position < data.size()) {
            return ((MultiItemEntity)data.get(position)).getItemType();
        }
        return 1;
    }

    @Override
    public void progress(String string, double d2) {
        // Example: key "a.jpg" with percent 0.5 logs "key--a.jpg--percent--0.5" under the tag
        // "ImagePicker".
        PLog.logInfo("ImagePicker", "key--" + string + "--percent--" + d2);
    }

    /**
     * The mode is always 14, whatever values are passed.
     */
    public ProxyCallbackHub(int n, long l, AnalyticsListener.EventTime eventTime) {
        this.mode = 14;
    }

    /**
     * This constructor keeps the caller's n as the mode.
     */
    public ProxyCallbackHub(AnalyticsListener.EventTime eventTime, int n) {
        this.mode = n;
    }

    /**
     * The mode is always 12 for this signature.
     */
    public ProxyCallbackHub(AnalyticsListener.EventTime eventTime, long l) {
        this.mode = 12;
    }

    public ProxyCallbackHub(AnalyticsListener.EventTime eventTime, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int n) {
        this.mode = n;
    }

    public ProxyCallbackHub(AnalyticsListener.EventTime eventTime, Object object, int n) {
        this.mode = n;
    }

    /**
     * The mode is always 16; bl and n do not affect it.
     */
    public ProxyCallbackHub(AnalyticsListener.EventTime eventTime, boolean bl, int n) {
        this.mode = 16;
    }

    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        // Hands the registrar's component list straight back, with nothing done in between.
        return componentRegistrar.getComponents();
    }
}
