/*
 * Builds and drives the werewolf room's bottom control bar. It looks up the bar's views under one
 * root and wraps the prepare, start-game and choose-type widgets, and every hideable view starts
 * out gone. Clicks from the mute, end-speech, give-up and down-seat views, plus throttled clicks
 * from the action and up-seat buttons, land in one onClick that checks room state and sends socket
 * messages. Choosing a game type turns a target seat count into lock or unlock messages for single
 * seats. Room state read through roomContext drives both the click checks and
 * updateUpSeatVisibility.
 */
package cybemex.werewolf.view;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;

import com.R;
import com.garteria.PLog;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.mirezo.ClickProtector;

import java.util.ArrayList;
import java.util.List;

import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.Utils;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.adapter.ChooseTypeAdapter;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import unnamed.CommonHelper;
import unnamed.WereWolfCallbackDispatcher;

/**
 * Acts as the click listener for plain views and, through BottomBtnClickProtector, for throttled
 * ones; it also receives seat-count choices from ChooseTypeButton.
 */
public class WereWolfGameBottomBtnManager implements View.OnClickListener, ChooseTypeAdapter.OnChooseTypeListener {

    /**
     * Source of room state for every click check and seat calculation; initViews also uses it to
     * reach the activity.
     */
    public WereWolfRoomContext roomContext;

    public View rootView;
    //准备按钮测试模式
    public Button actionButton;

    //观察者上座按钮
    public View upSeatButton;

    //准备状态布局
    public View prepareLayout;

    //是否全部静音
    public boolean muted;

    //全部静音
    public AppCompatTextView muteText;
    /**
     * Sends end_speech when clicked; it is kept in bottomViews, so it starts hidden.
     */
    public AppCompatTextView endSpeechText;
    //最新准备按钮
    public WereWolfPrepareButton prepareButton;

    //开始游戏按钮布局
    public View startGameLayout;
    //开始游戏按钮
    public WereWolfStartGameButton startGameButton;
    //开始游戏按钮2
    public WereWolfStartGameButton startGameButtonAlt;

    //选择模式布局
    public View chooseTypeLayout;
    //选择模式按钮
    public ChooseTypeButton chooseTypeButton;

    //游戏中按钮布局
    public View gamingView;

    //底部所有可隐藏的UI
    public ArrayList<View> bottomViews = new ArrayList<>();

    public WereWolfGameBottomBtnManager(WereWolfRoomContext roomContext, View rootView) {
        this.rootView = rootView;
        // Must be assigned before initViews, which calls roomContext.getActivity() for the button
        // wrappers.
        this.roomContext = roomContext;
        // initViews must run first because it creates chooseTypeButton, which initListener
        // dereferences.
        initViews(rootView);
        initListener();
    }

    private void initListener() {
        chooseTypeButton.setOnChooseTypeListener(this);
    }

