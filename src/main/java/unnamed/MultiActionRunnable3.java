/*
 * Performs one deferred action on a target object, and the integer kind picks both the action and
 * the type the target is cast to. Each case casts the target and then finishes an activity,
 * refreshes a view or list, or passes the target to a static helper. If a caller pairs a kind with
 * the wrong target type, the cast throws ClassCastException. Kinds 11, 12 and 26 have no case, so
 * they and any other unlisted value fall to the default, which treats the target as an
 * IntimateBgActivity. Each instance carries only its kind and target and shares no state.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.sytarex.orbit.OrbitError;
import cn.sytarex.support.ReportRobot;

import com.android.firefox.activity.FireFoxGameActivity;
import com.android.firefox.activity.FireFoxRankGameActivity;
import com.google.firebase.installations.FirebaseInstallations;
import com.swmansion.gesturehandler.core.FlingGestureHandler;
import com.swmansion.gesturehandler.core.HoverGestureHandler;
import com.mirezo.ToolKit;

import java.util.HashMap;

import cybemex.norlevik.activity.NorleVikActivity;
import cybemex.norlevik.dialog.FlightOnlineUsersDialogFragment;
import cybemex.norlevik.fragment.FlightOnlineUsersFragment;
import cybemex.norlevik.fragment.FlightTempMsgFragment;
import cybemex.norlevik.manager.NorleVikViewManager;
import cybemex.project.common.GlobalService;
import cybemex.project.common.bridge.pet.GdxRNContainer;
import cybemex.project.common.effect.frames.GpuRenderHelper;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.exhibition.gift.model.GiftManifest;
import cybemex.project.common.exhibition.gift.wall.GiftWallListFragment;
import cybemex.project.common.exhibition.gift.wall.setting.GiftWallSettingSortFragment;
import cybemex.project.common.floatwindow.FloatWindowAttachMachine;
import cybemex.project.common.floatwindow.view.FloatWindowView;
import cybemex.project.common.pay.google.v2.GooglePayV2SubscriptionsHelper;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.hig.sud.context.SudRoomContext;
import cybemex.project.hig.view.HIGSingleView;
import cybemex.project.hig.view.HIGSpeakViewManager;
import cybemex.project.view.GiftAnimationView;
import cybemex.project.voice.adapter.TemporaryConversationListAdapter;
import cybemex.relationship.IntimateBgActivity;
import cybemex.relationship.api.RelationshipApiManager;
import cybemex.relationship.event.IntimateEvent;

import org.greenrobot.eventbus.EventBus;

public final class MultiActionRunnable3 implements Runnable {
    public final int kind;
    /**
     * Its runtime type must match what the case for kind casts it to.
     */
    public final Object target;

    public MultiActionRunnable3(Object obj, int i) {
        kind = i;
        target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kinds 0 and 1 only differ in the activity class being finished.
                FireFoxGameActivity fireFoxGameActivity = (FireFoxGameActivity) this.target;
                fireFoxGameActivity.finish();
                return;
            case 1:
                FireFoxRankGameActivity fireFoxRankGameActivity = (FireFoxRankGameActivity) this.target;
                fireFoxRankGameActivity.finish();
                return;
            case 2:
                // The served SDK keeps this registration step private; its public getId submits
                // the same step to its executor.
                ((FirebaseInstallations) this.target).getId();
                return;
            case 3:
                OrbitError orbitError = (OrbitError) this.target;
                // The result is discarded; the call only throws NullPointerException when the
                // target is null, before the fixed report name is sent.
                orbitError.getClass();
                ReportRobot.robot.report("AUDIO_PERMISSION_FAIL_ALL");
                return;
            case 4:
                ((NorleVikViewManager) this.target).showDisconnectLoading();
                return;
            case 5:
                Fragment parentFragment = ((FlightOnlineUsersFragment) this.target).getParentFragment();
                // The dialog is dismissed only when this fragment is nested inside a
                // FlightOnlineUsersDialogFragment; otherwise nothing happens.
                if (parentFragment != null && (parentFragment instanceof FlightOnlineUsersDialogFragment)) {
                    ((FlightOnlineUsersDialogFragment) parentFragment).dismiss();
                    return;
                }
                return;
            case 6:
                FlightTempMsgFragment flightTempMsgFragment = (FlightTempMsgFragment) this.target;
                // With an empty tempUsers, the visibility of the list and of the empty view is
                // left as it was, while the adapter update below runs either way.
                if (!ToolKit.isCollectionEmpty(flightTempMsgFragment.tempUsers)) {
                    View view = flightTempMsgFragment.messageList;
                    if (view != null) {
                        // The list and the empty-view placeholder are switched in opposite
                        // directions, and each is null-checked on its own.
                        view.setVisibility(View.VISIBLE);
                    }
                    View view2 = flightTempMsgFragment.noMessageView;
                    if (view2 != null) {
                        view2.setVisibility(View.GONE);
                    }
                }
                TemporaryConversationListAdapter flightFriendMessageAdapter = flightTempMsgFragment.adapter;
                if (flightFriendMessageAdapter != null) {
                    flightFriendMessageAdapter.updateList(flightTempMsgFragment.tempUsers);
                    return;
                }
                return;
            case 7:
                FlingGestureHandler flingGestureHandler = (FlingGestureHandler) this.target;
                int flingConstant = FlingGestureHandler.W;
                flingGestureHandler.l();
                return;
            case 8:
                ((FloatWindowAttachMachine) this.target).runPendingAttach();
                return;
            case 9:
                // Kinds 9 and 10 pass the room context to a static exit helper on FloatWindowView,
                // one for each kind of room.
                FloatWindowView.exitSudRoom((SudRoomContext) this.target);
                return;
            case 10:
                FloatWindowView.exitFmRoom((IFMRoomContext) this.target);
                return;
            case 13:
                GdxRNContainer.runPosted((GdxRNContainer) this.target);
                return;
            case 14:
                GiftAnimationView giftAnimationView = (GiftAnimationView) this.target;
                int giftDefaultMode = GiftAnimationView.DEFAULT_MODE;
                // The view is re-measured at its current width and height and laid out at its
                // current bounds, so it gets a layout pass without changing size.
                giftAnimationView.measure(View.MeasureSpec.makeMeasureSpec(giftAnimationView.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(giftAnimationView.getHeight(), View.MeasureSpec.EXACTLY));
                giftAnimationView.layout(giftAnimationView.getLeft(), giftAnimationView.getTop(), giftAnimationView.getRight(), giftAnimationView.getBottom());
                return;
            case 15:
                ((GiftWallListFragment) this.target).fetchVisibleItems();
                return;
            case 16:
                RecyclerView.Adapter adapter = ((GiftWallSettingSortFragment) this.target).upAdapter;
                // If the sort adapter is not set yet, no refresh happens.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 17:
                // Kind 17 reads the manifest from the effects manager when the task runs, while
                // kind 18 is given the manifest itself as its target.
                UnifiedBridgeHelper.SendGiftManifestToRN(((GiftsEffectsManager) this.target).giftManifest);
                return;
            case 18:
                UnifiedBridgeHelper.SendGiftManifestToRN((GiftManifest) this.target);
                return;
            case 19:
                GlobalService globalService = (GlobalService) this.target;
                HashMap hashMap = GlobalService.backgroundMusicMap;
                // Releases the service's player; the static map read just above plays no part in
                // the call.
                globalService.releasePlayer();
                return;
            case 20:
                GooglePayV2SubscriptionsHelper googlePayV2SubscriptionsHelper = (GooglePayV2SubscriptionsHelper) this.target;
                // The product id and sku type are read from the helper when the task runs, not when
                // it is created; the purchase opens over the billing manager's own activity.
                googlePayV2SubscriptionsHelper.billingManager.launchPurchaseFlow(googlePayV2SubscriptionsHelper.productId, googlePayV2SubscriptionsHelper.skuType);
                return;
            case 21:
                // Kinds 21 to 25 each hand the target to a static helper on its own class, which
                // keeps the dispatch uniform.
                GpuRenderHelper.runModify((GpuRenderHelper) this.target);
                return;
            case 22:
                HIGSingleView.dismissTipDialogFromClick((HIGSingleView) this.target);
                return;
            case 23:
                HIGSpeakViewManager.allowAnotherItem((HIGSpeakViewManager) this.target);
                return;
            case 24:
                HeadDecorView.HeadDecorateImageView.invokeReapplyHeadDecorAnim((HeadDecorView.HeadDecorateImageView) this.target);
                return;
            case 25:
                HeadDecorView.RoomHeadDecorateImageView.invokeReapplyOwnerDecorAnim((HeadDecorView.RoomHeadDecorateImageView) this.target);
                return;
            case 27:
                ((HoverGestureHandler) this.target).I();
                return;
            default:
                // Falls through for kind 26, for the missing kinds 11 and 12, and for any other
                // unmatched value.
                IntimateBgActivity intimateBgActivity = (IntimateBgActivity) this.target;
                RelationshipApiManager.fetchNexusBackgroundList(intimateBgActivity.intimateId, new IntimateBgCallback(intimateBgActivity, 0));
                // This event is posted right after the fetch call returns, not from its callback,
                // so listeners may run before the new background list arrives.
                EventBus.getDefault().post(new IntimateEvent.FlushedIntimateEvent());
                return;
        }
    }
}
