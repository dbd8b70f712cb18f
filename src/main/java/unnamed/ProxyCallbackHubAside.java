package unnamed;

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;
import com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import cybemex.project.chat.view.ConversationViewManager;
import com.google.android.datatransport.Transformer;
import com.qiniu.android.storage.UpCancellationSignal;

/**
 * Members of ProxyCallbackHub moved aside, with the supertypes that only they serve: callers
 * construct modes 1 (an item-view-type listener) and 9 (a socket callback) only, and no caller hands
 * one to ExoPlayer's extractor factory, Firebase's transport as a Transformer, or an upload as its
 * cancellation signal. They read members that exist nowhere or are closed to the app
 * (DefaultExtractorsFactory.b, DataTransportCrashlyticsReportSender.a,
 * ConversationViewManager.isUploadCancelled).
 */
final class ProxyCallbackHubAside implements UpCancellationSignal, Transformer {
    public int mode;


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
     * Cancellation state comes from ConversationViewManager, so every upload using this signal
     * shares it.
     */
    @Override
    public boolean isCancelled() {
        return ConversationViewManager.isUploadCancelled();
    }
}
