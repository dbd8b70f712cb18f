/*
 * Packs many deferred tasks into one Runnable. run casts the stored target to the type its index
 * expects, then calls a static handler on it, dismisses it, or runs inline teardown. The creator
 * must pair each index with a target of the matching type, or run throws ClassCastException.
 * Several inline branches check a flag or nullable field before acting, so a repeat run after
 * teardown does nothing further. Indices 2, 5 and 10 have no case and fall to the default, which
 * expects a WereWolfTopFolderPopWindow.
 */
package unnamed;

import android.os.CountDownTimer;
import cybemex.project.common.utils.CountDownView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.impl.VoiceRoomContextImpl;
import cybemex.project.common.exhibition.gift.giftboard.GiftBoardEvent;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.view.WealthDecorView;
import cybemex.project.common.web.WebDecorGpuSender;
import cybemex.project.common.web.model.JsCommendAvatar;
import cybemex.project.dialog.WereWolfGameSpeakPopWindow;
import cybemex.project.voice.activity.VoiceRoomBlackListActivity;
import cybemex.project.voice.activity.VoiceRoomBlackListActivityNew;
import cybemex.project.voice.component.VoiceMainViewUIAddChair;
import cybemex.project.voice.component.VoiceRoomController;
import cybemex.project.voice.component.VoiceTitleViewNew;
import cybemex.project.voice.data.RoomCardBean;
import cybemex.project.voice.data.RoomWelcomeBean;
import cybemex.project.voice.dialog.VoiceSeatDialog;
import cybemex.project.voice.fragment.VoiceOnlineUsersFragment;
import cybemex.project.voice.fragment.VoiceYTBOnlineUsersFragment;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.pk.roompk.bean.PKRoomApplyResult;
import cybemex.project.voice.pk.roompk.event.PKRoomEvent;
import cybemex.project.voice.wedding.dialog.WeddingBlessingPageFragmentDialog;
import cybemex.werewolf.WereWolfGameUIController;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WereWolfTopFolderPopWindow;
import cybemex.werewolf.dialog.WereWolfDialogViewPickRoleCard;
import cybemex.werewolf.dialog.WereWolfHintDialog;
import cybemex.werewolf.dialog.view.WereWolfDialogViewBase;
import cybemex.werewolf.dialog.view.WereWolfDialogViewBlackMarket;
import cybemex.werewolf.dialog.view.WereWolfDialogViewCheckResult;
import cybemex.werewolf.dialog.view.WereWolfDialogViewDismissObserver;
import cybemex.werewolf.dialog.view.WereWolfDialogViewVoteResultRecord;
import cybemex.werewolf.model.ClientActionDialogViewBaseDismiss;
import cybemex.werewolf.popwindow.WereWolfSpeechSkipPopWindow;
import cybemex.werewolf.utils.WereWolfSpeechDetector;
import cybemex.werewolf.view.WereWolfFriendRequestView;
import cybemex.werewolf.view.WereWolfMatchMemberView;

import org.greenrobot.eventbus.EventBus;

public final class IndexedTaskRunnable implements Runnable {
   // Selects which task runs on the target.
   public final int index;
   /**
    * Typed as Object so one class can carry any task's target; run takes its real type from index.
    */
   public final Object target;

   public IndexedTaskRunnable(Object target, int index) {
      this.index = index;
      this.target = target;
   }

