/*
 * Routes callbacks from many unrelated sources (network replies, UI listeners, dialogs, refresh
 * and tab setup) to one stored target object, so that one small class can stand in for many
 * callback implementations. Each instance keeps a fixed `kind` code and a `target`, and both are
 * set once in a constructor. Each callback method casts `target` to the type it expects and
 * forwards the event, usually to a method or static helper of that object. Methods that serve
 * several kinds switch on `kind` to pick the cast and the handler. So a caller must pair each kind
 * with a target of the matching type, or the cast throws `ClassCastException` when the callback
 * fires.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.chad.library.adapter4.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.koushikdutta.async.BufferedDataSink;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.WritableCallback;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.async.http.body.ByteBufferListRequestBody;
import com.koushikdutta.async.http.server.AsyncHttpServerResponseImpl;
import com.norvenex.transport.RequestTaskInterceptor;
import com.permissionx.guolindev.callback.RequestCallback;
import com.mirezo.action.ApiResult;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

import java.util.ArrayList;

import cybemex.project.cacheclearing.traceroute.TracerouteWithPing;
import cybemex.project.chat.ConversationGroupChatListActivity;
import cybemex.project.chat.viewholder.ConversationSytarexBattleViewHolder;
import cybemex.project.common.activity.BlackListActivity;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.dialog.BillboardActivityDialog;
import cybemex.project.common.effect.medal.NMedalDressBean;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.IRoomContext;
import cybemex.project.common.engine.gme.GmeExitCallback;
import cybemex.project.common.engine.task.SocketCallBack;
import cybemex.project.common.floatwindow.view.FloatWindowGuideView;
import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.model.BlockListResult;
import cybemex.project.common.model.DisConnectInfoResult;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.web.BannerWebViewActivity;
import cybemex.project.common.web.WebDecorGpuSender;
import cybemex.project.dialog.DressMedalCallback;
import cybemex.project.hig.battle.activity.BattleLobbyActivity;
import cybemex.project.hig.bounty.action.SignUpUserInfos;
import cybemex.project.hig.bounty.activity.BountyResultsDetailActivity;
import cybemex.project.hig.bounty.activity.BountySquareActivity;
import cybemex.project.hig.bounty.context.BountyContextImpl;
import cybemex.project.hig.bounty.fragment.BountyEventsCurrenFragment;
import cybemex.project.hig.bounty.fragment.BountyLivePlazaFragment;
import cybemex.project.hig.bounty.fragment.BountyLiveUpdateTask;
import cybemex.project.hig.bounty.fragment.BountyTournamentFragment;
import cybemex.project.hig.bounty.manager.bean.LiveBean;
import cybemex.project.hig.bounty.manager.bean.RecordBean;
import cybemex.project.hig.bounty.window.BountyWindowCommanderInnerManager;
import cybemex.project.hig.championships.fragment.ChampionshipsFragment;
import cybemex.project.notice.dialog.ActivityUsersDialogFragment;
import cybemex.project.notice.entity.ActivityJoinUserBean;
import cybemex.project.voice.dialog.AnonymousSceneUserDialog;
import cybemex.project.voice.dialog.AnonymousUserDialog;
import cybemex.project.voice.dialog.VoiceSureDialog;
import cybemex.project.voice.lobby.render.presenter.BaseLobbyUserDialogPresenter;
import cybemex.werewolf.view.CountColorsProgressBar;

/**
 * The class implements every callback interface at once, but each instance is built for one use:
 * only the callbacks matching its `kind` and `target` type can run without a cast failure.
 */
public final class CallbackDispatcher7 implements BaseQuickAdapter.OnItemClickListener, ApiResult, RequestTaskInterceptor, WebDecorGpuSender.ResultCallback, GmeExitCallback, SocketCallBack, SwipeMenuCreator, SwipeRefreshLayout.OnRefreshListener, TabLayoutMediator.TabConfigurationStrategy, VoiceSureDialog.OnSureListener, FloatWindowGuideView.OnClickListener, FutureCallback, CountColorsProgressBar.CountChangeListener {
    /**
     * Selects the branch in the methods that switch; methods without a switch ignore it.
     */
    public final int kind;
    public final Object target;

    /**
     * Builds the kind-22 instance used as a `FutureCallback`. Only the callback is kept; `body` is
     * not stored.
     */
    public CallbackDispatcher7(ByteBufferListRequestBody body, CompletedCallback callback) {
        this.kind = 22;
        this.target = callback;
    }

