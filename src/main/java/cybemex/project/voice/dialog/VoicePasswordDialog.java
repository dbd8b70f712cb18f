/*
 * Lets the user set or clear a room password of exactly four characters. An EditText collects the
 * input, and four TextViews each show one of its characters. A switch shows or hides the password
 * area, and flipping it either way empties the input. Confirm sends the value through
 * RoomSocketEngineHelper.sendChangePassword when it is empty or four characters long, then hides
 * the keyboard and dismisses. The constructor runs initView, initWindow and initListener in that
 * order, and initListener seeds the switch and the boxes from the password passed in.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;

import unnamed.CommonHelper;

public class VoicePasswordDialog extends SafeDialog {
    private static final String TAG = "RoomPasswordDialog";

    private Context mContext;
    private String password;

    private EditText editText;

    private View passwordContainer;
    private Switch passwordSwitch;

    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;

    private View btnSure;
    private View btnCancel;
    private TextView tvSwitch;
    private TextView tvPswTip;

    public VoicePasswordDialog(Context context, String password) {
        super(context, R.style.radius_dialog);
        this.mContext = context;
        this.password = password;
        init();
    }

    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initListener() {
        btnSure.setOnClickListener(v -> onSureClick(v));
        btnCancel.setOnClickListener(v -> onCancelClick(v));
        // Input is capped at four characters here rather than by the layout, and every change is
        // redrawn into the four boxes through handleInput.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                String inputString = s.toString();
                Editable editable = editText.getText();
                if (inputString.length() > 4) {
                    // The cursor position is read before setText, because setText replaces the
                    // text and its selection. Typing a fifth character into "1234" with the cursor
                    // at 5 gives "1234" with the cursor clamped to 4.
                    int len = Selection.getSelectionEnd(editable);
                    inputString = editable.toString().substring(0, 4);
                    // This setText re-enters onTextChanged with the trimmed four-character text,
                    // which skips the trimming branch.
                    editText.setText(inputString);
                    editable = editText.getText();
                    if (len > editable.length()) {
                        len = editable.length();
                    }
                    Selection.setSelection(editable, len);
                }
                handleInput(inputString);
                PLog.logInfo(TAG, "onTextChanged: " + inputString);
            }

            @Override
            public void afterTextChanged(Editable s) {
                PLog.debug(TAG, "afterTextChanged: ");
            }
        });
        // The switch listener is registered before the seeding below, so the setChecked calls in
        // openSwitch and closeSwitch can fire it and clear the field.
        passwordSwitch.setOnCheckedChangeListener((button, isOpen) -> onPasswordSwitchChanged(button, isOpen));
        passwordContainer.setOnClickListener(v -> onPasswordContainerClick(v));
        if (TextUtils.isEmpty(password)) {
            closeSwitch();
            editText.setText("");
            handleInput("");
        } else {
            // setText(password) must come after openSwitch, since the switch listener that
            // openSwitch may trigger empties the EditText.
            openSwitch();
            handleInput(password);
            editText.setText(password);
        }
        editText.requestFocus();
    }

    private void initView() {
        View rootView = CommonHelper.inflateView(LayoutInflater.from(mContext), R.layout.layout_dialog_voice_password, null, true, true);
        // The back key dismisses the dialog through the root view's key listener.
        rootView.setOnKeyListener((v, keyCode, event) -> onViewKey(v, keyCode, event));
        setContentView(rootView);

        editText = rootView.findViewById(R.id.editText);
        passwordContainer = rootView.findViewById(R.id.password_container);
        passwordSwitch = rootView.findViewById(R.id.password_switch);
        text1 = rootView.findViewById(R.id.text1);
        text2 = rootView.findViewById(R.id.text2);
        text3 = rootView.findViewById(R.id.text3);
        text4 = rootView.findViewById(R.id.text4);
        btnSure = rootView.findViewById(R.id.btn_sure);
        btnCancel = rootView.findViewById(R.id.btn_cancel);
        tvSwitch = rootView.findViewById(R.id.tv_switch);
        tvPswTip = rootView.findViewById(R.id.tv_psw_tip);
        initEditText(editText);
    }

    /**
     * Returning false from onCreateActionMode stops the selection menu from appearing, and with
     * long click off the user cannot open a copy, cut or paste menu on the field.
     */
    private void initEditText(EditText editText) {
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });
        editText.setLongClickable(false);
    }

    /**
     * Uses the same rule as other dialogs: a fixed width if it leaves over a quarter of the screen
     * spare, otherwise 95% of the screen width.
     */
    private void initWindow() {
        int dialogWidth = ScreenUtils.dip2px(360.0F);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        if (ScreenUtils.screenWidth - dialogWidth > (int) (ScreenUtils.screenWidth * 0.25f)) {
            layoutParams.width = dialogWidth;
        } else {
            layoutParams.width = (int) (ScreenUtils.screenWidth * 0.95f);
        }

        getWindow().setAttributes(layoutParams);
    }

    private void onSureClick(View v) {
        String inputValue = editText.getText().toString();
        // An empty value passes and is sent as-is, for example after the switch is closed. One to
        // three characters show a toast and keep the dialog open. The text watcher already
        // prevents more than four.
        if (!TextUtils.isEmpty(inputValue) && inputValue.length() != 4) {
            ToastToolKit.showRes(R.string.string_room_password_illegal);
            return;
        }
        RoomSocketEngineHelper.sendChangePassword(inputValue);
        // The keyboard is hidden before dismiss, while editText still provides the window token
        // that hideSoftInputFromWindow needs.
        hideKeyboard();
        dismiss();
    }

    private void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Both directions clear the input, so reopening the switch never brings back a half-typed
     * password.
     */
    public void onPasswordSwitchChanged(CompoundButton button, boolean isOpen) {
        if (isOpen) {
            openSwitch();
        } else {
            closeSwitch();
        }
        handleInput("");
        editText.setText("");
    }

    /**
     * Tapping the digit boxes moves focus to the EditText and toggles the soft keyboard, which can
     * also close it if it is already shown.
     */
    private void onPasswordContainerClick(View v) {
        editText.requestFocus();
        showKeyboard();
    }

    public boolean onViewKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    private void clearInput() {
        text1.setText("");
        text2.setText("");
        text3.setText("");
        text4.setText("");
    }

    /**
     * Clearing all four boxes first leaves the unused trailing boxes blank when the input is
     * shorter than four.
     */
    private void handleInput(String input) {
        clearInput();
        if (TextUtils.isEmpty(input)) {
            return;
        }
        if (input.length() > 4) {
            String inputValue = input.substring(0, 4);
            handleInputInner(inputValue);
        } else {
            handleInputInner(input);
        }
    }

    /**
     * For "12", text1 gets "1" and text2 gets "2". substring(2, 3) then throws, and the catch
     * leaves text3 and text4 blank from clearInput.
     */
    private void handleInputInner(String input) {
        try {
            text1.setText(input.substring(0, 1));
            text2.setText(input.substring(1, 2));
            text3.setText(input.substring(2, 3));
            text4.setText(input.substring(3, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The open state shows the digit container and the tip.
     */
    private void openSwitch() {
        passwordSwitch.setChecked(true);
        tvSwitch.setText(R.string.str_open_password);
        passwordContainer.setVisibility(View.VISIBLE);
        tvPswTip.setVisibility(View.VISIBLE);
    }

    /**
     * The container is GONE and takes no space, but the tip is INVISIBLE and keeps its space in
     * the layout.
     */
    private void closeSwitch() {
        passwordSwitch.setChecked(false);
        tvSwitch.setText(R.string.str_close_psw);
        passwordContainer.setVisibility(View.GONE);
        tvPswTip.setVisibility(View.INVISIBLE);
    }

    private void showKeyboard() {
        InputMethodManager keyboard = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (keyboard != null) {
            keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * A failure is caught and logged, such as a null InputMethodManager or a keyboard that was
     * never shown.
     */
    private void hideKeyboard() {
        try {
            InputMethodManager keyboard = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {
            PLog.logWarning(TAG, "hide keyboard without not open it!");
            e.printStackTrace();
        }
    }

    @Override
    public void release() {
        hideKeyboard();
    }
}
