/*
 * Declares an empty class with no members, state or behavior.
 */
package cybemex.project.fmroom

class FMReport
