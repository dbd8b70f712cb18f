/*
 * Declares one method, dismiss2, which takes no arguments and returns nothing.
 */
package cybemex.project.dialog

interface IUserProfileContext {
    fun dismiss2()
}
