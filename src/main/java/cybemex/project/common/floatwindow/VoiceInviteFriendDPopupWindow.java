/*
 * A full-screen popup that lists the user's friends, lets the user tick several of them, and posts
 * an invite task carrying the current room details for the ticked ones. Building the views
 * registers a bridge handler for the friends-list action, then asks for that list, then registers
 * on EventBus. A bridge event's JSON params are parsed into a FriendsResult, which is then handed
 * on for display. showFriendsResult either shows the list or an empty placeholder. Row taps keep
 * each item's hasCheck flag in step with the adapter's selected list, which the send button reads.
 * destroy undoes both registrations and posts a finish event, and the send, cancel and
 * conversation-finish paths all reach it.
 */
package cybemex.project.common.floatwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.R;
import com.garteria.ToastToolKit;
import com.garteria.view.ScreenUtils;
import com.nornedex.GlobalUserState;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.FriendMessageTask;
import cybemex.project.MainApplication;
import cybemex.project.common.engine.GlobalSocketEngine;
import cybemex.project.common.hint.SafePopWindow;
import cybemex.project.common.model.FriendsResult;
import cybemex.project.common.tool.GsonParser;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.UnifiedBridgeEvent;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.UserHeadView;
import cybemex.project.optimize.AppLifecycleDataStore;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ActionDispatcher;
import unnamed.CommonHelper;
import unnamed.DialogKeyListener2;
import unnamed.ItemClickDispatcher;
import unnamed.MessageFormatUtil;
import unnamed.MultiTaskRunnable;
import unnamed.TextBuildUtils;
import unnamed.TouchDispatcher;
import unnamed.VoiceInviteFriendClickListener;
import unnamed.ViewClickDispatcher2;

public class VoiceInviteFriendDPopupWindow extends SafePopWindow {

    private static final String TAG = "VoiceInviteFriendDPopupWindow";
    private LinearLayout llContentViewContainer;
    private SytarexFriendAdapter adapter;
    private View btnSure;
    private View btnCancel;
    private ListView listView;
    private View placeHolderView;
    private TextView placeHolder;
    /**
     * Context used for every inflation here; it must be set before init runs.
     */
    private Context activity;
    /**
     * When true, both the send and cancel buttons are hidden.
     */
    private boolean isAddTrust = false;
    /**
     * Passed unchanged into FriendMessageTask on send; stays empty unless setSudType is called
     * first.
     */
    private String sudType="";

    public VoiceInviteFriendDPopupWindow(Context activity) {
        super(activity);
        this.activity = activity;
        init();
    }

    // Entry points used by the listener classes.
    public static boolean dispatchWindowTouch(VoiceInviteFriendDPopupWindow window, View view, MotionEvent event) {
        return window.handleWindowTouch(view, event);
    }

    public static void dispatchFriendsEvent(VoiceInviteFriendDPopupWindow window, UnifiedBridgeEvent event) {
        window.parseFriendsEvent(event);
    }

    public static void dispatchFriendsResult(VoiceInviteFriendDPopupWindow window, FriendsResult result) {
        window.showFriendsResult(result);
    }

    public static void dispatchBridgeEvent(VoiceInviteFriendDPopupWindow window, UnifiedBridgeEvent event) {
        window.runFriendsEventSafely(event);
    }

    public static void dispatchItemClick(VoiceInviteFriendDPopupWindow window, AdapterView<?> parent, View view, int position, long id) {
        window.onFriendItemClick(parent, view, position, id);
    }

    public static boolean dispatchKey(VoiceInviteFriendDPopupWindow window, View v, int keyCode, KeyEvent event) {
        return window.onPopupKeyDown(v, keyCode, event);
    }

    public static void dispatchSendClick(VoiceInviteFriendDPopupWindow window, View view) {
        window.onSendClick(view);
    }

    public static void dispatchCancelClick(VoiceInviteFriendDPopupWindow window, View view) {
        window.onCancelClick(view);
    }

    public static void dispatchBackgroundClick(View view) {
        onBackgroundClick(view);
    }

