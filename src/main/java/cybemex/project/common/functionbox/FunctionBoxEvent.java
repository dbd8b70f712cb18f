/*
 * Holds event types for the function box; Dismiss carries no data.
 */
package cybemex.project.common.functionbox;

public class FunctionBoxEvent {

    public static class Dismiss {
    }

}
