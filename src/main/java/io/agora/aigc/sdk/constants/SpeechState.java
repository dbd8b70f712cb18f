/*
 * Two markers for the start and the end of speech.
 */
package io.agora.aigc.sdk.constants;

public enum SpeechState {
    START,
    END
}
