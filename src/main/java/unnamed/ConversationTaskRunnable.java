/*
 * Bundles several unrelated deferred tasks into one Runnable. Each constructor fixes kind and
 * spreads its arguments over the same generic fields, and run casts them back to the types that
 * constructor stored. Kind 0 leaves a conversation, kind 1 syncs a last-read position, kind 2
 * reports the result of sending an exhibition gift, and kind 4 applies resolved head-decoration
 * frames to an image view. A field has to be read with the cast that its kind's constructor
 * implies.
 */
package unnamed;

import android.graphics.PointF;
import android.text.TextUtils;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.OwnerBox;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.chat.ConversationsManager;
import cybemex.project.chat.bean.ConversationLaunch;
import cybemex.project.common.effect.headdecor.HeadDecorAnimData;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.exception.ApiFailedException;
import cybemex.project.common.exhibition.ExhibitionItemFragment;
import cybemex.project.common.exhibition.ExhibitionRNLaunch;
import cybemex.project.common.exhibition.IExhibition;
import cybemex.project.common.exhibition.gift.GiftEvent;
import cybemex.project.common.model.action.ServerActionChat;
import cybemex.project.common.tool.GsonTurnToolKit;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.fmroom.ui.FMGuestView;

import org.greenrobot.eventbus.EventBus;

public final class ConversationTaskRunnable implements Runnable {
    /**
     * Generic int slot: conversation type for kind 0, offset for kind 1, the id later used as an
     * amount for kind 2, duration for kind 3 and source size for kind 4.
     */
    public final int value;
    /**
     * Holds the error SocketCallBack for kinds 0 and 1, the ExhibitionRNLaunch for kind 2, the end
     * point for kind 3 and the OwnerBox for kind 4.
     */
    public final Object extra2;
    /**
     * Holds the success SocketCallBack for kinds 0 and 1, the IExhibition for kind 2, the start
     * point for kind 3 and the pre-cached icon list for kind 4.
     */
    public final Object extra1;
    /**
     * Holds the route or content URL for kinds 0 and 1, the fragment for kind 2, the rebate for
     * kind 3 and the resolved animation list for kind 4.
     */
    public final Object payload;
    /**
     * Holds, depending on kind, the manager, ConversationLaunch, exception, guest view or image
     * view; for kind 2 a null here means success.
     */
    public final Object target;
    // selects which of the bundled tasks run() performs
    public final int kind;
    /**
     * Holds, depending on kind, the target uid, conversation id, response string, user name or
     * HeadDecorAnimData.
     */
    public final Object text;

    public ConversationTaskRunnable(ConversationsManager manager, String targetUid, int conversationType, String route, SocketCallBack onSuccess, SocketCallBack onError) {
        this.kind = 0;
        this.target = manager;
        this.text = targetUid;
        this.value = conversationType;
        this.payload = route;
        this.extra1 = onSuccess;
        this.extra2 = onError;
    }

    public ConversationTaskRunnable(int offset, String conversationId, ConversationLaunch launch, String contentUrl, SocketCallBack onSuccess, SocketCallBack onError) {
        this.kind = 1;
        this.value = offset;
        this.text = conversationId;
        this.target = launch;
        this.payload = contentUrl;
        this.extra1 = onSuccess;
        this.extra2 = onError;
    }

    public ConversationTaskRunnable(FMGuestView fMGuestView, String userName, ServerActionChat.ServerActionChatGift.Rebate rebate, PointF startLoc, PointF endLoc, int duration) {
        this.kind = 3;
        this.target = fMGuestView;
        this.text = userName;
        this.payload = rebate;
        this.extra1 = startLoc;
        this.extra2 = endLoc;
        this.value = duration;
    }

    public ConversationTaskRunnable(HeadDecorView.RoomHeadDecorateImageView roomHeadDecorateImageView, int sourceSize, HeadDecorAnimData animData, ArrayList resolvedAnimList, ArrayList preCacheResolvedIcons, OwnerBox ownerBox) {
        this.kind = 4;
        this.target = roomHeadDecorateImageView;
        this.value = sourceSize;
        this.text = animData;
        this.payload = resolvedAnimList;
        this.extra1 = preCacheResolvedIcons;
        this.extra2 = ownerBox;
    }

