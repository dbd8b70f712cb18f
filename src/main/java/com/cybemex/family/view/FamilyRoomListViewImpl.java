/*
 * Shows family rooms in a two-column grid, loads more pages as the user scrolls to the end, and
 * turns render data into list updates or an activity result. User actions leave through the
 * RenderIntent fields via k: reaching the end of the list feeds pageIntent, and the back button
 * feeds finishIntent. render is the way back in. Its page branch clears the loading flag that the
 * scroll listener sets, so at most one page request is outstanding at a time.
 * adapter.selectedIndex doubles as the number of pages loaded so far.
 */
package com.cybemex.family.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybemex.family.FamilyRoomListActivity;
import com.cybemex.family.R;
import com.cybemex.family.adapter.FamilyRoomListAdapter;
import com.cybemex.family.render.FamilyRoomListViewRenderData;
import com.cybemex.family.view.intentmodel.FamilyRoomPageRenderIntent;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.family.model.FamilyRoom;
import cybemex.project.common.tool.WrapContentGridLayoutManager;

import unnamed.FamilyRoomButtonListener;

public class FamilyRoomListViewImpl implements IFamilyRoomListView {

    /**
     * True from a page request until a page render arrives; while it is set, no new page is
     * requested and lastVisiblePosition is not updated.
     */
    public boolean loading = false;
    public int lastVisiblePosition = 0;
    /**
     * Room count when the last page was requested; a new request is only sent once the count has
     * changed, so an empty page does not cause a repeat request at the same spot.
     */
    public int loadedCount;

    public FamilyRoomListActivity activity;
    public final View rootView;

    public final View backButton;
    public final TextView resultText;
    public final RecyclerView roomList;

    public final FamilyRoomListAdapter adapter = new FamilyRoomListAdapter();

    public final RenderIntent pageIntent = new RenderIntent<>();
    public final RenderIntent selectIntent = new RenderIntent<>();
    public final RenderIntent finishIntent = new RenderIntent<>();
    public final RenderIntent initIntent = new RenderIntent<>();

    public FamilyRoomListViewImpl(View rootView) {
        this.rootView = rootView;
        backButton = this.rootView.findViewById(R.id.back);
        resultText = this.rootView.findViewById(R.id.result);
        roomList = this.rootView.findViewById(R.id.room_list);
        // Starts at 1, so the first request made by the scroll listener asks for page 2.
        adapter.selectedIndex = 1;
        adapter.onRoomClickListener = new FamilyRoomButtonListener(this, 1);
        adapter.onSetMainClickListener = new FamilyRoomButtonListener(this, 0);
        adapter.rooms = new ArrayList<>();
        // Two columns per row.
        roomList.setLayoutManager(new WrapContentGridLayoutManager(this.rootView.getContext(), 2));
        roomList.setAdapter(adapter);
        roomList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Fires only when scrolling has stopped on the last room: with 10 rooms,
                // lastVisiblePosition 9 gives 9 + 1 == 10.
                if (!loading && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition + 1 == adapter.rooms.size()) {
                    // Example: with loadedCount 0 and 10 rooms, loadedCount becomes 10 and page
                    // selectedIndex + 1 = 2 with size 10 is requested; if page 2 comes back empty
                    // the size stays 10, so no further request is made there.
                    if (loadedCount != adapter.rooms.size()) {
                        loadedCount = adapter.rooms.size();
                        FamilyRoomPageRenderIntent intent = new FamilyRoomPageRenderIntent();
                        intent.page = adapter.selectedIndex + 1;
                        intent.pageSize = 10;
                        pageIntent.k(intent);
                        // Set after sending and cleared only by the page branch of render.
                        loading = true;
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The position is frozen while a page loads, so the idle check keeps using the
                // position from before the request.
                if (!loading) {
                    if (roomList.getLayoutManager() instanceof GridLayoutManager) {
                        GridLayoutManager layoutManager = (GridLayoutManager) roomList.getLayoutManager();
                        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    }
                }
            }
        });
        // Back passes null to finishIntent.k.
        backButton.setOnClickListener(v -> finishIntent.k(null));
    }

    @Override
    public RenderIntent initIntent() {
        return initIntent;
    }

    @Override
    public RenderIntent pageIntent() {
        return pageIntent;
    }

    @Override
    public RenderIntent selectIntent() {
        return selectIntent;
    }

    @Override
    public RenderIntent finishIntent() {
        return finishIntent;
    }

    @Override
    public void render(FamilyRoomListViewRenderData renderData) {
        // Sets attached_group on the room at the given position and redraws only that item; the
        // position must lie within adapter.rooms.
        if (renderData instanceof FamilyRoomListViewRenderData.FamilyRoomSelectViewRenderData) {
            int index = ((FamilyRoomListViewRenderData.FamilyRoomSelectViewRenderData) renderData).getSelect().position;
            boolean attached = ((FamilyRoomListViewRenderData.FamilyRoomSelectViewRenderData) renderData).getSelect().attached;
            if (adapter.rooms.get(index) != null) {
                ((FamilyRoom) adapter.rooms.get(index)).attached_group = attached;
                adapter.notifyItemChanged(index);
            }
        } else if (renderData instanceof FamilyRoomListViewRenderData.FamilyRoomPageRenderData) {
            // A non-empty page is appended and advances the page counter.
            List<FamilyRoom> rooms = ((FamilyRoomListViewRenderData.FamilyRoomPageRenderData) renderData).getRooms();
            if (!ToolKit.isCollectionEmpty(rooms)) {
                adapter.selectedIndex++;
                adapter.rooms.addAll(rooms);
                adapter.notifyDataSetChanged();
            }
            // Cleared even for an empty page, so scrolling can request again once the list grows.
            loading = false;
        } else if (renderData instanceof FamilyRoomListViewRenderData.FamilyRoomFinishRenderData) {
            // Without an attached activity the finish data is dropped; otherwise result code 100
            // carries the room string list under the key "100".
            if (activity != null) {
                Intent intent = new Intent();
                intent.putStringArrayListExtra(String.valueOf(100), ((FamilyRoomListViewRenderData.FamilyRoomFinishRenderData) renderData).getRooms());
                activity.setResult(100, intent);
                activity.finish();
            }
        } else if(renderData instanceof FamilyRoomListViewRenderData.FamilyForSettingRoomInfoViewRenderData) {
            // Replaces the whole list and turns on the main-room option; an empty list shows the
            // intro text with the no-room icon above it instead of the grid.
            List<FamilyRoom> rooms = ((FamilyRoomListViewRenderData.FamilyForSettingRoomInfoViewRenderData) renderData).getRooms();
            //将房间设置为主要房间 只有这个界面选择的
            adapter.rooms = rooms;
            adapter.showMainRoomOption = true;
            if (ToolKit.isCollectionEmpty(rooms)) {
                resultText.setText(R.string.string_room_introduce);
                Drawable drawable = resultText.getContext().getResources().getDrawable(R.mipmap.ico_family_no_room);
                // setCompoundDrawables needs explicit bounds, so the icon's minimum size is used.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                resultText.setCompoundDrawables(null, drawable, null, null);
            } else {
                resultText.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        } else if (renderData instanceof FamilyRoomListViewRenderData.FamilyRoomInfoViewRenderData) {
            // Replaces the list and hides the result text without touching the main-room option.
            adapter.rooms = ((FamilyRoomListViewRenderData.FamilyRoomInfoViewRenderData) renderData).getRooms();
            resultText.setVisibility(View.GONE);
            adapter.notifyDataSetChanged();
        }
    }
}
