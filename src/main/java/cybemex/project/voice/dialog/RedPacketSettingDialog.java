/*
 * Dialog with three radio buttons for the room's red-packet limitation, where 0, 1 and 2 map to
 * the everyone, seated-user and nobody buttons. The select* helpers send the chosen value with
 * VoiceSocketHelper without touching the buttons. The checked state is set by setRadioButtonState:
 * once from initial data, then from pushed updates. Whether the updates come from the FM room
 * context observer or from the voice socket message handler depends on whether ContextHelper
 * returns a room context at construction. release removes the listeners again.
 */
package cybemex.project.voice.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import androidx.annotation.NonNull;

import com.R;
import com.mirezo.action.Destroyable;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.dialog.SafeDialog;
import cybemex.project.common.engine.context.ContextHelper;
import cybemex.project.common.engine.context.EmptyFMRoomObserver;
import cybemex.project.common.engine.context.IFMRoomContext;
import cybemex.project.common.engine.context.IFMRoomObserver;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.handler.AbstractSocketMessageHandler;
import cybemex.project.voice.handler.VoiceMessageBean;
import cybemex.project.voice.handler.VoiceServerMessageHandler;

import unnamed.MultiActionClickListener;
import unnamed.ViewClickDispatcher3;

public class RedPacketSettingDialog extends SafeDialog implements Destroyable {

    private View mCancel;

    private RadioButton mEveryOne;
    private RadioButton mUserUpseat;
    private RadioButton mNobody;

    private IFMRoomContext mFmContext;

    /**
     * Room-context path: reapplies the checked state each time the context reports a new
     * red-packet setting.
     */
    private IFMRoomObserver mFMRoomObserver = new EmptyFMRoomObserver() {
        @Override
        public void onRedpacketSettingUpdate(int setting) {
            setRadioButtonState(setting);
        }
    };

    private AbstractSocketMessageHandler mMessageHandler = new AbstractSocketMessageHandler() {
        @Override
        public void handleUpdateConfig(VoiceMessageBean bean) {
            // The base handling runs first; only then is the payload's "config" object parsed as a
            // RoomConfig and its room_info.red_packet applied.
            super.handleUpdateConfig(bean);
            EnterRoomResult.RoomConfig config = (EnterRoomResult.RoomConfig) GsonParser.fromJson(EnterRoomResult.RoomConfig.class, bean.payload.optJSONObject("config").toString());
            setRadioButtonState(config.room_info.red_packet);
        }

        @Override
        public void destroy() {

        }
    };

    public RedPacketSettingDialog(@NonNull Context context) {
        this(context, R.style.DarkDialog);
    }

    /**
     * The order matters: setContentView must precede initView's findViewById calls, and initData
     * sets the initial state before initListener registers for updates.
     */
    private RedPacketSettingDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.mFmContext = ContextHelper.Companion.getFmRoomContext();
        setContentView(R.layout.layout_dialog_redpacket_setting);
        initView();
        initData();
        initListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs when the dialog is first created or shown, so the window width is applied
        // there rather than in the constructor.
        AppDecorateKt.setDialogWindowWidth(getWindow());
    }

    private void initView() {
        mCancel = findViewById(R.id.cancel);
        mEveryOne = (RadioButton) findViewById(R.id.redpacket_everyone);
        mUserUpseat = (RadioButton) findViewById(R.id.redpacket_user_upseat);
        mNobody = (RadioButton) findViewById(R.id.redpacket_nobody);
    }

    private void initData() {
        if (mFmContext != null) {
            // With a room context the initial value is read from it; otherwise from
            // VoiceRoomConfig. Either value goes through setRadioButtonState's mapping.
            setRadioButtonState(mFmContext.getVoiceSeatCount());
        } else {
            setRadioButtonState(VoiceRoomConfig.getRedpacketSetting());
        }
    }

    private void initListener() {
        mEveryOne.setOnClickListener(new ViewClickDispatcher3(15));
        mUserUpseat.setOnClickListener(new ViewClickDispatcher3(16));
        mNobody.setOnClickListener(new ViewClickDispatcher3(17));
        mCancel.setOnClickListener(new MultiActionClickListener(this, 26));

        // Only one update source is registered, matching the one initData read from.
        if (mFmContext != null) {
            mFmContext.addFMObserver(mFMRoomObserver);
        } else {
            VoiceServerMessageHandler.getInstance().registerUIHandler(mMessageHandler);
        }
    }

    @Override
    public void release() {
        // The socket handler is unregistered unconditionally, and the room observer only when a
        // context exists.
        VoiceServerMessageHandler.getInstance().unRegisterUIHandler(mMessageHandler);
        if (mFmContext != null) {
            mFmContext.removeFMObserver(mFMRoomObserver);
        }
    }

    /**
     * Static and independent of any dialog instance; the view argument is unused.
     */
    private static void applyEveryoneLimit(View view) {
        VoiceSocketHelper.setRedPacketLimitation(0);
    }

    private static void applyUpseatLimit(View view) {
        VoiceSocketHelper.setRedPacketLimitation(1);
    }

    private static void applyNobodyLimit(View view) {
        VoiceSocketHelper.setRedPacketLimitation(2);
    }

    private void cancelDismiss(View view) {
        this.dismiss();
    }

    /**
     * Exactly one button ends up checked. 2 checks nobody, 1 checks seated users, and any other
     * value, e.g. 0, -1 or 5, checks everyone.
     */
    private void setRadioButtonState(int limitation) {
        if (limitation == 2) {
            mEveryOne.setChecked(false);
            mUserUpseat.setChecked(false);
            mNobody.setChecked(true);
        } else if (limitation == 1) {
            mEveryOne.setChecked(false);
            mUserUpseat.setChecked(true);
            mNobody.setChecked(false);

        } else {
            mEveryOne.setChecked(true);
            mUserUpseat.setChecked(false);
            mNobody.setChecked(false);
        }
    }

    /**
     * No-op; listener cleanup lives in release.
     */
    @Override
    public void destroy() {

    }

    public static void handleCancelClick(RedPacketSettingDialog dialog, View v) {
        dialog.cancelDismiss(v);
    }

    public static void selectEveryoneRedPacket(View view) {
        applyEveryoneLimit(view);
    }

    public static void selectUpseatRedPacket(View view) {
        applyUpseatLimit(view);
    }

    public static void selectNobodyRedPacket(View view) {
        applyNobodyLimit(view);
    }

    /**
     * Public entry for setting the checked state from outside, with the same value mapping as
     * setRadioButtonState.
     */
    public static void applyRedPacketSetting(RedPacketSettingDialog dialog, int type) {
        dialog.setRadioButtonState(type);
    }
}
