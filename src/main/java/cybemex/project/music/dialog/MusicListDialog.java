/*
 * A dialog for naming a music list: one text field capped at ten characters with a live count,
 * plus a title and cancel and confirm buttons that callers fill in through chained setters.
 * setName records the original name and the names already taken. In create mode it fills the field
 * with the first unused numbered variant of that name; in edit mode it uses the name as given.
 * Confirm runs its action only for a non-blank name that is not taken, though edit mode may keep
 * the original name. isEdit must precede setName, since setName reads mEdit.
 */
package cybemex.project.music.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.mirezo.ToolKit;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.utils.MessageUtils;

public class MusicListDialog extends SafeDialog {


    private TextView mTitle;
    private Button mCancel;
    private Button mConfirm;
    private EditText mListName;
    private TextView mNumber;
    private boolean mEdit;
    /**
     * Upper bound on the name length; the text watcher cuts longer input back to this many
     * characters.
     */
    private static final int MAX_SIZE = 10;


    /**
     * Names already in use; setName appends to it, so repeated calls add up until release clears
     * it.
     */
    private List<String> mAllLists = new ArrayList<>();
    /**
     * Suffix counter for default names; it only grows inside setListNameInner and only release
     * resets it.
     */
    private int mMusicListNameNum = 0;
    /**
     * Name passed to setName; in edit mode confirm still accepts it although it is in mAllLists.
     */
    private String mName = "";

    public MusicListDialog(@NonNull Context context) {
        super(context, R.style.DarkDialog);
        init();
    }


    private void init() {
        initView();
        initWindow();
    }

