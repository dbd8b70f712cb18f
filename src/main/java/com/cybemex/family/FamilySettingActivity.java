/*
 * Shows a family's settings and lets the owner edit them. onCreate loads a FamilyLightInfo from
 * TransportHelper, copies its fields into this activity's public fields, binds the views and
 * subscribes to RxToolKit and EventBus events. onResume then either wires the owner-only editing
 * controls or hides them for other members. Edits come back through EventBus events and
 * onActivityResult; each one updates a field and its text view. The join-limit and room-id labels
 * are rebuilt from the fields by updateJoinLimitText and updateRoomIdText. finish posts a refresh
 * event and releases the subscriptions, the action sheet and the picker result collector.
 */
package com.cybemex.family;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.sytarex.support.SharePreStoreUtils;

import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.transport.TransportHelper;
import com.garteria.view.MaterialDialog;
import com.garteria.view.SwitchButton;
import com.nornedex.GlobalUserState;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.cybemex.family.event.FamilyEditInfoEvent;
import com.cybemex.family.event.FamilyEvent;
import com.cybemex.family.event.FamilyJoinInfoEvent;
import com.mirezo.ToolKit;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import cybemex.project.MainApplication;
import cybemex.project.common.activity.LockAbleActivity;
import cybemex.project.common.family.FamilyMemo;
import cybemex.project.common.family.model.FamilyLightInfo;
import cybemex.project.common.family.model.FamilyRoom;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.ActionSheetDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CheckedChangeDispatcher;
import unnamed.FamilySettingClickListener;
import unnamed.FamilySettingEventAction;

public class FamilySettingActivity extends LockAbleActivity {
    public static final int DEFAULT_FLAG = 0;

    /**
     * Copied from lightInfo in onCreate. familyName, familyShortName and familyDesc are later
     * replaced by FamilyEditInfoEvent, while lightInfo keeps its original values.
     */
    public String familyId;
    public String familyName;
    public String familyShortName;
    public String familyDesc;
    public String familyImage;
    // The storage key of an uploaded family image, set with familyImage by the upload result.
    public String imageKey;
    public String familyTag;
    public String familyNotice;
    /**
     * Starts at 1, so until lightInfo or a FamilyJoinInfoEvent sets it, updateJoinLimitText falls
     * through to the plain apply text.
     */
    public int joinPolicyType =1;
    public int joinPolicyMinLevel;
    public long joinPolicyMinPop;
    public FamilyLightInfo lightInfo;

    public View backButton;
    public View saveButton;
    public FrameLayout uploadImageLayout;
    public CircleImageView familyImageView;
    public FrameLayout familyNameLayout;
    public TextView familyNameText;
    public FrameLayout familySimpleNameLayout;
    public TextView familySimpleNameText;
    public FrameLayout familyInfoLayout;
    public TextView familyInfoText;
    public FrameLayout addLayout;
    public TextView familyAddText;
    public FrameLayout photosLayout;
    public FrameLayout badgeLayout;
    public View dividerLine;
    public TextView exitButton;
    public SwitchButton shieldMsgSwitch;
    public TextView roomIdText;
    /**
     * A raw list of room id strings. updateRoomIdText casts each element to String, and
     * onActivityResult replaces the whole list for request code 100.
     */
    public ArrayList selectedRoomIds = new ArrayList();
    public FrameLayout roomLayout;
    public FrameLayout backgroundLayout;
    public FrameLayout decorLayout;
    public MaterialDialog dialog = null;
    /**
     * Built lazily by ensurePickerOptions and then reused.
     */
    public WritableMap pickerOptions;
    public TextView titleNameText;
    public FrameLayout titleLayout;

    /**
     * Dismissed in finish when it is non-null.
     */
    public ActionSheetDialog actionSheetDialog;


    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFulScreenWindow();
        setNavigationBarHeightView();
        setContentView(R.layout.layout_activity_family_setting);
        // If the transport slot is empty, the activity finishes: the views are still looked up,
        // but the registrations below are skipped.
        lightInfo = (FamilyLightInfo) TransportHelper.getTransport("FAMILY_LIGHT_INFO");