    private void initViews(View rootView) {
        // Shared container handed to the prepare button and the main start-game button wrappers.
        View viewBottomBtnList = rootView.findViewById(com.calmelix.R.id.id_werewolf_bottom_btn_list);
        //准备状态下底部的btn
        prepareLayout = rootView.findViewById(com.calmelix.R.id.id_werewolf_prepare_layout);
        prepareButton = new WereWolfPrepareButton(roomContext.getActivity(), viewBottomBtnList);
        //准备状态为测试模式下的actionButton
        actionButton = rootView.findViewById(com.calmelix.R.id.id_werewolf_prepare_layout_button);
        // Wrapped so each tap passes through ClickProtector's 5000 time intercept before reaching
        // onClick.
        actionButton.setOnClickListener(new BottomBtnClickProtector(this, new ClickProtector.ClickTimeIntercept(5000)));
        // The prepare status view is hidden once here and is not part of bottomViews.
        rootView.findViewById(com.calmelix.R.id.id_werewolf_prepare_layout_status).setVisibility(View.GONE);
        chooseTypeLayout = rootView.findViewById(com.calmelix.R.id.id_werewolf_choose_type_body);
        //静音
        muteText = (AppCompatTextView) rootView.findViewById(com.calmelix.R.id.id_gaming_angle_mute);
        muteText.setOnClickListener(this);
        //结束发言
        endSpeechText = (AppCompatTextView) rootView.findViewById(com.calmelix.R.id.id_gaming_angle_endspeech);
        endSpeechText.setOnClickListener(this);
        chooseTypeButton = new ChooseTypeButton(roomContext.getActivity(), chooseTypeLayout);
        startGameLayout = rootView.findViewById(com.calmelix.R.id.id_werewolf_begin_game_body);
        startGameButton = new WereWolfStartGameButton(roomContext.getActivity(), viewBottomBtnList);
        // Second start-game wrapper, bound to its own container rather than the shared button
        // list.
        startGameButtonAlt = new WereWolfStartGameButton(roomContext.getActivity(), (View) rootView.findViewById(com.calmelix.R.id.id_werewolf_begin_game_body_alt));
        // The buttons follow the room's match state from here on.
        prepareButton.setRoomContext(roomContext);
        startGameButton.setWereWolfContext(roomContext);
        startGameButtonAlt.setWereWolfContext(roomContext);
        rootView.findViewById(com.calmelix.R.id.id_member_angle_downseat).setOnClickListener(this);
        upSeatButton = rootView.findViewById(com.calmelix.R.id.id_observer_angle_upseat);
        // Up-seat gets its own protector and intercept instance, separate from actionButton's.
        upSeatButton.setOnClickListener(new BottomBtnClickProtector(this, new ClickProtector.ClickTimeIntercept(5000)));
        gamingView = rootView.findViewById(com.calmelix.R.id.id_gaming_action_layout);
        rootView.findViewById(com.calmelix.R.id.id_gaming_angle_giveup).setOnClickListener(this);
        // Every view added here is set GONE by hideBottomViews; the down-seat and give-up views
        // are not added directly.
        bottomViews.add(actionButton);
        bottomViews.add(gamingView);
        bottomViews.add(muteText);
        bottomViews.add(endSpeechText);
        bottomViews.add(prepareLayout);
        bottomViews.add(startGameLayout);
        bottomViews.add(upSeatButton);
        bottomViews.add(chooseTypeLayout);
        //隐藏所有底部的UI
        hideBottomViews();
    }

    /**
     * Sets GONE on each view in bottomViews, and does nothing on an empty list. Called at the end
     * of initViews so the bar starts fully hidden; updateUpSeatVisibility can later show the
     * up-seat button again.
     */
    public final void hideBottomViews() {
        ArrayList<View> views = bottomViews;
        int size = views.size();
        int i = 0;
        while (i < size) {
            View view = views.get(i);
            i++;
            view.setVisibility(View.GONE);
        }
    }

    public final void hideGamingView() {
        gamingView.setVisibility(View.GONE);
    }

