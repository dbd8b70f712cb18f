/*
 * Two speech-to-text modes, free-style and controlled, carrying no data.
 */
package io.agora.aigc.sdk.constants;

public enum STTMode {
    FREESTYLE,
    CONTROLLED
}
