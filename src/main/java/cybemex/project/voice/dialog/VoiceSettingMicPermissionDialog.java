/*
 * Shows the room's users with their audio roles and lets a privileged user switch each person's
 * guest and admin flags. On creation the views are built, then the admin list is fetched from the
 * server and merged with the online users, leaving out the current user. The merged list is sorted
 * by role and handed to the adapter. A row click turns into a new role value, which is sent over
 * the socket; the row is redrawn only once the server confirms. mAdminList is the one list shared
 * by the adapter positions, the click handlers and the socket callbacks.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.ToolkitLogger;
import com.nornedex.GlobalUserState;

import com.mirezo.action.Destroyable;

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
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager;
import cybemex.project.voice.model.VoiceAdminListMode;
import cybemex.project.voice.utils.PositionHelper;

/**
 * 设置麦上成员权限的对话框
 */
public class VoiceSettingMicPermissionDialog extends SafeDialog implements Destroyable {

    private static final String TAG = "VoiceSettingMicPermissionDialog";

    private Context mContext;
    private View mCancel;
    private RecyclerView mRecyclerView;

    /**
     * Holds the server's admins first, then the merged, sorted rows; adapter positions index into
     * this list.
     */
    private List<EnterRoomResult.EnterRoomUserItem> mAdminList = new ArrayList<>();
    private VoiceRoomAdminListAdapter mAdapter;

    public VoiceSettingMicPermissionDialog(@NonNull Context context) {
        // Always applies the DarkDialog theme.
        this(context, R.style.DarkDialog);
        this.mContext = context;
    }

    private VoiceSettingMicPermissionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    /**
     * dialog初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_mic_permission);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // Order matters: initData needs mRecyclerView from initView, and initListener needs the
        // adapter made in initData.
        initView();
        initData();
        initListener();
        AppDefaults.applyWindowDefaults(getWindow());
    }

    /**
     * 数据资源初始化
     */
    private void initData() {

        mAdapter = new VoiceRoomAdminListAdapter(mContext);
        mRecyclerView.setAdapter(mAdapter);

        // The tip view stays visible while loading, is hidden on success and shows the load-error
        // text on failure.
        TextView view = findViewById(R.id.tip);
        VoiceAdminListApi.fetchAdminList(VoiceRoomConfig.getRoomId(), (mode, e) -> {
            runSafely(() -> {
                if (null == e) {
                    view.setVisibility(View.GONE);
                    // Replaces the list with the server's admins before merging them with the
                    // online users.
                    mAdminList = mode.users;
                    mAdapter.update(setAdapterUserList());
                } else {
                    view.setText(R.string.webview_error_load);
                }
            });
        });
    }