        if (lightInfo == null) {
            finish();
        } else {
            familyId = lightInfo.familyId;
            familyName = lightInfo.familyName;
            familyShortName = lightInfo.familyShortName;
            familyDesc = lightInfo.familyDesc;
            familyImage = lightInfo.familyImage;
            joinPolicyType = lightInfo.familyJoinPolicyType;
            joinPolicyMinLevel = lightInfo.familyJoinPolicyMinLevel;
            joinPolicyMinPop = lightInfo.familyJoinPolicyMinPop;
            // When ToolKit.isCollectionEmpty reports attached_rooms empty, selectedRoomIds stays
            // the empty list created when the field was initialised.
            if (!ToolKit.isCollectionEmpty(lightInfo.attached_rooms)) {
                for (FamilyRoom room : lightInfo.attached_rooms) {
                    // Only each attached room's room_id is kept, in list order, and that is the
                    // order updateRoomIdText prints.
                    selectedRoomIds.add(room.room_id);
                }
            }
        }
        backButton = findViewById(R.id.iv_back);
        saveButton = findViewById(R.id.save);
        shieldMsgSwitch = findViewById(R.id.id_family_shield_msg_switch);
        uploadImageLayout = findViewById(R.id.id_family_upload_image);
        familyNameLayout = findViewById(R.id.familyNameLayout);
        familySimpleNameLayout = findViewById(R.id.familySimpleNameLayout);
        familyInfoLayout = findViewById(R.id.familyInfoLayout);
        backgroundLayout = findViewById(R.id.family_bg);
        familyImageView = findViewById(R.id.id_family_image);
        familyNameText = findViewById(R.id.familyName);
        familySimpleNameText = findViewById(R.id.familySimpleName);
        familyInfoText = findViewById(R.id.familyInfo);
        addLayout = findViewById(R.id.addLayout);
        familyAddText = findViewById(R.id.familyAdd);
        photosLayout = findViewById(R.id.photosLayout);
        badgeLayout = findViewById(R.id.badgeLayout);
        dividerLine = findViewById(R.id.line);
        exitButton = findViewById(R.id.id_family_btn_exit);
        roomLayout = findViewById(R.id.family_room);
        roomIdText = findViewById(R.id.family_room_id);
        titleLayout = findViewById(R.id.family_title);
        titleNameText = findViewById(R.id.family_title_name);
        decorLayout = findViewById(R.id.family_decor);
        if (lightInfo == null) {
            return;
        }
        // Every RxToolKit subscription is tagged with mActivityKey, which lets finish drop all
        // three with a single removeByTag call. Two builders are registered for QuitFamilyEvent,
        // with separate actions 0 and 2.
        RxToolKit.RxBuilder quitBuilder = RxToolKit.Build(FamilyEvent.QuitFamilyEvent.class, mActivityKey);
        quitBuilder.action = new FamilySettingEventAction(this, 0);
        quitBuilder.register();
        RxToolKit.RxBuilder transferBuilder = RxToolKit.Build(FamilyEvent.TransferEvent.class, mActivityKey);
        transferBuilder.action = new FamilySettingEventAction(this, 1);
        transferBuilder.register();
        RxToolKit.RxBuilder quitAgainBuilder = RxToolKit.Build(FamilyEvent.QuitFamilyEvent.class, mActivityKey);
        quitAgainBuilder.action = new FamilySettingEventAction(this, 2);
        quitAgainBuilder.register();
        // The listener is attached before setChecked applies the stored value. That value is read
        // under GROUP_NOTICE_ENABLE, with the current user id followed by GLOBAL_CONFIG as the
        // second argument, and defaults to false.
        shieldMsgSwitch.setOnCheckedChangeListener(new CheckedChangeDispatcher(this, 3));
        shieldMsgSwitch.setChecked(SharePreStoreUtils.getBoolean(this, GlobalUserState.getGlobalState().getUserId() + "GLOBAL_CONFIG", "GROUP_NOTICE_ENABLE", false));
        backButton.setOnClickListener(v -> {
            this.finish();
        });
        backgroundLayout.setOnClickListener(new FamilySettingClickListener(this, 8));
        // Defers updateJoinLimitText through executeActivityDrawFinish. Any exception it throws is
        // printed and swallowed.
        this.executeActivityDrawFinish(() -> {
            try {
                updateJoinLimitText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Registered after every view is bound, so onEvent and onJoinInfoEvent only run once their
        // text views have been found.
        EventBus.getDefault().register(this);
    }


    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onResume() {
        super.onResume();
        /**
         * 族长可以编辑族信息,非族长显示族信息
         */
        FamilyMemo iMemo = FamilyMemo.iMemo;
        // The owner check runs on every resume, so listeners are set again each time and a change
        // in FamilyMemo state is picked up when the screen returns.
        if (iMemo.isOwner()) {
            // 族长
            exitButton.setText(MessageUtils.getString(R.string.string_family_transfer));
            // Owners get the transfer text with listener code 6. Members get the exit text with
            // code 9 in the else branch.
            exitButton.setOnClickListener(new FamilySettingClickListener(this, 6));
            saveButton.setOnClickListener(new FamilySettingClickListener(this, 12));
            uploadImageLayout.setOnClickListener(new FamilySettingClickListener(this, 13));
            familyNameLayout.setOnClickListener(new FamilySettingClickListener(this, 14));
            familySimpleNameLayout.setOnClickListener(new FamilySettingClickListener(this, 15));
            familyInfoLayout.setOnClickListener(new FamilySettingClickListener(this, 16));
            addLayout.setOnClickListener(new FamilySettingClickListener(this, 0));
            try {
                // This null check guards only this block. Exceptions thrown while filling the
                // texts or loading the image are printed, and the rest of onResume continues.
                if (lightInfo != null) {
                    familyNameText.setText(familyName);
                    familySimpleNameText.setText(familyShortName);
                    familyInfoText.setText(familyDesc);
                    // An empty familyImage leaves familyImageView showing whatever the layout
                    // gives it.
                    if (!TextUtils.isEmpty(familyImage)) {
                        PicassoUtils.loadSimple(this, familyImage, familyImageView);
                    }
                    updateJoinLimitText();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            updateRoomIdText();
            // familyTitle is read from lightInfo rather than from a copied field, so a title
            // written there by onActivityResult for request 101 is what shows on the next resume.
            titleNameText.setText(lightInfo.familyTitle);
            roomLayout.setOnClickListener(new FamilySettingClickListener(this, 1));
            titleLayout.setOnClickListener(new FamilySettingClickListener(this, 2));
            decorLayout.setVisibility(View.VISIBLE);
            decorLayout.setOnClickListener(new FamilySettingClickListener(this, 3));
        } else {
            //非族长
            saveButton.setVisibility(View.GONE);
            uploadImageLayout.setVisibility(View.GONE);
            familyNameLayout.setVisibility(View.GONE);
            familySimpleNameLayout.setVisibility(View.GONE);
            familyInfoLayout.setVisibility(View.GONE);
            addLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            roomLayout.setVisibility(View.GONE);
            backgroundLayout.setVisibility(View.GONE);
            titleLayout.setVisibility(View.GONE);
            exitButton.setText(MessageUtils.getString(R.string.string_family_btn_exit));
            exitButton.setOnClickListener(new FamilySettingClickListener(this, 9));
            decorLayout.setVisibility(View.GONE);
        }
        // Photos are shown to owners and to members of a photo family, but the click listener is
        // set for everyone. A row set to GONE cannot be tapped, so the listener only matters where
        // the row is visible.
        if (iMemo.isOwner() || iMemo.isPhotoFamily()) {
            photosLayout.setVisibility(View.VISIBLE);
        } else {
            photosLayout.setVisibility(View.GONE);
        }
        photosLayout.setOnClickListener(new FamilySettingClickListener(this, 10));
        // 族徽
        if (iMemo.isOwner()) {
            badgeLayout.setVisibility(View.VISIBLE);
        } else {
            badgeLayout.setVisibility(View.GONE);
        }
        // 族徽
        badgeLayout.setOnClickListener(new FamilySettingClickListener(this, 11));
    }


    @Override
    public final void finish() {
        // Subscriptions are torn down here, and the EventBus one also in onDestroy. This method
        // also runs when onCreate finishes early for a missing lightInfo.
        super.finish();
        // Posted on every call, including the early finish that onCreate makes when lightInfo is
        // missing.
        RxToolKit.post(new FamilyEvent.RefreshFamilyInfoEvent());
        // Drops all three RxToolKit subscriptions tagged with this activity's key.
        RxToolKit.removeByTag(mActivityKey);
        EventBus.getDefault().unregister(this);
        if (actionSheetDialog != null) {
            actionSheetDialog.dismiss();
        }
        try {
            // Any exception here, including one caused by a null picker module, is caught and
            // printed so it does not propagate out of finish.
            MainApplication.instance.getPickerModule2().clearResultCollector();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // finish may already have unregistered this activity. The isRegistered check keeps the
        // second unregister from running.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public final void ensurePickerOptions() {
        // Creates the map only while it is null: a 150 by 150 single-image crop with a tinted
        // cropper. Later calls keep the same map, so any key a caller changes persists.
        if (pickerOptions == null) {
            pickerOptions = Arguments.createMap();
            pickerOptions.putInt("width", 150);
            pickerOptions.putInt("height", 150);
            pickerOptions.putBoolean("cropping", true);
            pickerOptions.putString("cropperTintColor", "#9c4db7");
            pickerOptions.putBoolean("multiple", false);

        }
    }


    public final void updateJoinLimitText() {
        // 2: applying banned, 4: popularity and level limits, 3: no limits
        if (joinPolicyType == 2) {
            familyAddText.setText(MessageUtils.getString(R.string.str_family_ban_apply));
        } else if (joinPolicyType == 4) {
            // Example: type 4 with joinPolicyMinPop 0 and joinPolicyMinLevel 5 shows the no-limit
            // string for popularity and "5" for level. A level of 1 or less also shows the
            // no-limit string.
            long popLimit = joinPolicyMinPop;
            String popValue = popLimit > 0 ? String.valueOf(popLimit) : MessageUtils.getString(com.R.string.no_level_limit);//不能为0
            int levelLimit = joinPolicyMinLevel;
            String levelValue = levelLimit > 1 ? String.valueOf(levelLimit) : MessageUtils.getString(com.R.string.no_level_limit);//不能为1
            familyAddText.setText(MessageUtils.getString(R.string.str_family_join_limit_pop_level, popValue, levelValue));
        } else if (joinPolicyType == 3) {
            // Type 3 reuses the popularity and level template with the no-limit string in both
            // slots.
            familyAddText.setText(MessageUtils.getString(R.string.str_family_join_limit_pop_level, MessageUtils.getString(com.R.string.no_level_limit), MessageUtils.getString(com.R.string.no_level_limit)));
        } else {
            // Any other type, including the initial 1, shows the plain apply text.
            familyAddText.setText(MessageUtils.getString(R.string.str_family_apply));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FamilyEditInfoEvent event) {
        // Only the field and its text view change. Types outside 1 to 3 are ignored.
        int type = event.type;
        String info = event.value;
        // 1: name, 2: short name, 3: description
        if (1 == type) {
            familyName = info;
            familyNameText.setText(familyName);
        } else if (2 == type) {
            familyShortName = info;
            familySimpleNameText.setText(familyShortName);
        } else if (3 == type) {
            familyDesc = info;
            familyInfoText.setText(familyDesc);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJoinInfoEvent(FamilyJoinInfoEvent event) {
        // The event's familyId value supplies the minimum level and its userId value supplies the
        // minimum popularity. The policy becomes type 4 whatever it was before, and the label is
        // redrawn at once.
        joinPolicyMinLevel = event.familyId;
        joinPolicyMinPop = event.userId;
        joinPolicyType = 4;
        updateJoinLimitText();
    }

    public final void updateRoomIdText() {
        // Joins the ids with commas and no spaces. For example, ["12", "34"] gives "12,34", a
        // single id gives no comma, and an empty list clears the text.
        if (!selectedRoomIds.isEmpty()) {
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < selectedRoomIds.size(); i++) {
                builder.append((String) selectedRoomIds.get(i));
                if (i < selectedRoomIds.size() - 1) {
                    builder.append(",");
                }
            }
            roomIdText.setText(builder.toString());
        } else {
            roomIdText.setText("");
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // These three request codes are forwarded to the picker module together with the activity,
        // the codes and the data. When there is no module, they are only logged.
        if (requestCode == 61111 ||
                requestCode == 61110 || requestCode == 69) {
            //图片
            if (MainApplication.instance.getPickerModule2() != null) {
                MainApplication.instance.getPickerModule2().onActivityResult(this, requestCode, resultCode, data);
            } else {
                PLog.logInfo("FamilySettingActivity", "onActivityResult: getPickerModule==null");
            }
        }
        // selected rooms
        if (requestCode == 100) {
            if (data != null) {
                // The extra key is the request code as a string, "100". The returned list replaces
                // selectedRoomIds entirely.
                selectedRoomIds = data.getStringArrayListExtra(String.valueOf(
                        requestCode
                ));
                updateRoomIdText();
            }
        }
        // selected family title
        if (requestCode == 101) {
            if (data != null) {
                // The title is read from extra key "101" and its type from "102". Both are written
                // into lightInfo itself, which is where onResume reads the title from.
                lightInfo.familyTitle = data.getStringExtra(String.valueOf(requestCode));
                lightInfo.familyTitleType = data.getStringExtra(String.valueOf(102));
                titleNameText.setText(lightInfo.familyTitle);
            }
        }

    }
}
