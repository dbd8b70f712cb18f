/*
 * Lets the player write a call title and pick one of four call types, then asks the server to
 * broadcast the call. The constructor restores the previous title and type and builds the view. A
 * press on the right button runs doCall, which checks the input locally and fetches the user's
 * profile. It then checks the level and balance needed by the room's export config and sends the
 * call over the room socket. isRequesting is shared by both async callbacks and blocks repeated
 * presses while a request is pending.
 */
package cybemex.project.game.dialog;

import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.AppResources;
import com.garteria.ToastHelper;
import com.util.CollectionUtils;
import com.nornedex.GlobalUserState;

import java.util.HashMap;
import java.util.Map;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.api.AppNameProvider;
import cybemex.project.common.api.UserInfoApi;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.RunnableFactory;
import cybemex.project.common.utils.Utils;
import cybemex.project.game.helper.GameResourceHelper;

public class WereWolfCallDialog extends WereWolfBaseDialog implements CompoundButton.OnCheckedChangeListener {
    public static final String TAG = "WereWolfCallDialog";

    private Context mContext;
    /**
     * Title to prefill from the previous call; an empty value leaves the edit box blank.
     */
    private String lastTitle = "";
    /**
     * Key of the chosen call type; it is seeded from the caller and replaced whenever a radio
     * button is checked.
     */
    private String selectType = "";

    /**
     * Maps each call-type key sent to the server to its radio button, so one listener can work out
     * the chosen key from a button id.
     */
    private Map<String, RadioButton> mRadioButtonMap = null;

    private EditText txtTitle;
    private TextView callCondition;
    private EnterRoomResult.ExportConfig mConfig = null;
    private String roomId;
    /**
     * True while the profile lookup or the socket send is in flight; doCall returns at once while
     * it is set.
     */
    private boolean isRequesting = false;
    private Button btnSure;
    private Button btnCancel;

    /**
     * config must be non-null for the cost and level checks in initView and doCall; title and type
     * are restored only when they are non-empty.
     */
    public WereWolfCallDialog(@NonNull Context context, String title, String type, EnterRoomResult.ExportConfig config) {
        super(context);
        this.setTitle(GameResourceHelper.getString(AppResources.StringRes.call_dialog_title));
        mContext = context;
        mConfig = config;
        lastTitle = title;
        selectType = type;
        mRadioButtonMap = new HashMap<>();
        initWindow();
        initView();
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setAttributes(lp);
    }

    private void clearRadio() {
        CollectionUtils.forEach(mRadioButtonMap, ((s, radioButton) -> {
            radioButton.setChecked(false);
        }));
    }

    /**
     * Called from the checked-change listener; it records the key of the button whose id matches
     * as selectType and unchecks every other button, which makes the four buttons act as one
     * group.
     */
    private void selectRadio(int id, boolean checked) {
        clearRadio();
        CollectionUtils.forEach(mRadioButtonMap, ((s, radioButton) -> {
            if (radioButton.getId() == id) {
                radioButton.setChecked(checked);
                selectType = s;
            } else {
                radioButton.setChecked(false);
            }
        }));
    }

    /**
     * Restores a saved type by key without touching selectType; an unknown key leaves all buttons
     * unchecked.
     */
    private void selectRadio(String name) {
        CollectionUtils.forEach(mRadioButtonMap, ((s, radioButton) -> {
            if (TextUtils.equals(name, s)) {
                radioButton.setChecked(true);
            } else {
                radioButton.setChecked(false);
            }
        }));
    }

    private void initView() {
        View view = View.inflate(mContext, AppResources.layout.layout_werewolf_call_dialog, null);
        setDialogContentView(view);
        setButtonType(1);
        btnSure = getTwoButtonRight();
        btnCancel = getTwoButtonLeft();
        // Any exception thrown while checking or sending the call is caught and printed, so the
        // button press cannot crash the dialog.
        btnSure.setOnClickListener(v -> {
            try {
                doCall();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        btnCancel.setOnClickListener(v -> {
            dismiss();
        });

        txtTitle = view.findViewById(AppResources.id.call_edittext);
        callCondition = view.findViewById(AppResources.id.call_condition);
        // Kept hidden unless the cost type is recognised below.
        callCondition.setVisibility(View.GONE);

        Utils.runSafely(() -> {
            String amount = null;
            // The cost unit suffix depends on the type; for example value 100 with type gold
            // becomes 100 followed by the gold price string.
            if (TextUtils.equals(mConfig.cost.type, "gold")) {
                amount = mConfig.cost.value + MessageUtils.getString(AppResources.StringRes.price_gold);
            } else if (TextUtils.equals(mConfig.cost.type, "dim")) {
                amount = mConfig.cost.value + MessageUtils.getString(AppResources.StringRes.price_dim);
            } else {
                // An unknown cost type returns before the text is set, so the condition line stays
                // hidden.
                return;
            }
            // From API 24 on, fromHtml takes an explicit mode; older systems use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                callCondition.setText(Html.fromHtml(MessageUtils.getString(AppResources.StringRes.werewolf_game_call_dialog_message
                        , Integer.toString(mConfig.level), amount), Html.FROM_HTML_MODE_LEGACY));
            } else {
                callCondition.setText(Html.fromHtml(MessageUtils.getString(AppResources.StringRes.werewolf_game_call_dialog_message
                        , Integer.toString(mConfig.level), amount)));
            }

            callCondition.setVisibility(View.VISIBLE);
        });

