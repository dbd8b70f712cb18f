/*
 * Completeness levels for speech recognition (low, normal, high), each tied to an integer code
 * from 0 to 2, with a reverse lookup.
 */
package io.agora.aigc.sdk.constants;

/**
 * 完整度选项
 */
public enum SpeechRecognitionCompletenessLevel {
    /**
     * 低
     */
    LOW(0),

    /**
     * 普通
     */
    NORMAL(1),

    /**
     * 高
     */
    HIGH(2);

    private int value;

    private SpeechRecognitionCompletenessLevel(int value) {
        this.value = value;
    }

    /**
     * Scans the levels for a matching code, so 2 gives HIGH. Any other value, such as 3 or -1,
     * returns null.
     */
    public static SpeechRecognitionCompletenessLevel getNoiseEnvironment(int type) {

        for (SpeechRecognitionCompletenessLevel mode : SpeechRecognitionCompletenessLevel.values()) {
            if (mode.value == type) {
                return mode;
            }
        }

        return null;
    }

    public int getValue() {
        return value;
    }
}
