/*
 * Shows a list of temporary-conversation entries as RecyclerView rows and drives the menus and
 * dialogs that act on each entry. updateList replaces the rows. onBindViewHolder fills each row
 * and attaches click listeners that carry a numeric code plus this adapter or the entry. The
 * public static methods take the adapter or dialogs as arguments and forward to private members.
 * Menu actions change global state: RoomTempManager flags, the room block call, and the shared
 * blacklist. Block results are handed to UIActuator.post before the blacklist is updated and a
 * toast is shown.
 */
package cybemex.project.voice.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.R;
import com.garteria.DateToolKit;
import com.garteria.ToastToolKit;
import com.garteria.UIActuator;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.dialog.ReportDialog;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.manager.BlackListManager;
import cybemex.project.common.union.UnifiedBridgeHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.view.ActionSheetDialog;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.msg.RoomTempManager;
import cybemex.project.voice.msg.TempUserInfo;

import unnamed.SwitchClickListener;
import unnamed.DispatchRunnable4;
import unnamed.DialogClickListener;
import unnamed.ArgClickListener;
import unnamed.IndexedClickListener;
import unnamed.ConversationSheetListener;
import unnamed.TemporaryConversationSheetClickListener;
import unnamed.CallbackDispatcher9;

public class TemporaryConversationListAdapter extends RecyclerView.Adapter<TemporaryConversationListAdapter.ViewHolder> {

    private static final String TAG = "TemporaryMessageListAdapter";

    private Context mContext;
    /**
     * Owned by the adapter: updateList copies the caller's entries into it, so later changes to
     * the caller's list do not reach the rows until updateList is called again.
     */
    private List<TempUserInfo> mConversationList = new ArrayList<>();
    private OnConversationClickedListener mConversationClickedListener;

    public interface OnConversationClickedListener {
        void onConversationClick(int position);
    }

    public TemporaryConversationListAdapter(Context context) {
        mContext = context;
    }

    public void setConversationClickedListener(OnConversationClickedListener listener) {
        mConversationClickedListener = listener;
    }

    @Override
    public int getItemCount() {
        return mConversationList.size();
    }

