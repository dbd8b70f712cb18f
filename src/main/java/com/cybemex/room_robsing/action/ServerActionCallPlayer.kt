/*
 * Declares an empty class whose only member is a bare companion object.
 */
package com.cybemex.room_robsing.action

class ServerActionCallPlayer {
    companion object

}
