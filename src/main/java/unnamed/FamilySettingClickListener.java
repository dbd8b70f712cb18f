/*
 * Handles clicks on the family settings screen, with the mode chosen at construction picking one
 * action on the shared FamilySettingActivity. These actions open pop-ups, dialogs and action
 * sheets, start other family screens, open a web page, quit the family, or validate and save
 * edits. Some modes chain: mode 9 builds the quit dialog, whose buttons are new listeners of mode
 * 4 (quit) and mode 5 (dismiss). Modes 0 and 13 attach pop-up and sheet callbacks with their own
 * modes. The dialog, the action sheet and the family fields all live on the activity, so every
 * listener reads and writes the same state.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.garteria.ToastToolKit;
import com.garteria.view.MaterialDialog;
import com.nornedex.GlobalUserState;
import com.norvenex.transport.Constant;
import com.cybemex.family.FamilyBackgroundActivity;
import com.cybemex.family.FamilyInfoEditActivity;
import com.cybemex.family.FamilyMembersActivity;
import com.cybemex.family.FamilyRoomListActivity;
import com.cybemex.family.FamilySettingActivity;
import com.cybemex.family.FamilyTagSettingActivity;
import com.cybemex.family.FamilyTitleListActivity;
import com.cybemex.family.R;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.manager.FamilyApiManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.ActionSheetDialog;
import cybemex.project.common.web.WebViewActivity;
import cybemex.project.photo.EditPhotosActivity;
import cybemex.project.voice.popwindow.ChooseTwoPopWindow;

public final class FamilySettingClickListener implements View.OnClickListener {

    public final int mode;
    public final FamilySettingActivity activity;

    public FamilySettingClickListener(FamilySettingActivity activity, int i) {
        mode = i;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // i stays 0 and serves as the mode of the first pop-up item in mode 0 and of the first
        // sheet item in mode 13.
        int i = 0;
        switch (mode) {
            case 0:
                // A new pop-up is built on every click, with three items whose listeners use modes
                // 0, 1 and 2 in item order.
                final ChooseTwoPopWindow chooseTwoPopWindow = new ChooseTwoPopWindow(activity, 3);
                chooseTwoPopWindow.firstItem.setText(MessageUtils.getString(R.string.str_family_ban_apply));
                chooseTwoPopWindow.secondItem.setText(MessageUtils.getString(R.string.str_family_apply));
                chooseTwoPopWindow.thirdItem.setText(MessageUtils.getString(R.string.str_family_apply_auto));
                chooseTwoPopWindow.firstItem.setOnClickListener(new FamilySettingPopClickListener(activity, chooseTwoPopWindow, i));
                chooseTwoPopWindow.setSecondItemClickListener(new FamilySettingPopClickListener(activity, chooseTwoPopWindow, 1));
                chooseTwoPopWindow.thirdItem.setOnClickListener(new FamilySettingPopClickListener(activity, chooseTwoPopWindow, 2));
                // The pop-up sits at the bottom of addLayout.
                chooseTwoPopWindow.showAtLocation(activity.addLayout, Gravity.BOTTOM, 0, 0);
                break;

            case 1:
                FamilySettingActivity familySettingActivity = activity;
                Intent intent = new Intent(familySettingActivity, FamilyRoomListActivity.class);
                intent.putExtra("familyId", familySettingActivity.familyId);
                intent.putExtra("familySetting", true);
                intent.putExtra("FamilyRoomListActivity", familySettingActivity.lightInfo.attached_rooms);
                // The family id, a settings flag and the attached room list go along, and the
                // result returns to the activity under request code 100.
                familySettingActivity.startActivityForResult(intent, 100);
                break;

            case 2:
                FamilySettingActivity familySettingActivity2 = activity;
                Intent intent2 = new Intent(familySettingActivity2, FamilyTitleListActivity.class);
                intent2.putExtra("FAMILY_LIGHT_INFO", familySettingActivity2.lightInfo);
                // The whole lightInfo object is passed. Its result returns under request code 101,
                // distinct from the room list's 100, so the activity can tell the two apart.
                familySettingActivity2.startActivityForResult(intent2, 101);
                break;

            case 3:
                FamilySettingActivity familySettingActivity3 = activity;
                StringBuilder sb = new StringBuilder();
                // The token and lightInfo.familyShortId are appended to the query as they are,
                // with no encoding.
                sb.append(Constant.getRequestUrl());
                sb.append("/group/dress_vip?access_token=");
                sb.append(GlobalUserState.getGlobalState().getToken());
                sb.append("&group_id=");
                sb.append(familySettingActivity3.lightInfo.familyShortId);
                WebViewActivity.startWithToken(familySettingActivity3, sb.toString());
                break;

            case 4:
                // Reached from the quit dialog's positive button. The outcome goes to a
                // FamilySettingCallback of mode 3.
                FamilyApiManager.quitGroup(new FamilySettingCallback(activity, 3));
                break;

            case 5:
                FamilySettingActivity familySettingActivity4 = activity;
                // Reached from the quit dialog's negative button, so it relies on mode 9 having
                // created activity.dialog. The dialog is only dismissed and stays cached for
                // reuse.
                familySettingActivity4.dialog.dialog.dismiss();
                break;

            case 6:
                // The exit button's rect is added before the members screen is started and removed
                // as soon as startActivity returns. Because startActivity returns before the new
                // screen appears, the bracket covers only the launch call itself.
                activity.addLockViewRect(activity.exitButton);
                String str = activity.familyId;
                Intent intent3 = new Intent(activity, FamilyMembersActivity.class);
                intent3.putExtra("FAMILY_ID", str);
                intent3.putExtra("FAMILY_MEMBERS_INTENT", 1);
                activity.startActivity(intent3);
                activity.removeLockViewRect(activity.exitButton);
                break;

            case 7:
                activity.finish();
                break;

            case 8:
                FamilySettingActivity familySettingActivity5 = activity;
                String str2 = familySettingActivity5.familyId;
                // TextUtils.isEmpty also treats null as empty, so a missing family id skips the
                // launch silently, with no message.
                if (!TextUtils.isEmpty(str2)) {
                    Intent intent4 = new Intent(familySettingActivity5, FamilyBackgroundActivity.class);
                    intent4.putExtra("FAMILY_ID", str2);
                    familySettingActivity5.startActivity(intent4);
                    break;
                }
                break;

            case 9:
                FamilySettingActivity familySettingActivity6 = activity;
                // The quit dialog is built once and cached on the activity. Later clicks only show
                // it again.
                if (familySettingActivity6.dialog == null) {
                    familySettingActivity6.dialog = new MaterialDialog(familySettingActivity6);
                    View inflate = View.inflate(familySettingActivity6, R.layout.dialog_family_quit_layout, null);
                    familySettingActivity6.dialog.setCustomView(inflate);
                    // Outside touches cannot close it, and, when the inner Dialog exists, neither
                    // can the back key, so the user must pick one of the two buttons.
                    familySettingActivity6.dialog.disableCancelOnTouchOutside();
                    Dialog dialog = familySettingActivity6.dialog.dialog;
                    if (dialog != null) {
                        dialog.setCancelable(false);
                    }
                    familySettingActivity6.dialog.setPositiveButton(com.R.string.confirm, new FamilySettingClickListener(familySettingActivity6, 4));
                    familySettingActivity6.dialog.setNegativeButton(com.R.string.str_cancel, new FamilySettingClickListener(familySettingActivity6, 5));
                }
                familySettingActivity6.dialog.show();
                break;

            case 10:
                FamilySettingActivity familySettingActivity7 = activity;
                String str3 = familySettingActivity7.familyId;
                // Same empty-id guard as mode 8.
                if (!TextUtils.isEmpty(str3)) {
                    Intent intent5 = new Intent(familySettingActivity7, EditPhotosActivity.class);
                    intent5.putExtra("FAMILY_ID", str3);
                    intent5.putExtra("Edit_Photos_Type", "edit_photos_family");
                    familySettingActivity7.startActivity(intent5);
                    break;
                }
                break;

            case 11:
                FamilySettingActivity familySettingActivity8 = activity;
                familySettingActivity8.startActivity(new Intent(familySettingActivity8, FamilyTagSettingActivity.class));
                break;

            case 12:
                FamilySettingActivity familySettingActivity13 = activity;
                // The name is read untrimmed. Trimming is used only for the length check, and the
                // untrimmed text is what gets stored.
                String obj = familySettingActivity13.familyNameText.getText().toString();
                // Every failed check falls through to unlocking the save button
                checkInput:
                {
                    // Checks run in order: name, then short name, then description. The first
                    // failure shows its toast and falls to removeLockViewRect, so the fields after
                    // it are not checked.
                    if (!TextUtils.isEmpty(obj)) {
                        try {
                            // For example, "  ab  " is not empty, trims to length 2 and passes,
                            // while "   " is not empty but trims to 0 and gets the name error.
                            int length = obj.trim().length();
                            if (length < 2 || length > 16) {
                                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.string_family_name_filter_error));
                                break checkInput;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            break checkInput;
                        }
                        // familyName is written before the other fields are checked, so a later
                        // failure still leaves the new name on the activity.
                        familySettingActivity13.familyName = obj;
                        String shortName = familySettingActivity13.familySimpleNameText.getText().toString();
                        if (TextUtils.isEmpty(shortName)) {
                            ToastToolKit.showSafe(MessageUtils.getString(com.R.string.string_family_short_name_filter_error));
                        } else if (shortName.matches("[\\u4E00-\\u9FA5]{2}")) {
                            familySettingActivity13.familyShortName = shortName;
                            String desc = familySettingActivity13.familyInfoText.getText().toString();
                            if (TextUtils.isEmpty(desc)) {
                                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.string_family_desc_filter_error2));
                            } else if (desc.length() <= 200) {
                                familySettingActivity13.familyDesc = desc;
                                familySettingActivity13.showBlockLoading();
                                // The success path breaks before removeLockViewRect, leaving the
                                // save button's rect in place while the image-token request runs.
                                // The token result goes to a FamilySettingCallback of mode 2.
                                ApiManager.getImageToken(new FamilySettingCallback(familySettingActivity13, 2), "");
                                break;
                            } else {
                                ToastToolKit.showSafe(MessageUtils.getString(com.R.string.string_family_desc_filter_error));
                            }
                        } else {
                            ToastToolKit.showSafe(MessageUtils.getString(com.R.string.string_family_short_name_filter_error));
                        }
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(com.R.string.string_family_name_filter_error));
                    }
                }
                familySettingActivity13.removeLockViewRect(familySettingActivity13.saveButton);
                break;

            case 13:
                FamilySettingActivity familySettingActivity9 = activity;
                // The sheet is built once, with camera and phone picking items whose callbacks use
                // modes 0 and 1, and is reused after that.
                if (familySettingActivity9.actionSheetDialog == null) {
                    ActionSheetDialog builder = new ActionSheetDialog(familySettingActivity9).builder().setCancelable(true).setCanceledOnTouchOutside(true);
                    String string2 = MessageUtils.getString(com.R.string.string_image_pick_from_camera);
                    ActionSheetDialog.SheetItemColor sheetItemColor = ActionSheetDialog.SheetItemColor.Blue;
                    familySettingActivity9.actionSheetDialog = builder.addSheetItem(string2, sheetItemColor, new FamilySettingCallback(familySettingActivity9, i)).addSheetItem(MessageUtils.getString(com.R.string.string_image_pick_from_phone), sheetItemColor, new FamilySettingCallback(familySettingActivity9, 1));
                }
                // A click while the sheet is already showing does nothing.
                if (!familySettingActivity9.actionSheetDialog.isShowing()) {
                    familySettingActivity9.actionSheetDialog.show();
                    break;
                }
                break;

            case 14:
                // Modes 14, 15 and the default all open the same edit screen, with type 1, 2 or 3
                // and the current name, short name or description as its starting text.
                int editFlag = FamilyInfoEditActivity.DEFAULT_FLAG;
                FamilyInfoEditActivity.Companion companion = FamilyInfoEditActivity.Companion;
                FamilySettingActivity familySettingActivity10 = activity;
                companion.start(familySettingActivity10, 1, familySettingActivity10.familyName);
                break;

            case 15:
                int editFlag2 = FamilyInfoEditActivity.DEFAULT_FLAG;
                FamilyInfoEditActivity.Companion companion2 = FamilyInfoEditActivity.Companion;
                FamilySettingActivity familySettingActivity11 = activity;
                companion2.start(familySettingActivity11, 2, familySettingActivity11.familyShortName);
                break;

            default:
                // Any mode above 15 or below 0 lands here and edits the description.
                int editFlag3 = FamilyInfoEditActivity.DEFAULT_FLAG;
                FamilyInfoEditActivity.Companion companion3 = FamilyInfoEditActivity.Companion;
                FamilySettingActivity familySettingActivity12 = activity;
                companion3.start(familySettingActivity12, 3, familySettingActivity12.familyDesc);
                break;
        }
    }
}
