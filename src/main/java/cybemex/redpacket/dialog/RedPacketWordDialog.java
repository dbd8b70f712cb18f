/*
 * Dialog for sending a word red packet, where the user sets a diamond total, a packet count and a
 * short wish; the allowed ranges come from the room config at construction. The text watchers and
 * the plus/minus buttons keep mDiamondNum and mPacketNum in step with the two number fields, and
 * each change reruns the tip checks, which write or clear messages in the tip views. The send
 * button runs the same checks again and sends through RoomSocketEngineHelper only when no tip is
 * raised and the trimmed wish is non-empty. The two header buttons open the normal red packet
 * dialog or the history dialog and dismiss this one.
 */
package cybemex.redpacket.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;

import com.R;
import com.garteria.PLog;
import com.mirezo.ClickProtector;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.OvalNavigationView;
import cybemex.redpacket.IRedPacketContext;
import cybemex.redpacket.adapter.RedPacketCoverAdapter;

import unnamed.CommonHelper;
import unnamed.MultiTypeCallback2;

public class RedPacketWordDialog extends SafeDialog implements Destroyable {

    private static final String TAG = "RedPacketDialog";
    /**
     * Step for the packet plus/minus buttons, so the count moves by one.
     */
    private static final int PACKET_CHANGE_NUM = 1;
    /**
     * Step for the diamond plus/minus buttons, so the total moves by ten.
     */
    private static final int DIAMOND_CHANGE_NUM = 10;

    private View mRedPacketSend;
    private View mRedPacketHistory;
    private EditText mInputDiamondEditText;
    private EditText mInputPacketEditText;

    private View mDiamondNumPlus;
    private View mDiamondNumMinus;
    private View mPacketNumPlus;
    private View mPacketNumMinus;

    private TextView mTipsDiamond;
    private TextView mTipsRedPacketFirst;
    private TextView mTipsRedPacketSecond;
    private TextView mTipsWord;
    private EditText mInputPacketWish;
    private View mCancel;
    private View mSend;
    private View mClose;
    private View mRedCoverBg;
    private ViewPager2 mCoverVp;
    private AppCompatImageView mCoverBackIv;
    private OvalNavigationView mCoverRnv;
    private ConstraintLayout mRedPacketCl;
    private RedPacketCoverAdapter mCoverAdapter;
    private AppCompatImageView mRedPacketCoverIv;
    private Group mCoverGroup;
    private Action<String> openProfile;

    private int mInputMinDiamondNum; // 红包默认钻石
    private int mInputMinPacketNum; // 红包默认个数
    private int mInputMaxPacketNum; // 红包最大个数
    private int mInputMaxDiamondNum; // 红包最大钻石
    /**
     * Current diamond total. It can be Long.MAX_VALUE when the field held text that does not parse
     * as a long.
     */
    private long mDiamondNum;
    private long mPacketNum;
    /**
     * Passed unchanged to sendWordRedPackage; nothing in this class assigns it another value.
     */
    private String mSpecialType = "";

    private Context mContext;
    private IRedPacketContext mRedPacketContext;


    /**
     * Delegates with the DarkDialog theme, then stores openProfile, which is only forwarded to the
     * dialogs opened from the header buttons.
     */
    public RedPacketWordDialog(@NonNull Context context, @NonNull IRedPacketContext mRedPacketContext, Action<String> openProfile) {
        this(context, mRedPacketContext, R.style.DarkDialog);
        mContext = context;
        this.openProfile = openProfile;
    }

    /**
     * Order matters: the limits are read first because initData writes the minimums into the
     * fields, and initListeners runs last because it needs the views that initData finds.
     */
    private RedPacketWordDialog(@NonNull Context context, IRedPacketContext mRedPacketContext, int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.mRedPacketContext = mRedPacketContext;
        mInputMinDiamondNum = mRedPacketContext.getRoomConfig().redPacketConfig.red_packet.min_money;
        mInputMinPacketNum = mRedPacketContext.getRoomConfig().redPacketConfig.red_packet.min_user;
        mInputMaxPacketNum = mRedPacketContext.getRoomConfig().redPacketConfig.red_packet.max_user;
        mInputMaxDiamondNum = mRedPacketContext.getRoomConfig().redPacketConfig.red_packet.max_money;

        initData();
        initListeners();
    }

