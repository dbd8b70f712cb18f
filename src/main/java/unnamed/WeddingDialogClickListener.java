/*
 * Handles each clickable control of the wedding blessing dialog, one instance per control, with
 * the action code choosing the behaviour. Codes 0 and 2 toggle minimising, 1 opens the
 * master-of-ceremonies picker, and 3 shares a revisit invitation. Codes 4 and 5 switch between the
 * wedding and reward groups, and any other code asks to join as a witness. State is read from the
 * dialog, GlobalUserState and VoiceRoomConfig.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.util.List;

import cybemex.project.ProjectConfig;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.utils.PositionHelper;
import cybemex.project.voice.wedding.ReweddingRoomInfo;
import cybemex.project.voice.wedding.WeddingBlessingUserInfo;
import cybemex.project.voice.wedding.dialog.ChooseMasterCeremoniesDialog;
import cybemex.project.voice.wedding.dialog.WeddingBlessingPageFragmentDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WeddingDialogClickListener implements View.OnClickListener{

    public final int action;
    public final WeddingBlessingPageFragmentDialog dialog;

    public WeddingDialogClickListener(WeddingBlessingPageFragmentDialog weddingBlessingPageFragmentDialog, int action){
        this.action = action;
        this.dialog = weddingBlessingPageFragmentDialog;
    }

    @Override
    public void onClick(View view) {
        WeddingBlessingPageFragmentDialog page = this.dialog;
        switch (this.action) {
            case 0:
                page.toggleMinimize();
                return;
            case 1:
                View chatBecomeView = page.chatBecomeView;
                // The picker needs a Context, taken from chatBecomeView; if that view or its
                // context is null, the click does nothing.
                if (chatBecomeView != null) {
                    Context mContext = chatBecomeView.getContext();
                    if (mContext != null)
                        new ChooseMasterCeremoniesDialog(mContext).show();
                }
                return;
            case 2:
                page.toggleMinimize();
                return;
            case 3: {
                ReweddingRoomInfo roomInfo = page.roomInfo;
                // The share payload carries the user name, room id and room password, plus a JSON
                // message describing the couple.
                ShareBridgeData data = new ShareBridgeData("share_revisit_weddingoom");
                data.userName = GlobalUserState.getGlobalState().getUserName();
                data.roomId = VoiceRoomConfig.getRoomId();
                data.password = VoiceRoomConfig.getPsw();
                JSONObject object = new JSONObject();
                try {
                    // the couple: the user and the target
                    JSONArray users = new JSONArray();
                    // The user comes first and the target second in the users array, each as a
                    // name and image pair.
                    WeddingBlessingUserInfo userInfo = page.getUserInfo(roomInfo.user_id);
                    JSONObject userJson = new JSONObject();
                    userJson.put("name", userInfo.name);
                    userJson.put("image", userInfo.image);
                    users.put(userJson);
                    WeddingBlessingUserInfo targetInfo = page.getUserInfo(roomInfo.target_id);
                    JSONObject targetJson = new JSONObject();
                    targetJson.put("name", targetInfo.name);
                    targetJson.put("image", targetInfo.image);
                    users.put(targetJson);
                    object.put("users", users);
                    object.put("room_id", VoiceRoomConfig.getRoomId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The assignment inside the log call is what sets data.message, so this line
                // cannot be removed without moving the assignment.
                PLog.debug("toInvite", data.message = object.toString());
                // Sharing happens only when a context exists and PublicShareManager has revisit
                // content; otherwise the built data is dropped.
                if (page.getMContext() != null && PublicShareManager.INSTANCE.getRevisitWeddingoomContent() != null) {
                    String appType = ProjectConfig.shareProviderKey;
                    SharePoolManager.getProvider("werewolf").shareToSystem(page.getMContext(), data);
                }
                return;
            }
            // Actions 4 and 5 are opposites: 4 shows the reward group in place of the wedding
            // group, and 5 switches back and also refreshes the seats. Each view is changed only
            // if it exists.
            case 4:
                if (dialog.weddingGroup != null)
                    dialog.weddingGroup.setVisibility(View.GONE);
                if (dialog.rewardGroup != null)
                    dialog.rewardGroup.setVisibility(View.VISIBLE);
                return;
            case 5:
                if (dialog.weddingGroup != null)
                    dialog.weddingGroup.setVisibility(View.VISIBLE);
                if (dialog.rewardGroup != null)
                    dialog.rewardGroup.setVisibility(View.GONE);
                dialog.refreshSeats();
                return;
            default:
                // Checks run in order: a member of the couple is refused as a witness, a user not
                // on a seat is told to take one, and only then is the witness count checked.
                if (page.roomInfo.isSelfCouple(GlobalUserState.getGlobalState().getUserId())) {
                    ToastToolKit.showRes(R.string.room_couples_protagonist_golden_wedding_cannot_witness);
                } else if (PositionHelper.isUpSeat()) {
                    List<String> witness = null;
                    if (page.roomInfo.revisit_info != null)
                        witness = page.roomInfo.revisit_info.witness;
                    int size = 0;
                    if (witness != null)
                        size = witness.size();
                    // Up to 16 witnesses are allowed, and with no revisit info or no list the
                    // count is 0. Example: 15 witnesses sends the request, while 16 shows the
                    // fully-staffed toast.
                    if (size < 16) {
                        VoiceSocketHelper.addReweddingWitness(GlobalUserState.getGlobalState().getUserId());
                    } else {
                        ToastToolKit.showSafe(MessageUtils.getString(R.string.couple_string_be_others_fully_staffed));
                    }
                } else {
                    ToastToolKit.showRes(R.string.room_please_serve_the_wheat_first);
                }
                return;
        }
    }
}
