/*
 * Callback invoked with a selected seat's position and the member on it.
 */
package cybemex.werewolf;

import cybemex.werewolf.model.WereWolfGameMember;

public interface WereWolfSelectObserver {
    void onSelected(int position, WereWolfGameMember member);
}
