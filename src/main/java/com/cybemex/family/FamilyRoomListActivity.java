/*
 * Shows the rooms of one family. The room list, a familySetting flag and the familyId come in as
 * intent extras. The presenter gets the family id, a SafeHandler and only the room ids, while the
 * view gets the full room objects plus the flag through its initIntent. The first back press first
 * emits finishIntent on the view, then falls through to the normal back handling. onDestroy
 * destroys the presenter and drops the view's activity reference.
 */
package com.cybemex.family;

import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;

import com.cybemex.family.presenter.FamilyRoomListPresenter;
import com.cybemex.family.view.FamilyRoomListViewImpl;
import com.cybemex.family.view.intentmodel.FamilyRoomInitRenderIntent;
import com.mirezo.ToolKit;

import java.util.ArrayList;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.family.model.FamilyRoom;
import cybemex.project.common.utils.SafeHandler;

public class FamilyRoomListActivity extends SafeActivity {

    public FamilyRoomListViewImpl viewImpl;
    public FamilyRoomListPresenter presenter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is tied to this activity's lifecycle. It emits finishIntent once, disables
        // itself and dispatches back again so the default handling runs; if it stayed enabled, the
        // second dispatch would come straight back into this callback.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                viewImpl.finishIntent.k(EmptyRenderIntent.EMPTY);
                this.setEnabled(false);
                FamilyRoomListActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        super.initFulScreenWindow();
        super.setNavigationBarHeightView();
        setContentView(R.layout.layout_family_room_activity);
        // Unchecked cast of the serializable extra, which is null when the extra is missing.
        ArrayList<FamilyRoom> rooms = (ArrayList<FamilyRoom>) getIntent().getSerializableExtra("FamilyRoomListActivity");
        // familySetting defaults to false and reaches the view as the init intent's refresh flag.
        boolean hasMore = getIntent().getBooleanExtra("familySetting", false);
        String familyId = getIntent().getStringExtra("familyId");
        presenter = new FamilyRoomListPresenter();
        presenter.rooms = new ArrayList<>();
        // The presenter gets its list, handler and family id before attachView.
        presenter.handler = new SafeHandler();
        presenter.familyId = familyId;
        // rooms keeps the list order of room_id values and stays empty when rooms is null or
        // empty.
        if (!ToolKit.isEmpty(rooms)) {
            for (FamilyRoom room : rooms) {
                presenter.rooms.add(room.room_id);
            }
        }
        viewImpl = new FamilyRoomListViewImpl(findViewById(R.id.container));
        viewImpl.activity = this;
        presenter.attachView(viewImpl);
        // The view receives the full FamilyRoom list, possibly null, while the presenter keeps
        // only the ids.
        FamilyRoomInitRenderIntent initRenderIntent = new FamilyRoomInitRenderIntent();
        initRenderIntent.rooms = rooms;
        initRenderIntent.refresh = hasMore;
        viewImpl.initIntent.k(initRenderIntent);
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed before the view's activity reference is cleared.
        presenter.destroy();
        viewImpl.activity = null;
    }
}
