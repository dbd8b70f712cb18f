/*
 * Screen that lists room users with their audio roles, filters them by name, uid or special id,
 * and changes a user's role through a socket call. onCreate registers with EventBus, then reads
 * the room context and sets up the window, views, adapter and listeners in that order. initData
 * requests the room's role info with a callback bound to this activity. allUsers is the source for
 * filtering and filteredUsers holds the current hits; the adapter is given one or the other.
 * onDestroy unregisters, nulls references and removes the notice observer; an update-master event
 * closes the screen.
 */
package cybemex.project.fmroom;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cybemex.project.common.activity.BaseRoomActivity;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.voice.adapter.VoiceRoomAdminListAdapterNew;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.FmMicPermissionCallBack;
import unnamed.FmMicPermissionClickListener;
import unnamed.IndexedCallback;
import unnamed.MultiEventCallback;
import unnamed.RoomBackgroundObserver;
import unnamed.SearchEditorActionListener;

public class FmMicPermissionActivity extends BaseRoomActivity {
    public static final int DEFAULT_FLAG = 0;
    public static final int DEFAULT_VALUE = 0;

    public ImageView bgImage;
    public View backButton;
    public View clearButton;
    public EditText searchInput;
    public View searchContainer;
    public RecyclerView adminList;
    public TextView noResultTip;

    /**
     * Source list for the search filter and the adapter's unfiltered content; it is set to null in
     * onDestroy.
     */
    public List allUsers = new ArrayList<EnterRoomResult.EnterRoomUserItem>();
    /**
     * Reused for every search: it is cleared and refilled, never replaced, so the adapter is
     * handed the same list instance each time.
     */
    public final ArrayList filteredUsers = new ArrayList<EnterRoomResult.EnterRoomUserItem>();

