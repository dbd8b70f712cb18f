/*
 * Drives the werewolf room's in-game prompts: each public handle or show method takes a game event
 * model, builds either a WereWolfDialogViewConfig for the generic config-driven dialog or a
 * dedicated dialog view, and shows it for a given time. The controller keeps one current prompt in
 * mWereWolfDialog, plus a night overlay and a vote-record view. beforeShow clears these before
 * almost every new prompt. startShow shows the current prompt with this controller as its dismiss
 * observer. It also posts runnables through the room context that disable the top and bottom
 * operation areas at once and re-enable them when the duration ends. When any view other than the
 * vote record reports a dismissal, onDismiss schedules a check that brings the night overlay back
 * if the room is still at night. Incoming durations are mostly milliseconds and are divided by
 * 1000 before startShow, which works in seconds; the exceptions are noted at each handler.
 */
package cybemex.werewolf;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garteria.GarteRia;
import com.garteria.Environment;
import com.garteria.view.MaxHeightScrollView;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.ApplyResult;
import cybemex.project.common.model.CheckResult;
import cybemex.project.common.model.DeathInfo;
import cybemex.project.common.model.GameOverResult;
import cybemex.project.common.model.VoteResultInfo;
import cybemex.project.common.model.WakeToKillResult;
import cybemex.project.common.model.action.ServerActionFightAway;
import cybemex.project.common.model.action.ServerActionFightAwayResult;
import cybemex.project.common.model.action.ServerActionMvpInfo;
import cybemex.project.common.model.action.ServerActionSaveKill;
import cybemex.project.common.model.action.ServerActionSelectDialog;
import cybemex.project.common.model.action.ServerActionSelectResult;
import cybemex.project.common.model.action.ServerActionSunSet;
import cybemex.project.common.utils.GameShareFactory;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.utils.WereWolfToolKitNew;
import cybemex.werewolf.dialog.WereWolfDialogViewPickRoleCard;
import cybemex.werewolf.dialog.WereWolfPoisonDialog;
import cybemex.werewolf.dialog.WereWolfSaveDialog;
import cybemex.werewolf.dialog.WereWolfServerSelectResultDialog;
import cybemex.werewolf.dialog.view.WereWolfDialogView;
import cybemex.werewolf.dialog.view.WereWolfDialogViewBase;
import cybemex.werewolf.dialog.view.WereWolfDialogViewBlackMarket;
import cybemex.werewolf.dialog.view.WereWolfDialogViewCheckResult;
import cybemex.werewolf.dialog.view.WereWolfDialogViewConfig;
import cybemex.werewolf.dialog.view.WereWolfDialogViewDismissObserver;
import cybemex.werewolf.dialog.view.WereWolfDialogViewGameOver;
import cybemex.werewolf.dialog.view.WereWolfDialogViewRoleResult;
import cybemex.werewolf.dialog.view.WereWolfDialogViewSunSet;
import cybemex.werewolf.dialog.view.WereWolfDialogViewUtils;
import cybemex.werewolf.dialog.view.WereWolfDialogViewVoteResultRecord;
import cybemex.werewolf.event.WereWolfEvent;
import cybemex.werewolf.model.ClientActionDialogViewBaseDismiss;
import cybemex.werewolf.model.ClientActionDialogViewBaseShow;
import cybemex.werewolf.model.ClientActionEndKill;
import cybemex.werewolf.model.ClientActionEndPk;
import cybemex.werewolf.model.ClientActionShowVoteRecord;
import cybemex.werewolf.model.ClientActionStartKill;
import cybemex.werewolf.model.ClientActionStartPK;
import cybemex.werewolf.model.WereWolfExchange;
import cybemex.werewolf.model.WereWolfGameBlackMarketInfo;
import cybemex.werewolf.model.WereWolfGamePickRoleCard;
import cybemex.werewolf.model.WereWolfGameSurvivorsInfo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.GameCallbackDispatcher;
import unnamed.GameOverDialogClickListener;
import unnamed.GameOverShareRunnable;

/**
 * Acts as the dismiss observer that startShow hands to every dialog, and as a Destroyable so the
 * room can close every prompt in one call.
 */
public class WereWolfGameProcessUIController implements Destroyable, WereWolfDialogViewDismissObserver {

    /**
     * Grey background container found under the game root view; only the DialogViewBase show and
     * dismiss client actions change its visibility.
     */
    private View mRootViewBg;
    /**
     * Parent layout handed to the constructors of config-built dialogs, the black market view and
     * the pick-role-card view.
     */
    private FrameLayout mRootView;
    private WereWolfRoomContext mRoomContext;
    /**
     * The single current prompt; each handler replaces it, and it can be null when a config was
     * null or a dialog constructor threw, which startShow and reShowSunSetView both check for.
     */
    private WereWolfDialogView mWereWolfDialog;
    /**
     * Night overlay kept apart from the current prompt: beforeShow only dismisses it, so it can be
     * shown again later, while showSunSetView and handleSunUp destroy it and drop the reference.
     */
    private WereWolfDialogViewSunSet mWereWolfSunSetView;
    /**
     * Vote record view; set by the vote-result flow and by the show-vote-record client action, and
     * cleared again in onDismiss.
     */
    private WereWolfDialogViewVoteResultRecord mWereWolfVoteRecord;

    /**
     * The background container must already be inside context.getGameRootView() when this runs,
     * because the lookup happens once here and the DialogViewBase handlers use the result without
     * a null check.
     */
    public WereWolfGameProcessUIController(FrameLayout rootView, WereWolfRoomContext context) {
        mRootView = rootView;
        mRootViewBg = context.getGameRootView().findViewById(R.id.id_werewolf_option_bg_container);
        mRoomContext = context;
    }

    /**
     * Dismisses in a fixed order: the night overlay (reference kept), the current prompt
     * (reference dropped) and the vote record (reference dropped), then closes the user detail
     * dialog for a living, non-observing player.
     */
    private void beforeShow() {
        /**
         * 1.隐藏黑夜遮罩
         */
        if (mWereWolfSunSetView != null && mWereWolfSunSetView.isShowing()) {
            // The overlay is only hidden, not released, so reShowSunSetView can show the same
            // instance again once the new prompt goes away.
            mWereWolfSunSetView.dismiss();
        }
        /**
         * 2.隐藏当前弹框
         */
        if (mWereWolfDialog != null && mWereWolfDialog.isShowing()) {
            mWereWolfDialog.dismiss();
            // Dropping the reference means a later reShowSunSetView check sees no showing prompt,
            // so the overlay is not held back by a dialog that is already gone.
            mWereWolfDialog = null;
        }
        /**
         * 3.隐藏投票结果记录
         */
        if (mWereWolfVoteRecord != null && mWereWolfVoteRecord.isShowing()) {
            mWereWolfVoteRecord.dismiss();
            mWereWolfVoteRecord = null;
        }
        // Dead players and observers keep an open user detail dialog across prompts; handlers that
        // must close it for everyone call clearUserDetailDialog themselves.
        if (mRoomContext != null && !mRoomContext.isDead() && !mRoomContext.isObserver()) {
            //收起用户详情框
            clearUserDetailDialog();
        }
    }

    private void clearUserDetailDialog() {
        // Closes by tag, so the string must equal the key under which the detail dialog was put
        // into the dialog manager.
        mRoomContext.getDialogManager().removeAndDismiss("WereWolfUserDetailDialog");
    }

    // 顶部/底部操作区的禁用与恢复
    private Runnable mWereWolfDisableBottom = () -> mRoomContext.handleClientActionDisableBottom();
    /**
     * The four runnables are fields rather than fresh lambdas so that remove() can find and cancel
     * an earlier post of the same instance before it is posted again.
     */
    private Runnable mWereWolfDisableTop = () -> mRoomContext.handleClientActionDisableTop();
    private Runnable mWereWolfAbleTop = () -> mRoomContext.handleClientActionAbleTop();
    private Runnable mWereWolfAbleBottom = () -> mRoomContext.handleClientActionAbleBottom();

