/*
 * Shows a full-window dialog for sending a red packet in a room: the user sets a diamond amount, a
 * packet count and a wish, and Send hands them to RoomSocketEngineHelper.sendRedPackage. The
 * constructor reads min/max limits from the room config, inflates the layout, fills both number
 * fields with the minimums, and only then attaches listeners. Text watchers and the plus/minus
 * buttons keep mDiamondNum and mPacketNum in step with the fields, rewriting text that is empty,
 * has leading zeros or overflows a long, and refresh the tip lines after each edit. Click handlers
 * are static methods that receive the dialog; the history and message buttons open sibling dialogs
 * and close this one.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewpager2.widget.ViewPager2;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.mirezo.action.Action;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.OvalNavigationView;
import cybemex.redpacket.IRedPacketContext;
import cybemex.redpacket.adapter.RedPacketCoverAdapter;

import unnamed.CommonHelper;

public class RedPacketDialog extends SafeDialog implements Destroyable {

    private static final String TAG = "RedPacketDialog";

    private View mRedPacketHistory;//红包记录
    private View mRedPacketWord;//红包留言

    private EditText mInputDiamondEditText;
    private EditText mInputPacketEditText;
    private EditText mInputPacketWish;

    private View mDiamondNumPlus;
    private View mDiamondNumMinus;
    private View mPacketNumPlus;
    private View mPacketNumMinus;
    private TextView mTipsDiamond;//小于最小红包钻石数目，大于最大红包钻石数目
    private TextView mTipsRedPacketFirst;//红包数量太小，红包数量太大
    private TextView mTipsRedPacketSecond;//红包数量超过钻石数

    private View mRedCoverBg;
    private AppCompatImageView mCoverBackIv;
    private ConstraintLayout mRedPacketCl;
    private AppCompatImageView mRedPacketCoverIv;
    private AppCompatTextView mRedPacketCoverTv;
    private Group mCoverGroup;
    private OvalNavigationView mCoverRnv;

    private View mCancel;
    private View mSend;
    private View mClose;

    private ViewPager2 mCoverVp;

    /**
     * Steps for the plus/minus buttons: diamonds move by 10 per click, packets by 1.
     */
    private static final int DIAMOND_CHANGE_NUM = 10;
    private static final int PACKET_CHANGE_NUM = 1;
    /**
     * Copied once from the room's red packet config in the constructor, so a config change after
     * that does not reach an open dialog.
     */
    private int mInputMinDiamondNum;
    private int mInputMinPacketNum;
    private int mInputMaxPacketNum;
    private int mInputMaxDiamondNum;
    /**
     * Mirrors the diamond field: 0 when it is empty, Long.MAX_VALUE when its text has too many
     * digits for a long.
     */
    private long mDiamondNum;  //红包金额
    private long mPacketNum; //红包数目
    /**
     * Passed as the special type with each send; no code in this class sets it to anything but "".
     */
    private String mSpecialType = "";
    private Context mContext;
    private Action<String> openProfile;

    private RedPacketCoverAdapter mCoverAdapter;

    private IRedPacketContext mRedPacketContext;

    /**
     * openProfile is set after the private constructor returns, which is early enough because only
     * the history and message click handlers read it.
     */
    public RedPacketDialog(@NonNull Context context, @NonNull IRedPacketContext redPacketContext, Action<String> openProfile) {
        this(context, redPacketContext, R.style.DarkDialog);
        this.mContext = context;
        this.openProfile = openProfile;
    }

    private RedPacketDialog(@NonNull Context context, IRedPacketContext redPacketContext, int themeResId) {
        super(context, themeResId);
        mContext = context;
        mRedPacketContext = redPacketContext;
        // The limits must be read before initData, which writes the minimums into the fields and
        // counters.
        mInputMinDiamondNum = mRedPacketContext.getRoomConfig().redPacketConfig.red_packet.min_money;
        mInputMinPacketNum = mRedPacketContext.getRoomConfig().redPacketConfig.red_packet.min_user;
        mInputMaxPacketNum = mRedPacketContext.getRoomConfig().redPacketConfig.red_packet.max_user;
        mInputMaxDiamondNum = mRedPacketContext.getRoomConfig().redPacketConfig.red_packet.max_money;
        // initData runs before initListeners, so its setText calls fire no watcher; that is why it
        // sets mDiamondNum and mPacketNum itself and why no tip shows when the dialog opens.
        initData();
        initListeners();
    }

    private void initData() {
        View v = CommonHelper.inflateView(LayoutInflater.from(mContext),
                com.ralvero.R.layout.layout_dialog_redpacket,
                null,
                true,
                true);
        mRedPacketHistory = v.findViewById(com.ralvero.R.id.red_packet_history);
        mRedPacketWord = v.findViewById(com.ralvero.R.id.red_packet_word);

        mInputDiamondEditText = v.findViewById(com.ralvero.R.id.input_text_diamond_num_et);
        mInputPacketEditText = v.findViewById(com.ralvero.R.id.input_text_packet_num_et);
        mInputPacketWish = v.findViewById(com.ralvero.R.id.input_redpacket_text);
        mInputDiamondEditText.setText(String.valueOf(mInputMinDiamondNum));
        mInputPacketEditText.setText(String.valueOf(mInputMinPacketNum));
        // Set directly because no watcher is attached yet to derive them from the text set above.
        mDiamondNum = mInputMinDiamondNum;
        mPacketNum = mInputMinPacketNum;
        mDiamondNumPlus = v.findViewById(com.ralvero.R.id.plus_diamond);
        mDiamondNumMinus = v.findViewById(com.ralvero.R.id.minus_diamond);

        mPacketNumPlus = v.findViewById(com.ralvero.R.id.plus_red_packet);
        mPacketNumMinus = v.findViewById(com.ralvero.R.id.minus_red_packet);

        mTipsDiamond = v.findViewById(com.ralvero.R.id.tips1);
        mTipsRedPacketFirst = v.findViewById(com.ralvero.R.id.tips2);
        mTipsRedPacketSecond = v.findViewById(com.ralvero.R.id.tips3);

        mRedCoverBg = v.findViewById(com.ralvero.R.id.red_cover_bg);
        mCoverVp = v.findViewById(com.ralvero.R.id.cover_vp);
        mCoverBackIv = v.findViewById(com.ralvero.R.id.cover_back_iv);
        mCoverRnv = v.findViewById(com.ralvero.R.id.cover_rnv);

        mRedPacketCl = v.findViewById(com.ralvero.R.id.red_packet_cl);
        mRedPacketCoverIv = v.findViewById(com.ralvero.R.id.red_packet_cover_iv);
        mCoverGroup = v.findViewById(com.ralvero.R.id.cover_group);

        mCancel = v.findViewById(com.ralvero.R.id.btn_cancel);
        mSend = v.findViewById(com.ralvero.R.id.btn_send);
        mClose = v.findViewById(com.ralvero.R.id.red_packet_close);

        setContentView(v);
        // Taps outside the panel don't close it, so entered values are not lost by a stray touch.
        setCanceledOnTouchOutside(false);
        // The dialog fills the window.
        if (getWindow() != null) getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        Utils.setWindowStatusBarColor(this, R.color.color_00000000);
    }

    private void initListeners() {
        mInputDiamondEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String diamondNumText = s.toString();
                // Empty text becomes 0 and is rewritten as "0"; the re-entrant call parses "0",
                // needs no rewrite, and stops there.
                if (diamondNumText.equals("")) {
                    mDiamondNum = 0;
                    updateDiamondInputText();
                } else {
                    try {
                        mDiamondNum = Long.parseLong(diamondNumText);
                        // Leading zeros are dropped: "007" parses to 7 and the field is rewritten
                        // to "7". A lone "0" is left alone, otherwise it would be rewritten
                        // forever.
                        if (!diamondNumText.equals("0") && diamondNumText.charAt(0) == '0') {
                            updateDiamondInputText();
                        }
                    } catch (NumberFormatException e) {
                        //超过long的上限
                        mDiamondNum = Long.MAX_VALUE;
                        updateDiamondInputText();
                    }
                }

                PLog.logInfo(TAG, "input diamondNum = " + mDiamondNum);
                // Both tip lines are refreshed, because the packets-versus-diamonds check also
                // depends on the amount.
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
                String packetNumText = s.toString();
                if (packetNumText.equals("")) {
                    mPacketNum = 0;
                    updatePacketInputText();
                } else {
                    try {
                        mPacketNum = Long.parseLong(packetNumText);
                        if (!packetNumText.equals("0") && packetNumText.charAt(0) == '0') {
                            updatePacketInputText();
                        }
                    } catch (NumberFormatException e) {
                        //超过long的上限
                        mPacketNum = Long.MAX_VALUE;
                        updatePacketInputText();
                    }
                }

                PLog.logInfo(TAG, "input packetNum = " + mPacketNum);
                // Only the packet tips can change when the count changes.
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
                String packetWish = s.toString();
                // Leading whitespace is stripped as it is typed. Trailing whitespace is kept so
                // words can be separated, and is trimmed on send. The re-entrant call stops
                // because the stripped text has no leading whitespace left.
                String stripped = packetWish.replaceFirst("^\\s+", "");
                if (!TextUtils.isEmpty(packetWish) && packetWish.length() != stripped.length()) {
                    mInputPacketWish.setText(stripped);
                    mInputPacketWish.setSelection(stripped.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mRedPacketHistory.setOnClickListener(v -> {
            onHistoryClick(this, v);
        });

        mRedPacketWord.setOnClickListener(v -> {
            onWordClick(this, v);
        });

        mDiamondNumPlus.setOnClickListener(v -> {
            onDiamondPlusClick(this, v);
        });

        mDiamondNumMinus.setOnClickListener(v -> {
            onDiamondMinusClick(this, v);
        });

        mPacketNumPlus.setOnClickListener(v -> {
            onPacketNumPlusClick(this, v);
        });

        mPacketNumMinus.setOnClickListener(v -> {
            onPacketNumMinusClick(this, v);
        });

        mSend.setOnClickListener(v -> {
            onSendClick(this, v);
        });

        mCoverBackIv.setOnClickListener(v -> {
            onCoverShowClick(this, v);
        });

        mCancel.setOnClickListener(v -> {
            onCancelClick(this, v);
        });

        mClose.setOnClickListener(v -> {
            onDismissClick(this, v);
        });

        mCoverVp.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Keeps the oval indicator on the same page as the cover pager.
                mCoverRnv.setCurrentItem(position);
            }
        });

    }

    /**
     * setText re-enters the field's watcher, which reparses the new text and refreshes the tips;
     * the cursor goes to the end so typing continues after the digits.
     */
    private void updateDiamondInputText() {
        mInputDiamondEditText.setText(mDiamondNum + "");
        mInputDiamondEditText.setSelection((mDiamondNum + "").length());
    }

    private void updatePacketInputText() {
        mInputPacketEditText.setText(mPacketNum + "");
        mInputPacketEditText.setSelection((mPacketNum + "").length());
    }

    /**
     * Returns true when the amount is outside [min, max]. With min 100 and max 10000: 50 shows
     * tip1 with 100, 20000 shows tip6 with 10000, 500 clears the line and returns false.
     */
    private boolean showDiamondTips() {
        if (mDiamondNum < mInputMinDiamondNum) {
            mTipsDiamond.setText(String.format(mContext.getResources().getString(com.ralvero.R.string.str_red_packet_tip1), mInputMinDiamondNum));
            return true;
        } else if (mDiamondNum > mInputMaxDiamondNum) {
            mTipsDiamond.setText(String.format(mContext.getResources().getString(com.ralvero.R.string.str_red_packet_tip6), mInputMaxDiamondNum));
            return true;
        } else {
            mTipsDiamond.setText("");
            return false;
        }
    }

    /**
     * Uses two lines: the first holds a count-range error, the second the packets-exceed-diamonds
     * error. With no range error, the excess error moves up to the first line. Returns true if
     * either error applies.
     */
    private boolean showRedpacketTips() {
        boolean show = false;
        if (mPacketNum > mInputMaxPacketNum) {
            mTipsRedPacketFirst.setText(String.format(mContext.getResources().getString(com.ralvero.R.string.str_red_packet_tip2), mInputMaxPacketNum));
            show = true;
        } else if (mPacketNum < mInputMinPacketNum) {
            mTipsRedPacketFirst.setText(String.format(mContext.getResources().getString(com.ralvero.R.string.str_red_packet_tip7), mInputMinPacketNum));
            show = true;
        } else {
            mTipsRedPacketFirst.setText("");
        }

        // Example: min 1, max 100 users, 5 packets and 3 diamonds; the range check passes, so the
        // first line shows tip3, the second is cleared, and true is returned.
        if (mPacketNum > mDiamondNum) {
            if (show) {
                mTipsRedPacketSecond.setText(com.ralvero.R.string.str_red_packet_tip3);
            } else {
                mTipsRedPacketFirst.setText(com.ralvero.R.string.str_red_packet_tip3);
                mTipsRedPacketSecond.setText("");
            }
            return true;
        } else {
            if (show) {
                mTipsRedPacketSecond.setText("");
            } else {
                mTipsRedPacketFirst.setText("");
                mTipsRedPacketSecond.setText("");
            }
            return show;
        }
    }

    /**
     * Fades all three tip lines in again over 500 ms to draw attention to the rejected send,
     * including lines that are empty.
     */
    private void animationForTips() {
        if (mTipsDiamond != null && mTipsRedPacketFirst != null && mTipsRedPacketSecond != null) {
            mTipsDiamond.setAlpha(0);
            mTipsDiamond.animate().alpha(1).setDuration(500);

            mTipsRedPacketFirst.setAlpha(0);
            mTipsRedPacketFirst.animate().alpha(1).setDuration(500);

            mTipsRedPacketSecond.setAlpha(0);
            mTipsRedPacketSecond.animate().alpha(1).setDuration(500);
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void destroy() {
    }

    /**
     * The packet was sent: only the report goes out.
     */
    public static void reportSendRedPacket(int code, String message) {
        ReportEventUtils.reportSendRedpacket();
    }

    /**
     * The send failed: the server's message is shown.
     */
    public static void showToast(int code, String message) {
        ToastToolKit.showNow(message);
    }

    public static void onHistoryClick(RedPacketDialog dialog, View v) {
        // Opens the history dialog with the same context, room context and profile callback, then
        // closes this dialog.
        new RedPacketHistoryDialog(
                dialog.mContext,
                dialog.mRedPacketContext, dialog.openProfile
        ).show();
        dialog.dismiss();
    }

    public static void onWordClick(RedPacketDialog dialog, View v) {
        // Same hand-off as the history button, to the message dialog.
        new RedPacketWordDialog(
                dialog.mContext,
                dialog.mRedPacketContext, dialog.openProfile
        ).show();
        dialog.dismiss();
    }

    public static void onDiamondPlusClick(RedPacketDialog dialog, View v) {
        // Re-reads the field instead of trusting mDiamondNum; the diamond watcher rewrites empty
        // or overflowing text to digits, so the field normally parses.
        dialog.mDiamondNum = Long.parseLong(dialog.mInputDiamondEditText.getText().toString());
        // Saturating add: 95 becomes 105, while anything above Long.MAX_VALUE - 10 clamps to
        // Long.MAX_VALUE instead of wrapping negative.
        if (dialog.mDiamondNum <= Long.MAX_VALUE - DIAMOND_CHANGE_NUM) {
            dialog.mDiamondNum += DIAMOND_CHANGE_NUM;
        } else {
            dialog.mDiamondNum = Long.MAX_VALUE;
        }
        // Writing the text triggers the watcher, which updates the tips; no tip call is needed
        // here.
        dialog.updateDiamondInputText();
    }

    public static void onDiamondMinusClick(RedPacketDialog dialog, View v) {
        dialog.mDiamondNum = Long.parseLong(dialog.mInputDiamondEditText.getText().toString());
        // Floors at zero: 15 becomes 5, while 10 or 7 become 0 because the check is strictly
        // greater than the step.
        if (dialog.mDiamondNum > DIAMOND_CHANGE_NUM) {
            dialog.mDiamondNum -= DIAMOND_CHANGE_NUM;
        } else {
            dialog.mDiamondNum = 0;
        }
        dialog.updateDiamondInputText();
    }

    public static void onPacketNumPlusClick(RedPacketDialog dialog, View v) {
        dialog.mPacketNum = Long.parseLong(dialog.mInputPacketEditText.getText().toString());
        // Same saturation as the diamond button, with a step of 1.
        if (dialog.mPacketNum <= Long.MAX_VALUE - PACKET_CHANGE_NUM) {
            dialog.mPacketNum += PACKET_CHANGE_NUM;
        } else {
            dialog.mPacketNum = Long.MAX_VALUE;
        }
        dialog.updatePacketInputText();
    }

    public static void onPacketNumMinusClick(RedPacketDialog dialog, View v) {
        dialog.mPacketNum = Long.parseLong(dialog.mInputPacketEditText.getText().toString());
        // 2 becomes 1, while 1 or 0 become 0.
        if (dialog.mPacketNum >= 1 + PACKET_CHANGE_NUM) {
            dialog.mPacketNum -= PACKET_CHANGE_NUM;
        } else {
            dialog.mPacketNum = 0;
        }
        dialog.updatePacketInputText();
    }

    public static void onSendClick(RedPacketDialog dialog, View v) {
        // The || short-circuits, so when the amount is out of range the packet tips are not
        // recomputed here; the watchers already refreshed them on the last edit.
        if (dialog.showDiamondTips() || dialog.showRedpacketTips()) {
            dialog.animationForTips();
        } else {
            // Removing the listener keeps a second tap from sending again before the dialog
            // closes.
            dialog.mSend.setOnClickListener(null);
            // The trim here removes the trailing spaces the wish watcher allows; blank text falls
            // back to the default wish string.
            String packetWish = dialog.mInputPacketWish.getText().toString().trim();
            if (packetWish.equals("")) {
                packetWish = dialog.mContext.getResources().getString(com.ralvero.R.string.str_red_packet_wish_default);
            }
            // On success only a send event is reported; on failure the server's message is shown
            // as a toast.
            RoomSocketEngineHelper.sendRedPackage(dialog.mDiamondNum,
                    dialog.mPacketNum,
                    packetWish,
                    dialog.mSpecialType,
                    (code, message) -> dialog.reportSendRedPacket(code, message),
                    (code, message) -> dialog.showToast(code, message)
            );
            // The dialog closes right after the request is made, without waiting for either
            // callback.
            dialog.dismiss();
        }
    }

    public static void onCoverShowClick(RedPacketDialog dialog, View v) {
        // Returns from the cover chooser: the packet form is shown again and the cover views are
        // hidden.
        dialog.mRedPacketCl.setVisibility(View.VISIBLE);
        dialog.mCoverGroup.setVisibility(View.GONE);
    }

    public static void onCancelClick(RedPacketDialog dialog, View v) {
        dialog.dismiss();
    }

    public static void onDismissClick(RedPacketDialog dialog, View v) {
        dialog.dismiss();
    }
}