   @Override
   public final void run() {
      switch(this.index) {
      case 0:
         VoiceMainViewUIAddChair.onDelayedRun((VoiceMainViewUIAddChair)this.target);
         break;
      case 1:
         ((VoiceOnlineUsersFragment)this.target).dismiss();
         break;
      case 3:
         VoiceRoomBlackListActivity.onDelayedRun((VoiceRoomBlackListActivity)this.target);
         break;
      case 4:
         VoiceRoomBlackListActivityNew.onDelayedRun((VoiceRoomBlackListActivityNew)this.target);
         break;
      case 6: {
         VoiceRoomContextImpl context = (VoiceRoomContextImpl)this.target;
         // The expiry toast is shown whether or not an application is still pending.
         ToastToolKit.showToastRes(R.string.apply_already_expired);
         PKRoomApplyResult result = context.pkRoomApplyResult;
         // With no pending PK application nothing is cancelled or posted, so a run after the reset
         // only shows the toast.
         if (result != null) {
            RoomSocketEngineHelper.cancelRoomPKInvite(result.room_id, null, null);
            EventBus.getDefault().post(new PKRoomEvent.PKRoomApplyCountDownEndEvent());
            // Clearing the result after the cancel and the event keeps a repeat run from
            // cancelling the same room again.
            context.pkRoomApplyResult = null;
         }
         break;
      }
      case 7:
         VoiceRoomController.dispatchShowDisconnectCover((VoiceRoomController)this.target);
         break;
      case 8:
         VoiceSeatDialog.onDelayedRun((VoiceSeatDialog)this.target);
         break;
      case 9:
         VoiceTitleViewNew.onDelayedRun((VoiceTitleViewNew)this.target);
         break;
      case 11:
         VoiceTopicManager.showRoomCard((RoomCardBean)this.target);
         break;
      case 12:
         VoiceTopicManager.showRoomWelcome((RoomWelcomeBean)this.target);
         break;
      case 13:
         ((VoiceYTBOnlineUsersFragment)this.target).dismiss();
         break;
      case 14:
         WealthDecorView.onDelayedRun((WealthDecorView)this.target);
         break;
      case 15: {
         WebDecorGpuSender sender = (WebDecorGpuSender)this.target;
         JsCommendAvatar.Param param = sender.pendingParam;
         // Nothing is sent when no param is waiting; otherwise the send is handed to
         // ThreadToolKit.runOnUi as a DecorDispatchTask with index 11 and flag false.
         if (param != null) {
            sender.pendingParam = param;
            ThreadToolKit.runOnUi(new DecorDispatchTask(sender, param, false, 11));
         }
         break;
      }
      case 16: {
         WeddingBlessingPageFragmentDialog dialog = (WeddingBlessingPageFragmentDialog)this.target;
         // initData runs first, and the recycler is wired only when that leaves a non-null
         // taskList.
         dialog.initData();
         if (dialog.taskList != null) {
            RecyclerView view = dialog.rewardRecycler;
            if (view != null) {
               view.setAdapter(dialog.rewardsAdapter);
            }
            // rewardRecycler is read again for the layout manager; each step is skipped on its own
            // when the recycler is null.
            RecyclerView view1 = dialog.rewardRecycler;
            if (view1 != null) {
               view1.setLayoutManager(new WrapContentLinearLayoutManager(dialog.getContext()));
            }
         }
         break;
      }
      case 17: {
         WereWolfDialogViewBase dialogView = (WereWolfDialogViewBase)this.target;
         // The room context is read before the showing check and may be null; in that case only
         // the three context calls below are skipped.
         WereWolfRoomContext roomContext = dialogView.roomContext;
         // The view keeps its countdown in countDownView, its content in midController and its
         // dismiss observer in uiController.
         // isShowing is cleared first, so a repeat run after dismissal does nothing.
         if (dialogView.showing) {
            dialogView.showing = false;
            // Content leaves the container and the countdown is cancelled before midController is
            // finished.
            dialogView.container.removeView(dialogView.contentView);
            CountDownView timer = dialogView.countDownView;
            if (timer != null) {
               timer.cancel();
            }
            // A pending selection is ended before destroy, so endSelect is not called on an
            // already destroyed controller.
            if (dialogView.midController.needSelect()) {
               dialogView.midController.endSelect();
            }
            dialogView.midController.destroy();
            if (roomContext != null) {
               roomContext.handleClientActionAbleTop();
               roomContext.handleClientActionAbleBottom();
               // needSelect is asked again after endSelect and destroy, and that later answer is
               // what the dismiss action carries.
               roomContext.handleClientActionDialogViewBaseDismiss(new ClientActionDialogViewBaseDismiss(dialogView.midController.needSelect()));
            }
            WereWolfDialogViewDismissObserver observer = dialogView.uiController;
            if (observer != null) {
               observer.onDismiss(dialogView);
               // Clearing the observer after notifying it means this branch calls onDismiss at
               // most once per observer.
               dialogView.uiController = null;
            }
         }
         break;
      }
      case 18:
         ((WereWolfDialogViewBlackMarket)this.target).dismiss();
         break;
      case 19: {
         WereWolfDialogViewCheckResult checkResult = (WereWolfDialogViewCheckResult)this.target;
         // The view is released before it leaves the container. The dismiss action always reports
         // false for needing a selection.
         // The view's content sits in its layout; onBeforeRemove is its release step.
         if (checkResult.showing) {
            checkResult.showing = false;
            checkResult.onBeforeRemove(checkResult.layout);
            checkResult.container.removeView(checkResult.layout);
            // Unlike the index 17 branch, roomContext is used here without a null check, so it
            // must be set whenever the view is showing.
            checkResult.roomContext.handleClientActionDialogViewBaseDismiss(new ClientActionDialogViewBaseDismiss(false));
         }
         break;
      }
      case 20:
         ((WereWolfDialogViewPickRoleCard)this.target).dismiss();
         break;
      case 21:
         ((WereWolfDialogViewVoteResultRecord)this.target).dismiss();
         break;
      case 22:
         WereWolfFriendRequestView.onDelayedRun((WereWolfFriendRequestView)this.target);
         break;
      case 23:
         WereWolfGameSpeakPopWindow.onDelayedRun((WereWolfGameSpeakPopWindow)this.target);
         break;
      case 24:
         // Here the target is the gift-board event itself rather than a view, handed to a static
         // handler.
         WereWolfGameUIController.onGiftBoardEvent((GiftBoardEvent)this.target);
         break;
      case 25:
         WereWolfHintDialog.onDelayedRun((WereWolfHintDialog)this.target);
         break;
      case 26:
         ((WereWolfMatchMemberView)this.target).registerAsProcessListener();
         break;
      case 27:
         WereWolfSpeechDetector.onDelayedRun((WereWolfSpeechDetector)this.target);
         break;
      case 28:
         // The countdown's finish step, as the pop window posts it.
         WereWolfSpeechSkipPopWindow.onFinishHandler((WereWolfSpeechSkipPopWindow)this.target);
         break;
      default: {
         // Default branch, also reached by the unlisted indices 2, 5 and 10. roomContext is used
         // without a null check, so it must be set; both the process listener and the process
         // observer are detached from it.
         WereWolfTopFolderPopWindow popWindow = (WereWolfTopFolderPopWindow)this.target;
         WereWolfRoomContext roomContext = popWindow.roomContext;
         roomContext.unRegisterProcessListener(popWindow.processListener);
         roomContext.removeProcessObserver(popWindow.processObserver);
      }
      }

   }
}