    /**
     * Takes seconds; with a null prompt nothing is shown and the operation areas stay as they are.
     * For example, a duration of 15 disables both areas now and posts their re-enable at 15000 ms.
     */
    private void startShow(int duration) {
        if (mWereWolfDialog != null) {
            mWereWolfDialog.showDialog(duration, this);
            postDisable();
            postAble(duration);
        }
    }

    /**
     * Removing before posting leaves at most one pending copy of each disable runnable, however
     * quickly prompts follow one another.
     */
    private void postDisable() {
        mRoomContext.remove(mWereWolfDisableBottom);
        mRoomContext.remove(mWereWolfDisableTop);
        mRoomContext.post(mWereWolfDisableBottom);
        mRoomContext.post(mWereWolfDisableTop);
    }

    /**
     * A new prompt cancels the previous prompt's pending re-enable, so an older, shorter timer
     * cannot unlock the areas while the new prompt is still up. With 0 the re-enable is posted
     * with no delay, right after the disable posts.
     */
    private void postAble(int duration) {
        mRoomContext.remove(mWereWolfAbleTop);
        mRoomContext.remove(mWereWolfAbleBottom);
        // Seconds are turned back into milliseconds for the post delay; 20 becomes 20000.
        mRoomContext.post(mWereWolfAbleTop, duration * 1000);
        mRoomContext.post(mWereWolfAbleBottom, duration * 1000);
    }

    /**
     * 销毁所有的弹框
     */
    @Override
    public void destroy() {
        // beforeShow closes every view but keeps the overlay reference, so the overlay is released
        // separately below.
        beforeShow();
        if (mWereWolfSunSetView != null) {
            mWereWolfSunSetView.destroy();
        }
    }

    //显示狼人刀人提示
    public void handleWakeToKill(WakeToKillResult result) {
        // Does nothing when the result is null or has no positions. Each listed position is
        // zero-based and is passed one-based to the kill markers, so position 0 becomes
        // ClientActionStartKill(1).
        if (result != null && !ToolKit.isCollectionEmpty(result.alives)) {
            beforeShow();
            //收起用户详情框
            clearUserDetailDialog();
            // Inline prompt with no dialog of its own: it shows the kill tip text in the game root
            // and tracks its shown state in a flag.
            mWereWolfDialog = new WereWolfDialogView() {
                private boolean isShowing = false;
                // The tip view is looked up once, when the inline object is built.
                private TextView tips = mRoomContext.getGameRootView().findViewById(R.id.werewolf_kill_tip);

                @Override
                public void dismiss() {
                    // Only clears the flag; the hide task already posted by showDialog still runs
                    // later.
                    isShowing = false;
                }

                @Override
                public boolean isShowing() {
                    return isShowing;
                }

                @Override
                public void showDialog(int duration, WereWolfDialogViewDismissObserver listener) {
                    isShowing = true;
                    tips.setVisibility(View.VISIBLE);
                    Utils.showHtmlTextView(tips, Environment.app.getString(R.string.werewolf_wolf_kill_tip));
                    // The duration here is milliseconds, since result.duration is passed without
                    // division, and the cleanup runs 500 ms early; 20000 hides the tip at 19500
                    // ms. It then ends every kill marker started below and reports dismissal
                    // through onDismiss with itself as the view.
                    mRoomContext.post(() -> {
                        tips.setVisibility(View.GONE);
                        isShowing = false;
                        for (Integer alive : result.alives) {
                            mRoomContext.handleClientActionEndKill(new ClientActionEndKill(alive + 1));
                        }
                        onDismiss(this);
                    }, duration - 500);
                }
            };
            // showDialog is called directly instead of through startShow, so the top and bottom
            // areas are not disabled during the kill tip. The kill markers start right after the
            // tip appears.
            mWereWolfDialog.showDialog(result.duration, this);
            for (Integer alive : result.alives) {
                mRoomContext.handleClientActionStartKill(new ClientActionStartKill(alive + 1));
            }
        }
    }

    /**
     * The role card takes the role string as received; the duration arrives in milliseconds.
     */
    public void handleAssginedRole(String assignedRole, int duration) {
        beforeShow();
        mWereWolfDialog = new WereWolfDialogViewRoleResult(mRoomContext, assignedRole);
        startShow(duration / 1000);
    }

    // 显示竞选警长
    public void handleApply(int duration) {
        // Builds a top section with the countdown, an image middle section and a two-button
        // bottom.
        beforeShow();
        WereWolfDialogViewConfig config = new WereWolfDialogViewConfig();
        WereWolfDialogViewConfig.TopConfig topConfig = new WereWolfDialogViewConfig.TopConfig();
        topConfig.duration = duration;
        topConfig.text = Environment.app.getString(com.R.string.election_sheriff);
        config.top = topConfig;
        WereWolfDialogViewConfig.MiddleConfig middleConfig = new WereWolfDialogViewConfig.MiddleConfig();
        middleConfig.type = "image";
        WereWolfDialogViewConfig.MiddleImageConfig imageConfig = new WereWolfDialogViewConfig.MiddleImageConfig();
        imageConfig.local = "ico_werewolf_dialog_view_sheriff";
        // Only the local image name is set; the remote entry is left empty.
        imageConfig.remote = "";
        middleConfig.image = imageConfig;

        config.middle = middleConfig;
        {
            WereWolfDialogViewConfig.BottomConfig bottomConfig = new WereWolfDialogViewConfig.BottomConfig();
            bottomConfig.type = "buttons";
            bottomConfig.buttons = new ArrayList<>();
            {
                WereWolfDialogViewConfig.BottomButtonConfig buttons = new WereWolfDialogViewConfig.BottomButtonConfig();
                buttons.enable = true;
                buttons.text = Environment.app.getString(com.R.string.str_give_up);
                // Both buttons share the "apply" action; only their JSON payloads, with apply
                // false or true, tell them apart.
                buttons.action = "apply";
                buttons.payload = "{\"apply\":false}";
                bottomConfig.buttons.add(buttons);
            }
            {
                WereWolfDialogViewConfig.BottomButtonConfig buttons = new WereWolfDialogViewConfig.BottomButtonConfig();
                buttons.enable = true;
                buttons.text = Environment.app.getString(com.R.string.confirm_election);
                buttons.action = "apply";
                buttons.payload = "{\"apply\":true}";
                bottomConfig.buttons.add(buttons);
            }
            config.bottom = bottomConfig;
        }
        mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
        startShow(duration / 1000);
    }

    //警长竞选结果
    public void handleApplyResult(ApplyResult applyResult) {
        // Only the no-candidate case draws anything here: a null or empty position list shows the
        // no-sheriff prompt, and a non-empty list leaves the screen unchanged.
        if (applyResult != null && (applyResult.positions == null || applyResult.positions.isEmpty())) {
            handleSheriffResultNone(applyResult.duration);
        }
    }

    /**
     * 夜里发生了什么
     */

    // 处理死亡信息
    public void handleDeathInfo(DeathInfo content) {
        // Expects a non-null DeathInfo; its duration is in milliseconds.
        beforeShow();
        WereWolfDialogViewConfig config = WereWolfDialogViewUtils.buildDeathInfoConfig(content);
        mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
        startShow(content.duration / 1000);
    }

    /**
     * When content is null or its death list is empty the config stays null, createDialogView
     * returns null and startShow shows nothing, so the call then only clears the earlier prompts.
     */
    public void handleSkillDeathInfo(DeathInfo content) {
        beforeShow();
        WereWolfDialogViewConfig config = null;
        if (content != null && !ToolKit.isCollectionEmpty(content.death_info)) {
            config = WereWolfDialogViewUtils.buildDeathInfoConfig(content);
        }
        mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
        if (content != null) {
            startShow(content.duration / 1000);
        }
    }

