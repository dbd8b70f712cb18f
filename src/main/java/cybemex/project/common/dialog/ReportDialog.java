/*
 * Lets the user report another user. The constructor wires the views and asks ApiManager for that
 * user's report types; the reply fills the adapter's grid, taps on a grid row move the selection,
 * and confirm checks the typed text before sending the report. The dialog and its
 * ReportItemAdapter share the selection: data and mReportType here, myPosition there, kept in step
 * by selectReportType and setReportTypes. Confirm cannot send anything until a successful
 * report-types reply has set mHasChooseWay.
 */
package cybemex.project.common.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.ToastToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.tool.WrapContentGridLayoutManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.whisperroom.ReportInfo;

public class ReportDialog extends SafeDialog implements View.OnClickListener {
    //举报框
    private TextView mReportName;
    private EditText mReportEditText;
    private RecyclerView mRecyclerView;
    private View mConfirm;
    private View mCancel;
    private String toUserID;
    private String toUserName;

    private String mReportText = "";  //投诉
    /**
     * Stays false until the report-types request succeeds; while it is false, confirm only shows a
     * "choose a way" toast.
     */
    private boolean mHasChooseWay = false;  //默认初始没有选择举报的方式
    private String mReportType = ""; //初始为空字符串
    ReportItemAdapter reportItemAdapter;
    /**
     * Starts empty and is replaced by the server list in setReportTypes; selectReportType indexes
     * into it, so it must be the same list the adapter shows.
     */
    List<ReportInfo.ReportType> data = new ArrayList<>();
    SafeHandler safeHandler = new SafeHandler();

    public ReportDialog(@NonNull Context context, String toUserID, String toUserName) {
        super(context, R.style.DarkDialogAllowDismiss);
        setContentView(R.layout.layout_report_dialog);
        this.toUserID = toUserID;
        this.toUserName = toUserName;
        mReportName = findViewById(R.id.report_name);
        mReportName.setText(toUserName);
        mReportEditText = findViewById(R.id.report_detail_msg);
        mRecyclerView = findViewById(R.id.report_radiogroup);
        mConfirm = findViewById(R.id.confirm);
        mCancel = findViewById(R.id.cancel);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);

        reportItemAdapter = new ReportItemAdapter(context, data);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(reportItemAdapter);
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(3,1));
        // Row taps from the adapter come back here with the tapped position.
        reportItemAdapter.setOnClickItemListener(this::postReportTypeTap);

        //1.根据ID，user id获取到对方的举报信息
        ApiManager.getReportInfo(toUserID, (e, info) -> fetchReportInfoDone((ReportInfo) info, e));
        //监听事件隐藏键盘
        findViewById(R.id.touch_outside).setOnClickListener(this::hideKeyboardOnTouch);
    }

    private String getReportType(int position) {
        return "";
    }

    /**
     * 选中用户点选的举报类型
     */
    public void selectReportType(int position){
            // The adapter only stores the position; the notifyDataSetChanged below rebinds every
            // row, which clears the old highlight and draws the new one. position must lie within
            // data, or data.get throws.
            reportItemAdapter.setMyPosition(position);
            mReportType = data.get(position).getType();
            reportItemAdapter.notifyDataSetChanged();
    }


    /**
     * 2.当我们获得了server返回的举报信息后，对这个dialog进行继续的诠释
     */
    private void fetchReportInfoDone(ReportInfo reportInfo ,Exception e) {
        // On failure nothing is shown and mHasChooseWay stays false, so later confirms only prompt
        // the user to choose.
        if (e == null) {
            safeHandler.post(() -> setReportTypes(reportInfo));
        }
    }

    /**
     * 3.当我们得到了这些上报信息之后，我们可以将这些信息给派发了
     */
    public void setReportTypes(ReportInfo reportInfo) {
        // Expects at least one type, since an empty list makes get(0) throw. The first entry
        // becomes the default mReportType, matching the adapter's starting myPosition of 0, which
        // highlights the first row.
        mHasChooseWay = true;
        data = reportInfo.getReport_types(); //获取到item list的数据
        mReportType = reportInfo.getReport_types().get(0).getType();
        reportItemAdapter.setData(reportInfo.getReport_types());
    }

    /**
     * Task1:这里就是用于响应用户选定的方式之后，它需要干的事情（背景变色）
     */
    private void postReportTypeTap(int position){
        //触发UI的变化 在main thread处理
        Runnable _sync = () -> selectReportType(position);
        safeHandler.post(_sync);
    }

    /**
     * 针对用户进行report行为的具体的操作 Task2
     */
    private void report(String reportType) {
        String mReportInfo = mReportEditText.getText().toString();
        if (TextUtils.isEmpty(mReportInfo)) {
            ToastToolKit.showToast(R.string.string_whisper_report_hint);
            return;
        }
        //这里我们对input的信息去除空格
        String trim = mReportInfo.replace(" ", "");
        // Spaces are removed only for this length check; the text sent below keeps them. For
        // example, "bad   person here" counts as 13 characters and is rejected. Tabs and line
        // breaks are not removed, so they still count.
        if (trim.length() < 15)  {
            ToastToolKit.showToast(R.string.string_whisper_report_hint);
            return;
        }
        //然后上报
        ApiManager.reportUser(toUserID, reportType, mReportInfo, (e, result) -> submitReportResult((String) result, e));
    }

    /**
     * 上报用户的具体的动作已经完成了，那么我们就展示结果
     */
    private void submitReportResult(String reportType, Exception e) {
        runSafely(() -> showReportResult(e));
    }

    /**
     * 展示举报结果并关闭对话框
     */
    public void showReportResult(Exception e){
        // Success and failure both dismiss the dialog; only the toast text differs.
        if (e == null) {
            ToastToolKit.showMessage(MessageUtils.getString(R.string.game_report_success));
            dismiss();
        } else {
            ToastToolKit.showMessage(MessageUtils.getString(R.string.game_report_fail));
            dismiss();
        }
    }



    /**
     * 用户动作，隐藏键盘
     */
    public void hideKeyboardOnTouch(View view){
        // Bound to the touch_outside view, so tapping around the form closes the soft keyboard.
        hideKeyboard(mReportEditText);
    }

    @Override
    public void release() {
        hideKeyboard(mReportEditText);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // R ids are not compile-time constants here, so the ids are compared with if/else.
        if (id == R.id.confirm) {
            if (mHasChooseWay) {
                report(mReportType); //具体完成举报人的内容和动作 Task2
            } else {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.report_please_choose_a_way));
            }
        } else if (id == R.id.cancel) {
            dismiss();
        }
    }



}
