/*
 * Shows a lobby user's profile in a dialog and runs a mini-game challenge with that user through
 * an attached presenter. One constructor starts from a received invite and attaches a receiver
 * presenter; the other starts from a user id and attaches a sender presenter. Render objects
 * passed to render() switch the shared bottom area between three states: a selectable game grid,
 * an outgoing challenge with a countdown, and an incoming challenge with accept and refuse
 * buttons. Clicks and countdown expiry leave the dialog as RenderIntent dispatches, while the
 * nested adapter mirrors download progress from MiniGameDownloadManager. dismiss() removes the
 * adapter's observer, destroys the presenter and cancels any running countdown.
 */
package cybemex.project.voice.lobby.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PicassoUtils;
import com.garteria.ToastToolKit;
import com.garteria.view.RecyclerItemClickListener;
import com.nornedex.GlobalUserState;
import com.nornedex.UserVipInfo;
import com.mirezo.action.Destroyable;

import java.util.List;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.architecture.RenderView;
import cybemex.project.common.dialog.ReportDialog;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.model.minigame.MiniGameItem;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.CountDownTaskManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.minigame.manager.MiniGameDownloadManager;
import cybemex.project.minigame.model.MiniGameBeInvited;
import cybemex.project.minigame.view.MiniGameRoundProgressBar;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.lobby.render.model.LobbyUserDialogRender;
import cybemex.project.voice.lobby.render.presenter.BaseLobbyUserDialogPresenter;
import cybemex.project.voice.lobby.render.presenter.LobbyUserMiniGameReceiverPresenter;
import cybemex.project.voice.lobby.render.presenter.LobbyUserMiniGameSenderPresenter;

import org.jetbrains.annotations.NotNull;

import unnamed.CommonHelper;

/**
 * Acts as the presenter's RenderView, so all state changes after construction arrive through
 * render() rather than direct calls.
 */
public class LobbyUserProfileDialog extends SafeDialog implements RenderView<LobbyUserDialogRender>, Destroyable {

    public static final String TAG = "LobbyUserProfileDialog";

    public static final String SENDER = "LobbyUserSender";
    public static final String RECEIVER = "LobbyUserReceiver";

    //基础视图
    private VipNameView userName;
    private TextView userVip;
    private HeadDecorView headDecorView;
    private TextView userId;
    private Button cancelButton;
    private Button requestFriendButton;
    private RecyclerView recyclerView;
    //小游戏视图
    private View receiveMiniGameContainer;
    private View miniGameListContainer;
    private TextView receiveMiniGameHint;
    private ImageView receiveMiniGameIcon;
    private TextView receiveMiniGameName;
    private Button miniGameControlButton;
    //更多视图
    private ImageView setting;
    private LinearLayout more;
    private TextView addBlack;
    private TextView report;

    //数据
    private MiniGameItemAdapter itemAdapter;

    /**
     * Holds the countdown started by the latest sender or receiver render. A list render and
     * dismiss() cancel it.
     */
    private CountDownTaskManager.CountDownTask countDownTask;

    private BaseLobbyUserDialogPresenter dialogPresenter;

    /**
     * Last user info passed to renderUserInfo, read by the profile-detail click; it is null until
     * the first user-info render.
     */
    private UserInfoResult result;

    private String userIdString;

    /**
     * Incoming-challenge path: the profile shown is the inviter's, and the invite is set on the
     * receiver presenter before it is attached.
     */
    public LobbyUserProfileDialog(@NonNull Context context, MiniGameBeInvited miniGameItem) {
        super(context, R.style.DarkDialogAllowDismiss);
        this.userIdString = miniGameItem.invite_user_id;
        initBaseView();
        LobbyUserMiniGameReceiverPresenter presenter = new LobbyUserMiniGameReceiverPresenter(miniGameItem.invite_user_id);
        presenter.invite = miniGameItem;
        this.dialogPresenter = presenter;
        // Attaching after initBaseView means every view field is already bound when the presenter
        // delivers any render.
        this.dialogPresenter.attachView(this);
    }

