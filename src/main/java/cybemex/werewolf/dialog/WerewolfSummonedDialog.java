/*
 * Shows a paged, pull-to-refresh list of other rooms, filtered by a game type the user picks from
 * a drop-down. When the user is room master, owner or admin, the adapter is built with recommend
 * set, and an item's recommend action sends an "invite_room" request with that room's details over
 * the room socket. The join action posts an exit-and-enter event instead. Loading runs from
 * loadData to WereWolfApiManager.fetchObserverList, then handleLoadResultSafely and runSafely, and
 * ends in handleLoadResult. That last step replaces or extends datas, drops the current room and
 * sets canLoadMore, the flag that gates paging from the scroll listener.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.garteria.ToastToolKit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.werewolf.WereWolfApiManager;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.adapter.WerewolfSummonedAdapter;
import cybemex.werewolf.event.WereWolfEvent;
import cybemex.werewolf.model.WerewolfObserverResult;
import cybemex.werewolf.model.WerewolfObserverRoomItem;
import cybemex.werewolf.model.WerewolfSummonedTypeInfo;
import cybemex.werewolf.view.WereWolfSpinnerPopWindow;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 召唤弹窗
 */
public class WerewolfSummonedDialog extends SafeDialog {

    private final Context context;
    private final boolean recommend;
    private final String roomId;
    private final WereWolfRoomContext wereWolfRoomContext;

    private TextView spinner;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private WerewolfSummonedAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so handleLoadResult changes it in place and
     * then calls notifyDataSetChanged.
     */
    private List<WerewolfObserverRoomItem> datas = new ArrayList<>();

    /**
     * Type key of the chosen game type, sent as the list filter; it stays null when no type
     * matched the room's game type.
     */
    private String level;

    /**
     * False until the first answer arrives. Every answer sets it true, and an empty page sets it
     * back to false. nextPage clears it before requesting, so scrolling starts at most one page
     * request at a time.
     */
    private boolean canLoadMore;

    /**
     * Reload requests always ask for page 1 and set this to 1 on success. nextPage raises it
     * before asking, and a failed page request lowers it again.
     */
    private int page = 0;
    private int size = 20;

    private WereWolfSpinnerPopWindow mChooseGameTypeSpinner;
    private List<WerewolfSummonedTypeInfo.WerewolfSummonedType> mChooseTypeList;
    private WerewolfSummonedTypeInfo.WerewolfSummonedType mCurRoomType;

    public WerewolfSummonedDialog(WereWolfRoomContext wereWolfRoomContext) {
        super(wereWolfRoomContext.getAndroidContext(), R.style.DarkDialog);
        this.context = wereWolfRoomContext.getAndroidContext();
        this.wereWolfRoomContext = wereWolfRoomContext;
        setContentView(com.calmelix.R.layout.layout_werewolf_dialog_summoned);
        // Decides whether the adapter offers the recommend action, which sends an invite for a
        // listed room.
        this.recommend = wereWolfRoomContext.isRoomMaster() || wereWolfRoomContext.isRoomOwner() || wereWolfRoomContext.isAdmin();
        this.roomId = wereWolfRoomContext.getRoomId();
        // The views must be found before listeners are attached and before the type setup writes
        // to the spinner and starts a refresh.
        initView();
        initListener();
        initWerewolfGameType();
        AppDecorateKt.setDialogWindowWidth(getWindow());
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initWerewolfGameType() {
        // The first page is loaded only when the context already has the type list; otherwise the
        // context is only asked to update it, and this dialog loads nothing.
        if (wereWolfRoomContext.getWerewolfSummonedTypeInfo() != null && wereWolfRoomContext.getWerewolfSummonedTypeInfo().types != null) {
            mChooseTypeList = wereWolfRoomContext.getWerewolfSummonedTypeInfo().types;
            initCurType(wereWolfRoomContext.getGameType());
            initCurGameType();
            loadData(true);
        } else {
            wereWolfRoomContext.updateWerewolfSummonedTypeInfo();
        }
    }

    /**
     * Takes the first type whose child_type contains the room's game type; when none matches,
     * mCurRoomType keeps its earlier value.
     */
    private void initCurType(String gameType) {
        for (WerewolfSummonedTypeInfo.WerewolfSummonedType item : mChooseTypeList) {
            if (item.child_type.contains(gameType)) {
                mCurRoomType = item;
                break;
            }
        }
    }

    private void initCurGameType() {
        // With no current type, the spinner text and level are left unchanged.
        if (mCurRoomType != null) {
            spinner.setText(mCurRoomType.name);
            level = mCurRoomType.type;
        }
    }

    private void initView() {
        spinner = findViewById(com.calmelix.R.id.game_type_spinner);
        swipeRefreshLayout = findViewById(com.calmelix.R.id.swipe_refresh_layout);
        recyclerView = findViewById(com.calmelix.R.id.recycler_view);
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this.context);
        recyclerView.setLayoutManager(manager);
        adapter = new WerewolfSummonedAdapter(this.context, this.datas, this.recommend);
        adapter.listener = new WerewolfSummonedAdapter.OnItemOptClickListener() {
            @Override
            public void onRecommend(WerewolfObserverRoomItem item) {
                String room_id = item.room_id;
                int limit_level = item.limit_level;
                String cover = item.image;
                String roles = item.role_detail;
                int current = item.userCount;
                int total = item.active_count;
                // When a put fails, the exception is printed and the request still goes out with
                // whatever fields were added before it.
                JSONObject data = new JSONObject();
                try {
                    data.put("room_id", room_id);
                    data.put("limit_level", limit_level);
                    data.put("cover", cover);
                    data.put("roles", roles);
                    data.put("current", current);
                    data.put("total", total);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // Sent with no callbacks, and the dialog closes at once, whatever the outcome of
                // the request.
                RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("invite_room", data, null, null);
                dismiss();
            }

            @Override
            public void onJoin(String id, String type) {
                // The room id and type go out as an event for another part of the app to act on,
                // and this dialog closes.
                EventBus.getDefault().post(new WereWolfEvent.WerewolfExitAndEnterEvent(id, type));
                dismiss();
            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void initListener() {
        spinner.setOnClickListener((v) -> {
            showGameTypePopup(v);
        });

        swipeRefreshLayout.setOnRefreshListener(this::reloadFirstPage);

        // Compares scroll extent, range and offset, which are in pixels rather than item counts.
        // For example, with a range of 2000, an extent of 800 and an offset of 1200, 1200 + 800 >=
        // 2000, so the next page is requested.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = recyclerView.computeVerticalScrollExtent();
                int totalItemCount = recyclerView.computeVerticalScrollRange();
                int firstVisibleItem = recyclerView.computeVerticalScrollOffset();

                if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                    nextPage();
                }
            }
        });
    }

