/*
 * Shows a confirmation dialog that either buys the room deed or hands it to another user in the
 * room, depending on the type passed in. The constructor picks the mode. Buy mode hides the member
 * spinner. Change mode fills the spinner from the room context's game and observer members, minus
 * the current user. Button clicks come back through the static bridges into private handlers. The
 * change path checks again that the chosen user is still in the room before it sends the transfer,
 * and rebuilds the list if the user has gone.
 */
package cybemex.werewolf.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.calmelix.R;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.adapter.WerewolfDeedSpinnerAdapter;
import cybemex.werewolf.model.WereWolfGameMember;
import cybemex.werewolf.model.WereWolfObserverMember;

import unnamed.WereWolfCallbackDispatcher;
import unnamed.WereWolfDeedClickListener;

public class WereWolfDeedDialog extends WereWolfBaseDialog {

    /**
     * Type value that selects buy mode; any other type passed to the constructor opens change
     * mode.
     */
    private static final int DEED_BUY = 10001;

    private View mSpinnerContainer;

    private Spinner mSpinner;

    private WerewolfDeedSpinnerAdapter mAdapter;

    /**
     * Backing list for the spinner, created only in change mode; game members are stored here too,
     * since the list holds the observer model type.
     */
    private List<WereWolfObserverMember> mMembers;

    private WereWolfRoomContext mContext;

    /**
     * amount is shown in the spend line in both modes; type chooses the buy or change layout and
     * the right button's action.
     */
    public WereWolfDeedDialog(@NonNull WereWolfRoomContext context, int amount, int type) {
        super(context.getAndroidContext());
        this.mContext = context;
        View contentView = View.inflate(getContext(), R.layout.layout_werewolf_deed, null);
        setDialogContentView(contentView);
        TextView buyContentView = (TextView) contentView.findViewById(R.id.buy_content);
        TextView buySpend = (TextView) contentView.findViewById(R.id.buy_spend);
        buySpend.setText(MessageUtils.getString(com.R.string.str_voice_number_deed_spend, amount));
        mSpinnerContainer = contentView.findViewById(R.id.spinner_container);
        mSpinner = (Spinner) contentView.findViewById(R.id.spinner_deed);

        setButtonType(1);
        Button rightButton = getTwoButtonRight();
        Button leftButton = getTwoButtonLeft();
        setRemarks(MessageUtils.getString(com.R.string.str_voice_deed_remark));

        if (type == DEED_BUY) {
            setTitle(com.R.string.str_voice_apply_deed);
            buyContentView.setText(MessageUtils.getString(R.string.werewolf_room_apply_deed_content, context.getRoomId()));
            mSpinnerContainer.setVisibility(View.GONE);
            rightButton.setText(com.R.string.str_voice_buy);
            rightButton.setOnClickListener(new WereWolfDeedClickListener(this, 0));
        } else {
            setTitle(com.R.string.str_voice_change_deed);
            buyContentView.setText(MessageUtils.getString(R.string.werewolf_room_change_deed_content, context.getRoomId()));
            mSpinnerContainer.setVisibility(View.VISIBLE);
            // initSpinner must run in this branch because changeDeed reads mMembers and the
            // spinner adapter, and change mode is the only place they are created.
            initSpinner();

            rightButton.setText(R.string.werewolf_room_deed_change);
            rightButton.setOnClickListener(new WereWolfDeedClickListener(this, 1));
        }
        // The left (cancel) button is wired the same way in both modes.
        leftButton.setOnClickListener(new WereWolfDeedClickListener(this, 2));
    }

    /**
     * Static bridges give code outside the class a way to reach the private click handlers.
     */
    public static void onBuyClick(WereWolfDeedDialog dialog, View view) {
        dialog.handleBuyClick(view);
    }

    public static void onCancelClick(WereWolfDeedDialog dialog, View view) {
        dialog.handleCancelClick(view);
    }

