/*
 * Groups five field-less event classes. None of them carries data, so an instance means only its
 * class.
 */
package cybemex.project.common.event;

public class DebugEvent {

    public static class DeveloperShowDeveloperEvent {

    }

    public static class DeveloperShowDebugEvent {

    }

    public static class DeveloperIceFailedEvent {
    }

    /** socket已断线 */
    public static class DeveloperSocketIsDisConnect {

    }

    /** socket重连中 */
    public static class DeveloperSocketIsReConnect {

    }

}
