/*
 * Binds the achievement list screen. It finds its widgets in a given root view, shows achievements
 * in a three-column grid, and opens a detail dialog for a tapped item. render takes one payload at
 * a time and uses instanceof to choose among title, background, list and filter-popup updates, and
 * each branch returns after its work. The filter popup is built anew on every filter render, with
 * its own adapter over the supplied choices. A tap on a choice hands the chosen item to a listener
 * created with this view, then closes the popup. Two render intents are exposed through getters
 * for other code to use.
 */
package cybemex.werewolf.achievement.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.view.RecyclerItemClickListener;
import com.garteria.view.ScreenUtils;
import com.mirezo.ToolKit;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.tool.DialogManager;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.common.tool.WrapContentLinearLayoutManager;
import cybemex.werewolf.achievement.AchievementListActivity;
import cybemex.werewolf.achievement.adapter.AchievementListAdapter;
import cybemex.werewolf.achievement.adapter.AchievementListFilterAdapter;
import cybemex.werewolf.achievement.dialog.AchievementDetailDialog;
import cybemex.werewolf.achievement.model.AchievementFilterListItem;
import cybemex.werewolf.achievement.model.AchievementListItem;
import cybemex.werewolf.achievement.render.AchievementListViewRenderData;

import unnamed.AchievementListClickListener;

public class AchievementListViewImpl implements IAchievementListView {

    public AchievementListActivity activity;

    public final View root;
    public final View backButton;
    public final TextView titleText;
    public final View filterButton;
    public final ImageView backgroundImage;
    public final RecyclerView recyclerView;

    public final RenderIntent<RenderData> listIntent = new RenderIntent<>();
    public final RenderIntent<RenderData> filterIntent = new RenderIntent<>();

    public final AchievementListAdapter adapter;

    public final DialogManager dialogManager = new DialogManager();

