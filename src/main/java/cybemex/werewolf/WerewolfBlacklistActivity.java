/*
 * Screen listing the users blocked from a room, with a local search over the loaded entries.
 * onCreate reads the room id and the room-master flag from the intent, wires the list, search box
 * and buttons, then requests page 1 from the server. allItems holds everything loaded,
 * filteredItems holds the current matches, and adapter.blacklist is what the list shows.
 * filterBlacklist copies one of the two into the adapter after each edit of the search text. The
 * request result goes through a dispatcher that carries the refresh flag.
 */
package cybemex.werewolf;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornedex.GlobalUserState;
import com.norvenex.transport.RequestTask;

import java.util.ArrayList;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.model.VoiceBlackListMode;
import cybemex.werewolf.adapter.WerewolfBlacklistAdapter;

import unnamed.BlacklistCallback;
import unnamed.BlacklistClickListener;
import unnamed.CallbackDispatcher8;
import unnamed.LogStringUtils;
import unnamed.SearchEditorActionListener;

public class WerewolfBlacklistActivity extends SafeActivity {

    public static final int DEFAULT_INT;

    static {
        DEFAULT_INT = 0;
    }

    public String roomId;
    public boolean isRoomMaster;
    public TextView backButton;
    public RecyclerView recyclerView;
    public WerewolfBlacklistAdapter adapter;
    public final ArrayList<VoiceBlackListMode> allItems = new ArrayList<>();
    public final ArrayList<VoiceBlackListMode> filteredItems = new ArrayList<>();
    public View clearView;
    public EditText searchEdit;
    public TextView noResultTip;
    /**
     * The page number is 1-based; requestBlacklist(true) resets it to 1, while a non-refresh
     * request keeps the current value.
     */
    public int page = 1;
    public final int pageSize = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.calmelix.R.layout.layout_werewolf_activity_blacklist);
        roomId = getIntent().getStringExtra("ROOM_ID");
        // The room-master flag defaults to false when the intent lacks it and is passed to the
        // adapter.
        isRoomMaster = getIntent().getBooleanExtra("ROOM_MASTER", false);
        initFulScreenWindow();
        Utils.setWindowStatusBarTheme(this, true);

        backButton = (TextView) findViewById(com.calmelix.R.id.back);
        AppDecorateKt.applyIconFont(backButton);
        recyclerView = (RecyclerView) findViewById(com.calmelix.R.id.recycler_view);
        adapter = new WerewolfBlacklistAdapter(this, isRoomMaster);
        adapter.callback = new BlacklistCallback(this);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        clearView = findViewById(com.R.id.iv_clear);
        searchEdit = (EditText) findViewById(com.R.id.et_search);
        searchContainer = findViewById(com.R.id.ll_search_container);
        noResultTip = (TextView) findViewById(com.R.id.tv_no_result_tip);

        // One listener class serves the back button, the search container and the clear icon, told
        // apart by the indices 0, 1 and 2.
        backButton.setOnClickListener(new BlacklistClickListener(this, 0));
        searchContainer.setOnClickListener(new BlacklistClickListener(this, 1));
        clearView.setOnClickListener(new BlacklistClickListener(this, 2));

        searchEdit.addTextChangedListener(new WerewolfBlacklistSearchWatcher(this));

        searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this, 25));

        requestBlacklist(true);
    }

    /**
     * Assigned in onCreate together with the other views and used there only for its click
     * listener.
     */
    public View searchContainer;

    @Override
    public void onActivityWindowInitFinish() {

    }


    /**
     * Builds an authenticated GET whose path combines the room id, the current page and the page
     * size of 50. The refresh flag goes into the result dispatcher together with this activity, so
     * the page reset happens before the request is built.
     */
    public final void requestBlacklist(boolean refresh) {
        if(refresh) {
            page = 1;
        }
        CallbackDispatcher8 dispatcher = new CallbackDispatcher8(13, this, refresh);
        RequestTask.RequestTaskBuilder builder = RequestTask.newBuilder();
        builder.isGet = true;
        builder.path = LogStringUtils.buildWithInt(page, "/room/block/getblockinfo?room_id=", roomId, "&page=", "&page_size=").append(pageSize).toString();
        builder.token = GlobalUserState.getGlobalState().getToken();
        builder.callback = new RoomBlackListResultCallback(dispatcher);
        builder.build().submit();
    }

    /**
     * A non-empty key keeps an entry when its name, its uid as text, or the sid in its special id
     * info contains the key. The match runs over allItems, so only pages already loaded are
     * searched. For example, the key "12" matches uid 3124 even when the name does not contain it.
     * The no-result tip shows only when nothing matches.
     */
    public final void filterBlacklist(String key) {
        if(!TextUtils.isEmpty(key)) {
            filteredItems.clear();
            for (VoiceBlackListMode item : allItems) {
                boolean match1 = false;
                // An empty or missing name never matches, so entries without a name can still
                // match by uid or sid.
                if (!TextUtils.isEmpty(item.name) && item.name.contains(key)) {
                    match1 = true;
                }
                boolean match2 = String.valueOf(item.uid).contains(key);
                boolean match3 = false;
                if (item.special_id_info != null) {
                    match3 = String.valueOf(item.special_id_info.sid).contains(key);
                }
                if (match1 || match2 || match3) {
                    filteredItems.add(item);
                }
            }
            adapter.blacklist.clear();
            adapter.blacklist.addAll(filteredItems);
            adapter.notifyDataSetChanged();
            noResultTip.setVisibility(filteredItems.size() > 0 ? View.GONE : View.VISIBLE);
        }else{
            filteredItems.clear();
            adapter.blacklist.clear();
            adapter.blacklist.addAll(allItems);
            adapter.notifyDataSetChanged();
            noResultTip.setVisibility(View.GONE);
        }
    }

}
