package unnamed;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Layout;

import com.garteria.CrashBreadcrumb;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.google.android.datatransport.Transformer;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistTracker;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.util.FlagSet;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.exoplayer2.video.ColorInfo;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.ComponentRegistrarProcessor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import com.koushikdutta.async.future.TypeConverter;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import cybemex.liteVideo.comments.CommentDialogMutiAdapter;
import cybemex.project.chat.view.ConversationViewManager;
import cybemex.project.common.base.MultiItemEntity;
import cybemex.project.common.engine.task.SocketCallBack;

/**
 * One immutable mode selects the behaviour of the methods that switch on it. Methods without a
 * switch ignore the mode, so one instance can serve any of the implemented interfaces.
 */
public final class ProxyCallbackHub implements Bundleable.Creator, BaseMultiItemAdapter.OnItemViewTypeListener, ComponentRegistrarProcessor, UpProgressHandler, UpCancellationSignal, Transformer, SocketCallBack, ListenerSet.Event, ListenerSet.IterationFinishedEvent {
    public final int mode;

    public ProxyCallbackHub(int n) {
        this.mode = n;
    }

    /**
     * Mode 27 returns the FLAC extractor's single-int constructor, or null when the FLAC library
     * reports itself unavailable. Every other mode returns MidiExtractor's no-arg constructor. A
     * missing class surfaces as ClassNotFoundException to the caller.
     */
    // DefaultExtractorsFactory.ExtensionLoader, whose ConstructorSupplier this serves, is
    // package-private in the served player, so the interface can't be named here.
    public Constructor getConstructor() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        int n = this.mode;
        Constructor constructor = null;
        switch (n) {
            default: {
                int[] flags = DefaultExtractorsFactory.b;
                return Class.forName("com.google.android.exoplayer2.decoder.midi.MidiExtractor").asSubclass(Extractor.class).getConstructor(new Class[0]);
            }
            case 27: 
        }
        int[] flags2 = DefaultExtractorsFactory.b;
        // Boolean.TRUE.equals treats a null or non-Boolean result from isAvailable as "not
        // available", leaving the constructor null.
        if (Boolean.TRUE.equals(Class.forName("com.google.android.exoplayer2.ext.flac.FlacLibrary").getMethod("isAvailable", new Class[0]).invoke(null, new Object[0]))) {
            constructor = Class.forName("com.google.android.exoplayer2.ext.flac.FlacExtractor").asSubclass(Extractor.class).getConstructor(new Class[]{Integer.TYPE});
        }
        return constructor;
    }

    /**
     * Ignores the mode. The argument must be a CrashlyticsReport or the cast throws
     * ClassCastException.
     */
    @Override
    public Object apply(Object object) {
        return DataTransportCrashlyticsReportSender.a((CrashlyticsReport)object);
    }

    /**
     * In every mode the listener is only dereferenced. A null listener throws
     * NullPointerException, and a non-AnalyticsListener throws ClassCastException.
     */
    @Override
    public void invoke(Object object) {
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
            case 10: 
        }
        analyticsListener.getClass();
    }

    /**
     * Only casts the listener. The flag set is not read, and nothing else happens.
     */
    @Override
    public void invoke(Object object, FlagSet flagSet) {
        AnalyticsListener analyticsListener = (AnalyticsListener)object;
    }

    /**
     * The int argument is ignored; only the message is shown.
     */
    @Override
    public void onCallBack(int n, String message) {
        ToastToolKit.showSafe(message);
    }

    /**
     * Mode 0 rebuilds a ColorInfo; any other mode rebuilds a Cue. Keys absent from the bundle
     * leave the builder's defaults in place.
     */
    @Override
    public Bundleable fromBundle(Bundle bundle) {
        // The served player keeps the bundle keys and builder fields private; each type's public
        // CREATOR rebuilds it the same way.
        switch (this.mode) {
            default:
                return Cue.CREATOR.fromBundle(bundle);
            case 0:
                return ColorInfo.CREATOR.fromBundle(bundle);
        }
    }

    /**
     * Any position outside 0..size-1, including negatives, yields type 1 instead of throwing.
     * In-range elements must be MultiItemEntity.
     */
    @Override
    public int onItemViewType(int position, List data) {
        int index = CommentDialogMutiAdapter.DEFAULT_INDEX;
        if (position >= 0 && position < data.size()) {
            return ((MultiItemEntity)data.get(position)).getItemType();
        }
        return 1;
    }

    /**
     * The double is logged as a percent under the "ImagePicker" tag.
     */
    @Override
    public void progress(String string, double d2) {
        PLog.logInfo("ImagePicker", "key--" + string + "--percent--" + d2);
    }

    /**
     * Cancellation state comes from ConversationViewManager, so every upload using this signal
     * shares it.
     */
    @Override
    public boolean isCancelled() {
        return ConversationViewManager.isUploadCancelled();
    }

    /**
     * This constructor ignores its arguments and always uses mode 14. The other constructors
     * likewise store none of their event data.
     */
    public ProxyCallbackHub(int n, long l, AnalyticsListener.EventTime eventTime) {
        this.mode = 14;
    }

    /**
     * Mode comes from the trailing int; the event time is not kept.
     */
    public ProxyCallbackHub(AnalyticsListener.EventTime eventTime, int n) {
        this.mode = n;
    }

    /**
     * Always mode 12, whatever the arguments.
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
     * Always mode 16; the int argument is ignored rather than used as the mode.
     */
    public ProxyCallbackHub(AnalyticsListener.EventTime eventTime, boolean bl, int n) {
        this.mode = 16;
    }

    /**
     * Returns the registrar's components unchanged.
     */
    @Override
    public List processRegistrar(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }
}
