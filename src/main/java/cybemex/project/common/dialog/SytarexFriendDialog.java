/*
 * Lets the user pick friends and send them an invitation to the current room. The constructor
 * builds the list and buttons, registers a UnifiedBridge handler for ACTION_REQUEST_FRIENDS_LIST
 * and sends that command. The friend list then arrives through postFriendsEvent, which parses it
 * and either fills SytarexFriendAdapter or shows the empty placeholder. Row taps toggle each
 * FriendItem's hasCheck flag and the adapter's selected list, and confirm posts a
 * FriendMessageTask for the selected friends. Cancel, a successful confirm and a
 * FinishConversationEvent all end in dimissAndDestroy, which also undoes the bridge and EventBus
 * registrations made here.
 */
package cybemex.project.common.dialog;

import android.app.Activity;
import android.content.Context;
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
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SytarexFriendDialog extends BaseCustomDialog {

    private static final String TAG = "SytarexFriendDialog";

    private SytarexFriendAdapter adapter;
    private ListView listView;
    /**
     * Kept so destroy can finish it; closing the dialog therefore also closes the activity that
     * opened it.
     */
    private Activity activity;

    private TextView placeHolder;
    private View placeHolderView;
    private static final String url = "/friend/list";

    public SytarexFriendDialog(Activity activity) {
        super(activity, true);
        this.activity = activity;

        View title = LayoutInflater.from(activity).inflate(R.layout.layout_game_dialog_title, null);
        TextView tv = title.findViewById(R.id.dialog_title);
        tv.setText(MessageUtils.getString(R.string.sytarex_friend_title));
        addTitleView(title);

        View center = LayoutInflater.from(activity).inflate(R.layout.layout_intviufriend, null);
        placeHolder = center.findViewById(R.id.intviufriend_placeholder);
        placeHolderView = center.findViewById(R.id.intviufriend_placeholder_iv);
        placeHolder.setVisibility(View.VISIBLE);
        listView = (ListView) center.findViewById(R.id.sytarex_friend);
        adapter = new SytarexFriendAdapter(activity);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(this::handleFriendItemClick);
        addContentView(center);

        // Neither back nor an outside touch closes it, so the exits this class provides are the
        // buttons and FinishConversationEvent, each of which reaches destroy.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setButtonType(2);
        setConfirmString(MessageUtils.getString(R.string.room_sytarex));
        setCancelString(MessageUtils.getString(R.string.str_cancel));

        setConfirmListener(this::handleConfirmClick);
        setCancelListener(this::handleCancelClick);

        UnifiedBridge.RegisterHandler(this,
                "ACTION_REQUEST_FRIENDS_LIST",
                this::postFriendsEvent);
        // Registering first means the handler is already in place when the reply to this command
        // comes back.
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_REQUEST_FRIENDS_LIST", true);

        // EventBus needs this class to have a @Subscribe method, here onEvent; destroy unregisters
        // it again.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        // ThreadMode.MAIN delivers this on the main thread, so the dialog can be dismissed and its
        // views touched directly.
        dimissAndDestroy();
    }

    /**
     * Releases in this order: views, adapter rows and context, the hosting activity, then both
     * registrations. Afterwards adapter, listView and placeHolder are null. A late friend-list
     * reply then falls to showPlaceHolder, whose null checks make it do nothing, and confirm
     * returns at its adapter check.
     */
    private void destroy() {
        if (listView != null) {
            listView = null;
        }
        if (adapter != null) {
            adapter.destroy();
            adapter = null;
        }
        if (placeHolder != null) {
            placeHolder = null;
        }
        if (activity != null) {
            activity.finish();
            activity = null;
        }
        UnifiedBridge.UnRegisterHandler(this);
        EventBus.getDefault().unregister(this);
    }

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

    /**
     * Holds the friend rows plus a separate selected list; each row's check state lives on the
     * FriendItem's hasCheck and is only mirrored in the radio button.
     */
    public static class SytarexFriendAdapter extends BaseAdapter {

        private Context context;
        private List<FriendItem> datas;

        private List<FriendItem> selected;

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public FriendItem getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Once destroy has cleared the context, no row is built and the given convertView,
            // possibly null, is returned as is.
            if (context == null) return convertView;
            ViewHolder holder;
            View v;
            // A new row is inflated and its ViewHolder stored as the tag; a reused row brings its
            // holder back from the tag. handleFriendItemClick also reads that tag.
            if (convertView == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.layout_intviufriend_item, null);

                holder.userhead = (UserHeadView) v.findViewById(R.id.intviufriend_ic);
                holder.level = (TextView) v.findViewById(R.id.intviufriend_level);
                holder.name = (TextView) v.findViewById(R.id.intviufriend_name);
                holder.radio = (RadioButton) v.findViewById(R.id.intviufriend_check);
                holder.littleOnline = (ImageView) v.findViewById(R.id.intviufriend_online);
                holder.littleRoom = (ImageView) v.findViewById(R.id.intviufriend_littleroom);
                holder.roomId = (TextView) v.findViewById(R.id.intviufriend_roomId);
                holder.status = (TextView) v.findViewById(R.id.intviufriend_status);

                v.setTag(holder);
            } else {
                v = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            FriendItem friendItem = getItem(position);
            // The radio button is made neither focusable nor clickable, so taps reach the
            // ListView's item click listener, which toggles the selection.
            holder.radio.setFocusable(false);
            holder.radio.setClickable(false);
            if (friendItem != null) {
                holder.userhead.setUserHeadImageUrl(friendItem.image);
                holder.userhead.setUserSex(friendItem.sex);
                AppLifecycleDataStore.bindDisplayName(holder.name, friendItem.id, friendItem.name);

                // For example, a friend at level 7 shows "Lv.7".
                holder.level.setText("Lv." + friendItem.game.level);
                holder.radio.setVisibility(View.VISIBLE);

                // The computed status is written back to the item. Status 1 shows only the online
                // mark and its text, with the room id hidden but still taking space. Statuses 2
                // and 3 also show the room mark and room id and differ only in the status text.
                // Any other value hides all four status views.
                int status = friendItem.turnToGameStatus();
                friendItem.game_status = status;
                switch (status) {
                    case 1:
                        holder.littleOnline.setVisibility(View.VISIBLE);

                        holder.littleRoom.setVisibility(View.GONE);
                        holder.roomId.setVisibility(View.INVISIBLE);
                        holder.status.setVisibility(View.VISIBLE);

                        holder.status.setText(MessageUtils.getString(R.string.friend_item_status_online_txt));
                        break;

                    case 2:
                        holder.littleOnline.setVisibility(View.VISIBLE);

                        holder.littleRoom.setVisibility(View.VISIBLE);
                        holder.roomId.setVisibility(View.VISIBLE);
                        holder.status.setVisibility(View.VISIBLE);

                        holder.roomId.setText(friendItem.getRoomId());
                        holder.status.setText(MessageUtils.getString(R.string.friend_item_status_prepare));
                        break;

                    case 3:
                        holder.littleOnline.setVisibility(View.VISIBLE);

                        holder.littleRoom.setVisibility(View.VISIBLE);
                        holder.roomId.setVisibility(View.VISIBLE);
                        holder.status.setVisibility(View.VISIBLE);

                        holder.roomId.setText(friendItem.getRoomId());
                        holder.status.setText(MessageUtils.getString(R.string.friend_item_status_gaming));
                        break;

                    default:
                        holder.littleOnline.setVisibility(View.GONE);

                        holder.littleRoom.setVisibility(View.GONE);
                        holder.roomId.setVisibility(View.GONE);
                        holder.status.setVisibility(View.GONE);
                        break;
                }

                // The checked state comes from the item, not the view, so a recycled row shows the
                // right mark for its new friend.
                holder.radio.setChecked(friendItem.hasCheck);
            }
            return v;
        }

        public void addSelected(FriendItem item) {
            // Checked with FriendItem's equals, so the same friend is never added twice.
            if (selected.contains(item)) return;
            selected.add(item);
        }

        public void removeSelected(FriendItem item) {
            selected.remove(item);
        }

        public List<FriendItem> getSelected() {
            // Returns the live list, not a copy; handleConfirmClick passes it directly into
            // FriendMessageTask.
            return selected;
        }

        public void updateDatas(List<FriendItem> newSet) {
            // A null list is ignored and the current rows stay.
            if (newSet == null) return;
            datas = newSet;
            notifyDataSetChanged();
        }

        public void destroy() {
            datas.clear();
            context = null;
        }

        public SytarexFriendAdapter(Context context) {
            this.context = context;
            this.datas = new ArrayList<>();
            this.selected = new ArrayList<>();
        }
    }

    /**
     * Caches a row's eight child views, so getView looks them up only when a row is first
     * inflated.
     */
    public static class ViewHolder {
        public RadioButton radio;//选中标记
        public TextView level;//等级
        public UserHeadView userhead;//头像
        public TextView name;//名字

        public ImageView littleOnline;//在线
        public ImageView littleRoom;//在房间
        public TextView roomId;//房间号
        public TextView status;//状态（在线，准备加入，游戏中）
    }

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

    private void onlyDismiss() {
        dismiss();
    }

    /**
     * Plain holder of win, lose, level and experience counts, which toString prints field by
     * field.
     */
    public static class FriendItemGame {

        public int win;
        public int lose;//胜负
        public int level;//段位
        public int experience;//经验

        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("FriendItemGame{");
            sb.append("win=").append(win);
            sb.append(", lose=").append(lose);
            sb.append(", level=").append(level);
            sb.append(", experience=").append(experience);
            sb.append('}');
            return sb.toString();
        }
    }

    /**
     * Flips hasCheck on the tapped item and updates its radio button directly instead of notifying
     * the adapter. It then adds the item to or removes it from the selected list, so the flag and
     * the list stay in step. The holder comes from the row tag set in getView.
     */
    public void handleFriendItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewHolder holder = (ViewHolder) view.getTag();
        FriendItem friendItem = adapter.getItem(position);
        if (friendItem == null) return;
        if (friendItem.hasCheck) {
            friendItem.hasCheck = false;
            if (holder != null) {
                holder.radio.setChecked(false);
            }
            adapter.removeSelected(friendItem);
        } else {
            friendItem.hasCheck = true;
            if (holder != null) {
                holder.radio.setChecked(true);
            }
            adapter.addSelected(friendItem);
        }
    }

    private void handleConfirmClick(View v) {
        if (adapter == null) return;
        // No rows at all and rows with none selected give the same toast; only a non-empty
        // selection goes on.
        if (adapter.getCount() == 0) {
            ToastToolKit.showToast(R.string.sytarex_friend_select);
            return;
        }
        if (adapter.getSelected().size() > 0) {
            // The invitation carries the current game type, share title, room id and room
            // password, all read from global state at the moment of confirm.
            String game = GlobalUserState.getGlobalState().getCurGameType();
            String type = VoiceRoomConfig.transferTypeToShareTitle();
            String roomId = GlobalUserState.getGlobalState().getCurRoomId();
            String password = GlobalUserState.getGlobalState().getPassword();
            List<FriendItem> items = adapter.getSelected();
            // The task is handed to GlobalSocketEngine, and the dialog then closes and destroys
            // itself without waiting for a result.
            GlobalSocketEngine.INSTANCE.post(new FriendMessageTask(items, game, type, roomId, password, "", 0));
            ToastToolKit.showToast(R.string.sytarex_friend_send);
            dimissAndDestroy();
        } else {
            ToastToolKit.showToast(R.string.sytarex_friend_select);
        }
    }

    private void handleCancelClick(View v) {
        dimissAndDestroy();
    }

    private void handleFriendsResponse(UnifiedBridgeEvent event) {
        // The bridge event's params are turned back into a string and parsed with Gson. A null
        // result skips filterSelf and is still passed on, which ends at the placeholder.
        FriendsResult result = GsonParser.getGson().fromJson(event.getModel().params.toString(), FriendsResult.class);
        if (result != null) {
            result.filterSelf();
        }
        runSafely(() -> handleFriendsResult(result));
    }

    private void handleFriendsResult(FriendsResult result) {
        if (listView != null && adapter != null) {
            // A non-null, non-empty list replaces the rows. A null or empty list shows the
            // placeholder and hides the list, leaving any earlier rows in the adapter.
            if (result != null && result.list != null && result.list.size() > 0) {
                goneShowPlaceHolder();

                if (adapter != null) {
                    adapter.updateDatas(result.list);
                }
            } else {
                //showEmpty
                showPlaceHolder();
            }
        } else {
            //showEmpty
            showPlaceHolder();
        }
    }

    public void postFriendsEvent(UnifiedBridgeEvent event) {
        // UnifiedBridge calls this with the reply to ACTION_REQUEST_FRIENDS_LIST. Parsing runs
        // inside Utils.runSafely, and the view updates run inside the dialog's runSafely.
        Utils.runSafely(() -> handleFriendsResponse(event));
    }
}
