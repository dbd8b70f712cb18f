/*
 * Routes callbacks from seven listener interfaces to static handlers in voice-room classes,
 * choosing the handler by the index fixed at construction. Each switch falls to its default for
 * any index it does not list. An index meant for one interface therefore still reaches that
 * interface's default handler if a different interface's method is called. The final index is the
 * only state.
 */
package unnamed;

import com.R;
import com.garteria.ToastToolKit;
import com.qiniu.android.storage.UpProgressHandler;
import com.mirezo.action.ActionFilter;
import com.mirezo.action.ApiResult;

import cybemex.project.MainApplication;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.event.SocketEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.activity.VoiceRoomActivity;
import cybemex.project.voice.activity.PickerObserver;
import cybemex.project.voice.activity.VoiceRoomBlackListActivity;
import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew;
import cybemex.project.voice.activity.VoiceRoomMicPermissionActivity;
import cybemex.project.voice.activity.VoiceSlideActivity;
import cybemex.project.voice.component.VoiceMainViewNew2;
import cybemex.project.voice.data.RoomCardBean;
import cybemex.project.voice.data.RoomWelcomeBean;
import cybemex.project.voice.dialog.VoiceDeedDialog;
import cybemex.project.voice.dialog.VoiceQuitDialog;
import cybemex.project.voice.dialog.VoiceSureDialog;
import cybemex.project.voice.dialog.VoiceWhisperModeSelectDialog;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager;
import cybemex.project.voice.utils.PositionHelper;

/**
 * One instance, together with its index, can be registered wherever any of these seven listener
 * types is expected.
 */
public final class CallbackDispatcher3 implements SocketCallBack, VoiceSureDialog.OnSureListener,
      MainApplication.OnAppStatusListener, ActionFilter, UpProgressHandler, VoiceQuitDialog.OnQuitLiveClickedListener,
      ApiResult {
   // Selects the target each callback is forwarded to.
   public final int index;

   public CallbackDispatcher3(int index) {
      this.index = index;
   }

   @Override
   public void onAppBackground() {
      // Index 13 goes to VoiceRoomActivity; every other index, including ones meant for other
      // callbacks, goes to VoiceSlideActivity.
      switch(this.index) {
      case 13:
         VoiceRoomActivity.handleAppStatusChanged();
         break;
      default:
         VoiceSlideActivity.handleAppStatusChanged();
      }

   }

   @Override
   public void onCallBack(int code, String message) {
      // Indices 6 to 12 and 19 pass only the message to ToastToolKit.showSafe and drop the code,
      // while 4, 17, 18 and 22 forward both. Any other index, such as 0, falls to the whisper-mode
      // handler.
      switch(this.index) {
      case 4:
         VoiceDeedDialog.toastDeedMessage(code, message);
         break;
      case 6:
         ToastToolKit.showSafe(message);
         break;
      case 7:
         ToastToolKit.showSafe(message);
         break;
      case 8:
         ToastToolKit.showSafe(message);
         break;
      case 9:
         ToastToolKit.showSafe(message);
         break;
      case 10:
         ToastToolKit.showSafe(message);
         break;
      case 11:
         ToastToolKit.showSafe(message);
         break;
      case 12:
         ToastToolKit.showSafe(message);
         break;
      case 17:
         VoiceRoomBlackListActivity.onBlackListCallback(code, message);
         break;
      case 18:
         VoiceRoomBlackListActivityNew.onBlackListCallback(code, message);
         break;
      case 19:
         ToastToolKit.showSafe(message);
         break;
      case 22:
         VoiceRoomMicPermissionActivity.onMicPermissionCallback(code, message);
         break;
      default:
         VoiceWhisperModeSelectDialog.onWhisperModeCallback(code, message);
      }

   }

   @Override
   public boolean accept(Object event) {
      // The event is cast without a check. Index 20 expects a SocketConnectStateEvent, while 14,
      // 21 and the default expect a ReConnectedFailedEvent, so an event of another type throws
      // ClassCastException. The handler's boolean is returned unchanged.
      switch(this.index) {
      case 14:
         return VoiceRoomActivity.filterReconnectFailed((SocketEvent.ReConnectedFailedEvent)event);
      case 20:
         return VoiceRoomGameSocketManager.isAudioConnectState((SocketEvent.SocketConnectStateEvent)event);
      case 21:
         return VoiceRoomGameSocketManager.isAudioReconnectFailed((SocketEvent.ReConnectedFailedEvent)event);
      default:
         return VoiceSlideActivity.filterReconnectFailed((SocketEvent.ReConnectedFailedEvent)event);
      }
   }

   @Override
   public void onResult(Exception e, Object result) {
      // Index 27 casts result to RoomCardBean and any other index casts it to RoomWelcomeBean; a
      // null result passes either cast, and the exception is handed over second.
      switch(this.index) {
      case 27:
         VoiceTopicManager.onRoomCardResult((RoomCardBean)result, e);
         break;
      default:
         VoiceTopicManager.onRoomWelcomeResult((RoomWelcomeBean)result, e);
      }

   }

   @Override
   public void onQuitLiveClicked() {
      // Runs the same handler for every index.
      VoiceSlideActivity.handleQuitLiveClicked();
   }

   @Override
   public void onSure() {
      // Index 5 is the voice room's clear-message confirm, and the default branch does the same
      // inline: only the master sends the drop message to "all"; everyone else gets a toast.
      switch(this.index) {
      case 5:
         VoiceMainViewNew2.sendDropMsgIfMaster();
         break;
      default:
         if (PositionHelper.isMaster()) {
            RoomSocketEngineHelper.sendDropMsg("all");
         } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_whisper_mode_not_master));
         }
      }

   }

   @Override
   public void progress(String key, double percent) {
      // Every upload progress report, with its key and percent, goes to PickerObserver whatever
      // the index.
      PickerObserver.ignoreUploadProgress(key, percent);
   }
}
