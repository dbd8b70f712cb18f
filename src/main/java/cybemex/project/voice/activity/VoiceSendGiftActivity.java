/*
 * Shows the room's users as possible gift recipients. The sender can search them, tap one to open
 * the gift panel for that user alone, or toggle all-seat mode, which embeds a gift panel fragment
 * at the bottom. User data comes either from a RoomUsersManager observer or from a one-time read
 * of online users. addUser turns each entry into a display model held in giftUserList and, for
 * seated users, also in seatUserList. Text changes in the search box run filter, which switches
 * the adapter between checkUserList and the full list. Show-case events from the gift panel can
 * close the page.
 */
package cybemex.project.voice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cybemex.project.UserMonitor;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.exhibition.ExhibitionsActivity;
import cybemex.project.common.exhibition.ExhibitionsEvent;
import cybemex.project.common.exhibition.ExhibitionsFragment;
import cybemex.project.common.exhibition.ExhibitionsVipHintFragment;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.reporter.ApplicationReporter;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.adapter.VoiceSendGiftAdapter;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.interfaces.SelectObserver;
import cybemex.project.voice.manager.RoomUsersManager;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.UserDisplayModel;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionDispatcher;
import unnamed.SearchEditorActionListener;
import unnamed.SendGiftFocusListener;
import unnamed.SwitchComparator;
import unnamed.TaggedActionRunnable;
import unnamed.VoiceSendGiftClickListener;

/*
 * 语音房送礼页面
 */
