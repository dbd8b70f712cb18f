/*
 * Shows a dialog where a room master picks who may go up to a seat (everyone or only admins) and
 * toggles each listed user's speaking and guest state. On creation it reads the current seat right
 * from the room context captured at construction, fetches the room's admin list, merges it with
 * the online users and hands the result to the adapter. Radio changes and list clicks are sent
 * through VoiceSocketHelper, and a list entry and its adapter row change only after a user-status
 * request succeeds. A room observer keeps the radio buttons in step with seat-right changes, and
 * release unregisters both observers.
 */
package cybemex.project.fmroom.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.ToolkitLogger;
import com.nornedex.GlobalUserState;

import com.mirezo.action.Destroyable;

import fmcontext.FMContextProvider;
import fmcontext.FMRoomContext;
import fmcontext.FMRoomObserver;
import fmcontext.FMRoomObserverAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.AppDefaults;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.view.RecycleViewDivider;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapter;
import cybemex.project.voice.api.VoiceAdminListApi;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.model.VoiceAdminListMode;
import cybemex.project.voice.utils.PositionHelper;

public class FMMicPermissionDialog extends SafeDialog implements Destroyable {

    private static final String TAG = "VoiceSettingMicPermissionDialog";

    private View mCancel;
    private RadioButton mEveryOne;
    private RadioButton mAdmin;
    private RecyclerView mRecyclerView;
    private VoiceRoomAdminListAdapter mAdapter;
    private Context mContext;
    private List<EnterRoomResult.EnterRoomUserItem> mAdminList = new ArrayList<>();

    /**
     * Captured once when the dialog is built. When it is null, initData and initListener skip
     * their room work, so the list stays empty and only the cancel button gets a listener.
     */
    private FMRoomContext mFMContext = FMContextProvider.INSTANCE.getCurrentContext();
    private FMRoomObserver mDefaultObserver = new FMRoomObserverAdapter();
    /**
     * Receives seat-right changes pushed by the room and re-applies them to the radio buttons. It
     * is registered in initListener and removed in release.
     */
    private FMRoomObserver mFMRoomObserver = new FMRoomObserverAdapter() {
        @Override
        public void onRoomUpSeatRightUpdate(int current, int old) {
            setRadioButtonState(current);
        }
    };

    /**
     * Public entry point, which always applies the DarkDialog theme.
     */
    public FMMicPermissionDialog(@NonNull Context context) {
        this(context, R.style.DarkDialog);
        this.mContext = context;
    }

