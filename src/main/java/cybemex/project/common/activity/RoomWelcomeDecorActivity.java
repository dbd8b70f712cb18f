/*
 * Shows the current room's welcome entries in a two-column grid and closes itself on a page-finish
 * event. onCreate binds the views, gives the adapter the list that will be filled, and asks the
 * API for the room's effect list. Click and result handling go through listener objects that hold
 * this activity. The EventBus registration made in onCreate is removed in onDestroy.
 */
package cybemex.project.common.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.engine.context.RoomSettingContext;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.adapter.RoomWelcomeAdapter;
import cybemex.project.voice.data.RoomWelcomeBean;
import cybemex.project.voice.dialog.RoomWelcomeSetDialog;
import cybemex.project.voice.event.VoiceEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.RoomWelcomeClickListener;
import unnamed.RoomWelcomeListener;

public class RoomWelcomeDecorActivity extends SafeActivity {

    public static final int INITIAL_FLAG3 = 0;

    public TextView backButton;
    public ImageView editButton;
    public RecyclerView cardList;
    public TextView noWelcomeView;
    public RoomWelcomeBean currentWelcome;
    /**
     * One list instance shared with the adapter by reference, so it stays final and its contents
     * are what change.
     */
    public final ArrayList welcomeList = new ArrayList();
    public RoomWelcomeAdapter adapter = null;
    public RoomWelcomeSetDialog setDialog = null;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering before setContentView means an UpdateMasterFinishPageEvent posted during
        // setup can already call finish.
        EventBus.getDefault().register(this);
        setContentView(com.R.layout.layout_activity_welcome_decor);
        initFulScreenWindow();
        Utils.setWindowStatusBarTheme(this, true);

        backButton = findViewById(com.R.id.iv_back);
        editButton = findViewById(com.R.id.iv_edit);
        cardList = findViewById(com.R.id.card_list);
        noWelcomeView = findViewById(com.R.id.no_welcome);

        adapter = new RoomWelcomeAdapter(this);
        cardList.setHasFixedSize(true);
        cardList.setAdapter(adapter);
        // Span count 2 with vertical orientation gives rows of two cards that scroll top to
        // bottom.
        cardList.setLayoutManager(new WrapContentGridLayoutManager(2, GridLayoutManager.VERTICAL));
        adapter.setOnClickItemListener(new RoomWelcomeListener(this, 0));

        // The adapter gets the list while it is still empty, before the request below completes.
        adapter.setData(welcomeList);
        String room_id = RoomSettingContext.getRoomId2();
        // The same listener class with argument 1 receives the API result, while argument 0 above
        // handles item clicks.
        ApiManager.getRoomEffectList(new RoomWelcomeListener(this, 1), room_id);

        AppDecorateKt.applyIconFont(backButton);
        backButton.setOnClickListener(new RoomWelcomeClickListener(this, 0));
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Must pair with the register call in onCreate, or EventBus would keep this finished
        // activity as a subscriber.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UpdateMasterFinishPageEvent event) {
        finish();
    }
}
