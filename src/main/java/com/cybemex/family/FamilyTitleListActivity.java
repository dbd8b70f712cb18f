/*
 * Hosts the family title list. onCreate builds a FamilyTitleListPresenter and a
 * FamilyTitleListViewImpl by hand, wires the view's render intents, back button and RecyclerView
 * adapter, attaches the view to the presenter and then fires initIntent. The FamilyLightInfo
 * arrives as a serializable intent extra and is passed to the presenter. onDestroy destroys the
 * presenter and clears the view's activity reference.
 */
package com.cybemex.family;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cybemex.family.adapter.FamilyTitleListAdapter;
import com.cybemex.family.presenter.FamilyTitleListPresenter;
import com.cybemex.family.view.FamilyTitleListViewImpl;

import java.util.ArrayList;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.common.family.model.FamilyLightInfo;
import cybemex.project.common.utils.SafeHandler;

import unnamed.ActionClickListener;
import unnamed.MultiCallback;

public class FamilyTitleListActivity extends SafeActivity {

    public FamilyTitleListViewImpl view;
    public FamilyTitleListPresenter presenter;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the layout is set so the back press is handled by
        // FamilyTitleBackPressedCallback.
        getOnBackPressedDispatcher().addCallback(this, new FamilyTitleBackPressedCallback(this));
        setContentView(R.layout.layout_family_title_activity);
        // This is null when the extra is absent. The presenter receives the value with no check.
        FamilyLightInfo familyLightInfo = (FamilyLightInfo) getIntent().getSerializableExtra("FAMILY_LIGHT_INFO");
        presenter = new FamilyTitleListPresenter();
        presenter.handler = new SafeHandler();
        presenter.familyInfo = familyLightInfo;
        View container = findViewById(R.id.container);
        view = new FamilyTitleListViewImpl();
        // bind the view to the container and set up its title list
        view.initIntent = new RenderIntent<>();
        // selectIntent has to exist here because FamilyTitleBackPressedCallback reads it through
        // activity.view on a back press.
        view.selectIntent = new RenderIntent<>();
        view.finishIntent = new RenderIntent<>();
        view.rootView = container;
        container.findViewById(R.id.back).setOnClickListener(new ActionClickListener(view, 26));
        RecyclerView titleList = container.findViewById(R.id.title_list);
        FamilyTitleListAdapter adapter = new FamilyTitleListAdapter();
        // Both lists start empty, and the adapter is attached to the RecyclerView before any
        // titles exist.
        adapter.titles = new ArrayList<>();
        adapter.ownedTitleTypes = new ArrayList<>();
        view.adapter = adapter;
        adapter.titleListener = new MultiCallback(view, 13);
        Context context = titleList.getContext();
        titleList.setLayoutManager(new LinearLayoutManager(context));
        titleList.setAdapter(view.adapter);
        presenter.attachView(view);
        // Fired only after attachView, so it reaches a view that is already bound to the
        // presenter.
        view.initIntent.k(EmptyRenderIntent.EMPTY);
        view.activity = this;
        initFulScreenWindow();
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Cleared after the presenter is destroyed, which drops the view's reference to this
        // activity.
        view.activity = null;
    }
}
