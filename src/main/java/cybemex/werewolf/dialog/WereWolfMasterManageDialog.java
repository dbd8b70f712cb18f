/*
 * Builds a room-manager menu dialog from an inflated layout, with a judge-sound area and three
 * buttons. The area opens the judge-sound screen. One button opens a deed dialog, one sends a
 * request to become master, and one only closes the menu. The constructor wires every listener, so
 * nothing else has to be set up before the dialog is shown.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.view.View;

import com.calmelix.R;

import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.WerewolfJudgeSoundActivity;
import cybemex.werewolf.view.WereWolfDialogButton;

public class WereWolfMasterManageDialog extends WereWolfBaseDialog {

    public WereWolfMasterManageDialog(Context context, WereWolfRoomContext roomContext) {
        super(context);
        View view = View.inflate(context, R.layout.layout_werewolf_master_manage, null);
        setDialogContentView(view);
        setTitle(com.R.string.str_room_manager);
        WereWolfDialogButton change_deed = view.findViewById(R.id.change_deed);
        WereWolfDialogButton be_master = view.findViewById(R.id.be_master);
        WereWolfDialogButton cancel = view.findViewById(R.id.cancel);
        // This view is looked up on the dialog itself rather than on the inflated view, after
        // setDialogContentView has attached the layout.
        findViewById(R.id.fl_judge_sound_layout).setOnClickListener(v -> onJudgeSoundClick(context, v));
        // Color 0 is fully transparent, and with the padding removed the inflated layout's own
        // background fills the container edge to edge.
        getContentContainer().setBackgroundColor(0);
        getContentContainer().setPadding(0,0,0,0);
        change_deed.setText(com.R.string.str_voice_change_deed);
        change_deed.setOnClickListener(v -> onChangeDeedClick(roomContext, v));
        be_master.setText(com.R.string.str_voice_be_master);
        be_master.setButtonBackGroundResource(R.drawable.drawable_werewolf_selector_buyroom_button);
        be_master.setOnClickListener(this::onBeMasterClick);
        cancel.setOnClickListener(this::onCancelClick);
    }


    public static void onJudgeSoundClick(Context context, View view) {
        WerewolfJudgeSoundActivity.Launch(context);
    }

    /**
     * This dialog is dismissed before the deed dialog is created, so the two are never on screen
     * together; the deed dialog receives fixed constructor arguments and gravity 0.
     */
    public void onChangeDeedClick(WereWolfRoomContext roomContext, View view) {
        dismiss();
        new WereWolfDeedDialog(roomContext, 50, 10002).showDialog(0);
    }

    private void onBeMasterClick(View view) {
        // The request is sent and the menu closes at once, without waiting for any reply.
        VoiceSocketHelper.requestMaster();
        dismiss();
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
