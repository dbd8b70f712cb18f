/*
 * An empty class whose only member is a bare companion object.
 */
package cybemex.project.common.engine.context.helper

class RoomContextCompat {
    companion object
}
