/*
 * Shows a dialog where the user picks friends and sends them one invitation to the current voice
 * room. Friend lists arrive asynchronously through UnifiedBridge handlers that initView registers.
 * The switch chooses between the online list and the full list, and either response is parsed from
 * JSON, sorted by game_status, cached, assigned to showItems and then narrowed by the search text
 * in filterFriends. The Adapter drops friends who are in the current room, draws the rows and
 * records taps in its selected list, which sendInvite packs into a FriendMessageTask. dismiss
 * clears the adapter and unregisters the bridge and EventBus handlers.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.garteria.view.SwitchButton;
import com.nornedex.GlobalUserState;
import com.cybemex.lib_tools.network.SP;
import com.mirezo.ClickProtector;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import cybemex.project.FriendMessageTask;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.model.FriendsResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonHelper;

/**
 * 语音房邀请好友
 */
public class VoiceInviteFriendDialog extends SafeDialog {

    /**
     * Also used as the SP key under which the switch state is stored, so the next dialog opens
     * with the same list choice.
     */
    private static final String TAG = "VoiceInviteFriendDialog";

    /**
     * Select-all checkbox; toggling it rewrites hasCheck on every visible row through
     * applySelectAll.
     */
    private CheckBox mSelect;
    private TextView mSelectText;
    /**
     * When checked, requestData works with the full friend list; when unchecked, it requests the
     * online list.
     */
    private SwitchButton mSwitch;
    private View mSwitchContainer;

    private final Context activity;
    private RecyclerView listView;
    private TextView placeHolder;
    private View placeHolderView;
    private Adapter adapter;
    /**
     * Filled by the first full-list response and reused by later requestData calls instead of
     * asking the bridge again.
     */
    private List<FriendItem> allFriendItems;//全部好友
    /**
     * Most recent online-list response; mergeLists puts these entries at the front of the full
     * list.
     */
    private List<FriendItem> onlineFriendItems;//在线好友

    /**
     * init runs inside the constructor, so the list request is sent before the dialog is shown;
     * title later becomes the invitation's sender.
     */
    public VoiceInviteFriendDialog(Context activity, String title) {
        super(activity, R.style.radius_dialog);
        this.activity = activity;
        this.title = title;
        init();
    }

    private EditText etSearch;
    private final String title;
    private View ivClear;

    /**
     * Adapter.destroy empties the rows and drops its context, the handlers are unregistered, and
     * then VoiceShareActivityFinishEvent is posted to other subscribers.
     */
    private void destroy() {
        if (listView != null) {
            listView = null;
        }

        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }

        if (placeHolder != null) {
            placeHolder = null;
        }