    /**
     * Outgoing path: no game is chosen yet, so miniGameItem starts null and the challenge target
     * is the given user id.
     */
    public LobbyUserProfileDialog(@NonNull Context context, String userId) {
        super(context, R.style.DarkDialogAllowDismiss);
        this.userIdString = userId;
        initBaseView();
        LobbyUserMiniGameSenderPresenter presenter = new LobbyUserMiniGameSenderPresenter(userId);
        presenter.miniGameItem = null;
        presenter.targetUserId = userId;
        this.dialogPresenter = presenter;
        this.dialogPresenter.attachView(this);
    }

    private void initBaseView() {
        setContentView(R.layout.dialog_lobby_user_profile);
        recyclerView = findViewById(R.id.recycler_view);
        cancelButton = findViewById(R.id.cancel);
        requestFriendButton = findViewById(R.id.add_friend);
        miniGameControlButton = findViewById(R.id.accept);

        receiveMiniGameContainer = findViewById(R.id.receive_mini_game);
        miniGameListContainer = findViewById(R.id.send_mini_game);
        receiveMiniGameHint = findViewById(R.id.receive_mini_game_hint);
        receiveMiniGameIcon = findViewById(R.id.receive_mini_game_icon);
        receiveMiniGameName = findViewById(R.id.receive_mini_game_name);

        headDecorView = findViewById(R.id.user_head);
        userName = findViewById(R.id.user_name);
        userVip = findViewById(R.id.vip);
        userId = findViewById(R.id.user_id);
        setting = findViewById(R.id.user_setting);
        more = findViewById(R.id.more);
        addBlack = findViewById(R.id.addBlack);
        report = findViewById(R.id.report);

        // Passes whatever result holds at click time, so a click before user info is rendered
        // passes null.
        findViewById(R.id.user_detail_container).setOnClickListener((v) -> {
            PersonalInfoActivity.LaunchWithUserInfo(getContext(), result);
        });
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }

    @Override
    public void render(LobbyUserDialogRender render) {
        // The render subtype picks a branch, and the first match returns; an unmatched subtype
        // changes nothing. List and item renders clear isGameRequesting, sender and receiver
        // renders set it, and the other subtypes leave it unchanged.
        if (render instanceof LobbyUserDialogRender.RenderMiniGameList) {
            renderMiniGameList(((LobbyUserDialogRender.RenderMiniGameList) render).getItems());
            isGameRequesting = false;
            return;
        }
        if (render instanceof LobbyUserDialogRender.RenderMiniGameItem) {
            LobbyUserDialogRender.RenderMiniGameItem mItem = (LobbyUserDialogRender.RenderMiniGameItem) render;
            renderMiniGameItem(mItem.getItem(), mItem.isSelectChange());
            isGameRequesting = false;
            return;
        }
        if (render instanceof LobbyUserDialogRender.RenderUserInfo) {
            renderUserInfo(((LobbyUserDialogRender.RenderUserInfo) render).getUserInfoResult());
            return;
        }
        if (render instanceof LobbyUserDialogRender.RenderDismiss) {
            dismiss();
            return;
        }
        if (render instanceof LobbyUserDialogRender.RenderMiniGameSender) {
            LobbyUserDialogRender.RenderMiniGameSender mSender = (LobbyUserDialogRender.RenderMiniGameSender) render;
            renderMiniGameSender(mSender.getMiniGameItem(), mSender.getTimer());
            isGameRequesting = true;
            return;
        }
        if (render instanceof LobbyUserDialogRender.RenderMiniGameReceiver) {
            LobbyUserDialogRender.RenderMiniGameReceiver mReceiver = (LobbyUserDialogRender.RenderMiniGameReceiver) render;
            renderMiniGameReceiver(mReceiver);
            isGameRequesting = true;
            return;
        }
        if (render instanceof LobbyUserDialogRender.RenderAddFriendAble) {
            // Lets the presenter show or hide the friend button independently of renderUserInfo,
            // which also sets its visibility; whichever render runs last wins.
            requestFriendButton.setVisibility(((LobbyUserDialogRender.RenderAddFriendAble) render).isVisitable() ? View.VISIBLE : View.GONE);
            return;
        }
    }

