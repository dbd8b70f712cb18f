/*
 * Holds one nullable Boolean, closed, fixed at construction.
 */
package cybemex.project.online.bean

class EventCloseApplySeat(val closed: Boolean?)
