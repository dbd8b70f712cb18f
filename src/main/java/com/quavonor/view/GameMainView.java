/*
 * Shows a room of twelve chairs and a row of game buttons inside the given container, and keeps
 * them in step with server events. The constructor inflates the layout, binds each chair view by
 * id name and subscribes to ServerMessageEvent on RxBus. Each event is dispatched by its type to a
 * handler. The handlers update the shared flags (isGaming, isPrepare, isRoomOwner, joinElection)
 * and then pick which buttons are visible. Button clicks send typed messages through GameHelper.
 * Server positions are zero-based and chair keys are one-based, so most handlers add 1. destroy()
 * must run to drop the subscription and the views.
 */
package com.quavonor.view;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sytarex.support.GsonHelper;

import cybemex.project.common.PersonalDataHelper;
import com.quavonor.R;
import com.quavonor.adapter.SystemMessageAdapter;
import com.quavonor.dialog.DebugDialog;
import com.quavonor.dialog.GameRoleIdentityDialog;
import com.quavonor.element.GameChair;
import com.quavonor.element.GameMember;
import com.quavonor.engine.task.WebSocketEngineTaskCallBack;
import com.quavonor.model.ApplyResult;
import com.quavonor.model.AssginedRoleResult;
import com.quavonor.model.EnterRoomResult;
import com.quavonor.model.PersonalData;
import com.quavonor.model.RestoreResult;
import com.quavonor.model.ServerMessageEvent;
import com.quavonor.utils.ActionRobot;
import com.quavonor.utils.GameHelper;
import com.quavonor.utils.MessageUtils;
import com.quavonor.utils.ReportEventUtils;
import com.quavonor.utils.ShareUtilsActivity;
import com.quavonor.utils.Utils;
import com.support.tools.PLog;
import com.support.tools.RxBus;
import com.support.tools.UIActuator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class GameMainView implements IGameMainView {

	private static final String TAG = "GameMainView";
	/**
	 * Number of chairs that initChairs creates, with keys 1 to 12; the other loops in this class
	 * write the 12 directly.
	 */
	private static final int MAX_NUMBER = 12;

	// true while a game is running
	private boolean isGaming = false;
	// Mean is prepare for Game or not.true mean is prepare
	private boolean isPrepare = false;
	// Mean is Room Owner or not.
	private boolean isRoomOwner = false;
	// Mean is Mute All People or not
	private boolean isMuteAll = false;
	// Mean for you join in election for Sheriff
	private boolean joinElection = false;

	/**
	 * One-based chair number of this player, set by initEnterGame; 0 means it is not known yet.
	 */
	private int selfPosition;

	private View gameButton;
	private FrameLayout boardContainer;
	private SystemMessageAdapter systemMessageAdapter;
	private ListView systemMessages;
	private Button overSpeak;
	private Button gameStart;
	private Button muteAll;
	private Button sytarexFriend;
	private Button quitElection;

	private View gameRoleContainer;
	private View gameRoleDetail;
	private TextView gameRole;
	private DebugDialog debugDialog;
	private BaseView boardView = null;

	private ViewGroup container;
	/**
	 * Keyed by one-based chair number and filled by initChairs; lookups for an absent key return
	 * null.
	 */
	private SparseArray<GameChair> chairSparseArray;

	public GameMainView(ViewGroup container) {
		this.container = container;
		chairSparseArray = new SparseArray<GameChair>(0);

		// Inflated with no parent; initChairs attaches it to the container once the chairs are
		// bound.
		View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_gamemembers, null);
		initChairs(view);
		initRoleDetail(view);
		initSystemMessages(view);
		initGameView(view);
		// Starts the server event subscription, which stays active until destroy() calls RxBus
		// unSubscribe.
		initListener();
		debugDialog=new DebugDialog(container.getContext());
	}

	private void initRoleDetail(View view) {
		gameRoleContainer = view.findViewById(R.id.game_role_container);
		gameRole = (TextView) view.findViewById(R.id.game_role);

		gameRoleDetail = view.findViewById(R.id.game_role_detail);
		gameRoleDetail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads the role from PersonalData at click time, so the dialog shows whatever
				// role was stored last.
				new GameRoleIdentityDialog(PersonalDataHelper.getPersonalData().getSelfRole(), container.getContext()).showDialog(0);
			}
		});
	}

	@Override
	public void initEnterGame(PersonalData personalData, EnterRoomResult enterRoomResult) {
		// The server position is zero-based, so position 2 becomes chair 3; a reported -1 gives 0,
		// which selects the fallback below.
		this.selfPosition = enterRoomResult.position + 1;
		if (this.selfPosition == 0) {
			PLog.i(TAG, "Sorry , The server don't tell me my position,so I have to calculate by myself");
			this.selfPosition = Utils.getMyselfPositionInGame(personalData, enterRoomResult.room.users);
		}
		// Stored in PersonalData as well, because the prepare, unprepare and apply handlers
		// compare against getSelfPosition() rather than the field.
		PersonalDataHelper.getPersonalData().setSelfPosition(this.selfPosition);
		PLog.i(TAG, "initEnterGame: " + this.selfPosition);
		initGameMainView(enterRoomResult);
	}

	/**
	 * Seats every user from the room map and sets each member's prepared, owner and speaking
	 * state, then picks the button set and locks chairs; the order matters because
	 * changeButtonView needs isRoomOwner.
	 */
	private void initGameMainView(EnterRoomResult enterRoomResult) {
		Iterator map = enterRoomResult.room.users.entrySet().iterator();
		while (map.hasNext()) {
			Map.Entry entry = (Map.Entry) map.next();
			// Map keys are zero-based seats; seat 0 maps to chair 1.
			Integer key = (Integer) entry.getKey() + 1;
			EnterRoomResult.EnterRoomUserItem value = (EnterRoomResult.EnterRoomUserItem) entry.getValue();
			if (value != null) {
				GameChair chair = chairSparseArray.get(key);
				if (chair != null) {
					chair.memberComing(key, value.name, value.id, Integer.toString(value.level), value.avatar);
				}
				if (chair.getGameMember() != null) {
					chair.getGameMember().setPrepare(value.prepared);
					if (value.is_master) {
						chair.getGameMember().setRoomOwner(true);
						// This client takes the owner role only when the master entry is its own
						// chair.
						if (key == this.selfPosition) {
							isRoomOwner = true;
							PersonalDataHelper.getPersonalData().setRoomOwner(isRoomOwner);
						}
					}
					chair.getGameMember().handleSpeakView(value.speaking);
				}
			}
		}

		changeButtonView();
		// Locked positions are zero-based as well, so locked position 5 locks chair 6.
		for (Integer lockedPosition : enterRoomResult.room.locked_positions) {
			GameChair chair = chairSparseArray.get(lockedPosition + 1);
			if (chair != null) {
				chair.setLocked(true);
			}
		}
	}

	/**
	 * Called at the start of each speech turn, so the mute toggle always starts from the unmuted
	 * state and its first label.
	 */
	private void resetSpeakButton() {
		isMuteAll = false;
		muteAll.setText("全体禁言");
	}

	/**
	 * Outside a game the owner gets the start button and everyone else the prepare button; while a
	 * game runs, nothing changes here.
	 */
	private void changeButtonView() {
		if (!isGaming) {
			if (isRoomOwner) {
				buttonStart();
			} else {
				buttonPrepare();
			}
		}
	}

	private void initListener() {
		initServerMessageEvent();
	}

	private void initServerMessageEvent() {
		//Receive Message from Server
		Subscription sunUp = RxBus.getInstance().toObservable(ServerMessageEvent.class).onBackpressureBuffer(500)
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ServerMessageEvent>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(final ServerMessageEvent serverMessageEvent) {
						UIActuator.post(new Runnable() {
							@Override
							public void run() {
								// Exceptions from any handler are printed and reported, so one bad
								// payload does not escape this runnable; types with no branch are
								// ignored.
								try {
									if (serverMessageEvent.type.equals("sunup")) {
										handleSunUp();
									} else if (serverMessageEvent.type.equals("sunset")) {
										handleSunSet();
									} else if (serverMessageEvent.type.equals("start")) {
										handleStart(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("game_over")) {
										handleGameOver(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("speech")) {
										handleSpeech(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("apply_result")) {
										handleApplyResult(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("sheriff_result")) {
										handleSheriffResult(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("apply")) {
										handleApply(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("assigned_role")) {
										handleAssignedRole(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("give_up_apply")) {
										handleGiveUpApply(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("vote")) {
										handleVote(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("vote_result")) {
										handleVoteResult(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("update_master")) {
										handleUpDateMaster(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("restore_room")) {
										handleRestoreResult(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("prepare")) {
										handlePrepare(serverMessageEvent.payload);
									} else if (serverMessageEvent.type.equals("unprepare")) {
										handleUnprepare(serverMessageEvent.payload);
									}
								}catch (Exception e){
									e.printStackTrace();
									ReportEventUtils.reportError(e);
								}
							}
						});
					}
				});
		// Registered under this object as key, so destroy() can remove it with unSubscribe(this).
		RxBus.getInstance().addSubscription(this, sunUp);
	}

	/**
	 * Acts only when the event names this player's chair; the prepare state of other players is
	 * not handled here.
	 */
	private void handleUnprepare(JSONObject payload) {
		int position = GameHelper.getPositionFromJSON(payload) + 1;
		if (PersonalDataHelper.getPersonalData().getSelfPosition() == position) {
			isPrepare = false;
			changePrepareButton(isPrepare);
		}
	}

	private void handlePrepare(JSONObject payload) {
		int position = GameHelper.getPositionFromJSON(payload) + 1;
		if (PersonalDataHelper.getPersonalData().getSelfPosition() == position) {
			isPrepare = true;
			changePrepareButton(isPrepare);
		}
	}

	/**
	 * Rebuilds the flags after a room restore. For example, if isPlaying is false,
	 * handleGameOver(null) resets the buttons before the owner and prepare state are applied.
	 */
	private void handleRestoreResult(JSONObject payload) {
		RestoreResult restoreResult = GsonHelper.getGson().fromJson(payload.toString(), RestoreResult.class);
		try {
			if (restoreResult.room_info != null) {
				isGaming = restoreResult.room_info.isPlaying;
				if (!restoreResult.room_info.isPlaying) {
					handleGameOver(null);
				}
			}
			// The iterator is null when room_info is absent, which skips the loop.
			Iterator map = restoreResult.room_info != null ? restoreResult.room_info.users.entrySet().iterator() : null;
			while (map != null && map.hasNext()) {
				Map.Entry entry = (Map.Entry) map.next();
				int key = (Integer) entry.getKey() + 1;
				EnterRoomResult.EnterRoomUserItem value = (EnterRoomResult.EnterRoomUserItem) entry.getValue();
				if (PersonalDataHelper.getPersonalData().getSelfPosition() == key) {
					this.isRoomOwner = value.is_master;
					changeButtonView();
					// The owner has no prepare toggle, so only a non-owner gets its prepare label
					// restored.
					if (!this.isRoomOwner) {
						this.isPrepare = value.prepared;
						changePrepareButton(this.isPrepare);
					}
				}
			}


			if (restoreResult.game_info != null) {
				String selfRole = restoreResult.game_info.role;
				PersonalDataHelper.getPersonalData().setSelfRole(selfRole);
				gameRole.setText(MessageUtils.getRole(selfRole));
				gameRoleContainer.setVisibility(View.VISIBLE);
				// The death list holds zero-based positions, so chair 4 is looked up as 3.
				if (restoreResult.game_info.death.contains(this.selfPosition - 1)) {
					PersonalDataHelper.getPersonalData().setDead(true);
				}
			}else{
				gameRoleContainer.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleVoteResult(JSONObject payload) {
		// Clears the election flag without changing any button.
		if (this.joinElection) {
			this.joinElection = !this.joinElection;
		}
	}

	private void handleUpDateMaster(JSONObject payload) {
		int position = GameHelper.getPositionFromJSON(payload) + 1;
		// Only promotes this player to owner and never demotes; changeButtonView does nothing
		// while a game runs.
		if (position == this.selfPosition && !this.isRoomOwner) {
			this.isRoomOwner = true;
			changeButtonView();
		}
	}

	private void handleSunUp() {
		gameButton.setVisibility(View.GONE);
	}

	private void handleSunSet() {
		gameButton.setVisibility(View.GONE);
	}

	private void handleStart(JSONObject payload) {
		payload.optInt("prepare_time");
		gameButton.setVisibility(View.GONE);
		sytarexFriend.setVisibility(View.GONE);
		// With isGaming set, changeButtonView stops switching between the start and prepare
		// buttons until handleGameOver clears it.
		this.isGaming = true;
	}

	/**
	 * The payload is unused, which lets handleRestoreResult call this with null.
	 */
	private void handleGameOver(JSONObject payload) {
		this.isGaming = false;
		this.isPrepare = false;
		gameButton.setVisibility(View.VISIBLE);
		sytarexFriend.setVisibility(View.VISIBLE);
		changeButtonView();
		gameRoleContainer.setVisibility(View.GONE);
		quitElection.setVisibility(View.GONE);
	}

	private void handleSpeech(JSONObject payload) {
		resetSpeakButton();
		// optInt returns 0 when the key is absent, so a missing position is treated as chair 1.
		int position = payload.optInt("position") + 1;
		if (position == selfPosition) {
			mySpeakTurn(true);
		} else {
			mySpeakTurn(false);
		}
	}

	private void handleApplyResult(JSONObject payload) {
		ApplyResult applyResult = GsonHelper.getGson().fromJson(payload.toString(), ApplyResult.class);
		if (applyResult != null && applyResult.positions != null) {
			// Applicant positions are zero-based. joinElection is only set to true here and never
			// cleared here, while the buttons are refreshed in both cases.
			if (applyResult.positions.contains(PersonalDataHelper.getPersonalData().getSelfPosition() - 1)) {
				this.joinElection = true;
			}
		}
		changeButtonToElection();
	}

	private void handleSheriffResult(JSONObject payload) {
		// Buttons change only if this player was a candidate.
		if (this.joinElection) {
			this.joinElection = false;
			changeButtonToElection();
		}
	}

	private void handleApply(JSONObject payload) {
		gameButton.setVisibility(View.GONE);
	}

	private void handleVote(JSONObject payload) {
		gameButton.setVisibility(View.GONE);
	}

	private void handleGiveUpApply(JSONObject payload) {
		int position = GameHelper.getPositionFromJSON(payload) + 1;
		// Only this player's own withdrawal hides the quit-election button.
		if (position == this.selfPosition) {
			joinElection = false;
			changeButtonToElection();
		}
	}

	private void handleAssignedRole(JSONObject payload) {
		gameButton.setVisibility(View.GONE);
		AssginedRoleResult result = GsonHelper.getGson().fromJson(payload.toString(), AssginedRoleResult.class);
		// Only the label is updated here; the role in PersonalData, which the detail dialog reads,
		// is set only in handleRestoreResult.
		gameRole.setText(MessageUtils.getRole(result.role));
		gameRoleContainer.setVisibility(View.VISIBLE);
	}


	private void initGameView(View view) {

		this.boardContainer = (FrameLayout) view.findViewById(R.id.system_board_container);
		// The empty listener makes the board container clickable, so taps on it are consumed
		// there.
		boardContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		boardView = new SystemBoardView(boardContainer);
		this.gameButton = view.findViewById(R.id.game_button);

		this.overSpeak = (Button) view.findViewById(R.id.over_speak);
		this.muteAll = (Button) view.findViewById(R.id.mute_all);
		this.gameStart = (Button) view.findViewById(R.id.game_prepare);
		this.quitElection = (Button) view.findViewById(R.id.quit_election);
		this.sytarexFriend = (Button) view.findViewById(R.id.game_sytarex);

		this.quitElection.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionRobot.doAction();
				GameHelper.sendEmptyType("give_up_apply");
			}
		});
		overSpeak.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionRobot.doAction();
				GameHelper.sendEmptyType("end_speech");
			}
		});

		this.muteAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionRobot.doAction();
				// The local flag flips before any server reply, so the label reflects the last
				// request sent, not a confirmed state.
				isMuteAll = !isMuteAll;
				if (isMuteAll) {
					muteAll.setText("解除禁言");
					GameHelper.sendEmptyType("mute_all");
				} else {
					muteAll.setText("全体禁言");
					GameHelper.sendEmptyType("unmute_all");
				}
			}
		});

		this.sytarexFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//进入分享页面
				ShareUtilsActivity.shareFromGame(container.getContext(), PersonalDataHelper.getPersonalData().getUserName(), PersonalDataHelper.getPersonalData().getRoomId(), PersonalDataHelper.getPersonalData().getCurPassword());
			}
		});

	}

	private void initSystemMessages(View view) {
		this.systemMessages = (ListView) view.findViewById(R.id.system_messages_listview);
		this.systemMessageAdapter = new SystemMessageAdapter(this.systemMessages, this);
		this.systemMessages.setAdapter(this.systemMessageAdapter);
	}


	/**
	 * Binds chair views by reflecting on R.id fields named member_1 to member_12.
	 */
	private void initChairs(View view) {
		try {
			int viewid = 0;
			int i = 1;
			String res = "member_";
			String ress = res + i;
			// chair views are looked up by their id names member_1 .. member_12
			while (i <= MAX_NUMBER) {
				// If a field name is missing, the exception ends the loop, so chairs after that
				// number are never created.
				viewid = R.id.class.getField(ress).getInt(null);
				ViewGroup member = (ViewGroup) view.findViewById(viewid);
				GameChair gameChair = new GameChair(i, member);
				chairSparseArray.put(i, gameChair);
				++i;
				ress = res + i;
			}
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
		// Placed outside the try, so the layout is attached even when a lookup fails.
		this.container.addView(view);
	}

	public void destroy() {
		// Unsubscribes first so that no queued server event runs against views being removed.
		RxBus.getInstance().unSubscribe(this);
		if (chairSparseArray.size() > 0) {
			for (int number = 1; number <= 12; number++) {
				if (chairSparseArray.get(number) != null) {
					chairSparseArray.get(number).destroy();
				}
			}
			chairSparseArray.clear();
		}

		if (container != null) {
			container.removeAllViews();
			// Set to null so the start-game callback can tell that destroy() has already run.
			container = null;
		}

		if (systemMessageAdapter != null) {
			systemMessageAdapter.destroy();
			systemMessageAdapter = null;
		}
		if (boardView != null) {
			boardView.destroy();
			boardView = null;
		}
		if(debugDialog != null){
			debugDialog.destroy();
			debugDialog = null;
		}
	}

	/**
	 * Builds new GameMember objects via createGameMember and copyGameMember for every seated
	 * member not marked dead, in chair order 1 to 12.
	 */
	public List<GameMember> getLivingGameMembers() {
		List<GameMember> gameMembers = new ArrayList<>();
		for(int i = 1; i <= 12; i++){
			if(chairSparseArray.get(i).isSited()){
				GameMember temp = chairSparseArray.get(i).getGameMember();
				if(!temp.isDead()) {
					GameMember gameMember = GameMember.createGameMember(temp.getNumber(), container.getContext(), temp.isWolf());
					gameMembers.add(temp.copyGameMember(gameMember));
				}
			}
		}
		return gameMembers;
	}

	/**
	 * Same walk as getLivingGameMembers, but passes an extra true argument to createGameMember.
	 */
	public List<GameMember> getLivingGameMembersForWolf() {
		List<GameMember> gameMembers = new ArrayList<GameMember>();
		for(int i = 1; i <= 12; i++){
			if(chairSparseArray.get(i).isSited()){
				GameMember temp = chairSparseArray.get(i).getGameMember();
				if(!temp.isDead()) {
					GameMember gameMember = GameMember.createGameMember(temp.getNumber(), container.getContext(), temp.isWolf(), true);
					gameMembers.add(temp.copyGameMember(gameMember));
				}
			}
		}
		return gameMembers;
	}

	/**
	 * Takes a zero-based position, so 0 means chair 1; returns null for an empty chair and passes
	 * false as the wolf argument.
	 */
	public GameMember getGameMemberByPosition(int position){
		GameMember gameMember = null;
		int i = position + 1;
		if(chairSparseArray.get(i).isSited()){
			GameMember temp = chairSparseArray.get(i).getGameMember();
			GameMember tempWolf = GameMember.createGameMember(temp.getNumber(), container.getContext(), false);
			gameMember = temp.copyGameMember(tempWolf);
		}
		return gameMember;
	}

	public int getGameMembersCount(){
		int count = 0;
		for(int i = 1; i <= 12; i++){
			if(chairSparseArray.get(i).isSited()){
				count++;
			}
		}
		return count;
	}

	/**
	 * Each index is zero-based and goes through getGameMemberByPosition, so the list has one entry
	 * per index, with null for empty chairs and no check for dead members.
	 */
	public List<GameMember> getLivingGameMembers(List<Integer> index) {
		List<GameMember> gameMembers = new ArrayList<GameMember>(0);
		if (index != null && index.size() > 0) {
			for (Integer i : index) {
				gameMembers.add(getGameMemberByPosition(i));
			}
		}
		return gameMembers;
	}

	/**
	 * Takes a one-based chair key, unlike getGameMemberByPosition; an empty chair counts as not
	 * dead.
	 */
	public boolean checkPositionMemberIsDead(int position) {
		boolean result = false;
		if(chairSparseArray.get(position).isSited()){
				result = chairSparseArray.get(position).getGameMember().isDead();
			}
		return result;
	}

	/**
	 * One-based chair key; returns the chair's own member object, so changes to it affect that
	 * chair.
	 */
	public GameMember getRealGameMemberFromChair(int position){
		GameMember member = null;
		if(chairSparseArray.get(position).isSited()){
			member = chairSparseArray.get(position).getGameMember();
		}
		return member;
	}
	//if not in game,There is Two Button---prepare/start
	public void buttonPrepare() {
		// The click listener is replaced on each call. A click sends prepare or unprepare based on
		// the current isPrepare; the label changes only when the server event reaches
		// handlePrepare or handleUnprepare.
		this.muteAll.setVisibility(View.GONE);
		this.sytarexFriend.setVisibility(View.VISIBLE);
		this.overSpeak.setVisibility(View.GONE);

		this.gameStart.setVisibility(View.VISIBLE);
		this.gameStart.setText("准备");
		this.gameStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isPrepare) {
					GameHelper.sendEmptyType("prepare");
				} else {
					GameHelper.sendEmptyType("unprepare");
				}
			}
		});
	}

	/**
	 * Overwrites the field before setting the label, so a later click sends the opposite request.
	 */
	public void changePrepareButton(boolean isPrepare) {
		this.isPrepare = isPrepare;
		if (isPrepare) {
			this.gameStart.setText("取消准备");
		} else {
			this.gameStart.setText("准备");
		}
	}

	public void buttonStart() {
		this.gameStart.setVisibility(View.VISIBLE);
		this.sytarexFriend.setVisibility(View.VISIBLE);
		this.muteAll.setVisibility(View.GONE);
		this.overSpeak.setVisibility(View.GONE);

		this.gameStart.setText("开始");
		// Rebinding the same button replaces the prepare listener, so the owner's button only
		// starts the game.
		this.gameStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startGame();
			}
		});
	}

	public void startGame(){
		// The reply text is shown as a toast with the container's context; it is skipped once
		// destroy() has run.
		GameHelper.sendGameStart(null, new WebSocketEngineTaskCallBack() {
			@Override
			public void invoke(String msg) {
				//Show the returned message as a toast
				if (container != null) {
					Toast.makeText(container.getContext(), msg, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 如果你是竞选状态中....就显示退出竞选
	 * 如果不是选举状态...好像都是隐藏竞选按钮
	 */
	public void changeButtonToElection() {
		// A candidate sees only the quit-election button; otherwise quit and share are hidden, and
		// the visibility of gameButton stays as it was.
		if (joinElection) {
			gameButton.setVisibility(View.VISIBLE);
			quitElection.setVisibility(View.VISIBLE);
			gameStart.setVisibility(View.GONE);
			sytarexFriend.setVisibility(View.GONE);
			muteAll.setVisibility(View.GONE);
			overSpeak.setVisibility(View.GONE);
		} else {
			quitElection.setVisibility(View.GONE);
			sytarexFriend.setVisibility(View.GONE);
		}
	}

	/**
	 * @param flag true when it is this player's turn to speak
	 */
	private void mySpeakTurn(boolean flag) {
		// The share button is hidden in both branches during a speech turn.
		sytarexFriend.setVisibility(View.GONE);
		if (flag) {
			gameButton.setVisibility(View.VISIBLE);
			gameStart.setVisibility(View.GONE);
			overSpeak.setVisibility(View.VISIBLE);
			muteAll.setVisibility(View.VISIBLE);
			quitElection.setVisibility(View.GONE);
		} else {
			// While running for election, the quit-election button stays visible even when it is
			// not this player's turn.
			if (this.joinElection) {
				gameButton.setVisibility(View.VISIBLE);
				changeButtonToElection();
			} else {
				gameButton.setVisibility(View.GONE);
			}
		}
	}
}