    /**
     * Dispatches on view id; an id with no matching branch is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.calmelix.R.id.id_member_angle_downseat) {
            // Leaving a seat is refused for the owner, for observers and while a game runs, so
            // only a seated non-owner outside a game reaches the send branch.
            if (roomContext.isRoomOwner() || roomContext.isObserver() || roomContext.isGaming()) {
                ToastToolKit.showSafe(MessageUtils.getString(com.calmelix.R.string.string_game_can_not_op));
            } else {
                // Cancels readiness first, then asks to move to the observers, passing one less
                // than the personal position (position 4 sends 3).
                RoomSocketEngineHelper.sendUnPrepare(false);
                RoomSocketEngineHelper.sendToObserve(roomContext.getPersonalPosition() - 1);
            }
        } else if (id == com.calmelix.R.id.id_observer_angle_upseat) {
            // Tourists get a login/register prompt event instead of any seat request.
            if (GlobalUserState.getGlobalState().isTourist()) {
                CommonHelper.postLoginRegisterEvent("上座", EventBus.getDefault());
            } else {
                // Same rule as updateUpSeatVisibility: at least one unlocked seat, the caller is
                // an observer, and no game is running.
                boolean show = roomContext.getUnLockPositionsSize() > 0 && roomContext.isObserver() && !roomContext.isGaming();
                if (show) {
                    View upSeatView = upSeatButton;
                    // Hiding the keyboard is best effort; any exception is printed and the up_seat
                    // request still goes out.
                    try {
                        InputMethodManager imm = (InputMethodManager) upSeatView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(upSeatView.getWindowToken(), 0); //隐藏键盘
                        PLog.debug("UpSeat", "hideKeyboard");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    JSONObject jsonObject = new JSONObject();
                    // up_seat carries an empty JSON body, and the reply goes to a
                    // WereWolfCallbackDispatcher built with 9.
                    RoomSocketEngineHelper.INSTANCE.nativeRequestMessage("up_seat", jsonObject, null,
                            new WereWolfCallbackDispatcher(9));
                }
            }
        } else if (id == com.calmelix.R.id.id_gaming_angle_giveup) {
            RoomSocketEngineHelper.sendEmptyType("give_up_apply");
        } else if (id == com.calmelix.R.id.id_gaming_angle_endspeech) {
            RoomSocketEngineHelper.sendEmptyType("end_speech");

        } else if (id == com.calmelix.R.id.id_gaming_angle_mute) {
            // When muted is true this sends unmute_all, otherwise mute_all.
            if (muted) {
                RoomSocketEngineHelper.sendEmptyType("unmute_all");
            } else {
                RoomSocketEngineHelper.sendEmptyType("mute_all");
            }
        }
    }

    /**
     * Treats type as the target seat count. The real size is sited plus unlocked seats, and the
     * method locks or unlocks the difference.
     */
    @Override
    public final void onChooseType(int type) {
        WereWolfRoomContext roomContext = this.roomContext;
        int sitedSize = roomContext.getSitedPositionsSize();
        int unLockSize = roomContext.getUnLockPositionsSize();
        int realSize = sitedSize + unLockSize;
        // A target below the number already seated cannot be met, so a toast is shown and nothing
        // changes; for example 7 seated with type 6.
        if (sitedSize > type) {
            try {
                ToastToolKit.showSafe(MessageUtils.getString(R.string.text_game_type_unavailable));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Too many open seats, so delta seats are locked from the end of the unlocked list.
        // Example: 4 seated and 5 unlocked with type 6 gives real 9 and delta 3, so the last three
        // entries are locked.
        if (realSize >= type) { //关闭差值位置
            int delta = realSize - type;
            if (delta == 0) {
                return;
            }
            List<Integer> unLockPosition = roomContext.getUnLockPosition();
            // If the list is missing or shorter than delta, no seat is locked at all, rather than
            // only some of them.
            if (Utils.targetIsNull(unLockPosition) || unLockPosition.size() < delta) {
                return;
            }
            for (int i = unLockPosition.size() - 1; i >= unLockPosition.size() - delta; --i) {
                RoomSocketEngineHelper.sendPositionMessage("lock", unLockPosition.get(i));
            }
        } else {
            // Too few seats, so delta locked positions are unlocked from the front of the list,
            // each sent as its entry plus one. Example: real 6 with type 8 sends unlock for the
            // first two entries.
            int delta = type - realSize;
            if (delta == 0) {
                return;
            }
            List<Integer> lockPositions = roomContext.getLockPositions();
            // If the list is missing or holds fewer than delta entries, nothing is unlocked.
            if (Utils.targetIsNull(lockPositions) || lockPositions.size() < delta) {
                return;
            }
            int i = 0;
            for (int index : lockPositions) {
                // Stops once delta unlock messages have been sent.
                if (i == delta) {
                    return;
                }
                RoomSocketEngineHelper.sendPositionMessage("unlock", index + 1);
                i += 1;
            }
        }
    }

    /**
     * Shows the up-seat button only when an unlocked seat exists, the user is an observer and no
     * game is running; otherwise it is set GONE.
     */
    public final void updateUpSeatVisibility() {
        View upSeatLayout = upSeatButton;
        boolean show = roomContext.getUnLockPositionsSize() > 0 && roomContext.isObserver() && !roomContext.isGaming();
        if (show) {
            upSeatLayout.setVisibility(View.VISIBLE);
        } else {
            upSeatLayout.setVisibility(View.GONE);
        }
    }

}
