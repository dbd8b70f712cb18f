/*
 * Shows one reusable system message panel for the spy game in four modes: word guessing, a tied
 * vote (PK), a player voted out, and a give-up notice. Each show method first sets which of the
 * button, guess field and notify line are visible, then fills the title and message from string
 * resources and shows the dialog. A countdown started by startCount writes into the count view
 * and, when no callback is given, dismisses the dialog when it ends; destroy cancels it. A
 * non-empty guess is sent through VoiceSocketHelper and the dialog is dismissed, and every dismiss
 * hides the soft keyboard first.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.AppResources;
import com.AppResources.StringRes;
import com.mirezo.action.Destroyable;

import java.util.Collections;
import java.util.List;

import cybemex.project.common.utils.CountDownView;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.voice.api.VoiceSocketHelper;

public class VoiceSpySystemMsgDialog extends BasicFormatDialog implements Destroyable {

    private TextView tvTitle;
    private TextView tvCount;
    private TextView tvMsg;
    private TextView tvNotifyMsg;
    private EditText txtGuessContent;
    private View btnSure;

    private CountDownView countDownView;


    public VoiceSpySystemMsgDialog(@NonNull Context context) {
        super(context);
        // Back and outside touches are ignored, so the dialog closes only through guessWord or the
        // countdown.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public VoiceSpySystemMsgDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public void initView() {
        setContentView(AppResources.LayoutRes.layout_dialog_spy_system);
        tvTitle = findViewById(AppResources.IdRes.tv_title);
        tvCount = findViewById(AppResources.IdRes.tv_count);
        tvMsg = findViewById(AppResources.IdRes.tv_msg);
        tvNotifyMsg = findViewById(AppResources.IdRes.tv_notify_msg);
        txtGuessContent = findViewById(AppResources.IdRes.txt_guess_content);
        btnSure = findViewById(AppResources.IdRes.btn_sure);
        // Sets starting texts with fixed format arguments; Html.fromHtml renders markup held in
        // the resources. The show methods overwrite these texts.
        tvMsg.setText(Html.fromHtml(MessageUtils.getString(AppResources.StringRes.str_voice_vote_msg_identity, "卧底")));
        tvNotifyMsg.setText(Html.fromHtml(MessageUtils.getString(AppResources.StringRes.str_voice_vote_msg_pk, "PK")));
    }


    @Override
    public void initListener() {
        btnSure.setOnClickListener((v) -> {
            guessWord();
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {

    }


    /**
     * 显示隐藏按钮
     */
    public void showButton(boolean canSureChecked) {
        // GONE rather than INVISIBLE, so hidden parts take no space in the layout.
        if (canSureChecked) {
            btnSure.setVisibility(View.VISIBLE);
        } else {
            btnSure.setVisibility(View.GONE);
        }
    }

    /**
     * 有编辑框
     */
    public void showEditTxt(boolean showEdit) {
        if (showEdit) {
            txtGuessContent.setVisibility(View.VISIBLE);
        } else {
            txtGuessContent.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏提示信息
     */
    public void showNotifyMsg(boolean showNotify) {
        if (showNotify) {
            tvNotifyMsg.setVisibility(View.VISIBLE);
        } else {
            tvNotifyMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes into the custom title view instead of the dialog's window title.
        tvTitle.setText(title);
    }

    public void setTvMsg(CharSequence msg) {
        tvMsg.setText(msg);
    }

    public void setNotifyMsg(CharSequence msg) {
        tvNotifyMsg.setText(msg);
    }

    /**
     * 计时
     */
    public void startCount(int timer, CountDownView.CountDownFinish countDownFinish) {
        // Without a callback the countdown's end simply dismisses the dialog.
        if (countDownFinish == null) {
            countDownView = new CountDownView(tvCount, timer, () -> dismiss());
        } else {
            countDownView = new CountDownView(tvCount, timer, countDownFinish);
        }
        // The countdown text is built from this string rule.
        countDownView.setCountDownRule(StringRes.str_voice_second_with_wrap_s);
        countDownView.start();
    }


    private void guessWord() {
        CharSequence guessMsg = txtGuessContent.getText();
        // An empty guess shows a toast and leaves the dialog open for another try.
        if (!TextUtils.isEmpty(guessMsg)) {
            VoiceSocketHelper.sendSpyGuessWord(guessMsg.toString().trim());
            dismiss();
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(StringRes.str_voice_tip_guess_word_empty));
        }
    }

    //显示猜词
    public void showGuessWord() {
        // Guess mode is the only one that shows both the sure button and the edit field.
        showButton(true);
        showEditTxt(true);
        showNotifyMsg(false);
        setTitle(MessageUtils.getString(StringRes.str_voice_spy_bomb_word));
        setTvMsg(MessageUtils.getString(AppResources.StringRes.str_voice_guess_good_word));
        show();
    }

    public void showPK(List<Integer> seatIndexList) {
        // Fewer than two seats is not a tie, so nothing is shown.
        if (seatIndexList == null || seatIndexList.size() < 2) {
            return;
        }
        showButton(false);
        showEditTxt(false);
        showNotifyMsg(true);
        setTitle(MessageUtils.getString(AppResources.StringRes.str_voice_vote_result));
        setNotifyMsg(Html.fromHtml(MessageUtils.getString(StringRes.str_voice_vote_msg_pk, "PK")));
        // Sorts the caller's list in place, so the seats are listed in ascending order.
        Collections.sort(seatIndexList);
        // Two seats fill the two-argument tie text; three or more are joined into one string for
        // the other text.
        if (seatIndexList.size() == 2) {
            setTvMsg(MessageUtils.getString(StringRes.str_voice_vote_msg_deuce, seatIndexList.get(0), seatIndexList.get(1)));
        } else {
            StringBuilder index = new StringBuilder();
            for (Integer deduce : seatIndexList) {
                index.append(deduce).append("、");
            }
            // Drops the trailing separator: [7, 3, 5] sorts to [3, 5, 7], builds "3、5、7、", and
            // becomes "3、5、7".
            String zoo = index.deleteCharAt(index.length() - 1).toString();
            setTvMsg(MessageUtils.getString(StringRes.str_voice_vote_msg_deuce_more, zoo));
        }
        show();
    }

    public void showOut(int seatIndex, String gooWord) {
        showButton(false);
        showEditTxt(false);
        showNotifyMsg(true);
        setTitle(MessageUtils.getString(StringRes.str_voice_vote_result));
        setTvMsg(MessageUtils.getString(StringRes.str_voice_vote_msg_out, seatIndex));
        // The identity line is built from the word passed in, rendered as HTML.
        setNotifyMsg(Html.fromHtml(MessageUtils.getString(StringRes.str_voice_vote_msg_identity, gooWord)));
        show();
    }

    public void showGiveUp() {
        showButton(false);
        showEditTxt(false);
        // The notify line is shown but not reset, so it keeps whatever text was last set by
        // initView or an earlier show call.
        showNotifyMsg(true);
        setTitle(MessageUtils.getString(StringRes.str_voice_vote_result));
        setTvMsg(MessageUtils.getString(StringRes.str_voice_vote_msg_give_up));
        show();
    }

    @Override
    public void dismiss() {
        // The keyboard is hidden before the dialog closes so that one opened for the guess field
        // does not stay on screen.
        hideKeyBoard();
        super.dismiss();
    }


    private void hideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(txtGuessContent.getWindowToken(), 0);
            }
        } catch (Exception e) {
            // Failures are only logged, so dismiss still goes on.
            PLog.error("hidekeyboard:", "error:" + e.getMessage());
        }
    }

    @Override
    protected void release() {

    }

    @Override
    public void destroy() {
        // countDownView stays null until startCount runs, hence the check.
        if (countDownView != null) {
            countDownView.cancel();
        }
    }
}
