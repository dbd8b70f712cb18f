/*
 * Carries one text label, fixed at construction and never changed.
 */
package cybemex.project.voice.event;

public class VoicePerfDebugEvent {

    public final String label;

    public VoicePerfDebugEvent(String label) {
        this.label = label;
    }
}