    private FMMicPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fm_dialog_mic_permission);
        init();
    }

    @Override
    protected void release() {
        mAdminList = null;
        mAdapter = null;
        mRecyclerView = null;
        // Both observers are unregistered so the room context stops calling into this dialog after
        // release.
        if (mFMContext != null) {
            mFMContext.removeObserver(mFMRoomObserver);
            mFMContext.removeObserver(mDefaultObserver);
        }
    }

    /**
     * Order matters: initData uses the RecyclerView set up by initView, and initListener attaches
     * listeners to the adapter created in initData.
     */
    private void init() {
        initView();
        initData();
        initListener();
        AppDefaults.setupDialogWindow(getWindow());
    }

    private void initView() {
        mCancel = findViewById(R.id.cancel);
        mEveryOne = (RadioButton) findViewById(R.id.mic_permission_everyone);
        mAdmin = (RadioButton) findViewById(R.id.mic_permission_admin);
        mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL));
    }

    private void initData() {
        mAdapter = new VoiceRoomAdminListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);
        TextView tip = findViewById(R.id.tip);
        if (mFMContext != null) {
            // Set before initListener attaches the checked listeners, so showing the current state
            // does not send a new seat limit back. Later observer updates do pass through those
            // listeners.
            setRadioButtonState(mFMContext.getRoomUpSeatRight());
            // On success the fetched admins replace mAdminList and are merged with the online
            // users. On failure the tip stays visible and shows a load-error text.
            VoiceAdminListApi.requestAdminList(mFMContext.getRoomId(), (mode, e) -> {
                runSafely(() -> {
                    if (e == null) {
                        tip.setVisibility(View.GONE);
                        mAdminList = mode.users;
                        mAdapter.update(setAdapterUserList());
                    } else {
                        tip.setText(R.string.webview_error_load);
                    }
                });
            });
        }
    }

    private void initListener() {
        if (mFMContext != null) {
            mFMContext.addObserver(mFMRoomObserver);
            mAdapter.setOnGuestClickListener(position -> {
                // An index outside the list shows the network toast. A valid index from someone
                // who is not master does nothing and gives no feedback.
                if (position >= 0 && position < mAdminList.size()) {
                    if (PositionHelper.isMaster() || mFMContext.selfIsRoomMaster()) {
                        setUserRoleState(position, 1);
                    }
                } else {
                    ToastToolKit.showSafe(mContext.getResources().getString(R.string.network_is_unavailable));
                }
            });
            mAdapter.setOnAdminClickListener(position -> {
                if (position >= 0 && position < mAdminList.size()) {
                    if (PositionHelper.isMaster() || mFMContext.selfIsRoomMaster()) {
                        setUserRoleState(position, 2);
                    }
                } else {
                    ToastToolKit.showSafe(mContext.getResources().getString(R.string.network_is_unavailable));
                }
            });
            // Only the newly checked button acts, and the other button's uncheck event is ignored.
            // Everyone sends limit 0 and admin sends 2, matching setRadioButtonState, where 2
            // selects admin.
            mEveryOne.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (PositionHelper.isMaster() || mFMContext.selfIsRoomMaster()) {
                        VoiceSocketHelper.setUpseatLimiation(0);
                    }
                }
            });
            mAdmin.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (PositionHelper.isMaster() || mFMContext.selfIsRoomMaster()) {
                        VoiceSocketHelper.setUpseatLimiation(2);
                    }
                }
            });
            mFMContext.addObserver(mDefaultObserver);
        }
        mCancel.setOnClickListener(v -> {
            this.dismiss();
        });
    }

    /**
     * Builds the adapter list from mAdminList and the online users, then returns mAdminList
     * itself. For example, admins [A role 3] and online users [A role 0, B role 1] give [A role 3,
     * B role 1]. With no admins, it is just the online users minus the current user, sorted.
     */
    private List<EnterRoomResult.EnterRoomUserItem> setAdapterUserList() {
        List<EnterRoomResult.EnterRoomUserItem> onlineUsers = mFMContext.getOnlineUsers().asList();
        final String myId = GlobalUserState.getGlobalState().getUserId();
        if (mAdminList.size() != 0) {
            for (EnterRoomResult.EnterRoomUserItem upItem : onlineUsers) {
                // Entries for the current user are removed and get a status-0 request. An admin
                // entry matching the online user copies its audio_role onto the online item and is
                // removed, so the online item takes its place.
                for (EnterRoomResult.EnterRoomUserItem onItem : new ArrayList<>(mAdminList)) {
                    if (onItem.id.equals(myId)) {
                        VoiceSocketHelper.setUserStatus(onItem.id, 0, null, null);
                        mAdminList.remove(onItem);
                        // The loop walks a copy, so the scan continues after the list was
                        // modified.
                        continue;
                    }
                    if (onItem.id.equals(upItem.id)) {
                        upItem.audio_role = onItem.audio_role;
                        mAdminList.remove(onItem);
                        break;
                    }
                }
                // The online user is appended whether or not an admin entry matched. Offline
                // admins therefore stay in the list beside every online user except the current
                // one.
                if (!upItem.id.equals(myId)) {
                    mAdminList.add(upItem);//会重复add吗？
                }
            }
        } else {
            for (EnterRoomResult.EnterRoomUserItem upItem : onlineUsers) {
                if (!upItem.id.equals(myId)) {
                    mAdminList.add(upItem);
                }
            }
        }

        // Orders by descending audio_role, so roles [1, 3, 0] become [3, 1, 0].
        Collections.sort(mAdminList, (o1, o2) -> {
            return o2.audio_role - o1.audio_role;
        });

        return mAdminList;
    }

    /**
     * 处理设置发言权限时角色状态的变化
     */
    private int handleRoleStateBeforeChange(EnterRoomResult.EnterRoomUserItem user, int clickRole) {
        // clickRole 1 swaps each role with its muted partner (3 and 2, 1 and 0). clickRole 2 swaps
        // guest and member while keeping the mute state (3 and 1, 2 and 0). For example, role 2
        // becomes 3 with clickRole 1 and 0 with clickRole 2. A null user, any other click value or
        // a role outside 0 to 3 gives -1.
        if (user != null) {
            if (clickRole == 1) {//设置房间人员发言
                switch (user.audio_role) {
                    case 3://嘉宾
                        return 2;
                    case 2://嘉宾禁麦
                        return 3;
                    case 1://房间人员
                        return 0;
                    case 0://房间人员禁麦
                        return 1;
                    default://不合法角色
                        return -1;
                }
            } else if (clickRole == 2) {//设置嘉宾身份
                switch (user.audio_role) {
                    case 3://嘉宾
                        return 1;
                    case 2://嘉宾禁麦
                        return 0;
                    case 1://房间人员
                        return 3;
                    case 0://房间人员禁麦
                        return 2;
                    default://不合法角色
                        return -1;
                }
            }
        }
        return -1;
    }

    private void setUserRoleState(int position, int clickRole) {
        // Bounds are checked again because mAdminList is replaced when the admin list arrives.
        if (mAdminList != null && mAdminList.size() > position) {
            final EnterRoomResult.EnterRoomUserItem user = mAdminList.get(position);
            int resultRole = handleRoleStateBeforeChange(user, clickRole);
            ToolkitLogger.log(TAG, "Before role = " + user.audio_role + ", After role = " + resultRole);
            // -1 is the only error result. The role-error toast is shown and no request is sent.
            if (resultRole == -1) {
                ToastToolKit.showSafe(mContext.getResources().getString(R.string.str_voice_room_setting_mic_permission_role_error));
                return;
            }
            // The local entry and adapter row change only in the success callback, using the
            // position captured at click time. A failure only toasts the returned message.
            VoiceSocketHelper.setUserStatus(user.id, resultRole, (code, message) -> {
                runSafely(() -> {
                    mAdminList.get(position).audio_role = resultRole;
                    mAdapter.updateAdmin(position, resultRole);
                });
            }, (code, message) -> {
                ToastToolKit.showSafe(message);
            });
        }
    }

    private void setRadioButtonState(int radioButtonId) {
        // Only 2 selects the admin button; any other value, including 0, selects everyone.
        if (radioButtonId == 2) {
            mEveryOne.setChecked(false);
            mAdmin.setChecked(true);
        } else {
            mEveryOne.setChecked(true);
            mAdmin.setChecked(false);
        }
    }

    @Override
    public void destroy() {

    }
}
