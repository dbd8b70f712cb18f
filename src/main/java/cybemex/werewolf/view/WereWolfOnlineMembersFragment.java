/*
 * Lists everyone in the room in one RecyclerView: seated game members, sorted by
 * WereWolfObserverMemberComparator, come first and observers follow. updatePlayerList rebuilds
 * that list from the room context. It runs once when the view is built, and again whenever
 * observerHandler hears of a join, leave, master change, seat move, kick-out or room restore. Row
 * clicks reach the private handlers through the static bridge methods, which open either a
 * user-detail dialog or a kick-out dialog that sends a "kick_out" message. setWereWolfGameContext
 * must be called before onCreateView, because initData and initListener read the context. destroy
 * undoes the registration, dismisses any open dialog and empties the list.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PLog;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;
import com.mirezo.action.Keepable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.AppDecorateKt;
import cybemex.project.LogicUtils;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.model.ServerMessageEnterResult;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.view.RecycleViewDivider;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;
import cybemex.werewolf.WereWolfGameProcess;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.adapter.WereWolfOnLineMembersAdapter;
import cybemex.werewolf.comparator.WereWolfObserverMemberComparator;
import cybemex.werewolf.dialog.WereWolfUserDetailRedPacketDialog;
import cybemex.werewolf.dialog.WerewolfKickOutDialog;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfObserverMember;

import org.json.JSONObject;
import unnamed.ActionDispatcher;
import unnamed.WereWolfOnlineMembersListener;

public class WereWolfOnlineMembersFragment extends Fragment implements Destroyable, Keepable {

    private final String TAG = "WereWolfOnlineMembersFragment";
    private Context mContext;
    private TextView ivBack;
    private TextView tvInvite;
    private RecyclerView recyclerView;
    private WereWolfOnLineMembersAdapter adapter;

    /**
     * Null in every check here until setWereWolfGameContext is called. If it is still null when
     * the view is built, the list stays empty and no room listener is registered.
     */
    private WereWolfRoomContext wereWolfGameContext;
    /**
     * Kept so that a later click, or destroy, can dismiss the dialog that is still showing before
     * anything else happens.
     */
    private WereWolfUserDetailRedPacketDialog mWereWolfUserDetailDialog;

    /**
     * 成员列表
     */
    private List<WereWolfObserverMember> memberList = new ArrayList<>();

    /**
     * The subscription is keyed to this fragment object, and destroy later passes the same object
     * to RxToolKit.removeSticky.
     */
    public WereWolfOnlineMembersFragment() {
        //接收结束会话的事件，关闭页面
        RxToolKit.RxBuilder builder = RxToolKit.forObject(FinishConversationEvent.class, this);
        builder.action = new ActionDispatcher(this, 21);
        builder.subscribe();
    }

    /**
     * Relies on mContext already being set by onAttach, because the layout manager and the row
     * divider are both built from it.
     */
    private void initView(View view) {
        ivBack = view.findViewById(R.id.iv_back);
        AppDecorateKt.applyIconFont(ivBack);

        recyclerView = view.findViewById(R.id.list_online_members);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        // Draws a 1dp divider line between rows.
        recyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, ScreenUtils.dip2px(1.0F), Color.parseColor("#efefef")));

        tvInvite = view.findViewById(R.id.tv_invite);
        // The invite click only posts a ViewEvent.Invite on the Rx bus, and this fragment does not
        // handle that event itself.
        tvInvite.setOnClickListener(v -> {
            onInviteClick(v);
        });
    }

    /**
     * The adapter is created before updatePlayerList runs so that the first refresh can push the
     * real list into it. Clicks and kick-outs each get their own WereWolfOnlineMembersListener
     * wrapping this fragment.
     */
    private void initData() {

        adapter = new WereWolfOnLineMembersAdapter(memberList, mContext, wereWolfGameContext);
        adapter.clickListener = new WereWolfOnlineMembersListener(this);
        adapter.kickOutListener = new WereWolfOnlineMembersListener(this);
        recyclerView.setAdapter(adapter);

        updatePlayerList();
    }

    /**
     * Without a room context no listener is registered, and the list is never refreshed after the
     * first fill.
     */
    private void initListener() {
        if (wereWolfGameContext != null) {
            wereWolfGameContext.registerProcessListener(observerHandler);
        }
        ivBack.setOnClickListener(v -> {
            onBackClick(v);
        });
    }

    /**
     * The static bridges take the fragment explicitly and forward to the private handlers of the
     * same name.
     */
    public static void handleMemberClick(WereWolfOnlineMembersFragment fragment, int position) {
        fragment.handleMemberClick(position);
    }

    public static void handleKickOutClick(WereWolfOnlineMembersFragment fragment, int position) {
        fragment.handleKickOutClick(position);
    }

    /**
     * The bounds check drops positions that no longer exist after a refresh. For example, with 3
     * members a click at position 3 is only logged.
     */
    private void handleMemberClick(int position) {

        if (position < 0 || position >= memberList.size()) {
            PLog.d(TAG, "error, try to click an invalid position!");
            return;
        }

        WereWolfObserverMember member = memberList.get(position);
        if (member == null) {
            return;
        }

        if (LogicUtils.isLongNumber(member.memberId)) {
            //未登录状态点击不给详情
            ToastToolKit.showRes(R.string.werewolf_login_register_message);
            return;
        }

        // Dismissing the old dialog first means at most one detail dialog is held at a time.
        if (mWereWolfUserDetailDialog != null) {
            mWereWolfUserDetailDialog.dismissUserDetailDialog();
        }
        //游戏中，座位玩家
        if (member.memberPosition >= 1 && member.memberPosition <= 12) {
            if (wereWolfGameContext != null) {
                mWereWolfUserDetailDialog = new WereWolfUserDetailRedPacketDialog(wereWolfGameContext, member.memberId, member.memberPosition);
                mWereWolfUserDetailDialog.showUserDetailDialog();
            }
        } else {
            if (wereWolfGameContext != null) {
                mWereWolfUserDetailDialog = new WereWolfUserDetailRedPacketDialog(wereWolfGameContext, member.memberId, member.memberPosition);
                mWereWolfUserDetailDialog.showUserDetailDialog();
            }
        }
    }


    /**
     * Checks the position against the current list, the same way handleMemberClick does, before it
     * builds the dialog.
     */
    private void handleKickOutClick(int position) {
        if (position < 0 || position >= memberList.size()) {
            PLog.d(TAG, "error, try to click an invalid position!");
            return;
        }
        WereWolfObserverMember member = memberList.get(position);
        if (member != null) {
            WerewolfKickOutDialog dialog = new WerewolfKickOutDialog(wereWolfGameContext.getAndroidContext(), wereWolfGameContext.isRoomMaster());
            // The lambda captures the member object, not the position. If the list is rebuilt
            // while the dialog is open, the message still targets the member who was clicked.
            dialog.setOnKickOutListener((isVote, isBlock) -> sendKickOutMessage(member, isVote, isBlock));
            dialog.show();
        }
    }

    /**
     * Each callback ignores its arguments, rebuilds the whole list and returns false.
     */
    private WereWolfGameProcess observerHandler = new WereWolfGameProcess() {

        @Override
        public boolean handleLeave(int position, WereWolfGameMember member, JSONObject data) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleJoin(WereWolfGameMember member, ServerMessageEnterResult enterRoom) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleUpdateMaster(int position, boolean isMaster, JSONObject data) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleObserverJoin(WereWolfObserverMember observer, ServerMessageEnterResult enterRoom) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleObserverLeave(WereWolfObserverMember observer, JSONObject data) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleRestoreRoom(RestoreResult room) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleToObserve(WereWolfGameMember observer, JSONObject data) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleUpSeat(WereWolfObserverMember member, JSONObject data) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleKickOut(int position, WereWolfGameMember member, JSONObject data) {
            updatePlayerList();
            return false;
        }
    };


    /**
     * Must be called before onCreateView, because the adapter, the first fill and the listener
     * registration all read this value then.
     */
    public void setWereWolfGameContext(WereWolfRoomContext wereWolfGameContext) {
        this.wereWolfGameContext = wereWolfGameContext;
    }

    public String getTAG() {
        return TAG;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved here because onCreateView builds the views with it.
        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(com.calmelix.R.layout.layout_fragment_online_members, container, false);
        // Adds 25dp of top padding to the title row.
        view.findViewById(R.id.ll_online_number_title).setPadding(0, ScreenUtils.dip2px(25.0F),0,0);
        // The order matters: initView creates recyclerView and ivBack, which initData and
        // initListener then use.
        initView(view);
        initData();
        initListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs the shared Destroyable cleanup when the fragment itself is destroyed.
        destroy();
    }

    public void onBackClick(View view) {
        onBackPressed();
    }

    public static void onInviteClick(View view) {
        RxToolKit.post(new ViewEvent.Invite());
    }

    private static void setUserStatus(WereWolfObserverMember member, int position, String state) {
        // Sends the member's id to VoiceSocketHelper with status 0 and no further data.
        VoiceSocketHelper.setUserStatus(member.memberId, 0, null, null);
    }


    public static void showToast(int position, String state) {
        ToastToolKit.showSafe(state);
    }

    private static void sendKickOutMessage(WereWolfObserverMember observer, boolean isVote, boolean isBlock) {
        // The arguments are the "kick_out" action, the member's seat, the member's id, the block
        // flag and the vote flag, in that order. Both callbacks take a position and a state, and
        // the second shows the state text as a toast.
        RoomSocketEngineHelper.sendWereWolfKickOutMessage("kick_out", observer.memberPosition, observer.memberId, isBlock, isVote,
                (position, state) -> setUserStatus(observer, position, state),
                WereWolfOnlineMembersFragment::showToast);
    }

    public static void onConversationFinished(WereWolfOnlineMembersFragment fragment, FinishConversationEvent finishEvent) {
        fragment.onConversationFinished(finishEvent);
    }

    private void onConversationFinished(FinishConversationEvent finishEvent) {
        // onBackPressed needs the activity, so the event is ignored once the fragment is detached.
        if (getActivity() == null) {
            return;
        }
        onBackPressed();
    }

    private void onBackPressed() {
        // Callers must make sure the fragment is attached, because getActivity() is dereferenced
        // here. popBackStackImmediate pops the top back-stack entry at once.
        getActivity().getSupportFragmentManager().popBackStackImmediate();
    }

    private void updatePlayerList() {
        if (wereWolfGameContext != null) {
            List<WereWolfGameMember> gameMemberList = wereWolfGameContext.getAllGameMember();
            List<WereWolfObserverMember> observerList = wereWolfGameContext.getAllObserverMember();
            // The game members are sorted in place and then inserted at the front of the observer
            // list. Example: game members [g2, g1] that sort to [g1, g2], plus observers [A, B],
            // give [g1, g2, A, B]. The addAll compiles only because WereWolfGameMember is a
            // WereWolfObserverMember.
            Collections.sort(gameMemberList, new WereWolfObserverMemberComparator());
            observerList.addAll(0, gameMemberList);
            // memberList and adapter.members point to the same list, so a position the adapter
            // reports indexes the same member in the click handlers.
            memberList = observerList;
            if (adapter != null) {
                adapter.members = observerList;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears the shared list and notifies the adapter, so any rows still shown go blank.
     */
    @Override
    public void destroy() {
        RxToolKit.removeSticky(this);
        if (wereWolfGameContext != null) {
            wereWolfGameContext.unRegisterProcessListener(observerHandler);
        }
        if (mWereWolfUserDetailDialog != null) {
            mWereWolfUserDetailDialog.dismissUserDetailDialog();
        }
        if (memberList != null) {
            memberList.clear();
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