    public void updateList(List<TempUserInfo> list) {
        // A null list is ignored and the current rows stay, while an empty list clears every row.
        if (list == null) {
            return;
        }
        mConversationList.clear();
        mConversationList.addAll(list);
        // A full refresh is used because the new list may differ from the old one at any position.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TempUserInfo item = mConversationList.get(position);

        // Reset on every bind because holders are recycled; without this, a silent icon shown for
        // a gift row would stay visible when the holder is reused for an ordinary row.
        holder.ivTemporaryGiftSilent.setVisibility(View.GONE);
        // Gift entries get a fixed drawable, a sex value of -1 and content formatted through an
        // HTML string resource. The silent icon appears only while global flag 128 is set, which
        // the disturb menu items toggle.
        if (item.isLoGift()) {
            holder.userHeadView.setUserHeadImageResource(R.drawable.ic_temporary_gift);
            holder.userHeadView.setUserSex(-1);
            holder.lastMsg.setText(Html.fromHtml(MessageUtils.getString(R.string.string_exhibition_send_gift, item.getContent())));
            if (RoomTempManager.hasFlag(128)) {
                holder.ivTemporaryGiftSilent.setVisibility(View.VISIBLE);
            }
        } else {
            holder.userHeadView.setUserHeadImageUrl(item.getAvatar());
            holder.userHeadView.setUserSex(item.getSex());
            holder.lastMsg.setText(item.getContent());
            // An entry with an image replaces the text set just above with the image shorthand
            // string.
            if (!TextUtils.isEmpty(item.getImage())) {
                holder.lastMsg.setText(R.string.lcim_message_shorthand_image);
            }
        }

        AppLifecycleDataStore.bindDisplayName(holder.name, item.getUserId(), item.getName());
        // Timestamps from today show hour and minute, such as 14:05; older ones show month and
        // day, such as 03-21.
        holder.date.setText(DateToolKit.formatDate(item.getTime(), DateToolKit.isToday(item.getTime()) ? "HH:mm" : "MM-dd"));

        int unReadCount = item.getUnRead();

        // Worked cases: 5 shows "5" at 11dip, 150 shows "99+" at the smaller 9dip, and 0 or a
        // negative count hides the badge.
        if (unReadCount > 0) {
            if (unReadCount > 99) {
                holder.unRead.setText("99+");
                holder.unRead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
            } else {
                holder.unRead.setText(String.valueOf(unReadCount));
                holder.unRead.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            }
            holder.unRead.setVisibility(View.VISIBLE);
        } else {
            holder.unRead.setVisibility(View.GONE);
        }

        // Attached only when a listener is set, because notifyItemClick calls the listener without
        // a null check. The listener captures the position at bind time, and rows bound before
        // setConversationClickedListener get no click handler until they are bound again.
        if (mConversationClickedListener != null) {
            holder.itemView.setOnClickListener(new IndexedClickListener(position, 0, this));
        }

        // Lobby rows hide the more button. Other rows use INVISIBLE rather than GONE for the lobby
        // marker, so it still takes its layout space.
        if (item.isLobby()) {
            holder.more.setVisibility(View.GONE);
            holder.lobby.setVisibility(View.VISIBLE);
        } else {
            holder.more.setVisibility(View.VISIBLE);
            holder.lobby.setVisibility(View.INVISIBLE);
            holder.more.setOnClickListener(new ArgClickListener(25, this, item));
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_voice_temp_conversation_list_item, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        UserHeadView userHeadView;
        TextView name;
        TextView lastMsg;
        TextView date;
        TextView unRead;
        ImageView more;
        View lobby;
        ImageView ivTemporaryGiftSilent;

        public ViewHolder(View itemView) {
            super(itemView);
            userHeadView = (UserHeadView) itemView.findViewById(R.id.user_head_view);
            name = (TextView) itemView.findViewById(R.id.user_name);
            lastMsg = (TextView) itemView.findViewById(R.id.last_message);
            unRead = (TextView) itemView.findViewById(R.id.unRead);
            date = (TextView) itemView.findViewById(R.id.sendTime);
            more = (ImageView) itemView.findViewById(R.id.more);
            lobby = itemView.findViewById(R.id.lobby);
            ivTemporaryGiftSilent = itemView.findViewById(R.id.iv_temporary_gift_silent);
        }
    }

    /**
     * Gift entries get a single disturb toggle. Other entries get block message, add to blacklist
     * (red), and report. The close item is added last in both cases.
     */
    public void showMoreActionsDialog(TempUserInfo info, View view) {
        ActionSheetDialog dialog = new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCancelBtnEnable(false)
                .setCanceledOnTouchOutside(true);
        if (info.isLoGift()) {
            // The toggle reflects the current state: while flag 128 is set, the close item with
            // code 0 is offered; otherwise the open item with code 1 is offered.
            if (RoomTempManager.hasFlag(128)) {
                dialog.addSheetItem(MessageUtils.getString(R.string.str_voice_close_temporary_disturb_messages), ActionSheetDialog.SheetItemColor.Gray,
                        new ConversationSheetListener(dialog, 0));
            } else {
                dialog.addSheetItem(MessageUtils.getString(R.string.str_voice_open_temporary_disturb_messages), ActionSheetDialog.SheetItemColor.Gray,
                        new ConversationSheetListener(dialog, 1));
            }
        } else {
            dialog.addSheetItem(MessageUtils.getString(R.string.str_voice_temporary_block_message), ActionSheetDialog.SheetItemColor.Gray,
                    new TemporaryConversationSheetClickListener(this, info, dialog, 0));
            dialog.addSheetItem(MessageUtils.getString(R.string.str_voice_temporary_add_black), ActionSheetDialog.SheetItemColor.Red,
                    new TemporaryConversationSheetClickListener(this, info, dialog, 1));
            dialog.addSheetItem(MessageUtils.getString(R.string.user_report), ActionSheetDialog.SheetItemColor.Gray,
                    new CallbackDispatcher9(16, this, info));
        }
        dialog.addSheetItem(MessageUtils.getString(R.string.str_voice_temporary_close), ActionSheetDialog.SheetItemColor.Gray,
                new CallbackDispatcher9(17, this, dialog));
        dialog.show();
    }

    // Entry points used by the listener classes created in this adapter.
    public static void handleMenuClick(ActionSheetDialog bottomDialog, int position) {
        clearDisturbFlag(bottomDialog, position);
    }

    public static void handleMenuItemClick(ActionSheetDialog bottomDialog, int position) {
        addDisturbFlag(bottomDialog, position);
    }

    /**
     * Dismisses the sheet before clearing flag 128; the silent icons in already-bound rows change
     * only when those rows are bound again.
     */
    private static void clearDisturbFlag(ActionSheetDialog bottomDialog, int position) {
        bottomDialog.dismiss();
        RoomTempManager.clearFlags(128);
    }

    private static void addDisturbFlag(ActionSheetDialog bottomDialog, int position) {
        bottomDialog.dismiss();
        RoomTempManager.addFlags(128);
    }

    /**
     * Blocks the entry's user in the current room, using the global room and user ids. It then
     * closes both the confirm dialog and the action sheet beneath it.
     */
    private static void blockUserAndDismiss(TempUserInfo info, Dialog dialog, ActionSheetDialog sheetDialog, View view) {
        int flags = RoomTempManager.flags;
        RoomTempManager.blockUser(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId(), info.getUserId());
        dialog.dismiss();
        sheetDialog.dismiss();
    }

    private static void dismissSheet(Dialog dialog, View view) {
        dialog.dismiss();
    }

    public static void onBlockConfirmClick(TempUserInfo info, Dialog dialog, ActionSheetDialog sheetDialog, View view) {
        blockUserAndDismiss(info, dialog, sheetDialog, view);
    }

    public static void onCancelClick(Dialog dialog, View view) {
        dismissSheet(dialog, view);
    }

    /**
     * The confirm button's listener is given the entry, code 20, the confirm dialog and the action
     * sheet, so the confirm path can close both. Cancel closes only the confirm dialog and leaves
     * the sheet open.
     */
    private void showBlockConfirm(TempUserInfo info, ActionSheetDialog sheetDialog, int type) {
        Dialog dialog = new Dialog(mContext, R.style.radius_dialog);
        View view = View.inflate(mContext, R.layout.dialog_temp_msg_user_block_confirm, null);
        dialog.setContentView(view);
        dialog.setCancelable(true);
        Button button = view.findViewById(R.id.btn_sure);
        button.setOnClickListener(new SwitchClickListener(info, 20, dialog, sheetDialog));
        Button cancel = view.findViewById(R.id.btn_cancel);
        cancel.setOnClickListener(new DialogClickListener(dialog, 1));
        dialog.show();
    }

    /**
     * A null exception means success: the user id is added to the shared blacklist, the bridge is
     * told, and the sheet is closed. The toast with the message is shown on success and on failure
     * alike.
     */
    private static void applyBlockResult(Exception e, TempUserInfo userInfo, ActionSheetDialog dialog, String message) {
        if (e == null) {
            BlackListManager blackListManager = AppLifecycleDataStore.blackListManager;
            blackListManager.addToBlackList(userInfo.getUserId());
            UnifiedBridgeHelper.SendBlackListAddAction(userInfo.getUserId());
            dialog.dismiss();
        }
        ToastToolKit.showSafe(message);
    }

    private static void postBlockResultToUi(TempUserInfo userInfo, ActionSheetDialog dialog, String message, Exception e) {
        // The exception moves to the first argument of DispatchRunnable4, so the parameter order
        // differs from the public entry point.
        UIActuator.post(new DispatchRunnable4(e, userInfo, dialog, message, 8));
    }

    /**
     * onBlackListResult goes through UIActuator.post, while dispatchBlockResult applies the result
     * on the calling thread.
     */
    public static void onBlackListResult(Exception e, TempUserInfo userInfo, ActionSheetDialog dialog, String message) {
        postBlockResultToUi(userInfo, dialog, message, e);
    }

    public static void dispatchBlockResult(Exception e, TempUserInfo userInfo, ActionSheetDialog dialog, String message) {
        applyBlockResult(e, userInfo, dialog, message);
    }

    private void checkBlockUserImpl(TempUserInfo info, ActionSheetDialog sheetDialog, int type) {
        // The API helper is given the entry's user id and a callback object that carries the entry
        // and the sheet, so the later result can reach the blacklist and dismiss the sheet.
        ApiManager.showTemporaryBlackDialog(mContext, info.getUserId(), true, new CallbackDispatcher9(15, info, sheetDialog));
    }

    public static void reportUser(TemporaryConversationListAdapter adapter, TempUserInfo tempUserInfo, int type) {
        adapter.showReport(tempUserInfo, type);
    }

    public static void showMoreActions(TemporaryConversationListAdapter adapter, TempUserInfo tempUserInfo, View view) {
        adapter.showMoreActionsDialog(tempUserInfo, view);
    }

    private void showReport(TempUserInfo tempUserInfo, int type) {
        new ReportDialog(mContext, tempUserInfo.getUserId(), tempUserInfo.getName()).show();
    }

    public static void onItemClick(TemporaryConversationListAdapter adapter, int position, View view) {
        adapter.notifyItemClick(position, view);
    }

    private void notifyItemClick(int position, View view) {
        mConversationClickedListener.onConversationClick(position);
    }

    public static void showBlockConfirmDialog(TemporaryConversationListAdapter adapter, TempUserInfo tempUserInfo, ActionSheetDialog sheetDialog, int type) {
        adapter.showBlockConfirm(tempUserInfo, sheetDialog, type);
    }

    public static void checkBlockUser(TemporaryConversationListAdapter adapter, TempUserInfo tempUserInfo, ActionSheetDialog sheetDialog, int type) {
        adapter.checkBlockUserImpl(tempUserInfo, sheetDialog, type);
    }

    public static void onQuitConfirmed(TemporaryConversationListAdapter adapter, ActionSheetDialog dialog, int signal) {
        adapter.quitAndFinish(dialog, signal);
    }

    /**
     * Dismisses the sheet, clears flags 8 and 4, dispatches a room update for the current room and
     * user, resets lastUserId to empty, and finishes the host. The cast requires the adapter's
     * context to be an Activity, or a ClassCastException is thrown.
     */
    private void quitAndFinish(ActionSheetDialog dialog, int signal) {
        dialog.dismiss();
        RoomTempManager.clearFlags(8);
        RoomTempManager.clearFlags(4);
        RoomTempManager.dispatchRoomUpdate(GlobalUserState.getGlobalState().getCurRoomId(), GlobalUserState.getGlobalState().getUserId());
        RoomTempManager.lastUserId = "";
        ((Activity) mContext).finish();
    }

}