    // 显示狼人发动炸弹技能
    public void handleBoom(int position, int duration) {
        // Passes duration unchanged both into the config and into startShow, unlike most handlers,
        // which divide by 1000 first. The single position is wrapped in a one-item list.
        beforeShow();
        WereWolfDialogViewConfig config = WereWolfDialogViewUtils.buildImageConfig(
                MessageUtils.getString(R.string.string_werewolf_boom_dialog_title),
                "ico_werewolf_dialog_view_wolf_boom",
                Arrays.asList(position), duration);

        mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
        startShow(duration);
    }

    // 显示黑夜遮罩
    public void handleSunSet(ServerActionSunSet sunSet) {
        //强制结束PK
        mRoomContext.handleClientActionEndPK(new ClientActionEndPk());
        // Any PK is ended first, then the earlier prompts are cleared, then showSunSetView
        // replaces the overlay.
        beforeShow();
        showSunSetView(sunSet);
    }

    //显示天亮
    public void handleSunUp() {
        // The overlay is destroyed and its reference dropped, so reShowSunSetView can no longer
        // bring it back until the next sunset.
        beforeShow();
        //消失黑夜遮罩
        if (mWereWolfSunSetView != null) {
            mWereWolfSunSetView.destroy();
            mWereWolfSunSetView = null;
        }
    }

    // 显示投票结果
    public void handleVoteResult(VoteResultInfo voteInfo, Runnable runnable) {
        //强制结束PK
        mRoomContext.handleClientActionEndPK(new ClientActionEndPk());
        // Splits the total time into two halves: the record shows for the first half and the
        // outcome is posted at the halfway point. For example, 10000 ms gives a 5 s record, then
        // the outcome at 5000 ms for 5 s. A total under 2 ms halves to 0 and nothing is shown or
        // posted.
        int duration = voteInfo.duration / 2;
        if (duration > 0) {
            beforeShow();
            handleVoteResult1(duration);
            mRoomContext.post(() -> handleVoteResult2(duration, voteInfo), duration);
            if (!ToolKit.isCollectionEmpty(voteInfo.death_info)) {
                // The caller's runnable runs only when someone died, 3000 ms before the full
                // duration ends; 10000 posts it at 7000 ms, and anything up to 3000 posts it at
                // once.
                mRoomContext.post(runnable, Math.max(voteInfo.duration - 3000, 0));
            }
        }
    }

    //处理投票结果1
    private void handleVoteResult1(int duration) {
        // The record is built with the fixed index value -1001, while
        // handleClientActionShowVoteRecord passes the index chosen on the client.
        mWereWolfVoteRecord = new WereWolfDialogViewVoteResultRecord(mRoomContext, -1001);
        // The half duration arrives in milliseconds and is shown for that many whole seconds.
        mWereWolfVoteRecord.showDialog(duration / 1000, this);
    }

    //处理投票结果2
    private void handleVoteResult2(int duration, VoteResultInfo voteResultInfo) {
        // Branches on the result type string; any type other than apply, death, no_death and equal
        // shows nothing. In the PK branches beforeShow is not called, so the vote record from the
        // first half stays up while the PK markers start.
        String type = voteResultInfo.type;
        if (TextUtils.equals(type, "apply")) {
            List<Integer> positions = voteResultInfo.positions;
            if (ToolKit.isCollectionEmpty(positions)) {
                // Passes milliseconds; handleSheriffResultNone divides by 1000 itself.
                handleSheriffResultNone(duration);
            } else {
                if (!voteResultInfo.need_pk) {
                    // Without a PK only the first position counts as elected.
                    handleSheriffResult(positions.get(0), duration);
                } else {
                    if (!ToolKit.isCollectionEmpty(voteResultInfo.positions)) {
                        for (Integer position : voteResultInfo.positions) {
                            // Each tied candidate's zero-based position is started as a one-based
                            // PK marker.
                            mRoomContext.handleClientActionStartPK(new ClientActionStartPK(position + 1));
                        }
                    }
                }
            }
        } else if (TextUtils.equals(type, "death")) {
            // Only items flagged dead are listed, using their killed position; a null or empty
            // death list gives an empty list.
            ArrayList<Integer> deaths = new ArrayList<>();
            if (!ToolKit.isCollectionEmpty(voteResultInfo.death_info)) {
                for (DeathInfo.DeathInfoItem deathInfoItem : voteResultInfo.death_info) {
                    if (deathInfoItem.dead) {
                        deaths.add(deathInfoItem.killed);
                    }
                }
            }
            beforeShow();
            // The day summary config takes the half duration in milliseconds, while startShow gets
            // whole seconds.
            mWereWolfDialog = createDialogView(mRoomContext, mRootView, WereWolfDialogViewUtils.buildDaySummaryConfig(duration, deaths));
            startShow(duration / 1000);
        } else if (TextUtils.equals(type, "no_death")) {
            beforeShow();
            // A null death list is passed for the no-death summary.
            mWereWolfDialog = createDialogView(mRoomContext, mRootView, WereWolfDialogViewUtils.buildDaySummaryConfig(duration, null));
            startShow(duration / 1000);
        } else if (TextUtils.equals(type, "equal")) {
            // A tie without PK shows the same no-death summary; a tie with PK starts a marker for
            // each tied position.
            if (!voteResultInfo.need_pk) {
                beforeShow();
                mWereWolfDialog = createDialogView(mRoomContext, mRootView, WereWolfDialogViewUtils.buildDaySummaryConfig(duration, null));
                startShow(duration / 1000);
            } else {
                if (!ToolKit.isCollectionEmpty(voteResultInfo.positions)) {
                    for (Integer position : voteResultInfo.positions) {
                        mRoomContext.handleClientActionStartPK(new ClientActionStartPK(position + 1));
                    }
                }
            }
        }
    }

    // 显示警长竞选结果
    public void handleSheriffResult(int position, int duration) {
        //强制结束PK
        mRoomContext.handleClientActionEndPK(new ClientActionEndPk());
        // Ends any PK and clears the earlier prompts before showing the elected position; the
        // duration is in milliseconds.
        beforeShow();
        WereWolfDialogViewConfig config = WereWolfDialogViewUtils.buildImageConfig(
                Environment.app.getString(R.string.werewolf_game_sheriff_elected_title),
                "ico_werewolf_dialog_view_sheriff",
                Arrays.asList(position), duration);
        mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
        startShow(duration / 1000);
    }

    // 显示警长竞选结果无
    public void handleSheriffResultNone(int duration) {
        //强制结束PK
        mRoomContext.handleClientActionEndPK(new ClientActionEndPk());
        // Same flow as handleSheriffResult, but with a null position list and the no-sheriff
        // image.
        beforeShow();
        WereWolfDialogViewConfig config = WereWolfDialogViewUtils.buildImageConfig(
                Environment.app.getString(R.string.werewolf_no_sheriff_title),
                "ico_werewolf_dialog_view_sheriff_gone", null, duration);
        mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
        startShow(duration / 1000);
    }