    public AchievementListViewImpl(View root) {
        new RenderIntent<>();
        this.adapter = new AchievementListAdapter();
        // Starts with an empty list, so the adapter and the click handler have a non-null list
        // before the first list render.
        this.adapter.items = new LinkedList<>();

        this.root = root;
        this.backButton = root.findViewById(R.id.back);
        this.titleText = root.findViewById(R.id.title);
        this.filterButton = root.findViewById(R.id.title_filter);
        this.backgroundImage = root.findViewById(R.id.background);
        this.recyclerView = root.findViewById(R.id.achievement_list);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(root.getContext(), recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                // Position i indexes adapter.items, which the list render replaces wholesale, so
                // the tapped item comes from whichever list was rendered last.
                AchievementDetailDialog dialog = new AchievementDetailDialog(AchievementListViewImpl.this.root.getContext(), (AchievementListItem) adapter.items.get(i));
                dialog.init();
                dialog.show();
            }

            @Override
            public void onItemLongClick(View view, int i) {

            }
        }));

        // Lays the achievements out three per row.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(root.getContext(), 3));
        recyclerView.setAdapter(adapter);
        // Both buttons share one listener class and are told apart by the integer passed with
        // them: 0 on the filter button, 1 on the back button.
        filterButton.setOnClickListener(new AchievementListClickListener(this, 0));
        backButton.setOnClickListener(new AchievementListClickListener(this, 1));
    }

    @Override
    public final RenderIntent<RenderData> getListIntent() {
        return listIntent;
    }

    @Override
    public final RenderIntent<RenderData> getFilterIntent() {
        return filterIntent;
    }

    @Override
    public final void render(AchievementListViewRenderData data) {
        AchievementListViewRenderData renderData = (AchievementListViewRenderData) data;

        if (renderData instanceof AchievementListViewRenderData.AchievementListViewRenderTitle) {
            AchievementListViewRenderData.AchievementListViewRenderTitle renderTitle = (AchievementListViewRenderData.AchievementListViewRenderTitle) renderData;
            titleText.setText(renderTitle.getTitle());
            // GONE rather than INVISIBLE, so the title bar gives up the button's space when no
            // filter is needed.
            filterButton.setVisibility(renderTitle.getNeedFilter() ? View.VISIBLE : View.GONE);
            return;
        }

        if (renderData instanceof AchievementListViewRenderData.AchievementListViewRenderBackGround) {
            AchievementListViewRenderData.AchievementListViewRenderBackGround backGroundRenderData = (AchievementListViewRenderData.AchievementListViewRenderBackGround) renderData;
            // A null bitmap leaves the current background in place instead of clearing it.
            if (backGroundRenderData.getBitmap() != null) {
                backgroundImage.setImageBitmap(backGroundRenderData.getBitmap());
            }
            return;
        }

        if (renderData instanceof AchievementListViewRenderData.AchievementListViewRenderListData) {
            List<AchievementListItem> items = ((AchievementListViewRenderData.AchievementListViewRenderListData) renderData).list;
            // A null or empty list clears the items already on screen.
            if (!ToolKit.isCollectionEmpty(items)) {
                // The adapter keeps the caller's list itself, not a copy, so later changes to that
                // list appear on the next refresh.
                adapter.items = items;
                adapter.notifyDataSetChanged();
            } else {
                adapter.items = new LinkedList<>();
                adapter.notifyDataSetChanged();
            }
            return;
        }

        if (renderData instanceof AchievementListViewRenderData.AchievementListViewRenderFilterPopWindow) {
            Context context = filterButton.getContext();
            AchievementListViewRenderData.AchievementListViewRenderFilterPopWindow filterPopWindow = (AchievementListViewRenderData.AchievementListViewRenderFilterPopWindow) renderData;

            AchievementFilterListItem item = filterPopWindow.getCurItem();
            List allItems = filterPopWindow.getAllItems();

            // A fresh listener wrapping this view is made for each popup.
            AchievementFilterItemClickListener itemClickListener = new AchievementFilterItemClickListener(this);

            final AchievementFilterListPopWindow popWindow = new AchievementFilterListPopWindow(context);
            // Inflated with a null parent, since the popup window supplies its own container once
            // setContentView is called.
            View contentView = View.inflate(context, R.layout.layout_werewolf_achievement_list_fiter, null);
            popWindow.setContentView(contentView);
            RecyclerView recyclerView = (RecyclerView) popWindow.getContentView().findViewById(R.id.recyclerView);
            AchievementListFilterAdapter adapter = new AchievementListFilterAdapter();
            List<AchievementFilterListItem> items = new ArrayList<>();
            // The adapter shares allItems, so the selected flags set below change the same objects
            // it displays.
            adapter.items = allItems;
            popWindow.adapter = adapter;

            // The override replaces the height spec with AT_MOST 300dp, so the list grows with its
            // content up to 300dp and no further; the width spec passes through unchanged.
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context) {
                @Override
                public void setMeasuredDimension(Rect b, int a, int c) {
                    super.setMeasuredDimension(b, a, View.MeasureSpec.makeMeasureSpec(ScreenUtils.dpToPx(300.0f), View.MeasureSpec.AT_MOST));
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // The listener was just created and is never null here. The chosen item is
                    // read from the popup's own adapter at the tapped position, so it is one of
                    // allItems.
                    if (itemClickListener != null) {
                        itemClickListener.onItemSelected((AchievementFilterListItem) popWindow.adapter.items.get(i));
                    }
                    // Dismissed after every tap, so a single choice closes the popup.
                    popWindow.dismiss();
                }

                @Override
                public void onItemLongClick(View view, int i) {

                }
            }));

            // When a current choice exists, exactly the entries whose groupType equals its
            // groupType are marked selected and all others are cleared; TextUtils.equals also
            // treats two nulls as equal. For example, with a current groupType of "a" and entries
            // "a" and "b", only the first is selected. With no current choice the flags keep
            // whatever values they had.
            if (item != null) {
                if (!ToolKit.isCollectionEmpty(allItems)) {
                    List<AchievementFilterListItem> list = allItems;
                    for (AchievementFilterListItem item1 : list) {
                        if (TextUtils.equals(item.groupType, item1.groupType)) {
                            item1.selected = true;
                        } else {
                            item1.selected = false;
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }


            // The popup is as tall as its content, which the list caps at 300dp, and 130dp wide.
            popWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
            popWindow.setWidth(ScreenUtils.dpToPx(130.0f));
            popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Focusable, so the popup receives key events while it is open.
            popWindow.setFocusable(true);
            popWindow.setTouchable(true);
            // Anchored just below the filter button.
            popWindow.showAsDropDown(filterButton);
            return;
        }
    }
}
