/*
 * Shows the room's users with their mic-permission roles, lets the room master or room owner
 * toggle each user's guest and admin flags, and filters the list by a search keyword. On creation
 * the window, views, adapter and listeners are set up in that order, and then the role list for
 * the current room is requested through VoiceApiManager. The loaded users are kept in mAdminList,
 * sorted in place and handed to the adapter. A role toggle works out the target audio_role and
 * sends it through VoiceSocketHelper, with callback objects built around this activity. Most
 * public static methods take the activity as a parameter and forward to one of its private
 * instance methods, which gives those outside callback objects a way in.
 */
package cybemex.project.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapterNew;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.manager.socketmanager.VoiceRoomGameSocketManager;
import cybemex.project.voice.model.VoiceAdminListMode;
import cybemex.project.voice.utils.PositionHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CallbackDispatcher3;
import unnamed.CallbackRunnable;
import unnamed.MicPermissionCallbacks;
import unnamed.MultiEventCallback;
import unnamed.RoleUpdateRunnable;
import unnamed.SearchEditorActionListener;
import unnamed.SwitchComparator;
import unnamed.VoiceRoomMicPermissionClickListener;

/**
 * 房间麦权限设置
 */
public class VoiceRoomMicPermissionActivity extends SafeActivity {

    /**
     * Log tag for the before/after role trace in setUserRoleState.
     */
    private static final String TAG = "VoiceRoomMicPermissionActivity";

    private ImageView ivBg;
    private View ivBack;
    /**
     * Clear button in the search box; it is visible only while the search text is non-empty.
     */
    private View ivClear;

    private View llSearchContainer;

    private RecyclerView mRecyclerView;
    private EditText etSearch;
    private VoiceRoomAdminListAdapterNew mAdapter;
    private TextView tvNoResultTip;

