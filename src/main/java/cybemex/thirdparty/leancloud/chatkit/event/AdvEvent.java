/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package cybemex.thirdparty.leancloud.chatkit.event;

public class AdvEvent {
}
