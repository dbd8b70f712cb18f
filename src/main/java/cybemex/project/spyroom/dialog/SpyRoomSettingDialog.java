/*
 * A dialog for editing spy room settings: an optional password of up to four characters, one or
 * two spies, and whether the word may be guessed. The constructor reads the current values from
 * SpyRoomConfig, then builds the views, sizes the window and wires listeners, in that order,
 * because the later steps use the views found in initView. The password typed into editText is
 * mirrored one character per cell into text1 to text4 by handleInput. On confirm, handleSureClick
 * compares each choice with the config and sends only what changed: the password through
 * RoomSocketEngineHelper, and the spy options as one JSON event through SpyRoomSocketHelper.
 * Cancel, close and Back dismiss without sending anything.
 */
package cybemex.project.spyroom.dialog;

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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.R;
import com.garteria.PLog;
import com.garteria.view.ScreenUtils;

import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.spyroom.SpyRoomConfig;
import cybemex.project.spyroom.api.SpyRoomSocketHelper;
import cybemex.project.spyroom.data.SpyRoomConstants;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommonHelper;

public class SpyRoomSettingDialog extends SafeDialog {

    private static final String TAG = "RoomPasswordDialog";

    private Context mContext;
    private View passwordContainer;
    private EditText editText;
    private CheckBox passwordSwitch;
    private TextView text1, text2, text3, text4;
    private TextView tvSwitch;
    private TextView tvPswTip;
    private View btnSure, btnCancel;
    /**
     * Password from the config at construction, used only in initListener to choose the switch
     * state and the initial text.
     */
    private String password;

    private RadioButton rbSpyNum1;
    private RadioButton rbSpyNum2;
    private RadioButton rbSpyCanBoom;
    private RadioButton rbSpyNoBoom;

    private View ivClose;

    /**
     * Current choices, kept in step with the radio buttons by oneSpy, twoSpy, canBoom and noBoom,
     * and compared with the config on confirm; initView overwrites these defaults from the config.
     */
    private int spyNumber = 1;
    private boolean canBoom = false;

    public SpyRoomSettingDialog(Context context) {
        super(context, R.style.radius_dialog);
        this.mContext = context;
        this.password = SpyRoomConfig.INSTANCE.getPassword();
        this.init();
    }

    private void init() {
        initView();
        initWindow();
        initListener();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = CommonHelper.inflateView(inflater, R.layout.layout_spy_dialog_room_setting, null, true, true);
        setOnKeyListener((dialog, keyCode, event) -> handleDialogKey(view, keyCode, event));
        setContentView(view);
        editText = view.findViewById(R.id.editText);
        passwordContainer = view.findViewById(R.id.password_container);
        passwordSwitch = view.findViewById(R.id.password_switch);
        text1 = view.findViewById(R.id.text1);
        text2 = view.findViewById(R.id.text2);
        text3 = view.findViewById(R.id.text3);
        text4 = view.findViewById(R.id.text4);
        btnSure = view.findViewById(R.id.btn_sure);
        btnCancel = view.findViewById(R.id.btn_cancel);
        tvSwitch = view.findViewById(R.id.tv_switch);
        tvPswTip = view.findViewById(R.id.tv_psw_tip);
        rbSpyNum1 = view.findViewById(R.id.rb_spy_num_1);
        rbSpyNum2 = view.findViewById(R.id.rb_spy_num_2);
        rbSpyCanBoom = view.findViewById(R.id.rb_spy_can_boom);
        rbSpyNoBoom = view.findViewById(R.id.rb_spy_no_boom);
        ivClose = view.findViewById(R.id.iv_spy_room_close);

        SpyRoomConfig config = SpyRoomConfig.INSTANCE;
        // Any spy number other than 2 shows as one spy. The radio listeners are attached later in
        // initListener, so these setChecked calls run no handlers.
        if (config.getSpyNumber() == 2) {
            twoSpy();
        } else {
            oneSpy();
        }
        if (config.getCanGuessWord()) {
            canBoom();
        } else {
            noBoom();
        }
        initEditText(editText);
    }