    /**
     * Full user list as last loaded. It is the server's list object itself (reassigned, not
     * copied), sorted in place, and it is the source that every filter pass scans.
     */
    private List<EnterRoomResult.EnterRoomUserItem> mAdminList = new ArrayList<>();
    /**
     * Reused buffer for filter matches. It is cleared at the start of each filter call and handed
     * to the adapter while a keyword is active.
     */
    private List<EnterRoomResult.EnterRoomUserItem> mCheckList = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_room_mic_permission);
        // Registered before init and unregistered in onDestroy, so the finish-page event reaches
        // this page for its whole life.
        EventBus.getDefault().register(this);
        init();
    }

    @Override
    public void onActivityWindowInitFinish() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // These fields are released only after unregistering, so no EventBus handler here runs
        // against the nulled fields.
        mAdminList = null;
        mAdapter = null;
        mRecyclerView = null;
    }

    public static void launch(Context context) {
        // A null context is ignored; otherwise the page opens without a transition animation.
        if (context != null) {
            Intent intent = new Intent(context, VoiceRoomMicPermissionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UpdateMasterFinishPageEvent event) {
        // Delivered on the main thread; it closes this page whenever an
        // UpdateMasterFinishPageEvent is posted while the page is registered.
        finish();
    }

    /**
     * 更新大背景
     */
    public void updateActivityBg() {
        EnterRoomResult.RoomConfigRoomInfoBackGround roomConfigRoomInfoBackGround = VoiceRoomConfig.getRoomBackGround();
        if (roomConfigRoomInfoBackGround == null) {
            ivBg.setImageResource(R.mipmap.ic_bg_voice);
        } else {
            // Background type 3 takes its image from the left part, and every other type uses the
            // top-level url. A missing config or an empty url falls back to the bundled
            // ic_bg_voice, which is also passed to updateBackGround as the default resource.
            if (roomConfigRoomInfoBackGround.bg_type == 3) {
                if (TextUtils.isEmpty(roomConfigRoomInfoBackGround.left.url)) {
                    ivBg.setImageResource(R.mipmap.ic_bg_voice);
                } else {
                    VoiceRoomDataSourceManager.updateBackGround(ivBg, roomConfigRoomInfoBackGround.left.url, R.mipmap.ic_bg_voice);
                }
            } else {
                if (TextUtils.isEmpty(roomConfigRoomInfoBackGround.url)) {
                    ivBg.setImageResource(R.mipmap.ic_bg_voice);
                } else {
                    VoiceRoomDataSourceManager.updateBackGround(ivBg, roomConfigRoomInfoBackGround.url, R.mipmap.ic_bg_voice);
                }
            }
        }
    }

    private void init() {
        // Order matters here. initView must find mRecyclerView before initData attaches the
        // adapter, and initData must create mAdapter before initListener sets its click listeners.
        initWindow();
        initView();
        initData();
        initListener();
    }

    //===========================================================
    // 初始化数据
    //===========================================================

    private void initData() {
        // The adapter starts empty; the role list for the current room id is requested
        // asynchronously, with callbacks bound to this activity.
        mAdapter = new VoiceRoomAdminListAdapterNew(this);
        mRecyclerView.setAdapter(mAdapter);
        String roomId = VoiceRoomConfig.getRoomId();
        VoiceApiManager.getRoomRoleInfo(new MicPermissionCallbacks(this), roomId);
    }

    //===========================================================
    // 初始化监听
    //===========================================================
    private void initListener() {
        mAdapter.setOnGuestClickListener(new MicPermissionCallbacks(this));
        mAdapter.setOnAdminClickListener(new MicPermissionCallbacks(this));
        ivBack.setOnClickListener(new VoiceRoomMicPermissionClickListener(this, 0));
        llSearchContainer.setOnClickListener(new VoiceRoomMicPermissionClickListener(this, 1));
        ivClear.setOnClickListener(new VoiceRoomMicPermissionClickListener(this, 2));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit. The clear button shows only for non-empty text, and the
                // list is filtered again, so deleting all text restores the full list.
                getClearView(VoiceRoomMicPermissionActivity.this).setVisibility(TextUtils.isEmpty(editable.toString()) ? View.GONE : View.VISIBLE);
                applySearchFilter(VoiceRoomMicPermissionActivity.this, editable.toString());
            }
        });
        etSearch.setOnEditorActionListener(new SearchEditorActionListener(this, 22));
        findViewById(R.id.list_admin_list_container).setOnClickListener(new VoiceRoomMicPermissionClickListener(this, 3));
    }

    //===========================================================
    // 初始化试图
    //===========================================================
    private void initView() {
        // The window draws under a transparent status bar (see initWindow), so the title bar is
        // pushed down by the status bar height to stay visible.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) (findViewById(R.id.ll_title_layout)).getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);
        ivBg = (ImageView) findViewById(R.id.iv_activity_bg);
        ivBack = findViewById(R.id.iv_back);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_admin_list);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        ivClear = findViewById(R.id.iv_clear);
        etSearch = (EditText) findViewById(R.id.et_search);
        llSearchContainer = findViewById(R.id.ll_search_container);
        tvNoResultTip = (TextView) findViewById(R.id.tv_no_result_tip);

        // Must run after the views are found, because updateActivityBg writes into ivBg.
        updateActivityBg();
    }

    private void initWindow() {
        Window window = getWindow();
        // Asks the system to dismiss the keyguard and turn the screen on when this window shows.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Layout extends under the status bar, which is made transparent. Any exception from these
        // calls is printed and ignored, so the page still opens.
        try {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按名字、uid 或靓号过滤列表，关键字为空时显示全部
     */
    private void filter(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            // mCheckList is cleared even on this path, so stale matches are not kept around.
            mCheckList.clear();
            mAdapter.update(mAdminList);
            mAdapter.notifyDataSetChanged();
            tvNoResultTip.setVisibility(View.GONE);
            return;
        }
        mCheckList.clear();
        Iterator<EnterRoomResult.EnterRoomUserItem> iterator = mAdminList.iterator();
        while (iterator.hasNext()) {
            EnterRoomResult.EnterRoomUserItem user = iterator.next();
            // Matching is a case-sensitive substring test. uid and sid are turned into strings, so
            // the keyword "12" matches a uid of 3120. A null or empty name, or missing special id
            // info, simply never matches that field.
            boolean nameMatch = !TextUtils.isEmpty(user.name) && user.name.contains(keyword);
            boolean uidMatch = String.valueOf(user.uid).contains(keyword);
            boolean sidMatch = false;
            if (user.special_id_info != null) {
                sidMatch = String.valueOf(user.special_id_info.sid).contains(keyword);
            }
            if (nameMatch || uidMatch || sidMatch) {
                mCheckList.add(user);
            }
        }
        mAdapter.update(mCheckList);
        mAdapter.notifyDataSetChanged();
        // The tip shows only when a non-empty keyword matched nobody.
        tvNoResultTip.setVisibility(mCheckList.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    public static void postAdminListResult(final Exception e, final VoiceRoomMicPermissionActivity activity, final VoiceAdminListMode mode) {
        activity.postAdminList(mode, e);
    }

    public static void onAdminListLoaded(Exception e, VoiceRoomMicPermissionActivity activity, final VoiceAdminListMode mode) {
        activity.handleAdminList(e, mode);
    }

    public static void onGuestRoleClick(VoiceRoomMicPermissionActivity activity, int pos) {
        activity.setGuestRole(pos);
    }

    public static void onAdminRoleClick(VoiceRoomMicPermissionActivity activity, int pos) {
        activity.setAdminRole(pos);
    }

    public static boolean onSearchEditorAction(VoiceRoomMicPermissionActivity activity, TextView view, int actionId, KeyEvent event) {
        return activity.onSearchAction(view, actionId, event);
    }

    public static void onBackClick(VoiceRoomMicPermissionActivity activity, View view) {
        activity.goBack(view);
    }

    public static void showSearchKeyboard(VoiceRoomMicPermissionActivity activity, View view) {
        activity.focusSearch(view);
    }

    public static void hideSearchKeyboard(VoiceRoomMicPermissionActivity activity, View view) {
        activity.dismissKeyboard(view);
    }

    public static void clearSearchText(VoiceRoomMicPermissionActivity activity, View view) {
        activity.clearSearchInternal(view);
    }

    public static void showToast5(final int code, final String message) {
        showToastMessage(code, message);
    }

    public static void updateUserRole(final VoiceRoomMicPermissionActivity activity, final int pos, final int state) {
        activity.applyUserRole(pos, state);
    }

    public static void onUserStatusResult(final VoiceRoomMicPermissionActivity activity, final int pos, final int state, final int code, final String message) {
        activity.notifyUserStatus(pos, state, code, message);
    }

    /** A refused role change (setUserStatus's failure callback, CallbackDispatcher3 index 22) shows its message. */
    public static void onMicPermissionCallback(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    public static int compareByAudioRole(final EnterRoomResult.EnterRoomUserItem user1, final EnterRoomResult.EnterRoomUserItem user2) {
        return compareAudioRoles(user1, user2);
    }

    public static View getClearView(final VoiceRoomMicPermissionActivity activity) {
        return activity.ivClear;
    }

    public static void applySearchFilter(final VoiceRoomMicPermissionActivity activity, final String keyword) {
        activity.filter(keyword);
    }

    private void handleAdminList(Exception e, VoiceAdminListMode mode) {
        // On failure nothing changes: the previous list and adapter content stay as they were.
        if (e == null) {
            // The server list becomes mAdminList and is sorted in place before the adapter gets
            // it. Any active search keyword is not applied again at this point.
            mAdminList = mode.users;
            mAdapter.update(setAdapterUserList());
        }
    }

    private void postAdminList(VoiceAdminListMode mode, Exception e) {
        // Hands the result to the UI thread through a CallbackRunnable holding this activity, the
        // error and the response.
        runOnUiThreadSafely(new CallbackRunnable(this, 9, e, mode));
    }

    private void setGuestRole(int pos) {
        // Toggles the guest flag (current = 1). Out-of-range positions are ignored. A disconnected
        // game socket only shows a network toast. A user who is neither master nor owner of the
        // room gets no change and no message.
        if (pos >= 0 && pos < mAdminList.size()) {
            if (VoiceRoomGameSocketManager.getInstance().isConnected()) {
                if (PositionHelper.isMaster() || VoiceRoomConfig.isIsOwnerRoom()) {
                    setUserRoleState(pos, 1);
                }
            } else {
                ToastToolKit.showSafe(getResources().getString(R.string.network_is_unavailable));
            }
        }
    }

    private void setAdminRole(int pos) {
        // Same checks as setGuestRole, but it toggles the admin flag (current = 2).
        if (pos >= 0 && pos < mAdminList.size()) {
            if (VoiceRoomGameSocketManager.getInstance().isConnected()) {
                if (PositionHelper.isMaster() || VoiceRoomConfig.isIsOwnerRoom()) {
                    setUserRoleState(pos, 2);
                }
            } else {
                ToastToolKit.showSafe(getResources().getString(R.string.network_is_unavailable));
            }
        }
    }

    private boolean onSearchAction(TextView view, int actionId, KeyEvent event) {
        // 3 = 软键盘搜索键
        if (3 == actionId) {
            filter(etSearch.getEditableText().toString());
            hideKeyBoard(etSearch);
            // Returning true consumes the search action, so the editor does no default handling of
            // its own.
            return true;
        }
        return false;
    }

    private static int compareAudioRoles(final EnterRoomResult.EnterRoomUserItem user1, final EnterRoomResult.EnterRoomUserItem user2) {
        // Sorts by descending audio_role, so a role-3 user comes before a role-1 user. The
        // subtraction stays small because the roles are 0 to 3.
        return user2.audio_role - user1.audio_role;
    }

    private void applyUserRole(int pos, int state) {
        // Writes the new role into the shown item and its adapter row. Any exception, such as a
        // position the adapter does not hold, is swallowed silently.
        try {
            final EnterRoomResult.EnterRoomUserItem user = mAdapter.getItem(pos);
            user.audio_role = state;
            mAdapter.updateAdmin(pos, state);
        } catch (Exception e) {
        }
    }

    private void notifyUserStatus(final int pos, final int state, final int code, final String message) {
        // pos and state are handed, together with this activity, to a RoleUpdateRunnable that is
        // run on the UI thread.
        runOnUiThreadSafely(new RoleUpdateRunnable(pos, state, 1, this));
    }

    private static void showToastMessage(final int code, final String message) {
        ToastToolKit.showSafe(message);
    }

    private void goBack(View view) {
        onBackPressed();
    }

    private void focusSearch(View view) {
        etSearch.requestFocus();
        showKeyBoard(etSearch);
    }

    private void clearSearchInternal(View view) {
        // Setting empty text also triggers afterTextChanged, which hides the clear button and
        // restores the full list.
        etSearch.setText("");
        hideKeyBoard(etSearch);
    }

    private void dismissKeyboard(View view) {
        hideKeyBoard(etSearch);
    }

    private List<EnterRoomResult.EnterRoomUserItem> setAdapterUserList() {
        // Sorts mAdminList in place, so the returned list is the same object that the adapter and
        // filter then share.
        Collections.sort(mAdminList, new SwitchComparator(20));
        return mAdminList;
    }

    private int handleRoleStateBeforeChange(final EnterRoomResult.EnterRoomUserItem user, final int current) {
        // audio_role works as two flags: 1 for guest, 2 for admin, 3 for both. current picks the
        // flag to flip, so the result equals audio_role XOR current. For example, role 1 with
        // current 2 gives 3, and role 3 with current 1 gives 2. A null user, a role outside 0 to
        // 3, or any other current returns -1.
        if (user == null) {
            return -1;
        }
        if (current == 1) {
            //切换嘉宾身份
            switch (user.audio_role) {
                case 0:
                    return 1;
                case 1:
                    return 0;
                case 2:
                    return 3;
                case 3:
                    return 2;
            }
        } else if (current == 2) {
            //切换管理员身份
            switch (user.audio_role) {
                case 0:
                    return 2;
                case 1:
                    return 3;
                case 2:
                    return 0;
                case 3:
                    return 1;
            }
        }
        return -1;
    }

    private void setUserRoleState(int pos, final int current) {
        if (mAdminList != null && mAdminList.size() > pos) {
            final EnterRoomResult.EnterRoomUserItem user = mAdapter.getItem(pos);
            // -1 means no target role could be derived, and then only an error toast is shown.
            int targetRole = handleRoleStateBeforeChange(user, current);
            PLog.logInfo(TAG, "Before role = " + (user != null ? String.valueOf(user.audio_role) : "null") + ", After role = " + targetRole);
            if (targetRole == -1) {
                ToastToolKit.showSafe(getResources().getString(R.string.str_voice_room_setting_mic_permission_role_error));
            } else {
                // Sends the user id and target role over the socket without touching the local
                // item. pos and targetRole are passed into the MultiEventCallback along with this
                // activity.
                VoiceSocketHelper.setUserStatus(user.id, targetRole, new MultiEventCallback(pos, targetRole, 4, this), new CallbackDispatcher3(22));
            }
        }
    }

}
