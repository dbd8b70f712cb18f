/*
 * Declares an empty class with no members or state.
 */
package cybemex.project.online

class OnlineMembersHelper {
}
