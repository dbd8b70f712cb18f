/*
 * Runs one of two unrelated UI tasks chosen by the type code. Type 0 opens the send-red-packet
 * dialog from the bottom bar: guests are sent to login or registration instead, and a closed
 * red-packet feature only shows a toast. Otherwise the dialog comes from the red-packet service
 * and is shown on the game activity's fragment manager. Any other type finishes a top-layer
 * animation: it detaches the animated view, returns it to the pool, and starts the next cached
 * like event if one is waiting.
 */
package cybemex.werewolf.view;

import android.view.View;

import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.calmelix.R;

import cybemex.project.common.base.BaseDialogFragment;
import cybemex.project.common.service.IRedPacketService;
import cybemex.project.common.service.RedPacketServiceHelper;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.event.WereWolfEvent;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonHelper;

public final class BottomRedPacketTask implements Runnable {
    // type 0: self is WereWolfGameBottomView, context is WereWolfRoomContext (send red packet)
    // otherwise: self is WereWolfGameTopLayer, context is the finished View
    public final int type;
    public final Object self;
    public final Object context;

    /**
     * self and context must match the type code described above, or the casts in run throw
     * ClassCastException.
     */
    public BottomRedPacketTask(int type, Object self, Object context) {
        this.type = type;
        this.self = self;
        this.context = context;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                // 发红包
                if (GlobalUserState.getGlobalState().isTourist()) {
                    // Guests get a login or register request posted on the default event bus and
                    // never reach the dialog.
                    CommonHelper.postLoginRegisterEvent("\u53d1\u7ea2\u5305", EventBus.getDefault());
                    return;
                }
                WereWolfGameBottomView listener = (WereWolfGameBottomView) self;
                if (!WereWolfGameBottomView.getWolfGameContext(listener).isOpenRedPackage()) {
                    ToastToolKit.showRes(R.string.string_werewolf_redpackage_closed);
                    return;
                }
                WereWolfRoomContext roomContext = (WereWolfRoomContext) context;
                // Red packet visibility is set to whether the current user manages the room.
                RedPacketServiceHelper.setRedPacketVisible(WereWolfGameBottomView.getWolfGameContext(listener).isManager());
                WereWolfGameBottomView.getWolfGameContext(listener).getAndroidContext();
                RedPacketSendCallback callback =
                        new RedPacketSendCallback(listener);
                IRedPacketService service = RedPacketServiceHelper.getRedPacketService();
                BaseDialogFragment dialogFragment;
                if (service != null) {
                    dialogFragment = service.createSendRedPacketDialog(callback);
                } else {
                    dialogFragment = null;
                }
                // No dialog appears if the service is missing, returns null, or the room's
                // activity is not the game activity.
                if (dialogFragment != null && roomContext.getActivity() instanceof WereWolfGameActivity) {
                    dialogFragment.show(
                            ((WereWolfGameActivity) roomContext.getActivity()).getSupportFragmentManager(),
                            "send_red_packet");
                }
                return;
            }
            default: {
                // Animation finished: remove and recycle the view, then show the next queued event
                WereWolfGameTopLayer animatorListener = (WereWolfGameTopLayer) self;
                View view = (View) context;
                animatorListener.getGameFakerDialogViewContainer().removeView(view);
                // Removal comes first, so the view enters the pool without a parent container.
                animatorListener.mViewPool.release(view);
                animatorListener.clearAnimating();
                // One cached like event is dispatched per finished animation, oldest first,
                // because removeFirst takes the head of the cache.
                if (!animatorListener.mLikeEventCache.isEmpty()) {
                    WereWolfGameTopLayer layer = animatorListener;
                    layer.dispatchGameOverLikeEvent(layer, layer.mLikeEventCache.removeFirst());
                }
                return;
            }
        }
    }
}
