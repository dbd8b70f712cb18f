/*
 * Declares an empty class with no fields or members, so instances carry nothing but their type.
 */
package cybemex.project.voice.pk.roompk.bean

class PKEvent
