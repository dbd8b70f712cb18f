/*
 * Shows a voice room's blacklist over the room's own background, with live search and per-entry
 * removal. onCreate registers with EventBus, takes the room id from VoiceRoomConfig and runs init.
 * init sets up an edge-to-edge window, builds the views and background, starts loading page 1 and
 * wires the listeners. Pages come back through dispatchLoadResult onto the UI thread, where
 * handleLoadResult appends them to blackList, re-runs the search and keeps requesting pages until
 * the server total is held. A removal goes to the socket helper, whose result callback deletes the
 * entry from checkMembers, the adapter and blackList, and a master-finish EventBus event or a
 * conversation-finish RxToolKit event closes the screen.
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.voice.adapter.VoiceRoomBlackListAdapterNew;
import cybemex.project.voice.api.VoiceApiManager;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.model.RoomBlackListResult;
import cybemex.project.voice.model.VoiceBlackListMode;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceRoomBlackListActivityNew extends SafeActivity implements Destroyable {

    private VoiceRoomBlackListAdapterNew adapter;
    /**
     * All entries loaded so far, in page order; a successful first-page load clears it before
     * appending.
     */
    private List<VoiceBlackListMode> blackList = new ArrayList<>();
    /**
     * Hits for the current non-empty search text, shown in place of blackList; it is empty
     * whenever the search box is empty.
     */
    private List<VoiceBlackListMode> checkMembers = new ArrayList<>();

    private View ivClear;
    private EditText etSearch;
    private View llSearchContainer;
    private TextView tvNoResultTip;
    private RecyclerView recyclerView;
    private String mRoomId;

    /**
     * 1-based page sent with each request. It goes up before each follow-up load and back down by
     * one when a load fails.
     */
    private int page = 1;
    private int size = 50;
    private View ivBack;
    /**
     * Full-screen background image, set by updateActivityBg.
     */
    private ImageView ivBg;

    /**
     * An entry is kept when the search text is a case-sensitive substring of its name, its uid as
     * text or its special sid as text. For example, "7" keeps an entry whose sid is 1070 even when
     * its name and uid hold no 7. Empty text clears checkMembers and gives the adapter the full
     * blackList; the no-result tip appears only for a non-empty search with zero hits.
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
     * initView comes first because the load result handler and every listener use the adapter,
     * etSearch and tvNoResultTip it assigns.
     */
    private void init() {
        initWindow();
        initView();
        loadData(true);
        initListener();
    }

    /**
     * Each FinishConversationEvent from RxToolKit finishes the screen through runOnUiThreadSafely.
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

            // Runs after each edit, including the clear button's setText(""), keeping the clear
            // icon and the filtered list in step with the text.
            @Override
            public void afterTextChanged(Editable s) {
                ivClear.setVisibility(TextUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
                filter(s.toString());
            }
        });
        // The IME search action re-filters and hides the keyboard.
        etSearch.setOnEditorActionListener(this::onSearchEditorAction);
        findViewById(R.id.list_black_list_container).setOnClickListener(this::onBlackListContainerClick);
    }

    private void initView() {
        // initWindow lays the content behind a transparent status bar, so the title row is pushed
        // down by the status bar height to stay below it. The cast needs the title layout's parent
        // to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) findViewById(R.id.ll_title_layout).getLayoutParams();
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(this);

        ivBg = findViewById(R.id.iv_activity_bg);
        ivBack = findViewById(R.id.iv_back);
        recyclerView = findViewById(R.id.list_black_list);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new VoiceRoomBlackListAdapterNew(this);
        recyclerView.setAdapter(adapter);
        ivClear = findViewById(R.id.iv_clear);
        etSearch = findViewById(R.id.et_search);
        llSearchContainer = findViewById(R.id.ll_search_container);
        tvNoResultTip = findViewById(R.id.tv_no_result_tip);
        // Called last, once ivBg has been found.
        updateActivityBg();
    }

    private void initWindow() {
        // Asks the system to dismiss the keyguard and turn the screen on when this window shows.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // Content is drawn under a transparent status bar. Any Exception here is only printed, and
        // the window keeps its default style.
        try {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_voice_room_black_list_new);
        // The room id is read once here and sent with every page request.
        mRoomId = VoiceRoomConfig.getRoomId();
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

    public static void onDelayedRun(VoiceRoomBlackListActivityNew activity) {
        activity.finish();
    }

    private void onBackClick(View view) {
        // Routes the back icon through the same path as the system back key.
        onBackPressed();
    }

    private void onSearchContainerClick(View view) {
        etSearch.requestFocus();
        showKeyBoard(etSearch);
    }

    /**
     * Clearing the text fires afterTextChanged, which brings back the full list and hides the
     * clear icon.
     */
    private void onClearClick(View view) {
        etSearch.setText("");
        hideKeyBoard(etSearch);
    }

    /**
     * Only IME_ACTION_SEARCH is consumed (true); any other action returns false.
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
     * A successful, non-empty page is appended, the current search is re-applied, and the next
     * page is requested while blackList is below getBlockUserLength. With 70 in total and pages of
     * 50: 50 < 70 loads page 2, and 70 stops. An empty or null page list stops paging, and an
     * error or null result decrements page.
     */
    public void handleLoadResult(Exception e, RoomBlackListResult result, boolean init) {
        if (e == null && result != null) {
            // Only the first-page load replaces held entries.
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
     * The API callback is posted to the UI thread because the handler updates the adapter and
     * views.
     */
    private void dispatchLoadResult(boolean init, RoomBlackListResult roomBlackListResult, Exception e) {
        runOnUiThreadSafely(() -> {
            handleLoadResult(e, roomBlackListResult, init);
        });
    }

    /**
     * The adapter removes the entry at its current position in the shown list, or not at all when
     * it is not shown. blackList is searched by id, so the matching entry goes
     * even when it is a different instance from the clicked one. Only the first matching id is
     * removed. With no match, removeMode stays null and remove(null) is called.
     */
    private void removeFromList(int position, VoiceBlackListMode blackListMode) {
        // The index is looked up in the list on screen before checkMembers changes, because
        // indexOf would fail once the entry is gone.
        List<VoiceBlackListMode> shown = TextUtils.isEmpty(etSearch.getEditableText().toString()) ? blackList : checkMembers;
        int current = shown.indexOf(blackListMode);
        checkMembers.remove(blackListMode);
        if (current >= 0) {
            adapter.removeBlacklist(current, blackListMode);
        }
        VoiceBlackListMode removeMode = null;
        for (VoiceBlackListMode mode : blackList) {
            if (TextUtils.equals(mode.id, blackListMode.id)) {
                removeMode = mode;
                break;
            }
        }
        blackList.remove(removeMode);
    }

    /**
     * code and message are ignored, so any call of this callback removes the entry.
     */
    private void onRemoveResult(int position, VoiceBlackListMode blackListMode, int code, String message) {
        runOnUiThreadSafely(() -> {
            removeFromList(position, blackListMode);
        });
    }

    /**
     * This and the following static methods just forward to the matching instance method.
     */
    public static void onRemoveClicked(VoiceRoomBlackListActivityNew activity, int position, VoiceBlackListMode blackListMode) {
        activity.remove(position, blackListMode);
    }

    public static void handleBlackListResult(VoiceRoomBlackListActivityNew activity, int position, VoiceBlackListMode blackListMode, int code, String message) {
        activity.onRemoveResult(position, blackListMode, code, message);
    }

    public static void handleBlackListResult(VoiceRoomBlackListActivityNew activity, int position, VoiceBlackListMode blackListMode) {
        activity.removeFromList(position, blackListMode);
    }

    public static boolean onEditorAction(VoiceRoomBlackListActivityNew activity, TextView textView, int i, KeyEvent event) {
        return activity.onSearchEditorAction(textView, i, event);
    }

    public static void onBlackListCallback(int code, String message) {
        ignoreRemoveResult(code, message);
    }

    private static void ignoreRemoveResult(int code, String message) {

    }

    /**
     * A null context starts nothing; otherwise the screen opens without a transition animation.
     */
    public static void launch(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, VoiceRoomBlackListActivityNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            context.startActivity(intent);
        }
    }

    /**
     * A first load resets page to 1, while a follow-up load uses the page that nextPage set; the
     * raw result is cast to RoomBlackListResult.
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
     * Only the first callback reaches removeFromList; the second is the empty ignoreRemoveResult.
     */
    private void remove(int position, VoiceBlackListMode blackListMode) {
        RoomSocketEngineHelper.removeVoiceBlack(blackListMode.id, (code, message) -> {
            onRemoveResult(position, blackListMode, code, message);
        }, VoiceRoomBlackListActivityNew::ignoreRemoveResult);
    }

    /**
     * Falls back to ic_bg_voice when there is no background or the chosen url is empty. bg_type 3
     * takes the url from the background's left part, and every other type uses the background's
     * own url. A non-empty url goes to VoiceRoomDataSourceManager together with ic_bg_voice.
     */
    public void updateActivityBg() {
        EnterRoomResult.RoomConfigRoomInfoBackGround background = VoiceRoomConfig.getRoomBackGround();
        if (background == null) {
            ivBg.setImageResource(R.mipmap.ic_bg_voice);
            return;
        }

        if (background.bg_type == 3) {
            String url = background.left.url;
            if (TextUtils.isEmpty(url)) {
                ivBg.setImageResource(R.mipmap.ic_bg_voice);
            } else {
                VoiceRoomDataSourceManager.updateBackGround(ivBg, url, R.mipmap.ic_bg_voice);
            }
        } else {
            String url = background.url;
            if (TextUtils.isEmpty(url)) {
                ivBg.setImageResource(R.mipmap.ic_bg_voice);
            } else {
                VoiceRoomDataSourceManager.updateBackGround(ivBg, url, R.mipmap.ic_bg_voice);
            }
        }
    }
}
