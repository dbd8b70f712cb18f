/*
 * A bottom button of an in-room dialog view that sends a configured action over the room socket.
 * bindButton sets the text, the enabled look and the click handler. A config without condition
 * slots is enabled by its own flag and sends the action with an optional JSON payload. A config
 * with slots registers the button as an observer on each slot's member from
 * WereWolfDialogViewBaseMid. onMemberChanged then keeps selectedPositions in step with the slots
 * and works out again whether the button is enabled. A click sends the action and closes
 * dialogView, if one is set.
 */
package cybemex.werewolf.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.garteria.PLog;
import com.mirezo.ToolKit;
import com.calmelix.R;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.model.WereWolfGameMember;


public class WereWolfDialogViewAction extends AppCompatButton implements WereWolfDialogViewMember.Observer {

    public static final int STATE_NONE = 0;

    public WereWolfDialogView dialogView;
    public WereWolfRoomContext roomContext;

    /* 最大选人数 */
    public int requiredCount = 0;
    /* 最小选人数 */
    public int minCount = -1;
    /*当前选择的人*/
    public final ArrayList selectedPositions = new ArrayList<>();
    /*按钮配置*/
    public WereWolfDialogViewConfig.BottomButtonConfig bottomButtonConfig;

    public WereWolfDialogViewAction(Context context) {
        this(context, null);
    }

    public WereWolfDialogViewAction(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WereWolfDialogViewAction(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A null config leaves the button untouched.
     */
    public final void bindButton(WereWolfDialogViewConfig.BottomButtonConfig config, WereWolfDialogViewBaseMid data) {
        if (config != null) {
            this.bottomButtonConfig = config;
            //绑定文字
            this.setText(config.getText());

            if (ToolKit.isCollectionEmpty(config.condition)) {
                setActionEnable(config.enable);
                if (config.enable) {
                    // When config.enable is false, no click listener is attached at all.
                    setOnClickListener(v -> onActionClick(config, 0));
                }
                return;
            }

            //数量
            this.requiredCount = config.condition.size();
            this.minCount = config.minCondition;

            boolean enable = true;
            // Positions are collected for every filled slot. Each slot also gets this button as an
            // observer.
            for (int condition : config.condition) {
                WereWolfDialogViewMember member = data.getDialogViewMember(condition);
                // In the default mode the button starts enabled only when every slot already holds
                // a member.
                enable &= member.member != null;
                if (member.member != null) selectedPositions.add(member.getMemberPosition());
                member.observers.add(this);
            }

            // A minimum of zero or more switches to range mode, where the button is enabled when
            // minCount <= filled <= requiredCount. For example, 3 slots with a minimum of 1 and 2
            // filled enables the button.
            if (minCount >= 0) {
                enable = true;
                if (selectedPositions.size() < minCount) {
                    enable = false;
                } else if (selectedPositions.size() > requiredCount) {
                    enable = false;
                }
                setActionEnable(enable);
                // Kinds 1 and 2 are handled the same way on click; only kind 0 is sent
                // differently.
                setOnClickListener(v -> onActionClick(config, 1));
            } else {
                setActionEnable(enable);
                setOnClickListener(v -> onActionClick(config, 2));
            }
        }
    }

    @Override
    public final void onMemberChanged(WereWolfGameMember before, WereWolfGameMember now) {
        // Keeps one position entry for each filled slot. Filling a slot adds the new position,
        // clearing it removes the old one, and swapping members removes the first entry equal to
        // the old position and appends the new one.
        if (before == null && now != null) {
            selectedPositions.add(now.memberPosition);
        } else if (before == null && now == null) {

        } else if (before != null && now != null) {
            int index = selectedPositions.indexOf(before.memberPosition);
            selectedPositions.remove(index);
            selectedPositions.add(now.memberPosition);
        } else if (before != null && now == null) {
            int index = selectedPositions.indexOf(before.memberPosition);
            selectedPositions.remove(index);
        }
        PLog.logInfo("DialogViewAction", "update positions " + selectedPositions);
        // Same rules as in bindButton, except that the default mode now compares the count with
        // requiredCount instead of checking each slot.
        if (minCount >= 0) {
            if (selectedPositions.size() < minCount) {
                setActionEnable(false);
            } else if (selectedPositions.size() > requiredCount) {
                setActionEnable(false);
            } else {
                setActionEnable(true);
            }
        } else {
            if (selectedPositions.size() == requiredCount) {
                setActionEnable(true);
            } else {
                setActionEnable(false);
            }
        }
    }

    /**
     * Sends the button's action to the room: a button without slots (kind 0) sends the action with
     * its payload, if it has one; the others send the positions picked in the slots. The dialog
     * then closes.
     */
    private void onActionClick(WereWolfDialogViewConfig.BottomButtonConfig config, int kind) {
        if (kind == 0) {
            JSONObject payload = null;
            // The payload stays null when it is empty or can't be parsed; the action is still
            // sent.
            if (!TextUtils.isEmpty(config.payload)) {
                try {
                    payload = new JSONObject(config.payload);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            RoomSocketEngineHelper.INSTANCE.nativeRequestMessage(config.action, payload);
        } else {
            // A fresh list holding the current positions is sent, in the order the slots were
            // filled.
            RoomSocketEngineHelper.sendCustomSelectPosition(config.action, new ArrayList<Integer>(selectedPositions));
        }
        if (dialogView != null) {
            dialogView.dismiss();
        }
    }

    /**
     * Changes the background and text shadow along with the enabled state, so a disabled button
     * both looks unavailable and ignores clicks.
     */
    private void setActionEnable(boolean enable) {
        if (enable) {
            this.setBackgroundResource(R.drawable.drawable_werewolf_selector_start);
            this.setShadowLayer(2f, 2f, 2f, ContextCompat.getColor(getContext(), com.R.color.color_A71C14));
        } else {
            this.setBackgroundResource(R.drawable.ico_werewolf_btn_unavailable);
            this.setShadowLayer(0f, 0f, 0f, Color.WHITE);
        }
        this.setEnabled(enable);
    }

    public void setDialogView(WereWolfDialogView dialogView) {
        this.dialogView = dialogView;
    }
}
