/*
 * Builds and updates one player seat card in a room game. It inflates a member layout, keeps
 * per-seat state (dead, prepared, owner, wolf, lover, sheriff, hand raised, gaming) and shows that
 * state by toggling child views. Three private constructors, reached through the static
 * createGameMember overloads, choose a creation way. Way 1 keeps a container to sit in and follows
 * server and local RxBus events. Way 2 follows only single-selection events, and way 3 follows
 * none. Server payload positions are zero-based and are matched against the one-based number as
 * position + 1, and every subscription is filed under memberKey so destroy can cancel them
 * together.
 */
package com.quavonor.element;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytarex.support.GsonHelper;

import cybemex.project.common.PersonalDataHelper;
import com.quavonor.R;
import com.quavonor.dialog.UserDetailDialog;
import com.quavonor.event.GameEvent;
import com.quavonor.event.ViewEvent;
import com.quavonor.model.ApplyResult;
import com.quavonor.model.DeathInfo;
import com.quavonor.model.EnterRoomResult;
import com.quavonor.model.LinkResult;
import com.quavonor.model.RestoreResult;
import com.quavonor.model.ServerMessageEvent;
import com.quavonor.model.VoteResultInfo;
import com.quavonor.utils.GameHelper;
import com.quavonor.utils.ReportEventUtils;
import com.support.tools.PLog;
import com.support.tools.PicassoUtils;
import com.support.tools.RxBus;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Instances exist only through the createGameMember overloads; each owns its inflated card view,
 * and number is the one-based seat that every handler compares against.
 */
public class GameMember {

    /**
     * Used for the creation, destruction and owner-change logs, so each memberKey's lifecycle can
     * be followed under one log filter.
     */
    private static final String TAG = "RxBus";
    /**
     * Creation ways set by the constructors; createWay decides which listeners initListener
     * registers, whether tapping the card opens the user dialog, and whether setMemberSelected
     * does anything.
     */
    private static final int CREATE_WAY_1 = 1;
    private static final int CREATE_WAY_2 = 2;
    private static final int CREATE_WAY_3 = 3;

    private boolean isDead = false;
    private boolean isGaming = false;
    private boolean isPrepare = false;
    private boolean isHandsUp = false;
    private boolean isLover = false;
    private boolean isRoomOwner;

    private int number;
    /**
     * Stays 0 until a constructor assigns 1, 2 or 3; every constructor sets it before calling
     * initGameMember, because initView and initListener branch on it.
     */
    private int createWay = 0;

    private String memberName;
    private String memberLevel;
    private String memberId;
    private String memberImageViewUrl;
    /**
     * Decimal string of this object's hashCode; each RxBus subscription is registered under it so
     * destroy can remove all of them in one call.
     */
    private String memberKey;

    private View isDeadImage;
    private View memberHandsUp;
    private View memberIsLover;
    private View memberView;
    private View memberStateContainer;
    private View memberSpeakContainer;
    private View memberSelected;
    private View memberSelectedBg;
    private TextView memberNumberText;
    private TextView memberNameTextView;
    private TextView isRoomOwnerText;
    private TextView memberIsWolf;
    private TextView memberPrepared;
    private ImageView memberSpeak;
    private ImageView sheriffIv;
    private LinearLayout memberBadgeContainer;
    private CircleImageView memberIcon;
    /**
     * Set only by the way-1 constructor and null for ways 2 and 3; sit, standUp and
     * normalBackGround depend on it, and the handlers that reach normalBackGround are registered
     * only for way 1.
     */
    private ViewGroup container;

    private boolean isWolf = false;
    private boolean isSheriff = false;

    /**
     * Way-2 card with no container: setIsWolf runs after initGameMember because the wolf label
     * view must be looked up first.
     */
    private GameMember(final int number, final Context context, boolean isWolf) {
        this.number = number;
        this.createWay = CREATE_WAY_2;
        this.isWolf = isWolf;
        initGameMember(context);
        setIsWolf(isWolf);
    }

    /**
     * Way-3 card: styled like way 2, but initListener registers nothing for it, so it changes only
     * through direct setter calls.
     */
    private GameMember(final int number, final Context context, boolean isWolf, boolean isWolfKill) {
        this.number = number;
        this.createWay = CREATE_WAY_3;
        this.isWolf = isWolf;
        initGameMember(context);
        setIsWolf(isWolf);
    }

    /**
     * Way-1 card: the context comes from the container, but the view is not added to it here; sit
     * does that.
     */
    private GameMember(final int number, final ViewGroup container) {
        this.number = number;
        this.container = container;
        this.createWay = CREATE_WAY_1;
        initGameMember(container.getContext());
    }

    /**
     * Inflates with a null parent, so the card stays detached until sit adds it; the key is built
     * before initListener runs because every subscription is filed under it.
     */
    private void initGameMember(Context context) {
        memberView = LayoutInflater.from(context).inflate(R.layout.layout_member, null);
        memberKey = Integer.toString(this.hashCode());
        initView();
        initListener();
        Log.i(TAG, "create[" + memberKey + "]: create this");
    }

