/*
 * Hosts the family background fragment under a title bar with back and save buttons. onCreate
 * reads the FAMILY_ID extra and wires both buttons to FamilyBackgroundClickListener, with cases 0
 * and 1. It looks for a fragment already registered under this class's simple name and creates one
 * if none is found. It hands the fragment all intent extras and adds it to the container once.
 * Activity results are passed on to that fragment.
 */
package com.cybemex.family;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cybemex.project.common.activity.SafeActivity;

import unnamed.FamilyBackgroundClickListener;

public class FamilyBackgroundActivity extends SafeActivity {

    public String familyId;
    public View backView;
    public View saveView;
    public FamilyBackgroundFragment backgroundFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFulScreenWindow();
        setContentView(R.layout.layout_activity_family_background);
        // Stays null if the intent has no FAMILY_ID extra.
        familyId = getIntent().getStringExtra("FAMILY_ID");
        backView = findViewById(R.id.iv_back);
        saveView = findViewById(R.id.save);
        backView.setOnClickListener(new FamilyBackgroundClickListener(this, 0));
        saveView.setOnClickListener(new FamilyBackgroundClickListener(this, 1));
        // After recreation the fragment manager may already hold the fragment under this tag, so
        // it is reused and a second copy is not created.
        FragmentManager fragmentManager = getSupportFragmentManager();
        backgroundFragment = (FamilyBackgroundFragment) fragmentManager.findFragmentByTag
                (FamilyBackgroundActivity.class.getSimpleName());
        if (backgroundFragment == null) {
            backgroundFragment = new FamilyBackgroundFragment();
        }
        backgroundFragment.setArguments(getIntent().getExtras());
        // The fragment is added only while the activity is not finishing and the fragment is not
        // yet added. commitAllowingStateLoss lets the commit go through even after the state has
        // been saved.
        if (!isFinishing() && !backgroundFragment.isAdded()) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.fl_fragment_container,
                    backgroundFragment, FamilyBackgroundActivity.class.getSimpleName());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    /**
     * Forwards every result, whatever its request code, to the hosted fragment when one exists.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (backgroundFragment != null) {
            backgroundFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
