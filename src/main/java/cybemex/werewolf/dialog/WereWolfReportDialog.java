/*
 * Collects a report against one user: the player picks one reason from eight radio buttons, types
 * a detail, and confirm sends both with ApiManager.reportUser. Each button's checked-change
 * listener funnels into setChecked, which keeps one button checked and records the reason in
 * mHasChooseWay and mReportType. onConfirmClick reads those fields before report validates the
 * text. The server reply comes back through onReportError, which runs onReportResult inside
 * runSafely to toast the outcome and dismiss the dialog.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.ToastToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.view.WereWolfDialogButton;

public class WereWolfReportDialog extends SafeDialog implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * toUserID is what the server receives; toUserName only fills the name label.
     */
    private String toUserID;
    private String toUserName;

    private TextView mReportName;
    private EditText mReportEditText;
    private WereWolfDialogButton mConfirm;
    private WereWolfDialogButton mCancel;

    private List<RadioButton> mRadioButtonList;
    /**
     * Set true by the first checked reason and read by onConfirmClick; mReportType holds the
     * matching reason code and stays "" until then.
     */
    private boolean mHasChooseWay = false;
    private String mReportType = "";

    public WereWolfReportDialog(@NonNull Context context, String toUserID, String toUserName) {
        super(context, R.style.DarkDialogAllowDismiss);
        setContentView(com.calmelix.R.layout.layout_werewolf_dialog_report);
        this.toUserID = toUserID;
        this.toUserName = toUserName;
        mRadioButtonList = new ArrayList<>();
        mReportName = findViewById(com.calmelix.R.id.report_name);
        mReportName.setText(toUserName);
        mRadioButtonList.add(((RadioButton) findViewById(com.calmelix.R.id.report_adv)));
        mRadioButtonList.add(((RadioButton) findViewById(com.calmelix.R.id.report_escape)));
        mRadioButtonList.add(((RadioButton) findViewById(com.calmelix.R.id.report_av)));
        mRadioButtonList.add(((RadioButton) findViewById(com.calmelix.R.id.report_cheat)));
        mRadioButtonList.add(((RadioButton) findViewById(com.calmelix.R.id.report_gangup)));
        mRadioButtonList.add(((RadioButton) findViewById(com.calmelix.R.id.report_abuse)));
        mRadioButtonList.add(((RadioButton) findViewById(com.calmelix.R.id.report_abusemic)));
        mRadioButtonList.add(((RadioButton) findViewById(com.calmelix.R.id.report_violating)));
        mReportEditText = findViewById(com.calmelix.R.id.report_detail_msg);
        mConfirm = ((WereWolfDialogButton) findViewById(com.calmelix.R.id.confirm));
        mCancel = ((WereWolfDialogButton) findViewById(com.calmelix.R.id.cancel));
        mConfirm.setButtonOnClickListener(view -> onConfirmClick(view));
        mCancel.setButtonOnClickListener(view -> onCancelClick(view));
        // Every reason button reports to this dialog's onCheckedChanged, which is what lets
        // setChecked enforce a single choice across all of them.
        for (RadioButton radioButton : mRadioButtonList) {
            radioButton.setOnCheckedChangeListener(this);
        }
        AppDecorateKt.setDialogWindowWidth(this.getWindow());
    }

    private void clearCheck() {
        for (RadioButton radioButton : mRadioButtonList) {
            radioButton.setChecked(false);
        }
    }

    /**
     * Unchecks every listed button first, so the buttons act as one exclusive group whatever their
     * layout, then rechecks the one matching id. Only a checked event records a reason; an uncheck
     * leaves the earlier choice in the fields.
     */
    private void setChecked(int id, boolean isChecked) {
        clearCheck();
        for (RadioButton radioButton : mRadioButtonList) {
            if (radioButton.getId() == id) {
                radioButton.setChecked(isChecked);
                if (isChecked) {
                    this.mHasChooseWay = true;
                    this.mReportType = getReportType(id);
                }
            }
        }
    }

    /**
     * Maps a button id to the reason code sent to the server, e.g. the gang-up button gives
     * "gang_up"; an id matching no branch returns "ad".
     */
    private String getReportType(int id) {
        if (id == com.calmelix.R.id.report_adv) {
            return "ad";
        } else if (id == com.calmelix.R.id.report_escape) {
            return "escape";
        } else if (id == com.calmelix.R.id.report_av) {
            return "sex";
        } else if (id == com.calmelix.R.id.report_cheat) {
            return "cheat";
        } else if (id == com.calmelix.R.id.report_gangup) {
            return "gang_up";
        } else if (id == com.calmelix.R.id.report_abuse) {
            return "abuse";
        } else if (id == com.calmelix.R.id.report_abusemic) {
            return "trouble";
        }
        return "ad";
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        setChecked(buttonView.getId(), isChecked);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Blocks sending until a reason has been chosen, showing a toast instead; the detail text is
     * checked later in report.
     */
    private void onConfirmClick(View view) {
        if (this.mHasChooseWay) {
            report(this.mReportType);
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(R.string.report_please_choose_a_way));
        }
    }

    private void onCancelClick(View view) {
        this.dismiss();
    }

    /**
     * The detail must be at least 15 characters after all spaces are removed. Empty and short
     * input get the same hint. Example: "too bad he left" is 15 characters but only 12 without
     * spaces, so it is rejected. The text is sent as typed, spaces kept.
     */
    private void report(String type) {
        String userDetail = mReportEditText.getText().toString();
        if (TextUtils.isEmpty(userDetail)) {
            ToastToolKit.showRes(R.string.string_whisper_report_hint);
            return;
        }
        // Only space characters are stripped, so tabs and line breaks still count toward the 15.
        int length = userDetail.replace(" ", "").length();
        if (length < 15) {
            ToastToolKit.showRes(R.string.string_whisper_report_hint);
            return;
        }

        // Every reply, success or not, goes to onReportError; the exception argument alone decides
        // which toast appears.
        ApiManager.reportUser(
                this.toUserID,
                type,
                userDetail,
                (e, result) -> onReportError(null, e)
        );
    }

    /**
     * A null exception means success; both outcomes show a toast and dismiss the dialog.
     */
    private void onReportResult(Exception e) {
        if (e == null) {
            ToastToolKit.showNow(MessageUtils.getString(R.string.game_report_success));
            this.dismiss();
        } else {
            ToastToolKit.showNow(MessageUtils.getString(R.string.game_report_fail));
            this.dismiss();
        }
    }

    /**
     * Entry point for the reportUser callback; key is ignored and e is passed to onReportResult
     * inside runSafely.
     */
    public void onReportError(String key, Exception e) {
        runSafely(() -> onReportResult(e));
    }

    @Override
    public void release() {

    }
}