    /**
     * initView must come first, because initWindow attaches its touch listener to the content view
     * that initView sets.
     */
    private void init() {
        initView();
        initWindow();
    }

    /**
     * The outer layout supplies the button bar and an empty container, and the inner list layout
     * is swapped into that container. The placeholder starts visible and stays so until a
     * non-empty result arrives.
     */
    private void initView() {
        View contentView = CommonHelper.inflateView(LayoutInflater.from(activity), R.layout.layout_invite_online_friend, null, true, true);

        contentView.setOnKeyListener(new DialogKeyListener2(this, 8));

        setContentView(contentView);

        View view = contentView.findViewById(R.id.ll_bg);

        view.setOnClickListener(new ViewClickDispatcher2(12));

        llContentViewContainer = (LinearLayout) contentView.findViewById(R.id.ll_content_view_container);
        btnSure = contentView.findViewById(R.id.btn_sure);
        btnCancel = contentView.findViewById(R.id.btn_cancel);

        View innerView = LayoutInflater.from(activity).inflate(R.layout.layout_intviufriend, null);

        placeHolder = (TextView) innerView.findViewById(R.id.intviufriend_placeholder);
        placeHolderView = innerView.findViewById(R.id.intviufriend_placeholder_iv);

        placeHolder.setVisibility(View.VISIBLE);

        listView = (ListView) innerView.findViewById(R.id.sytarex_friend);

        listView.setAdapter(adapter = new SytarexFriendAdapter(activity));
        listView.setDividerHeight(0);
        listView.setOnItemClickListener(new ItemClickDispatcher(this, 5));

        changeContentView(innerView);

        btnSure.setOnClickListener(new VoiceInviteFriendClickListener(this, 0));
        btnCancel.setOnClickListener(new VoiceInviteFriendClickListener(this, 1));

        // The handler is registered before the request goes out, so a reply to the same action
        // name already has a receiver.
        UnifiedBridge.RegisterHandler(this, "ACTION_REQUEST_FRIENDS_LIST", new ActionDispatcher(this, 5));

        UnifiedBridge.Api().SendCommendIntoRN("ACTION_REQUEST_FRIENDS_LIST", true);
        // Needed for onEvent(FinishConversationEvent); destroy unregisters it.
        EventBus.getDefault().register(this);
    }

    /**
     * The window covers the whole screen with a fully transparent background (color 0). It is
     * focusable so that key events, such as back, reach the content view's key listener.
     */
    private void initWindow() {
        this.setWidth(ScreenUtils.screenWidth);
        this.setHeight(ScreenUtils.screenHeight);
        this.setBackgroundDrawable(new ColorDrawable(0));
        this.setOutsideTouchable(false);
        this.setFocusable(true);
        getContentView().setOnTouchListener(new TouchDispatcher(this, 10));
    }

    /**
     * Any touch on the content view dismisses the popup. Returning false leaves the event
     * unconsumed, so the view still handles it.
     */
    private boolean handleWindowTouch(View v, MotionEvent event) {
        dismiss();
        return false;
    }