    /**
     * 监听初始化
     */
    private void initListener() {

        mAdapter.setOnGuestClickListener(position -> {
            // Clicks whose position is out of range, for example after the list changed, are
            // ignored.
            if (position >= 0 && position < mAdminList.size()) {
                if (VoiceRoomGameSocketManager.getInstance().isConnected()) {
                    // Without master or room-owner rights the click does nothing and shows no
                    // message.
                    if (PositionHelper.isMaster() || VoiceRoomConfig.isIsOwnerRoom()) {
                        setUserRoleState(position, 1);
                    }
                } else {
                    ToastToolKit.showSafe(mContext.getResources().getString(R.string.network_is_unavailable));
                }
            }
        });

        // Same checks as the guest click, but toggles the admin flag (clickRole 2).
        mAdapter.setOnAdminClickListener(position -> {
            if (position >= 0 && position < mAdminList.size()) {
                if (VoiceRoomGameSocketManager.getInstance().isConnected()) {
                    if (PositionHelper.isMaster() || VoiceRoomConfig.isIsOwnerRoom()) {
                        setUserRoleState(position, 2);
                    }
                } else {
                    ToastToolKit.showSafe(mContext.getResources().getString(R.string.network_is_unavailable));
                }
            }
        });

        mCancel.setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * dialog控件初始化
     */
    private void initView() {
        mCancel = findViewById(R.id.cancel);
        mRecyclerView = (RecyclerView) findViewById(R.id.list);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, 0));
    }

    /**
     * 合并在线用户与管理员列表，并按 audio_role 降序排列
     */
    private List<EnterRoomResult.EnterRoomUserItem> setAdapterUserList() {
        // Admins who are not online stay in the list with their fetched role.
        List<EnterRoomResult.EnterRoomUserItem> userItemList = VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
        String myId = GlobalUserState.getGlobalState().getUserId();
        if (mAdminList.size() != 0) {
            for (EnterRoomResult.EnterRoomUserItem item : userItemList) {
                for (EnterRoomResult.EnterRoomUserItem adminItem : new ArrayList<>(mAdminList)) {
                    if (adminItem.id.equals(myId)) {
                        VoiceSocketHelper.setUserStatus(adminItem.id, 0, null, null);
                        // The loop walks a copy, so the scan goes on after the removal.
                        mAdminList.remove(adminItem);
                        continue;
                    } else if (adminItem.id.equals(item.id)) {
                        item.audio_role = adminItem.audio_role;
                        mAdminList.remove(adminItem);
                        break;
                    }
                }
                // Every online user except the current one is appended, whether or not a role was
                // copied onto it.
                if (!item.id.equals(myId)) {
                    mAdminList.add(item);
                }
            }
        } else {
            for (EnterRoomResult.EnterRoomUserItem userItem : userItemList) {
                if (!userItem.id.equals(myId)) mAdminList.add(userItem);
            }
        }
        // Descending by role: roles [0, 3, 1] become [3, 1, 0].
        Collections.sort(mAdminList, (o1, o2) -> o2.audio_role - o1.audio_role);
        return mAdminList;
    }

    /**
     * 变更状态
     */
    private void setUserRoleState(int position, int clickRole) {
        // Checks the position again, since the list may have changed between the click and this
        // call.
        if (mAdminList != null && mAdminList.size() > position) {
            EnterRoomResult.EnterRoomUserItem userItem = mAdminList.get(position);
            // Despite its name, "before" holds the new role that will be sent.
            int before = handleRoleStateBeforeChange(userItem, clickRole);
            ToolkitLogger.logInfo(TAG, "Before role = " + userItem.audio_role + ", After role = " + before);
            if (before == -1) {
                ToastToolKit.showSafe(mContext.getResources().getString(R.string.str_voice_room_setting_mic_permission_role_error));
            } else {
                // The local list changes only in the success callback, so a refused change leaves
                // the row as it was.
                VoiceSocketHelper.setUserStatus(userItem.id, before, (code, message) -> {
                    runSafely(() -> {
                        // Uses the captured position, so a list that was reordered in the meantime
                        // would update another row.
                        mAdminList.get(position).audio_role = before;
                        mAdapter.updateAdmin(position, before);
                    });
                }, (code, message) -> {
                    // On failure only the server's message is shown and nothing is rolled back.
                    ToastToolKit.showSafe(message);
                });
            }
        }
    }

    /**
     * 计算点击后对象的新角色值，无法处理时返回 -1
     */
    private int handleRoleStateBeforeChange(EnterRoomResult.EnterRoomUserItem clickUserItem,
                                            int clickRole) {
        if (null != clickUserItem) {
            // Role values behave as two bits: clickRole 1 flips the guest bit (0↔1, 2↔3). For
            // example, role 2 becomes 3.
            if (clickRole == 1) {
                switch (clickUserItem.audio_role) {
                    case 0:
                        return 1;
                    case 1:
                        return 0;
                    case 2:
                        return 3;
                    case 3:
                        return 2;
                    default:
                        return -1;
                }
            } else if (clickRole == 2) {
                // clickRole 2 flips the admin bit (0↔2, 1↔3). For example, role 1 becomes 3.
                switch (clickUserItem.audio_role) {
                    case 0:
                        return 2;
                    case 1:
                        return 3;
                    case 2:
                        return 0;
                    case 3:
                        return 1;
                    default:
                        return -1;
                }
            }
        }
        // A null item or any other clickRole yields -1, which the caller turns into an error
        // toast.
        return -1;
    }

    /**
     * dialog销毁所接入的方法
     */
    @Override
    protected void release() {
        // Clears references so the list, adapter and view can be collected once the dialog is
        // released.
        mAdminList = null;
        mAdapter = null;
        mRecyclerView = null;
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {

    }
}
