/*
 * Asks the player whether to switch to team mode or continue. The content is a centred TextView
 * built in code with 14dip brown text and 16dp padding on every side. The right button sends
 * "start_merge" through the room context and dismisses. The left button only dismisses. Both click
 * paths run through static handlers that receive the dialog instance.
 */
package cybemex.werewolf.dialog;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.R;
import com.garteria.Environment;
import com.garteria.view.ScreenUtils;

import cybemex.werewolf.WereWolfRoomContext;

public class WereWolfTurnTeamMatchDailog extends WereWolfBaseDialog {

    /**
     * Kept so the merge handler can send through the room, because the base dialog receives only
     * the Android context.
     */
    private WereWolfRoomContext mRoomContext;

    public WereWolfTurnTeamMatchDailog(WereWolfRoomContext context) {
        super(context.getAndroidContext());
        this.mRoomContext = context;
        setTitle(R.string.dialog_hint);

        TextView textView = new TextView(context.getAndroidContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(Color.parseColor("#7D3908"));
        textView.setGravity(Gravity.CENTER);
        textView.setText(com.calmelix.R.string.werewolf_turn_team_mode_text);
        // dip2px turns 16dp into pixels, and that value is used for all four sides.
        textView.setPadding(ScreenUtils.dip2px(16f), ScreenUtils.dip2px(16f), ScreenUtils.dip2px(16f), ScreenUtils.dip2px(16f));
        setDialogContentView(textView);

        setButtonType(1);
        getTwoButtonLeft().setText(com.calmelix.R.string.werewolf_match_dialog_continue);
        getTwoButtonRight().setText(com.calmelix.R.string.werewolf_match_dialog_turn);
        getTwoButtonRight().setOnClickListener((v) -> {
            onStartMergeClick(this, v);
        });
        getTwoButtonLeft().setOnClickListener((v) -> {
            onContinueClick(this, v);
        });
        // The remark text is set last, after the content and buttons are in place.
        setRemarks(Environment.app.getString(com.calmelix.R.string.werewolf_match_dialog_hint));
    }

    public static void onStartMergeClick(WereWolfTurnTeamMatchDailog dialog, View v) {
        // The message is sent before the dialog closes, so the request goes out even though the
        // dialog then disappears.
        dialog.mRoomContext.sendMessage("start_merge");
        dialog.dismiss();
    }

    public static void onContinueClick(WereWolfTurnTeamMatchDailog dialog, View v) {
        dialog.dismiss();
    }
}
