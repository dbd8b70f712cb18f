/*
 * Shows the detail of one family approval entry. A FamilyApproveModel is handed over through
 * TransportHelper under this activity's simple class name, and the activity finishes at once if
 * none is there. Otherwise it binds the views and gives the back, ignore-all, approve-all and
 * avatar views one FamilyApproveClickListener each, told apart by an int case from 0 to 3.
 * refreshViews then fills every view from the model; whether status is empty decides between
 * showing the status text and showing the two action buttons.
 */
package com.cybemex.family;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.garteria.transport.TransportHelper;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.family.model.FamilyApproveModel;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.HeadDecorView;
import cybemex.project.common.view.VipNameView;
import cybemex.project.optimize.AppLifecycleDataStore;

import unnamed.FamilyApproveClickListener;

public class FamilyApproveDetailActivity extends SafeActivity {

    public View backView;
    public HeadDecorView headView;
    public VipNameView nameView;
    public TextView reasonView;
    public TextView statusView;
    public View ignoreAllView;
    public View approveAllView;
    public TextView familyNameView;
    public FamilyApproveModel model;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TURN_SCREEN_ON turns the screen on when this window is shown, and
        // FLAG_DISMISS_KEYGUARD dismisses a non-secure keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        try {
            // Lets content draw behind a transparent status bar. Any exception here is only
            // printed, and onCreate carries on with the default window look.
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        setContentView(R.layout.layout_activity_family_approve_detail);
        ((ConstraintLayout.LayoutParams) findViewById(R.id.fl_title_layout).getLayoutParams()).topMargin = ScreenUtils.getStatusBarHeight(this);
        // The caller must store the model under this exact key before starting the activity. On
        // null the activity finishes and returns before any view is looked up, so every view field
        // stays null.
        model = (FamilyApproveModel) TransportHelper.getTransport(FamilyApproveDetailActivity.class.getSimpleName());
        if (model == null) {
            finish();
            return;
        }
        backView = findViewById(R.id.back);
        headView = (HeadDecorView) findViewById(R.id.user_head);
        nameView = (VipNameView) findViewById(R.id.user_name);
        familyNameView = (TextView) findViewById(R.id.tv_family_name);
        reasonView = (TextView) findViewById(R.id.tv_approve_reason);
        ignoreAllView = findViewById(R.id.id_family_ignore_all);
        approveAllView = findViewById(R.id.id_family_approve_all);
        statusView = (TextView) findViewById(R.id.tv_approve_status);
        // Caps the reason text at half the screen height by shifting right once (for example 1920
        // becomes 960); the scrolling movement method lets longer text scroll inside that box.
        reasonView.setMaxHeight(ScreenUtils.screenHeight >> 1);
        reasonView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Each listener gets this activity plus a case number: 0 for back, 1 for ignore all, 2 for
        // approve all and 3 for the avatar.
        backView.setOnClickListener(new FamilyApproveClickListener(this, 0));
        ignoreAllView.setOnClickListener(new FamilyApproveClickListener(this, 1));
        approveAllView.setOnClickListener(new FamilyApproveClickListener(this, 2));
        headView.setOnClickListener(new FamilyApproveClickListener(this, 3));
        refreshViews();
    }

    /**
     * Rebinds every view from the current model and can be called again after the model changes;
     * it does nothing while model is null.
     */
    public final void refreshViews() {
        if (model != null) {
            headView.setUserHeadImageUrl(model.headImage);
            headView.setHeadDecorate(model.avatarBox);
            // The shown name comes from AppLifecycleDataStore.resolveName with both the user id
            // and the model's user name, not from userName alone.
            nameView.setText(AppLifecycleDataStore.INSTANCE.resolveName(model.userId, model.userName));
            nameView.handleVipInfo(model.vipInfo);
            nameView.setNameEffect(model.nameEffect);
            familyNameView.setText(MessageUtils.getString(R.string.string_family_approve_family_name, model.groupName));
            reasonView.setText(model.tipText);
            statusView.setText(model.statusText);
            // Status and buttons are exclusive: a null or "" status hides the status text and
            // shows approve all and ignore all, while any non-empty status shows the status text
            // and hides both buttons.
            statusView.setVisibility(TextUtils.isEmpty(model.status) ? View.GONE : View.VISIBLE);
            approveAllView.setVisibility(TextUtils.isEmpty(model.status) ? View.VISIBLE : View.GONE);
            ignoreAllView.setVisibility(TextUtils.isEmpty(model.status) ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }
}