    private void initEditText(EditText editText) {
        // Returning false from onCreateActionMode stops the selection action mode from starting,
        // and with long click disabled the field offers no copy or paste menu.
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

    private void initWindow() {
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Uses 360dp unless that leaves 25% or less of the screen as margin, then 95% of the
        // screen width. Example: a 1080px screen where 360dp is 1080px gives a margin of 0, not
        // above 270, so the width is 1026px.
        int width = ScreenUtils.dpToPx(360.0F);
        int screenWidth = ScreenUtils.screenWidth;
        params.width = (screenWidth - width > (int) (screenWidth * 0.25f)) ?
                width :
                (int) (screenWidth * 0.95f);
        window.setAttributes(params);
        // Back and outside touches do not cancel. Back is handled by handleDialogKey through the
        // dialog's key listener instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initListener() {
        btnSure.setOnClickListener(this::handleSureClick);
        btnCancel.setOnClickListener(this::handleCancelClick);
        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Input over four characters is cut to its first four. The setText call re-enters this
            // method with the four-character text, so handleInput runs for it there and again
            // below with the same value.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) return;
                String cs = s.toString();
                Editable editable = SpyRoomSettingDialog.this.editText.getText();
                if (cs.length() > 4) {
                    int selection = Selection.getSelectionEnd(editable);
                    cs = editable.toString().substring(0, 4);
                    SpyRoomSettingDialog.this.editText.setText(cs);
                    //新字符串的长度
                    editable = SpyRoomSettingDialog.this.editText.getText();
                    int newLen = editable.length();
                    // The caret goes back to where it was, clamped to the new length. Example:
                    // typing a fifth character leaves the caret at 5, which is clamped to 4.
                    newLen = (selection > newLen) ? newLen : selection;
                    Selection.setSelection(editable, newLen);
                }
                // Here cs is always at most four characters long.
                handleInput(cs);
                PLog.log(TAG, "onTextChanged: " + cs);
            }

            public void afterTextChanged(Editable s) {
                PLog.trace(TAG, "afterTextChanged: ");
            }
        });
        passwordSwitch.setOnCheckedChangeListener(this::handlePasswordSwitchChanged);
        passwordContainer.setOnClickListener(this::handlePasswordContainerClick);
        // The switch listener is already attached, so openSwitch or closeSwitch may fire
        // handlePasswordSwitchChanged, which clears the field. Setting the stored password
        // afterwards keeps it from being wiped.
        if (TextUtils.isEmpty(password)) {
            closeSwitch();
            editText.setText("");
            handleInput("");
        } else {
            openSwitch();
            handleInput(password);
            editText.setText(password);
        }
        editText.requestFocus();
        // Radio listeners come after the initial state is set. Inside a handler, unchecking the
        // paired button fires its handler with false, which does nothing, so the calls do not
        // loop.
        rbSpyNum1.setOnCheckedChangeListener(this::handleOneSpyChecked);
        rbSpyNum2.setOnCheckedChangeListener(this::handleTwoSpyChecked);
        rbSpyCanBoom.setOnCheckedChangeListener(this::handleCanBoomChecked);
        rbSpyNoBoom.setOnCheckedChangeListener(this::handleNoBoomChecked);
        ivClose.setOnClickListener(this::handleCloseClick);
    }

    private void showKeyboard() {
        EditText view = this.editText;
        // toggleSoftInput flips the keyboard's state rather than forcing it shown.
        InputMethodManager inputMethodManager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void hideKeyboard() {
        try {
            // Any failure here is logged and swallowed, so dismissing continues.
            InputMethodManager imm = (InputMethodManager) this.editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.editText.getWindowToken(), 0);
        } catch (Exception e) {
            PLog.d(TAG, "hide keyboard without not open it!");
            e.printStackTrace();
        }
    }

    private void handleSureClick(View view) {
        // When the switch is off the field has been cleared, so an existing password is replaced
        // by an empty string.
        String password = editText.getText().toString();
        SpyRoomConfig config = SpyRoomConfig.INSTANCE;
        if (!TextUtils.equals(password, config.getPassword())) {
            RoomSocketEngineHelper.sendChangePassword(password);
        }
        // Both spy options and the count go in one event if either one changed. Example: the
        // config has 1 spy and no guessing, and the user picks 2 spies, so the event carries
        // more-undercover true, can-guess false and count 2.
        if (spyNumber != config.getSpyNumber() || canBoom != config.getCanGuessWord()) {
            boolean isTwoSpy = spyNumber == 2;
            boolean canGuessWord = canBoom;
            JSONObject data = new JSONObject();
            try {
                SpyRoomConstants constants = SpyRoomConstants.INSTANCE;
                data.put(constants.getSPY_MORE_UNDERCOVER(), isTwoSpy);
                data.put(constants.getSPY_CAN_GUESS(), canGuessWord);
                data.put(constants.getSPY_COUNT(), spyNumber);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SpyRoomSocketHelper.sendEvent(SpyRoomConstants.INSTANCE.getSPY_UPDATE_CONFIG(), data);
        }
        // The keyboard is hidden while the field still has its window token, before the dialog is
        // dismissed.
        hideKeyboard();
        dismiss();
    }

    private void handleCancelClick(View view) {
        dismiss();
    }

    /**
     * Clears all four cells, then fills one cell per character. A shorter string throws at the
     * first out-of-range substring, which is caught. Example: "ab" fills text1 and text2, then
     * substring(2,3) throws and text3 and text4 stay empty.
     */
    private void handleInput(String data) {
        clearInput();
        if (TextUtils.isEmpty(data)) {
            return;
        } else if (data.length() > 4) {
            data = data.substring(0, 4);
        }
        try {
            text1.setText(data.substring(0, 1));
            text2.setText(data.substring(1, 2));
            text3.setText(data.substring(2, 3));
            text4.setText(data.substring(3, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Turning the switch either way clears any typed password and its cells.
     */
    private void handlePasswordSwitchChanged(CompoundButton viw, boolean open) {
        if (open) {
            openSwitch();
        } else {
            closeSwitch();
        }
        handleInput("");
        editText.setText("");
    }

    private void handlePasswordContainerClick(View view) {
        editText.requestFocus();
        showKeyboard();
    }

    private void clearInput() {
        text1.setText("");
        text2.setText("");
        text3.setText("");
        text4.setText("");
    }

    private void openSwitch() {
        passwordSwitch.setChecked(true);
        tvSwitch.setText(R.string.str_open_password);
        passwordContainer.setVisibility(View.VISIBLE);
        tvPswTip.setVisibility(View.VISIBLE);
    }

    /**
     * The container is removed from the layout (GONE), while the tip is only hidden (INVISIBLE)
     * and keeps its space.
     */
    private void closeSwitch() {
        passwordSwitch.setChecked(false);
        tvSwitch.setText(R.string.str_close_psw);
        passwordContainer.setVisibility(View.GONE);
        tvPswTip.setVisibility(View.INVISIBLE);
    }

    /**
     * Only a check acts; an uncheck, such as the one oneSpy or twoSpy applies to the other button,
     * is ignored.
     */
    private void handleOneSpyChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            oneSpy();
        }
    }

    /**
     * Both buttons are set explicitly, so exactly one of the pair is checked and spyNumber matches
     * it; canBoom and noBoom do the same for the guessing pair.
     */
    private void oneSpy() {
        rbSpyNum1.setChecked(true);
        rbSpyNum2.setChecked(false);
        spyNumber = 1;
    }

    private void handleTwoSpyChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            twoSpy();
        }
    }

    private void twoSpy() {
        rbSpyNum1.setChecked(false);
        rbSpyNum2.setChecked(true);
        spyNumber = 2;
    }

    private void handleCanBoomChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            canBoom();
        }
    }

    private void canBoom() {
        rbSpyCanBoom.setChecked(true);
        rbSpyNoBoom.setChecked(false);
        canBoom = true;
    }

    private void handleNoBoomChecked(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            noBoom();
        }
    }

    private void noBoom() {
        rbSpyCanBoom.setChecked(false);
        rbSpyNoBoom.setChecked(true);
        canBoom = false;
    }

    private void handleCloseClick(View view) {
        dismiss();
    }

    /**
     * Consumes Back and dismisses; every other key returns false so normal handling continues.
     */
    public boolean handleDialogKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void release() {

    }
}
