package cybemex.project.common.event;

/**
 * The web page asks the screen that shows it to close.
 */
public class WebToNativeHideEvent {
}
