/*
 * Shows a floating panel that lists friends and sends a room invite to the ones the user picks. On
 * construction it inflates the panel, puts the friend list into its content container, registers a
 * bridge handler for the friends-list event and then asks the bridge for that list. The reply is
 * parsed into a FriendsResult, and the list update is posted through SafeHandler, which then shows
 * either the rows or an empty placeholder. Tapping a row flips that item's hasCheck flag and the
 * adapter's selected list, and the confirm button reads that list to post a FriendMessageTask on
 * the socket engine. The host closes the panel through OnActionListener, which outside taps,
 * cancel and a successful send all call.
 */
package cybemex.project.common.floatwindow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.R;
import com.garteria.RxToolKit;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.MainApplication;
import cybemex.project.FriendMessageTask;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.model.FriendsResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;

import unnamed.CommonHelper;

public class VoiceInviteFriendWindowView extends FrameLayout implements Destroyable {

    private static final String TAG = "VoiceInviteFriendWindowView";

    private Context mContext;
    private OnActionListener mOnActionListener;
    /**
     * Holds the result of View.inflate with this view as root, so it is this frame itself, not the
     * inflated layout's own root.
     */
    private View child;
    private LinearLayout llContentViewContainer;
    private View btnSure;
    private View btnCancel;

    private TextView placeHolder;
    private View placeHolderView;
    private ListView listView;
    private SytarexFriendAdapter adapter;
    /**
     * Only list updates go through this handler; destroy releases it.
     */
    private SafeHandler mSafeHandler = new SafeHandler();
    /**
     * Forwarded unchanged into FriendMessageTask; stays empty unless setSudType is called before
     * the confirm tap.
     */
    private String sudType = "";

    /**
     * The only way the panel closes; the host must hide or remove the window when dismiss is
     * called.
     */
    public interface OnActionListener {
        void dismiss();
    }

    public VoiceInviteFriendWindowView(@NonNull Context context) {
        this(context, null);
    }

    public VoiceInviteFriendWindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceInviteFriendWindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        child = View.inflate(context, R.layout.layout_invite_online_friend, this);
        // A tap anywhere on the frame that no child consumes closes the panel.
        child.setOnClickListener(v -> closeDialog(v));
        // The panel background swallows its own taps, so taps inside the panel do not fall through
        // to the frame's close listener.
        child.findViewById(R.id.ll_bg).setOnClickListener(v -> noOp(v));
        llContentViewContainer = child.findViewById(R.id.ll_content_view_container);
        btnSure = child.findViewById(R.id.btn_sure);
        btnCancel = child.findViewById(R.id.btn_cancel);
        // Inflated without a parent; changeContentView attaches it to the container below.
        View sytarex_friend = LayoutInflater.from(mContext).inflate(R.layout.layout_intviufriend, null);
        placeHolder = sytarex_friend.findViewById(R.id.intviufriend_placeholder);
        placeHolderView = sytarex_friend.findViewById(R.id.intviufriend_placeholder_iv);
        // Only the text placeholder is shown at start; its image and the list stay as the layout
        // sets them until updateFriendsList picks a state.
        placeHolder.setVisibility(VISIBLE);
        listView = sytarex_friend.findViewById(R.id.sytarex_friend);
        adapter = new SytarexFriendAdapter(mContext);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener((parent, view, position, id) -> toggleSelection(parent, view, position, id));
        changeContentView(sytarex_friend);
        btnSure.setOnClickListener(v -> sendInvite(v));
        btnCancel.setOnClickListener(v -> onCancelClick(v));

