/*
 * Shows a voice room's blacklist with a live search box and lets each entry be removed. onCreate
 * registers with EventBus, reads the room id and runs init, which builds the views, starts loading
 * page 1 and then wires the listeners. Each loaded page arrives on the API callback and is moved
 * to the UI thread by dispatchLoadResult. handleLoadResult then appends it to blackList,
 * re-applies the current search text and asks for the next page until the server's total is held.
 * A removal goes through the socket helper, and its result callback takes the entry out of
 * blackList, checkMembers and the adapter on the UI thread; a master-finish EventBus event or a
 * conversation-finish RxToolKit event closes the screen.
 */
package cybemex.project.voice.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.context.RoomSettingContext;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.RecycleViewDivider;
import cybemex.project.voice.adapter.VoiceRoomBlackListAdapter;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.model.RoomBlackListResult;
import cybemex.project.voice.model.VoiceBlackListMode;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonHelper;

public class VoiceRoomBlackListActivity extends SafeActivity implements Destroyable {

    private VoiceRoomBlackListAdapter adapter;
    /**
     * Every entry loaded so far, in page order; it is cleared only when a first-page load
     * succeeds.
     */
    private List<VoiceBlackListMode> blackList = new ArrayList<>();
    /**
     * Entries matching the current non-empty search text. It stays empty while the search box is
     * empty, and the adapter shows it instead of blackList while a search is active.
     */
    private List<VoiceBlackListMode> checkMembers = new ArrayList<>();

    private View ivClear;
    private EditText etSearch;
    private View llSearchContainer;
    private TextView tvNoResultTip;
    private RecyclerView recyclerView;
    private String mRoomId;

    /**
     * 1-based page number for the next request. nextPage raises it before each follow-up load and
     * a failed load lowers it again.
     */
    private int page = 1;
    private int size = 50;
    private TextView ivBack;

    /**
     * Matching is a case-sensitive substring test against the name, the uid as text and the
     * special sid as text, and a hit on any one keeps the entry. For example, condition "12" keeps
     * uid 3125 because "3125" contains "12". The adapter gets checkMembers, or the full blackList
     * for empty text, and the no-result tip shows only when a non-empty search finds nothing.
     */
    private void filter(String condition) {
        if (!TextUtils.isEmpty(condition)) {
            checkMembers.clear();
            for (VoiceBlackListMode blackListMode : blackList) {
                boolean isInUserName = false;
                if (!TextUtils.isEmpty(blackListMode.name) && blackListMode.name.contains(condition)) {
                    isInUserName = true;
                }
                boolean isUid = false;
                if (String.valueOf(blackListMode.uid).contains(condition)) {
                    isUid = true;
                }
                boolean isSid = false;
                EnterRoomResult.SpecialId special_id_info = blackListMode.special_id_info;
                if (special_id_info != null) {
                    isSid = String.valueOf(special_id_info.sid).contains(condition);
                }
                if (isInUserName || isUid || isSid) {
                    checkMembers.add(blackListMode);
                }
            }
            adapter.updateBlackList(checkMembers);
            if (checkMembers.size() > 0) {
                tvNoResultTip.setVisibility(View.GONE);
            } else {
                tvNoResultTip.setVisibility(View.VISIBLE);
            }
        } else {
            checkMembers.clear();
            adapter.updateBlackList(blackList);
            tvNoResultTip.setVisibility(View.GONE);
        }
    }

    /**
     * initView has to run before loadData and initListener, since the load result handler and the
     * listeners use the adapter, etSearch and tvNoResultTip that it assigns.
     */
    private void init() {
        initWindow();
        initView();
        loadData(true);
        initListener();
    }

    /**
     * Whenever RxToolKit delivers a FinishConversationEvent, onConversationFinished posts finish
     * through runOnUiThreadSafely instead of calling it from the event action.
     */
    private void initKickOutListener() {
        RxToolKit.RxBuilder builder = RxToolKit.Build(FinishConversationEvent.class, this);
        builder.action = event -> onConversationFinished((FinishConversationEvent) event);
        builder.register();
    }

