/*
 * Asks the user to confirm switching the room to the given type, naming it in the message. Confirm
 * fires updateRoomType with the type's level and child_type, dismisses at once without waiting for
 * a reply, and then runs the optional click listener. The only reply handling here is the lambda
 * that toasts the message it receives. Cancel only dismisses.
 */
package cybemex.werewolf.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garteria.ToastToolKit;
import com.calmelix.R;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.werewolf.model.WereWolfRoomTypeInfo.WereWolfRoomType;

public class WereWolfChangeRoomTypeConfirmDialog extends WereWolfBaseDialog {

    public WereWolfChangeRoomTypeConfirmDialog(@NonNull Context context, WereWolfRoomType roomType) {
        this(context, roomType, null);
    }

    public WereWolfChangeRoomTypeConfirmDialog(@NonNull Context context, WereWolfRoomType roomType, View.OnClickListener listener) {
        super(context);
        TextView contentText = (TextView) View.inflate(context, R.layout.layout_werewolf_change_room_type, null);
        setDialogContentView(contentText);
        contentText.setText(MessageUtils.getString(R.string.werewolf_change_room_type_confirm, roomType.name));
        setTitle(R.string.werewolf_change_room_type);
        setButtonType(1);
        View confirm = getTwoButtonRight();
        View cancel = getTwoButtonLeft();
        confirm.setOnClickListener(v -> onConfirmRoomType(roomType, listener, v));
        cancel.setOnClickListener(v -> onDismissClick(v));
    }

    private void onConfirmRoomType(WereWolfRoomType custom, View.OnClickListener listener, View v) {
        // The request is not awaited: the dialog closes straight after sending, so any message in
        // the callback shows as a toast after the dialog is gone.
        RoomSocketEngineHelper.updateRoomType(custom.level, custom.child_type, null, (code, message) -> showToastMessage(code, message));
        dismiss();
        // The listener runs after dismiss and receives the confirm button as its view.
        if (null != listener) {
            listener.onClick(v);
        }
    }

    private static void showToastMessage(int code, String message) {
        ToastToolKit.showSafe(message);
    }

    private void onDismissClick(View v) {
        dismiss();
    }

    /**
     * Gives outside code a way to run the private close handler on a given dialog.
     */
    public static void dismissOnClick(WereWolfChangeRoomTypeConfirmDialog dialog, View v) {
        dialog.onDismissClick(v);
    }
}