    /**
     * Passes on only the exception, so the `CompletedCallback` sees success or failure but never
     * the result value.
     */
    @Override // com.koushikdutta.async.future.FutureCallback
    public final void onCompleted(Exception exc, Object result) {
        ((CompletedCallback) this.target).onCompleted(exc);
    }

    @Override // com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator
    public final void onCreateMenu(SwipeMenu swipeMenu, SwipeMenu swipeMenu2, int i) {
        // `target` must be the `BlackListActivity`; it also serves as the context for building the
        // menu item.
        BlackListActivity blackListActivity = (BlackListActivity) this.target;
        // Calling `getClass()` here makes a null `target` throw `NullPointerException` before the
        // menu item is built.
        blackListActivity.getClass();
        // Adds one delete item, 70 dp wide, to the second menu only; `setTextColor(-1)` gives the
        // ARGB int 0xFFFFFFFF, opaque white.
        swipeMenu2.addMenuItem(new SwipeMenuItem(blackListActivity).setWidth(ScreenUtils.dpToPx(70.0f)).setHeight(-1).setText(MessageUtils.getString(R.string.delete)).setTextColor(-1).setBackgroundColorResource(R.color.color_FF0000));
    }

    @Override // cybemex.project.common.floatwindow.view.FloatWindowGuideView.OnClickListener
    public final void okClick() {
        BountyWindowCommanderInnerManager.runGuideConfirmAction((BountyWindowCommanderInnerManager) this.target);
    }