    /**
     * Attaches the card to its container; for ways 2 and 3 there is no container and nothing
     * happens.
     */
    public void sit() {
        if (container != null) {
            container.addView(memberView);
        }
    }

    /**
     * Removes the card from its container; after destroy memberView is null, so this must run
     * before destroy to take the card off screen.
     */
    public void standUp() {
        if (container != null && memberView != null) {
            container.removeView(memberView);
        }
    }


    /**
     * Caches every child view once so the setters and handlers can toggle them without further
     * lookups; the number badge gets a distinct background when this seat is the user's own
     * position.
     */
    private void initView() {
        isDeadImage = memberView.findViewById(R.id.member_dead);
        memberNumberText = (TextView) memberView.findViewById(R.id.member_number);
        memberStateContainer = memberView.findViewById(R.id.turn_speak);
        memberIsWolf = (TextView) memberView.findViewById(R.id.member_role);
        memberPrepared = (TextView) memberView.findViewById(R.id.member_prepare);
        isRoomOwnerText = (TextView) memberView.findViewById(R.id.member_owner);
        memberNumberText.setText(Integer.toString(number));
        if (number == PersonalDataHelper.getPersonalData().getSelfPosition()) {
            memberNumberText.setBackgroundResource(R.drawable.member_top_number_bg_myself);
        } else {
            memberNumberText.setBackgroundResource(R.drawable.member_top_number_bg);
        }

        memberNameTextView = (TextView) memberView.findViewById(R.id.member_name);
        memberSelected = memberView.findViewById(R.id.member_selected);
        memberSpeak = (ImageView) memberView.findViewById(R.id.member_speak);
        memberHandsUp = memberView.findViewById(R.id.member_handsup);
        memberIsLover = memberView.findViewById(R.id.member_lover);
        memberSpeakContainer = memberView.findViewById(R.id.member_speak_container);
        memberIcon = (CircleImageView) memberView.findViewById(R.id.member_icon);
        sheriffIv = (ImageView) memberView.findViewById(R.id.sheriff);
        memberBadgeContainer = (LinearLayout) memberView.findViewById(R.id.badge_container);
        memberSelectedBg = memberView.findViewById(R.id.member_selected_bg);

        // Only way-1 cards open the user dialog. The listener reads name, level, id, avatar and
        // gaming flag at tap time, so later updates are picked up; the owner-actions flag is false
        // when the user taps their own seat and otherwise equals whether the user owns the room.
        if (createWay == CREATE_WAY_1) {
            memberView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // 点击自己时不提供房主操作
                    UserDetailDialog detailDialog =
                            new UserDetailDialog(memberView.getContext(), PersonalDataHelper.getPersonalData().getSelfPosition() ==
                                    number ? false : PersonalDataHelper.getPersonalData().isRoomOwner(),
                                    memberName, memberLevel, memberId, memberImageViewUrl, number, isGaming);
                    detailDialog.showUserDetailDialog();

                }
            });
        }

        // Ways 2 and 3 both switch the name to game_member_dialog_textcolor; way 1 keeps the
        // layout's own color.
        if (createWay == CREATE_WAY_2) {
            memberNameTextView.setTextColor(memberView.getContext().getResources().getColor(R.color.game_member_dialog_textcolor));
        }

        if (createWay == CREATE_WAY_3) {
            memberNameTextView.setTextColor(memberView.getContext().getResources().getColor(R.color.game_member_dialog_textcolor));
        }

    }

    /**
     * Toggles the dead marker; when this is the user's own seat the flag is also written to
     * personal data, and every call with true emits MySelfIsDeadEvent again, even if the seat was
     * already dead.
     */
    public void setDead(boolean dead) {
        isDead = dead;
        if (isDead) {
            isDeadImage.setVisibility(View.VISIBLE);
        } else {
            isDeadImage.setVisibility(View.GONE);
        }
        if (PersonalDataHelper.getPersonalData().getSelfPosition() == number) {
            PersonalDataHelper.getPersonalData().setDead(isDead);
            if (isDead()) {
                RxBus.emit(new GameEvent.MySelfIsDeadEvent());
            }
        }
    }

    //设置是否是准备状态
    public void setPrepare(boolean isPrepare) {
        // Only the prepared label changes here; setRoomOwner and setGaming also hide that label on
        // their own paths.
        this.isPrepare = isPrepare;
        if (isPrepare) {
            memberPrepared.setVisibility(View.VISIBLE);
        } else
            memberPrepared.setVisibility(View.GONE);

    }

    /**
     * Way 2 follows only selection events and way 3 registers nothing; any other way follows
     * server messages, wolf reveals, speaking, member leaves and local talk-button events.
     */
    private void initListener() {

        if (createWay == CREATE_WAY_2) {
            initSelectedEvent();
        } else if (createWay == CREATE_WAY_3) {
            // nothing
        } else {
            initServerMessageEvent();

            initIsWolfEvent();

            initMemberSpeakEvent();

            initLeaveEvent();

            initViewEvent();
        }

    }


    /**
     * Follows local touch events from the talk control: a press shows and animates this card's
     * speaking indicator and a release hides it, but only on the user's own seat.
     */
    private void initViewEvent() {
        Subscription s = RxBus.getInstance().toObservable(ViewEvent.SpeakViewEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ViewEvent.SpeakViewEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ViewEvent.SpeakViewEvent speakViewEvent) {

                        // Motion actions other than down and up are ignored.
                        if (speakViewEvent.getMotionEvent() == MotionEvent.ACTION_DOWN) {
                            // 只处理自己的说话状态，其他人的由服务器来控制做
                            if (number == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                                handleSpeakView(true);
                            }
                        }

                        if (speakViewEvent.getMotionEvent() == MotionEvent.ACTION_UP) {
                            // 只处理自己的说话状态，其他人的由服务器来控制做
                            if (number == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                                handleSpeakView(false);
                            }
                        }
                    }
                });
        // Filed under memberKey so destroy cancels it; until then the subscriber keeps a reference
        // to this card.
        RxBus.getInstance().addSubscription(memberKey, s);
    }

    private void initLeaveEvent() {
        // Buffers up to 500 pending events while the main thread lags; past that the stream ends
        // with an error, which the empty onError ignores, after which this card receives no more
        // leave events.
        Subscription sub = RxBus.getInstance().toObservable(GameEvent.MemberLeaveEvent.class)
                .onBackpressureBuffer(500)
                .subscribeOn(AndroidSchedulers.mainThread())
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
                        // The payload goes straight to memberLeave, which filters by this seat's
                        // number.
                        memberLeave(leave.getPayload());
                    }
                });
        RxBus.getInstance().addSubscription(memberKey, sub);
    }

    /**
     * Shows or hides the speaking icon and its container together and starts or stops the icon's
     * frame animation; the drawable is expected to be an AnimationDrawable, and an icon with no
     * drawable only changes visibility.
     */
    public void handleSpeakView(final boolean showSpeak) {

        AnimationDrawable svga = (AnimationDrawable) memberSpeak.getDrawable();
        if (showSpeak) {
            memberSpeak.setVisibility(View.VISIBLE);
            memberSpeakContainer.setVisibility(View.VISIBLE);
            if (svga != null)
                svga.start();
        } else {
            memberSpeak.setVisibility(View.GONE);
            memberSpeakContainer.setVisibility(View.GONE);
            if (svga != null)
                svga.stop();
        }

    }

    /**
     * A second ServerMessageEvent subscription, separate from initServerMessageEvent, handling
     * only speaking state and the turn background; both receive every server message.
     */
    private void initMemberSpeakEvent() {

        Subscription sub = RxBus.getInstance().toObservable(ServerMessageEvent.class)
                .onBackpressureBuffer(500)
                .subscribeOn(AndroidSchedulers.mainThread())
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

                        try {

                            if (speakViewEvent.type.equals("speak")) {
                                // optInt gives 0 when position is missing, which matches seat 1; a
                                // payload with position 4 starts the indicator on seat 5.
                                int position = speakViewEvent.payload.optInt("position");
                                if (position + 1 == number) {
                                    // 该成员在说话
                                    handleSpeakView(true);
                                }
                            } else if (speakViewEvent.type.equals("unspeak")) {
                                int position = speakViewEvent.payload.optInt("position");
                                if (position + 1 == number) {
                                    handleSpeakView(false);
                                }
                            } else if (speakViewEvent.type.equals("speech")) {

                                // speech marks whose turn it is: the seat at position + 1 gets the
                                // turn background, and every other seat stops any visible speaking
                                // indicator and clears its background. For example, position 2
                                // highlights seat 3.
                                int position = GameHelper.getPositionFromJSON(speakViewEvent.payload);

                                if (position + 1 == number) {

                                    myTurnBackGround();

                                } else {

                                    if (memberSpeak.getVisibility() == View.VISIBLE) {
                                        handleSpeakView(false);
                                        memberSpeak.setVisibility(View.GONE);
                                        memberSpeakContainer.setVisibility(View.GONE);
                                    }

                                    normalBackGround();

                                }

                            } else if (speakViewEvent.type.equals("sunset")) {

                                // Nightfall ends all speaking: any visible indicator is stopped
                                // and the turn background cleared on every seat.
                                if (memberSpeak.getVisibility() != View.GONE) {
                                    memberSpeak.setVisibility(View.GONE);
                                    memberSpeakContainer.setVisibility(View.GONE);
                                    handleSpeakView(false);
                                }

                                normalBackGround();

                            } else if (speakViewEvent.type.equals("vote")) {

                                // A vote message ends speaking the same way as sunset, so no
                                // indicator or turn highlight survives into voting.
                                if (memberSpeak.getVisibility() != View.GONE) {
                                    memberSpeak.setVisibility(View.GONE);
                                    memberSpeakContainer.setVisibility(View.GONE);
                                    handleSpeakView(false);
                                }

                                normalBackGround();
                            }

                        } catch (Exception e) {
                            // A malformed payload or an icon drawable of another type is reported
                            // and swallowed inside onNext, so the subscription keeps receiving
                            // later messages.
                            ReportEventUtils.reportError(e);
                            e.printStackTrace();
                        }
                    }
                });
        RxBus.getInstance().addSubscription(memberKey, sub);
    }

    /**
     * Wolf reveals only ever set the marker; setGaming hides the label again and memberGameOver
     * clears the flag.
     */
    private void initIsWolfEvent() {
        Subscription sub = RxBus.getInstance().toObservable(GameEvent.IsWolfEvent.class)
                .onBackpressureBuffer(500)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GameEvent.IsWolfEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(GameEvent.IsWolfEvent isWolfEvent) {
                        // The event number is zero-based, so getNumber 0 marks seat 1.
                        if (number == isWolfEvent.getNumber() + 1) {
                            //该成员是狼人
                            setIsWolf(true);
                        }
                    }
                });
        RxBus.getInstance().addSubscription(memberKey, sub);
    }

    /**
     * Gives single selection across way-2 cards: on action 1 the card whose number equals the
     * event number, compared without any offset, is selected and every other card is deselected;
     * other actions are ignored.
     */
    private void initSelectedEvent() {
        Subscription selectEvent = RxBus.getInstance().toObservable(ViewEvent.SimpleOneSelectMemberEvent.class)
                .onBackpressureBuffer(500)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ViewEvent.SimpleOneSelectMemberEvent>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ViewEvent.SimpleOneSelectMemberEvent selectMemberEvent) {


                        switch (selectMemberEvent.getAction()) {
                            case 1:
                                if (selectMemberEvent.getNumber() != number) {
                                    setMemberSelected(false);
                                } else {
                                    setMemberSelected(true);
                                }
                                break;
                            default:
                                break;
                        }

                    }
                });
        RxBus.getInstance().addSubscription(memberKey, selectEvent);
    }

    /**
     * Every seat runs this for each update_master message, so the seat at position + 1 becomes
     * owner and all other seats clear their owner label.
     */
    private void memberUpdateRoomOwner(JSONObject jsonObject) {

        int ownerPosition = GameHelper.getPositionFromJSON(jsonObject) + 1;
        if (ownerPosition == number) {
            setRoomOwner(true);
        } else {
            setRoomOwner(false);
        }

    }


    /**
     * Marks this seat dead when any entry's zero-based killed value matches; other entries are
     * ignored and no seat is revived here. A null death_info list throws in the loop, and the
     * caller's catch reports it.
     */
    private void memberDeathInfo(JSONObject jsonObject) {
        DeathInfo deathInfo = GsonHelper.getGson().fromJson(jsonObject.toString(), DeathInfo.class);
        if (deathInfo != null) {
            List<DeathInfo.DeathInfoItem> deathInfoList = deathInfo.death_info;
            for (DeathInfo.DeathInfoItem info : deathInfoList) {
                if (info.killed + 1 == number) {
                    setDead(true);
                }
            }
        }

    }

    /**
     * Only two result types change this card: death marks each voted-out seat dead, and apply puts
     * the sheriff marker on each listed position; equal and no_death leave the seat as it is.
     */
    private void memberVoteResult(JSONObject jsonObject) {

        VoteResultInfo voteResultInfo = GsonHelper.getGson().fromJson(jsonObject.toString(), VoteResultInfo.class);
        PLog.i(TAG, "onNext: " + voteResultInfo.toString());

        String type = voteResultInfo.type;
        if (TextUtils.equals(type, "death")) {
            List<DeathInfo.DeathInfoItem> deathInfo = voteResultInfo.death_info;
            for (DeathInfo.DeathInfoItem info : deathInfo) {
                if (number == info.killed + 1) {   //自己被投票死亡
                    setDead(true);
                }
            }

        } else if (TextUtils.equals(type, "equal")) {       // 平票

        } else if (TextUtils.equals(type, "no_death")) {    // 没人被投死亡

        } else if (TextUtils.equals(type, "apply")) {  // 触发了警长竞选
            List<Integer> positions = voteResultInfo.positions;
            if (positions != null && positions.size() > 0) {
                for (Integer pos : positions) {
                    if (pos + 1 == number) {
                        setIsSheriff(true);
                    }
                }
            }

        }

    }

    private void selectBackGround() {
        memberStateContainer.setBackgroundResource(R.drawable.member_select_type1);
    }

    /**
     * Reads resources through container, so only way-1 cards can call it; all of its callers are
     * way-1 handlers.
     */
    private void normalBackGround() {
        memberStateContainer.setBackgroundColor(container.getResources().getColor(android.R.color.transparent));
    }

    private void mySelfTurnBackGround() {
        memberStateContainer.setBackgroundResource(R.drawable.member_myself_speak_bg);
    }

    private void myTurnBackGround() {
        memberStateContainer.setBackgroundResource(R.drawable.member_myturn_shape);
    }

    /**
     * lovers maps a zero-based seat to whether that lover is a wolf. This seat becomes a lover
     * when listed, and the wolf marker follows the map value, except that a Cupid user sees it
     * only when the user's own seat is also a lover. Example: lovers {2: true, 5: false} with the
     * user at seat 3 shows lover and wolf on seat 3 and only lover on seat 6.
     */
    private void memberLinkResult(JSONObject jsonObject) {

        LinkResult linkResult = GsonHelper.getGson().fromJson(jsonObject.toString(), LinkResult.class);

        if (linkResult.lovers != null) {
            Set<Map.Entry<Integer, Boolean>> entrySet = linkResult.lovers.entrySet();

            Iterator<Map.Entry<Integer, Boolean>> iterator = entrySet.iterator();

            // The self position is one-based and the keys zero-based, hence the - 1; the check
            // inside the loop tests the same thing entry by entry.
            boolean is_set = linkResult.lovers.containsKey(PersonalDataHelper.getPersonalData().getSelfPosition() - 1);
            while (iterator.hasNext()) {

                Map.Entry<Integer, Boolean> entry = iterator.next();

                int position = entry.getKey() + 1;
                boolean is_wolf = entry.getValue();

                if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                    is_set = true;
                }

                if (position == number) {
                    setIsLover(true);

                    // 自己是丘比特时，只有自己的位置也在情侣中才显示狼人标识
                    if (GameHelper.isCupid(PersonalDataHelper.getPersonalData().getSelfRole())) {
                        if (is_set) {
                            if (is_wolf) {
                                setIsWolf(true);
                            }
                        }

                    } else {
                        if (is_wolf) {
                            setIsWolf(true);
                        }

                    }
                }
            }

        }
    }

    /**
     * Unlike most handlers here, the payload position goes through GameHelper.getRealPosition
     * instead of + 1 before it is compared with number.
     */
    private void memberUnPrepare(JSONObject jsonObject) {
        int id = GameHelper.getPositionFromJSON(jsonObject);
        int position = GameHelper.getRealPosition(id);
        if (position == number) {
            setPrepare(false);
        }
    }

    /**
     * Uses the same getRealPosition mapping as memberUnPrepare, so prepare and unprepare always
     * agree on which seat they affect.
     */
    private void memberPrepare(JSONObject jsonObject) {
        int id = GameHelper.getPositionFromJSON(jsonObject);
        int position = GameHelper.getRealPosition(id);
        if (position == number) {
            setPrepare(true);
        }
    }


    /**
     * Returns the seat to its lobby state. setGaming(false) runs first so the owner logic sees the
     * game as over; isPrepare is cleared directly because setGaming(true) already hid the label at
     * start; setRoomOwner re-applies the current owner flag to redraw its label; setDead(false)
     * also resets the user's own dead flag in personal data.
     */
    private void memberGameOver() {
        setGaming(false);
        isPrepare = false;
        setDead(false);
        setIsWolf(false);
        setIsLover(false);
        setIsSheriff(false);
        setIsHandsUp(false);
        setRoomOwner(isRoomOwner());
        normalBackGround();
    }


    /**
     * A leave by death marks the seat dead; a normal leave changes nothing on this card.
     */
    private void memberLeave(JSONObject payload) {
        int i = GameHelper.getPositionFromJSON(payload);

        int leaveP = i + 1;

        if (leaveP == number) {
            if (GameHelper.getLeaveByDeath(payload)) {

                this.setDead(true);

            } else if (GameHelper.getLeaveByNormal(payload)) {

            }
        }
    }


    /**
     * Same matching as memberDeathInfo, but a missing death_info list is skipped instead of
     * throwing.
     */
    private void memberTakeAwayResult(JSONObject jsonObject) {
        DeathInfo deathInfo = GsonHelper.getGson().fromJson(jsonObject.toString(), DeathInfo.class);

        if (deathInfo != null) {
            if (deathInfo.death_info != null) {
                List<DeathInfo.DeathInfoItem> deathInfoList = deathInfo.death_info;
                for (DeathInfo.DeathInfoItem info : deathInfoList) {
                    if (info.killed + 1 == number) {
                        setDead(true);
                    }
                }
            }
        }

    }

    /**
     * The seat named in give_up_apply lowers its raised hand; all other seats are untouched.
     */
    private void memberGiveUpReplay(JSONObject jsonObject) {
        int i = GameHelper.getPositionFromJSON(jsonObject);
        int position = i + 1;
        if (position == number) {
            setIsHandsUp(false);
        }

    }

    /**
     * Messages without positions are ignored. Otherwise each seat raises its hand exactly when its
     * zero-based index is listed, so a seat missing from a later list is lowered. Example:
     * positions [0, 4] raises seats 1 and 5 and lowers the rest.
     */
    private void memberApplyResult(JSONObject jsonObject) {

        if (jsonObject.has("positions")) {
            ApplyResult applyResult = GsonHelper.getGson().fromJson(jsonObject.toString(), ApplyResult.class);
            if (applyResult.positions.contains(number - 1)) {
                setIsHandsUp(true);
            }else
                setIsHandsUp(false);
        }
    }

    /**
     * Main dispatch of server messages by type for way-1 cards; types not listed here are ignored.
     */
    private void initServerMessageEvent() {
        Subscription roomOwnerEvent = RxBus.getInstance().toObservable(ServerMessageEvent.class)
                .onBackpressureBuffer(500)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ServerMessageEvent>() {
                    @Override
                    public void onCompleted() {
                        // nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        // nothing
                    }

                    @Override
                    public void onNext(ServerMessageEvent serverMessageEvent) {

                        try {
                            // A null type passes the first TextUtils check but throws at the next
                            // equals, and the catch reports it.
                            String type = serverMessageEvent.type;
                            JSONObject payload = serverMessageEvent.payload;
                            if (TextUtils.equals(type, "update_master")) {
                                memberUpdateRoomOwner(payload);
                            } else if (type.equals("prepare")) {
                                memberPrepare(payload);
                            } else if (type.equals("unprepare")) {
                                memberUnPrepare(payload);
                            } else if (type.equals("start")) {
                                setGaming(true);
                            } else if (type.equals("death_info")) {
                                memberDeathInfo(payload);
                            } else if (type.equals("vote_result")) {
                                memberVoteResult(payload);
                            } else if (type.equals("game_over")) {
                                memberGameOver();
                            } else if (type.equals("take_away_result")) {
                                memberTakeAwayResult(payload);
                            } else if (type.equals("link_result")) {
                                memberLinkResult(payload);
                            } else if (type.equals("give_up_apply")) {
                                memberGiveUpReplay(payload);
                            } else if (type.equals("apply_result")) {
                                memberApplyResult(payload);
                            } else if (type.equals("sheriff_result")) {
                                memberSheriffResult(payload);
                            } else if (type.equals("vote")) {
                                memberVote(payload);
                            } else if (type.equals("hand_over_result")) {
                                memberHandOverResult(payload);
                            } else if (type.equals("restore_room")) {
                                handleRestoreResult(payload);
                            } else if (type.equals("mute_all")) {
                                handleMuteAll(payload);
                            }
                        } catch (Exception e) {
                            ReportEventUtils.reportError(e);
                            e.printStackTrace();
                        }

                    }
                });
        RxBus.getInstance().addSubscription(memberKey, roomOwnerEvent);
    }

    /**
     * Compares the muting seat with the user's own seat, not with this card's number: when another
     * seat mutes all, every card hides its speaking indicator, and when the user mutes, none do.
     */
    private void handleMuteAll(JSONObject payload) {
        int muteP = GameHelper.getPositionFromJSON(payload) + 1;
        if (PersonalDataHelper.getPersonalData().getSelfPosition() != muteP) {
            handleSpeakView(false);
        }
    }

    /**
     * Rebuilds this seat from a restore_room snapshot: gaming flag, identity and owner state of
     * the user at this seat, then, when game_info exists, sheriff, wolf teammates, lovers and
     * deaths. A null field, such as a missing name, throws inside the try, skips the remaining
     * steps and is only printed.
     */
    private void handleRestoreResult(JSONObject payload) {

        RestoreResult restoreResult = GsonHelper.getGson().fromJson(payload.toString(), RestoreResult.class);

        try {

            if (restoreResult.room_info.isPlaying) {
                // 正在游戲中
                setGaming(true);
            } else {
                // 没有在游戲中
                setGaming(false);
            }
            Set<Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem>> entrySet = restoreResult.room_info.users.entrySet();
            Iterator<Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem>> iterator = entrySet.iterator();// 开始遍历Players
            while (iterator.hasNext()) {
                Map.Entry<Integer, EnterRoomResult.EnterRoomUserItem> entry = iterator.next();
                int position = entry.getKey() + 1;
                EnterRoomResult.EnterRoomUserItem user = entry.getValue();
                // Only the entry for this seat is applied; a seat missing from users keeps its
                // current data.
                if (number == position) {
                    if (!user.id.equals(memberId)) {
                        memberId = user.id;
                    }
                    if (!user.name.equals(memberName)) {
                        memberName = user.name;
                        setMemberName(memberName);
                    }
                    if (!user.avatar.equals(memberImageViewUrl)) {
                        memberImageViewUrl = user.avatar;
                        setMemberImageViewUrl(memberImageViewUrl);
                    }

                    // Level is stored as text, so it is compared in its string form; unlike name
                    // and avatar, no view is refreshed.
                    if (!Integer.toString(user.level).equals(memberLevel)) {
                        memberLevel = Integer.toString(user.level);
                    }

                    // Prepared state is restored only outside a game and only ever set to true
                    // here.
                    if (!isGaming) {
                        if (user.prepared) {
                            setPrepare(user.prepared);
                        }
                    }

                    // When the restored owner is the user's own seat, an inner update-master event
                    // carries the zero-based index number - 1; both branches then apply is_master.
                    if (user.is_master) {
                        // 如果是自己，发出内部的房主更新事件
                        if (position == PersonalDataHelper.getPersonalData().getSelfPosition()) {
                            RxBus.emit(GameHelper.createUpdateMasterInner(number - 1));
                        }
                        setRoomOwner(user.is_master);
                    } else
                        setRoomOwner(user.is_master);


                }

            }

            if (restoreResult.game_info != null) {
                String role = restoreResult.game_info.role;


                // sheriff is zero-based; every other seat clears its marker.
                if (number == restoreResult.game_info.sheriff + 1) {
                    setIsSheriff(true);
                } else {
                    setIsSheriff(false);
                }

                // Teammates are shown only when the restored role is werewolf; teammates holds
                // zero-based seats.
                if (role.equals("werewolf") && restoreResult.game_info.teammates.contains(number - 1)) {
                    setIsWolf(true);
                }

                // Unlike memberLinkResult there is no Cupid check: a lover listed as a wolf always
                // gets the wolf marker.
                if (restoreResult.game_info.linked != null) {
                    Set<Map.Entry<Integer, Boolean>> entrySet1 = restoreResult.game_info.linked.entrySet();
                    Iterator<Map.Entry<Integer, Boolean>> iterator1 = entrySet1.iterator();// 开始遍历情侣
                    while (iterator1.hasNext()) {
                        Map.Entry<Integer, Boolean> entry = iterator1.next();

                        int position = entry.getKey() + 1;

                        boolean is_wolf = entry.getValue();

                        if (position == number) {
                            setIsLover(true);
                            if (is_wolf) {
                                setIsWolf(true);
                            }

                        }
                    }

                }

                // death holds zero-based seats; seats not listed are not revived.
                if (restoreResult.game_info.death != null) {
                    if (restoreResult.game_info.death.contains(number - 1)) {
                        setDead(true);
                    }
                }

            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With to, the named seat becomes sheriff and all others clear; without to, every seat clears
     * the sheriff marker.
     */
    private void memberHandOverResult(JSONObject jsonObject) {
        if (jsonObject.has("to")) {
            int i = GameHelper.getPositionJSONTo(jsonObject);
            int position = i + 1;
            if (position == number) {
                setIsSheriff(true);
            } else {
                setIsSheriff(false);
            }
        }else
            setIsSheriff(false);
    }

    /**
     * The payload is not read; each vote message lowers every raised hand and clears the turn
     * background on all seats.
     */
    private void memberVote(JSONObject jsonObject) {
        setIsHandsUp(false);
        normalBackGround();
    }

    /**
     * The winning seat lowers its hand and takes the sheriff marker; other seats keep their
     * current state.
     */
    private void memberSheriffResult(JSONObject payload) {

        if (payload.has("position")) {
            int i = GameHelper.getPositionFromJSON(payload);
            int position = i + 1;
            if (position == number) {
                setIsHandsUp(false);
                setIsSheriff(true);
            }
        }
    }


    /**
     * Cancels every subscription under memberKey and drops the main view references. Setters that
     * touch the cleared views, such as setIsWolf or setPrepare, throw afterwards, and standUp no
     * longer removes the card.
     */
    public void destroy() {
        Log.i(TAG, "destroy[" + memberKey + "]: destroy this");
        RxBus.getInstance().unSubscribe(memberKey);
        this.number = 0;
        this.isDead = false;
        this.isPrepare = false;
        this.memberView = null;

        this.isDeadImage = null;
        this.memberNumberText = null;
        this.memberIsWolf = null;
        this.memberPrepared = null;
        this.isRoomOwnerText = null;
        this.memberSelected = null;
        this.isWolf = false;
    }

    public View getMemberView() {
        return memberView;
    }

    public int getNumber() {
        return number;
    }

    public boolean isDead() {
        return this.isDead;
    }

    /**
     * Way-1 cards ignore selection. Deselecting also removes the avatar border.
     */
    public void setMemberSelected(boolean selected) {
        if (createWay != CREATE_WAY_2 && createWay != CREATE_WAY_3) {
            return;
        }

        if (selected) {
            memberSelected.setVisibility(View.VISIBLE);
            memberSelectedBg.setVisibility(View.VISIBLE);
        } else {
            memberIcon.setBorderWidth(0);
            memberSelected.setVisibility(View.GONE);
            memberSelectedBg.setVisibility(View.GONE);
        }


    }

    /**
     * While a game runs the owner label stays hidden; in the lobby it replaces the prepared label.
     * On the user's own seat, becoming owner is written to personal data, while losing ownership
     * only hides the label.
     */
    public void setRoomOwner(boolean isOwner) {

        Log.i(TAG, "setRoomOwner[" + memberKey + "]: isRoomOwner = " + isOwner);
        this.isRoomOwner = isOwner;

        if (isRoomOwner) {

            if (!isGaming) {
                isRoomOwnerText.setVisibility(View.VISIBLE);
                if (memberPrepared.getVisibility() == View.VISIBLE) {
                    memberPrepared.setVisibility(View.GONE);
                }

            } else {
                isRoomOwnerText.setVisibility(View.GONE);
            }

            if (PersonalDataHelper.getPersonalData().getSelfPosition() == number) {
                PersonalDataHelper.getPersonalData().setRoomOwner(true);
            }

        } else {
            isRoomOwnerText.setVisibility(View.GONE);
        }
    }

    public boolean isWolf() {
        return isWolf;
    }

    //设置是否游戏状态
    public void setGaming(boolean isGaming) {
        // Entering a game hides the owner and prepared labels, and leaving it shows the owner
        // label again for the owner. The wolf label is hidden in both cases while the isWolf flag
        // keeps its value.
        this.isGaming = isGaming;
        if (isGaming) {
            isRoomOwnerText.setVisibility(View.GONE);
            setPrepare(false);
        } else if (isRoomOwner()) {
            isRoomOwnerText.setVisibility(View.VISIBLE);
        }

        memberIsWolf.setVisibility(View.GONE);
    }

    public boolean isRoomOwner() {
        return isRoomOwner;
    }

    /**
     * Keeps the flag and the wolf label in step; the constructors, link and restore handlers, and
     * copyGameMember all go through here.
     */
    public void setIsWolf(boolean flag) {
        if (flag) {
            memberIsWolf.setVisibility(View.VISIBLE);
            isWolf = true;
        } else {
            memberIsWolf.setVisibility(View.GONE);
            isWolf = false;
        }
    }

    public void setIsHandsUp(boolean isHandsUp) {
        this.isHandsUp = isHandsUp;
        if (isHandsUp) {
            memberHandsUp.setVisibility(View.VISIBLE);
        } else
            memberHandsUp.setVisibility(View.GONE);
    }

    public void setIsLover(boolean isLover) {
        this.isLover = isLover;
        if (isLover) {
            memberIsLover.setVisibility(View.VISIBLE);
        } else
            memberIsLover.setVisibility(View.GONE);
    }

    public boolean isLover() {
        return isLover;
    }


    /**
     * isSheriff has no getter; copyGameMember reads the field directly.
     */
    public void setIsSheriff(boolean flag) {
        this.isSheriff = flag;
        if (isSheriff) {
            sheriffIv.setVisibility(View.VISIBLE);
        } else
            sheriffIv.setVisibility(View.GONE);
    }

    public String getMemberName() {
        return memberName;
    }

    /**
     * The name is stored even when empty, but in that case the text view keeps its previous text.
     */
    public void setMemberName(String memberName) {
        this.memberName = memberName;
        if (!TextUtils.isEmpty(memberName) && memberNameTextView != null) {
            memberNameTextView.setText(memberName);
        }
    }

    public String getMemberImageViewUrl() {
        return memberImageViewUrl;
    }

    /**
     * Loads the avatar into the round icon through PicassoUtils, passing default_head along; it
     * needs memberView for a context, so it throws after destroy.
     */
    public void setMemberImageViewUrl(String memberImageViewUrl) {
        this.memberImageViewUrl = memberImageViewUrl;
        PicassoUtils.loadImage(memberView.getContext(), memberImageViewUrl, memberIcon, R.mipmap.default_head);
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMemberLevel() {
        return memberLevel;

    }

    public void setMemberLevel(String memberLevel) {
        this.memberLevel = memberLevel;
    }

    /**
     * Builds a way-1 card and fills its identity; the card appears only after sit is called.
     */
    public static GameMember createGameMember(int number, String name, String id, String level, String imageViewUrl, ViewGroup container) {
        GameMember gameMember = new GameMember(number, container);
        gameMember.setMemberName(name);
        gameMember.setMemberId(id);
        gameMember.setMemberImageViewUrl(imageViewUrl);
        gameMember.setMemberLevel(level);
        return gameMember;
    }

    /**
     * Way-1 card with no identity; name, id, avatar and level stay null until set.
     */
    public static GameMember createGameMember(int number, ViewGroup container) {
        GameMember gameMember = new GameMember(number, container);
        return gameMember;
    }

    /**
     * Way-2 card that follows selection events, with the wolf label shown when isWolf is true.
     */
    public static GameMember createGameMember(int number, Context context, boolean isWolf) {
        GameMember gameMember = new GameMember(number, context, isWolf);
        return gameMember;
    }

    /**
     * Way-3 card that follows no events, with the wolf label shown when isWolf is true.
     */
    public static GameMember createGameMember(int number, Context context, boolean isWolf, boolean isWolfKill) {
        GameMember gameMember = new GameMember(number, context, isWolf, isWolfKill);
        return gameMember;
    }

    /**
     * Copies this card's identity and its lover, wolf and sheriff flags onto the given card and
     * returns that card; dead, prepared, owner, gaming and hand-raised states are not copied, and
     * setting the avatar starts a new image load on the target.
     */
    public GameMember copyGameMember(GameMember gameMember) {

        gameMember.setMemberName(this.memberName);
        gameMember.setMemberId(this.memberId);
        gameMember.setMemberImageViewUrl(this.memberImageViewUrl);
        gameMember.setMemberLevel(this.memberLevel);
        gameMember.setIsLover(this.isLover());
        gameMember.setIsWolf(this.isWolf());
        gameMember.setIsSheriff(this.isSheriff);
        return gameMember;
    }

}