    // 显示警长移交
    public void handleHandOver(WereWolfGameSurvivorsInfo info) {
        // The middle section holds one selectable header at position -1, and the candidates come
        // from info.alives, set on config.alives below.
        beforeShow();
        WereWolfDialogViewConfig config = new WereWolfDialogViewConfig();
        WereWolfDialogViewConfig.TopConfig topConfig = new WereWolfDialogViewConfig.TopConfig();
        topConfig.duration = info.duration;
        topConfig.text = MessageUtils.getString(com.R.string.handover_title);
        config.top = topConfig;
        WereWolfDialogViewConfig.MiddleConfig middleConfig = new WereWolfDialogViewConfig.MiddleConfig();
        middleConfig.tip = Environment.app.getString(R.string.werewolf_sheriff_handover_tip);
        middleConfig.type = "headers";
        middleConfig.headers = new ArrayList<>();
        {
            WereWolfDialogViewConfig.MiddleHeaderConfig headerConfig = new WereWolfDialogViewConfig.MiddleHeaderConfig();
            headerConfig.position = -1;
            headerConfig.select = true;
            middleConfig.headers.add(headerConfig);
        }
        config.middle = middleConfig;
        WereWolfDialogViewConfig.BottomConfig bottomConfig = new WereWolfDialogViewConfig.BottomConfig();
        bottomConfig.type = "buttons";
        bottomConfig.buttons = new ArrayList<>();
        {
            WereWolfDialogViewConfig.BottomButtonConfig buttonConfig = new WereWolfDialogViewConfig.BottomButtonConfig();
            buttonConfig.text = Environment.app.getString(R.string.werewolf_no_hand_over);
            buttonConfig.action = "hand_over";
            // Declining hands over with an empty JSON payload.
            buttonConfig.payload = "{}";
            buttonConfig.enable = true;
            bottomConfig.buttons.add(buttonConfig);
        }
        {
            // The confirm button has no payload and carries single set plus a condition list
            // holding 0; the save button in handleServerActionSaveKill uses the same pattern.
            WereWolfDialogViewConfig.BottomButtonConfig buttonConfig = new WereWolfDialogViewConfig.BottomButtonConfig();
            buttonConfig.text = Environment.app.getString(com.R.string.confirm);
            buttonConfig.enable = true;
            buttonConfig.condition = new ArrayList<>();
            buttonConfig.condition.add(0);
            buttonConfig.action = "hand_over";
            buttonConfig.single = true;
            bottomConfig.buttons.add(buttonConfig);
        }
        config.bottom = bottomConfig;
        config.alives = info.alives;
        mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
        startShow(info.duration / 1000);
    }

    /**
     * 天黑请闭眼以及身份技能
     */

    public void handleBoomAway(WereWolfGameSurvivorsInfo infos) {
        // Reuses the hunter skill title with the wolf-king tip, under the "boom_away" action;
        // infos.duration is in milliseconds.
        beforeShow();
        mWereWolfDialog = createDialogView(mRoomContext, mRootView,
                WereWolfDialogViewUtils.buildSingleSelectConfig(MessageUtils.getString(R.string.werewolf_skill_title_hunter),
                        infos.duration, "boom_away", infos.alives,
                        Environment.app.getString(R.string.werewolf_wolf_king_tip)));
        startShow(infos.duration / 1000);
    }

    // 显示警长选择发言顺序
    public void handleSpeechDirection(int left, int right, int duration) {
        // Takes the duration in seconds: the top countdown gets duration * 1000 and startShow gets
        // it unchanged, so 10 gives a 10000 countdown and a 10 s prompt.
        beforeShow();
        WereWolfDialogViewConfig config = new WereWolfDialogViewConfig();
        WereWolfDialogViewConfig.TopConfig topConfig = new WereWolfDialogViewConfig.TopConfig();
        topConfig.duration = duration * 1000;
        topConfig.text = MessageUtils.getString(com.R.string.choose_speech_direction);
        config.top = topConfig;
        WereWolfDialogViewConfig.MiddleConfig middleConfig = new WereWolfDialogViewConfig.MiddleConfig();
        middleConfig.type = "headers";
        {
            WereWolfDialogViewConfig.MiddleHeaderConfig left_config = new WereWolfDialogViewConfig.MiddleHeaderConfig();
            left_config.select = false;
            // The neighbours arrive one-based and are stored zero-based, so seat 3 becomes header
            // position 2.
            left_config.position = left - 1;
            WereWolfDialogViewConfig.MiddleHeaderConfig right_config = new WereWolfDialogViewConfig.MiddleHeaderConfig();
            right_config.select = false;
            right_config.position = right - 1;
            middleConfig.headers = new ArrayList<>();
            middleConfig.headers.add(left_config);
            middleConfig.headers.add(right_config);
        }
        config.middle = middleConfig;
        WereWolfDialogViewConfig.BottomConfig bottomConfig = new WereWolfDialogViewConfig.BottomConfig();
        bottomConfig.type = "buttons";
        bottomConfig.buttons = new ArrayList<>();
        {
            WereWolfDialogViewConfig.BottomButtonConfig button = new WereWolfDialogViewConfig.BottomButtonConfig();
            button.text = MessageUtils.getString(com.R.string.left_speech);
            button.enable = true;
            button.action = "speech_direction";
            // Both buttons share the "speech_direction" action, and their JSON payloads carry left
            // or right.
            button.payload = "{\"direction\":\"left\"}";
            bottomConfig.buttons.add(button);
        }
        {
            WereWolfDialogViewConfig.BottomButtonConfig button = new WereWolfDialogViewConfig.BottomButtonConfig();
            button.text = MessageUtils.getString(com.R.string.right_speech);
            button.enable = true;
            button.action = "speech_direction";
            button.payload = "{\"direction\":\"right\"}";
            bottomConfig.buttons.add(button);
        }
        config.bottom = bottomConfig;
        mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
        startShow(duration);
    }

    // 显示狼人间可以读人探讨
    public void handleWolfCanSpeak(int duration, JSONObject optData) {
        // Installs a placeholder prompt that draws nothing and never dismisses itself, so it
        // counts as showing until the next beforeShow dismisses it. While it is the showing
        // prompt, a pending reShowSunSetView check does not bring the overlay back.
        beforeShow();
        mWereWolfDialog = new WereWolfDialogView() {
            private boolean isShowing = false;

            @Override
            public void dismiss() {
                isShowing = false;
            }

            @Override
            public boolean isShowing() {
                return isShowing;
            }

            @Override
            public void showDialog(int duration, WereWolfDialogViewDismissObserver listener) {
                isShowing = true;
            }
        };
        // Called directly rather than through startShow, so the operation areas are not disabled.
        mWereWolfDialog.showDialog(duration, this);
    }


    // 显示投票
    public void handleVote(WereWolfGameSurvivorsInfo info) {
        // With no info or no alive positions the earlier prompts are left as they are.
        if (info != null && !ToolKit.isCollectionEmpty(info.alives)) {
            beforeShow();
            WereWolfDialogViewConfig config = WereWolfDialogViewUtils.buildSingleSelectConfig(
                    Environment.app.getString(com.R.string.vote_title), info.duration, "vote", info.alives,
                    Environment.app.getString(R.string.werewolf_vote_tip)
            );
            mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
            startShow(info.duration / 1000);
        }

    }

    /**
     * Single-select under the "check" action; expects non-null infos, with the duration in
     * milliseconds.
     */
    public void handleSeerCheck(WereWolfGameSurvivorsInfo infos) {
        beforeShow();
        mWereWolfDialog = createDialogView(mRoomContext, mRootView,
                WereWolfDialogViewUtils.buildSingleSelectConfig(Environment.app.getString(R.string.werewolf_skill_title_seer),
                        infos.duration, "check", infos.alives, Environment.app.getString(R.string.werewolf_seer_tip)));
        startShow(infos.duration / 1000);
    }

    public void handleCheckResult(CheckResult result) {
        beforeShow();
        // result.position is passed to getGameMember as received, while handleDemonCheckResult
        // adds one to the position it reads.
        mWereWolfDialog = new WereWolfDialogViewCheckResult(mRoomContext, mRootView, result.role, mRoomContext.getGameMember(result.position));
        startShow(result.duration / 1000);
    }

