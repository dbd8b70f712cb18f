/*
 * Groups two field-less event classes that mark a begin and an end.
 */
package cybemex.project.common.event;

public class MediaEvent {

    /**
     * 时间内讲话监听
     */
    public static class SpeechDangerTimeBeginEvent {

    }

    /**
     * 事件内讲话结束监听
     */
    public static class SpeechDangerTimeEndEvent {
    }
}