    @Override // com.norvenex.transport.RequestTaskInterceptor
    public final boolean intercept(String str) {
        // Kind 3 expects a `DressMedalCallback` target; every other kind treats the target as a
        // `CallbackDispatcher2`.
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 3: {
                DressMedalCallback dressMedalCallback = (DressMedalCallback) obj;
                // `concat` throws `NullPointerException` for a null `str`, before any parsing is
                // tried.
                PLog.debug("getDressMedal2", "data: ".concat(str));
                try {
                    // Parses the raw response as an `NMedalDressBean` and reports it with a null
                    // exception; a parse failure is logged and the callback is not called.
                    dressMedalCallback.onResult(null, GsonParser.parseObject(NMedalDressBean.class, str));
                } catch (Exception e) {
                    PLog.debug("ApiManager", "error: " + e);
                }
                // Reports the response as handled even when parsing failed, so a bad body is never
                // passed further along the interceptor chain.
                return true;
            }
            default: {
                CallbackDispatcher2 callbackDispatcher2 = (CallbackDispatcher2) obj;
                PLog.debug("getAllMedal2", "data: ".concat(str));
                try {
                    callbackDispatcher2.onResult(null, GsonParser.parseObject(NMedalDressBean.class, str));
                } catch (Exception e2) {
                    PLog.debug("ApiManager", "error: " + e2);
                }
                return true;
            }
        }
    }

    @Override // com.chad.library.adapter4.BaseQuickAdapter.OnItemClickListener
    public final void onClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
        String user_id;
        ActivityUsersDialogFragment activityUsersDialogFragment = (ActivityUsersDialogFragment) this.target;
        FragmentActivity activity = activityUsersDialogFragment.getActivity();
        // Does nothing once the fragment has no activity, or when the tapped user has no id. The
        // adapter item at position `i` is read only after the activity check passes.
        if (activity == null || (user_id = ((ActivityJoinUserBean.DataBean.DocsBean) activityUsersDialogFragment.getUserAdapter().getItems().get(i)).getUser_id()) == null) {
            return;
        }
        PersonalInfoActivity.Launch(activity, user_id);
    }

    @Override // com.google.android.material.tabs.TabLayoutMediator.TabConfigurationStrategy
    public final void onConfigureTab(TabLayout.Tab tab, int i) {
        BountySquareActivity bountySquareActivity = (BountySquareActivity) this.target;
        // A fresh `tab_icon_view` is inflated for each tab, and `titles`, `selectedIcons` and
        // `unselectedIcons` are indexed by tab position. Each array therefore needs at least as
        // many entries as there are tabs.
        View inflate = LayoutInflater.from(bountySquareActivity).inflate(R.layout.tab_icon_view, null);
        ImageView imageView = inflate != null ? (ImageView) inflate.findViewById(R.id.tabicon) : null;
        TextView textView = inflate != null ? (TextView) inflate.findViewById(R.id.tabtext) : null;
        if (textView != null) {
            textView.setText(bountySquareActivity.titles[i]);
        }
        // Only tab 0 starts with the selected icon and colour. For example, with i = 2 the tab
        // shows `titles[2]`, `unselectedIcons[2]` and `color_A0ACE5`.
        if (i == 0) {
            if (imageView != null) {
                imageView.setImageResource(bountySquareActivity.selectedIcons[i]);
            }
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(bountySquareActivity, R.color.color_FFFFFF));
            }
        } else {
            if (imageView != null) {
                imageView.setImageResource(bountySquareActivity.unselectedIcons[i]);
            }
            if (textView != null) {
                textView.setTextColor(ContextCompat.getColor(bountySquareActivity, R.color.color_A0ACE5));
            }
        }
        tab.setCustomView(inflate);
    }

    @Override // cybemex.project.voice.dialog.VoiceSureDialog.OnSureListener
    public final void onSure() {
        // Kind 19 reads the room context of a `BountyTournamentFragment`; any other kind reads
        // `sudRoomContext` of a `ChampionshipsFragment`. The two branches then behave the same.
        switch (this.kind) {
            case 19:
                IRoomContext iRoomContext = ((BountyTournamentFragment) this.target).roomContext;
                // A null room context counts as not being room master, so the user gets the toast
                // and nothing is sent.
                if (iRoomContext == null || !iRoomContext.selfIsRoomMaster()) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_whisper_mode_not_master));
                    return;
                } else {
                    // Only the room master sends the drop message with the argument "all".
                    RoomSocketEngineHelper.sendDropMsg("all");
                    return;
                }
            default:
                IRoomContext iRoomContext2 = ((ChampionshipsFragment) this.target).sudRoomContext;
                if (iRoomContext2 == null || !iRoomContext2.selfIsRoomMaster()) {
                    ToastToolKit.showSafe(MessageUtils.getString(R.string.str_voice_whisper_mode_not_master));
                    return;
                } else {
                    RoomSocketEngineHelper.sendDropMsg("all");
                    return;
                }
        }
    }

    @Override // cybemex.project.common.engine.gme.GmeExitCallback
    public final void onExit() {
        ((DispatchRunnable7) this.target).run();
    }

    /**
     * General constructor: `i` picks the branch in the switching methods, and `obj` must have the
     * type that branch casts to.
     */
    public CallbackDispatcher7(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // cybemex.project.common.engine.task.SocketCallBack
    public final void onCallBack(int i, String str) {
        // Forwards the socket result code and text unchanged to the dialog's static handler.
        BillboardActivityDialog.onSendSuccess((BillboardActivityDialog) this.target, i, str);
    }

    @Override // cybemex.project.common.web.WebDecorGpuSender.ResultCallback
    public final void onResult(String str, String str2, String str3) {
        BannerWebViewActivity bannerWebViewActivity = (BannerWebViewActivity) this.target;
        int i = 0;
        bannerWebViewActivity.getClass();
        // The three result strings are wrapped in a kind-3 `DispatchTask` and handled on the
        // activity's UI thread, not on the sender's thread.
        bannerWebViewActivity.runOnUiThreadSafely(new DispatchTask(3, bannerWebViewActivity, str, str2, str3));
    }

    @Override // androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener
    public final void onRefresh() {
        int i = this.kind;
        Object obj = this.target;
        // Kind 14 reloads a `BountyEventsCurrenFragment`; any other kind calls `loadData(true)` on
        // a `ConversationGroupChatListActivity`.
        switch (i) {
            case 14:
                ((BountyEventsCurrenFragment) obj).reload();
                return;
            default:
                ConversationGroupChatListActivity conversationGroupChatListActivity = (ConversationGroupChatListActivity) obj;
                conversationGroupChatListActivity.loadData(true);
                return;
        }
    }

    @Override // com.mirezo.action.ApiResult
    public final void onResult(Exception exc, Object result) {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 1:
                // Kinds 1 and 2 pass both the result and the exception on, so the dialog itself
                // decides how to handle a failed user-info load.
                AnonymousSceneUserDialog.onUserInfoLoaded((AnonymousSceneUserDialog) obj, (UserInfoResult) result, exc);
                return;
            case 2:
                AnonymousUserDialog.onUserInfoLoaded((AnonymousUserDialog) obj, (UserInfoResult) result, exc);
                return;
            // Java matches a switch by value, not by position, so this default branch still runs
            // for every kind other than 1, 2, 7, 11, 13, 16, 17 and 24, even though later cases
            // follow it.
            default:
                ConversationSytarexBattleViewHolder conversationSytarexBattleViewHolder = (ConversationSytarexBattleViewHolder) obj;
                // The cast succeeds for null, but a non-String result would throw here, before
                // `exc` is checked.
                String str = (String) result;
                if (exc == null) {
                    // On success the lobby is opened with a game config built from the message's
                    // "sud_type" attribute and room title. On failure only the exception message
                    // is shown as a toast.
                    DisConnectInfoResult.GameConfig gameConfig = new DisConnectInfoResult.GameConfig();
                    gameConfig.type = conversationSytarexBattleViewHolder.message.msg.fromAttrs("sud_type");
                    gameConfig.name = conversationSytarexBattleViewHolder.message.getRoomTitle();
                    BattleLobbyActivity.Companion.start(conversationSytarexBattleViewHolder.rootView.getContext(), gameConfig);
                    return;
                }
                ToastToolKit.showNow(exc.getMessage());
                return;
            case 7:
                BaseLobbyUserDialogPresenter baseLobbyUserDialogPresenter = (BaseLobbyUserDialogPresenter) obj;
                // Wraps the user info in a kind-13 task and posts it to the presenter's handler,
                // without looking at `exc`.
                baseLobbyUserDialogPresenter.handler.postSafely(new EventDispatchTask2(13, baseLobbyUserDialogPresenter, (UserInfoResult) result));
                return;
            case 11:
                BlackListManager blackListManager = (BlackListManager) obj;
                BlockListResult blockListResult = (BlockListResult) result;
                if (exc == null) {
                    // Success only: the block list goes to the manager through a kind-20 task run
                    // by `Utils.runSafely`. A failure is dropped without any message.
                    Utils.runSafely(new EventDispatchTask2(20, blackListManager, blockListResult));
                    return;
                }
                return;
            case 13:
                BountyContextImpl bountyContextImpl = (BountyContextImpl) obj;
                SignUpUserInfos signUpUserInfos = (SignUpUserInfos) result;
                if (exc == null) {
                    // On success the sign-up info is posted to the context's handler as a kind-24
                    // task; errors are ignored.
                    bountyContextImpl.handler.postSafely(new EventDispatchTask2(24, bountyContextImpl, signUpUserInfos));
                    return;
                }
                return;
            case 16:
                BountyLivePlazaFragment bountyLivePlazaFragment = (BountyLivePlazaFragment) obj;
                LiveBean liveBean = (LiveBean) result;
                if (exc == null) {
                    // On success the live data is posted to the fragment as a
                    // `BountyLiveUpdateTask`; errors are ignored.
                    bountyLivePlazaFragment.post(new BountyLiveUpdateTask(liveBean, bountyLivePlazaFragment));
                    return;
                }
                return;
            case 17:
                BountyResultsDetailActivity bountyResultsDetailActivity = (BountyResultsDetailActivity) obj;
                RecordBean recordBean = (RecordBean) result;
                if (exc == null) {
                    // On success the record is handled on the activity's UI thread through a
                    // kind-28 task; errors are ignored.
                    bountyResultsDetailActivity.runOnUiThreadSafely(new EventDispatchTask2(28, bountyResultsDetailActivity, recordBean));
                    return;
                }
                return;
            case 24:
                // For kind 24 the target is the MTR result being reported, and it may be null. In
                // that case null is logged in place of its target.
                TracerouteWithPing.MTRResult mTRResult = (TracerouteWithPing.MTRResult) obj;
                String str2 = (String) result;
                if (exc == null) {
                    LogStringUtils.logJoined("MTR report success: ", mTRResult != null ? mTRResult.target : null, " - ", str2, "MTR");
                    return;
                }
                // A failure log differs from a success log only in its prefix and in carrying the
                // exception message instead of the reply string.
                LogStringUtils.logJoined("MTR report failed: ", mTRResult != null ? mTRResult.target : null, " - ", exc.getMessage(), "MTR");
                return;
        }
    }
}
