/*
 * Declares an empty public class with no fields or methods.
 */
package cybemex.project.spyroom.api;

public class SpyRoomApiDefines {
}