    public VoiceRoomAdminListAdapterNew adminAdapter;
    public IFMRoomContext fmRoomContext;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.R.layout.activity_fm_room_mic_permission);
        // Registered here and unregistered in onDestroy; onEvent only receives events while
        // registered.
        EventBus.getDefault().register(this);
        this.initFmRoomContext();
        this.initWindows();
        // initData needs adminList from initView, and initListeners needs adminAdapter from
        // initData, so these calls must keep this order.
        this.initView();
        this.initData();
        this.initListeners();
    }

    private void initFmRoomContext() {
        fmRoomContext = ContextHelper.Companion.getFMRoomContext();
    }

    private void initWindows() {
        getWindow().addFlags(6291456);
        // A failure while setting system UI visibility or the status bar colour is only logged, so
        // the screen still opens.
        try {
            getWindow().getDecorView().setSystemUiVisibility(1280);
            getWindow().setStatusBarColor(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The title bar's top margin is set to the status bar height; the cast requires the title
        // layout's parameters to be RelativeLayout parameters.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) findViewById(com.R.id.ll_title_layout).getLayoutParams();
        int h = ScreenUtils.getStatusBarHeight(FmMicPermissionActivity.this);
        params.topMargin = h;
    }

    private void initView() {
        bgImage = (ImageView) findViewById(com.R.id.iv_activity_bg);
        backButton = findViewById(com.R.id.iv_back);
        adminList = (RecyclerView) findViewById(com.R.id.list_admin_list);
        adminList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adminList.setItemAnimator(new DefaultItemAnimator());
        clearButton = findViewById(com.R.id.iv_clear);
        searchInput = (EditText) findViewById(com.R.id.et_search);
        searchContainer = findViewById(com.R.id.ll_search_container);
        noResultTip = (TextView) findViewById(com.R.id.tv_no_result_tip);
    }

    private void initData() {
        if (fmRoomContext != null) {
            // Notice data is observed only when a room context exists; onDestroy removes the
            // observers again.
            fmRoomContext.getNoticeLiveData().observe(this, new RoomBackgroundObserver(this, 1));
        }
        adminAdapter = new VoiceRoomAdminListAdapterNew(this);
        adminList.setAdapter(adminAdapter);
        final String roomId = VoiceRoomConfig.getRoomId();
        // Role info for the current room is requested here, and FmMicPermissionCallBack handles
        // the reply.
        VoiceApiManager.getRoomRoleInfo(new FmMicPermissionCallBack(FmMicPermissionActivity.this), roomId);
    }

    private void initListeners() {
        // Guest clicks and admin clicks each get their own instance of the same callback class.
        adminAdapter.setOnGuestClickListener(new FmMicPermissionCallBack(FmMicPermissionActivity.this));
        adminAdapter.setOnAdminClickListener(new FmMicPermissionCallBack(FmMicPermissionActivity.this));
        // The three views share one click listener class, told apart only by the integer passed to
        // it.
        backButton.setOnClickListener(new FmMicPermissionClickListener(this, 0));
        searchContainer.setOnClickListener(new FmMicPermissionClickListener(this, 1));
        clearButton.setOnClickListener(new FmMicPermissionClickListener(this, 2));
        this.searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public final void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence sequence, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // The clear button shows only while the field has text, and the list is refiltered
                // on every change, including deleting back to empty.
                clearButton.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                filterUsers(s.toString());
            }
        });
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(this, 4));
    }

    /**
     * Empty text restores the full list and hides the no-result tip. Otherwise every user whose
     * name, uid or special id contains the text, matched case-sensitively, is collected into
     * filteredUsers and shown. For example, the text 12 matches uid 5123 and a user named A12.
     */
    public final void filterUsers(String text) {
        boolean empty = TextUtils.isEmpty(text);
        int visibility = View.GONE;
        ArrayList results = this.filteredUsers;
        if (!empty) {
            results.clear();
            Iterator iterator = allUsers.iterator();

            EnterRoomResult.EnterRoomUserItem item;
            boolean nameMatch;
            boolean uidMatch;
            EnterRoomResult.SpecialId specialId;
            boolean sidMatch;
            // The nested loops make one pass: the inner loop skips users with no match, the outer
            // loop adds each match, and the method returns from inside once the iterator runs out.
            do {
                boolean anyMatch;
                do {
                    // At the end of the list the results are shown, and the tip becomes visible
                    // only when nothing matched.
                    if (!iterator.hasNext()) {
                        adminAdapter.update(results);
                        adminAdapter.notifyDataSetChanged();
                        TextView tip = this.noResultTip;
                        if (results.size() <= 0) {
                            visibility = View.VISIBLE;
                        }

                        tip.setVisibility(visibility);
                        return;
                    }

                    item = (EnterRoomResult.EnterRoomUserItem) iterator.next();
                    // A null or empty name never matches, so contains is not called on a null
                    // name.
                    if (!TextUtils.isEmpty(item.name) && item.name.contains(text)) {
                        nameMatch = true;
                    } else {
                        nameMatch = false;
                    }

                    // uid and sid are compared as decimal strings, so a run of digits matches
                    // anywhere in the number.
                    uidMatch = String.valueOf(item.uid).contains(text);
                    specialId = item.special_id_info;
                    // Users without special id info can still match by name or uid.
                    if (specialId == null) {
                        sidMatch = false;
                    } else {
                        sidMatch = String.valueOf(specialId.sid).contains(text);
                    }

                    if ((!nameMatch) && (!uidMatch)) {
                        anyMatch = false;
                    } else {
                        anyMatch = true;
                    }
                } while ((!anyMatch) && (!sidMatch));

                results.add(item);
            } while (true);
        }
        // For empty text, filteredUsers is cleared and the adapter is given allUsers directly.
        results.clear();
        adminAdapter.update(allUsers);
        adminAdapter.notifyDataSetChanged();
        noResultTip.setVisibility(View.GONE);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // References are nulled after unregistering; setUserRoleState checks allUsers for null
        // before using it.
        allUsers = null;
        adminAdapter = null;
        adminList = null;
        if (fmRoomContext != null) {
            fmRoomContext.getNoticeLiveData().removeObservers(this);
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {
    }

    /**
     * Closes the screen when an update-master event arrives, handled on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UpdateMasterFinishPageEvent updateMasterFinishPageEvent) {
        finish();
    }

    /**
     * Flips one part of the user's audio role. roleType 1 swaps 0 with 1 and 2 with 3, as if
     * toggling the value 1; roleType 2 swaps 0 with 2 and 1 with 3, toggling the value 2. For
     * example, role 1 with roleType 2 becomes 3. Any other roleType, a role outside 0 to 3, or a
     * missing item leaves afterRole at -1, which shows an error toast and sends nothing.
     */
    public final void setUserRoleState(int position, int roleType) {
        // The bound is checked against the size of allUsers, while the item is read from the
        // adapter at the same position.
        if (allUsers != null && allUsers.size() > position) {
            EnterRoomResult.EnterRoomUserItem userItem = adminAdapter.getItem(position);
            int afterRole = -1;
            if (userItem != null) {
                if (roleType == 1) {
                    switch (userItem.audio_role) {
                        case 0:
                            afterRole = 1;
                            break;
                        case 1:
                            afterRole = 0;
                            break;
                        case 2:
                            afterRole = 3;
                            break;
                        case 3:
                            afterRole = 2;
                            break;
                    }
                } else if (roleType == 2) {
                    switch (userItem.audio_role) {
                        case 0:
                            afterRole = 2;
                            break;
                        case 1:
                            afterRole = 3;
                            break;
                        case 2:
                            afterRole = 0;
                            break;
                        case 3:
                            afterRole = 1;
                            break;
                    }
                }
            }
            // Logs the role before and after, writing null when there is no item.
            PLog.logInfo("FmMicPermissionActivity", "Before role = " + (userItem != null ? String.valueOf(userItem.audio_role) : "null") + ", After role = " + afterRole);
            if (afterRole == -1) {
                ToastToolKit.showSafe(this.getResources().getString(com.R.string.str_voice_room_setting_mic_permission_role_error));
            } else {
                // This is reached only with afterRole in 0 to 3, which means userItem was found;
                // the position and new role are passed on to MultiEventCallback.
                VoiceSocketHelper.setUserStatus(userItem.id, afterRole, new MultiEventCallback(position, afterRole, 1, this), new IndexedCallback(9));
            }
        }
    }
}
