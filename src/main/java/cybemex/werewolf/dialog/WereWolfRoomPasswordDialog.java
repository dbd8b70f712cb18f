/*
 * Edits a room's four-character password: an EditText holds the text and its watcher mirrors each
 * character into four TextViews. A switch decides whether a password is used; toggling it shows or
 * hides the input area and clears what was typed. The constructor seeds the switch and text from
 * the current password before wiring the switch listener. The confirm button checks the length,
 * hands the text to confirmAction and closes the dialog.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garteria.view.SwitchButton;
import com.mirezo.action.Action;
import com.calmelix.R;

public class WereWolfRoomPasswordDialog extends WereWolfBaseDialog {
    private static final String TAG = "RoomPasswordDialog";
    private EditText editText;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private SwitchButton switchButton;
    private View passwordContainer;

    public WereWolfRoomPasswordDialog(@NonNull Context context, String password, Action<String> confirmAction) {
        super(context);
        this.setTitle(R.string.string_werewolf_setting_room_password);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        View root = View.inflate(context, R.layout.layout_werewolf_room_password, null);
        editText = root.findViewById(R.id.editText);
        text1 = root.findViewById(R.id.text1);
        text2 = root.findViewById(R.id.text2);
        text3 = root.findViewById(R.id.text3);
        text4 = root.findViewById(R.id.text4);
        switchButton = root.findViewById(R.id.password_switch);
        passwordContainer = root.findViewById(R.id.password_container);
        initEditText(editText);
        // Caps input at four characters. Example: typing a fifth digit into "1234" with the cursor
        // at 5 sets the text to "1234" and clamps the cursor to 4. That setText fires this watcher
        // again with four characters, and handleInput then redraws the boxes.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s == null) {
                    return;
                }
                String content = s.toString();
                Editable editTextContent = editText.getText();
                if (content.length() > 4) {
                    int selectEnd = Selection.getSelectionEnd(editTextContent);
                    content = editTextContent.toString().substring(0, 4);
                    editText.setText(content);
                    editTextContent = editText.getText();
                    int newIndex = selectEnd;
                    if (newIndex > editTextContent.length()) {
                        newIndex = editTextContent.length();
                    }
                    Selection.setSelection(editTextContent, newIndex);
                }
                handleInput(content);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Seeding happens before the switch listener is attached, so setChecked here does not
        // reach onSwitchChanged, which would wipe the preset text.
        if (TextUtils.isEmpty(password)) {
            switchButton.setChecked(false);
            editText.setText("");
            handleInput("");
            passwordContainer.setVisibility(View.GONE);
        } else {
            switchButton.setChecked(true);
            handleInput(password);
            // setText fires the watcher, which also trims a stored password longer than four
            // characters.
            editText.setText(password);
            passwordContainer.setVisibility(View.VISIBLE);
        }
        switchButton.setOnCheckedChangeListener((button, isChecked) -> onSwitchChanged(button, isChecked));
        root.setOnClickListener(view -> onInputAreaClick(view));
        this.setButtonType(0);
        this.getOneButton().setOnClickListener(view -> onConfirmClick(confirmAction, view));
        this.replaceDialogContentView(root);
        editText.requestFocus();
    }

    /**
     * Returning false from onCreateActionMode keeps the selection toolbar from opening, and
     * disabling long click closes the other route to it, so text cannot be pasted in.
     */
    private void initEditText(EditText mEditText) {
        //禁止copy与paste功能
        mEditText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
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
        mEditText.setLongClickable(false);
    }

    private void clearInput() {
        text1.setText("");
        text2.setText("");
        text3.setText("");
        text4.setText("");
    }

    /**
     * Always clears the four boxes first, so shorter input leaves the unused boxes blank;
     * characters past the fourth are ignored.
     */
    private void handleInput(String text) {
        clearInput();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        int length = text.length();
        if (length > 4) {
            handleInputInner(text.substring(0, 4));
        } else {
            handleInputInner(text);
        }
    }

    /**
     * Fills the boxes left to right. For shorter text, the first substring past the end throws and
     * the catch stops the filling. Example: "12" sets text1 to "1" and text2 to "2"; text3's
     * substring then throws, so text3 and text4 stay empty.
     */
    private void handleInputInner(String text) {
        try {
            text1.setText(text.substring(0, 1));
            text2.setText(text.substring(1, 2));
            text3.setText(text.substring(2, 3));
            text4.setText(text.substring(3, 4));
        } catch (Exception e) {

        }
    }

    /**
     * Any toggle, on or off, clears the typed text and the boxes, so turning the switch back on
     * starts from an empty password.
     */
    public void onSwitchChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            switchButton.setChecked(true);
            passwordContainer.setVisibility(View.VISIBLE);
        } else {
            switchButton.setChecked(false);
            passwordContainer.setVisibility(View.GONE);
        }
        handleInput("");
        editText.setText("");

    }

    /**
     * Clicks on the root area focus the input and toggle the soft keyboard, but only while the
     * switch is on.
     */
    public void onInputAreaClick(View view) {
        if (switchButton.isChecked()) {
            editText.requestFocus();
            InputMethodManager m = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (m != null) {
                m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * With the switch on, one to three characters keep the dialog open without any message, while
     * empty or four characters pass. Otherwise the raw text goes to the callback and the dialog
     * closes; after any toggle to off this text is "".
     */
    public void onConfirmClick(Action callback,View view) {
        String input = editText.getText().toString();
        if (switchButton.isChecked() && !TextUtils.isEmpty(input) && input.length() < 4) {
            return;
        }
        if (callback != null) {
            callback.func(input);
        }
        this.dismiss();
    }
}