public class VoiceSendGiftActivity extends SafeActivity implements
        VoiceSendGiftAdapter.OnItemClickListener, SelectObserver {

    /**
     * Also used as the fragment tag for the embedded ExhibitionsFragment, so addFragment can find
     * an already attached instance.
     */
    private static final String TAG = "VoiceSendGiftActivity";
    private static final String VIP_HINT_TAG = "VIP_HINT_TAG";

    private View mAllSeatLayout;
    private CheckBox mAllSeat;
    private View mClose;
    private RecyclerView mRecyclerViw;
    private TextView mSelectCount;

    private View mBottomLayout;
    private EditText etSearch;
    private View ivClear;
    /**
     * Every user added by addUser, sorted after each add; the adapter shows this list whenever no
     * search key is active.
     */
    private List<UserDisplayModel> giftUserList = new ArrayList<>();
    /**
     * Holds the same model objects as giftUserList, but only those whose position
     * PositionHelper.isUpSeatAll accepts; it is not re-sorted.
     */
    private List<UserDisplayModel> seatUserList = new ArrayList<>();
    private List<UserDisplayModel> checkUserList = new ArrayList<>();//检索后的用户列表
    private VoiceSendGiftAdapter adapter;
    /**
     * Set by addFragment, either to the instance found under TAG or to a new one.
     */
    private ExhibitionsFragment exhibitionsFragment;
    private View mRecyclerViewContainer;
    private TextView tvNoResultTip;
    /**
     * Created on the first VIP hint event and reused, so repeated events do not stack new
     * instances.
     */
    private ExhibitionsVipHintFragment vipHintDialogFragment;

    /**
     * NO_ANIMATION pairs with the overridePendingTransition(0, 0) in finish, so the page opens and
     * closes without transitions.
     */
    public static void Launch(Context context) {
        Intent intent = new Intent(context, VoiceSendGiftActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view work so EventBus events are delivered from creation on;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.layout_activity_voice_send_gift);
        initWindow();
        initView();
        initListener();
        // Views are bound first so listeners have targets, and data is loaded last, after the
        // adapter exists for addUser to notify.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Unregisters only on the path where initData registered the observer, keeping the two
        // calls matched.
        if (VoiceRoomDataSourceManager.getInstance().isNewUserList()) {
            VoiceRoomDataSourceManager.getInstance().getRoomUsersManager().unRegisterUserInfo(mUserInfoObserver);
        }
        mUserInfoObserver = null;
        if (adapter != null) {
            adapter.clearAllObserver();
            adapter.setOnItemClickListener(null);
            adapter = null;
        }
        // Drops the show-case subscription made in initDialogListener, which was tagged with the
        // same key.
        RxToolKit.removeByTag(mActivityKey);
    }

    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent finishConversationEvent) {
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowVipHintEvent(ActivityEvent.ExhibitionVipEvent event) {
        if (vipHintDialogFragment == null) {
            vipHintDialogFragment = new ExhibitionsVipHintFragment();
        }
        if (!isFinishing()) {
            // The isAdded check keeps a second event from adding the same fragment instance twice.
            if (vipHintDialogFragment != null && !vipHintDialogFragment.isAdded()) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Container id 0 adds the fragment without placing it inside any layout view.
                fragmentTransaction.add(0, vipHintDialogFragment, VIP_HINT_TAG);
                // Allows the commit even after the activity state has been saved, accepting that
                // the transaction may be lost.
                fragmentTransaction.commitAllowingStateLoss();
            }
        }
    }

    @Override
    public void onItemClick(UserDisplayModel item) {
        // Tourist ids cannot receive gifts: a toast is shown and the page stays open.
        if (Utils.checkUserIdIsTourist(item.id)) {
            ToastToolKit.showRes(R.string.gifts_preset_to_tourist);
            return;
        }
        // Opens the gift panel aimed at this single user, passing the user's position, then closes
        // this page.
        ExhibitionsActivity.startFromGame("audio", this, item.id, item.name, item.sex, item.avatar, item.position);
        ApplicationReporter.report("cda6va");
        finish();
    }

    @Override
    public void onSelect(List<String> checkItems) {
        // The label is rebuilt from the number of checked items; for three items,
        // getSelectCountText receives "3".
        mSelectCount.setText(getSelectCountText(String.valueOf(checkItems.size())));
    }

    private void initWindow() {
        initFulScreenWindow();
    }

    private void initView() {
        mAllSeatLayout = findViewById(R.id.ll_all_seat_layout);
        mAllSeat = (CheckBox) findViewById(R.id.cb_all_seat);
        mClose = findViewById(R.id.iv_close);
        mRecyclerViw = (RecyclerView) findViewById(R.id.recycler_view);
        mSelectCount = (TextView) findViewById(R.id.tv_select_count);
        mBottomLayout = findViewById(R.id.ll_bottom_layout);
        ivClear = findViewById(R.id.iv_clear);
        etSearch = findViewById(R.id.et_search);
        mRecyclerViewContainer = findViewById(R.id.recycler_container);
        tvNoResultTip = findViewById(R.id.tv_no_result_tip);

        mRecyclerViw.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter receives both list fields now, while they may still be empty; addUser fills
        // them later and notifies the adapter.
        adapter = new VoiceSendGiftAdapter(this, giftUserList, seatUserList);
        adapter.setOnItemClickListener(this);
        adapter.addSelectObserver(this);
        mRecyclerViw.setAdapter(adapter);

        mRecyclerViewContainer.setOnClickListener(new VoiceSendGiftClickListener(this, 0));
    }

    private void initListener() {
        mAllSeatLayout.setOnClickListener(new VoiceSendGiftClickListener(this, 1));
        mClose.setOnClickListener(new VoiceSendGiftClickListener(this, 2));
        etSearch.setOnClickListener(new VoiceSendGiftClickListener(this, 3));
        ivClear.setOnClickListener(new VoiceSendGiftClickListener(this, 4));
        etSearch.setOnFocusChangeListener(new SendGiftFocusListener(this, 2));
        // Every edit, including the setText("") calls in the click handlers, reruns filter and
        // toggles the clear button.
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
                filter(s.toString());

            }
        });

        etSearch.setOnEditorActionListener(new SearchEditorActionListener(this, 23));


        initDialogListener();
    }

    private void onAllSeatLayoutClick(View view) {
        // Clearing the text first fires filter(""), which restores the full list before all-seat
        // mode changes.
        etSearch.setText("");
        etSearch.clearFocus();
        hideKeyBoard(etSearch);
        // Toggles all-seat mode: checked shows the bottom panel and attaches the gift fragment,
        // unchecked only hides the panel.
        mAllSeat.setChecked(!mAllSeat.isChecked());
        if (mAllSeat.isChecked()) {
            addFragment();
        } else {
            mBottomLayout.setVisibility(View.GONE);
        }
        adapter.updateUserInfo(giftUserList);
        adapter.setAllSeat(mAllSeat.isChecked());
        adapter.notifyDataSetChanged();
    }

    private void onCloseClick(View view) {
        finish();
    }

    private void onSearchClick(View view) {
        showKeyBoard(etSearch);
        // Starting a search leaves all-seat mode, so the adapter again shows the full list in
        // single-user mode.
        mBottomLayout.setVisibility(View.GONE);
        mAllSeat.setChecked(false);
        adapter.updateUserInfo(giftUserList);
        adapter.setAllSeat(mAllSeat.isChecked());
        adapter.notifyDataSetChanged();
    }

    private void onClearClick(View view) {
        etSearch.setText("");
        hideKeyBoard(etSearch);
    }

    private void onSearchFocusChange(View view, boolean hasFocus) {
        // Losing focus does nothing here; only gaining focus resets the all-seat state, as
        // onSearchClick does.
        if (hasFocus) {
            showKeyBoard(etSearch);
            mBottomLayout.setVisibility(View.GONE);
            mAllSeat.setChecked(false);
            adapter.updateUserInfo(giftUserList);
            adapter.setAllSeat(mAllSeat.isChecked());
            adapter.notifyDataSetChanged();
        }
    }

    private boolean onSearchEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the IME search action is consumed, returning true; other actions return false and
        // keep their default handling.
        if (EditorInfo.IME_ACTION_SEARCH == actionId) {
            filter(etSearch.getEditableText().toString());
            hideKeyBoard(etSearch);
            return true;
        }
        return false;
    }

    private void onRecyclerContainerClick(View view) {
        hideKeyBoard(etSearch);
    }

    private void initDialogListener() {
        // The subscription is tagged with mActivityKey, so onDestroy can remove it through
        // RxToolKit.removeByTag.
        RxToolKit.RxBuilder builder = RxToolKit.forName(ExhibitionsEvent.ExhibitionsShowCaseEvent.class, mActivityKey);
        builder.action = new ActionDispatcher(this, 18);
        builder.subscribe2();
    }

    private void addFragment() {
        mBottomLayout.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // Reuses a fragment already registered under TAG, such as one restored by the fragment
        // manager, instead of creating a duplicate.
        exhibitionsFragment = (ExhibitionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (exhibitionsFragment == null) {
            // Only a newly created fragment gets arguments and is added as a select observer; a
            // reused one keeps its earlier setup.
            exhibitionsFragment = new ExhibitionsFragment();
            Bundle bundle = new Bundle();
            bundle.putString("FROM_TYPE", "FROM_GAME");
            bundle.putString("ROOM_TYPE", "audio");
            bundle.putBoolean("ALL_SEAT", true);

            // The scene argument is set only in audio rooms; KTV is checked before wedding, so a
            // room that is both gets "audio_ktv".
            if (UserMonitor.isAudio()) {
                if (VoiceRoomConfig.isIsKTV()) {
                    bundle.putString("SPECIAL_SCENE", "audio_ktv");
                } else if (VoiceRoomConfig.isWeddingRoom()) {
                    bundle.putString("SPECIAL_SCENE", "audio_wedding");
                } else {
                    bundle.putString("SPECIAL_SCENE", "audio");
                }
            }

            exhibitionsFragment.setArguments(bundle);
            if (adapter != null) {
                adapter.addSelectObserver(exhibitionsFragment);
            }
        }
        // The bottom panel is already visible at this point, but no transaction is started once
        // the activity is finishing.
        if (isFinishing()) {
            return;
        }
        // Prevents adding the same instance twice when all-seat mode is switched on again.
        if (exhibitionsFragment.isAdded()) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fl_fragment_container, exhibitionsFragment, TAG);

        fragmentTransaction.commitAllowingStateLoss();
    }

    private void initData() {
        // Takes one of two sources: with the new user list, the observer callbacks supply users,
        // possibly more than once; otherwise the online users are read once here.
        if (VoiceRoomDataSourceManager.getInstance().isNewUserList()) {
            VoiceRoomDataSourceManager.getInstance().getRoomUsersManager().registerUserInfo(mUserInfoObserver, false);
        } else {
            List<EnterRoomResult.EnterRoomUserItem> enterRoomResultEnterRoomUserItemList = VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
            addUser(enterRoomResultEnterRoomUserItemList);
        }
    }

    private RoomUsersManager.UserInfoObserver mUserInfoObserver = new RoomUsersManager.UserInfoObserver() {
        @Override
        public void onUsersAddFailed(List<EnterRoomResult.EnterRoomUserItem> failUsers) {
            // Both callbacks rebuild both lists from scratch with the list they receive, so
            // repeated callbacks replace users instead of duplicating them.
            giftUserList.clear();
            seatUserList.clear();
            addUser(failUsers);
        }

        @Override
        public void onUsersAddSuccess(List<EnterRoomResult.EnterRoomUserItem> successUsers) {
            giftUserList.clear();
            seatUserList.clear();
            addUser(successUsers);
        }
    };

    /**
     * Appends to the existing lists and does not clear them; callers that need a rebuild clear the
     * lists first.
     */
    private void addUser(List<EnterRoomResult.EnterRoomUserItem> users) {
        for (EnterRoomResult.EnterRoomUserItem user : users) {
            UserDisplayModel giftUser = new UserDisplayModel();
            giftUser.id = user.id;
            giftUser.uid = user.uid;
            giftUser.avatar = user.avatar;
            giftUser.name = user.name;
            giftUser.vipInfo = user.vipInfo;
            giftUser.nameEffect = user.name_effect;
            giftUser.sex = user.sex;
            giftUser.position = user.position;
            giftUser.special_id_info = user.special_id_info;
            giftUserList.add(giftUser);
            // The same model object goes into both lists, so a field change on it shows in each
            // list.
            if (PositionHelper.isUpSeatAll(user.position)) {
                seatUserList.add(giftUser);
            }
        }
        // Only giftUserList is re-sorted; seatUserList keeps insertion order.
        Collections.sort(giftUserList, new SwitchComparator(13));
        if (adapter != null) {
            // The adapter is null before initView and after onDestroy, so updates that arrive then
            // skip the refresh.
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * 根据用户名称，备注名，id，sid筛选用户
     */
    private void filter(String key) {
        // A non-empty key builds checkUserList by case-sensitive substring match on name, resolved
        // remark name, uid and special sid; the key "12" matches uid 4123.
        if (!TextUtils.isEmpty(key)) {
            checkUserList.clear();
            for (UserDisplayModel user : giftUserList) {
                boolean isUserNameCheck = false;
                boolean isRemarkNameCheck = false;
                boolean isUserIdCheck = false;
                if (!TextUtils.isEmpty(user.name) && user.name.contains(key)) {
                    isUserNameCheck = true;
                }
                // The remark name is resolved only when the display name did not already match,
                // which saves a lookup.
                if (!isUserNameCheck) {
                    String remarkName = AppLifecycleDataStore.resolveName(user.id, user.name);
                    if (!TextUtils.isEmpty(remarkName) && remarkName.contains(key)) {
                        isRemarkNameCheck = true;
                    }
                }

                if (String.valueOf(user.uid).contains(key)) {
                    isUserIdCheck = true;
                }

                boolean isHaveSpecialId = false;
                // Users without special_id_info can still match by name, remark name or uid.
                if(user.special_id_info != null) {
                    isHaveSpecialId = String.valueOf(user.special_id_info.sid).contains(key);
                }
                if (isUserNameCheck || isRemarkNameCheck || isUserIdCheck || isHaveSpecialId) {
                    checkUserList.add(user);
                }
            }
            adapter.updateUserInfo(checkUserList);
            adapter.notifyDataSetChanged();
            // The no-result tip appears only when the key matched nobody.
            tvNoResultTip.setVisibility(checkUserList.size() > 0 ? View.GONE : View.VISIBLE);
        } else {
            // An empty key restores the full list and reapplies the current all-seat state, so
            // clearing the box returns the view to its pre-search state.
            checkUserList.clear();
            adapter.updateUserInfo(giftUserList);
            adapter.setAllSeat(mAllSeat.isChecked());
            adapter.notifyDataSetChanged();
            tvNoResultTip.setVisibility(View.GONE);
        }
    }

    /**
     * Orders users by ascending position: positions 2 and 5 give -3, so the user at position 2
     * comes first. The subtraction assumes positions stay far from the int limits.
     */
    public static int compareByPosition(UserDisplayModel a, UserDisplayModel b) {
        return a.position - b.position;
    }

    public void onShowCaseEvent(ExhibitionsEvent.ExhibitionsShowCaseEvent event) {
        // Actions 2 and 3 close this page; every other action is ignored.
        switch (event.getAction()) {
            case 2:
            case 3: {
                VoiceSendGiftActivity.this.finish();
            }
            break;
        }

    }

    private void postShowCaseEvent(ExhibitionsEvent.ExhibitionsShowCaseEvent event) {
        // Hands the event to the UI thread through runOnUiThreadSafely, since subscriber callbacks
        // may arrive on another thread.
        runOnUiThreadSafely(new TaggedActionRunnable(24, this, event));
    }

    // 供监听器类回调的入口
    public static void callOnAllSeatLayoutClick(VoiceSendGiftActivity activity, View view) {
        activity.onAllSeatLayoutClick(view);
    }

    public static void callOnShowCaseEvent(VoiceSendGiftActivity activity, ExhibitionsEvent.ExhibitionsShowCaseEvent event) {
        activity.onShowCaseEvent(event);
    }

    public static void callOnCloseClick(VoiceSendGiftActivity activity, View view) {
        activity.onCloseClick(view);
    }

    public static void callOnClearClick(VoiceSendGiftActivity activity, View view) {
        activity.onClearClick(view);
    }

    public static void callOnSearchFocusChange(VoiceSendGiftActivity activity, View view, boolean hasFocus) {
        activity.onSearchFocusChange(view, hasFocus);
    }

    public static void callOnSearchClick(VoiceSendGiftActivity activity, View view) {
        activity.onSearchClick(view);
    }

    public static void callPostShowCaseEvent(VoiceSendGiftActivity activity, ExhibitionsEvent.ExhibitionsShowCaseEvent event) {
        activity.postShowCaseEvent(event);
    }

    public static void callOnRecyclerContainerClick(VoiceSendGiftActivity activity, View view) {
        activity.onRecyclerContainerClick(view);
    }

    public static boolean callOnSearchEditorAction(VoiceSendGiftActivity activity, TextView view, int actionId, KeyEvent event) {
        return activity.onSearchEditorAction(view, actionId, event);
    }

    /**
     * Static wrapper of compareByPosition with the same ordering, usable where a static call is
     * needed.
     */
    public static int callCompareByPosition(UserDisplayModel a, UserDisplayModel b) {
        return compareByPosition(a, b);
    }

    public SpannableString getSelectCountText(String count) {
        String showStr = MessageUtils.getString(R.string.str_send_gift_select_count, count);
        SpannableString spannableString = new SpannableString(showStr);
        // The span starts at index 3 and ends at count.length() + 4; for "12" it colors indices 3
        // to 5. The formatted string must be long enough to hold that range.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#50E3C2")), 3, count.length() + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