    public void selectGameType(AdapterView<?> parent, View view, int position, long id) {
        mChooseGameTypeSpinner.dismiss();
        // position indexes mChooseTypeList, which is the same list the popup was built with; a new
        // pick always reloads from page 1.
        mCurRoomType = mChooseTypeList.get(position);
        initCurGameType();
        loadData(true);
    }

    private static void applySpinnerText(WerewolfSummonedTypeInfo.WerewolfSummonedType type, TextView text) {
        text.setText(type.name);
    }

    public void showGameTypePopup(View v) {
        // The popup is built once, on first use, and reused after that.
        if (mChooseGameTypeSpinner == null) {
            mChooseGameTypeSpinner = new WereWolfSpinnerPopWindow<>(context, mChooseTypeList, (parent, view, position, id) -> {
                this.selectGameType(parent, view, position, id);
            }, (WereWolfSpinnerPopWindow.ISpinnerPopWindowShow<WerewolfSummonedTypeInfo.WerewolfSummonedType>) WerewolfSummonedDialog::applySpinnerText);
        }
        // Matched to the spinner's current width on every show, so the drop-down lines up even if
        // the layout has changed.
        mChooseGameTypeSpinner.setWidth(spinner.getWidth());
        mChooseGameTypeSpinner.showAsDropDown(spinner, 0, 0);
    }

    private void reloadFirstPage() {
        loadData(true);
    }

    public void handleLoadResult(Exception exception, boolean reload, WerewolfObserverResult result) {
        // Set true before the checks, so a failed request leaves paging open and a later scroll
        // can try again.
        canLoadMore = true;
        swipeRefreshLayout.setRefreshing(false);
        if (exception == null) {
            if (reload) {
                datas.clear();
                page = 1;
            }
            // An answer with no rooms ends paging. Rooms whose id equals this room's id are
            // removed first, so a page holding only the current room also ends paging.
            if (result != null && result.rooms != null && result.rooms.size() > 0) {
                Iterator<WerewolfObserverRoomItem> iterator = result.rooms.iterator();
                while (iterator.hasNext()) {
                    WerewolfObserverRoomItem item = iterator.next();
                    if (TextUtils.equals(item.room_id, roomId)) {
                        iterator.remove();
                    }
                }
                if (result.rooms.size() > 0) {
                    datas.addAll(result.rooms);
                } else {
                    canLoadMore = false;
                }
            } else {
                canLoadMore = false;
            }
            adapter.notifyDataSetChanged();
        } else {
            ToastToolKit.showSafe(exception.getMessage());
            if (!reload) {
                // Undoes nextPage's increment; for example, page 3 became 4, the request for page
                // 4 failed, and page goes back to 3 so the retry asks for 4 again.
                page--;
            }
        }
    }

    /** The observer list answer, handed to loadResultSafely (CallbackDispatcher8's last onResult case). */
    public static void handleLoadResultSafely(Exception exception, WerewolfSummonedDialog dialog, WerewolfObserverResult result, boolean reload) {
        dialog.loadResultSafely(reload, result, exception);
    }

    private void loadResultSafely(boolean reload, WerewolfObserverResult result, Exception exception) {
        // The answer is handled through SafeDialog's runSafely, not called directly.
        runSafely(() -> this.handleLoadResult(exception, reload, result));
    }

    private void loadData(boolean reload) {
        if (reload) {
            swipeRefreshLayout.setRefreshing(true);
        }
        // A reload asks for page 1 whatever page holds; a paging request asks for the page
        // nextPage just set. Each request asks for size rows, 20 here.
        WereWolfApiManager.fetchObserverList(reload ? 1 : page, size, level, roomId, (ex, result) -> handleLoadResultSafely(ex, this, result, reload));
    }

    private void nextPage() {
        if (canLoadMore) {
            canLoadMore = false;
            page += 1;
            loadData(false);
        }
    }

    @Override
    public void release() {

    }
}
