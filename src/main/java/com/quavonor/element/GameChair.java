/*
 * Drives one numbered seat of a game room: it shows or hides the seat's lock views, seats and
 * removes a GameMember, and opens the lock dialog for the room owner. State changes arrive as
 * RxBus events observed on the main thread, such as server messages (join, lock, restore, start,
 * game over, speak), lock toggles, kicks, leaves and an inner game-over signal. Seats are numbered
 * from 1 here, while server payloads carry 0-based positions, so incoming positions get +1 (or the
 * seat gets -1) before they are compared. Each subscription is filed under the chair's own key, so
 * destroy() drops them all at once.
 */
package com.quavonor.element;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import cn.sytarex.support.GsonHelper;

import cybemex.project.common.PersonalDataHelper;
import com.quavonor.R;
import com.quavonor.dialog.LockChairDialog;
import com.quavonor.event.GameEvent;
import com.quavonor.event.ViewEvent;
import com.quavonor.model.EnterRoomResult;
import com.quavonor.model.LockResult;
import com.quavonor.model.RestoreResult;
import com.quavonor.model.ServerMessageEnterResult;
import com.quavonor.model.ServerMessageEvent;
import com.quavonor.utils.GameHelper;
import com.quavonor.utils.ReportEventUtils;
import com.support.tools.PLog;
import com.support.tools.RxBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GameChair {
    private static final String TAG = "GameChair";
    /**
     * Seat number, starting at 1; server positions are this value minus one, so seat 3 matches
     * payload position 2.
     */
    private int number;
    private GameMember chairOwner = null;
    /**
     * Lock flag that setLocked changes; while it is true, memberComing seats nobody and join
     * messages are ignored.
     */
    private boolean isLocked = false;
    private ViewGroup container = null;
    private View chairLock;
    private View chairUnLock;
    /**
     * Set when a member leaves by death or was marked left in a restore mid-game; the member stays
     * seated until the inner game-over event clears the seat.
     */
    private boolean removeWhenGameOver = false;
    /**
     * Identity-hash string used as the RxBus subscription group, so destroy() can unsubscribe
     * every handler this instance registered.
     */
    private String key;
    /**
     * Tracks the server's start/game_over messages and restore state; while true the room owner
     * can't open the lock dialog.
     */
    private boolean isGaming = false;

    public GameChair(int number, ViewGroup container) {
        this.number = number;
        this.container = container;

        // Built before initListener runs, because every subscription is added under this key.
        key = Integer.toString(hashCode());

        initListener();
        initView(container);
        // Runs after initView so the lock and unlock views found there get their starting
        // visibility: unlocked shown, locked hidden.
        setLocked(false);
    }

    /**
     * Finds this seat's lock views by building R.id field names from the seat number, e.g. seat 4
     * reads member_4_chair_lock and member_4_chair_unlock by reflection. If a field is missing the
     * exception is only printed and both views may stay null, which setLocked tolerates.
     */
    private void initView(ViewGroup container) {
        try {
            String chairLockString = "member_" + number + "_chair_lock";
            String chairUnLockString = "member_" + number + "_chair_unlock";
            int chairlockId = R.id.class.getField(chairLockString).getInt(null);
            int chairUnlockId = R.id.class.getField(chairUnLockString).getInt(null);

            chairLock = container.findViewById(chairlockId);
            chairUnLock = container.findViewById(chairUnlockId);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Locking is offered only when the player's game type is "simple" and never for seats 11 and
     * 12.
     */
    private boolean canLock() {
        return TextUtils.equals(PersonalDataHelper.getPersonalData().getGameType(), "simple")
                && number != 11 && number != 12;
    }

    private void initListener() {
        // With a null container no click listener and no event subscriptions are set up, so the
        // chair never reacts to events.
        if (container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only for the room owner, outside a game, on an empty seat
                    // that canLock allows; it gets mode 1 for a locked seat and 2 for an unlocked
                    // one.
                    if (canLock() && PersonalDataHelper.getPersonalData().isRoomOwner() && !isGaming && !isSited()) {
                        if (isLocked()) {
                            LockChairDialog dialog = new LockChairDialog(container.getContext(), 1, number);
                            dialog.showDialog();
                        } else {
                            LockChairDialog dialog = new LockChairDialog(container.getContext(), 2, number);
                            dialog.showDialog();
                        }

                    }
                }
            });
            initMemberGameChairEvent();
            initServerMessageEvent();
            initMemberSpeakEvent();
            initGameOverInnerEvent();
            initKickOutEvent();
            initLeaveEvent();
        }
    }

    private void initLeaveEvent() {
        // Every subscription buffers up to 500 pending events and delivers them on the main
        // thread, so handlers can touch views and chair state without extra locking.
        Subscription sub = RxBus.getInstance().toObservable(GameEvent.MemberLeaveEvent.class)
                .onBackpressureBuffer(500L).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GameEvent.MemberLeaveEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GameEvent.MemberLeaveEvent leave) {
                        handleLeave(leave.getPayload());
                    }
                });
        RxBus.getInstance().addSubscription(key, sub);
    }

    private void initKickOutEvent() {
        Subscription sub = RxBus.getInstance().toObservable(GameEvent.KickOutEvent.class)
                .onBackpressureBuffer(500L).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GameEvent.KickOutEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GameEvent.KickOutEvent kickout) {

                        // Kick positions are compared to the seat number directly, without the +1
                        // used for server payloads.
                        if (kickout.getPosition() == number) {
                            memberLeaving();
                        }
                    }
                });
        RxBus.getInstance().addSubscription(key, sub);
    }

    private void initGameOverInnerEvent() {
        Subscription sub = RxBus.getInstance().toObservable(GameEvent.GameOverEventInner.class)
                .onBackpressureBuffer(500L).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GameEvent.GameOverEventInner>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GameEvent.GameOverEventInner gameOverEventInner) {
                        // Clears the seat only if a death or restore earlier set
                        // removeWhenGameOver.
                        removeChairOwnerWhenGameOver();
                    }
                });
        RxBus.getInstance().addSubscription(key, sub);
    }

    private void initMemberGameChairEvent() {
        Subscription subscription = RxBus.getInstance().toObservable(ViewEvent.GameChairEvent.class)
                .onBackpressureBuffer(500L).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ViewEvent.GameChairEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ViewEvent.GameChairEvent gameChairEvent) {
                        // Lock toggles for other seats are ignored; action 1 locks, 2 unlocks, any
                        // other value does nothing.
                        if (gameChairEvent.getNumber() == number) {
                            switch (gameChairEvent.getAction()) {
                                case 1: {
                                    setLocked(true);
                                    break;
                                }
                                case 2: {
                                    setLocked(false);
                                    break;
                                }
                                default:
                                    break;
                            }
                        }
                    }
                });
        RxBus.getInstance().addSubscription(key, subscription);
    }

    private void initServerMessageEvent() {
        Subscription memberComingSubscription = RxBus.getInstance().toObservable(ServerMessageEvent.class)
                .onBackpressureBuffer(500L).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerMessageEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        PLog.e(TAG, "onError: ", e);
                    }

                    @Override
                    public void onNext(ServerMessageEvent serverMessageEvent) {
                        // A null type passes the null-safe join check, then throws at the next
                        // equals call; the catch reports it, as it does any handler failure.
                        try {
                            String type = serverMessageEvent.type;
                            final JSONObject payload = serverMessageEvent.payload;
                            if (TextUtils.equals(type, "join")) {
                                PLog.i(TAG, "onNext: JOIN");
                                handleJoin(payload);
                            } else if (type.equals("sunup")) {
                                handleSunUp(payload);
                            } else if (type.equals("sunset")) {
                                handleSunSet(payload);
                            } else if (type.equals("vote")) {
                                handleVote(payload);
                            } else if (type.equals("speech")) {
                                // speech is handled by the speak subscription
                            } else if (type.equals("lock")) {
                                handleLocked(payload);
                            } else if (type.equals("start")) {
                                isGaming = true;
                            } else if (type.equals("game_over")) {
                                isGaming = false;
                            } else if (type.equals("restore_room")) {
                                handleRestore(payload);
                            }
                        } catch (Exception e) {
                            ReportEventUtils.reportError(e);
                            e.printStackTrace();
                        }
                    }
                });
        RxBus.getInstance().addSubscription(key, memberComingSubscription);
    }

    private void handleRestore(JSONObject payload) {
        RestoreResult result = GsonHelper.getGson()
                .fromJson(payload.toString(), RestoreResult.class);
        PLog.i(TAG, "handleRestore: " + result.toString());
        // Any exception while reading room_info, such as a null room_info or users map, is
        // reported, and the chair keeps whatever state was applied so far.
        try {

            // Reads room_info for every branch below; a null room_info throws here and skips the
            // rest.
            isGaming = result.room_info.isPlaying;

            // Outside a game the seat is fully rebuilt from the snapshot; during a game only
            // leavers are marked, so seats aren't reshuffled mid-round.
            if (!result.room_info.isPlaying) {
                List<Integer> lockedPositions = result.room_info.locked_positions;
                if (lockedPositions != null) {
                    // Locked positions are 0-based: with locked_positions [2], seat 3 locks. A
                    // seated member is removed first, because setLocked alone does not clear the
                    // seat.
                    if (lockedPositions.contains(number - 1)) {
                        if (!isLocked()) {
                            if (isSited()) {
                                memberLeaving();
                            }
                            setLocked(true);
                        }
                    }
                }
                // Stays true unless the users map, keyed by 0-based position, holds this seat;
                // then an unlocked seat is cleared.
                boolean isLeft = true;
                for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : result.room_info
                        .users.entrySet()) {
                    EnterRoomResult.EnterRoomUserItem item = entry.getValue();

                    // This local shadows the key field; it is only the 1-based seat being
                    // compared.
                    int key = entry.getKey() + 1;
                    if (key == number) {
                        isLeft = false;
                        if (!isSited()) {
                            // A locked seat ignores this call, so a snapshot listing a user on a
                            // locked seat leaves it empty.
                            memberComing(item.position + 1, item.name, item.id, Integer.toString(item.level),
                                    item.avatar);
                        }
                    }
                }

                if (isLeft && !isLocked()) {
                    memberLeaving();
                }
            } else {
                // 如果正在游戏
                for (Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry : result.room_info
                        .users.entrySet()) {
                    int key = entry.getKey() + 1;
                    EnterRoomResult.EnterRoomUserItem item = entry.getValue();
                    if (key == number && item.is_leaved) {
                        setRemoveWhenGameOver(true);
                    }
                }
            }
        } catch (Exception e) {
            ReportEventUtils.reportError(e);
            e.printStackTrace();
        }

    }

    private void handleLocked(JSONObject payload) {
        LockResult result = GsonHelper.getGson().fromJson(payload.toString(), LockResult.class);
        // Treats the list as the full lock set: seats in it lock, seats missing from it unlock,
        // and the lock state is written only when it changes.
        if (result != null && result.locked_positions != null) {
            if (result.locked_positions.contains(number - 1)) {
                if (!isLocked()) {
                    setLocked(true);
                }
            } else {
                if (isLocked()) {
                    setLocked(false);
                }
            }
        }
    }

    private void handleLeave(JSONObject payload) {
        int position = GameHelper.getPositionFromJSON(payload) + 1;
        if (position == number) {
            // A death leave keeps the member visible until game over; a normal leave clears the
            // seat now.
            if (GameHelper.getLeaveByDeath(payload)) {
                setRemoveWhenGameOver(true);
            } else if (GameHelper.getLeaveByNormal(payload)) {
                memberLeaving();
                // Reapplies the current lock state so the lock views and background are refreshed
                // after the seat empties.
                setLocked(isLocked());
            }
        }
    }

    private void handleVote(JSONObject payload) {
        turnToBasicBackGround();
    }

    private void handleSunSet(JSONObject payload) {
        turnToBasicBackGround();
    }

    private void handleSunUp(JSONObject payload) {
        turnToBasicBackGround();
    }

    private void handleJoin(JSONObject payload) {
        ServerMessageEnterResult item = GsonHelper.getGson()
                .fromJson(payload.toString(), ServerMessageEnterResult.class);
        // A join for a locked seat is dropped, and no member is created for it.
        if (number == item.position + 1 && !isLocked()) {
            memberComing(item.position + 1, item.user.name, item.user.id, item.user.level,
                    item.user.avatar);
        }
    }

    private void initMemberSpeakEvent() {
        // A second subscriber on the same server-message stream as initServerMessageEvent, so each
        // message reaches both handlers.
        Subscription sub = RxBus.getInstance().toObservable(ServerMessageEvent.class)
                .onBackpressureBuffer(500L).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerMessageEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ServerMessageEvent speakViewEvent) {
                        if (speakViewEvent.type.equals("speak")) {
                            // optInt gives 0 for a missing position, so a speak message without
                            // one counts as seat 1.
                            int position = speakViewEvent.payload.optInt("position");
                            if (position + 1 == number) {
                                speechingBackGround();
                            }
                        } else if (speakViewEvent.type
                                .equals("unspeak")) {
                            // nothing to do when speaking stops
                        } else if (speakViewEvent.type
                                .equals("speech")) {
                            int position = GameHelper
                                    .getPositionFromJSON(speakViewEvent.payload);
                            // On a speech message every seat except the named one falls back to
                            // its lock-state background.
                            if (position + 1 != number) {
                                if (isLocked()) {
                                    lockBackGround();
                                } else {
                                    unLockBackGround();
                                }
                            }
                        }
                    }
                });
        RxBus.getInstance().addSubscription(key, sub);
    }

    public void memberComing(int number, String name, String userId, String level, String imageUrl) {
        // The member is built with this chair's container, so it must be called before destroy()
        // nulls it.
        memberComing(GameMember.createGameMember(number, name, userId, level, imageUrl, container));
    }

    public void memberComing(GameMember chairOwner) {
        // A locked seat rejects every arrival. An occupied seat first removes its member, then the
        // recursive call finds it empty and seats the new one. A null member leaves the seat
        // empty.
        if (!isLocked()) {
            if (!isSited()) {
                this.chairOwner = chairOwner;
                if (this.chairOwner != null) {
                    this.chairOwner.sit();
                }
            } else {
                memberLeaving();
                memberComing(chairOwner);
            }
        }
    }

    public void memberLeaving() {
        if (isSited()) {
            // standUp runs before destroy, and the owner is then set to null, so isSited turns
            // false and a second call does nothing.
            chairOwner.standUp();
            chairOwner.destroy();
            chairOwner = null;
        }
    }

    /**
     * Order matters: the member leaves while the container still exists, then the null container
     * makes later setLocked calls skip view updates, and unsubscribing by key stops every event
     * handler.
     */
    public void destroy() {
        memberLeaving();
        container = null;
        RxBus.getInstance().unSubscribe(key);
    }

    /**
     * The flag is stored even without a container; the views are switched only when both lock
     * views were found.
     */
    public void setLocked(boolean haslocked) {
        this.isLocked = haslocked;
        if (container != null) {
            if (haslocked) {
                lockBackGround();
                if (chairUnLock != null && chairLock != null) {
                    chairUnLock.setVisibility(View.GONE);
                    chairLock.setVisibility(View.VISIBLE);
                }
            } else {
                unLockBackGround();
                if (chairUnLock != null && chairLock != null) {
                    chairUnLock.setVisibility(View.VISIBLE);
                    chairLock.setVisibility(View.GONE);
                }
            }
        }
    }

    public boolean isSited() {
        return chairOwner != null;
    }

    public boolean isLocked() {
        return isLocked;
    }

    private void isMyTurnBackGround() {

    }

    private void unLockBackGround() {
    }

    private void lockBackGround() {
    }

    private void speechingBackGround() {
    }

    /**
     * Picks the background that matches the lock flag.
     */
    private void turnToBasicBackGround() {
        if (isLocked()) {
            lockBackGround();
        } else {
            unLockBackGround();
        }
    }

    private void setRemoveWhenGameOver(boolean flag) {
        removeWhenGameOver = flag;
    }

    /**
     * One-shot: the flag is reset after the seat is cleared, so later game-over events do nothing
     * until it is set again.
     */
    private void removeChairOwnerWhenGameOver() {
        if (removeWhenGameOver) {
            memberLeaving();
            removeWhenGameOver = false;
        }
    }

    @Override
    public String toString() {
        return "GameChair{" +
                "number=" + number +
                ", hasSit=" + isSited() +
                ", isLocked=" + isLocked +
                ", container=" + container +
                '}';
    }

    /**
     * Returns null while the seat is empty.
     */
    public GameMember getGameMember() {
        return chairOwner;
    }
}
