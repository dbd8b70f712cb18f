package unnamed;

import com.android.firefox.dialog.FireFoxUserDialog;

import cybemex.project.fmroom.dialog.FMBottomSettingDialog;

import android.content.Context;
import android.os.Bundle;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.stream.ByteBufferListInputStream;
import java.io.IOException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.xml.sax.SAXException;

/**
 * Parts of CallbackRouter moved aside, with their interfaces cut from the class header:
 * ListenerSet.Event (invoke), Bundleable.Creator (fromBundle), Continuation (then(Task)),
 * ThenCallback (then(Object)) and LibraryVersionComponent.VersionExtractor (extract). Nothing in the
 * program hands a CallbackRouter to ExoPlayer, Firebase or AndroidAsync for these; its modes go to
 * socket sends, upload progress, API results, view types, the gift-list type provider and the
 * enter-effect stream opener. The parts read shrunk library internals that the served libraries
 * keep private under other names (Player.Listener.N, DefaultTrackSelector.SelectionOverride d/e/f,
 * Assertions.a, ExoPlaybackException.a, FcmBroadcastProcessor.c, ByteBufferListInputStream.a,
 * FirebaseCommonRegistrar.c).
 */
final class CallbackRouterAside {
	private int mode;

	private CallbackRouterAside() {
	}

	@Override
	public final void invoke(Object object) {
		((Player.Listener) object).N();
	}

	@Override
	public final Bundleable fromBundle(Bundle bundle) {
		// Mode 0 rebuilds a track selection override; every other mode reads the bundle as a
		// playback exception.
		switch (this.mode) {
			case 0:
				{
					// -1 is the default for a missing key, so an absent index fails the assertion
					// below instead of producing an override with a bad index.
					int i2 = bundle.getInt(DefaultTrackSelector.SelectionOverride.d, -1);
					int[] intArray = bundle.getIntArray(DefaultTrackSelector.SelectionOverride.e);
					int i3 = bundle.getInt(DefaultTrackSelector.SelectionOverride.f, -1);
					Assertions.a(i2 >= 0 && i3 >= 0);
					// Throws NullPointerException when the int array key is absent, before
					// anything is constructed.
					intArray.getClass();
					return new DefaultTrackSelector.SelectionOverride(i2, i3, intArray);
				}
			default:
				return ExoPlaybackException.a(bundle);
		}
	}

	@Override
	public final Object then(Task task) {
		return FcmBroadcastProcessor.c(task);
	}

	@Override
	public final Object then(Object result) throws IOException, ParserConfigurationException, SAXException {
		ByteBufferList bb = (ByteBufferList) result;
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Keep the parser from resolving external entities.
		try {
			// If the first call throws, the second is never tried and parsing continues with the
			// factory's remaining defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ignored) {
			// Not every platform parser supports these features.
		}
		DocumentBuilder db = factory.newDocumentBuilder();
		ByteBufferListInputStream bbis = new ByteBufferListInputStream();
		bbis.a = bb;

		// Parse or read failures propagate as SAXException or IOException; nothing is caught here.
		return db.parse(bbis);
	}

	@Override
	public final String extract(Object context) {
		return FirebaseCommonRegistrar.c((Context) context);
	}

    // Case 15 of CallbackRouter, moved aside: no caller constructs this kind (callers build 0, 3, 7,
    // 13, 14, 18, 20, 21, 22, 25, 26, 27), and it calls members that exist nowhere in that form
    // (showToast).
    void run1() {
        switch (this.mode) {
			case 15:
				FMBottomSettingDialog.showToast(code, message);
				return;
        }
    }

    // The default case of CallbackRouter.onCallBack, moved aside: every kind that is handed out as a
    // SocketCallBack (13, 14, 18, 20, 26, 27) has its own case and the fragment constructor (mode 8)
    // is called by nothing, and it calls FireFoxUserDialog.showToast statically, which exists only as
    // an instance method.
    void run2() {
        switch (this.mode) {
			default:
				FireFoxUserDialog.showToast(code, message);
				return;
        }
    }
}
