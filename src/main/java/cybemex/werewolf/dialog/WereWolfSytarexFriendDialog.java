/*
 * Shows the user's friend list, fetched across the UnifiedBridge. The constructor registers a
 * handler keyed by the action and sends that action as a command into RN. The JSON reply becomes a
 * FriendsResult with the user's own entry filtered out, then fills the adapter, or a placeholder
 * when empty. For "ACTION_REQUEST_FRIENDS_LIST" friends are ticked and an invite task is posted
 * with the current room data. For "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME" a tap opens a chat with
 * that friend. Each close path runs dimissAndDestroy, which unregisters the bridge handler and
 * EventBus subscriber, releases the adapter and may finish the host activity.
 */
package cybemex.werewolf.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.FriendMessageTask;
import cybemex.project.GlobalConversationHelper;
import cybemex.project.common.dialog.SytarexFriendDialog;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.model.FriendItem;
import cybemex.project.common.model.FriendsResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;
import cybemex.thirdparty.leancloud.chatkit.utils.UserData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonHelper;

public class WereWolfSytarexFriendDialog extends WereWolfBaseDialog {
    /**
     * Chooses the dialog mode, and is also the key for the bridge handler and the command sent
     * into RN.
     */
    private String mAction;
    private TextView placeHolder;
    private View placeHolderView;
    private ListView listView;
    private SytarexFriendAdapter adapter;
    private Activity activity;
    /**
     * Defaults to true, so closing the dialog also finishes the host activity unless
     * setNeedBackAndDestroy(false) was called first.
     */
    private boolean needBackAndDestroy = true;

    public WereWolfSytarexFriendDialog(String Action, Activity activity) {
        super(activity);
        mAction = Action;
        this.activity = activity;
        setTitle(MessageUtils.getString(R.string.sytarex_friend_title));
        View view = LayoutInflater.from(activity).inflate(com.calmelix.R.layout.layout_werewolf_dialog_sytarex_friend, null);
        placeHolder = view.findViewById(com.calmelix.R.id.intviufriend_placeholder);
        placeHolderView = view.findViewById(com.calmelix.R.id.intviufriend_placeholder_iv);
        listView = view.findViewById(com.calmelix.R.id.sytarex_friend);
        adapter = new SytarexFriendAdapter(mAction, activity);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this::onItemClick);
        setDialogContentView(view);

