/*
 * Declares a class with no fields, so instances carry no data.
 */
package cybemex.project.online.bean

class EventDismiss