        /**
         *  初始化呼叫类型
         */
        mRadioButtonMap.put("game", view.findViewById(AppResources.id.call_type_game));
        mRadioButtonMap.put("high_level", view.findViewById(AppResources.id.call_type_high));
        mRadioButtonMap.put("joy", view.findViewById(AppResources.id.call_type_enjoy));
        mRadioButtonMap.put("language", view.findViewById(AppResources.id.call_type_language));

        // The dialog is the listener for every button, so all selection changes go through
        // onCheckedChanged.
        CollectionUtils.forEach(mRadioButtonMap, (s, radioButton) -> {
            radioButton.setOnCheckedChangeListener(this);
        });

        if (!TextUtils.isEmpty(lastTitle)) {
            txtTitle.setText(lastTitle);
        }

        if (!TextUtils.isEmpty(selectType)) {
            selectRadio(selectType);
        }
    }

    /**
     * Has no use inside the dialog; doCall does not read it.
     */
    public void setRoomId(String id) {
        roomId = id;
    }

    /**
     * The checks run in order and stop at the first failure, showing a toast: a request already
     * pending, an empty title, a title under four characters, then no call type chosen.
     */
    private void doCall() {
        if (isRequesting) {
            return;
        }
        // The title is trimmed first, so "  ab  " counts as two characters and is too short, while
        // "ab c" passes.
        String title = txtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            runSafely(RunnableFactory.createMsgToastRunnable(mContext.getString(AppResources.StringRes.tip_content_empty)));
            return;
        }
        if (title.length() < 4) {
            runSafely(RunnableFactory.createMsgToastRunnable(mContext.getString(AppResources.StringRes.call_title_tooshort)));
            return;
        }
        if (TextUtils.isEmpty(selectType)) {
            runSafely(RunnableFactory.createMsgToastRunnable(MessageUtils.getString(AppResources.StringRes.call_type_isempty)));
            return;
        }
        // Set before the profile lookup so a second press cannot start a parallel request.
        isRequesting = true;
        UserInfoApi.getUserInfo(GlobalUserState.getGlobalState().getUserId(), (result, e) -> {
            runSafely(() -> {
                // Cleared as soon as the lookup returns, so every branch below leaves the dialog
                // ready for another try unless it sends the call.
                isRequesting = false;
                if (e == null) {
                    // A profile without money data does nothing further; the dialog stays open and
                    // no toast appears.
                    if (result.money != null) {
                        long gold = result.money.gold;
                        long dim = result.money.dim;
                        int comsumer = mConfig.cost.value;
                        String type = mConfig.cost.type;
                        // The level check comes first, so a player below config.level sees the
                        // level message even when short of money.
                        if (result.game.level < mConfig.level) {
                            runSafely(RunnableFactory.createMsgToastRunnable(MessageUtils.getString(AppResources.StringRes.call_dialog_level_enough)));
                        } else if (TextUtils.equals(type, "gold") && gold < comsumer && dim < (comsumer / 66 + 1)) {
                            RunnableFactory.createMsgToastRunnable(MessageUtils.getString(AppResources.StringRes.export_call_money_error)).run();
                        } else if (TextUtils.equals(type, "dim") && dim < comsumer) {
                            RunnableFactory.createMsgToastRunnable(MessageUtils.getString(AppResources.StringRes.export_call_money_error)).run();
                        } else {
                            // Set again before the socket send; the success and failure callbacks
                            // both clear it.
                            isRequesting = true;
                            RoomSocketEngineHelper.sendExportMsgWithCallBack(title, selectType, (value -> {
                                runSafely(() -> {
                                    // On success the call is reported and the dialog closes.
                                    isRequesting = false;
                                    AppNameProvider.reportCallSuccess();
                                    dismiss();
                                });
                            }), ((msg) -> {
                                runSafely(() -> {
                                    // On failure the server message is toasted and the dialog
                                    // stays open, so the player can edit the title and try again.
                                    isRequesting = false;
                                    RunnableFactory.createMsgToastRunnable(msg).run();
                                    AppNameProvider.reportCallFailure();
                                });
                            }));
                        }
                    }
                } else {
                    // A failed profile lookup shows the error message and sends nothing.
                    ToastHelper.showToast(e.getMessage());
                }
            });
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        selectRadio(buttonView.getId(), isChecked);
    }

    @Override
    protected void release() {
        super.release();
    }
}
