/*
 * Adds no members of its own, so everything comes from IRoomColorDecor.
 */
package cybemex.werewolf.context;

import cybemex.project.common.context.IRoomColorDecor;

public class WerewolfRoomColorDecor implements IRoomColorDecor {

}
