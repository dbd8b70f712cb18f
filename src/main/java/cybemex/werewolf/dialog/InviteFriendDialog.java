/*
 * Shows the user's friends in a dialog that works in one of two modes, chosen by the action
 * string. The constructor builds the list and buttons, registers a bridge handler and then sends a
 * friends request across the bridge. A reply is parsed into a FriendsResult and bound to
 * BloodFriendAdapter, or a placeholder appears when there is nobody to show. In invite mode, rows
 * toggle a check mark and the confirm button posts one FriendMessageTask for the checked friends.
 * In mini-game mode, a tap opens a chat with that friend. Each close path here runs through
 * dimissAndDestroy.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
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
import cybemex.project.common.view.UserHeadView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;
import cybemex.thirdparty.leancloud.chatkit.utils.UserData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.CommonHelper;
import unnamed.DispatchRunnable9;
import unnamed.EventRouter;
import unnamed.InviteFriendClickListener;
import unnamed.ItemClickDispatcher;

/**
 * Reuses the base dialog's title, content container and button bar; its content is this file's
 * list layout.
 */
public class InviteFriendDialog extends WereWolfBaseDialog {

    /**
     * Holds both the row data and the checked selection. destroy sets it to null, so a result that
     * arrives afterwards changes nothing visible.
     */
    private BloodFriendAdapter adapter;
    private TextView placeHolder;
    private View placeHolderView;
    private ListView listView;
    /**
     * When true, destroy also finishes the host activity; setNeedBackAndDestroy(false) keeps the
     * activity open after the dialog closes.
     */
    private boolean needBackAndDestroy = true;
    /**
     * Two action names are compared against this value. "ACTION_REQUEST_FRIENDS_LIST" gives a
     * checkable list with two buttons, and "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME" hides the check
     * marks and opens a chat on tap. Any other value gets the one-button layout, and row taps then
     * do nothing.
     */
    private String mAction;

    public void setNeedBackAndDestroy(boolean needBackAndDestroy) {
        this.needBackAndDestroy = needBackAndDestroy;
    }

    /**
     * Kept only so that destroy can finish the activity; destroy also clears it so the dialog no
     * longer holds the activity.
     */
    private Activity activity;

