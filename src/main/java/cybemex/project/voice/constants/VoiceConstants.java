/*
 * Declares an empty interface with no constants or methods.
 */
package cybemex.project.voice.constants;

public interface VoiceConstants {
}
