/*
 * Routes each incoming spy-room socket message to one handler by comparing its type string against
 * a fixed sequence of constants. handleSocketEvent is the single entry point: it reads
 * spyRoomMessenger.type once, then walks a chain of nested two-way whens, each testing one
 * constant. The first equal constant decides which handle method receives the whole messenger
 * object. No state is stored between calls, so the outcome depends only on the type string and the
 * order of the tests. A type that matches none of the constants falls through every branch and is
 * ignored without an error.
 */
package cybemex.project.spyroom

import android.text.TextUtils

import com.mirezo.action.Keepable

import cybemex.project.spyroom.data.SpyRoomConstants
import cybemex.project.spyroom.model.SpyRoomMessenger

/**
 * Being abstract, this class is only used through a subclass, and every such subclass shares the
 * same dispatch order defined below.
 */
abstract class SpyRoomSocketMessageHandler : SpyRoomProcessable(), Keepable {

    /**
     * Passes the messenger unchanged to exactly one handler, or to none. Tests run top to bottom
     * and stop at the first match, so if two constants held the same string, only the earlier
     * handler would ever run. TextUtils.equals tolerates null: a null type does not throw and
     * matches only a constant that is itself null. Example: a type equal to SpyRoomConstants.SPEAK
     * fails the TYPE_JOIN and LEAVE tests, calls handleSpeak and skips every later test.
     */
    fun handleSocketEvent(spyRoomMessenger: SpyRoomMessenger) {
        // Read once, so each comparison below uses this local value rather than reading the
        // property again.
        val type = spyRoomMessenger.type
        // Each level is a when on a Boolean. True runs the handler for this constant and false
        // descends into the next test. The nesting therefore acts as an if/else-if ladder, and its
        // order is the priority order of the message types.
        when (TextUtils.equals(SpyRoomConstants.TYPE_JOIN, type)) {
            true -> handleJoin(spyRoomMessenger)

            // A leave is tested before speak, kick-out and chat. If a leave and a later type ever
            // shared a string, the message would go to handleLeave.
            false -> when (TextUtils.equals(SpyRoomConstants.LEAVE, type)) {
                true -> handleLeave(spyRoomMessenger)

                false -> when (TextUtils.equals(SpyRoomConstants.SPEAK, type)) {

                    true -> handleSpeak(spyRoomMessenger)

                    false -> when (TextUtils.equals(SpyRoomConstants.UNSPEAK, type)) {
                        true -> handleUnSpeak(spyRoomMessenger)

                        // A kick-out reaches handleKickOut rather than handleLeave only because
                        // LEAVE was tested first and did not match. If both constants held the
                        // same string, the earlier LEAVE branch would take it.
                        false -> when (TextUtils.equals(SpyRoomConstants.KICK_OUT, type)) {
                            true -> handleKickOut(spyRoomMessenger)

                            false -> when (TextUtils.equals(SpyRoomConstants.TYPE_CHAT, type)) {
                                true -> handleChat(spyRoomMessenger)

                                false -> when (TextUtils.equals(SpyRoomConstants.SYSTEM_MSG, type)) {
                                    true -> handleSystemMessage(spyRoomMessenger)

                                    false -> when (TextUtils.equals(SpyRoomConstants.UP_SEAT, type)) {
                                        true -> handleUpSeat(spyRoomMessenger)

                                        false -> when (TextUtils.equals(SpyRoomConstants.DOWN_SEAT, type)) {
                                            true -> handleDownSeat(spyRoomMessenger)

                                            false -> when (TextUtils.equals(SpyRoomConstants.RESTORE_ROOM, type)) {
                                                true -> handleRestore(spyRoomMessenger)

                                                // Handing over the room owner and updating the
                                                // master are separate types with separate handlers.
                                                // A message of one type never reaches the other
                                                // handler unless their constants are equal.
                                                false -> when (TextUtils.equals(SpyRoomConstants.HAND_OVER_MASTER, type)) {
                                                    true -> handleChangeRoomOwner(spyRoomMessenger)

                                                    false -> when (TextUtils.equals(SpyRoomConstants.TYPE_UPDATE_MASTER, type)) {
                                                        true -> handleUpdateMaster(spyRoomMessenger)

                                                        // The password change and add-friend types are
                                                        // room-level events, tested before any of the
                                                        // game-flow types that follow.
                                                        false -> when (TextUtils.equals(SpyRoomConstants.CHANGE_PASSWORD, type)) {
                                                            true -> handleChangeRoomPassword(spyRoomMessenger)

                                                            false -> when (TextUtils.equals(SpyRoomConstants.TYPE_ADD_FRIEND, type)) {
                                                                true -> handleAddFriend(spyRoomMessenger)

                                                                // The three game-configuration types map to start,
                                                                // update and stop handlers in that order.
                                                                // SPY_UPDATE_CONFIG shares handleUpdateConfig with
                                                                // UPDATE_CONFIG further down.
                                                                false -> when (TextUtils.equals(SpyRoomConstants.SPY_START_CONFIG, type)) {
                                                                    true -> handleStartConfig(spyRoomMessenger)

                                                                    false -> when (TextUtils.equals(SpyRoomConstants.SPY_UPDATE_CONFIG, type)) {
                                                                        true -> handleUpdateConfig(spyRoomMessenger)

                                                                        false -> when (TextUtils.equals(SpyRoomConstants.SPY_STOP_CONFIG, type)) {
                                                                            true -> handleStopConfig(spyRoomMessenger)

                                                                            // Prepare and unprepare go to two separate handlers,
                                                                            // each chosen only by its own constant.
                                                                            false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_PREPARE, type)) {
                                                                                true -> handlePrepare(spyRoomMessenger)

                                                                                false -> when (TextUtils.equals(SpyRoomConstants.UNPREPARE, type)) {
                                                                                    true -> handleUnPrepare(spyRoomMessenger)

                                                                                    // The vote result, death info and both guess-word
                                                                                    // types are tested before role assignment and game
                                                                                    // start, but any order gives the same result while
                                                                                    // their strings differ.
                                                                                    false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_VOTE_RESULT, type)) {
                                                                                        true -> handleVoteResult(spyRoomMessenger)

                                                                                        false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_DEATH_INFO, type)) {
                                                                                            true -> handleDeathInfo(spyRoomMessenger)

                                                                                            false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_GUESS_WORD, type)) {
                                                                                                true -> handleGuessWord(spyRoomMessenger)

                                                                                                false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_GUESS_WORD_RESULT, type)) {

                                                                                                    true -> handleGuessWordResult(spyRoomMessenger)

                                                                                                    false -> when (TextUtils.equals(SpyRoomConstants.SPY_ASSIGNED_ROLE, type)) {

                                                                                                        true -> handleAssignRole(spyRoomMessenger)

                                                                                                        // The game start, speech start, speech end, vote and
                                                                                                        // game over types each have their own handler,
                                                                                                        // tested in this sequence.
                                                                                                        false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_START, type)) {

                                                                                                            true -> handleGameStart(spyRoomMessenger)

                                                                                                            false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_SPEECH, type)) {

                                                                                                                true -> handleStartSpeech(spyRoomMessenger)

                                                                                                                false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_END_SPEECH, type)) {

                                                                                                                    true -> handleEndSpeech(spyRoomMessenger)

                                                                                                                    false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_VOTE, type)) {

                                                                                                                        true -> handleStartVote(spyRoomMessenger)
                                                                                                                        false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_OVER, type)) {
                                                                                                                            true -> handleGameOver(spyRoomMessenger)

                                                                                                                            // SPY_GAME_DISCONNECT goes to handleDisconnect, and
                                                                                                                            // the next test sends SPY_GAME_CONNECT to
                                                                                                                            // handleReconnect, not to a handler named for a
                                                                                                                            // first connection.
                                                                                                                            false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_DISCONNECT, type)) {
                                                                                                                                true -> handleDisconnect(spyRoomMessenger)

                                                                                                                                false -> when (TextUtils.equals(SpyRoomConstants.SPY_GAME_CONNECT, type)) {

                                                                                                                                    true -> handleReconnect(spyRoomMessenger)

                                                                                                                                    // This is a second route into handleUpdateConfig. A
                                                                                                                                    // message typed UPDATE_CONFIG ends up in the same
                                                                                                                                    // handler as SPY_UPDATE_CONFIG, so any change to
                                                                                                                                    // that handler affects both message types.
                                                                                                                                    false -> when (TextUtils.equals(SpyRoomConstants.UPDATE_CONFIG, type)) {

                                                                                                                                        true -> handleUpdateConfig(spyRoomMessenger)

                                                                                                                                        // Observer join and leave have their own handlers,
                                                                                                                                        // separate from handleJoin and handleLeave, which
                                                                                                                                        // run for TYPE_JOIN and LEAVE at the top of the
                                                                                                                                        // chain.
                                                                                                                                        false -> when (TextUtils.equals(SpyRoomConstants.OBSERVER_JOIN, type)) {

                                                                                                                                            true -> handleObserverJoin(spyRoomMessenger)

                                                                                                                                            false -> when (TextUtils.equals(SpyRoomConstants.OBSERVER_LEAVE, type)) {

                                                                                                                                                true -> handleObserverLeave(spyRoomMessenger)

                                                                                                                                                // UNACTIVE_WARNING is dispatched to handleWarnLeave.
                                                                                                                                                false -> when (TextUtils.equals(SpyRoomConstants.UNACTIVE_WARNING, type)) {
                                                                                                                                                    true -> handleWarnLeave(spyRoomMessenger)
                                                                                                                                                    false -> {
                                                                                                                                                        // This last test compares against a string literal
                                                                                                                                                        // rather than a SpyRoomConstants entry, so renaming
                                                                                                                                                        // this type means editing the literal here. The else
                                                                                                                                                        // branch is the silent fall-through for every
                                                                                                                                                        // unrecognised type, including null.
                                                                                                                                                        when(TextUtils.equals("update_user_info",type)){
                                                                                                                                                            true ->{
                                                                                                                                                                handleUpdateUserInfo(spyRoomMessenger)
                                                                                                                                                            }
                                                                                                                                                            else -> {}
}

                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }

                                                                                                                                    }
                                                                                                                                }

                                                                                                                            }

                                                                                                                        }

                                                                                                                    }

                                                                                                                }

                                                                                                            }

                                                                                                        }

                                                                                                    }

                                                                                                }

                                                                                            }

                                                                                        }

                                                                                    }

                                                                                }

                                                                            }

                                                                        }

                                                                    }

                                                                }

                                                            }

                                                        }

                                                    }

                                                }

                                            }

                                        }

                                    }

                                }

                            }

                        }

                    }

                }

            }

        }
    }

}