    public static void onChangeClick(WereWolfDeedDialog dialog, View view) {
        dialog.handleChangeClick(view);
    }

    public static void showToast(int message, String toaString) {
        showChangeDeedToast(message, toaString);
    }

    /**
     * Reads the room context's current game and observer lists, not the spinner's snapshot, so a
     * user who left after the dialog opened is caught. Null entries are skipped, and the method
     * returns true on the first id match.
     */
    private boolean beansContainsUser(String userId) {
        List<WereWolfGameMember> numbers = this.mContext.getAllGameMember();
        for (WereWolfGameMember item : numbers) {
            if (item != null) {
                if (TextUtils.equals(userId, item.memberId)) {
                    return true;
                }
            }
        }
        List<WereWolfObserverMember> __observers_number__ = this.mContext.getAllObserverMember();
        for (WereWolfObserverMember item : __observers_number__) {
            if (item != null) {
                if (TextUtils.equals(userId, item.memberId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void buyDeed() {
        VoiceSocketHelper.purchaseRoom();
    }

    private void changeDeed() {
        int position = mSpinner.getSelectedItemPosition();
        // The Spinner reports -1 when nothing is selected, for example when the current user was
        // the only member and the list is empty; the dialog then just closes.
        if (position < 0 || position >= mMembers.size()) {
            dismiss();
            return;
        }
        WereWolfObserverMember user = mMembers.get(position);
        // The transfer is sent only if the user is still present; a report goes out with it, then
        // the dialog closes.
        if (beansContainsUser(user.memberId)) {
            VoiceSocketHelper.handleOverCreator(user.memberId, null, new WereWolfCallbackDispatcher(6));
			ReportUtils.INSTANCE.transferDeed(this.mContext.getRoomId(), "狼杀房", this.mContext.getGameType(), user.memberId);
            dismiss();
        } else {
            // Otherwise the dialog stays open with a refreshed list and a toast, so the owner can
            // pick again.
            syncData();
            ToastToolKit.showSafe(MessageUtils.getString(com.R.string.str_voice_already_leave));
        }
    }

    private void initSpinner() {
        mMembers = new ArrayList<>();
        updateData();
        mAdapter = new WerewolfDeedSpinnerAdapter(mMembers, getContext());
        mSpinner.setAdapter(mAdapter);
    }

    private static void showChangeDeedToast(int message, String toastString) {
        ToastToolKit.showSafe(toastString);
    }

    /**
     * Sends the purchase, reports it with the room id taken from the voice config rather than the
     * room context, then closes without waiting for any reply.
     */
    private void handleBuyClick(@NonNull View view) {
        buyDeed();
		ReportUtils.INSTANCE.applyForDeed(VoiceRoomConfig.getRoomId(), "狼杀房", this.mContext.getGameType());
        dismiss();
    }

    private void handleChangeClick(@NonNull View view) {
        changeDeed();
    }

    private void handleCancelClick(@NonNull View view) {
        dismiss();
    }


    /**
     * Rebuilds the list from the room context and binds a fresh adapter to it, so the spinner's
     * items and selection range match the new contents.
     */
    private void syncData() {
        mMembers.clear();
        updateData();
        mAdapter = new WerewolfDeedSpinnerAdapter(mMembers, getContext());
        mSpinner.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Appends game members, then observers, then drops the first entry whose id equals the current
     * user's. The loop breaks right after remove, because continuing a for-each over a list
     * changed this way would throw ConcurrentModificationException. Unlike beansContainsUser,
     * every entry and its memberId must be non-null here.
     */
    private void updateData() {
        mMembers.addAll(this.mContext.getAllGameMember());
        mMembers.addAll(this.mContext.getAllObserverMember());
        for (WereWolfObserverMember member : mMembers) {
            if (member.memberId.equals(GlobalUserState.getGlobalState().getUserId())) {
                mMembers.remove(member);
                break;
            }
        }
    }
}