    private void initView() {
        setContentView(R.layout.layout_music_list_dialog);
        mTitle = (TextView) findViewById(R.id.tv_title);
        mListName = (EditText) findViewById(R.id.music_list_name);
        mNumber = (TextView) findViewById(R.id.music_list_num);
        mConfirm = (Button) findViewById(R.id.btn_sure);
        mCancel = (Button) findViewById(R.id.btn_cancel);
        mListName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Over-long text, for example a 12-character paste, is cut to its first 10
                // characters. The counter shows 10 of 10, and the caret moves to the end because
                // setText resets it. setText fires this watcher again with the shorter text, which
                // then takes the else branch.
                String tempStr = s.toString();
                int length = tempStr.length();
                if (length > MAX_SIZE) {
                    mNumber.setText(MessageUtils.getString(R.string.str_new_music_list_num, MAX_SIZE, MAX_SIZE));
                    mListName.setText(tempStr.substring(0, MAX_SIZE));
                    mListName.setSelection(MAX_SIZE);
                } else {
                    mNumber.setText(MessageUtils.getString(R.string.str_new_music_list_num, length, MAX_SIZE));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initWindow() {
        Window window = getWindow();
        // Uses the converted 380 width unless that leaves no more than a quarter of the screen
        // free. In that case it uses 95% of the screen. For example, 1140 px on a 1080 px screen
        // leaves -60, not above 270, so the width becomes 1026.
        int dialogWidGet = ScreenUtils.dip2px(380.0F);
        WindowManager.LayoutParams params = window.getAttributes();
        if (ScreenUtils.screenWidth - dialogWidGet > (int) (ScreenUtils.screenWidth * 0.25F)) {
            params.width = dialogWidGet;
        } else {
            params.width = (int) (ScreenUtils.screenWidth * 0.95F);
        }
        window.setAttributes(params);
    }


    /**
     * Runs through runSafely 100 ms after the dialog is attached.
     */
    private void showKeyboardDelayed() {
        showKeyBoard(mListName);
    }


    public String getListName() {
        return mListName.getText().toString();
    }

    public MusicListDialog isEdit(boolean isEdit) {
        mEdit = isEdit;
        return this;
    }

    @Override
    public void onAttachedToWindow() {
        // The whole name is focused and selected, so typing replaces the default text.
        mListName.requestFocus();
        mListName.selectAll();
        runSafely(this::showKeyboardDelayed, 100L);
    }

    @Override
    public void release() {
        // Resets the suffix counter and taken names so a reused dialog does not carry suffixes or
        // names over from an earlier setName.
        mMusicListNameNum = 0;
        mAllLists.clear();
    }

    public MusicListDialog setCancel(@StringRes int resId, Runnable runnable) {
        // With a null action the button is left as laid out and nothing is bound.
        if (runnable == null) {
            return this;
        }
        mCancel.setVisibility(View.VISIBLE);
        mCancel.setText(resId);
        mCancel.setOnClickListener((view) -> {
            runnable.run();
        });
        return this;
    }

    // The forms the decompiler's split click handlers call the two buttons' bodies in: cancel
    // just runs its action; confirm checks the name as the confirm button does first.
    public static void dispatchCancel(Runnable runnable, View view) {
        runnable.run();
    }

    /**
     * Applies the confirm button's checks by reading the dialog's fields, toasting and returning
     * on the first failure. Example: in edit mode with mName "Rock" and taken names ["Rock",
     * "Pop"], "Pop" is rejected and "Rock" passes. The taken-name test uses the untrimmed text, so
     * " Rock" does not match "Rock".
     */
    public static void dispatchConfirm(MusicListDialog dialog, Runnable runnable, View view) {
        String name = dialog.mListName.getText().toString();
        if (TextUtils.isEmpty(name.trim())) {
            ToastToolKit.showRes(R.string.str_music_empty_list_name);
            return;
        }
        if (dialog.mAllLists.contains(name) && !dialog.mEdit) {
            ToastToolKit.showRes(R.string.str_music_exist_list_name);
            return;
        } else if (dialog.mAllLists.contains(name) && dialog.mEdit && !TextUtils.equals(name, dialog.mName)) {
            ToastToolKit.showRes(R.string.str_music_exist_list_name);
            return;
        }
        runnable.run();
    }

    public MusicListDialog setConfirm(@StringRes int resId, Runnable runnable) {
        if (runnable == null) {
            return this;
        }
        mConfirm.setVisibility(View.VISIBLE);
        mConfirm.setText(resId);
        // The listener does not dismiss the dialog; closing it is left to the supplied action.
        mConfirm.setOnClickListener((view) -> {
            if (TextUtils.isEmpty(mListName.getText().toString().trim())) {
                ToastToolKit.showRes(R.string.str_music_empty_list_name);
                return;
            }
            if (mAllLists.contains(mListName.getText().toString()) && !mEdit) {
                ToastToolKit.showRes(R.string.str_music_exist_list_name);
                return;
            } else if (mAllLists.contains(mListName.getText().toString()) && mEdit && !TextUtils.equals(mListName.getText().toString(), mName)) {
                ToastToolKit.showRes(R.string.str_music_exist_list_name);
                return;
            }
            runnable.run();
        });
        return this;
    }

    public MusicListDialog setName(String name, List<String> lists) {
        mName = name;
        // Taken names are appended before the field is filled, because setListNameInner checks
        // against them.
        if (mAllLists == null) {
            mAllLists = new ArrayList<>();
        }
        if (!ToolKit.isCollectionEmpty(lists)) {
            mAllLists.addAll(lists);
        }
        if (mEdit) {
            mListName.setText(mName);
        } else {
            setListNameInner(mName);
        }
        return this;

    }

    /**
     * Recursively tries listName, then mName + 1, mName + 2 and so on, stopping at the first name
     * not taken. Example: mName "List" with "List" and "List1" taken goes to "List1", then sets
     * "List2". The counter persists between calls, so a second setName without release starts
     * numbering after the previous suffix.
     */
    private void setListNameInner(String listName) {
        if (!mAllLists.contains(listName)) {
            mListName.setText(listName);
        } else {
            mMusicListNameNum++;
            setListNameInner(mName + mMusicListNameNum);
        }
    }

    public MusicListDialog setTitles(@StringRes int resId) {
        mTitle.setVisibility(View.VISIBLE);
        mTitle.setText(resId);
        return this;
    }


    public void showKeyBoard(View view) {
        InputMethodManager imm;
        try {
            imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state rather than forcing it open. Any exception
            // is printed and swallowed.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