    public InviteFriendDialog(String action, Activity activity) {
        super(activity);
        mAction = action;
        this.activity = activity;
        setTitle(MessageUtils.getString(R.string.sytarex_friend_title));
        View view = LayoutInflater.from(activity).inflate(com.calmelix.R.layout.layout_blood_dialog_sytarex_friend, null);
        placeHolder = (TextView) view.findViewById(com.calmelix.R.id.intviufriend_placeholder);
        placeHolderView = view.findViewById(com.calmelix.R.id.intviufriend_placeholder_iv);
        listView = (ListView) view.findViewById(com.calmelix.R.id.sytarex_friend);
        // The adapter receives the same action so that it can hide the check marks in mini-game
        // mode.
        adapter = new BloodFriendAdapter(mAction, activity);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new ItemClickDispatcher(this, 4));
        setDialogContentView(view);
        // setButtonType must run before the button getters below, because they read button fields
        // that only the chosen style fills in.
        if (TextUtils.equals(mAction, "ACTION_REQUEST_FRIENDS_LIST")) {
            setButtonType(WereWolfBaseDialog.TWO_BUTTON_STYLE_1);
            getTwoButtonRight().setText(MessageUtils.getString(R.string.room_sytarex));
            getTwoButtonRight().setOnClickListener(new InviteFriendClickListener(this, 0));
            getTwoButtonLeft().setOnClickListener(new InviteFriendClickListener(this, 1));//取消
        } else {
            setButtonType(WereWolfBaseDialog.ONE_BUTTON_STYLE_2);
            getOneButton().setOnClickListener(new InviteFriendClickListener(this, 2));
        }
        // The handler is registered before the request is sent, so a reply for this action name
        // can reach this dialog.
        UnifiedBridge.RegisterHandler(this, "ACTION_REQUEST_FRIENDS_LIST", new EventRouter(this, 6));
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_REQUEST_FRIENDS_LIST", true);
        // Needed for onEvent to receive FinishConversationEvent; destroy unregisters it again.
        EventBus.getDefault().register(this);
    }

    /**
     * Teardown runs after dismissal. It drops view references, clears the adapter's rows and
     * context, finishes the activity unless told not to, and unregisters from both the bridge and
     * EventBus. Callbacks that arrive later find null fields and skip their work.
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
            if (needBackAndDestroy) {
                activity.finish();
            }
            activity = null;
        }
        UnifiedBridge.UnRegisterHandler(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Taps arrive through the list's item click, since row radios are neither focusable nor
     * clickable. In invite mode, a tap flips three things together: the item's hasCheck flag, the
     * tapped row's radio and the adapter's selected list. Two taps on one friend therefore leave
     * that friend unselected. holder is null when the row view has no tag.
     */
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        SytarexFriendDialog.ViewHolder holder = (SytarexFriendDialog.ViewHolder) view.getTag();
        FriendItem item = adapter.getItem(position);
        if (item != null) {
            if (TextUtils.equals(mAction, "ACTION_REQUEST_FRIENDS_LIST")) {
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
                // Mini-game mode builds UserData for the friend and for the current user, opens a
                // chat between them with an empty first argument, and then closes the dialog.
                String otherUserId = item.id;
                String otherUserName = item.name;
                UserData userData = UserData.create(item.sex, otherUserId, otherUserName, item.image);
                String myUserId = GlobalUserState.getGlobalState().getUserId();
                String myUserName = GlobalUserState.getGlobalState().getUserName();
                UserData myUserData = UserData.create(GlobalUserState.getGlobalState()
                        .getUserSex(), myUserId, myUserName, GlobalUserState.getGlobalState().getUserIcon());
                GlobalConversationHelper.openChatWithDefaults(this.getContext(), "",
                        userData.userId,
                        userData.userName,
                        userData.userSex,
                        userData.userIcon,

                        myUserData.userId,
                        myUserData.userName,
                        myUserData.userSex,
                        myUserData.userIcon);
                dimissAndDestroy();
            }
        }
    }

    /**
     * Dismissing alone leaves the bridge handler and EventBus registration in place; within this
     * class it is called only as the first step of dimissAndDestroy.
     */
    private void onlyDismiss() {
        this.dismiss();
    }

    private void dimissAndDestroy() {
        onlyDismiss();
        destroy();
    }

    private void handleRequestEvent(UnifiedBridgeEvent event) {
        Utils.runSafely(new DispatchRunnable9(12, this, event));
    }

    /**
     * The empty-state image and text are hidden only when both references are still set; the list
     * is made visible on its own check.
     */
    private void goneShowPlaceHolder() {
        if (placeHolder != null && placeHolderView != null) {
            placeHolderView.setVisibility(View.GONE);
            placeHolder.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * In the empty state, the blank image and the empty-friends message take the list's place.
     */
    private void showPlaceHolder() {
        if (placeHolder != null && placeHolderView != null) {
            placeHolderView.setVisibility(View.VISIBLE);
            placeHolderView.setBackgroundResource(R.mipmap.sytarex_blank);
            placeHolder.setText(MessageUtils.getString(R.string.sytarex_friend_empty));
            placeHolder.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }


    /**
     * Binds a friends reply. For example, a null result, a null list or a list of 0 items shows
     * the placeholder, while a list of 3 friends hides it and gives the adapter those 3 rows.
     * After destroy, the first check routes here to showPlaceHolder, whose own null checks then
     * change nothing.
     */
    private void applyFriendsResult(FriendsResult result) {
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

    private void parseFriendsEvent(UnifiedBridgeEvent event) {
        // Gson reads the event's params text as a FriendsResult. The result can be null, hence the
        // check below, and it is handed on either way.
        FriendsResult result = GsonParser.getGson().fromJson(event.getModel().params.toString(), FriendsResult.class);
        //需要过滤掉自己

        if (result != null) {
            result.filterSelf();
        }

        runSafely(new DispatchRunnable9(13, this, result));
    }

    /*************
     * Events
     *********************/

    private void sendInvites(View v) {
        // Invite flow: if the list has no rows, or no friend is checked, the user is asked to
        // select someone. Otherwise, one FriendMessageTask goes to the socket engine with the
        // checked friends and the current game type, room id and password from GlobalUserState. A
        // sent toast follows and the dialog closes. For example, 5 rows with 2 checked post a
        // single task for those 2.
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
                List<FriendItem> users = adapter.getSelected();
                GlobalSocketEngine.INSTANCE.post(new FriendMessageTask(users, gameType, "", roomId, password, "", 0));
                ToastToolKit.showRes(R.string.sytarex_friend_send);

                dimissAndDestroy();
            } else {
                ToastToolKit.showRes(R.string.sytarex_friend_select);
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Both click handlers close the dialog in exactly the same way.
     */
    private void dismissOnClick(View v) {
        dimissAndDestroy();
    }


    private void cancelAndDismiss(View v) {
        dimissAndDestroy();
    }


    /**
     * These static entry points let helper classes outside this class reach the private handlers;
     * each one only forwards its arguments.
     */
    public static void dispatchParseFriendsEvent(InviteFriendDialog dialog, UnifiedBridgeEvent event) {
        dialog.parseFriendsEvent(event);
    }

    public static void dispatchRequestEvent(InviteFriendDialog dialog, UnifiedBridgeEvent event) {
        dialog.handleRequestEvent(event);
    }

    public static void dispatchFriendsResult(InviteFriendDialog dialog, FriendsResult event) {
        dialog.applyFriendsResult(event);
    }

    public static void dispatchSendInvites(InviteFriendDialog dialog, View a) {
        dialog.sendInvites(a);
    }

    public static void dispatchDismissOnClick(InviteFriendDialog dialog, View a) {
        dialog.dismissOnClick(a);

    }

    public static void onFriendItemClick(InviteFriendDialog dialog, AdapterView<?> parent, View view, int position, long id) {
        dialog.onItemClicked(parent, view, position, id);
    }

    public static void dispatchCancelAndDismiss(InviteFriendDialog dialog, View a) {
        dialog.cancelAndDismiss(a);
    }

    /**
     * EventBus delivers this on the main thread, where view changes are allowed; any
     * FinishConversationEvent closes and destroys the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        dimissAndDestroy();
    }

    /**
     * Adapter over FriendItem rows plus a separate list of checked items. Each row's check state
     * lives in the item's hasCheck field, so it survives view recycling.
     */
    public static class BloodFriendAdapter extends BaseAdapter {
        private Context context;
        private String mAction;
        private List<FriendItem> datas;
        private List<FriendItem> selected;

        /**
         * Clears the rows and drops the context, after which getCount returns 0 and getView
         * returns convertView without inflating anything.
         */
        public final void release() {
            datas.clear();
            context = null;
        }

        public BloodFriendAdapter(String action, Activity activity) {
            super();
            this.context = activity;
            this.mAction = action;
            datas = new ArrayList<FriendItem>();
            selected = new ArrayList<FriendItem>();
        }

        /**
         * The contains check keeps duplicates out, so adding the same item twice leaves one entry.
         */
        public final void addSelected(FriendItem item) {
            if (selected.contains(item)) {
                return;
            }
            selected.add(item);
        }

        /**
         * Returns the live selection list itself; sendInvites passes it straight into
         * FriendMessageTask.
         */
        public final List getSelected() {
            return selected;
        }

        /**
         * Removing an item that is not selected leaves the list unchanged.
         */
        public final void removeSelected(FriendItem item) {
            selected.remove(item);
        }

        @Override
        public final FriendItem getItem(int index) {
            // index must lie between 0 and getCount() - 1, otherwise List.get throws.
            return datas.get(index);
        }

        /**
         * A null list is ignored and the current rows stay. Otherwise the given list replaces them
         * and the ListView is told to redraw.
         */
        public final void setDatas(List<FriendItem> datas) {
            if (datas != null) {
                this.datas = datas;
                this.notifyDataSetChanged();
            }
        }

        @Override
        final public int getCount() {
            return datas.size();
        }

        @Override
        final public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }

        @Override
        final public View getView(int position, View convertView, ViewGroup parent) {
            // After release there is no context to inflate with, so the incoming view is returned
            // as it is.
            if (context == null) {
                return convertView;
            }
            SytarexFriendDialog.ViewHolder holder = null;
            // View holder pattern: a new row inflates its layout once and stores the child views
            // in its tag, and a recycled row reuses that tag.
            if (convertView == null) {
                holder = new SytarexFriendDialog.ViewHolder();
                convertView = LayoutInflater.from(context).inflate(com.calmelix.R.layout.layout_blood_item_sytarex_friend, null);
                holder.userhead = (UserHeadView) convertView.findViewById(com.calmelix.R.id.intviufriend_ic);
                holder.level = (TextView) convertView.findViewById(com.calmelix.R.id.intviufriend_level);
                holder.name = (TextView) convertView.findViewById(com.calmelix.R.id.intviufriend_name);
                holder.radio = (RadioButton) convertView.findViewById(com.calmelix.R.id.intviufriend_check);
                holder.littleRoom = (ImageView) convertView.findViewById(com.calmelix.R.id.intviufriend_littleroom);
                holder.roomId = (TextView) convertView.findViewById(com.calmelix.R.id.intviufriend_roomId);
                holder.status = (TextView) convertView.findViewById(com.calmelix.R.id.intviufriend_status);
                convertView.setTag(holder);
            } else {
                holder = (SytarexFriendDialog.ViewHolder) convertView.getTag();
            }
            FriendItem item = getItem(position);
            if (TextUtils.equals(mAction, "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME")) {
                holder.radio.setVisibility(View.GONE);
            }
            // Making the radio non-focusable and non-clickable lets taps on the row reach the
            // ListView's item click listener instead of the radio.
            holder.radio.setFocusable(false);
            holder.radio.setClickable(false);
            if (item != null) {
                holder.userhead.setUserHeadImageUrl(item.image);
                holder.userhead.setUserSex(item.sex);
                AppLifecycleDataStore.bindDisplayName(holder.name, item.id, item.name);
                // Passes the "LV." prefix and the friend's game level to the helper that fills the
                // level view.
                CommonHelper.setTextWithNumber(new StringBuilder("LV."), item.game.level, holder.level);
                // Set on every bind, because recycled rows keep whatever visibility they had
                // before.
                holder.radio.setVisibility(TextUtils.equals(mAction, "ACTION_REQUEST_FRIENDS_LIST_MINI_GAME") ? View.GONE : View.VISIBLE);
                // game_status is recomputed from the item on each bind. Status 1 shows only the
                // online text. Statuses 2 and 3 also show the room icon and room id, with the
                // preparing or in-game text. Any other value hides all three views.
                item.game_status = item.turnToGameStatus();
                switch (item.game_status) {
                    case 1: {
                        holder.littleRoom.setVisibility(View.GONE);
                        holder.roomId.setVisibility(View.GONE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.status.setText(MessageUtils.getString(R.string.friend_item_status_online_txt));
                    }
                    break;
                    case 2: { //准备中
                        holder.littleRoom.setVisibility(View.VISIBLE);
                        holder.roomId.setVisibility(View.VISIBLE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.roomId.setText(item.getRoomId());
                        holder.status.setText(MessageUtils.getString(R.string.friend_item_status_prepare));
                    }
                    break;
                    case 3: { //已开始
                        holder.littleRoom.setVisibility(View.VISIBLE);
                        holder.roomId.setVisibility(View.VISIBLE);
                        holder.status.setVisibility(View.VISIBLE);
                        holder.roomId.setText(item.getRoomId());
                        holder.status.setText(MessageUtils.getString(R.string.friend_item_status_gaming));
                    }
                    break;
                    default: {
                        holder.littleRoom.setVisibility(View.GONE);
                        holder.roomId.setVisibility(View.GONE);
                        holder.status.setVisibility(View.GONE);
                    }
                }
                // Restores the check mark from the item, since a recycled row may still show
                // another friend's state.
                holder.radio.setChecked(item.hasCheck);
            }
            return convertView;
        }
    }


}
