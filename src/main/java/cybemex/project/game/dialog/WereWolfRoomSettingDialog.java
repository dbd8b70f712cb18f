/*
 * Room settings dialog that edits a four-character password, a level limit and, in high-king mode,
 * the god and wolf part choices plus a cut-speak switch. The password is typed into an EditText
 * whose text is mirrored one character per box into four TextViews. The switch shows or hides
 * those boxes and clears them. Dropdown choices are kept as string tags on their TextViews. The
 * confirm button reads those tags, the typed text and the cut-speak switch, then sends everything
 * to CardExchangeHelper.updateRoomConfig. In high-king mode, each side's dropdown offers the peer
 * list of the type chosen on the other side.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garteria.Logger;
import com.garteria.view.SwitchButton;
import com.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionHighConfig;
import cybemex.project.common.utils.Utils;
import cybemex.project.game.WereWolfGameContext;
import cybemex.project.game.config.GameTypeChecker;
import cybemex.project.game.helper.CardExchangeHelper;
import cybemex.project.game.helper.GameResourceHelper;
import cybemex.project.game.view.SpinnerPopup;

public class WereWolfRoomSettingDialog extends WereWolfBaseDialog {

    private final static String TAG = "RoomPasswordDialog";

    private String password;

    private View passwordContainer;
    private SwitchButton passwordSwitch;
    private EditText editText;
    private TextView spinnerLimit;
    private TextView text1;
    private TextView text2;
    private TextView text3;
    private TextView text4;
    private View limitTitle;
    private View cutSpeakSwitchTitle;
    private View chooseGod;
    private View chooseWolf;
    private TextView spinnerChooseGod;
    private TextView spinnerChooseWolf;
    private SpinnerPopup<String> mChooseGodSpinner;
    private SpinnerPopup<String> mChooseWolfSpinner;
    private SpinnerPopup<Integer> mLevelLimitSpinner;
    private SwitchButton cutSpeakSwitch;
    /**
     * Both lists start empty and are replaced, not edited in place, by updatePeopleList and
     * updateWolfList; the popups receive each new list through updateData.
     */
    private List<String> mChooseGodList = new ArrayList<>(0);
    private List<String> mChooseWolfList = new ArrayList<>(0);

    /**
     * hideLimit hides the level-limit controls. A null room config hides them as well and skips
     * the high-king and level dropdown setup, so their tags stay null and are sent as empty
     * strings on confirm.
     */
    public WereWolfRoomSettingDialog(WereWolfGameContext context, boolean hideLimit) {
        super(context.getAndroidContext());
        View view = LayoutInflater.from(context.getAndroidContext()).inflate(R.layout.layout_werewolf_room_setting, null);

        password = context.getPassword();
        editText = (EditText) view.findViewById(R.id.editText);
        passwordContainer = view.findViewById(R.id.password_container);
        passwordSwitch = (SwitchButton) view.findViewById(R.id.password_switch);
        text1 = (TextView) view.findViewById(R.id.text1);
        text2 = (TextView) view.findViewById(R.id.text2);
        text3 = (TextView) view.findViewById(R.id.text3);
        text4 = (TextView) view.findViewById(R.id.text4);
        limitTitle = (View) view.findViewById(R.id.level_limit);
        spinnerLimit = (TextView) view.findViewById(R.id.level_limit_choose);

        cutSpeakSwitchTitle = view.findViewById(R.id.insert_switch_text);
        cutSpeakSwitch = view.findViewById(R.id.insert_switch);
        // Cut-speak starts unchecked; only high-king mode loads its real value from the game
        // context.
        cutSpeakSwitch.setChecked(false);

        chooseGod = view.findViewById(R.id.choose_god);
        chooseWolf = view.findViewById(R.id.choose_wolf);
        spinnerChooseGod = view.findViewById(R.id.choose_god_spinner);
        spinnerChooseWolf = view.findViewById(R.id.choose_wolf_spinner);

        if (hideLimit) {
            limitTitle.setVisibility(View.GONE);
            spinnerLimit.setVisibility(View.GONE);
        }

        /**
         * 房间设置
         */
        EnterRoomResult.RoomConfig roomConfig = context.getRoomConfig();

        if (roomConfig == null) {
            limitTitle.setVisibility(View.GONE);
            spinnerLimit.setVisibility(View.GONE);
        } else {

            // Only high-king mode shows the god/wolf pickers and the cut-speak switch and fills
            // them from the server's high-king configuration.
            if (GameTypeChecker.isHighKingMode(context.getGameType())) {
                chooseGod.setVisibility(View.VISIBLE);
                chooseWolf.setVisibility(View.VISIBLE);
                spinnerChooseGod.setVisibility(View.VISIBLE);
                spinnerChooseWolf.setVisibility(View.VISIBLE);
                cutSpeakSwitch.setVisibility(View.VISIBLE);
                cutSpeakSwitchTitle.setVisibility(View.VISIBLE);

                cutSpeakSwitch.setChecked(context.isCanCutSpeak());
                initChoose(context);
            } else {
                chooseGod.setVisibility(View.GONE);
                chooseWolf.setVisibility(View.GONE);
                spinnerChooseGod.setVisibility(View.GONE);
                spinnerChooseWolf.setVisibility(View.GONE);
            }

            // 所有游戏都有等级限制
            mLevelLimitSpinner = new SpinnerPopup<>(
                    context.getAndroidContext(),
                    roomConfig.level_limitations,
                    (parent, view1, position, id) -> {
                        mLevelLimitSpinner.dismiss();
                        spinnerLimit.setTag(roomConfig.level_limitations.get(position).toString());
                        spinnerLimit.setText(GameResourceHelper.getLevelText(roomConfig.level_limitations.get(position).toString()));
                    },
                    (level, textView) -> {
                        textView.setText(GameResourceHelper.getLevelText(level.toString()));
                    });

            initSpinnerSkin(mLevelLimitSpinner);

            spinnerLimit.setOnClickListener(v -> {
                // The popup width is copied from the anchor at click time, when the TextView has
                // been laid out and has a real width.
                mLevelLimitSpinner.setWidth(spinnerLimit.getWidth());
                mLevelLimitSpinner.showAsDropDown(spinnerLimit, 0, 0);
            });

            Utils.runSafely(() -> {
                // The initial selection is the room's current level written as a decimal string,
                // e.g. level 5 gives the tag "5".
                String temp = Integer.toString(roomConfig.level);
                spinnerLimit.setText(GameResourceHelper.getLevelText(temp));
                spinnerLimit.setTag(temp);
            });

        }

        initEditText(editText);

        setTitle(GameResourceHelper.getString(R.string.setting));
        setDialogContentView(view);
        setButtonType(0);
        getOneButton().setOnClickListener(v -> {
            String text = editText.getText().toString();
            // A null or empty tag becomes "", so the helper never receives null for the limit or
            // part choices.
            String objLimit = (String) spinnerLimit.getTag();
            objLimit = TextUtils.isEmpty(objLimit) ? "" : objLimit;

            String objChooseGod = (String) spinnerChooseGod.getTag();
            objChooseGod = TextUtils.isEmpty(objChooseGod) ? "" : objChooseGod;

            String objChooseWolf = (String) spinnerChooseWolf.getTag();
            objChooseWolf = TextUtils.isEmpty(objChooseWolf) ? "" : objChooseWolf;

            CardExchangeHelper.updateRoomConfig(objLimit, text, cutSpeakSwitch.isChecked(), objChooseGod, objChooseWolf);

            // Hiding the keyboard is best effort: a failure is only printed, and dismiss still
            // runs.
            try {
                InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            dismiss();
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Input longer than four characters is cut back to its first four and the cursor
                // is clamped to the new length. For example, typing "12345" with the cursor at 5
                // leaves "1234" with the cursor at 4. The setText call fires this listener again
                // with the shortened text.
                if (s != null) {
                    String str = s.toString();

                    Editable editable = editText.getText();
                    int len = str.length();
                    if (len > 4) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        str = editable.toString();
                        String newStr = str.substring(0, 4);
                        editText.setText(newStr);
                        editable = editText.getText();

                        //new stringlength maybe changed
                        int newLen = editable.length();
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }

                        //revise cursorposition
                        Selection.setSelection(editable, selEndIndex);
                    }

                    // str may still hold the longer pre-truncation text here; handleInput cuts it
                    // to four characters itself.
                    handleInput(str);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Logger.debug(TAG, "afterTextChanged: ");
            }
        });

        passwordSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                passwordSwitch.setChecked(true);
                passwordContainer.setVisibility(View.VISIBLE);
            } else {
                passwordSwitch.setChecked(false);
                passwordContainer.setVisibility(View.GONE);
            }
            // Turning the switch either way clears both the boxes and the field, so a switch
            // turned off makes confirm send an empty password.
            handleInput("");
            editText.setText("");
        });

        // The four boxes only display text; tapping their container focuses the EditText and
        // toggles the soft keyboard so the user can type into it.
        passwordContainer.setOnClickListener(v -> {
            editText.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        });

        // The switch is set before the text so that, if its change listener fires and clears the
        // field, the saved password is written afterwards and survives.
        if (TextUtils.isEmpty(password)) {
            editText.setText("");
            passwordSwitch.setChecked(false);
            passwordContainer.setVisibility(View.GONE);
            handleInput("");
        } else {
            passwordSwitch.setChecked(true);
            passwordContainer.setVisibility(View.VISIBLE);
            handleInput(password);
            editText.setText(password);
        }

        editText.requestFocus();
    }

    /**
     * Replaces the god list with the peer list of the given type's entry in config.parts;
     * initChoose passes the current wolf part here.
     */
    private void updatePeopleList(ServerActionHighConfig config, String yourType) {
        mChooseGodList = config.parts.findType(yourType).peer;

        if (mChooseGodSpinner != null) {
            mChooseGodSpinner.updateData(mChooseGodList);
        }
    }

    private void updateWolfList(ServerActionHighConfig config, String yourType) {
        mChooseWolfList = config.parts.findType(yourType).peer;

        if (mChooseWolfSpinner != null) {
            mChooseWolfSpinner.updateData(mChooseWolfList);
        }

        // If the current wolf tag is not in the new list, the first entry is selected instead. A
        // null tag or an empty list throws, which is caught and printed, leaving the tag
        // unchanged.
        try {
            String tag = spinnerChooseWolf.getTag().toString();
            if (!mChooseWolfList.contains(tag)) {
                // 更新过滤
                updateWolfChooseTag(spinnerChooseWolf, mChooseWolfList.get(0), config);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tag holds the type key that confirm sends; the helper renders the text shown for it.
     */
    private void updatePeopleChooseTag(TextView tv, String type, ServerActionHighConfig config) {
        tv.setTag(type);
        CardExchangeHelper.showPeopleType(tv, type, config);
    }

    private void updateWolfChooseTag(TextView tv, String type, ServerActionHighConfig config) {
        tv.setTag(type);
        CardExchangeHelper.showWolfType(tv, type, config);
    }

    /**
     * Order matters. Tags are set first, so updateWolfList checks the existing wolf choice against
     * its new list. Lists are built before the popups, so the popups start with them, and the null
     * checks in the update methods skip popup updates during this setup. Any exception aborts the
     * rest, leaving the popups null and the two pickers without click handlers.
     */
    private void initChoose(WereWolfGameContext context) {

        try {
            ServerActionHighConfig high = context.getHighConfig();
            String wolfPart = context.getRoomConfig().high_king.werewolf_parts;
            String peoplePart = context.getRoomConfig().high_king.people_parts;

            updatePeopleChooseTag(spinnerChooseGod, peoplePart, high);
            updateWolfChooseTag(spinnerChooseWolf, wolfPart, high);
            updatePeopleList(high, wolfPart);
            updateWolfList(high, peoplePart);

            mChooseGodSpinner = new SpinnerPopup<>(
                    context.getAndroidContext(),
                    mChooseGodList,
                    (parent, view1, position, id) -> {
                        // Choosing a god part also rebuilds the wolf list from that type's peers,
                        // which may reset the wolf choice.
                        mChooseGodSpinner.dismiss();
                        String type = mChooseGodList.get(position);
                        updatePeopleChooseTag(spinnerChooseGod, type, high);
                        updateWolfList(high, type);
                    },
                    (type, textView) -> {
                        CardExchangeHelper.showPeopleType(textView, type, high);
                    });

            mChooseWolfSpinner = new SpinnerPopup<>(
                    context.getAndroidContext(),
                    mChooseWolfList,
                    (parent, view1, position, id) -> {
                        // Choosing a wolf part does not rebuild the god list.
                        mChooseWolfSpinner.dismiss();
                        String type = mChooseWolfList.get(position);
                        updateWolfChooseTag(spinnerChooseWolf, type, high);
                    },
                    (type, textView) -> {
                        CardExchangeHelper.showWolfType(textView, type, high);
                    });

            initSpinnerSkin(mChooseGodSpinner);
            initSpinnerSkin(mChooseWolfSpinner);

            spinnerChooseGod.setOnClickListener(view -> {
                mChooseGodSpinner.setWidth(spinnerChooseGod.getWidth());
                mChooseGodSpinner.showAsDropDown(spinnerChooseGod, 0, 0);
            });
            spinnerChooseWolf.setOnClickListener(view -> {
                mChooseWolfSpinner.setWidth(spinnerChooseWolf.getWidth());
                mChooseWolfSpinner.showAsDropDown(spinnerChooseWolf, 0, 0);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initSpinnerSkin(SpinnerPopup popup) {
        popup.setSkinColor("#73450d");
    }

    private void clearInput() {
        text1.setText("");
        text2.setText("");
        text3.setText("");
        text4.setText("");
    }

    /**
     * Each box gets one character. A shorter string throws at the first missing index, and the
     * exception is caught, so "12" fills the first two boxes and leaves the last two as cleared.
     */
    private void handleInputInner(String str) {
        try {
            text1.setText(str.substring(0, 1));
            text2.setText(str.substring(1, 2));
            text3.setText(str.substring(2, 3));
            text4.setText(str.substring(3, 4));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears all four boxes first, so null or empty input leaves them blank; longer input is cut
     * to its first four characters.
     */
    private void handleInput(String str) {
        clearInput();
        if (!TextUtils.isEmpty(str)) {
            if (str.length() > 4) {
                String temp = str.substring(0, 4);
                handleInputInner(temp);
            } else {
                handleInputInner(str);
            }
        }
    }

    /**
     * 不允许复制粘贴长按等操作
     */
    private void initEditText(EditText editText) {
        // Returning false from onCreateActionMode stops the selection toolbar from opening, so
        // cut, copy and paste are unavailable; long-click is disabled as well.
        editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode actionMode) {

            }
        });

        editText.setLongClickable(false);
    }

}
