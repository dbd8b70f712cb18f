/*
 * Runnable that runs one of many small UI or engine actions on a single untyped target, chosen by
 * kind. run casts target to the type its case expects and hands it to a private static helper.
 * Most helpers make one to a few calls on that object. Kinds with no case, such as 1 or 4, fall to
 * the default, which treats target as a HandlerThread and quits it. A kind paired with the wrong
 * target type throws ClassCastException inside run, on whatever thread executes it.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;


import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.google.android.exoplayer2.Player;
import com.cybemex.recordppt.PlayActivity;
import com.cybemex.room_robsing.R;
import com.cybemex.room_robsing.context.IRobSingContext;
import com.cybemex.room_robsing.context.RobSingContextImpl;
import com.cybemex.room_robsing.ui.RobSingActionView;
import com.swmansion.gesturehandler.core.GestureHandler;
import com.swmansion.gesturehandler.react.RNGestureHandlerModule;
import com.swmansion.gesturehandler.react.RNGestureHandlerRootHelper;

import java.util.ArrayList;

import cybemex.project.common.activity.RoomWelcomeDecorActivity;
import cybemex.project.common.bridge.blurview.RNRealtimeBlurView;
import cybemex.project.common.bridge.blurview.RealtimeBlurViewManager;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.effect.roomwelcome.RoomWelcomeView;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.ktvapi.KTVApi;
import cybemex.project.common.engine.ktvapi.RtcEngineManager;
import cybemex.project.common.exhibition.redpacketfeedback.RedpacketFeedbackManager;
import cybemex.project.common.exhibition.redpacketfeedback.RedpacketFeedbackView;
import cybemex.project.common.functionbox.action.RoomDecorateAction;
import cybemex.project.common.seatapply.model.SeatApplyUserInfo;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.RequestFriendView;
import cybemex.project.common.view.RingDecorView;
import cybemex.project.view.RnPageAnimationView;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.data.RoomWelcomeBean;
import cybemex.project.voice.dialog.RoomTypeDialog;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.VoiceTopicManager;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.popwindow.RoomTypePopWindow;
import cybemex.relationship.view.RelationshipListView;
import cybemex.relationship.view.RelationshipRelEffectDecorView;
import cybemex.werewolf.reactnative.bridge.RNMedalsView;

import org.greenrobot.eventbus.EventBus;

public final class MultiActionRunnable implements Runnable {
    /**
     * Selects the action; the numbering has gaps, and every value without a case reaches the
     * HandlerThread default.
     */
    public final int kind;

    /**
     * Held as Object so one class serves every kind; its runtime type has to match what the case
     * for kind casts to.
     */
    public final Object target;

    public MultiActionRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {

            case 0:
                refreshPlayActivity((PlayActivity) target);
                break;

            case 2:
                runGestureModuleTask((RNGestureHandlerModule) target);
                break;

            case 3:
                finishRootGestureHandler((RNGestureHandlerRootHelper) target);
                break;

            case 6:
                relayoutMedalsView((RNMedalsView) target);
                break;

            case 9:
                refreshBlurView((RNRealtimeBlurView) target);
                break;

            case 11:
                postFeedbackCache((RedpacketFeedbackManager) target);
                break;

            case 12:
                addFeedbackViewToRoot((RedpacketFeedbackView) target);
                break;

            case 13:
                relayoutRelationshipList((RelationshipListView) target);
                break;

            case 14:
                applyRingDecorate((RelationshipRelEffectDecorView) target);
                break;

            case 15:
                dismissRequestFriendView((RequestFriendView) target);
                break;

            case 16:
                reapplyRingDecorate((RingDecorView) target);
                break;

            case 17:
                relayoutPageAnimationView((RnPageAnimationView) target);
                break;

            case 18:
                openMicIfUpSeat((RobSingActionView) target);
                break;

            case 19:
                stopPlayer((RobSingContextImpl) target);
                break;

            case 20:
                dismissTipsDialog((RoomDecorateAction) target);
                break;

            case 22:
                notifyActionFailed((RoomLaunchCallback) target);
                break;

            case 23:
                updateSeatApply((SeatApplyUserInfo) target);
                break;

            case 24:
                changeRoomType((RoomTypeDialog) target);
                break;

            case 25:
                updateRoomTopic((RoomTypePopWindow) target);
                break;

            case 26:
                resetRoomWelcome((RoomWelcomeDecorActivity) target);
                break;

            case 27:
                showWelcome((RoomWelcomeView) target);
                break;

            case 28:
                releaseKtvApi((KTVApi) target);
                break;
            default:
                HandlerThread handlerThread = (HandlerThread) target;
                // quit ends the thread's looper without processing messages still queued on it.
                handlerThread.quit();
                break;
        }
    }

    private static void refreshPlayActivity(PlayActivity playActivity) {
        // Stops playback first, so the play button is updated after the player has stopped.
        playActivity.stopPlayer();
        playActivity.updatePlayButton();
    }

    private static void runGestureModuleTask(RNGestureHandlerModule rNGestureHandlerModule) {
        RNGestureHandlerModule.c(rNGestureHandlerModule);
    }

    private static void finishRootGestureHandler(RNGestureHandlerRootHelper rNGestureHandlerRootHelper) {
        // Acts only when a handler is present and its f field equals 2; otherwise the call does
        // nothing.
        GestureHandler handler = rNGestureHandlerRootHelper.c;
        // state 2: the handler has begun but not yet activated
        if (handler != null && handler.f == 2) {
            handler.a(false);
            handler.j();
        }
    }

    private static void relayoutMedalsView(RNMedalsView rNMedalsView) {
        View view = rNMedalsView;
        // Measures at the view's current width and height with EXACTLY specs, then lays it out at
        // its current bounds, forcing a measure and layout pass without changing its size.
        // Example: a view spanning 0,0 to 300,120 is measured at exactly 300 by 120 and laid back
        // out in the same rectangle.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static void refreshBlurView(RNRealtimeBlurView rNRealtimeBlurView) {
        RealtimeBlurViewManager.updateBlurView(rNRealtimeBlurView);
    }

    private static void postFeedbackCache(RedpacketFeedbackManager redpacketFeedbackManager) {
        RedpacketFeedbackManager.callDisplayNext(redpacketFeedbackManager);
    }

    private static void addFeedbackViewToRoot(RedpacketFeedbackView redpacketFeedbackView) {
        RedpacketFeedbackView.callAttachToRoot(redpacketFeedbackView);
    }

    private static void relayoutRelationshipList(RelationshipListView relationshipListView) {
        View view = relationshipListView;
        // Same forced measure and layout pass as relayoutMedalsView, at the list's current size
        // and position.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static void applyRingDecorate(RelationshipRelEffectDecorView relationshipRelEffectDecorView) {
        // Reapplies the decoration type the view already holds rather than a new one.
        relationshipRelEffectDecorView.setRingDecorate(relationshipRelEffectDecorView.ringDecorType);
    }

    private static void dismissRequestFriendView(RequestFriendView requestFriendView) {
        requestFriendView.runDismissAndHide();
    }

    private static void reapplyRingDecorate(RingDecorView ringDecorView) {
        ringDecorView.reapplyRingDecorate();
    }

    private static void relayoutPageAnimationView(RnPageAnimationView rnPageAnimationView) {
        View view = rnPageAnimationView;
        // Same forced measure and layout pass as the other relayout helpers.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(view.getHeight(), View.MeasureSpec.EXACTLY));
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    private static void openMicIfUpSeat(RobSingActionView self) {
        IRobSingContext iRobSingContext = self.robSingContext;
        // Nothing happens unless selfIsUpSeat is true; then the mic is opened, its icon switched,
        // and playback paused, in that order.
        if (iRobSingContext.selfIsUpSeat()) {
            iRobSingContext.openMic();
            self.binding.closeMicImage.setImageResource(R.drawable.ic_rob_sing_mp);
            iRobSingContext.pausePlaying();
        }
    }

    private static void stopPlayer(RobSingContextImpl self) {
        Player exoPlayer = self.exoPlayer;
        // exoPlayer may be null, in which case there is nothing to stop.
        if (exoPlayer != null) {
            exoPlayer.stop();
        }
    }

    private static void dismissTipsDialog(RoomDecorateAction roomDecorateAction) {
        SafeDialog dialog = roomDecorateAction.tipsDialog;
        // Skips dismissal when no tips dialog exists.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private static void notifyActionFailed(RoomLaunchCallback roomLaunchCallback) {
        // The callback receives a single-element argument array holding the localized
        // action-failed string.
        roomLaunchCallback.invoke(new Object[]{MessageUtils.getString(com.R.string.string_action_failed)});
    }

    private static void updateSeatApply(SeatApplyUserInfo seatApplyUserInfo) {
        // The apply list is always updated first. The reset is posted only when userApplyList
        // exists and its avatar is null or empty, since TextUtils.isEmpty treats both alike. A
        // null userApplyList posts no reset.
        RoomTempManager.updateSeatApplyList(seatApplyUserInfo);
        if (seatApplyUserInfo.userApplyList != null && TextUtils.isEmpty(seatApplyUserInfo.userApplyList.avatar)) {
            RoomTempManager.postSeatApplyReset();
        }
    }

    private static void changeRoomType(RoomTypeDialog roomTypeDialog) {
        RoomTypeDialog.invokeChangeType(roomTypeDialog);
    }

    private static void updateRoomTopic(RoomTypePopWindow roomTypePopWindow) {
        VoiceTopicManager.Params.VoiceTopic selectedTopic = roomTypePopWindow.topicAdapter.getSelectedTopic();
        // Sends the update only when a topic is selected and topicSelected is true; otherwise it
        // only logs. The room title is reused from VoiceRoomConfig, so only the topic type
        // changes.
        if (selectedTopic == null || !roomTypePopWindow.topicSelected) {
            PLog.debug("RoomTypePopWindow", "fuck, change topic is null!");
        } else {
            RoomSocketEngineHelper.sendUpdateTitle(VoiceRoomConfig.getRoomTitle(), selectedTopic.getType(), null, null);
            roomTypePopWindow.dismiss();
        }
        // Set in both branches. A call that finds the flag false only logs and sets it, and a
        // later call with a selected topic sends the update and dismisses the window.
        roomTypePopWindow.topicSelected = true;
    }

    private static void resetRoomWelcome(RoomWelcomeDecorActivity roomWelcomeDecorActivity) {
        ArrayList<RoomWelcomeBean.WelcomeType> arrayList = roomWelcomeDecorActivity.welcomeList;
        // Clears the using flag on every entry before the adapter receives the same list, so no
        // welcome is shown as in use.
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList.get(i).using = false;
        }
        // The stored welcome is cleared and UpdateWelcomeEvent is posted on the default EventBus;
        // the toast and the dialog dismissal then finish the reset.
        VoiceRoomConfig.setRoomWelcome("");
        EventBus.getDefault().post(new VoiceEvent.UpdateWelcomeEvent());
        roomWelcomeDecorActivity.adapter.setData(arrayList);
        ToastToolKit.showRes(com.R.string.str_set_success);
        roomWelcomeDecorActivity.setDialog.dismiss();
    }

    private static void showWelcome(RoomWelcomeView roomWelcomeView) {
        View welcomeView = roomWelcomeView.welcomeView;
        // Runs only while the welcome view is attached to a parent; otherwise the call does
        // nothing. The view is made visible before the frame animation and fade-in start.
        if (welcomeView != null && welcomeView.getParent() != null) {
            roomWelcomeView.welcomeView.setVisibility(View.VISIBLE);
            AnimationDrawable welcomeAnimation = roomWelcomeView.frameAnimation;
            if (welcomeAnimation != null) {
                welcomeAnimation.start();
            }
            ObjectAnimator enterAnimator = roomWelcomeView.fadeInAnimator;
            if (enterAnimator != null) {
                enterAnimator.start();
            }
        }
    }

    private static void releaseKtvApi(KTVApi kTVApi) {
        RtcEngineManager instance = RtcEngineManager.instance;
        try {
            // Any Throwable from release is caught and logged with its message, so a failed
            // release does not escape run.
            kTVApi.release();
        } catch (Throwable th) {
            PLog.logWarning("KTV_Scene_LOG", "release: ktvApiProtocol.release failed: " + th.getMessage());
        }
    }
}