    /**
     * Outgoing events from this dialog: grid taps go to selectIntent, and the buttons and
     * countdowns go to the other intents. The public getters below let listeners subscribe.
     */
    private RenderIntent<MiniGameItem> selectIntent = new RenderIntent<>();
    private RenderIntent<EmptyRenderIntent> sendMiniGameIntent = new RenderIntent<>();
    private RenderIntent<EmptyRenderIntent> acceptMiniGameIntent = new RenderIntent<>();
    private RenderIntent<EmptyRenderIntent> refuseMiniGameIntent = new RenderIntent<>();
    private RenderIntent<EmptyRenderIntent> cancelMiniGameIntent = new RenderIntent<>();
    /**
     * True while a sent or received challenge is on screen, false once the game list or an item
     * update is rendered again; exposed through isInGameRequesting().
     */
    private boolean isGameRequesting = false;

    public RenderIntent<MiniGameItem> getSelectIntent() {
        return selectIntent;
    }

    public RenderIntent<EmptyRenderIntent> getSendMiniGameIntent() {
        return sendMiniGameIntent;
    }

    public RenderIntent<EmptyRenderIntent> getAcceptMiniGameIntent() {
        return acceptMiniGameIntent;
    }

    public RenderIntent<EmptyRenderIntent> getRefuseMiniGameIntent() {
        return refuseMiniGameIntent;
    }

    public RenderIntent<EmptyRenderIntent> getCancelMiniGameIntent() {
        return cancelMiniGameIntent;
    }

    @Override
    public void release() {
    }

    /**
     * Switches to the outgoing-challenge state: game icon and name, a countdown in the hint, and a
     * single cancel button. The friend button and the grid are hidden.
     */
    private void renderMiniGameSender(MiniGameItem item, long timer) {

        receiveMiniGameContainer.setVisibility(View.VISIBLE);
        miniGameListContainer.setVisibility(View.GONE);
        requestFriendButton.setVisibility(View.GONE);

        receiveMiniGameHint.setText(R.string.string_lobby_sended_mini_game_hint);
        receiveMiniGameName.setText(item.name);

        // The timer is in milliseconds and is truncated to whole seconds, e.g. 15999 ms becomes 15
        // s.
        int finalTimer = (int) (timer / 1000);
        countDownTask = new CountDownTaskManager.CountDownTask(finalTimer, new CountDownTaskManager.CountDownTaskListener() {
            @Override
            public void onTick(long left) {
            }

            @Override
            public void onTick(int left) {
                receiveMiniGameHint.setText(MessageUtils.getString(R.string.string_lobby_sended_mini_game_hint) + "(" + left + "s)");
            }

            @Override
            public void onStart(int total) {
                receiveMiniGameHint.setText(MessageUtils.getString(R.string.string_lobby_sended_mini_game_hint) + "(" + total + "s)");
            }

            @Override
            public void onFinish() {
                // Expiry of an unanswered challenge sends the same cancel event as tapping the
                // cancel button.
                cancelMiniGameIntent.dispatch(EmptyRenderIntent.EMPTY);
            }
        });
        countDownTask.startTask();

        PicassoUtils.loadSizedPlaceholder(receiveMiniGameIcon.getContext(), item.icon, 150, 150, receiveMiniGameIcon, R.mipmap.gift_placeholder);

        miniGameControlButton.setVisibility(View.GONE);

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.str_lobby_cancel_challenge);
        cancelButton.setOnClickListener((v) -> {
            cancelMiniGameIntent.dispatch(EmptyRenderIntent.EMPTY);
        });

