/*
 * Declares an empty class with no fields, constructor arguments or behaviour.
 */
package cybemex.project.common.model

class TCCloseEvent