    public void handleGameOver(ViewGroup viewGroup, GameOverResult gameOverResult) {
        beforeShow();
        // The game-over dialog is put together field by field here: the view is inflated, child
        // views are wired, and win, share and camp data are filled in before it becomes the
        // current prompt.
        WereWolfDialogViewGameOver dialog = new WereWolfDialogViewGameOver();
        dialog.isWin = false;
        dialog.resultKey = "";
        // This raw map is the same object as dialog.partyMemberMap; it is read after the dispatch
        // call below to bind the camp panels.
        HashMap roleGroups = new HashMap<>();
        dialog.partyMemberMap = roleGroups;
        // Posted after mvp_duration near the end of this method.
        dialog.pendingTask = new GameOverShareRunnable(dialog, 0);
        dialog.flag = false;
        dialog.roomContext = mRoomContext;
        dialog.gameOverResult = gameOverResult;
        dialog.parentView = viewGroup;
        View view = View.inflate(viewGroup.getContext(), R.layout.layout_werewolf_dialog_view_game_over, null);
        dialog.dialogView = view;
        MaxHeightScrollView scrollView = (MaxHeightScrollView) view.findViewById(R.id.max_scrollview);
        // The scroll area is capped at the screen height minus twice the status bar and minus 207
        // dp; a 2000 px screen with a 60 px bar at density 3 gives 2000 - 120 - 621 = 1259 px.
        scrollView.setMaxHeight(ScreenUtils.screenHeight - ScreenUtils.getStatusBarHeight(scrollView.getContext()) * 2
                - ScreenUtils.dp2px(207.0F));
        WereWolfDialogViewGameOver.WereWolfDialogViewGameOverTitle title =
                new WereWolfDialogViewGameOver.WereWolfDialogViewGameOverTitle(view.findViewById(R.id.top));
        dialog.closeButton = (Button) view.findViewById(R.id.back);
        dialog.historyButton = (Button) view.findViewById(R.id.history);
        dialog.shareText = (TextView) view.findViewById(R.id.share1);
        dialog.wolfParty = new WereWolfDialogViewGameOver.WereWolfDialogViewGameOverParty(mRoomContext, view.findViewById(R.id.party1));
        dialog.zombieParty = new WereWolfDialogViewGameOver.WereWolfDialogViewGameOverParty(mRoomContext, view.findViewById(R.id.party2));
        dialog.peopleParty = new WereWolfDialogViewGameOver.WereWolfDialogViewGameOverParty(mRoomContext, view.findViewById(R.id.party3));
        dialog.shareContainer = view.findViewById(R.id.share_container);
        // The share panel: the share text opens it and a tap on it closes it again.
        dialog.wolfPartyContainer = dialog.shareContainer;
        dialog.shareContainer.setOnClickListener(new GameOverDialogClickListener(dialog, 2));
        // All three camp panels start hidden before bindParty gets them below.
        dialog.wolfParty.setVisibility(View.GONE);
        dialog.zombieParty.setVisibility(View.GONE);
        dialog.peopleParty.setVisibility(View.GONE);
        // Each click target gets a GameOverDialogClickListener on the same dialog, with a distinct
        // integer that selects its behaviour.
        dialog.closeButton.setOnClickListener(new GameOverDialogClickListener(dialog, 3));
        dialog.shareText.setOnClickListener(new GameOverDialogClickListener(dialog, 4));
        dialog.wechatView = view.findViewById(R.id.id_wechat);
        dialog.wechatView.setOnClickListener(new GameOverDialogClickListener(dialog, 5));
        dialog.wechatGroupView = view.findViewById(R.id.id_wechat_group);
        dialog.wechatGroupView.setOnClickListener(new GameOverDialogClickListener(dialog, 6));
        dialog.qqView = view.findViewById(R.id.id_qq);
        dialog.qqView.setOnClickListener(new GameOverDialogClickListener(dialog, 7));
        dialog.lineView = view.findViewById(R.id.id_line);
        dialog.lineView.setOnClickListener(new GameOverDialogClickListener(dialog, 8));
        dialog.facebookView = view.findViewById(R.id.id_facebook);
        dialog.facebookView.setOnClickListener(new GameOverDialogClickListener(dialog, 0));
        dialog.shareBuilder = new GameShareFactory.Builder();
        // The share builder takes the current user's icon and name from the global user state.
        dialog.shareBuilder.setImageUrl(GlobalUserState.getGlobalState().getUserIcon());
        dialog.shareBuilder.setUserName(GlobalUserState.getGlobalState().getUserName());
        Map<String, List<GameOverResult.GameOverResultRoleItem>> roles = gameOverResult.roles;
        String gameType = WereWolfToolKitNew.GetWereWolfGameTypeString(GlobalUserState.getGlobalState().getCurGameType());
        // Without a known game type the label comes from the player count, summed over every camp
        // list with null lists skipped. Lists of 4, 4 and 4 give 12 and the normal format; any
        // other total, such as 9, gives the simple format.
        if (TextUtils.isEmpty(gameType)) {
            // 没有游戏类型时按角色人数显示
            int roleCount = 0;
            if (roles != null) {
                for (Map.Entry<String, List<GameOverResult.GameOverResultRoleItem>> entry : roles.entrySet()) {
                    List<GameOverResult.GameOverResultRoleItem> value = entry.getValue();
                    if (value != null) {
                        roleCount += value.size();
                    }
                }
            }
            if (roleCount == 12) {
                gameType = Environment.app.getString(com.R.string.gameover_gametype_normal, Integer.toString(roleCount));
            } else {
                gameType = Environment.app.getString(com.R.string.gameover_gametype_simple, Integer.toString(roleCount));
            }
        }
        dialog.shareBuilder.setGameType(gameType);
        // Converts this player's one-based seat to the zero-based form used in the winners list.
        int selfPosition = mRoomContext.getSelfPosition() - 1;
        String winType = gameOverResult.win_type;
        // contains receives a boxed Integer here, so the match is by value against the winners'
        // positions.
        if (gameOverResult.winners.contains(selfPosition)) {
            title.setWinOrLoseBackground(R.drawable.ico_werewolf_dialog_view_game_over_title_win);
            dialog.isWin = true;
            dialog.shareText.setVisibility(View.VISIBLE);
            dialog.shareText.setText(com.R.string.gameover_share_title_win);
            dialog.shareBuilder.setGameMessage(Environment.app.getString(com.R.string.gameover_share_win_text));
        } else {
            title.setWinOrLoseBackground(R.drawable.ico_werewolf_dialog_view_game_over_title_lose);
            dialog.isWin = false;
            dialog.shareText.setVisibility(View.VISIBLE);
            dialog.shareText.setText(com.R.string.gameover_share_title_lose);
            dialog.shareBuilder.setGameMessage(Environment.app.getString(com.R.string.gameover_share_lose_text));
        }
        // In an AI room the close button reads as back and the share text is hidden. This runs
        // after the win or lose branch, so it overrides the share text that branch made visible.
        if (mRoomContext.getRoomConfig() != null && mRoomContext.getRoomConfig().ai) {
            dialog.closeButton.setText(com.R.string.string_back);
            dialog.shareText.setVisibility(View.GONE);
            ReportUtils.INSTANCE.robotRoomGuidePopup("completed");
        }
        // The history button appears and becomes clickable only when the result carries a record
        // id.
        if (!TextUtils.isEmpty(gameOverResult.record_id)) {
            dialog.historyButton.setVisibility(View.VISIBLE);
            dialog.historyButton.setOnClickListener(new GameOverDialogClickListener(dialog, 1));
        }
        if (dialog.isWin) {
            // The experience shown is the value under "win" or "lose", matching dialog.isWin.
            title.setExperience(Environment.app.getString(com.R.string.game_over_experience,
                    String.valueOf(gameOverResult.experience.get("win"))));
        } else {
            title.setExperience(Environment.app.getString(com.R.string.game_over_experience,
                    String.valueOf(gameOverResult.experience.get("lose"))));
        }
        dialog.shareBuilder.setWin(dialog.isWin);
        // 按阵营整理角色
        ToolKit.dispatchEntries(gameOverResult.roles, new GameCallbackDispatcher(selfPosition, 21, dialog));
        // Picks the title background from the win flag and resultKey; a key other than the four
        // listed leaves the background unchanged.
        if (dialog.isWin) {
            if (TextUtils.equals(dialog.resultKey, "people")) {
                title.setBackground(R.mipmap.ico_werewolf_goodman_win_cn_tw);
            } else if (TextUtils.equals(dialog.resultKey, "third_party")) {
                title.setBackground(R.mipmap.ico_werewolf_thirdpart_win_cn_tw);
            } else if (TextUtils.equals(dialog.resultKey, "werewolf")) {
                title.setBackground(R.mipmap.ico_werewolf_wolf_win_cn_tw);
            } else if (TextUtils.equals(dialog.resultKey, "zombie")) {
                title.setBackground(R.mipmap.ico_werewolf_zombie_win_cn_tw);
            }
        } else if (TextUtils.equals(dialog.resultKey, "people")) {
            title.setBackground(R.mipmap.ico_werewolf_goodman_lose_cn_tw);
        } else if (TextUtils.equals(dialog.resultKey, "third_party")) {
            title.setBackground(R.mipmap.ico_werewolf_thirdpart_lose_cn_tw);
        } else if (TextUtils.equals(dialog.resultKey, "werewolf")) {
            title.setBackground(R.mipmap.ico_werewolf_wolf_lose_cn_tw);
        } else if (TextUtils.equals(dialog.resultKey, "zombie")) {
            title.setBackground(R.mipmap.ico_werewolf_zombie_lose_cn_tw);
        }
        int headerWidth = ScreenUtils.dip2px(60.0F);
        // Header height keeps an 80:55 ratio to the 60 dp width; at density 3 that is 180 px wide
        // and 180 * 80 / 55 = 261 px high, with integer division.
        int headerHeight = headerWidth * 80 / 55;
        // 胜利阵营在第一栏，其余阵营最多显示两栏
        WereWolfDialogViewGameOver.bindParty(dialog.wolfParty, winType, true, (List) roleGroups.get(winType), headerWidth, headerHeight);
        roleGroups.remove(winType);
        // The first two remaining camps fill the second and third panels, and any further camps
        // are not shown. Their order follows HashMap iteration, which is unspecified.
        Iterator iterator = roleGroups.entrySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            if (index == 0) {
                WereWolfDialogViewGameOver.bindParty(dialog.zombieParty, (String) entry.getKey(), false, (List) entry.getValue(), headerWidth, headerHeight);
            } else if (index == 1) {
                WereWolfDialogViewGameOver.bindParty(dialog.peopleParty, (String) entry.getKey(), false, (List) entry.getValue(), headerWidth, headerHeight);
            } else {
                break;
            }
            index++;
        }
        // MVP selection is switched on or off for all three panels together.
        dialog.wolfParty.setSelectable(gameOverResult.select_mvp);
        dialog.zombieParty.setSelectable(gameOverResult.select_mvp);
        dialog.peopleParty.setSelectable(gameOverResult.select_mvp);
        mRoomContext.post(dialog.pendingTask, gameOverResult.mvp_duration);
        mWereWolfDialog = dialog;
        // Shows with 0, so the areas are disabled and their re-enable is posted with no delay; the
        // dialog has no timed close from startShow.
        startShow(0);
    }

    public void handleSave(int position, boolean canSave, JSONObject optData) {
        beforeShow();
        // The member for the given position comes from the room context; the duration comes from
        // optData through RoomSocketEngineHelper.
        mWereWolfDialog = new WereWolfSaveDialog(mRoomContext.getAndroidContext(), canSave, mRoomContext.getSelectMember(position));
        startShow(RoomSocketEngineHelper.getOptDurTime(optData));
    }

    public void handleServerWereWolfDialogViewAction(WereWolfDialogViewConfig config) {
        // Any exception, including one caused by a null config or a null top section, is printed
        // and swallowed; by then beforeShow has already cleared the earlier prompts.
        try {
            beforeShow();
            mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
            startShow(config.top.duration / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 猎人开枪信息
     */

    public void handleTakeAway(WereWolfGameSurvivorsInfo infos) {
        beforeShow();
        // Unlike beforeShow, this closes the user detail dialog even for dead players and
        // observers.
        clearUserDetailDialog();
        mWereWolfDialog = createDialogView(mRoomContext, mRootView,
                WereWolfDialogViewUtils.buildSingleSelectConfig(MessageUtils.getString(R.string.werewolf_skill_title_hunter),
                        infos.duration, "take_away", infos.alives,
                        Environment.app.getString(R.string.werewolf_hunter_tip)));
        startShow(infos.duration / 1000);
    }
    /**
     * 女巫信息
     */

    public void handleServerActionSaveKill(ServerActionSaveKill save) {
        // Always builds two headers and two buttons, for save and then poison, disabling whichever
        // the server did not offer. The save button's condition holds 0 and the poison button's
        // holds 1, which are the indices of the save and poison headers in the list built below.
        beforeShow();
        WereWolfDialogViewConfig config = new WereWolfDialogViewConfig();
        WereWolfDialogViewConfig.TopConfig topConfig = new WereWolfDialogViewConfig.TopConfig();
        topConfig.duration = save.duration;
        topConfig.text = Environment.app.getString(R.string.werewolf_skill_title_common);
        config.top = topConfig;
        WereWolfDialogViewConfig.MiddleConfig middleConfig = new WereWolfDialogViewConfig.MiddleConfig();
        middleConfig.type = "headers";
        middleConfig.headers = new ArrayList<>();
        {
            if (save.save != null) {
                WereWolfDialogViewConfig.MiddleHeaderConfig headerConfig = new WereWolfDialogViewConfig.MiddleHeaderConfig();
                // The save header shows the night's target, is not selectable and carries the save
                // tip; without a save offer a blank header at -1 keeps the list at two items.
                headerConfig.position = save.save.target;
                headerConfig.select = false;
                headerConfig.tip = Environment.app.getString(R.string.werewolf_witch_tip1);
                middleConfig.headers.add(headerConfig);
            } else {
                WereWolfDialogViewConfig.MiddleHeaderConfig headerConfig = new WereWolfDialogViewConfig.MiddleHeaderConfig();
                headerConfig.position = -1;
                headerConfig.select = false;
                middleConfig.headers.add(headerConfig);
            }
            if (save.poison != null) {
                WereWolfDialogViewConfig.MiddleHeaderConfig headerConfig = new WereWolfDialogViewConfig.MiddleHeaderConfig();
                headerConfig.position = -1;
                // The poison header is selectable and its choices are the poison targets placed on
                // config.alives; without a poison offer config.alives stays unset.
                headerConfig.select = true;
                headerConfig.tip = Environment.app.getString(R.string.werewolf_witch_tip2);
                middleConfig.headers.add(headerConfig);
                config.alives = save.poison.targets;
            } else {
                WereWolfDialogViewConfig.MiddleHeaderConfig headerConfig = new WereWolfDialogViewConfig.MiddleHeaderConfig();
                headerConfig.position = -1;
                headerConfig.select = false;
                middleConfig.headers.add(headerConfig);
            }
        }
        config.middle = middleConfig;
        WereWolfDialogViewConfig.BottomConfig bottomConfig = new WereWolfDialogViewConfig.BottomConfig();
        bottomConfig.type = "buttons";
        bottomConfig.buttons = new ArrayList<>();
        // The bottom section is attached before its buttons are added; it holds the same list
        // object, so the later adds still reach the config.
        config.bottom = bottomConfig;
        {
            {
                if (save.save != null) {
                    WereWolfDialogViewConfig.BottomButtonConfig buttonConfig = new WereWolfDialogViewConfig.BottomButtonConfig();
                    // When the target cannot be saved, the button stays, disabled and labelled
                    // with the cannot-save text.
                    if (save.save.can_save) {
                        buttonConfig.enable = true;
                        buttonConfig.text = Environment.app.getString(com.R.string.operation_save);
                        buttonConfig.condition = new ArrayList<>();
                        buttonConfig.condition.add(0);
                        buttonConfig.single = true;
                    } else {
                        buttonConfig.enable = false;
                        buttonConfig.text = Environment.app.getString(R.string.werewolf_can_not_save);
                    }
                    buttonConfig.action = "save";
                    bottomConfig.buttons.add(buttonConfig);
                } else {
                    WereWolfDialogViewConfig.BottomButtonConfig buttonConfig = new WereWolfDialogViewConfig.BottomButtonConfig();
                    buttonConfig.text = Environment.app.getString(com.R.string.operation_save);
                    buttonConfig.enable = false;
                    buttonConfig.action = "save";
                    bottomConfig.buttons.add(buttonConfig);
                }
            }
            {
                if (save.poison != null) {
                    WereWolfDialogViewConfig.BottomButtonConfig buttonConfig = new WereWolfDialogViewConfig.BottomButtonConfig();
                    buttonConfig.enable = true;
                    buttonConfig.text = Environment.app.getString(R.string.werewolf_poison);
                    buttonConfig.condition = new ArrayList<>();
                    buttonConfig.condition.add(1);
                    buttonConfig.action = "poison";
                    buttonConfig.single = true;
                    bottomConfig.buttons.add(buttonConfig);
                } else {
                    WereWolfDialogViewConfig.BottomButtonConfig buttonConfig = new WereWolfDialogViewConfig.BottomButtonConfig();
                    buttonConfig.text = Environment.app.getString(R.string.werewolf_poison);
                    buttonConfig.enable = false;
                    buttonConfig.action = "poison";
                    bottomConfig.buttons.add(buttonConfig);
                }
            }
        }

        mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
        startShow(save.duration / 1000);
    }

    public void handlePoison(WereWolfGameSurvivorsInfo infos, JSONObject optData) {
        beforeShow();
        // The member list comes from infos.alives; the duration is in milliseconds.
        mWereWolfDialog = new WereWolfPoisonDialog(mRoomContext.getAndroidContext(),
                mRoomContext.getSelectMember(infos.alives));
        startShow(infos.duration / 1000);
    }

    /**
     * 守卫信息
     */

    public void handleProtect(WereWolfGameSurvivorsInfo info, int blackList) {
        // blackList is a one-based seat and is removed from info.alives in place, so the caller's
        // model loses that entry; blackList 3 removes position 2. indexOf returns an int, so
        // remove(int) by index is the overload used.
        beforeShow();
        List<Integer> lists = info.alives;
        if (lists.contains(blackList - 1)) {
            lists.remove(lists.indexOf(blackList - 1));
        }
        mWereWolfDialog = createDialogView(mRoomContext, mRootView, WereWolfDialogViewUtils.buildSingleSelectConfig(
                MessageUtils.getString(R.string.werewolf_skill_title_guard),
                info.duration,
                "protect",
                lists,
                Environment.app.getString(R.string.werewolf_guard_tip)
        ));
        startShow(info.duration / 1000);
    }

    /**
     * 丘比特信息
     */

    public void handleCupidLink(WereWolfGameSurvivorsInfo info) {
        beforeShow();
        // Cupid picks exactly two positions; the minimum count passed is -1.
        mWereWolfDialog = createDialogView(mRoomContext, mRootView,
                WereWolfDialogViewUtils.buildMultiSelectConfig(Environment.app.getString(R.string.werewolf_skill_title_cupid),
                        info.duration, "link", info.alives, 2, -1,
                        Environment.app.getString(R.string.werewolf_cupid_tip)));
        startShow(info.duration / 1000);
    }

    public void handleLinkResult(String title, int place1, int place2, int duration) {
        beforeShow();
        mWereWolfDialog = createDialogView(mRoomContext, mRootView,
                WereWolfDialogViewUtils.buildImageConfig(title, "ico_werewolf_dialog_view_link_skill", Arrays.asList(place1, place2), duration));
        startShow(duration / 1000);
    }

    /**
     * 魔术师信息
     */

    public void handleExchange(WereWolfExchange exchange) {
        // Removes each previously exchanged position from exchange.alives in place, so the config
        // built below sees the filtered list; alives [0, 1, 2, 3] with last [1, 3] leaves [0, 2].
        // last_exchanged must not be null.
        beforeShow();
        List<Integer> alives = exchange.alives;
        for (Integer last : exchange.last_exchanged) {
            if (alives.contains(last)) {
                alives.remove(alives.indexOf(last));
            }
        }
        mWereWolfDialog = createDialogView(mRoomContext, mRootView,
                WereWolfDialogViewUtils.buildMultiSelectConfig(Environment.app.getString(R.string.werewolf_skill_title_magician),
                        exchange.duration, "exchange", exchange.alives, 2, -1,
                        Environment.app.getString(R.string.werewolf_magican_tip)));
        startShow(exchange.duration / 1000);
    }

    public void handleExchangeResult(WereWolfExchange exchange) {
        // 不做处理
    }

    /**
     * 恶魔信息
     */

    public void handleDemonCheck(WereWolfGameSurvivorsInfo integerList) {
        // Reuses the seer skill title with the demon tip, under the "demon_check" action.
        beforeShow();
        mWereWolfDialog = createDialogView(mRoomContext, mRootView,
                WereWolfDialogViewUtils.buildSingleSelectConfig(Environment.app.getString(R.string.werewolf_skill_title_seer),
                        integerList.duration, "demon_check", integerList.alives,
                        Environment.app.getString(R.string.werewolf_demon_tip)));
        startShow(integerList.duration / 1000);
    }

    public void handleDemonCheckResult(boolean isDemon, int duration, JSONObject optData) {
        beforeShow();
        // The checked position is read from optData and shifted by one before lookup; the duration
        // goes to startShow unchanged.
        mWereWolfDialog = new WereWolfDialogViewCheckResult(mRoomContext, mRootView, isDemon ? "role_god" : "role_not_god", mRoomContext.getGameMember(RoomSocketEngineHelper.getPositionFromJSON(optData) + 1));
        startShow(duration);
    }

    /**
     * 骑士信息
     */

    public void handleFightAway(ServerActionFightAway fightAway) {
        beforeShow();
        // Single select with an empty tip; the duration is cast to int for the config and divided
        // by 1000 for startShow.
        mWereWolfDialog = createDialogView(mRoomContext, mRootView,
                WereWolfDialogViewUtils.buildSingleSelectConfig(Environment.app.getString(R.string.werewolf_skill_title_knight),
                        (int) fightAway.duration, "fight_away", fightAway.alives, ""));
        startShow((int) (fightAway.duration / 1000));
    }

    public void handleServerActionFightAwayResult(ServerActionFightAwayResult result) {
        // Each of the two phases lasts half the server time plus 500 ms; 8000 gives 4500 ms, shown
        // as 4 s, with the second phase posted at 4500 ms.
        int mFightDuration = (int) ((result.duration / 2) + 500);
        beforeShow();
        WereWolfDialogViewConfig config = null;
        if (result.death_info != null && !result.death_info.isEmpty()) {
            int killer = -1;
            int killed = -1;
            int knight = result.knight;
            // Takes the first death item involving the knight, as killer or as killed, and shows
            // the knight first with the other party second either way.
            for (DeathInfo.DeathInfoItem item : result.death_info) {
                if (item.killer == knight) {
                    killer = knight;
                    killed = item.killed;
                    break;
                } else if (item.killed == knight) {
                    killer = knight;
                    killed = item.killer;
                    break;
                }
            }
            // When no item involves the knight the config stays null, so the first phase shows
            // nothing, but the death list below is still posted.
            if (killer >= 0 && killed >= 0) {
                config = WereWolfDialogViewUtils.buildImageConfig(
                        Environment.app.getString(R.string.string_werewolf_game_over_role_status_fight_kill),
                        "ico_werewolf_dialog_view_knight_fight",
                        Arrays.asList(killer, killed), mFightDuration
                );
            }
        }
        mWereWolfDialog = createDialogView(mRoomContext, mRootView, config);
        startShow(mFightDuration / 1000);
        // The second phase clears whatever is up and shows the full death list with the normal
        // death format string, for the same phase length.
        mRoomContext.post(() -> {
            beforeShow();
            String formatString = Environment.app.getString(R.string.werewolf_member_dead_normal);
            mWereWolfDialog = createDialogView(mRoomContext, mRootView, WereWolfDialogViewUtils.buildDeathConfig(mFightDuration, result.death_info, formatString));
            startShow(mFightDuration / 1000);
        }, mFightDuration);
    }

    public void handleServerActionSelectDialog(ServerActionSelectDialog intent) {
        beforeShow();
        // The generic server selection passes title, action, choices, counts and tip straight
        // through, so the server decides how many positions can be picked.
        this.mWereWolfDialog = createDialogView(mRoomContext, mRootView,
                WereWolfDialogViewUtils.buildMultiSelectConfig(intent.title, (int) intent.duration, intent.operator_type, intent.alives,
                        intent.select_count, intent.min_select_count, intent.tip));
        startShow((int) (intent.duration / 1000));
    }

    public void handleServerActionSelectResult(ServerActionSelectResult payload) {
        beforeShow();
        this.mWereWolfDialog = new WereWolfServerSelectResultDialog(mRoomContext, payload);
        // The result dialog gets the whole payload; its duration is cast and divided into seconds.
        startShow((int) (payload.duration / 1000));
    }


    /**
     * Returns null for a null config, and also when the constructor throws, after printing the
     * trace; startShow treats a null result as nothing to show.
     */
    private WereWolfDialogView createDialogView(WereWolfRoomContext context, FrameLayout parentView, WereWolfDialogViewConfig config) {
        if (config == null) return null;
        try {
            return new WereWolfDialogViewBase(context, parentView, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same null-on-failure contract as createDialogView, for the pick-role-card view.
     */
    private WereWolfDialogView createPickRoleCard(WereWolfRoomContext context, FrameLayout parentView, WereWolfGamePickRoleCard config) {
        if (config == null) return null;
        try {
            return new WereWolfDialogViewPickRoleCard(context, parentView, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same null-on-failure contract as createDialogView, for the black market view.
     */
    private WereWolfDialogView createBlackMarket(WereWolfRoomContext context, FrameLayout parentView, WereWolfDialogViewConfig config) {
        if (config == null) return null;
        try {
            return new WereWolfDialogViewBlackMarket(context, parentView, config);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The old overlay is always destroyed; a new one is built only when sunSet.parts is non-null,
     * otherwise no overlay exists until the next sunset.
     */
    private void showSunSetView(ServerActionSunSet sunSet) {
        if (mWereWolfSunSetView != null) {
            mWereWolfSunSetView.destroy();
            mWereWolfSunSetView = null;
        }
        if (sunSet.parts != null) {
            mWereWolfSunSetView = new WereWolfDialogViewSunSet(mRoomContext, sunSet);
            // The overlay gets no dismiss observer, so its own dismissal never reaches onDismiss.
            mWereWolfSunSetView.showDialog(sunSet.duration / 1000, false, null);
            // The check runs right away, so a fresh overlay immediately gets the areas re-enabled
            // when no prompt is up.
            reShowSunSetView();
        }
    }

    //判断是否需要重新显示黑夜遮罩
    private void reShowSunSetView() {
        // Runs 300 ms later. A handler that clears one prompt and shows the next in the same call
        // therefore leaves a showing prompt for this check to see, so the overlay does not flash
        // up between them.
        mRoomContext.post(() -> {
            if ((mWereWolfDialog == null || !mWereWolfDialog.isShowing())
                    && mRoomContext.isSunSet()) {
                if (mWereWolfSunSetView != null && !mWereWolfSunSetView.isRelease()) {
                    mWereWolfSunSetView.show();
                }
                // Cancels any pending re-enable and re-enables both areas at once, because the
                // night overlay is the only thing left on screen.
                postAble(0);
            }
        }, 300);
    }

    /**
     * ServerActionMvpInfo
     *
     * @param info
     */

    public void handleServerActionMvpInfo(ServerActionMvpInfo info) {
        // MVP updates apply only while the current prompt is the game-over dialog and it is still
        // showing; otherwise they are ignored.
        if (mWereWolfDialog == null || !(mWereWolfDialog instanceof WereWolfDialogViewGameOver) || !mWereWolfDialog.isShowing()) {
            return;
        }
        WereWolfDialogViewGameOver dialog = (WereWolfDialogViewGameOver) mWereWolfDialog;
        WereWolfRoomContext context = dialog.roomContext;
        if (info == null) {
            return;
        }
        // A like event is posted only when both ends are known and this player is the receiver.
        // The text differs for a like from oneself and one from another player, whose name is
        // shortened through GarteRia.ellipsize with 6 first.
        if (info.from != null && info.peer != null && context.isSelfId(info.peer.id)) {
            String text;
            if (context.isSelfId(info.from.id)) {
                text = Environment.app.getString(R.string.werewolf_game_over_like_from_self);
            } else {
                String name = info.from.name;
                name = GarteRia.ellipsize(6, name);
                text = Environment.app.getString(R.string.werewolf_game_over_like_from_other, name);
            }
            EventBus bus = EventBus.getDefault();
            final WereWolfEvent.WereWolfGameOverLikeEvent event = new WereWolfEvent.WereWolfGameOverLikeEvent();
            event.text = text;
            bus.post(event);
        }
        // Vote counts go to all three camp panels, whether or not the like involved this player.
        dialog.wolfParty.updateVotes(info);
        dialog.zombieParty.updateVotes(info);
        dialog.peopleParty.updateVotes(info);
    }


    /**
     * 显示黑市技能选择
     */
    public void showBlackMarketSkill(WereWolfGameBlackMarketInfo title) {
        // Any exception, such as a null info, is printed and swallowed after the earlier prompts
        // may already have been cleared.
        try {
            beforeShow();
            mWereWolfDialog = createBlackMarket(mRoomContext, mRootView,
                    WereWolfDialogViewUtils.buildSkillSelectConfig(title.duration, title.alives));
            startShow(title.duration / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * PickRoleCard
     *
     * @param card
     */
    public void showPickRoleCard(WereWolfGamePickRoleCard card) {
        // Same swallow-and-print handling as the black market; the card's duration is in
        // milliseconds.
        try {
            beforeShow();
            mWereWolfDialog = createPickRoleCard(mRoomContext, mRootView, card);
            startShow(card.duration / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示投票详情
     *
     * @param index
     */
    public void handleClientActionShowVoteRecord(ClientActionShowVoteRecord index) {
        // Skips beforeShow, so the current prompt stays up, and opens the record for the chosen
        // index with no timed close.
        mWereWolfVoteRecord = new WereWolfDialogViewVoteResultRecord(mRoomContext, index.getIndex());
        mWereWolfVoteRecord.showDialog(0, this);
    }

    /**
     * dialogbase dismiss
     *
     * @param index
     */
    public void handleClientActionDialogViewBaseDismiss(ClientActionDialogViewBaseDismiss index) {
        // Hides the grey background whenever a config-built dialog reports that it was dismissed.
        mRootViewBg.setVisibility(View.GONE);
    }

    /**
     * dialogbase show
     *
     * @param index
     */
    public void handleClientActionDialogViewBaseShow(ClientActionDialogViewBaseShow index) {
        /**
         * needSelectMember 为 false 时显示灰色背景
         */
        if (!index.needSelectMember) {
            // When needSelectMember is true the background is left in whatever state it already
            // has.
            mRootViewBg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDismiss(WereWolfDialogView view) {
        // Closing the vote record only drops its reference; any other dismissal schedules the
        // night overlay check.
        if (view instanceof WereWolfDialogViewVoteResultRecord) {
            mWereWolfVoteRecord = null;
        } else {
            //弹框消失后，判断是否需要重新显示黑夜遮罩
            reShowSunSetView();
        }
    }
}
