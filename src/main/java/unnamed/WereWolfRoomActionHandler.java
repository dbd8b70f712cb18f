/*
 * Action adapter that feeds a server event or a member update into one static handler on the
 * werewolf room context, chosen by kind. Kinds 0 to 8 serve the werewolf game, 9 to 28 the Avalon
 * game, and every other value the audio server handler. func casts its argument to the type the
 * chosen handler takes, so each action must be registered with the kind that matches what its
 * source delivers; a mismatch throws ClassCastException.
 */
package unnamed;

import com.mirezo.action.Action;

import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.model.ServerMessageEvent;
import cybemex.project.common.model.ServerResponseEvent;
import cybemex.werewolf.WereWolfRoomContext;
import cybemex.werewolf.blood.model.AvalonServerMessageEvent;
import cybemex.werewolf.model.WereWolfGameMember;

public final class WereWolfRoomActionHandler implements Action {

    // selects which room context handler func() invokes
    public final int kind;
    public final WereWolfRoomContext context;

    public WereWolfRoomActionHandler(WereWolfRoomContext context, int kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final void func(Object obj) {
        switch (this.kind) {
            // Kinds 0 to 5 and 7 take a ServerMessageEvent and follow the round: start, role
            // assignment, sunset, sunup, speech, vote result, then game over.
            case 0:
                WereWolfRoomContext.onGameStart(this.context, (ServerMessageEvent) obj);
                return;
            case 1:
                WereWolfRoomContext.onAssignedRole(this.context, (ServerMessageEvent) obj);
                return;
            case 2:
                WereWolfRoomContext.onSunset(this.context, (ServerMessageEvent) obj);
                return;
            case 3:
                WereWolfRoomContext.onSunup(this.context, (ServerMessageEvent) obj);
                return;
            case 4:
                WereWolfRoomContext.onSpeech(this.context, (ServerMessageEvent) obj);
                return;
            case 5:
                WereWolfRoomContext.onVoteResult(this.context, (ServerMessageEvent) obj);
                return;
            // Kind 6 is the only kind that takes a ServerResponseEvent.
            case 6:
                WereWolfRoomContext.onServerResponse(this.context, (ServerResponseEvent) obj);
                return;
            case 7:
                WereWolfRoomContext.onGameOver(this.context, (ServerMessageEvent) obj);
                return;
            // Kind 8 receives a WereWolfGameMember, not an event.
            case 8:
                WereWolfRoomContext.onMemberUpdated(this.context, (WereWolfGameMember) obj);
                return;
            // Every kind from here to 28 takes an AvalonServerMessageEvent; 9 and 10 start the
            // game and assign roles.
            case 9:
                WereWolfRoomContext.onAvalonGameStart(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 10:
                WereWolfRoomContext.onAvalonAssignedRole(this.context, (AvalonServerMessageEvent) obj);
                return;
            // Kinds 11 to 15 cover the team: leader, selection, selected team, vote and vote
            // result.
            case 11:
                WereWolfRoomContext.onAvalonTeamLeader(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 12:
                WereWolfRoomContext.onAvalonTeamSelect(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 13:
                WereWolfRoomContext.onAvalonTeamSelected(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 14:
                WereWolfRoomContext.onAvalonTeamVote(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 15:
                WereWolfRoomContext.onAvalonTeamVoteResult(this.context, (AvalonServerMessageEvent) obj);
                return;
            // Kinds 16 to 18 run the mission: start, votes, result.
            case 16:
                WereWolfRoomContext.onAvalonMissionStart(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 17:
                WereWolfRoomContext.onAvalonMissionVote(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 18:
                WereWolfRoomContext.onAvalonMissionResult(this.context, (AvalonServerMessageEvent) obj);
                return;
            // Kinds 19 and 20 handle the assassin step, 21 and 22 speech start and end, and 23 and
            // 24 the lady of the lake and its result.
            case 19:
                WereWolfRoomContext.onAvalonAssassinStart(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 20:
                WereWolfRoomContext.onAvalonAssassinResult(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 21:
                WereWolfRoomContext.onAvalonSpeechStart(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 22:
                WereWolfRoomContext.onAvalonSpeechEnd(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 23:
                WereWolfRoomContext.onAvalonLadyOfLake(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 24:
                WereWolfRoomContext.onAvalonLadyOfLakeResult(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 25:
                WereWolfRoomContext.onAvalonGameOver(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 26:
                WereWolfRoomContext.onAvalonRestore(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 27:
                WereWolfRoomContext.onAvalonCountdown(this.context, (AvalonServerMessageEvent) obj);
                return;
            case 28:
                WereWolfRoomContext.onAvalonMemberChanged(this.context, (AvalonServerMessageEvent) obj);
                return;
            // Kind 29 and any value outside 0 to 28, negatives included, take an AudioServerEvent.
            default:
                WereWolfRoomContext.handleAudioServerEvent(this.context, (ServerEvent.AudioServerEvent) obj);
                return;
        }
    }
}
