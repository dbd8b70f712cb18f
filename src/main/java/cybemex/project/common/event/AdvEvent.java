/*
 * Groups four field-less event classes, each identified only by its class.
 */
package cybemex.project.common.event;

public class AdvEvent {

    public static class ShowAdvEvent {

    }

    public static class DismissAdvEvent {

    }

    public static class AdvStartEvent{
    }

    public static class AdvEndEvent {
    }
}