    private void initListener() {
        ivBack.setOnClickListener(this::onBackClick);
        initKickOutListener();
        adapter.setOnRemoveClickListener(this::remove);
        llSearchContainer.setOnClickListener(this::onSearchContainerClick);
        ivClear.setOnClickListener(this::onClearClick);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-filters on every edit, so typing and the clear button's setText("") both refresh
            // the list; the clear icon shows only while there is text.
            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                filter(s.toString());
            }
        });
        // The keyboard's search action filters the same text again and closes the keyboard.
        etSearch.setOnEditorActionListener(this::onSearchEditorAction);
        findViewById(R.id.list_black_list_container).setOnClickListener(this::onBlackListContainerClick);
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        AppDecorateKt.applyIconFont(ivBack);
        recyclerView = findViewById(R.id.list_black_list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(
                recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, ScreenUtils.dip2px(1.0F), Color.parseColor("#eeeeee")));
        adapter = new VoiceRoomBlackListAdapter(this);
        recyclerView.setAdapter(adapter);
        ivClear = findViewById(R.id.iv_clear);
        etSearch = findViewById(R.id.et_search);
        llSearchContainer = findViewById(R.id.ll_search_container);
        tvNoResultTip = findViewById(R.id.tv_no_result_tip);
    }

    private void initWindow() {
        initFulScreenWindow();
        Utils.setWindowStatusBarTheme(this, true);
    }

    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in destroy, which onDestroy calls.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_voice_room_black_list);
        // The room id comes from the shared room setting context and is sent with every page
        // request.
        mRoomId = RoomSettingContext.getRoomId2();
        init();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroy();
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
        RxToolKit.removeSticky(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UpdateMasterFinishPageEvent event) {
        finish();
    }

    public void onConversationFinished(FinishConversationEvent event) {
        runOnUiThreadSafely(() -> {
            onDelayedRun(this);
        });
    }

    public static void onDelayedRun(VoiceRoomBlackListActivity activity) {
        activity.finish();
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSearchContainerClick(View view) {
        etSearch.requestFocus();
        showKeyBoard(etSearch);
    }

    /**
     * Emptying the text triggers afterTextChanged, which restores the full list and hides the
     * clear icon.
     */
    private void onClearClick(View view) {
        etSearch.setText("");
        hideKeyBoard(etSearch);
    }

    /**
     * Returns true only for IME_ACTION_SEARCH, consuming that action; other actions are left to
     * default handling.
     */
    private boolean onSearchEditorAction(TextView textView, int i, KeyEvent event) {
        if (EditorInfo.IME_ACTION_SEARCH == i) {
            filter(etSearch.getEditableText().toString());
            hideKeyBoard(etSearch);
            return true;
        }
        return false;
    }

    private void onBlackListContainerClick(View view) {
        hideKeyBoard(etSearch);
    }

    /**
     * On success with a non-empty page, entries are appended, the search is re-applied so the
     * adapter sees the new rows, and another page is requested while fewer than getBlockUserLength
     * entries are held. With 120 in total and pages of 50: 50 < 120 loads page 2, 100 < 120 loads
     * page 3, and 120 stops. An empty or null page list ends paging; an error or null result steps
     * page back by one.
     */
    public void handleLoadResult(Exception e, RoomBlackListResult result, boolean init) {
        if (e == null && result != null) {
            // Only a first-page load replaces what is held; later pages append.
            if (init && !blackList.isEmpty()) {
                blackList.clear();
            }
            if (result.getBlockUserList() != null && result.getBlockUserList().size() > 0) {
                blackList.addAll(result.getBlockUserList());
                filter(etSearch.getEditableText().toString());
                if (blackList.size() < result.getBlockUserLength()) {
                    nextPage();
                }
            }
        } else {
            page--;
        }
    }

    /**
     * Moves the API callback onto the UI thread, because handleLoadResult touches the adapter and
     * views.
     */
    private void dispatchLoadResult(boolean init, RoomBlackListResult roomBlackListResult, Exception e) {
        runOnUiThreadSafely(() -> {
            handleLoadResult(e, roomBlackListResult, init);
        });
    }

    /**
     * blackList drops the entry by equals(), and the adapter drops it at its current position in
     * the shown list, or not at all when it is not shown.
     */
    private void removeFromList(VoiceBlackListMode blackListMode, int position) {
        // The index is taken in the list the adapter is showing, and before anything is removed,
        // because indexOf would miss the entry afterwards.
        List<VoiceBlackListMode> shown = TextUtils.isEmpty(etSearch.getEditableText().toString()) ? blackList : checkMembers;
        int current = shown.indexOf(blackListMode);
        if (!blackList.isEmpty()) {
            blackList.remove(blackListMode);
        }
        checkMembers.remove(blackListMode);
        if (current >= 0) {
            adapter.removeBlacklist(current, blackListMode);
        }
    }

    /**
     * code and message are not consulted, so the entry is removed whatever the helper reports.
     */
    private void onRemoveResult(VoiceBlackListMode blackListMode, int position, int code, String message) {
        runOnUiThreadSafely(() -> {
            removeFromList(blackListMode, position);
        });
    }

    /**
     * This and the static methods below only forward to instance methods; this one ends in the
     * empty ignoreRemoveResult.
     */
    public static void onBlackListCallback(int code, String message) {
        ignoreRemoveResult(code, message);
    }

    private static void ignoreRemoveResult(int code, String message) {

    }

    public static void onRemoveClicked(int position, VoiceRoomBlackListActivity activity, VoiceBlackListMode blackListMode) {
        activity.remove(position, blackListMode);
    }

    public static void handleBlackListResult(VoiceRoomBlackListActivity activity, VoiceBlackListMode blackListMode, int position, int code, String message) {
        activity.onRemoveResult(blackListMode, position, code, message);
    }

    public static void handleBlackListResult(int position, VoiceRoomBlackListActivity activity, VoiceBlackListMode blackListMode) {
        activity.removeFromList(blackListMode, position);
    }

    public static boolean onEditorAction(VoiceRoomBlackListActivity activity, TextView textView, int i, KeyEvent event) {
        return activity.onSearchEditorAction(textView, i, event);
    }

    /**
     * A null context starts nothing.
     */
    public static void launch(Context context) {
        if (context != null) {
            CommonHelper.startActivityFor(context, VoiceRoomBlackListActivity.class);
        }
    }

    /**
     * A first load resets page to 1, and follow-up loads use the value nextPage set. The raw
     * result is cast to RoomBlackListResult before dispatch.
     */
    private void loadData(boolean init) {
        if (init) {
            page = 1;
        }
        VoiceApiManager.getRoomBlockList(page, size, (e, result) -> {
            dispatchLoadResult(init, (RoomBlackListResult) result, e);
        }, mRoomId);
    }

    private void nextPage() {
        page++;
        loadData(false);
    }

    /**
     * The second callback is the empty ignoreRemoveResult, so only the first callback changes the
     * lists. position is passed along, but removeFromList recomputes the index itself.
     */
    private void remove(int position, VoiceBlackListMode blackListMode) {
        RoomSocketEngineHelper.removeVoiceBlack(blackListMode.id, (code, message) -> {
            onRemoveResult(blackListMode, position, code, message);
        }, VoiceRoomBlackListActivity::ignoreRemoveResult);
    }
}
