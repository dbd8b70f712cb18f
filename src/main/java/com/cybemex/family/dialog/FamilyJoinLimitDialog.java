/*
 * Lets the user edit a family's join limits, a minimum popularity and a minimum level, through two
 * text fields with plus and minus buttons, and submits them with FamilyApiManager.setJoinPolicy.
 * mPop and mLevel hold the current values. Two TextWatchers, two focus handlers and four button
 * handlers keep these fields in step with the text, writing it back through the update helpers. A
 * popularity of 0 or a level of 1 or less means no limit and is shown as the no-limit label
 * instead of a number. After a successful submit, a FamilyJoinInfoEvent carries the values out on
 * the default EventBus. The dialog closes whether or not the request succeeds.
 */
package com.cybemex.family.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.R;
import com.garteria.ToastToolKit;
import com.cybemex.family.event.FamilyJoinInfoEvent;
import com.mirezo.action.Destroyable;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.manager.FamilyApiManager;
import cybemex.project.common.utils.MessageUtils;

import org.greenrobot.eventbus.EventBus;

import unnamed.CommonHelper;

public class FamilyJoinLimitDialog extends SafeDialog implements Destroyable {

    private static final String TAG = "FamilyJoinLimitDialog";

    /**
     * Popularity is capped at 9999999, and the plus and minus buttons move it in steps of 1000.
     */
    private static final int POP_MAX_NUM = 9999999;
    private static final int POP_CHANGE_NUM = 1000;

    /**
     * Level is capped at 9999, and the plus and minus buttons move it in steps of 10.
     */
    private static final int LEVEL_MAX_NUM = 9999;
    private static final int LEVEL_CHANGE_NUM = 10;

    private Context mContext;

    private EditText mPopEditText;
    private EditText mLevelEditText;

    private TextView mSure;

    private View mPopPlus;
    private View mPopMinus;
    private View mLevelPlus;
    private View mLevelMinus;

    /**
     * 0 means no popularity limit.
     */
    private long mPop;
    /**
     * 1 or less means no level limit.
     */
    private int mLevel;

    public FamilyJoinLimitDialog(@NonNull Context context, long mPop, int mLevel) {
        this(context, R.style.DarkDialog, mPop, mLevel);
    }

    private FamilyJoinLimitDialog(@NonNull Context context, int themeResId, long mPop, int mLevel) {
        super(context, themeResId);
        mContext = context;
        this.mPop = mPop;
        this.mLevel = mLevel;
        initView();
        initListeners();
        // This runs after the listeners are attached, so the text it writes also passes through
        // the TextWatchers. For example, a starting level of 0 is shown as the label, and the
        // watcher then resets mLevel to 1.
        updatePopLevelInfo();
    }

