/*
 * Handles taps on share dialog items for three screens, chosen by an id fixed at construction: 0
 * for the flight share screen, 1 for the general share screen, and any other id for the voice
 * share screen. The activity is cast to the type that id names, so the id and the activity must
 * match or the cast throws. Each branch reads a string resource id from the adapter at the tapped
 * position and maps it to a share channel or an invite action. Channel shares must first pass the
 * screen's check for a channel key, and then run a per-channel runnable through the screen's
 * permission helper.
 */
package unnamed;

import com.R;
import com.garteria.PLog;
import com.quavonor.share.ShareUtilsActivity;
import com.quavonor.share.VoiceShareActivity;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;

import cybemex.norlevik.activity.FlightShareActivity;
import cybemex.project.chat.SelectGroupChatActivity;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.ShareDialogAdapter;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.dialog.VoiceInviteFriendDialog;

public final class ShareTargetItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    public final SafeActivity activity;
    public final ShareDialogAdapter adapter;
    public final int id;
    /**
     * Used only for its size, to bounds-check the tapped position before the adapter is asked for
     * the item.
     */
    public final ArrayList items;

    public ShareTargetItemClickListener(SafeActivity activity, ArrayList items, ShareDialogAdapter adapter, int id) {
        this.id = id;
        this.activity = activity;
        this.items = items;
        this.adapter = adapter;
    }

    public void onItemClick(android.widget.AdapterView adapterView, android.view.View view, int position, long when) {
        if (this.id != 0) {
            if (this.id != 1) {
                // This voice screen branch is taken for every id other than 0 and 1, so 2 or -1
                // also land here.
                VoiceShareActivity thisActivity = (VoiceShareActivity) this.activity;
                // Positions outside the list do nothing: with 5 items, position 5 or -1 is
                // ignored.
                if (position >= 0 && position < this.items.size()) {
                    // If the adapter throws IndexOutOfBoundsException, itemType stays 0. Android
                    // resource ids are never 0, so no branch matches and the tap only logs a
                    // warning.
                    int itemType = 0;
                    try {
                        // Each adapter item is unboxed as an Integer, so every item must be a
                        // string resource id.
                        itemType = (Integer) this.adapter.getItem(position);
                    } catch (IndexOutOfBoundsException ie) {
                        PLog.logWarning("ShareUtilsActivity", ie.getMessage());
                    }
                    if (itemType == R.string.share_we_chat) {
                        // Only the WeChat item sets the ShareMedia type before the check. Moments,
                        // QQ and the other channels leave it unchanged.
                        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
                        if (thisActivity.shareByTools("share_through_weixin")) {
                            // In this branch, runnable ids 0 to 5 map to WeChat, moments, QQ,
                            // Facebook, Line and WhatsApp. Each one is queued only when
                            // shareByTools returns true, and WeChat and moments check the same
                            // weixin key.
                            thisActivity.runWithBluetoothPermission(new VoiceShareRunnable(thisActivity, 0));
                        }
                    } else if (itemType == R.string.share_moments) {
                        if (thisActivity.shareByTools("share_through_weixin")) {
                            thisActivity.runWithBluetoothPermission(new VoiceShareRunnable(thisActivity, 1));
                        }
                    } else if (itemType == R.string.share_qq) {
                        if (thisActivity.shareByTools("share_through_qq")) {
                            thisActivity.runWithBluetoothPermission(new VoiceShareRunnable(thisActivity, 2));
                        }
                    } else if (itemType == R.string.share_sytarex) {
                        // Friend invite sets the jump config key and opens the invite dialog with the room
                        // title. It then closes only the share dialog.
                        thisActivity.shareConfigKey = "game_friend";
                        new VoiceInviteFriendDialog(thisActivity, VoiceRoomConfig.getRoomTitle()).show();
                        thisActivity.dismissShareDialog();
                    } else if (itemType == R.string.share_sytarex_group_chat) {
                        // Group chat invite sets the same config key as friend invite and opens
                        // group chat selection. Unlike friend invite, it then also finishes the
                        // voice share activity after closing the dialog.
                        PLog.logDebug("VoiceShareActivity", "群聊邀请");
                        thisActivity.shareConfigKey = "game_friend";
                        SelectGroupChatActivity.Companion.start(thisActivity);
                        thisActivity.dismissShareDialog();
                        thisActivity.finish();
                    } else if (itemType == R.string.share_facebook) {
                        if (thisActivity.shareByTools("share_through_facebook")) {
                            thisActivity.runWithBluetoothPermission(new VoiceShareRunnable(thisActivity, 3));
                        }
                    } else if (itemType == R.string.share_line) {
                        if (thisActivity.shareByTools("share_through_line")) {
                            thisActivity.runWithBluetoothPermission(new VoiceShareRunnable(thisActivity, 4));
                        }
                    } else if (itemType == R.string.share_whatsapp) {
                        if (thisActivity.shareByTools("share_through_whatsapp")) {
                            thisActivity.runWithBluetoothPermission(new VoiceShareRunnable(thisActivity, 5));
                        }
                    } else if (itemType == R.string.string_sytarex_into_family) {
                        // The family entry skips the channel check and the permission helper;
                        // runnable 6 is handed straight to Utils.runSafely.
                        Utils.runSafely(new VoiceShareRunnable(thisActivity, 6));
                    }
                }
            } else {
                // On this screen shares run behind the storage permission request, as on the voice
                // screen. Invite items are not handled here, so clicking them does nothing.
                ShareUtilsActivity thisActivity2 = (ShareUtilsActivity) this.activity;
                if (position >= 0 && position < this.items.size()) {
                    // A failed adapter lookup leaves this at 0, the same as in the voice branch,
                    // so nothing is shared.
                    int item = 0;
                    try {
                        item = (Integer) this.adapter.getItem(position);
                    } catch (IndexOutOfBoundsException ie2) {
                        PLog.logWarning("ShareUtilsActivity", ie2.getMessage());
                    }
                    // This screen sets no ShareMedia type, not even for WeChat.
                    if (item == R.string.share_we_chat) {
                        if (thisActivity2.shareWithCheck("share_through_weixin")) {
                            // Runnable ids here are 8 to 12 for WeChat, moments, QQ, Facebook and
                            // Line, and 0 for WhatsApp.
                            thisActivity2.runAfterBluetoothPermission(new ShareRunnable(thisActivity2, 8));
                        }
                    } else if (item == R.string.share_moments) {
                        if (thisActivity2.shareWithCheck("share_through_weixin")) {
                            thisActivity2.runAfterBluetoothPermission(new ShareRunnable(thisActivity2, 9));
                        }
                    } else if (item == R.string.share_qq) {
                        if (thisActivity2.shareWithCheck("share_through_qq")) {
                            thisActivity2.runAfterBluetoothPermission(new ShareRunnable(thisActivity2, 10));
                        }
                    } else if (item == R.string.share_facebook) {
                        if (thisActivity2.shareWithCheck("share_through_facebook")) {
                            thisActivity2.runAfterBluetoothPermission(new ShareRunnable(thisActivity2, 11));
                        }
                    } else if (item == R.string.share_line) {
                        if (thisActivity2.shareWithCheck("share_through_line")) {
                            thisActivity2.runAfterBluetoothPermission(new ShareRunnable(thisActivity2, 12));
                        }
                    } else if (item == R.string.share_whatsapp && thisActivity2.shareWithCheck("share_through_whatsapp")) {
                        thisActivity2.runAfterBluetoothPermission(new ShareRunnable(thisActivity2, 0));
                    }
                }
            }
        } else {
            // Flight screen branch for id 0. It follows the voice branch, using shareViaTools,
            // ShareActionRunnable ids 0 to 6, and jumpKey in place of shareConfigKey.
            FlightShareActivity thisActivity3 = (FlightShareActivity) this.activity;
            if (position >= 0 && position < this.items.size()) {
                int item2 = 0;
                try {
                    item2 = (Integer) this.adapter.getItem(position);
                } catch (IndexOutOfBoundsException ie3) {
                    // The warning uses the general share screen's log tag in this branch too.
                    PLog.logWarning("ShareUtilsActivity", ie3.getMessage());
                }
                if (item2 == R.string.share_we_chat) {
                    ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
                    if (thisActivity3.shareViaTools("share_through_weixin")) {
                        thisActivity3.runWithBluetoothPermission(new ShareActionRunnable(thisActivity3, 0));
                    }
                } else if (item2 == R.string.share_moments) {
                    if (thisActivity3.shareViaTools("share_through_weixin")) {
                        thisActivity3.runWithBluetoothPermission(new ShareActionRunnable(thisActivity3, 1));
                    }
                } else if (item2 == R.string.share_qq) {
                    if (thisActivity3.shareViaTools("share_through_qq")) {
                        thisActivity3.runWithBluetoothPermission(new ShareActionRunnable(thisActivity3, 2));
                    }
                } else if (item2 == R.string.share_sytarex) {
                    thisActivity3.jumpKey = "game_friend";
                    // The friend invite dialog gets an empty title here, where the voice branch
                    // passes the room title.
                    new VoiceInviteFriendDialog(thisActivity3, "").show();
                    thisActivity3.dismissShareDialog();
                } else if (item2 == R.string.share_sytarex_group_chat) {
                    // Unlike the voice branch, group chat here closes the share dialog but does
                    // not finish the activity.
                    PLog.logDebug("FlightShareActivity", "群聊邀请");
                    thisActivity3.jumpKey = "game_friend";
                    SelectGroupChatActivity.Companion.start(thisActivity3);
                    thisActivity3.dismissShareDialog();
                } else if (item2 == R.string.share_facebook) {
                    if (thisActivity3.shareViaTools("share_through_facebook")) {
                        thisActivity3.runWithBluetoothPermission(new ShareActionRunnable(thisActivity3, 3));
                    }
                } else if (item2 == R.string.share_line) {
                    if (thisActivity3.shareViaTools("share_through_line")) {
                        thisActivity3.runWithBluetoothPermission(new ShareActionRunnable(thisActivity3, 4));
                    }
                } else if (item2 == R.string.share_whatsapp) {
                    if (thisActivity3.shareViaTools("share_through_whatsapp")) {
                        thisActivity3.runWithBluetoothPermission(new ShareActionRunnable(thisActivity3, 5));
                    }
                } else if (item2 == R.string.string_sytarex_into_family) {
                    Utils.runSafely(new ShareActionRunnable(thisActivity3, 6));
                }
            }
        }
    }
}
