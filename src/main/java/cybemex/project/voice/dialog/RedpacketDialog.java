/*
 * Lets the user compose a red packet by choosing a diamond total, a packet count and a wish, then
 * sends it through VoiceSocketHelper. The limits for both numbers are read once at construction.
 * They come from the room settings when an FM room context exists and from VoiceRoomConfig
 * otherwise, and both inputs start at the minimums. Typing and the plus/minus buttons both feed
 * mDiamondNum and mPacketNum, and the text watchers re-run the tip checks on every change. Sending
 * goes ahead only when both tip checks report nothing; otherwise the tip lines are flashed.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.AppResources;
import com.mirezo.action.Destroyable;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.utils.ReportEventUtils;
import cybemex.project.game.utils.DialogWindowHelper;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;

public class RedpacketDialog extends SafeDialog implements Destroyable {
    private static final String TAG = "RedpacketDialog";

    /**
     * Step sizes for the plus/minus buttons: diamonds move by 10 per tap, packets by 1.
     */
    private static final int DIAMOND_CHANGE_NUM = 10;
    private static final int PACKET_CHANGE_NUM = 1;

    private TextView mTipsDiamond;
    private TextView mTipsRedpacketFirst;
    private TextView mTipsRedpacketSecond;
    private EditText mInputDiamondEditText;
    private EditText mInputPacketEditText;
    private EditText mInputPacketWish;
    /**
     * Current values that the tips and the send request use. The watchers and buttons keep them in
     * step with the edit texts, and they become Long.MAX_VALUE when the typed text cannot be
     * parsed as a long.
     */
    private long mDiamondNum;
    private long mPacketNum;
    private View mRedpacketHistory;
    private View mDiamondNumPlus;
    private View mDiamondNumMinus;
    private View mPacketNumPlus;
    private View mPacketNumMinus;
    private View mCancel;
    private View mSend;
    private View mClose;

    private Context mContext;
    /**
     * Limits fetched once in the constructor and never refreshed while the dialog lives.
     */
    private int mInputMinDiamondNum;
    private int mInputMinPacketNum;
    private int mInputMaxPacketNum;
    private int mInputMaxDiamondNum;

    public RedpacketDialog(@NonNull Context context) {
        this(context, AppResources.StyleRes.DarkDialog);
        mContext = context;
    }

    private RedpacketDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        // The limits must be loaded before initData, which seeds both inputs and both fields with
        // the minimums.
        mInputMinDiamondNum = getMinDiamond();
        mInputMinPacketNum = getMinPacket();
        mInputMaxPacketNum = getMaxPacket();
        mInputMaxDiamondNum = getMaxDiamond();
        // Content is built before the listeners are attached. The initial setText calls in
        // initData therefore do not fire the watchers, and the tip lines start empty.
        initData();
        initListeners();
        DialogWindowHelper.applyWindowStyle(getWindow());
    }

    /**
     * Inflates the layout, looks up every view used later and seeds both counters with the
     * minimums; for example, a minimum of 100 diamonds shows "100" and sets mDiamondNum to 100.
     */
    private void initData() {
        View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.layout_dialog_redpacket, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        mRedpacketHistory = view.findViewById(AppResources.IdRes.red_packet_history);
        mInputDiamondEditText = (EditText) view.findViewById(AppResources.IdRes.input_text_diamond_num);
        mInputPacketEditText = (EditText) view.findViewById(AppResources.IdRes.input_text_packet_num);
        mInputPacketWish = (EditText) view.findViewById(AppResources.IdRes.input_redpacket_text);
        mInputDiamondEditText.setText(String.valueOf(mInputMinDiamondNum));
        mInputPacketEditText.setText(String.valueOf(mInputMinPacketNum));
        mDiamondNum = mInputMinDiamondNum;
        mPacketNum = mInputMinPacketNum;
        mDiamondNumPlus = view.findViewById(AppResources.IdRes.plus_diamond);
        mDiamondNumMinus = view.findViewById(AppResources.IdRes.minus_diamond);
        mPacketNumPlus = view.findViewById(AppResources.IdRes.plus_red_packet);
        mPacketNumMinus = view.findViewById(AppResources.IdRes.minus_red_packet);
        mTipsDiamond = (TextView) view.findViewById(AppResources.IdRes.tips1);
        mTipsRedpacketFirst = (TextView) view.findViewById(AppResources.IdRes.tips2);
        mTipsRedpacketSecond = (TextView) view.findViewById(AppResources.IdRes.tips3);
        mCancel = view.findViewById(AppResources.IdRes.btn_cancel);
        mSend = view.findViewById(AppResources.IdRes.btn_send);
        mClose = view.findViewById(AppResources.IdRes.red_packet_close);
        setContentView(view);
    }

    private void initListeners() {
        mInputDiamondEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String input = s.toString();
                if (input.equals("")) {
                    mDiamondNum = 0;
                    updateDiamondInputText();
                } else {
                    try {
                        mDiamondNum = Long.parseLong(input);
                        if (!input.equals("0")) {
                            if (input.charAt(0) == '0') {
                                updateDiamondInputText();
                            }
                        }
                    } catch (NumberFormatException e) {
                        mDiamondNum = Long.MAX_VALUE;
                        updateDiamondInputText();
                    }
                }
                PLog.debug(TAG, "input diamondNum = " + mDiamondNum);
                showDiamondTips();
                // Diamond edits also refresh the packet tips, because those compare the packet
                // count against the diamond total.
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
                String input = s.toString();
                if (input.equals("")) {
                    mPacketNum = 0;
                    updatePacketInputText();
                } else {
                    try {
                        mPacketNum = Long.parseLong(input);
                        if (!input.equals("0")) {
                            if (input.charAt(0) == '0') {
                                updatePacketInputText();
                            }
                        }
                    } catch (NumberFormatException e) {
                        mPacketNum = Long.MAX_VALUE;
                        updatePacketInputText();
                    }
                }
                PLog.debug(TAG, "input packetNum = " + mPacketNum);
                showRedpacketTips();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Swaps this dialog for the history dialog, whose send button does the reverse.
        mRedpacketHistory.setOnClickListener((v) -> {
            new RedpacketHistoryDialog(mContext).show();
            dismiss();
        });

        mDiamondNumPlus.setOnClickListener((v) -> {
            // Reads the current text rather than the field. The watchers rewrite empty or
            // unparsable text to digits, so the text parses here.
            mDiamondNum = Long.valueOf(mInputDiamondEditText.getText().toString());
            // Adds the step only when it cannot overflow and otherwise clamps to Long.MAX_VALUE.
            // The setText in updateDiamondInputText then fires the watcher, which refreshes the
            // tips.
            if (mDiamondNum <= Long.MAX_VALUE - DIAMOND_CHANGE_NUM) {
                mDiamondNum += DIAMOND_CHANGE_NUM;
            } else {
                mDiamondNum = Long.MAX_VALUE;
            }
            updateDiamondInputText();
        });

        mDiamondNumMinus.setOnClickListener((v) -> {
            mDiamondNum = Long.valueOf(mInputDiamondEditText.getText().toString());
            // Subtracts the step or floors at 0, so 25 becomes 15 while 7 becomes 0. The minimum
            // is not enforced here; the tips report it instead.
            if (mDiamondNum > DIAMOND_CHANGE_NUM) {
                mDiamondNum -= DIAMOND_CHANGE_NUM;
            } else {
                mDiamondNum = 0;
            }
            updateDiamondInputText();
        });

        mPacketNumPlus.setOnClickListener((v) -> {
            mPacketNum = Long.valueOf(mInputPacketEditText.getText().toString());
            // Same overflow guard as the diamond plus button, with a step of 1.
            if (mPacketNum <= Long.MAX_VALUE - PACKET_CHANGE_NUM) {
                mPacketNum += PACKET_CHANGE_NUM;
            } else {
                mPacketNum = Long.MAX_VALUE;
            }
            updatePacketInputText();
        });

        mPacketNumMinus.setOnClickListener((v) -> {
            mPacketNum = Long.valueOf(mInputPacketEditText.getText().toString());
            // Floors at 0, so 1 becomes 0, which the tip check flags whenever the minimum is above
            // 0.
            if (mPacketNum > PACKET_CHANGE_NUM) {
                mPacketNum -= PACKET_CHANGE_NUM;
            } else {
                mPacketNum = 0;
            }
            updatePacketInputText();
        });

        mSend.setOnClickListener((v) -> {
            // Re-validates before sending. Because || short-circuits, an out-of-range diamond
            // amount leaves the packet tips as they were, without recomputing them.
            boolean tips = showDiamondTips() || showRedpacketTips();
            if (!tips) {
                // Detaching the listener makes further taps do nothing, so one dialog issues at
                // most one send request.
                mSend.setOnClickListener(null);
                String text = mInputPacketWish.getText().toString();
                // An empty wish falls back to the default wish string.
                if (text.equals("")) {
                    text = mContext.getResources().getString(AppResources.StringRes.str_red_packet_wish_default);
                }
                // Sends the current field values. Success calls
                // ReportEventUtils.reportSendRedpacket and failure goes to ToastToolKit.showSafe,
                // and the dialog closes without waiting for either.
                VoiceSocketHelper.sendRedPackage(mDiamondNum, mPacketNum, text,
                        (bean) -> {
                            ReportEventUtils.reportSendRedpacket();
                        },
                        ToastToolKit::showSafe);
                dismiss();
            } else {
                animationForTips();
            }
        });

        mCancel.setOnClickListener((v) -> {
            dismiss();
        });

        mClose.setOnClickListener((v) -> {
            dismiss();
        });
    }

    /**
     * Returns true and sets the diamond tip when mDiamondNum is outside [min, max], checking the
     * minimum first. When the value is in range it clears the line and returns false.
     */
    private boolean showDiamondTips() {
        boolean hasTips;
        if (mDiamondNum < mInputMinDiamondNum) {
            mTipsDiamond.setText(String.format(mContext.getResources().getString(AppResources.StringRes.str_red_packet_tip1), mInputMinDiamondNum));
            hasTips = true;
        } else if (mDiamondNum > mInputMaxDiamondNum) {
            mTipsDiamond.setText(String.format(mContext.getResources().getString(AppResources.StringRes.str_red_packet_tip6), mInputMaxDiamondNum));
            hasTips = true;
        } else {
            mTipsDiamond.setText("");
            hasTips = false;
        }
        return hasTips;
    }


    //红包上限优先级更高
    private boolean showRedpacketTips() {
        // Fills up to two tip lines. The first line reflects the count limits. The
        // packets-exceed-diamonds tip takes the second line when the first is in use, and the
        // first line otherwise. With limits 1..100, 5 diamonds and 10 packets, the first line gets
        // tip3, the second is cleared and the result is true. With 200 packets, the first line
        // gets the max tip and the second gets tip3.
        boolean hasTips;
        boolean hasFirstTip;
        if (mPacketNum > mInputMaxPacketNum) {
            mTipsRedpacketFirst.setText(String.format(mContext.getResources().getString(AppResources.StringRes.str_red_packet_tip2), mInputMaxPacketNum));
            hasTips = true;
            hasFirstTip = true;
        } else if (mPacketNum < mInputMinPacketNum) {
            mTipsRedpacketFirst.setText(String.format(mContext.getResources().getString(AppResources.StringRes.str_red_packet_tip7), mInputMinPacketNum));
            hasTips = true;
            hasFirstTip = true;
        } else {
            mTipsRedpacketFirst.setText("");
            hasTips = false;
            hasFirstTip = false;
        }

        if (mPacketNum > mDiamondNum) {
            if (hasFirstTip) {
                mTipsRedpacketSecond.setText(AppResources.StringRes.str_red_packet_tip3);
            } else {
                mTipsRedpacketFirst.setText(AppResources.StringRes.str_red_packet_tip3);
                mTipsRedpacketSecond.setText("");
                hasTips = true;
            }
        } else {
            if (hasFirstTip) {
                mTipsRedpacketSecond.setText("");
            } else {
                mTipsRedpacketFirst.setText("");
                mTipsRedpacketSecond.setText("");
                hasTips = false;
            }
        }
        return hasTips;
    }

    /**
     * Writes the field back to the box and moves the cursor to the end, so typing continues after
     * the last digit. The setText also fires the diamond watcher again.
     */
    private void updateDiamondInputText() {
        mInputDiamondEditText.setText(String.valueOf(mDiamondNum));
        mInputDiamondEditText.setSelection(String.valueOf(mDiamondNum).length());
    }

    private void updatePacketInputText() {
        mInputPacketEditText.setText(String.valueOf(mPacketNum));
        mInputPacketEditText.setSelection(String.valueOf(mPacketNum).length());
    }

    /**
     * Fades all three tip lines in from transparent over 500 ms, so a rejected send is noticeable
     * even when the tip text did not change.
     */
    private void animationForTips() {
        if (mTipsDiamond != null && mTipsRedpacketFirst != null && mTipsRedpacketSecond != null) {
            mTipsDiamond.setAlpha(0f);
            mTipsDiamond.animate().alpha(1f).setDuration(500);
            mTipsRedpacketFirst.setAlpha(0f);
            mTipsRedpacketFirst.animate().alpha(1f).setDuration(500);
            mTipsRedpacketSecond.setAlpha(0f);
            mTipsRedpacketSecond.animate().alpha(1f).setDuration(500);
        }
    }

    @Override
    protected void release() {

    }

    @Override
    public void destroy() {

    }

    /**
     * Each limit getter prefers the current FM room's settings and falls back to VoiceRoomConfig
     * when no room context is available.
     */
    private int getMinDiamond() {
        IFMRoomContext fmRoomContext = ContextHelper.Companion.getFMRoomContext();
        if (fmRoomContext != null) {
            return fmRoomContext.getRoomSetting().getMinDiamond();
        }
        return VoiceRoomConfig.getMinDiamond();
    }

    private int getMinPacket() {
        IFMRoomContext fmRoomContext = ContextHelper.Companion.getFMRoomContext();
        if (fmRoomContext != null) {
            return fmRoomContext.getRoomSetting().getMinPacket();
        }
        return VoiceRoomConfig.getMinPacket();
    }

    private int getMaxPacket() {
        IFMRoomContext fmRoomContext = ContextHelper.Companion.getFMRoomContext();
        if (fmRoomContext != null) {
            return fmRoomContext.getRoomSetting().getMaxPacket();
        }
        return VoiceRoomConfig.getMaxPacket();
    }

    private int getMaxDiamond() {
        IFMRoomContext fmRoomContext = ContextHelper.Companion.getFMRoomContext();
        if (fmRoomContext != null) {
            return fmRoomContext.getRoomSetting().getMaxDiamond();
        }
        return VoiceRoomConfig.getMaxDiamond();
    }
}