    private void initListeners() {
        mSure.setOnClickListener(this::submitJoinPolicy);
        mPopEditText.setOnFocusChangeListener(this::handlePopFocus);
        mPopEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String change = s.toString();
                // An emptied field means no limit. Writing the label re-enters this method, and
                // the label branch below simply sets mPop to 0 again.
                if (change.equals("")) {
                    mPop = 0;
                    updatePopInputNoLimit();
                    return;
                }
                if (TextUtils.equals(MessageUtils.getString(R.string.no_level_limit), mPopEditText.getText())) {
                    mPop = 0;
                    return;
                }
                try {
                    mPop = Long.parseLong(change.toString());
                    // A leading zero is removed by rewriting the parsed value: "012" parses to 12
                    // and the field becomes "12". That rewrite re-enters this method and changes
                    // nothing further.
                    if (!change.equals("0") && change.charAt(0) == '0') {
                        updatePopInputText();
                    }
                    // Typed values above the cap are replaced, so 12000000 becomes 9999999.
                    if (mPop > POP_MAX_NUM) {
                        mPop = POP_MAX_NUM;
                        updatePopInputText();
                    }
                } catch (NumberFormatException e) {
                    // Text that cannot be parsed as a long, such as more digits than a long can
                    // hold, is treated as the maximum.
                    mPop = POP_MAX_NUM;
                    updatePopInputText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mPopPlus.setOnClickListener(this::increasePop);
        mPopMinus.setOnClickListener(this::decreasePop);

        mLevelEditText.setOnFocusChangeListener(this::handleLevelFocus);
        mLevelEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String change = s.toString();
                if (change.equals("")) {
                    mLevel = 1;
                    updateLevelInputNoLimit();
                    return;
                }
                // Unlike popularity, a typed "0" also means no limit here. mLevel becomes 1, but
                // the field keeps showing "0".
                if (TextUtils.equals(MessageUtils.getString(R.string.no_level_limit), mLevelEditText.getText())
                        || change.equals("0")) {
                    mLevel = 1;
                    return;
                }
                try {
                    mLevel = Integer.parseInt(change.toString());
                    // As with popularity, "05" is rewritten as "5".
                    if (!change.equals("0") && change.charAt(0) == '0') {
                        updateLevelInputText();
                    }
                    if (mLevel > LEVEL_MAX_NUM) {
                        mLevel = LEVEL_MAX_NUM;
                        updateLevelInputText();
                    }
                } catch (NumberFormatException e) {
                    mLevel = LEVEL_MAX_NUM;
                    updateLevelInputText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mLevelPlus.setOnClickListener(this::increaseLevel);
        mLevelMinus.setOnClickListener(this::decreaseLevel);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View root = CommonHelper.inflateView(inflater, com.cybemex.family.R.layout.layout_dialog_family_join_limit, null, true, true);
        mSure = root.findViewById(com.cybemex.family.R.id.btn_sure);

        mPopEditText = root.findViewById(com.cybemex.family.R.id.input_pop);
        mLevelEditText = root.findViewById(com.cybemex.family.R.id.input_level);

        mLevelPlus = root.findViewById(com.cybemex.family.R.id.family_level_plus);
        mLevelMinus = root.findViewById(com.cybemex.family.R.id.family_level_minus);
        mPopPlus = root.findViewById(com.cybemex.family.R.id.family_pop_plus);
        mPopMinus = root.findViewById(com.cybemex.family.R.id.family_pop_minus);
        setContentView(root);
    }

    /**
     * The two branches differ only in the policy code and the callback, and the two callbacks
     * behave the same way.
     */
    private void submitJoinPolicy(View v) {
        // policy 3 when neither level nor popularity is limited, otherwise 4
        if (mLevel <= 1 && mPop == 0) {
            FamilyApiManager.setJoinPolicy(3, mLevel, mPop, this::handleLevelRequestResult);
        } else {
            FamilyApiManager.setJoinPolicy(4, mLevel, mPop, this::handlePopRequestResult);
        }
    }

    private void handleLevelRequestResult(Exception e, Object integer) {
        runSafely(() -> handleLevelJoinResult(e));
    }

    /**
     * On success, the event is built from mLevel and mPop as they stand when the response arrives;
     * on failure, the server's message is toasted. The dialog closes either way.
     */
    private void handleLevelJoinResult(Exception e) {
        if (e != null) {
            ToastToolKit.showSafe(e.getMessage());
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(com.cybemex.family.R.string.string_action_success));
            EventBus.getDefault().post(new FamilyJoinInfoEvent(mLevel, mPop));
        }
        dismiss();
    }

    private void handlePopRequestResult(Exception e, Object integer) {
        runSafely(() -> handlePopJoinResult(e));
    }

    /**
     * Same handling as handleLevelJoinResult, for the callback of the policy 4 request.
     */
    private void handlePopJoinResult(Exception e) {
        if (e != null) {
            ToastToolKit.showSafe(e.getMessage());
        } else {
            ToastToolKit.showSafe(MessageUtils.getString(com.cybemex.family.R.string.string_action_success));
            EventBus.getDefault().post(new FamilyJoinInfoEvent(mLevel, mPop));
        }
        dismiss();
    }

    /**
     * Starts from the field's text, with the no-limit label counting as 0, so the first tap from
     * no limit shows 1000. Values up to 9998999 gain 1000; anything higher, such as 9999500, is
     * clamped to 9999999.
     */
    private void increasePop(View v) {
        String pop = mPopEditText.getText().toString();
        if (TextUtils.equals(MessageUtils.getString(R.string.no_level_limit), pop)) {
            mPop = 0;
        } else {
            mPop = Long.valueOf(pop);
        }
        if (mPop <= POP_MAX_NUM - POP_CHANGE_NUM) {
            mPop += POP_CHANGE_NUM;
        } else {
            mPop = POP_MAX_NUM;
        }
        updatePopInputText();
    }

    /**
     * Minus does nothing while the label is shown. Above 1000 it subtracts 1000, so 2500 becomes
     * 1500. At 1000 or less it drops to 0 and shows the no-limit label.
     */
    private void decreasePop(View v) {
        String pop = mPopEditText.getText().toString();
        if (!TextUtils.equals(MessageUtils.getString(R.string.no_level_limit), pop)) {
            mPop = Long.valueOf(pop);
            if (mPop > POP_CHANGE_NUM) {
                mPop -= POP_CHANGE_NUM;
                updatePopInputText();
            } else {
                mPop = 0;
                updatePopInputNoLimit();
            }
        }
    }

    /**
     * Level drops by 10 only while it is above 11, so 25 becomes 15. At 11 or below it falls to 1
     * and shows the label, so this button never leaves a number below 2 in the field.
     */
    private void decreaseLevel(View v) {
        String level = mLevelEditText.getText().toString();
        if (!TextUtils.equals(MessageUtils.getString(R.string.no_level_limit), level)) {
            mLevel = Integer.valueOf(level);
            if (mLevel > LEVEL_CHANGE_NUM + 1) {
                mLevel -= LEVEL_CHANGE_NUM;
                updateLevelInputText();
            } else {
                mLevel = 1;
                updateLevelInputNoLimit();
            }
        }
    }

    /**
     * From the no-limit label the level starts at 1, so the first tap shows 11. Values up to 9989
     * gain 10, and anything higher is clamped to 9999.
     */
    private void increaseLevel(View v) {
        String level = mLevelEditText.getText().toString();
        if (TextUtils.equals(MessageUtils.getString(R.string.no_level_limit), level)) {
            mLevel = 1;
        } else {
            mLevel = Integer.valueOf(level);
        }
        if (mLevel <= LEVEL_MAX_NUM - LEVEL_CHANGE_NUM) {
            mLevel += LEVEL_CHANGE_NUM;
        } else {
            mLevel = LEVEL_MAX_NUM;
        }
        updateLevelInputText();
    }

    /**
     * On gaining focus, a field showing the no-limit label is switched to "0" so the user can type
     * a number. On losing focus while mPop is still 0, the label is put back.
     */
    private void handlePopFocus(View v, boolean m) {
        if (m) {
            if (TextUtils.equals(MessageUtils.getString(R.string.no_level_limit),
                    mPopEditText.getText())) {
                mPop = 0;
                updatePopInputText();
            }
        } else {
            if (mPop == 0) {
                updatePopInputNoLimit();
            }
        }
    }

    /**
     * Gaining focus replaces the label with "1". Losing focus restores the label only when mLevel
     * is below 1.
     */
    private void handleLevelFocus(View v, boolean m) {
        if (m) {
            if (TextUtils.equals(MessageUtils.getString(R.string.no_level_limit),
                    mLevelEditText.getText())) {
                mLevel = 1;
                updateLevelInputText();
            }
        } else {
            if (mLevel < 1) {
                updateLevelInputNoLimit();
            }
        }
    }

    /**
     * Clearing focus first takes the field out of editing, so the next tap on it goes through
     * handleLevelFocus, which replaces the label with a number.
     */
    private void updateLevelInputNoLimit() {
        mLevelEditText.clearFocus();
        mLevelEditText.setText(MessageUtils.getString(R.string.no_level_limit));
    }

    /**
     * The cursor is moved to the end of the new text. The write also passes through the level
     * TextWatcher, which parses the same value and makes no further change.
     */
    private void updateLevelInputText() {
        mLevelEditText.setText(String.valueOf(mLevel));
        mLevelEditText.setSelection(String.valueOf(mLevel).length());
    }

    /**
     * Popularity counterpart of updateLevelInputNoLimit, with the next tap going through
     * handlePopFocus.
     */
    private void updatePopInputNoLimit() {
        mPopEditText.clearFocus();
        mPopEditText.setText(MessageUtils.getString(R.string.no_level_limit));
    }

    /**
     * Popularity counterpart of updateLevelInputText, also leaving the cursor at the end.
     */
    private void updatePopInputText() {
        mPopEditText.setText(String.valueOf(mPop));
        mPopEditText.setSelection(String.valueOf(mPop).length());
    }

    /**
     * A number is shown only for a real limit, meaning mPop above 0 or mLevel above 1; otherwise
     * that field gets the no-limit label.
     */
    private void updatePopLevelInfo() {
        if (mPop > 0L) {
            updatePopInputText();
        } else {
            updatePopInputNoLimit();
        }
        if (mLevel > 1) {
            updateLevelInputText();
        } else {
            updateLevelInputNoLimit();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }

    @Override
    public void destroy() {

    }

    @Override
    public void release() {

    }
}
