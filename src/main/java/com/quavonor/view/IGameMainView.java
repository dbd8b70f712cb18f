/*
 * Declares the game room view contract, extending BaseView, that GameMainView implements; it
 * provides room entry setup and lookups of seated members by position.
 */
package com.quavonor.view;

import com.quavonor.element.GameMember;
import com.quavonor.model.EnterRoomResult;
import com.quavonor.model.PersonalData;

import java.util.List;

//This is the Main Frame,Like View in MVC
public interface IGameMainView extends BaseView {

    /**
     * Called once the room is entered, to seat its users and find this player's chair.
     */
    public void initEnterGame(PersonalData personalData, EnterRoomResult enterRoomResult);

    public List<GameMember> getLivingGameMembers();

    public List<GameMember> getLivingGameMembersForWolf();

    public GameMember getGameMemberByPosition(int position);

    public int getGameMembersCount();

    public List<GameMember> getLivingGameMembers(List<Integer> index);

    public boolean checkPositionMemberIsDead(int position);

    public GameMember getRealGameMemberFromChair(int position);

}
