/*
 * Declares an empty class with no fields or methods.
 */
package cybemex.project.hig.bounty.action

class BountyRegisterAction {

}
