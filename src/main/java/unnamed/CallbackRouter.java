/*
 * Gathers many unrelated callback interfaces into one class, and an integer mode fixed at
 * construction picks what the mode-dependent callbacks do. Only onCallBack and progress read the
 * mode. apply, open, onItemViewType, onResult, onSuccess and release act the same for every
 * instance. No state is shared between calls beyond the final mode, so an instance can serve
 * several callbacks in any order.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.android.firefox.adapter.FireFoxChatMsgAdapter;
import com.android.firefox.dialog.FireFoxUserDialog;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.chad.library.adapter4.BaseMultiItemAdapter;
import com.google.android.exoplayer2.Bundleable;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.DefaultAnalyticsCollector;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Function;
import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.google.firebase.platforminfo.LibraryVersionComponent;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.future.ThenCallback;
import com.koushikdutta.async.stream.ByteBufferListInputStream;
import com.cybemex.family.FamilyBackgroundActivity;
import com.cybemex.family.event.FamilyEvent;
import com.qiniu.android.storage.UpProgressHandler;
import com.mirezo.action.ApiResult;
import com.mirezo.action.TravelCollection;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.engine.event.GMECallback;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.exhibition.GiftListPresentationState;
import cybemex.project.common.model.action.ServerActionRoomChat;
import cybemex.project.emoji.EntertainmentEmojiFragment;
import cybemex.project.fmroom.dialog.FMBlackDialog;
import cybemex.project.fmroom.dialog.FMDeedDialog;
import cybemex.project.fmroom.gme.FMRoomGmeSDKManager;
import cybemex.project.voice.popwindow.EmotionPopWindow;

import org.xml.sax.SAXException;

public final class CallbackRouter implements DrmSessionManager.DrmSessionReference,
		UpProgressHandler, SocketCallBack, EffectsManager.EffectFrameStreamOpener, TravelCollection,
		GiftListPresentationState.TypeProvider, Function, GMECallback, ApiResult,
		BaseMultiItemAdapter.OnItemViewTypeListener {
	/**
	 * Selects the branch in onCallBack and progress. Being final, it gives each instance one
	 * behaviour for its whole lifetime.
	 */
	public final int mode;

	public CallbackRouter(int i) {
		this.mode = i;
	}

	@Override
	public final Object apply(Object obj) {
		// The argument must be a Clock or the cast throws ClassCastException, and every call
		// builds a new collector.
		return new DefaultAnalyticsCollector((Clock) obj);
	}

	@Override
	public final void onCallBack(int code, String message) {
		// Modes 18, 20, 26 and 27 show only the message text and drop the code. Unlisted modes,
		// such as the 8 of the unused fragment constructor, do nothing here (their toast stands in
		// CallbackRouterAside).
		switch (this.mode) {
			// Modes 4 to 6 forward both code and message to EmotionPopWindow, with one handler per
			// click kind.
			case 4:
				EmotionPopWindow.handleNoopUsedClick(code, message);
				return;
			case 5:
				EmotionPopWindow.handleNoopGroupClick(code, message);
				return;
			case 6:
				EmotionPopWindow.handleNoopItemClick(code, message);
				return;
			// Modes 13 and 14 pass the result to FMBlackDialog's kick-out and blacklist toast
			// helpers.
			case 13:
				FMBlackDialog.toastKickOutMessage(code, message);
				return;
			case 14:
				FMBlackDialog.toastBlackMessage(code, message);
				return;
			// Modes 16 and 17 split a deed purchase into a failure handler and a success handler,
			// and both receive the same code and message.
			case 16:
				FMDeedDialog.onBuyDeedFailure(code, message);
				return;
			case 17:
				FMDeedDialog.onBuyDeedSuccess(code, message);
				return;
			case 18:
				ToastToolKit.showNow(message);
				return;
			case 20:
				ToastToolKit.showSafe(message);
				return;
			case 26:
				ToastToolKit.showSafe(message);
				return;
			case 27:
				ToastToolKit.showSafe(message);
				return;
		}
	}

	@Override
	public final InputStream open(String name) {
		// Every mode behaves the same here: the named effect stream comes straight from
		// EffectsManager.
		return EffectsManager.GetEnterEffectInputStream(name);
	}

	@Override
	public final void progress(String key, double percent) {
		// Only the log tag varies by mode. For example, mode 22 with key "a" and percent 0.5 logs
		// "key--a--percent--0.5" under ImagePicker, and any mode other than 3 or 22 uses the
		// FamilySettingActivity tag.
		switch (this.mode) {
			case 3:
				PLog.i("EditPhotosActivity", "key--" + key + "--percent--" + percent);
				return;
			case 22:
				PLog.i("ImagePicker", "key--" + key + "--percent--" + percent);
				return;
			default:
				PLog.i("FamilySettingActivity", "key--" + key + "--percent--" + percent);
				return;
		}
	}

	@Override
	public final void release() {
	}

	@Override
	public final int onItemViewType(int position, List list) {
		// The list must hold ServerActionRoomChat items and position must be in range, otherwise
		// the cast or get throws. The view type is whatever the item reports.
		return ((ServerActionRoomChat) list.get(position)).getItemType();
	}

	@Override
	public final void onResult(Exception e, Object s) {
		String str = (String) s;
		// A null exception counts as success and posts a FamilyBackgroundEvent through RxToolKit;
		// otherwise the exception's message is toasted.
		if (e == null) {
			RxToolKit.post(new FamilyEvent.FamilyBackgroundEvent());
		} else {
			ToastToolKit.showSafe(e.getMessage());
		}
	}

	@Override
	public final void onSuccess() {
		// Every mode runs the same stop-music routine from FMRoomGmeSDKManager.
		FMRoomGmeSDKManager.runEmptyStopMusic();
	}

	/**
	 * The fragment argument only selects this constructor. It is not stored, and the mode is fixed
	 * at 8.
	 */
	public CallbackRouter(EntertainmentEmojiFragment entertainmentEmojiFragment) {
		this.mode = 8;
	}
}
