/*
 * Shows a compact preview of a family's honors inside a FrameLayout whose inflated layout holds a
 * title, a four-column grid and an enter link. render uses the size of the honor list to choose
 * which of the empty text, the grid and the enter link are visible. showHonors fills the grid with
 * at most four honors. The enter link appears only when there are more than four honors, so the
 * preview never lists them all. honorIntent is not supported here.
 */
package com.cybemex.family.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garteria.PLog;
import com.garteria.view.WrappableGridLayoutManager;
import com.cybemex.family.R;
import com.cybemex.family.adapter.FamilyHonorBriefAdapter;
import com.cybemex.family.render.FamilyHonorViewRenderData;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.architecture.RenderIntent;

import unnamed.ActionClickListener;

public class FamilyHonorBriefView extends FrameLayout implements IFamilyHonorListView {
    public final View rootView;
    public final TextView titleView;
    public final ImageView toH5View;
    public final RecyclerView recyclerView;
    public final TextView enterView;
    /**
     * Keeps the full list last given to showHonors, not only the four shown.
     */
    public List honors;
    public final TextView emptyView;


    public FamilyHonorBriefView(Context context) {
        this(context, null);
    }

    public FamilyHonorBriefView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FamilyHonorBriefView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout is inflated without attaching so it can be added explicitly; the lookups
        // below then go through R.id.m_root inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_family_honor_brief, this, false);
        addView(view);
        rootView = findViewById(R.id.m_root);
        ImageView iconView = rootView.findViewById(R.id.iv_icon);
        titleView = rootView.findViewById(R.id.tv_title);
        toH5View = rootView.findViewById(R.id.iv_to_h5);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        enterView = rootView.findViewById(R.id.tv_enter);
        emptyView = rootView.findViewById(R.id.tv_empty);
        // Four columns match the four-item cap in showHonors, so a full preview is one row of
        // four.
        recyclerView.setLayoutManager(new WrappableGridLayoutManager(rootView.getContext(), 4));

        enterView.setOnClickListener(new ActionClickListener(this, 23));
    }

    @Override
    public RenderIntent honorIntent() {
        // Calling honorIntent on this view always throws UnsupportedOperationException.
        throw new UnsupportedOperationException();
    }

    /**
     * Null input is ignored and leaves the old grid in place. The first four items are copied into
     * a new list, so with seven honors the grid gets items 0 to 3 while honors keeps all seven. A
     * fresh adapter replaces the previous one on each call.
     */
    public void showHonors(List honors) {
        if (honors != null) {
            this.honors = honors;
            ArrayList listBeans = null;
            if (honors.size() >= 4) {
                listBeans = new ArrayList<>(honors.subList(0, 4));
            } else {
                listBeans = new ArrayList<>(honors);
            }
            FamilyHonorBriefAdapter adapter = new FamilyHonorBriefAdapter();
            adapter.items = listBeans;
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    public void render(FamilyHonorViewRenderData renderData) {
        PLog.d("FamilyHonorBriefView", "render: " + renderData);
        // Any exception thrown while reading the bean or updating views is printed and swallowed,
        // leaving the views as they were at that point.
        try {
            if (renderData instanceof FamilyHonorViewRenderData.FamilyHonorListRenderData) {
                FamilyHonorViewRenderData.FamilyHonorListRenderData familyHonorListRenderData = (FamilyHonorViewRenderData.FamilyHonorListRenderData) renderData;
                // Three cases by size: an empty list shows only the empty text; one to four honors
                // show the grid without the enter link; more than four, say six, show the first
                // four in the grid and reveal the enter link.
                if (ToolKit.isCollectionEmpty(familyHonorListRenderData.getFamilyHonorBean().getHonorList())) {
                    emptyView.setVisibility(VISIBLE);
                    enterView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    if (familyHonorListRenderData.getFamilyHonorBean().getHonorList().size() <= 4) {
                        emptyView.setVisibility(View.GONE);
                        enterView.setVisibility(View.GONE);
                        recyclerView.setVisibility(VISIBLE);
                        showHonors(familyHonorListRenderData.getFamilyHonorBean().getHonorList());
                    } else if (familyHonorListRenderData.getFamilyHonorBean().getHonorList().size() > 4) {
                        emptyView.setVisibility(View.GONE);
                        enterView.setVisibility(VISIBLE);
                        recyclerView.setVisibility(VISIBLE);
                        showHonors(familyHonorListRenderData.getFamilyHonorBean().getHonorList());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