        UnifiedBridge.UnRegisterHandler(this);
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
    }

    /**
     * Case-sensitive substring match on name, uid or the sid's decimal text. For example, "12"
     * matches uid "51203" or sid 1200. An empty filter shows showItems unchanged. The match loop
     * rebuilds selectItems from scratch on each call.
     */
    private void filterFriends(String filterStr) {
        if (!TextUtils.isEmpty(filterStr)) {
            selectItems.clear();
            for (int i = 0; i < showItems.size(); i++) {
                boolean isNameContains = !TextUtils.isEmpty(showItems.get(i).name) && showItems.get(i).name.contains(filterStr);
                boolean isUidContains = showItems.get(i).uid.contains(filterStr);
                boolean isSidContains = showItems.get(i).special_id_info != null ? String.valueOf(showItems.get(i).special_id_info.sid).contains(filterStr) : false;
                if (isNameContains || isUidContains || isSidContains) {
                    selectItems.add(showItems.get(i));
                }

            }
            // updateData copies this list into the adapter's own data, so clearing selectItems on
            // the next keystroke does not touch the rows already shown.
            adapter.updateData(selectItems);
        } else {
            adapter.updateData(showItems);
        }

    }

    /**
     * Used when a response has rows; it reverses showPlaceHolder.
     */
    private void goneShowPlaceHolder() {
        if (placeHolder != null && placeHolderView != null) {
            placeHolderView.setVisibility(View.GONE);
            placeHolder.setVisibility(View.GONE);
        }

        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The order matters: initView creates mSwitch and etSearch and registers the bridge handlers
     * before requestData reads the switch and sends the request whose answer those handlers
     * receive.
     */
    private void init() {
        initView();
        initWindow();
        requestData();
    }

    private void initView() {
        View view = CommonHelper.inflateView(LayoutInflater.from(activity), R.layout.layout_room_invite_friend, null, true, true);
        // The root view handles Back itself, because setCancelable(false) stops the dialog from
        // cancelling on Back.
        view.setOnKeyListener(this::handleBackKey);
        setContentView(view);
        //init view
        View searchContainer = view.findViewById(R.id.ll_search_container);
        View sureBtn = view.findViewById(R.id.btn_sure);
        View cancelBtn = view.findViewById(R.id.btn_cancel);
        mSwitchContainer = view.findViewById(R.id.password_switch_container);
        mSwitch = (SwitchButton) view.findViewById(R.id.password_switch);
        mSwitch.setEnabled(false);
        // The saved state is restored before the change listener is attached, so restoring it does
        // not trigger a second request; init's requestData then picks the list for this state.
        mSwitch.setChecked(SP.getInstance().getBoolean(TAG));
        mSelect = (CheckBox) view.findViewById(R.id.select_switch);
        mSelectText = (TextView) view.findViewById(R.id.select_switch_text);
        etSearch = (EditText) view.findViewById(R.id.et_search);
        ivClear = view.findViewById(R.id.iv_clear);
        placeHolder = (TextView) view.findViewById(R.id.intviufriend_placeholder);
        placeHolderView = view.findViewById(R.id.intviufriend_placeholder_iv);
        placeHolder.setVisibility(View.VISIBLE);
        listView = (RecyclerView) view.findViewById(R.id.sytarex_friend);
        listView.setLayoutManager(new WrapContentLinearLayoutManager(listView.getContext()));
        adapter = new Adapter(activity);
        listView.setAdapter(adapter);

        // The dialog cannot be cancelled by Back or by an outside touch, so every close goes
        // through dismiss and its cleanup.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // A tap on the container flips the switch in code and stores the new state under TAG.
        ClickProtector protector = new ClickProtector() {
            @Override
            public void onClickWithProtector(View v) {
                mSwitch.setChecked(!mSwitch.isChecked());
                SP.getInstance().putBoolean(TAG, mSwitch.isChecked());
            }
        };
        mSwitchContainer.setOnClickListener(protector);
        mSwitch.setOnCheckedChangeListener(this::handleInviteSwitch);
        mSelect.setOnCheckedChangeListener(this::applySelectAll);
        searchContainer.setOnClickListener(this::focusSearch);
        ivClear.setOnClickListener(this::clearSearch);

        // On every edit, the clear icon shows only while there is text, and the list is filtered
        // again.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                filterFriends(s.toString());
            }
        });

        sureBtn.setOnClickListener(this::sendInvite);
        cancelBtn.setOnClickListener(this::cancelInvite);

        // 收集rn好友信息
        UnifiedBridge.RegisterHandler(this, "ACTION_REQUEST_FRIENDS_LIST", this::postOnlineFriendsEvent, false);
        // Full-list responses go to postAllFriendsEvent, paired with the online-list handler
        // above; the EventBus registration enables onEvent.
        UnifiedBridge.RegisterHandler(this, "ACTION_ALL_FRIENDS_LIST", this::postAllFriendsEvent);
        EventBus.getDefault().register(this);
    }

    /**
     * Uses 360 dp only if that leaves more than a quarter of the screen free; otherwise it uses
     * 95% of the width. For example, a 1440 px screen with a 720 px size gives 720 > 360, so the
     * width is 720. A 1080 px screen with a 1080 px size gives 0, so the width is 1026.
     */
    private void initWindow() {
        int size = ScreenUtils.dpToPx(360);
        WindowManager.LayoutParams attr = getWindow().getAttributes();
        if (ScreenUtils.screenWidth - size > (int) (ScreenUtils.screenWidth * 0.25f)) {
            attr.width = size;
        } else {
            attr.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }
        getWindow().setAttributes(attr);
    }

    /**
     * The list picked by the switch, either the online list or the full list, before search
     * filtering.
     */
    private List<FriendItem> showItems = new ArrayList<>();
    /**
     * Scratch list holding filterFriends' matches.
     */
    private List<FriendItem> selectItems = new ArrayList<>();

    @Override
    public void dismiss() {
        // super.dismiss runs first, then the teardown, then the keyboard is hidden from the search
        // field.
        super.dismiss();
        destroy();
        hideKeyboard(etSearch);

    }

    /**
     * When a FinishConversationEvent arrives, the dialog closes on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        dismiss();
    }

    @Override
    public void release() {

    }

    public boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        // Only Back is consumed; returning false lets every other key keep its default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    private void handleInviteSwitch(CompoundButton buttonView, boolean isChecked) {
        // Each switch change re-requests data; once the full list is cached, switching back to it
        // is served locally.
        requestData();
    }

    /**
     * Holds one row's views, looked up once per inflated item.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public UserHeadView userHead;
        public TextView level;
        public TextView name;
        public RadioButton radio;
        public ImageView littleOnline;
        public ImageView littleRoom;
        public TextView roomId;
        public TextView status;


        public ViewHolder(View itemView) {
            super(itemView);
            userHead = (UserHeadView) itemView.findViewById(R.id.intviufriend_ic);
            level = (TextView) itemView.findViewById(R.id.intviufriend_level);
            name = (TextView) itemView.findViewById(R.id.intviufriend_name);
            radio = (RadioButton) itemView.findViewById(R.id.intviufriend_check);
            littleOnline = (ImageView) itemView.findViewById(R.id.intviufriend_online);
            littleRoom = (ImageView) itemView.findViewById(R.id.intviufriend_littleroom);
            roomId = (TextView) itemView.findViewById(R.id.intviufriend_roomId);
            status = (TextView) itemView.findViewById(R.id.intviufriend_status);
        }
    }


    /**
     * data holds the rows on screen, while selected persists across updateData calls. Picks
     * therefore survive filtering and list switches. Each FriendItem's hasCheck flag drives its
     * row's radio.
     */
    public static class Adapter extends RecyclerView.Adapter<ViewHolder> {
        private final List<FriendItem> data;
        private List<FriendItem> selected;
        private Context mContext;

        public Adapter(Context context) {
            mContext = context;
            data = new ArrayList<>();
            selected = new ArrayList<>();
        }

        /**
         * A null list is ignored. Otherwise the list is copied, and friends whose room id equals
         * the current room are removed. The loop walks backwards so that each removal does not
         * shift indices not yet visited.
         */
        public void updateData(List<FriendItem> datas) {
            if (datas != null) {
                data.clear();
                data.addAll(datas);
                // 过滤掉当前所在房间
                for (int i = data.size() - 1; i >= 0; i--) {
                    if (GlobalUserState.getGlobalState().getCurRoomId().equals(data.get(i).getRoomId())) {
                        data.remove(i);
                    }
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Previously selected items lose hasCheck first, even ones now filtered out of view. Then
         * every visible row is set, and selected becomes exactly the visible rows, or empty.
         * Example: selected {A}, data {B,C}, select=true → A is unchecked and selected becomes
         * {B,C}.
         */
        public void updateSelectData(boolean select) {
            for (FriendItem item : selected) {
                item.hasCheck = false;
            }
            for (int i = data.size() - 1; i >= 0; i--) {
                data.get(i).hasCheck = select;
            }
            if (select) {
                addSelectedAll();
            } else {
                removeSelectedAll();
            }
            notifyDataSetChanged();
        }

        public void addSelected(FriendItem item) {
            // Avoids duplicate entries; contains relies on FriendItem's equals.
            if (selected.contains(item)) {
                return;
            }
            selected.add(item);
        }

        public void removeSelected(FriendItem item) {
            selected.remove(item);
        }

        public void addSelectedAll() {
            // Replaces any earlier picks with the rows currently shown.
            selected.clear();
            selected.addAll(data);
        }

        public void removeSelectedAll() {
            selected.clear();
        }

        public List<FriendItem> getSelected() {
            // Returns the live list, not a copy; sendInvite and handleOnlineFriendsResult read it
            // directly.
            return selected;
        }

        public void destroy() {
            // Empties the rows and drops the context; selected is left as is.
            data.clear();
            notifyDataSetChanged();
            mContext = null;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            FriendItem friend = data.get(position);
            // The radio ignores touches, so taps reach the row's click listener, which keeps the
            // model and selected list in step.
            holder.radio.setFocusable(false);
            holder.radio.setClickable(false);
            if (friend != null) {
                holder.userHead.setUserHeadImageUrl(friend.image);
                holder.userHead.setUserSex(friend.sex);
                AppLifecycleDataStore.bindDisplayName(holder.name, friend.id, friend.name);
                CommonHelper.setTextWithNumber(new StringBuilder("Lv."), friend.game.level, holder.level);
                holder.radio.setVisibility(View.VISIBLE);
                // Status 1 shows only the online dot. Statuses 2 and 3 also show the room icon and
                // room id. Any other value hides all three as offline.
                switch (friend.game_status) {
                    case 1: {
                        // 在线
                        holder.littleOnline.setVisibility(View.VISIBLE);
                        holder.littleRoom.setVisibility(View.GONE);
                        // INVISIBLE keeps the room-id space in the layout, unlike the GONE used
                        // for offline rows.
                        holder.roomId.setVisibility(View.INVISIBLE);
                        holder.status.setText(MessageUtils.getString(R.string.friend_item_status_online_txt));
                        break;
                    }
                    case 2: {
                        // 准备中
                        holder.littleOnline.setVisibility(View.VISIBLE);
                        holder.littleRoom.setVisibility(View.VISIBLE);
                        holder.roomId.setVisibility(View.VISIBLE);
                        holder.roomId.setText(friend.getRoomId());
                        holder.status.setText(MessageUtils.getString(R.string.friend_item_status_prepare));
                        break;
                    }
                    case 3: {
                        // 游戏中
                        holder.littleOnline.setVisibility(View.VISIBLE);
                        holder.littleRoom.setVisibility(View.VISIBLE);
                        holder.roomId.setVisibility(View.VISIBLE);
                        holder.roomId.setText(friend.getRoomId());
                        holder.status.setText(MessageUtils.getString(R.string.friend_item_status_gaming));
                        break;
                    }
                    default: {
                        // 离线
                        holder.littleOnline.setVisibility(View.GONE);
                        holder.littleRoom.setVisibility(View.GONE);
                        holder.roomId.setVisibility(View.GONE);
                        holder.status.setText(MessageUtils.getString(R.string.friend_item_status_offline_txt));
                    }
                }
                // Set on every bind so a recycled view shows this friend's flag rather than the
                // previous occupant's.
                holder.radio.setChecked(friend.hasCheck);
                // 点击切换选中状态
                holder.itemView.setOnClickListener(v -> onFriendItemClick(this, friend, holder, v));
            }
        }

        /** A row tap toggles the friend's selection. Also the target of the unnamed SwitchClickListener kind 28. */
        public static void onFriendItemClick(Adapter adapter, FriendItem friend, ViewHolder holder, View v) {
            // Updates the model flag, the radio and the adapter's selected list together, so a row
            // tap toggles all three.
            if (friend.hasCheck) {
                friend.hasCheck = false;
                holder.radio.setChecked(false);
                adapter.removeSelected(friend);
                return;
            }
            friend.hasCheck = true;
            holder.radio.setChecked(true);
            adapter.addSelected(friend);
        }

        @Override
        @NonNull
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(mContext, R.layout.layout_intviufriend_item, null));
        }
    }

    // 请求所有好友列表回调
    private void handleAllFriendsResult(UnifiedBridgeEvent event) {
        // Parses the bridge payload, drops the user's own entry, and shows the placeholder when
        // there is nothing to list.
        FriendsResult friendsResult = GsonParser.getGson().fromJson(event.getModel().params.toString(), FriendsResult.class);
        if (friendsResult != null) {
            friendsResult.filterSelf();
        }
        if (listView == null || adapter == null || friendsResult == null || friendsResult.list == null || friendsResult.list.isEmpty()) {
            showPlaceHolder();
            return;
        }
        goneShowPlaceHolder();
        if (adapter != null) {
            // If an online list is already loaded, the two are merged so online friends come
            // first; otherwise the full list is just sorted by status, highest first.
            if (!ToolKit.isCollectionEmpty(onlineFriendItems)) {
                allFriendItems = mergeLists(friendsResult.list, onlineFriendItems);
            } else {
                allFriendItems = friendsResult.list;
                Collections.sort(allFriendItems, VoiceInviteFriendDialog::compareFriendsByStatus);
            }
            // Caches the result for requestData and re-applies the current search text, so typing
            // done before the response is honoured.
            showItems = allFriendItems;
            filterFriends(etSearch.getText().toString());
        }
    }

    // 收到全部好友列表
    private void postAllFriendsEvent(final UnifiedBridgeEvent event) {
        runSafely(() -> handleAllFriendsResult(event));
    }

    public static List<FriendItem> mergeLists(List<FriendItem> friendItems1, List<FriendItem> friendItems2) {
        // Keyed by id, so if the first list has duplicate ids, the last one wins.
        HashMap<String, FriendItem> temp = new HashMap<>();
        for (FriendItem item : friendItems1) {
            temp.put(item.id, item);
        }
        for (FriendItem onlineFriendItem : friendItems2) {
            if (temp.get(onlineFriendItem.id) != null) {
                temp.remove(onlineFriendItem.id);
            }
        }
        List<FriendItem> last = new ArrayList<>(temp.values());
        Collections.sort(last, VoiceInviteFriendDialog::compareMergedFriends);
        // The second list is prepended in its own order, including entries the first list lacked.
        // Example: first {A,B,C}, second {B} → {B} followed by A and C sorted by status.
        last.addAll(0, friendItems2);
        return last;
    }

    // 请求好友数据
    private void requestData() {
        // With the switch on, the bridge is asked only while nothing is cached; after that the
        // cached list is re-merged locally. With it off, the online list is always requested
        // again.
        if (mSwitch.isChecked()) {
            if (allFriendItems == null) {
                //全部好友
                UnifiedBridge.Api().SendCommendIntoRN("ACTION_ALL_FRIENDS_LIST", true);
            } else {
                if (!ToolKit.isCollectionEmpty(onlineFriendItems)) {
                    // Re-merging the cache cannot duplicate entries, because online ids are
                    // removed from it before the online list is prepended again.
                    allFriendItems = mergeLists(allFriendItems, onlineFriendItems);
                }
                showItems = allFriendItems;
                // An empty cache leaves the current placeholder state unchanged.
                if (!ToolKit.isCollectionEmpty(showItems)) {
                    goneShowPlaceHolder();
                }
                filterFriends(etSearch.getText().toString());
            }
        } else {
            UnifiedBridge.Api().SendCommendIntoRN("ACTION_REQUEST_FRIENDS_LIST", true);
        }
    }

    private void showPlaceHolder() {
        // Shows the empty-state image and text and hides the list.
        if (placeHolder != null && placeHolderView != null) {
            placeHolderView.setVisibility(View.VISIBLE);
            placeHolderView.setBackgroundResource(R.mipmap.sytarex_blank);
            placeHolder.setText(MessageUtils.getString(R.string.sytarex_friend_empty));
            placeHolder.setVisibility(View.VISIBLE);
        }

        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    // 收到好友列表
    private void postOnlineFriendsEvent(final UnifiedBridgeEvent action) {
        runSafely(() -> handleOnlineFriendsResult(action));
    }

    // 请求好友列表回调
    private void handleOnlineFriendsResult(UnifiedBridgeEvent action) {
        // Same parse and empty check as the full-list path; these items are fresh objects, so they
        // carry no prior selection flags.
        FriendsResult result = GsonParser.getGson().fromJson(action.getModel().params.toString(), FriendsResult.class);
        if (result != null) {
            result.filterSelf();
        }
        if (listView == null || adapter == null || result == null || result.list == null || result.list.isEmpty()) {
            showPlaceHolder();
            return;
        }
        goneShowPlaceHolder();
        if (adapter != null) {
            onlineFriendItems = result.list;
            //好友状态：1:在线，2准备中，3:游戏中,其他离线
            for (FriendItem item : result.list) {
                // game_status is recomputed by turnToGameStatus before sorting, because the
                // comparator reads that field.
                item.game_status = item.turnToGameStatus();
            }
            Collections.sort(onlineFriendItems, VoiceInviteFriendDialog::compareFriendsByGameStatus);
            //刷新好友列表已选中情况
            if (!ToolKit.isCollectionEmpty(adapter.getSelected()) && !ToolKit.isCollectionEmpty(onlineFriendItems)) {
                // Restores hasCheck on new objects whose id matches a selected friend, so rows
                // stay checked after a refresh; the cost is selected × online comparisons.
                for (int i = 0; i < adapter.getSelected().size(); i++) {
                    for (int j = 0; j < onlineFriendItems.size(); j++) {
                        if (TextUtils.equals(onlineFriendItems.get(j).id, adapter.getSelected().get(i).id)) {
                            onlineFriendItems.get(j).hasCheck = true;
                        }
                    }
                }
            }
            // The online list becomes the displayed source, filtered by whatever search text is
            // present.
            showItems = onlineFriendItems;
            filterFriends(etSearch.getText().toString());
        }
    }

    private void clearSearch(View v) {
        // Setting empty text fires the watcher, which hides the clear icon and restores the
        // unfiltered list.
        etSearch.setText("");
        hideKeyboard(etSearch);
    }

    // 发送好友邀请
    private void sendInvite(View v) {
        // With no rows, or nothing picked, the select prompt is shown. Otherwise, one task
        // carrying the current game type, share title, room id, password and title is posted, a
        // toast confirms it, and the dialog closes.
        if (adapter == null) {
            return;
        }
        if (adapter.getItemCount() == 0) {
            ToastToolKit.showRes(R.string.sytarex_friend_select);
        } else if (!adapter.getSelected().isEmpty()) {
            String className = GlobalUserState.getGlobalState().getCurGameType();
            String gameName = VoiceRoomConfig.transferTypeToShareTitle();
            String roomIdName = GlobalUserState.getGlobalState().getCurRoomId();
            String password = GlobalUserState.getGlobalState().getPassword();
            // May include friends filtered out of view, because selected persists across searches.
            List<FriendItem> items = adapter.getSelected();
            String sender = title;
            FriendMessageTask friendMsgTask = new FriendMessageTask(items, className, gameName, roomIdName, password, sender, 1);
            GlobalSocketEngine.INSTANCE.post(friendMsgTask);
            ToastToolKit.showRes(R.string.sytarex_friend_send);
            dismiss();
        } else {
            ToastToolKit.showRes(R.string.sytarex_friend_select);
        }
    }

    // 取消
    private void cancelInvite(View v) {
        dismiss();
    }

    private void focusSearch(View v) {
        etSearch.requestFocus();
        showKeyboard(etSearch);
    }

    private void applySelectAll(CompoundButton buttonView, boolean isChecked) {
        // Marks or clears all visible rows, then recolours the label to match.
        adapter.updateSelectData(isChecked);
        if (isChecked) {
            mSelectText.setTextColor(ContextCompat.getColor(mSelectText.getContext(), R.color.color_8464FF));
        } else {
            mSelectText.setTextColor(ContextCompat.getColor(mSelectText.getContext(), R.color.color_5C5D80));
        }
    }

    /** The full list's sort, highest game_status first. Also the target of the unnamed UserItemComparator kind 6. */
    public static int compareFriendsByStatus(FriendItem c1, FriendItem c2) {
        // Subtraction sorts in descending order. For example, c1=3 and c2=1 give -2, so the
        // status-3 friend comes first.
        return c2.game_status - c1.game_status;
    }

    /** The merged list's sort, highest game_status first. Also the target of the unnamed UserItemComparator kind 8. */
    public static int compareMergedFriends(FriendItem c1, FriendItem c2) {
        // Orders the remaining full-list entries by status, highest first, before the online list
        // is placed in front.
        return c2.game_status - c1.game_status;
    }

    /** The online list's sort, highest game_status first. Also the target of the unnamed UserItemComparator kind 7. */
    public static int compareFriendsByGameStatus(FriendItem c1, FriendItem c2) {
        // Sorts the online list by status, highest first, using the values just computed by
        // turnToGameStatus.
        return c2.game_status - c1.game_status;
    }
}