        // Every other action, the mini-game one included, gets button type 3 with a single close
        // button instead of invite and cancel.
        if (TextUtils.equals(mAction, "ACTION_REQUEST_FRIENDS_LIST")) {
            setButtonType(1);
            getTwoButtonRight().setText(MessageUtils.getString(R.string.room_sytarex));
            getTwoButtonRight().setOnClickListener(this::onConfirmClick);
            getTwoButtonLeft().setOnClickListener(this::onNegativeClick);
        } else {
            setButtonType(3);
            getOneButton().setOnClickListener(this::onCloseClick);
        }
        // The handler for this action is registered before the command is sent, so the reply has a
        // receiver; it is removed again in destroy.
        UnifiedBridge.RegisterHandler(this, this.mAction, this::onBridgeEventReceived);
        UnifiedBridge.Api().SendCommendIntoRN(mAction, true);
        // Registration is needed for onEvent to receive FinishConversationEvent and is paired with
        // the unregister in destroy.
        EventBus.getDefault().register(this);
    }

    /**
     * Nulls the list view, adapter and placeholder text, so a result handled later finds null
     * fields and changes no view.
     */
    private void destroy() {
        if (listView != null) {
            listView = null;
        }
        if (adapter != null) {
            adapter.release();
            adapter = null;
        }
        if (placeHolder != null) {
            placeHolder = null;
        }
        if (activity != null) {
            // The host activity is finished only while needBackAndDestroy is true, but the
            // reference is dropped in both cases.
            if (needBackAndDestroy) {
                activity.finish();
            }
            activity = null;
        }
        UnifiedBridge.UnRegisterHandler(this);
        EventBus.getDefault().unregister(this);
    }


    /**
     * Dismiss runs before destroy, while the views are still referenced; the buttons, a chat tap
     * and FinishConversationEvent all end here.
     */
    private void dimissAndDestroy() {
        onlyDismiss();
        destroy();
    }

    private void goneShowPlaceHolder() {
        if (placeHolder != null && placeHolderView != null) {
            placeHolderView.setVisibility(View.GONE);
            placeHolder.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row's holder may be missing, so the radio is only updated when it is present, while
        // the selection itself is always kept.
        SytarexFriendDialog.ViewHolder holder = (SytarexFriendDialog.ViewHolder) view.getTag();
        FriendItem item = adapter.getItem(position);
        if (item != null) {
            if (TextUtils.equals(mAction, "ACTION_REQUEST_FRIENDS_LIST")) {
                // hasCheck on the item and the adapter's selected list are toggled together, so a
                // recycled row redraws the right check state and onConfirmClick sends exactly the
                // ticked friends.
                if (item.hasCheck) {
                    item.hasCheck = false;
                    if (holder != null) {
                        holder.radio.setChecked(false);
                    }
                    adapter.removeSelected(item);
                } else {
                    item.hasCheck = true;
                    if (holder != null) {
                        holder.radio.setChecked(true);
                    }
                    adapter.addSelected(item);
                }
            } else if (TextUtils.equals(mAction, "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME")) {
                // UserData objects are built for the tapped friend and the signed-in user, and
                // their fields are then passed one by one to open the chat, with an empty first
                // argument.
                String remoteId = item.id;
                String remoteName = item.name;
                UserData remoteUserData = UserData.create(item.sex, remoteId, remoteName, item.image);

                String lId = GlobalUserState.getGlobalState().getUserId();
                String lName = GlobalUserState.getGlobalState().getUserName();
                UserData localUserData = UserData.create(GlobalUserState.getGlobalState().getUserSex(),
                        lId, lName, GlobalUserState.getGlobalState().getUserIcon());

                GlobalConversationHelper.openChatWithDefaults(getContext(), "", remoteUserData.userId, remoteUserData.userName, remoteUserData.userSex, remoteUserData.userIcon,
                        localUserData.userId, localUserData.userName, localUserData.userSex, localUserData.userIcon);
                // With the default flag, opening the chat also finishes the host activity.
                dimissAndDestroy();
            }
        }
    }

    /**
     * Three outcomes: an empty list or no ticked friend shows the select hint and keeps the dialog
     * open. Otherwise an invite task for all ticked friends is posted with the current game type,
     * room id and password, a sent toast is shown and the dialog closes. A
     * Resources.NotFoundException is printed rather than thrown.
     */
    private void onConfirmClick(View view) {
        try {
            if (adapter == null) {
                return;
            }
            if (adapter.getCount() == 0) {
                ToastToolKit.showRes(R.string.sytarex_friend_select);
                return;
            }
            if (adapter.getSelected().size() > 0) {
                String gameType = GlobalUserState.getGlobalState().getCurGameType();
                String roomId = GlobalUserState.getGlobalState().getCurRoomId();
                String password = GlobalUserState.getGlobalState().getPassword();
                List<FriendItem> list = adapter.getSelected();
                GlobalSocketEngine.INSTANCE.post(new FriendMessageTask(list, gameType, "", roomId, password, "", 0));
                ToastToolKit.showRes(R.string.sytarex_friend_send);
                dimissAndDestroy();
            } else {
                ToastToolKit.showRes(R.string.sytarex_friend_select);
            }
        } catch (Resources.NotFoundException ex) {
            ex.printStackTrace();
        }
    }

    private void onNegativeClick(View view) {
        dimissAndDestroy();
    }

    private void onCloseClick(View view) {
        dimissAndDestroy();
    }

    /**
     * Falls back to the placeholder both after destroy, when the list view or adapter is null, and
     * for a null result, a null list or a list of size 0.
     */
    public void onFriendsResult(FriendsResult result) {
        if (listView == null || adapter == null) {
            showPlaceHolder();
            return;
        }
        if (result == null || result.list == null || result.list.size() <= 0) {
            showPlaceHolder();
            return;
        }
        goneShowPlaceHolder();
        if (adapter != null) {
            adapter.setDatas(result.list);
        }
    }

    private void onFriendsEventReceived(UnifiedBridgeEvent event) {
        // The bridge params are turned back into a JSON string and parsed with Gson; filterSelf
        // runs only on a non-null result, and a null result still reaches onFriendsResult and
        // shows the placeholder.
        String json = event.getModel().params.toString();
        FriendsResult result = GsonParser.getGson().fromJson(json, FriendsResult.class);
        if (result != null) {
            result.filterSelf();
        }
        runSafely(() -> onFriendsResult(result));
    }

    public void onBridgeEventReceived(UnifiedBridgeEvent event) {
        Utils.runSafely(() -> onFriendsEventReceived(event));
    }

    private void onlyDismiss() {
        dismiss();
    }

    private void showPlaceHolder() {
        if (placeHolder != null && placeHolderView != null) {
            placeHolderView.setVisibility(View.VISIBLE);
            // The blank image and empty-list text are set each time the placeholder is shown, and
            // the list view is hidden in its place.
            placeHolderView.setBackgroundResource(R.mipmap.sytarex_blank);
            placeHolder.setText(MessageUtils.getString(R.string.sytarex_friend_empty));
            placeHolder.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread, so the dismissal and view cleanup happen there whichever thread
     * posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        dimissAndDestroy();
    }

    /**
     * Only has an effect when called before the dialog closes, since destroy reads the flag once.
     */
    public void setNeedBackAndDestroy(boolean need) {
        this.needBackAndDestroy = need;
    }

    /**
     * Holds the rows in datas and the ticked friends in a separate selected list; membership in
     * selected uses FriendItem equality through contains and remove.
     */
    public static class SytarexFriendAdapter extends BaseAdapter {
        private List<FriendItem> datas;
        private List<FriendItem> selected;
        private Context context;
        private String mAction;


        public SytarexFriendAdapter(String action, Activity context) {
            this.context = context;
            mAction = action;
            datas = new ArrayList<>();
            selected = new ArrayList<>();
        }

        public final void removeSelected(FriendItem item) {
            selected.remove(item);
        }

        /**
         * The contains check keeps one entry per friend even if the same item is added twice.
         */
        public final void addSelected(FriendItem item) {
            if (selected.contains(item)) {
                return;
            }
            selected.add(item);
        }

        /**
         * Returns the live selected list as a raw List, not a copy.
         */
        public final List getSelected() {
            return selected;
        }

        @Override
        public final int getCount() {
            return datas.size();
        }

        @Override
        public final FriendItem getItem(int position) {
            return datas.get(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row position serves as its id.
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // After release clears the context, no row is inflated and the recycled view is
            // returned as it is.
            if (context == null) {
                return convertView;
            }
            SytarexFriendDialog.ViewHolder holder;
            View view;
            // The first use of a row inflates it and caches its child views in a holder stored as
            // the tag; later uses read that holder back.
            if (convertView == null) {
                view = LayoutInflater.from(context).inflate(com.calmelix.R.layout.layout_werewolf_item_sytarex_friend, null);
                holder = new SytarexFriendDialog.ViewHolder();
                holder.userhead = view.findViewById(com.calmelix.R.id.intviufriend_ic);
                holder.userhead.getRealHeadImage().setBorderWidth(2);
                holder.userhead.getRealHeadImage().setBorderColor(context.getResources().getColor(R.color.color_7D3908));
                holder.level = view.findViewById(com.calmelix.R.id.intviufriend_level);
                holder.name = view.findViewById(com.calmelix.R.id.intviufriend_name);
                holder.radio = view.findViewById(com.calmelix.R.id.intviufriend_check);
                holder.littleOnline = view.findViewById(com.calmelix.R.id.intviufriend_online);
                holder.littleRoom = view.findViewById(com.calmelix.R.id.intviufriend_littleroom);
                holder.roomId = view.findViewById(com.calmelix.R.id.intviufriend_roomId);
                holder.status = view.findViewById(com.calmelix.R.id.intviufriend_status);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (SytarexFriendDialog.ViewHolder) view.getTag();
            }
            FriendItem item = getItem(position);
            // In mini-game mode the radio is hidden; in the other mode it is made visible again
            // for every non-null item, since rows are recycled.
            if (TextUtils.equals(mAction, "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME")) {
                holder.radio.setVisibility(View.GONE);
            }
            holder.radio.setFocusable(false);
            holder.radio.setClickable(false);
            if (item != null) {
                holder.userhead.setUserHeadImageUrl(item.image);
                holder.userhead.setUserSex(item.sex);
                AppLifecycleDataStore.bindDisplayName(holder.name, item.id, item.name);
                CommonHelper.setTextWithNumber(new StringBuilder("Lv."), item.game.level, holder.level);
                if (!TextUtils.equals(mAction, "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME")) {
                    holder.radio.setVisibility(View.VISIBLE);
                }
                // The status is recomputed on every bind and written back onto the item before it
                // picks which indicators show.
                item.game_status = item.turnToGameStatus();
                // 1: online, 2: preparing in a room, 3: in a game
                if (item.game_status == 1) {
                    holder.littleOnline.setVisibility(View.VISIBLE);
                    holder.littleRoom.setVisibility(View.GONE);
                    holder.roomId.setVisibility(View.GONE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(MessageUtils.getString(R.string.friend_item_status_online_txt));
                } else if (item.game_status == 2) {
                    holder.littleOnline.setVisibility(View.VISIBLE);
                    holder.littleRoom.setVisibility(View.VISIBLE);
                    holder.roomId.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.roomId.setText(item.getRoomId());
                    holder.status.setText(MessageUtils.getString(R.string.friend_item_status_prepare));
                } else if (item.game_status == 3) {
                    holder.littleOnline.setVisibility(View.VISIBLE);
                    holder.littleRoom.setVisibility(View.VISIBLE);
                    holder.roomId.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.roomId.setText(item.getRoomId());
                    holder.status.setText(MessageUtils.getString(R.string.friend_item_status_gaming));
                } else {
                    // Any status other than 1, 2 or 3 hides all four indicators.
                    holder.littleOnline.setVisibility(View.GONE);
                    holder.littleRoom.setVisibility(View.GONE);
                    holder.roomId.setVisibility(View.GONE);
                    holder.status.setVisibility(View.GONE);
                }
                // The radio follows hasCheck on each bind, so a reused row does not keep the
                // previous friend's state.
                holder.radio.setChecked(item.hasCheck);
            }
            return view;
        }

        /**
         * A null list is ignored and the old rows stay; otherwise the given list is stored by
         * reference, not copied.
         */
        public final void setDatas(List datas) {
            if (datas != null) {
                this.datas = datas;
                notifyDataSetChanged();
            }
        }

        /**
         * Clearing datas empties the list given to setDatas, since it is the same list object, and
         * the null context stops getView from inflating rows.
         */
        public final void release() {
            datas.clear();
            context = null;
        }
    }
}