        // The handler is registered before the request is sent, so a reply to the request has a
        // receiver.
        UnifiedBridge.RegisterHandler(this, "ACTION_REQUEST_FRIENDS_LIST", event -> runFriendsEvent(event));
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_REQUEST_FRIENDS_LIST", true);
    }

    /**
     * Clears the container first, so it only ever holds the view passed most recently.
     */
    public void changeContentView(@NonNull View view) {
        llContentViewContainer.removeAllViews();
        llContentViewContainer.addView(view);
    }

    public void setOnActionListener(OnActionListener listener) {
        this.mOnActionListener = listener;
    }

    @Override
    public void destroy() {
        // Releases the handler that list updates are posted through and removes this view's sticky
        // Rx registration, then drops the context reference.
        mSafeHandler.release();
        RxToolKit.removeSticky(this);
        if (mContext != null) {
            mContext = null;
        }
    }

    /**
     * Keeps two lists: datas holds the rows shown, and selected holds the items picked for the
     * invite. Reloading datas does not touch selected.
     */
    public static class SytarexFriendAdapter extends BaseAdapter {
        private List<cybemex.project.common.model.FriendItem> datas;
        private List<cybemex.project.common.model.FriendItem> selected;
        private Context context;

        public SytarexFriendAdapter(Context context) {
            this.context = context;
            datas = new ArrayList<>();
            selected = new ArrayList<>();
        }

        /**
         * A null list keeps the current rows; otherwise the rows are replaced by a copy of the
         * given elements and the list view is refreshed.
         */
        public void updateDatas(List<cybemex.project.common.model.FriendItem> datas) {
            if (datas != null) {
                this.datas.clear();
                this.datas.addAll(datas);
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public cybemex.project.common.model.FriendItem getItem(int position) {
            return datas.get(position);

        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        /**
         * Empties the rows and drops the context; getView then returns convertView untouched.
         */
        public void destroy() {
            datas.clear();
            notifyDataSetChanged();
            context = null;
        }


        public void addSelected(cybemex.project.common.model.FriendItem item) {
            // Skips duplicates; contains relies on the model FriendItem's equals.
            if (selected.contains(item)) {
                return;
            }
            selected.add(item);
        }

        public void removeSelected(cybemex.project.common.model.FriendItem item) {
            selected.remove(item);
        }

        /**
         * Returns the internal list itself, and sendInvite hands that same list to
         * FriendMessageTask.
         */
        public List<cybemex.project.common.model.FriendItem> getSelected() {
            return selected;
        }



        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // After destroy there is no context to inflate with, so the recycled view (possibly
            // null) is passed back as is.
            if (context == null) {
                return convertView;
            }
            ViewHolder holder;
            View myView;

            // A new row stores its ViewHolder in the tag; recycled rows reuse it, and
            // toggleSelection reads the same tag.
            if (convertView == null) {
                holder = new ViewHolder();
                myView = LayoutInflater.from(context).inflate(R.layout.layout_intviufriend_item, null);
                holder.userhead = myView.findViewById(R.id.intviufriend_ic);
                holder.level = myView.findViewById(R.id.intviufriend_level);
                holder.name = myView.findViewById(R.id.intviufriend_name);
                holder.radio = myView.findViewById(R.id.intviufriend_check);

                holder.littleOnline = myView.findViewById(R.id.intviufriend_online);
                holder.littleRoom = myView.findViewById(R.id.intviufriend_littleroom);
                holder.roomId = myView.findViewById(R.id.intviufriend_roomId);
                holder.status = myView.findViewById(R.id.intviufriend_status);

                myView.setTag(holder);

            } else {
                myView = convertView;
                holder = (ViewHolder) convertView.getTag();
            }

            cybemex.project.common.model.FriendItem item = getItem(position);
            // The radio can neither take focus nor clicks, so a tap on it reaches the ListView
            // item listener, toggleSelection, instead of being consumed by the button.
            holder.radio.setFocusable(false);
            holder.radio.setClickable(false);

            if (item != null) {
                holder.userhead.setUserHeadImageUrl(MainApplication.instance, item.image);
                holder.userhead.setUserSex(item.sex);
                AppLifecycleDataStore.bindDisplayName(holder.name, item.id, item.name);
                CommonHelper.setTextWithNumber(new StringBuilder("Lv."), item.game.level, holder.level);
                holder.radio.setVisibility(View.VISIBLE);
                // game_status is overwritten on every bind from the item's own turnToGameStatus,
                // so any value set elsewhere is replaced here.
                item.game_status = item.turnToGameStatus();
                if (item.game_status == 1) {//在线
                    holder.littleOnline.setVisibility(View.VISIBLE);
                    holder.littleRoom.setVisibility(View.GONE);
                    // INVISIBLE keeps the room id's space in the row, while the offline branch
                    // uses GONE to collapse all four indicators.
                    holder.roomId.setVisibility(View.INVISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.status.setText(MessageUtils.getString(R.string.friend_item_status_online_txt));
                } else if (item.game_status == 2) {//准备中
                    holder.littleOnline.setVisibility(View.VISIBLE);
                    holder.littleRoom.setVisibility(View.VISIBLE);
                    holder.roomId.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.roomId.setText(item.getRoomId());
                    holder.status.setText(MessageUtils.getString(R.string.friend_item_status_prepare));

                } else if (item.game_status == 3) {//游戏中
                    holder.littleOnline.setVisibility(View.VISIBLE);
                    holder.littleRoom.setVisibility(View.VISIBLE);
                    holder.roomId.setVisibility(View.VISIBLE);
                    holder.status.setVisibility(View.VISIBLE);
                    holder.roomId.setText(item.getRoomId());
                    holder.status.setText(MessageUtils.getString(R.string.friend_item_status_gaming));
                } else {//离线
                    holder.littleOnline.setVisibility(View.GONE);
                    holder.littleRoom.setVisibility(View.GONE);
                    holder.roomId.setVisibility(View.GONE);
                    holder.status.setVisibility(View.GONE);
                }
                // Each bind sets the radio from hasCheck, so a recycled row does not carry over
                // the previous item's check state.
                holder.radio.setChecked(item.hasCheck);
            }
            return myView;
        }
    }

    public static class ViewHolder {
        public UserHeadView userhead;
        public TextView level;
        public TextView roomId;
        public TextView name;
        public RadioButton radio;
        public ImageView littleOnline;
        public ImageView littleRoom;
        public TextView status;
    }

    /**
     * This nested class is separate from cybemex.project.common.model.FriendItem, which is the
     * type the adapter and the invite task use.
     */
    public static class FriendItem {
        public String id;
        public String name;
        public String image;
        public int sex;
        public FriendItemGame game;
        public int game_status;
        public String room_id;
        public String status;
        public boolean hasCheck = false;
        public long created_at;

        public FriendItem() {

        }

        /**
         * Two items are equal when their ids match. TextUtils.equals treats two null ids as equal.
         * A null argument, or one of another type that makes the cast throw, gives false.
         */
        @Override
        public boolean equals(Object obj) {
            try {
                FriendItem other = (FriendItem) obj;
                if (other == null) return false;
                return TextUtils.equals(this.id, other.id);
            } catch (Exception e) {
                return false;
            }
        }

        @Override
        public String toString() {
            return "FriendItem{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", image='" + image + '\'' +
                    ", sex=" + sex +
                    ", game_status=" + game_status +
                    ", room_id='" + room_id + '\'' +
                    ", game=" + game +
                    ", hasCheck=" + hasCheck +
                    ", created_at=" + created_at +
                    '}';
        }


        /**
         * Reads the number before the colon in status. For example, "2:abc" gives 2. "2" and "2:"
         * split into one part, and "2:3:4" into three, so each of these gives 1. "x:y" fails to
         * parse and stays 1. A null or empty status gives 1.
         */
        public int turnToGameStatus() {
            int gameStatus = FRIEND_ITEM_STATUS_ONLINE;
            if (TextUtils.isEmpty(status)) {
                gameStatus = FRIEND_ITEM_STATUS_ONLINE;

            } else {
                String[] statusLit = status.split(":");
                try {
                    if (statusLit.length != 2) {
                        return FRIEND_ITEM_STATUS_ONLINE;
                    }
                    // This local shadows the status field from here to the end of the try block.
                    int status = Integer.parseInt(statusLit[0]);
                    gameStatus = status;
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
            return gameStatus;
        }
    }

    public static class FriendItemGame {
        public int win;
        public int lose;
        public int level;
        public int experience;

        public FriendItemGame() {
        }

        @Override
        public String toString() {
            return "FriendItemGame{" +
                    "win=" + win +
                    ", lose=" + lose +
                    ", level=" + level +
                    ", experience=" + experience +
                    '}';
        }
    }


    /**
     * Must be called before the confirm tap to affect the sent task.
     */
    public void setSudType(String sudType) {
        this.sudType = sudType;
    }

    private void closeDialog(View view) {
        if (mOnActionListener != null) {
            mOnActionListener.dismiss();
        }
    }

    /**
     * Used as a click listener only to consume taps.
     */
    public static void noOp(View view) {

    }

    /**
     * Shows the list and hides both parts of the empty placeholder; a null placeholder part skips
     * the placeholder step but the list is still shown.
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

    private void showPlaceHolder() {
        if (placeHolder != null && placeHolderView != null) {
            placeHolderView.setVisibility(View.VISIBLE);
            // The image and text are set each time, so the empty state looks the same however
            // often it is shown.
            placeHolderView.setBackgroundResource(R.mipmap.sytarex_blank);
            placeHolder.setText(MessageUtils.getString(R.string.sytarex_friend_empty));
            placeHolder.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
    }

    //处理返回的好友列表数据
    public void parseFriendsResult(UnifiedBridgeEvent model) {
        // The bridge params are turned back into a string and parsed with Gson. filterSelf runs
        // only on a non-null result.
        FriendsResult result = GsonParser.getGson().fromJson(model.getModel().params.toString(), FriendsResult.class);
        if (result != null) {
            result.filterSelf();
        }
        // A null result is posted as well, and updateFriendsList turns it into the empty
        // placeholder.
        mSafeHandler.post(() -> updateFriendsList(result));

    }

    public void updateFriendsList(FriendsResult result) {
        if (listView != null && adapter != null) {
            // An empty or missing list only shows the placeholder. Rows already in the adapter
            // stay there, hidden.
            if (result != null && result.list != null && result.list.size() > 0) {
                goneShowPlaceHolder();
                if (adapter != null) {
                    adapter.updateDatas(result.list);
                }
            } else {
                //没有在线好友
                showPlaceHolder();
            }
        } else {
            showPlaceHolder();
        }
    }


    /**
     * Sends nothing while there are no rows or nothing is selected; both cases show the same toast
     * and keep the panel open.
     */
    private void sendInvite(View v) {
        if (adapter != null) {
            if (adapter.getCount() == 0) { //没有好友,不能发送
                ToastToolKit.showToast(R.string.sytarex_friend_select);
                return;
            }
            if (adapter.getSelected().size() <= 0) { //没有选中,不能发送
                ToastToolKit.showToast(R.string.sytarex_friend_select);
                return;
            }
            // Game type, room id and password are read from global state at the moment of sending,
            // not when the panel opened.
            String type = GlobalUserState.getGlobalState().getCurGameType();
            String item = VoiceRoomConfig.transferTypeToShareTitle();
            String roomId = GlobalUserState.getGlobalState().getCurRoomId();
            String roomPassword = GlobalUserState.getGlobalState().getPassword();
            List<cybemex.project.common.model.FriendItem> selected = adapter.getSelected();
            GlobalSocketEngine.INSTANCE.post(new FriendMessageTask(selected, type, item, roomId, roomPassword, sudType, 0));
            // The success toast and the dismiss follow the post right away and do not wait for the
            // task's outcome.
            ToastToolKit.showToast(R.string.sytarex_friend_send);
            if (mOnActionListener != null) {
                mOnActionListener.dismiss();
            }
        }
    }

    /**
     * Cancel does the same as an outside tap: it asks the host to dismiss.
     */
    private void onCancelClick(View view) {
        cancelDialog(view);
    }

    private void cancelDialog(View view) {
        if (mOnActionListener != null) {
            mOnActionListener.dismiss();
        }
    }

    /**
     * Entry point for the bridge's friends-list event; the parse runs inside Utils.runSafely.
     */
    public void runFriendsEvent(UnifiedBridgeEvent model) {
        Utils.runSafely(() -> parseFriendsResult(model));
    }

    /**
     * Flips the tapped item. A checked item is unchecked and removed from selected, and an
     * unchecked one is checked and added. The radio is updated directly, so the row changes
     * without a rebind. hasCheck lives on the item, so getView restores it when the row is
     * recycled.
     */
    public void toggleSelection(AdapterView<?> parent, View view, int position, long id) {
        ViewHolder holder = (ViewHolder) view.getTag();
        cybemex.project.common.model.FriendItem item = adapter.getItem(position);
        // A null item leaves the row, its radio and the selection unchanged.
        if (item == null) return;
        if (item.hasCheck) {//反选
            item.hasCheck = false;
            if (holder != null) {
                holder.radio.setChecked(false);
            }
            adapter.removeSelected(item);
        } else {//check
            item.hasCheck = true;
            if (holder != null) {
                holder.radio.setChecked(true);
            }
            adapter.addSelected(item);
        }
    }

    /**
     * Fallback status used when status is empty, malformed or not split into exactly two parts.
     */
    private final static int FRIEND_ITEM_STATUS_ONLINE = 1;
}
