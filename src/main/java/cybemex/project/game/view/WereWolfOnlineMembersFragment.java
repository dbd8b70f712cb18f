/*
 * Shows everyone in a werewolf room, seated players and observers merged into one sorted list, and
 * opens a profile page or a detail dialog when an entry is tapped. setWereWolfGameContext must be
 * called before onCreateView, because initListener registers observerHandler on that context and
 * updatePlayerList reads the members from it; without a context the list stays empty. Each join,
 * leave, seat change, kick or room restore reported to observerHandler rebuilds the whole list.
 * onDestroy calls destroy, which unregisters the handler, dismisses any open dialog and empties
 * the list.
 */
package cybemex.project.game.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.R;
import com.base.lifecycle.Destroyable;
import com.base.lifecycle.LifecycleListener;
import com.garteria.Logger;
import com.garteria.view.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.common.activity.PersonalInfoActivity;
import cybemex.project.common.system.AppNameProvider;
import cybemex.project.common.model.RestoreResult;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.view.RecycleViewDivider;
import cybemex.project.game.WereWolfGameContext;
import cybemex.project.game.adapter.WereWolfMemberAdapter;
import cybemex.project.game.WereWolfGameBaseView;
import cybemex.project.game.comparator.WereWolfObserverMemberComparator;
import cybemex.project.game.dialog.WereWolfUserDetailDialog;
import cybemex.project.game.model.WereWolfGameMember;
import cybemex.project.game.model.WereWolfObserverMember;

import org.json.JSONObject;

public class WereWolfOnlineMembersFragment extends Fragment implements Destroyable, LifecycleListener {

    private final String TAG = "WereWolfOnlineMembersFragment";
    private View ivBack;
    private TextView tvTitle;
    private RecyclerView recyclerView;
    private WereWolfMemberAdapter adapter;
    private Context mContext;
    /**
     * Starts empty and is replaced, not edited, by updatePlayerList; the click handler always
     * reads the current list through this field.
     */
    private List<WereWolfObserverMember> memberList = new ArrayList<>();

    /**
     * Only one detail dialog is kept: a new tap dismisses the previous dialog before creating
     * another.
     */
    private WereWolfUserDetailDialog mWereWolfUserDetailDialog;
    private WereWolfGameContext wereWolfGameContext;

    public void setWereWolfGameContext(WereWolfGameContext wereWolfGameContext) {
        this.wereWolfGameContext = wereWolfGameContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_fragment_online_members, container, false);
        View titleViewGroup = rootView.findViewById(R.id.ll_online_number_title);
        // In immersive mode the title bar gets 25dp of extra top padding so its content sits
        // lower.
        if (AppNameProvider.isImmersive()) {
            titleViewGroup.setPadding(0, ViewUtils.dpToPx(25.0F), 0, 0);
        }
        // The order matters: initView creates the RecyclerView that initData attaches the adapter
        // to, and initData fills the list only once the adapter exists so the first update reaches
        // it.
        initView(rootView);
        initData();
        initListener();
        return rootView;
    }

    private void initView(View rootView) {
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.list_online_members);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new RecycleViewDivider(
                mContext, LinearLayoutManager.HORIZONTAL, R.drawable.drawable_split_line_gray));
    }

    private void initData() {
        adapter = new WereWolfMemberAdapter(mContext, memberList);
        // Out-of-range positions are only logged. During a game any member opens
        // PersonalInfoActivity; otherwise a memberPosition from 1 to 12 opens the profile, and
        // anything else, such as 0, opens WereWolfUserDetailDialog instead.
        adapter.setOnItemClickListener(position -> {
            if (position >= 0 && position < memberList.size()) {
                WereWolfObserverMember observerMember = memberList.get(position);
                if (observerMember != null) {
                    String memberId = observerMember.memberId;
                    if (wereWolfGameContext.isGaming()) {
                        PersonalInfoActivity.Launch(mContext, memberId);
                    } else {
                        int position1 = observerMember.memberPosition;
                        if (position1 >= 1 && position1 <= 12) {
                            PersonalInfoActivity.Launch(mContext, memberId);
                        } else {
                            if (mWereWolfUserDetailDialog != null) {
                                mWereWolfUserDetailDialog.dismissUserDetailDialog();
                            }
                            if (wereWolfGameContext != null) {
                                mWereWolfUserDetailDialog = new WereWolfUserDetailDialog(wereWolfGameContext, memberId, position1, true);
                                mWereWolfUserDetailDialog.showUserDetailDialog();
                            }
                        }
                    }
                }
            } else {
                Logger.d(TAG, "error, try to click an invalid position!");
            }
        });
        recyclerView.setAdapter(adapter);
        updatePlayerList();
    }

    private void initListener() {
        if (wereWolfGameContext != null) {
            wereWolfGameContext.registerProcessListener(observerHandler);
        }
        ivBack.setOnClickListener(v -> {
            onBackPressed();
        });
    }

    private void updatePlayerList() {
        if (wereWolfGameContext == null) {
            return;
        }
        // The raw List type lets the game members be appended to the observer list and the merged
        // result be stored as List<WereWolfObserverMember>; the comparator then orders both kinds
        // together.
        List<WereWolfGameMember> listGameMember = wereWolfGameContext.getAllGameMember();
        List listObserverMember = wereWolfGameContext.getAllObserverMember();
        listObserverMember.addAll(listGameMember);
        Collections.sort(listObserverMember, new WereWolfObserverMemberComparator());
        // The adapter still holds the list it was built with, so the new list is passed to it
        // through updateMembers.
        this.memberList = listObserverMember;
        if (adapter != null) {
            adapter.updateMembers(memberList);
        }
    }

    /**
     * Leaving pops this fragment's entry from the activity's back stack.
     */
    private void onBackPressed() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        manager.popBackStack();
    }

    public String getTAG() {
        return TAG;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    @Override
    public void destroy() {
        if (wereWolfGameContext != null) {
            wereWolfGameContext.unRegisterProcessListener(observerHandler);
        }
        if (mWereWolfUserDetailDialog != null) {
            mWereWolfUserDetailDialog.dismissUserDetailDialog();
        }
        // Clearing the list and notifying the adapter leaves the RecyclerView empty after
        // destruction.
        if (memberList != null) {
            memberList.clear();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Every callback rebuilds the full list from the context instead of applying the single
     * change, and each one returns false.
     */
    private WereWolfGameBaseView observerHandler = new WereWolfGameBaseView() {
        @Override
        public boolean handleJoin(WereWolfGameMember member, JSONObject source) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleLeave(int seat, WereWolfGameMember member, JSONObject source) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleObserverJoin(WereWolfObserverMember member, JSONObject source) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleObserverLeave(WereWolfObserverMember member, JSONObject source) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleUpSeat(WereWolfObserverMember member, JSONObject source) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleToObserve(WereWolfGameMember member, JSONObject source) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleKickOut(int seat, WereWolfGameMember member, JSONObject source) {
            updatePlayerList();
            return false;
        }

        @Override
        public boolean handleRestoreRoom(RestoreResult result) {
            updatePlayerList();
            return false;
        }
    };
}