    private void initData() {
        View view = CommonHelper.inflateView(LayoutInflater.from(mContext), com.ralvero.R.layout.layout_dialog_redpacket_word, null, true, true);
        mRedPacketSend = view.findViewById(com.ralvero.R.id.red_packet_send);
        mRedPacketHistory = view.findViewById(com.ralvero.R.id.red_packet_history);
        mInputDiamondEditText = view.findViewById(com.ralvero.R.id.input_text_diamond_num_et);
        mInputPacketEditText = view.findViewById(com.ralvero.R.id.input_text_packet_num_et);
        mInputPacketWish = view.findViewById(com.ralvero.R.id.input_redpacket_text);

        // Defaults are written before any watcher is attached, so they raise no tips and run no
        // parsing on open.
        mInputDiamondEditText.setText(String.valueOf(mInputMinDiamondNum));
        mInputPacketEditText.setText(String.valueOf(mInputMinPacketNum));
        mDiamondNum = mInputMinDiamondNum;
        mPacketNum = mInputMinPacketNum;

        mDiamondNumPlus = view.findViewById(com.ralvero.R.id.plus_diamond);
        mDiamondNumMinus = view.findViewById(com.ralvero.R.id.minus_diamond);
        mPacketNumPlus = view.findViewById(com.ralvero.R.id.plus_red_packet);
        mPacketNumMinus = view.findViewById(com.ralvero.R.id.minus_red_packet);

        mTipsDiamond = view.findViewById(com.ralvero.R.id.tips1);
        mTipsRedPacketFirst = view.findViewById(com.ralvero.R.id.tips2);
        mTipsRedPacketSecond = view.findViewById(com.ralvero.R.id.tips3);
        mTipsWord = view.findViewById(com.ralvero.R.id.tips5);

        mRedCoverBg = view.findViewById(com.ralvero.R.id.red_cover_bg);
        mCoverVp = view.findViewById(com.ralvero.R.id.cover_vp);
        mCoverBackIv = view.findViewById(com.ralvero.R.id.cover_back_iv);
        mCoverRnv = view.findViewById(com.ralvero.R.id.cover_rnv);
        mRedPacketCl = view.findViewById(com.ralvero.R.id.red_packet_cl);
        mRedPacketCoverIv = view.findViewById(com.ralvero.R.id.red_packet_cover_iv);
        mCoverGroup = view.findViewById(com.ralvero.R.id.cover_group);

        mCancel = view.findViewById(com.ralvero.R.id.btn_cancel);
        mSend = view.findViewById(com.ralvero.R.id.btn_send);
        mClose = view.findViewById(com.ralvero.R.id.red_packet_close);

        setContentView(view);
        setCanceledOnTouchOutside(false);
        // getWindow can return null, so the full-screen layout is applied only when a window
        // exists.
        if (this.getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        Utils.setWindowStatusBarColor(RedPacketWordDialog.this, com.R.color.color_00000000);
    }

    private void initListeners() {
        mInputDiamondEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text becomes 0 and is written back as "0", which re-enters this watcher
                // once with "0".
                String change = s.toString();
                if (change.equals("")) {
                    mDiamondNum = 0;
                    updateDiamondInputText();
                } else {
                    try {
                        mDiamondNum = Long.parseLong(change);
                        // A leading zero such as "05" parses to 5 and is rewritten as "5". A lone
                        // "0" is left as typed.
                        if (!change.equals("0")) {
                            if (change.charAt(0) == '0') {
                                updateDiamondInputText();
                            }
                        }
                    } catch (NumberFormatException e) {
                        // Text that does not parse as a long, for example more than 19 digits, is
                        // clamped to Long.MAX_VALUE and shown. The total then fails the max check.
                        mDiamondNum = Long.MAX_VALUE;
                        updateDiamondInputText();
                    }
                }

                PLog.logInfo(TAG, "input diamondNum = " + mDiamondNum);

                // Both checks run because the packet tips compare the count against the diamond
                // total.
                showDiamondTips();
                showRedpacketTips();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mInputPacketEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String change = s.toString();
                // Same rules as the diamond field: empty becomes "0", leading zeros are stripped,
                // and unparsable text is clamped to Long.MAX_VALUE.
                if (change.equals("")) {
                    mPacketNum = 0;
                    updatePacketInputText();
                } else {
                    try {
                        mPacketNum = Long.parseLong(change);
                        if (!change.equals("0")) {
                            if (change.charAt(0) == '0') {
                                updatePacketInputText();
                            }
                        }
                    } catch (NumberFormatException e) {
                        mPacketNum = Long.MAX_VALUE;
                        updatePacketInputText();
                    }
                }

                PLog.logInfo(TAG, "input packetNum = " + mPacketNum);

                // Only the packet tips run here, since the diamond check does not depend on the
                // count.
                showRedpacketTips();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        mInputPacketWish.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Caps the wish at 10 characters and strips leading spaces; trailing ones are kept
                // so words can be separated, and trimmed on send. Each setText re-enters this
                // watcher until the text is both short enough and stripped.
                String change = s.toString();
                if (!TextUtils.isEmpty(change)) {
                    if (change.length() > 10) {
                        change = change.substring(0, 10);
                        mInputPacketWish.setText(change);
                        // Moves the cursor to the end after each rewrite, so typing continues
                        // after the last character.
                        mInputPacketWish.setSelection(mInputPacketWish.getText().length());
                    }
                    // Example: "  hi" becomes "hi", while "hi " is left alone.
                    String stripped = change.replaceFirst("^\\s+", "");
                    if (change.length() != stripped.length()) {
                        mInputPacketWish.setText(stripped);
                        mInputPacketWish.setSelection(mInputPacketWish.getText().length());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mInputPacketWish.setLongClickable(false);

        mRedPacketSend.setOnClickListener(this::openRedPacketDialog);
        mRedPacketHistory.setOnClickListener(this::openRedPacketHistoryDialog);
        mDiamondNumPlus.setOnClickListener(this::increaseDiamondNum);
        mDiamondNumMinus.setOnClickListener(this::decreaseDiamondNum);
        mPacketNumPlus.setOnClickListener(this::increasePacketNum);
        mPacketNumMinus.setOnClickListener(this::decreasePacketNum);

        ClickProtector clickProtector = new ClickProtector() {
            @Override
            public void onClickWithProtector(View v) {
                // The || short-circuits. When the diamond check fails, the packet check is skipped
                // on this click and its tip views keep what the last watcher run wrote. Sending
                // needs both checks to pass.
                if (showDiamondTips() || showRedpacketTips()) {
                    animationForTips();
                } else {
                    // Trimming means a wish of only spaces counts as empty and shows the word tip
                    // instead of sending.
                    String wishText = mInputPacketWish.getText().toString().trim();
                    if (TextUtils.isEmpty(wishText)) {
                        animationWordTips();
                    } else {
                        RoomSocketEngineHelper.sendWordRedPackage(mDiamondNum, mPacketNum, wishText, mSpecialType, new MultiTypeCallback2(21), new MultiTypeCallback2(22));
                        // The dialog closes straight after the send call, without waiting for
                        // either callback.
                        RedPacketWordDialog.this.dismiss();
                    }
                }
            }
        };
        // Send clicks pass through this time intercept, so repeated taps within its window are
        // held back.
        clickProtector.addIntercept(new ClickProtector.ClickTimeIntercept(500));
        mSend.setOnClickListener(clickProtector);

        // The back arrow shows the packet panel and hides the cover group.
        mCoverBackIv.setOnClickListener(this::showCoverPanel);
        mCancel.setOnClickListener(this::dismissDialog);
        mClose.setOnClickListener(this::closeDialog);
    }


    private void openRedPacketDialog(View v) {
        // The new dialog gets the same context, red packet context and openProfile, and this one
        // is dismissed after it is shown.
        RedPacketDialog redPacketDialog = new RedPacketDialog(mContext, mRedPacketContext, openProfile);
        redPacketDialog.show();
        dismiss();
    }

    private void openRedPacketHistoryDialog(View v) {
        RedPacketHistoryDialog redPacketHistoryDialog = new RedPacketHistoryDialog(mContext, mRedPacketContext, openProfile);
        redPacketHistoryDialog.show();
        dismiss();
    }


    /**
     * Reads the field rather than mDiamondNum. The watcher has already rewritten empty or
     * unparsable text, so the field holds a long here.
     */
    private void increaseDiamondNum(View v) {
        mDiamondNum = Long.parseLong(mInputDiamondEditText.getText().toString());
        // Adds only when there is room. Example: MAX_VALUE - 5 clamps to MAX_VALUE instead of
        // wrapping negative.
        if (mDiamondNum <= Long.MAX_VALUE - DIAMOND_CHANGE_NUM) {
            mDiamondNum += DIAMOND_CHANGE_NUM;
        } else {
            mDiamondNum = Long.MAX_VALUE;
        }
        // Rewriting the field fires the diamond watcher, which is how button presses refresh the
        // tips.
        updateDiamondInputText();
    }

    private void decreaseDiamondNum(View v) {
        mDiamondNum = Long.parseLong(mInputDiamondEditText.getText().toString());
        // Floors at zero. Example: 15 becomes 5, and 7 or 10 become 0.
        if (mDiamondNum > DIAMOND_CHANGE_NUM) {
            mDiamondNum -= DIAMOND_CHANGE_NUM;
        } else {
            mDiamondNum = 0;
        }
        updateDiamondInputText();
    }

    private void increasePacketNum(View v) {
        mPacketNum = Long.parseLong(mInputPacketEditText.getText().toString());
        // Same overflow guard as the diamond total, with a step of one.
        if (mPacketNum <= Long.MAX_VALUE - PACKET_CHANGE_NUM) {
            mPacketNum += PACKET_CHANGE_NUM;
        } else {
            mPacketNum = Long.MAX_VALUE;
        }
        updatePacketInputText();
    }

    private void decreasePacketNum(View v) {
        mPacketNum = Long.parseLong(mInputPacketEditText.getText().toString());
        // Floors at zero. Example: 2 becomes 1, and 1 becomes 0.
        if (mPacketNum > PACKET_CHANGE_NUM) {
            mPacketNum -= PACKET_CHANGE_NUM;
        } else {
            mPacketNum = 0;
        }
        updatePacketInputText();
    }


    private void showCoverPanel(View v) {
        mRedPacketCl.setVisibility(View.VISIBLE);
        mCoverGroup.setVisibility(View.GONE);
    }

    private void dismissDialog(View v) {
        dismiss();
    }

    private void closeDialog(View v) {
        dismiss();
    }

    /**
     * Returns true when the total lies outside [min, max], after showing the broken bound in the
     * tip. Example: with a minimum of 100, a total of 50 shows tip1 formatted with 100. Inside the
     * range it clears the tip and returns false.
     */
    private boolean showDiamondTips() {
        if (mDiamondNum < mInputMinDiamondNum) {
            String tip = mContext.getResources().getString(com.ralvero.R.string.str_red_packet_tip1);
            tip = String.format(tip, mInputMinDiamondNum);
            mTipsDiamond.setText(tip);
            return true;
        } else if (mDiamondNum > mInputMaxDiamondNum) {
            String tip = mContext.getResources().getString(com.ralvero.R.string.str_red_packet_tip6);
            tip = String.format(tip, mInputMaxDiamondNum);
            mTipsDiamond.setText(tip);
            return true;
        } else {
            mTipsDiamond.setText("");
            return false;
        }

    }

    /**
     * Checks the count against its range first, then checks whether there are more packets than
     * diamonds. It returns true whenever at least one tip is shown.
     */
    private boolean showRedpacketTips() {
        boolean hasTipsFirst = false;
        if (mPacketNum > mInputMaxPacketNum) { // tip2
            String tip = mContext.getResources().getString(com.ralvero.R.string.str_red_packet_tip2);
            tip = String.format(tip, mInputMaxPacketNum);
            mTipsRedPacketFirst.setText(tip);
            hasTipsFirst = true;
        } else if (mPacketNum < mInputMinPacketNum) { // tip7
            String tip = mContext.getResources().getString(com.ralvero.R.string.str_red_packet_tip7);
            tip = String.format(tip, mInputMinPacketNum);
            mTipsRedPacketFirst.setText(tip);
            hasTipsFirst = true;
        } else {
            mTipsRedPacketFirst.setText("");
        }

        // Example: with a maximum of 100, 200 packets and 50 diamonds, the range tip goes on the
        // first line and tip3 on the second. With a valid count above the diamond total, tip3
        // takes the first line instead.
        if (mPacketNum > mDiamondNum) {
            if (hasTipsFirst) {
                mTipsRedPacketSecond.setText(com.ralvero.R.string.str_red_packet_tip3);
            } else {
                mTipsRedPacketFirst.setText(com.ralvero.R.string.str_red_packet_tip3);
                mTipsRedPacketSecond.setText("");
                return true;
            }
        } else {
            if (hasTipsFirst) {
                mTipsRedPacketSecond.setText("");
                return true;
            } else {
                mTipsRedPacketFirst.setText("");
                mTipsRedPacketSecond.setText("");
                return false;
            }
        }


        // Reached only when the range check failed and the count also exceeds the diamonds, so the
        // value here is true.
        return hasTipsFirst;
    }

    private void updateDiamondInputText() {
        // setText re-enters the field's watcher, which reparses the value and reruns the tips. The
        // selection then moves to the end of the new text.
        mInputDiamondEditText.setText(String.valueOf(mDiamondNum));
        mInputDiamondEditText.setSelection(String.valueOf(mDiamondNum).length());
    }

    private void updatePacketInputText() {
        mInputPacketEditText.setText(String.valueOf(mPacketNum));
        mInputPacketEditText.setSelection(String.valueOf(mPacketNum).length());
    }

    /**
     * All three tip views fade in from transparent over 500 ms, including any that are currently
     * empty.
     */
    private void animationForTips() {
        if (mTipsDiamond != null && mTipsRedPacketFirst != null && mTipsRedPacketSecond != null) {
            mTipsDiamond.setAlpha(0.0f);
            mTipsDiamond.animate().alpha(1.0f).setDuration(500);

            mTipsRedPacketFirst.setAlpha(0.0f);
            mTipsRedPacketFirst.animate().alpha(1.0f).setDuration(500);

            mTipsRedPacketSecond.setAlpha(0.0f);
            mTipsRedPacketSecond.animate().alpha(1.0f).setDuration(500);
        }
    }

    private void animationWordTips() {
        if (mTipsWord != null) {
            // Made visible before the fade, so the word tip shows from the first failed send
            // onward.
            mTipsWord.setVisibility(View.VISIBLE);
            mTipsWord.setAlpha(0.0f);
            mTipsWord.animate().alpha(1.0f).setDuration(500);
        }
    }

    /**
     * Both Destroyable hooks have empty bodies, so calling them leaves the dialog unchanged.
     */
    @Override
    public void destroy() {

    }

    @Override
    public void release() {

    }
}
