/*
 * Declares an empty event class with no fields or methods.
 */
package cybemex.project.common.event;

public class ShareWeChatEvent {
}
