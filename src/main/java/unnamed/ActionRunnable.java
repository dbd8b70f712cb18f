package unnamed;

import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PLog;
import com.mirezo.ToolKit;
import com.mirezo.action.Action;

import cybemex.project.common.GlobalService;
import cybemex.project.common.IGlobalServiceHandler;
import cybemex.project.common.bridge.imagepicker.ImagePreviewActivity;
import cybemex.project.common.db.entity.UserPayOrderEntity;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.gifts.GiftsEffectsManager;
import cybemex.project.common.engine.gme.GmeExitCallback;
import cybemex.project.common.exhibition.gift.wall.GiftCardListFragment;
import cybemex.project.common.exhibition.gift.wall.GiftWallActivity;
import cybemex.project.common.exhibition.gift.wall.GiftWallRankActivity;
import cybemex.project.common.exhibition.gift.wall.adapter.GiftWallRankAdapter;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallConfig;
import cybemex.project.common.exhibition.gift.wall.model.GiftWallRankList;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.manager.ApiManager;
import com.nornedex.AvatarBox;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.pay.google.v2.GooglePayV2OrderTask;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.hig.battle.context.GmeOrRtcVoiceContext;
import cybemex.project.hig.fragment.HigGameListDialog;
import cybemex.project.hig.model.HigSudPlayersScore;
import cybemex.project.hig.sud.fragment.HigSudUserListDialogFragment;
import cybemex.project.hig.view.HigFragmentBottomView;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.model.ServerActionRoomGameListResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Work that a class hands to a handler, a worker or a safe runner: kind picks the task, target and
 * value are what that task casts them to.
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object value;

    public ActionRunnable(int kind) {
        this(kind, null, null);
    }

    public ActionRunnable(int kind, Object target, Object value) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // The wall's collect-reward status came (GiftWallActivity.refreshRedDot): the card
                // tab's dot shows while some card has a reward to claim, and the card list gets it.
                GiftWallActivity activity = (GiftWallActivity) target;
                GiftWallConfig.GiftCollectRewardStatus status = (GiftWallConfig.GiftCollectRewardStatus) value;
                boolean claimable = false;
                if (status.info != null) {
                    for (GiftWallConfig.GiftCollectRewardStages stages : status.info.values()) {
                        claimable |= stages != null && stages.has_claimable;
                    }
                }
                if (activity.getGiftCardRedDot() != null) {
                    activity.getGiftCardRedDot().setVisibility(claimable ? View.VISIBLE : View.GONE);
                }
                for (Fragment fragment : activity.getFragments()) {
                    if (fragment instanceof GiftCardListFragment) {
                        ((GiftCardListFragment) fragment).updateRewardStatus(status);
                    }
                }
                return;
            }
            case 2: {
                // The gift rank list came: the list shows its rows, and the viewer's own row (the
                // screen's views with the rows' ids) is bound by the same adapter at its index.
                GiftWallRankActivity activity = (GiftWallRankActivity) target;
                GiftWallRankList rankList = (GiftWallRankList) value;
                RecyclerView list = activity.findViewById(R.id.gifts_rank);
                list.setAdapter(new GiftWallRankAdapter(rankList == null ? null : rankList.list));
                if (rankList != null && rankList.self != null && rankList.self.my_index >= 0) {
                    List<GiftWallRankList.GiftWallRankInfo> rows = new ArrayList<>(Collections.nCopies(rankList.self.my_index + 1, null));
                    rows.set(rankList.self.my_index, rankList.self);
                    new GiftWallRankAdapter(rows).onBindViewHolder(
                            new GiftWallRankAdapter.ViewHolder(activity.getWindow().getDecorView()), rankList.self.my_index);
                }
                return;
            }
            case 3: {
                // The gifts manifest is asked for again with the stored revision; the answer goes
                // to the manager through ChainedActionCallback.
                int rev = EffectsMainFestManager.aManager.getGiftManifestVersion();
                ApiManager.getGiftResListRev(rev, new ChainedActionCallback((GiftsEffectsManager) target, rev, (Action) value));
                return;
            }
            case 4: {
                // A global socket message goes to every server handler that cares for its type;
                // the handler gets the type inside the payload and the payload itself.
                GlobalService service = (GlobalService) target;
                ServerMessageEvent event = (ServerMessageEvent) value;
                if (service.serverHandlers != null) {
                    String payload = event.payload == null ? null : event.payload.toString();
                    for (IGlobalServiceHandler handler : service.serverHandlers) {
                        if (handler.isCareType(event.type)) {
                            handler.handleMessage(event.payload == null ? null : event.payload.optString("type"), payload);
                        }
                    }
                }
                return;
            }
            case 10: {
                // The audio room is left through the engine in use; the callback hears of it once
                // the engine is out, or at once when there is no engine.
                GmeOrRtcVoiceContext context = (GmeOrRtcVoiceContext) target;
                GmeExitCallback callback = (GmeExitCallback) value;
                Runnable done = () -> {
                    if (callback != null) {
                        callback.onExit();
                    }
                };
                if (context.useGme && context.gmeManager != null) {
                    context.gmeManager.exitRoom(done);
                } else if (!context.useGme && context.rtcManager != null) {
                    context.rtcManager.exit(done);
                } else {
                    done.run();
                }
                return;
            }
            case 14:
                // The server took the purchase, so it is consumed now.
                ((Runnable) value).run();
                return;
            case 15:
                GooglePayV2OrderTask.reportErrorOrderDetails((String) target, (UserPayOrderEntity) value);
                return;
            case 19:
                HeadDecorView.invokeSetHeadDecorateInner((HeadDecorView) target, (AvatarBox) value);
                return;
            case 20:
                HeadDecorView.HeadDecorateImageView.runSetHeadDecorAnim((HeadDecorView.HeadDecorateImageView) target, (AvatarBox) value);
                return;
            case 21:
                HeadDecorView.UpSeatDecorateImageView.invokeSetUpSeatDecorAnim((HeadDecorView.UpSeatDecorateImageView) target, (AvatarBox) value);
                return;
            case 22:
                HigFragmentBottomView.dispatchApplySpeakState((HigFragmentBottomView) target, (ActivityEvent.VoiceSpeakBottom) value);
                return;
            case 23:
                HigFragmentBottomView.dispatchInsertAitPerson((HigFragmentBottomView) target, (VoiceEvent.SendAitPerson) value);
                return;
            case 24:
                if (value instanceof HigGameListDialog) {
                    // The room's game list arrived: the sheet keeps it and builds its pages.
                    HigGameListDialog dialog = (HigGameListDialog) value;
                    ServerActionRoomGameListResult result = (ServerActionRoomGameListResult) target;
                    dialog.setGameList(result == null ? null : result.gameData);
                    if (!ToolKit.isCollectionEmpty(dialog.getGameList())) {
                        dialog.loadGames();
                    }
                    return;
                }
                PLog.logInfo("GooglePayV2SubscriptionsHelper", "insert it into db failed");
                return;
            case 26:
                HigSudUserListDialogFragment.onPlayersScoreLoaded((HigSudUserListDialogFragment) target, (HigSudPlayersScore) value);
                return;
            case 29:
                ImagePreviewActivity.loadBitmap((ImagePreviewActivity) target, (Uri) value);
                return;
            default:
                PLog.logInfo("ActionRunnable", "no task for kind " + kind);
        }
    }
}
