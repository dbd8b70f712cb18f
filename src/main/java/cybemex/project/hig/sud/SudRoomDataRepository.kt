/*
 * Declares an empty class with no members, state or behaviour.
 */
package cybemex.project.hig.sud

class SudRoomDataRepository