    /**
     * The exception goes into target and may be null, which run treats as a successful send.
     */
    public ConversationTaskRunnable(Exception error, ExhibitionItemFragment fragment, IExhibition iExhibition, int id, String responce, ExhibitionRNLaunch launch) {
        this.kind = 2;
        this.target = error;
        this.payload = fragment;
        this.extra1 = iExhibition;
        this.value = id;
        this.text = responce;
        this.extra2 = launch;
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                ConversationsManager manager = (ConversationsManager) this.target;
                String targetUid = (String) this.text;
                String route = (String) this.payload;
                SocketCallBack callback = (SocketCallBack) this.extra1;
                SocketCallBack onError = (SocketCallBack) this.extra2;
                int conversationType = this.value;
                manager.leaveConversationAsync(targetUid, conversationType, route, callback, onError);
                return;
            case 1:
                String conversationId = (String) this.text;
                int offset = this.value;
                ConversationLaunch launch = (ConversationLaunch) this.target;
                String contentUrl = (String) this.payload;
                SocketCallBack onSuccess = (SocketCallBack) this.extra1;
                SocketCallBack onError2 = (SocketCallBack) this.extra2;
                // syncLastRead is static, so kind 1 needs no manager and keeps the
                // ConversationLaunch in target.
                ConversationsManager.syncLastRead(offset, conversationId, launch, contentUrl, onSuccess, onError2);
                return;
            case 2:
                Exception exception = (Exception) this.target;
                ExhibitionItemFragment exhibitionItemFragment = (ExhibitionItemFragment) this.payload;
                IExhibition exhibition = (IExhibition) this.extra1;
                int amount = this.value;
                String responce = (String) this.text;
                ExhibitionRNLaunch exhibitionRNLaunch = (ExhibitionRNLaunch) this.extra2;
                // A null exception is the success path: a toast is shown, then the souvenir count
                // is updated with the stored int before the result is reported.
                if (exception == null) {
                    ToastToolKit.showRes(R.string.present_success);
                    exhibitionItemFragment.updateSouvenirCount(exhibition, amount);
                    // TextUtils.equals accepts a null fromType, which falls to the else branch and
                    // reports through exhibitionRNLaunch.
                    if (TextUtils.equals(exhibitionItemFragment.fromType, "LiteVideo")) {
                        GiftEvent.GiftShowEvent showEvent = new GiftEvent.GiftShowEvent(exhibition.getTitle(), exhibition.getCurrency());
                        GiftEvent.GiftInfo giftInfo = (GiftEvent.GiftInfo) GsonTurnToolKit.fromJsonOrFastjson(GiftEvent.GiftInfo.class, responce);
                        // If the parsed GiftInfo or its gifts is null, the event is still posted,
                        // with count and popular left unset.
                        if (!(giftInfo == null || giftInfo.gifts == null)) {
                            showEvent.count = giftInfo.gifts.count;
                            showEvent.popular = giftInfo.gifts.popular;
                        }
                        EventBus.getDefault().post(showEvent);
                    } else {
                        exhibitionRNLaunch.callBackForResponce(responce, exhibition.getTitle(), exhibitionItemFragment.fromType, true);
                    }
                } else if (exception instanceof ApiFailedException) {
                    ApiFailedException apiFailedException = (ApiFailedException) exception;
                    ExhibitionItemFragment.showSendError(apiFailedException.getCode(), String.valueOf(apiFailedException.getMessage()), exhibition);
                    exhibitionRNLaunch.callBack(exhibition.getTitle(), exhibitionItemFragment.fromType, apiFailedException.getCode());
                } else {
                    exhibitionRNLaunch.callBack(exhibition.getTitle(), exhibitionItemFragment.fromType, -1000);
                    ToastToolKit.showRes(R.string.network_is_unavailable);
                }
                return;
            default:
                // Kind 4 hands all of its slots to the static invokeApplyResolvedFrames in
                // constructor order.
                HeadDecorView.RoomHeadDecorateImageView.invokeApplyResolvedFrames((HeadDecorView.RoomHeadDecorateImageView) this.target, this.value, (HeadDecorAnimData) this.text, (List) this.payload, (List) this.extra1, (OwnerBox) this.extra2);
                return;
        }
    }
}