    /**
     * Back dismisses and consumes the key. Every other key returns false and passes on.
     */
    public boolean onPopupKeyDown(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return true;
        }
        return false;
    }

    // Consumes clicks on the background.
    private static void onBackgroundClick(View view) {
    }

    /**
     * The holder comes from the row's tag set in getView, and the radio is updated directly so no
     * adapter refresh is needed. Tapping an unticked friend sets hasCheck, checks the radio and
     * adds the item to selected. Tapping it again reverses all three.
     */
    private void onFriendItemClick(AdapterView<?> parent, View view, int position, long id) {
        ViewHolder holder = (VoiceInviteFriendDPopupWindow.ViewHolder) view.getTag();
        cybemex.project.common.model.FriendItem item = adapter.getItem(position);
        if (item == null) {
            return;
        }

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
    }

    /**
     * An empty list and an empty selection both show the same "select" toast and keep the popup
     * open. Only a non-empty selection posts the task and then tears down.
     */
    private void onSendClick(View view) {
        if (adapter == null) {
            return;
        }
        if (adapter.getCount() == 0) {
            ToastToolKit.showRes(R.string.sytarex_friend_select);
            return;
        }

        if (adapter.getSelected().size() > 0) {
            String gameType = GlobalUserState.getGlobalState().getCurGameType();
            String title = VoiceRoomConfig.transferTypeToShareTitle();
            String roomId = GlobalUserState.getGlobalState().getCurRoomId();
            String password = GlobalUserState.getGlobalState().getPassword();
            // This is the adapter's own list, not a copy. adapter.destroy clears only datas, so
            // the teardown below does not empty what the task received.
            List<cybemex.project.common.model.FriendItem> selected = adapter.getSelected();
            GlobalSocketEngine.INSTANCE.post(new FriendMessageTask(selected, gameType, title, roomId, password, sudType, 0));
            ToastToolKit.showRes(R.string.sytarex_friend_send);
            dimissAndDestroy();
        } else {
            ToastToolKit.showRes(R.string.sytarex_friend_select);
        }
    }

    private void onCancelClick(View view) {
        dimissAndDestroy();
    }

    /**
     * After destroy, listView and adapter are null, so a late result only reaches the placeholder
     * branch. A null or empty result also shows the placeholder, and any other result replaces the
     * adapter's data.
     */
    private void showFriendsResult(FriendsResult result) {
        if (listView == null || adapter == null) {
            showPlaceHolder();
            return;
        }

        if (result != null && result.list != null && result.list.size() > 0) {
            goneShowPlaceHolder();
            if (adapter != null) {
                adapter.updateDatas(result.list);
            }
        } else {
            showPlaceHolder();
        }
    }

    /**
     * The params object is turned back into a JSON string and read with Gson. A null result is
     * still passed on, and the display side treats it as an empty list.
     */
    private void parseFriendsEvent(UnifiedBridgeEvent event) {
        FriendsResult result = GsonParser.getGson().fromJson(event.getModel().params.toString(), FriendsResult.class);
        if (result != null) {
            result.filterSelf();
        }
        runSafely(new MultiTaskRunnable(24, this, result));
    }

    /**
     * Wraps the event in a runnable and runs it through Utils.runSafely rather than calling
     * parseFriendsEvent directly.
     */
    private void runFriendsEventSafely(UnifiedBridgeEvent event) {
        Utils.runSafely(new MultiTaskRunnable(23, this, event));
    }

    /**
     * Dismiss runs before destroy. Because destroy posts VoiceShareActivityFinishEvent, each path
     * through here also sends that event.
     */
    private void dimissAndDestroy() {
        onlyDismiss();
        destroy();
    }

    private void onlyDismiss() {
        dismiss();
    }

    /**
     * The placeholder image and text change together only when both views exist. The list is
     * hidden separately.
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
     * Reverse of showPlaceHolder: hides both placeholder views and shows the list.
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
     * Needs llContentViewContainer, which is assigned earlier in initView. Any previous child is
     * removed, so the container holds exactly one view.
     */
    public void changeContentView(View contentView) {
        llContentViewContainer.removeAllViews();
        llContentViewContainer.addView(contentView);
    }

    /**
     * Nulling the fields sends later showFriendsResult calls into the placeholder branch.
     * adapter.destroy clears the rows and drops the adapter's context, after which getView returns
     * convertView untouched.
     */
    @Override
    public void destroy() {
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

        UnifiedBridge.UnRegisterHandler(this);
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(new VoiceEvent.VoiceShareActivityFinishEvent());
    }

    /**
     * Delivered on the main thread. Finishing a conversation closes this popup through the full
     * teardown path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FinishConversationEvent event) {
        dimissAndDestroy();
    }

    @Override
    public void release() {
//empty
    }

    /**
     * Uses btnSure and btnCancel, which the constructor has already assigned. False restores both
     * buttons to visible.
     */
    public void setAddTrust(boolean addTrust) {
        isAddTrust = addTrust;
        if (isAddTrust) {
            btnSure.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
        } else {
            btnSure.setVisibility(View.VISIBLE);
            btnCancel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only affects tasks posted after this call, since onSendClick reads the field at send time.
     */
    public void setSudType(String sudType) {
        this.sudType = sudType;
    }

    /**
     * Equality uses id alone. A null argument or one of another type gives false, the latter via
     * the caught cast exception.
     */
    public static class FriendItem {
        public String id;
        public String name;
        public String image;
        public int sex;
        public int game_status;
        public String status;
        public String room_id;
        public FriendItemGame game;
        public boolean hasCheck = false;
        public long created_at;

        @Override
        public boolean equals(Object o) {
            try {
                FriendItem other = (FriendItem) o;
                if (other != null && TextUtils.equals(this.id, other.id)) {
                    return true;
                } else {
                    return false;
                }
            } catch (Exception e) {

                //empty
            }
            return false;
        }

        @Override
        public String toString() {
            return TextBuildUtils.appendLongChar(new StringBuilder("FriendItem{id='").append(id)
                    .append("', name='").append(name)
                    .append("', image='").append(image)
                    .append("', sex=").append(sex)
                    .append(", game_status=").append(game_status)
                    .append(", room_id='").append(room_id)
                    .append("', game=").append(game)
                    .append(", hasCheck=").append(hasCheck)
                    .append(", created_at="), created_at, '}');
        }

        /**
         * Reads the leading number of a two-part "a:b" status string, defaulting to 1. For
         * example, "2:88" gives 2. "3" gives 1 because the split has one part. "x:5" also gives 1
         * because the parse fails, is logged, and the default remains.
         */
        public int turnToGameStatus() {
            int status = 1;
            if (TextUtils.isEmpty(this.status)) {
                return status;
            }
            String[] split = this.status.split(":");
            try {
                if (split.length != 2) {
                    return status;
                }
                status = Integer.parseInt(split[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }
    }

    public static class FriendItemGame {
        public int win;
        public int lose;
        public int level;
        public int experience;

        @Override
        public String toString() {
            return MessageFormatUtil.appendIntChar(new StringBuilder("FriendItemGame{win=").append(win)
                    .append(", lose=").append(lose)
                    .append(", level=").append(level)
                    .append(", experience="), experience, '}');
        }
    }

    /**
     * One holder is created per inflated row and stored as its tag. onFriendItemClick reads it
     * back to flip the radio.
     */
    public static class ViewHolder {
        public UserHeadView userhead;
        public TextView level;
        public TextView name;
        public RadioButton radio;
        public ImageView littleOnline;
        public ImageView littleRoom;
        public TextView roomId;
        public TextView status;
    }

    /**
     * Keeps the rows to show in datas and the ticked items in selected. updateDatas leaves
     * selected untouched. addSelected relies on the item class's equals to reject duplicates.
     */
    public static class SytarexFriendAdapter extends BaseAdapter {

        private Context context;
        private List<cybemex.project.common.model.FriendItem> datas;
        private List<cybemex.project.common.model.FriendItem> selected;

        public SytarexFriendAdapter(Context context) {
            this.context = context;
            datas = new ArrayList<>();
            selected = new ArrayList<>();
        }

        /**
         * A null list is ignored and the old rows stay. Otherwise the elements are copied into the
         * adapter's own list.
         */
        public void updateDatas(List<cybemex.project.common.model.FriendItem> newD) {
            if (newD != null) {
                datas.clear();
                datas.addAll(newD);
                notifyDataSetChanged();
            }
        }

        /**
         * Clears rows and the context, so getView stops inflating and hands back whatever
         * convertView it gets.
         */
        public void destroy() {
            datas.clear();
            notifyDataSetChanged();
            context = null;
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
            return position;
        }

        public void addSelected(cybemex.project.common.model.FriendItem t) {
            if (selected.contains(t)) {
                return;
            }
            selected.add(t);
        }

        public void removeSelected(cybemex.project.common.model.FriendItem t) {
            selected.remove(t);
        }

        public List<cybemex.project.common.model.FriendItem> getSelected() {
            return selected;
        }

        /**
         * Rows are reused through convertView and the tagged holder, so every visible field must
         * be set on each call or stale values from a recycled row remain.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (context == null) {
                return convertView;
            }

            ViewHolder vh;
            View view;

            if (convertView == null) {
                vh = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.layout_intviufriend_item, null);
                vh.userhead = (UserHeadView) view.findViewById(R.id.intviufriend_ic);
                vh.level = (TextView) view.findViewById(R.id.intviufriend_level);
                vh.name = (TextView) view.findViewById(R.id.intviufriend_name);
                vh.radio = (RadioButton) view.findViewById(R.id.intviufriend_check);
                vh.littleOnline = (ImageView) view.findViewById(R.id.intviufriend_online);
                vh.littleRoom = (ImageView) view.findViewById(R.id.intviufriend_littleroom);
                vh.roomId = (TextView) view.findViewById(R.id.intviufriend_roomId);
                vh.status = (TextView) view.findViewById(R.id.intviufriend_status);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
                view = convertView;
            }

            cybemex.project.common.model.FriendItem fi = getItem(position);

            // A focusable or clickable child in a list row would take the tap, so the radio is
            // made inert. The list's item listener then gets the click and does the toggle.
            vh.radio.setFocusable(false);
            vh.radio.setClickable(false);

            if (fi != null) {
                vh.userhead.setUserHeadImageUrl(MainApplication.instance, fi.image);
                vh.userhead.setUserSex(fi.sex);
                AppLifecycleDataStore.bindDisplayName(vh.name, fi.id, fi.name);
                CommonHelper.setTextWithNumber(new StringBuilder("Lv."), fi.game.level, vh.level);

                vh.radio.setVisibility(View.VISIBLE);

                // The parsed status is written back to game_status. Values 1, 2 and 3 pick the
                // online, preparing and in-game layouts, and any other value hides all four
                // indicators. For example, "3:88" shows the room icon, the room id and the in-game
                // text.
                int status = fi.turnToGameStatus();
                fi.game_status = status;
                if (status == 1) {
                    //在线
                    vh.littleOnline.setVisibility(View.VISIBLE);
                    vh.littleRoom.setVisibility(View.GONE);
                    // INVISIBLE keeps the room id's space in the online layout, while the fallback
                    // branch uses GONE to collapse it.
                    vh.roomId.setVisibility(View.INVISIBLE);
                    vh.status.setVisibility(View.VISIBLE);
                    vh.status.setText(MessageUtils.getString(R.string.friend_item_status_online_txt));
                } else if (status == 2) {
                    //准备中
                    vh.littleOnline.setVisibility(View.VISIBLE);
                    vh.littleRoom.setVisibility(View.VISIBLE);
                    vh.roomId.setVisibility(View.VISIBLE);
                    vh.status.setVisibility(View.VISIBLE);
                    vh.roomId.setText(fi.getRoomId());
                    vh.status.setText(MessageUtils.getString(R.string.friend_item_status_prepare));
                } else if (status == 3) {
                    //游戏中
                    vh.littleOnline.setVisibility(View.VISIBLE);
                    vh.littleRoom.setVisibility(View.VISIBLE);
                    vh.roomId.setVisibility(View.VISIBLE);
                    vh.status.setVisibility(View.VISIBLE);
                    vh.roomId.setText(fi.getRoomId());
                    vh.status.setText(MessageUtils.getString(R.string.friend_item_status_gaming));
                } else {
                    vh.littleOnline.setVisibility(View.GONE);
                    vh.littleRoom.setVisibility(View.GONE);
                    vh.roomId.setVisibility(View.GONE);
                    vh.status.setVisibility(View.GONE);
                }

                // Set on every bind so a recycled row shows this item's tick, not the previous
                // item's.
                vh.radio.setChecked(fi.hasCheck);
            }


            return view;
        }
    }
}