        // Back press and outside taps can't close the dialog during a pending challenge;
        // renderMiniGameList restores cancelability.
        setCancelable(false);
    }

    /**
     * Switches to the incoming-challenge state: accept sits on the control button, refuse on the
     * cancel button, and the countdown runs in the hint.
     */
    private void renderMiniGameReceiver(LobbyUserDialogRender.RenderMiniGameReceiver render) {
        setCancelable(false);
        receiveMiniGameContainer.setVisibility(View.VISIBLE);
        miniGameListContainer.setVisibility(View.GONE);
        requestFriendButton.setVisibility(View.GONE);

        receiveMiniGameHint.setText(R.string.string_lobby_sended_mini_game_hint);
        receiveMiniGameName.setText(render.getMiniGameItem().name);

        // Same millisecond-to-second truncation as the sender state, e.g. 30000 ms gives a 30 s
        // countdown.
        int finalTimer = (int) (render.getTimer() / 1000);
        countDownTask = new CountDownTaskManager.CountDownTask(finalTimer, new CountDownTaskManager.CountDownTaskListener() {
            @Override
            public void onTick(long left) {
            }

            @Override
            public void onTick(int left) {
                receiveMiniGameHint.setText(MessageUtils.getString(R.string.string_lobby_receive_mini_game_hint) + "(" + left + "s)");
            }

            @Override
            public void onStart(int total) {
                receiveMiniGameHint.setText(MessageUtils.getString(R.string.string_lobby_receive_mini_game_hint) + "(" + total + "s)");
            }

            @Override
            public void onFinish() {
                // When the countdown runs out, the invite is refused automatically, exactly as if
                // refuse were tapped.
                refuseMiniGameIntent.dispatch(EmptyRenderIntent.EMPTY);
            }
        });
        countDownTask.startTask();

        PicassoUtils.loadSizedPlaceholder(receiveMiniGameIcon.getContext(), render.getMiniGameItem().icon, 150, 150, receiveMiniGameIcon, R.mipmap.gift_placeholder);

        miniGameControlButton.setVisibility(View.GONE);
        miniGameControlButton.setVisibility(View.VISIBLE);
        miniGameControlButton.setText(R.string.str_lobby_accept_challenge);
        miniGameControlButton.setOnClickListener((v) -> {
            acceptMiniGameIntent.dispatch(EmptyRenderIntent.EMPTY);
        });

        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setText(R.string.add_friend_refuse);
        cancelButton.setOnClickListener((v) -> {
            refuseMiniGameIntent.dispatch(EmptyRenderIntent.EMPTY);
        });
    }

    /**
     * Returns to the selection state: the grid is shown, the control button sends the selected
     * game, and the cancel button is hidden.
     */
    private void renderMiniGameList(List<MiniGameItem> items) {
        miniGameListContainer.setVisibility(View.VISIBLE);
        receiveMiniGameContainer.setVisibility(View.GONE);

        miniGameControlButton.setVisibility(View.VISIBLE);

        cancelButton.setVisibility(View.GONE);

        miniGameControlButton.setText(R.string.string_lobby_send_mini_game_button);
        miniGameControlButton.setOnClickListener((v) -> {
            sendMiniGameIntent.dispatch(EmptyRenderIntent.EMPTY);
        });

        // Stops the countdown of a previous challenge, so its onFinish can't dispatch cancel or
        // refuse after the dialog has moved back to the list.
        if (countDownTask != null) {
            countDownTask.cancelTask();
        }

        // The adapter, layout manager and click listener are created only on the first list
        // render. Later calls only refresh the list the adapter already holds and don't use the
        // new items argument.
        if (itemAdapter == null) {
            itemAdapter = new MiniGameItemAdapter(items);
            recyclerView.setAdapter(itemAdapter);
            recyclerView.setItemAnimator(null);
            recyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 4));
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(recyclerView.getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Negative positions are dropped, so getItem is never called with an index
                    // below zero.
                    if (position < 0) {
                        return;
                    }
                    selectIntent.dispatch(itemAdapter.getItem(position));
                }

                @Override
                public void onItemLongClick(View view, int position) {
                }
            }));
        } else {
            itemAdapter.notifyDataSetChanged();
        }
        // Undoes the setCancelable(false) from the challenge states.
        setCancelable(true);
    }

    /**
     * Item updates before the first list render are ignored, because there is no adapter to update
     * yet.
     */
    private void renderMiniGameItem(MiniGameItem item, boolean change) {
        if (itemAdapter != null) {
            itemAdapter.updateItem(item, change);
        }
    }

    /**
     * A null result is ignored and leaves the previous user's data in place. Otherwise the result
     * is stored first, so the detail click and the menu actions below use this user.
     */
    private void renderUserInfo(UserInfoResult userInfoResult) {
        if (userInfoResult == null) {
            return;
        }
        result = userInfoResult;
        PicassoUtils.loadThumbnail(headDecorView.getContext(), userInfoResult.image, headDecorView.getRealHeadImage(), R.mipmap.default_head);
        AppLifecycleDataStore.bindDisplayName(userName, userInfoResult.id, userInfoResult.name);
        handleVipInfo(userInfoResult.vipInfo);
        userName.setNameEffect(userInfoResult.name_effect);
        headDecorView.setUserSex(userInfoResult.sex);
        headDecorView.setHeadDecorate(userInfoResult.avatar_box);

        // The special id wins only when present and positive. For example, sid 0 or a missing
        // special_id_info shows uid instead.
        if (userInfoResult.special_id_info != null && userInfoResult.special_id_info.sid > 0) {
            userId.setText(String.valueOf(userInfoResult.special_id_info.sid));
        } else {
            userId.setText(String.valueOf(userInfoResult.uid));
        }
        // 已加好友的添加好友直接消失
        if (userInfoResult.is_friend) {
            requestFriendButton.setVisibility(View.GONE);
        } else {
            requestFriendButton.setVisibility(View.VISIBLE);
            // The click handler captures this userInfoResult, so a later user-info render replaces
            // it with a new one.
            requestFriendButton.setOnClickListener((v) -> sendFriendRequest(userInfoResult, v));
        }

        setting.setVisibility(View.VISIBLE);
        // Toggles the more menu. Each opening re-checks the block and tourist state and rebinds
        // the listeners, so they always use the user info captured by this render.
        setting.setOnClickListener((v) -> {
            if (more.getVisibility() == View.VISIBLE) {
                more.setVisibility(View.GONE);
            } else {
                more.setVisibility(View.VISIBLE);

                //黑名单的设定
                if (userInfoResult.isBlock || Utils.checkUserIdIsTourist(GlobalUserState.getGlobalState().getUserId())) {
                    addBlack.setVisibility(View.GONE);
                    // The divider next to the blacklist entry is hidden together with it.
                    findViewById(R.id.line1).setVisibility(View.GONE);
                } else {
                    addBlack.setOnClickListener((e) -> {
                        more.setVisibility(View.GONE);
                        // On success (ex null) the id is added to the local blacklist, broadcast
                        // through the bridge, and the name view is refreshed with empty nickname
                        // arguments.
                        ApiManager.showTemporaryBlackDialog(addBlack.getContext(), userInfoResult.id, false, (ex, result) -> {
                            // The callback may arrive after the dialog has gone, so its work is
                            // wrapped in runSafely.
                            runSafely(() -> {
                                if (ex == null) {
                                    AppLifecycleDataStore.blackListManager.addToBlackList(userInfoResult.id);
                                    UnifiedBridgeHelper.SendBlackListAddAction(userInfoResult.id);
                                    AppLifecycleDataStore.setNickname(userName, null, userInfoResult.id, "", userInfoResult.name, false);
                                }
                                // The toast shows in both outcomes, and the callback's result is
                                // cast to String for its text.
                                ToastToolKit.showSafe((String) result);
                            });
                        });
                    });
                }
                report.setOnClickListener((e) -> {
                    more.setVisibility(View.GONE);
                    new ReportDialog(getContext(), userInfoResult.id, userInfoResult.name).show();
                });
            }
        });
    }

    /**
     * The name view always receives the VIP info, even when it is null. The badge is shown only
     * for a non-null, active VIP with a level above zero; this method never hides it again.
     */
    private void handleVipInfo(UserVipInfo vipInfo) {
        userName.handleVipInfo(vipInfo, Color.parseColor("#F9F9F9"));
        if (vipInfo == null || !vipInfo.active || vipInfo.lvl <= 0) {
            return;
        }
        userVip.setVisibility(View.VISIBLE);
        // Badge text is built from the "VIP " prefix and the level number.
        CommonHelper.setTextWithNumber(new StringBuilder("VIP "), vipInfo.lvl, userVip);
        userVip.setTextColor(Color.parseColor("#ffd800"));
        userVip.setBackgroundResource(R.drawable.drawable_shape_vip_tv);
    }


    @Override
    public void destroy() {

    }

    /**
     * After the window closes, download observing stops, the presenter is destroyed and the
     * countdown is cancelled. This also runs when a RenderDismiss render calls dismiss().
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (itemAdapter != null) {
            itemAdapter.destroy();
        }
        dialogPresenter.destroy();
        if (countDownTask != null) {
            countDownTask.cancelTask();
        }
    }

    public boolean isInGameRequesting() {
        return isGameRequesting;
    }

    /**
     * Its view fields are filled in by onCreateViewHolder right after inflation, not by this
     * constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mImageView;
        public TextView mTextView;
        public TextView mNameView;
        public MiniGameRoundProgressBar mProgressBar;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Grid adapter over the game list. It registers itself as a download observer as soon as it is
     * built, and the owning dialog's dismiss() removes it.
     */
    public static class MiniGameItemAdapter extends RecyclerView.Adapter<ViewHolder> implements Destroyable, MiniGameDownloadManager.MiniGameDownloadObserver {

        /**
         * The adapter shares this list with its creator, and updateProgress and updateItem change
         * flags on its elements in place.
         */
        private List<MiniGameItem> items;

        public MiniGameItemAdapter(List<MiniGameItem> items) {
            this.items = items;
            MiniGameDownloadManager.addObserver(this);
        }

        public MiniGameItem getItem(int position) {
            return this.items.get(position);
        }

        @Override
        public void destroy() {
            MiniGameDownloadManager.removeObserver(this);
        }

        /**
         * A selection change clears select on every item whose type differs from the given item
         * and then redraws everything. For example, choosing type "b" among "a","b","c" unselects
         * "a" and "c" and leaves "b" as set. Without a change, only the given item's row is
         * redrawn, and only if indexOf finds it.
         */
        public void updateItem(MiniGameItem item, boolean change) {
            int itemPosition = items.indexOf(item);
            if (change) {
                for (MiniGameItem mItem : items) {
                    if (!TextUtils.equals(mItem.type, item.type)) {
                        mItem.select = false;
                    }
                }
                notifyDataSetChanged();
            } else {
                if (itemPosition >= 0) {
                    notifyItemChanged(itemPosition);
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder h, int i) {
            MiniGameItem item = items.get(i);
            PicassoUtils.loadSizedPlaceholder(h.mImageView.getContext(), item.icon, 150, 150, h.mImageView, R.mipmap.gift_placeholder);
            // The secondary text view is always hidden in this grid.
            h.mTextView.setVisibility(View.GONE);
            h.mNameView.setText(item.name);
            if (item.select) {
                h.mImageView.setBackgroundResource(R.drawable.drawable_lobby_user_dialog_mini_game_select);
            } else {
                // Resource 0 clears any selection frame left over from a recycled row.
                h.mImageView.setBackgroundResource(0);
            }
            // The bar is shown only while downloading and unfinished. It is hidden once finished,
            // after an error (progress < 0), and in every other flag combination.
            if (!item.isFinish && item.isDownloading) {
                h.mProgressBar.setVisibility(View.VISIBLE);
                h.mProgressBar.setProgress(item.progress);
            }
            if (item.isFinish && !item.isDownloading) {
                h.mProgressBar.setVisibility(View.GONE);
            }
            if (item.isFinish || !item.isDownloading) {
                h.mProgressBar.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater mInflater = LayoutInflater.from(viewGroup.getContext());
            ViewHolder viewHolder = new ViewHolder(mInflater.inflate(R.layout.dialog_lobby_mini_game_item, viewGroup, false));
            viewHolder.mImageView = viewHolder.itemView.findViewById(R.id.id_minigame_iv);
            viewHolder.mTextView = viewHolder.itemView.findViewById(R.id.id_minigame_tv);
            viewHolder.mNameView = viewHolder.itemView.findViewById(R.id.id_minigame_name);
            viewHolder.mProgressBar = viewHolder.itemView.findViewById(R.id.id_mini_game_progress);
            return viewHolder;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Finds the first item whose type matches and maps the progress value to flags. Above 100
         * means finished (e.g. 101 gives progress 100 and isFinish true). Values 0 to 100 mean
         * downloading. Below 0 marks an error, stored as -1 with neither flag set.
         */
        private void updateProgress(String type, int progress) {
            MiniGameItem target = null;
            int index = 0;
            for (MiniGameItem item : items) {
                if (TextUtils.equals(item.type, type)) {
                    target = item;
                    break;
                }
                // index counts only the items before the match, so it equals the matching row's
                // adapter position.
                index++;
            }
            // Events for a type not in the list are dropped without notifying.
            if (target == null) {
                return;
            }
            if (progress > 100) {
                target.progress = 100;
                target.isDownloading = false;
                target.isFinish = true;
            } else if (progress >= 0 && progress <= 100) {
                target.progress = progress;
                target.isDownloading = true;
                target.isFinish = false;
            } else {
                target.progress = -1;
                target.isDownloading = false;
                target.isFinish = false;
            }
            notifyItemChanged(index);
        }

        @Override
        public void onDownloadError(@NotNull String type, @NotNull Exception ex) {
            // -1 takes the error branch, which hides the bar in onBindViewHolder; a network toast
            // is shown for every error.
            updateProgress(type, -1);
            ToastToolKit.showRes(R.string.network_is_unavailable);
        }

        @Override
        public void onDownloadFinish(@NotNull String type) {
            // 101 is passed only so that the finished branch of updateProgress is taken.
            updateProgress(type, 101);
        }

        @Override
        public void onDownloadProgress(@NotNull String type, int progress) {
            updateProgress(type, progress);
        }

        @Override
        public void onDownloadStart(@NotNull String type) {
            // 0 starts the row in the downloading state with an empty bar.
            updateProgress(type, 0);
        }
    }

    /**
     * Click on requestFriendButton (unnamed.ViewClickDispatcher kind 17): sends the friend
     * request to the shown user and reports it.
     */
    public static void sendFriendRequest(UserInfoResult userInfoResult, View v) {
        ApiManager.addFriend(null, null, null, userInfoResult.id, true);
        // Reports the request with the same lobby label as both source fields, along with the
        // current voice room id from VoiceRoomConfig.
        ReportUtils.INSTANCE.friendRequestSend("游戏大厅", VoiceRoomConfig.getRoomId(), "游戏大厅", userInfoResult.id);
    }
}
