/*
 * Empty class with no fields, so an instance carries nothing beyond its type.
 */
package cybemex.project.chat.event

class FromChooseFinishEvent
