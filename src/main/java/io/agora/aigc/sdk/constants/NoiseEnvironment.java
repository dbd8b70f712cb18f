/*
 * Noise-level options for noise suppression, each tied to an integer code from 0 to 2, with a
 * reverse lookup from the code.
 */
package io.agora.aigc.sdk.constants;

/**
 * 降噪模式选项
 */
public enum NoiseEnvironment {
    /**
     * 静音
     */
    QUIET(0),

    /**
     * 普通
     */
    NORMAL(1),

    /**
     * 嘈杂
     */
    NOISE(2);

    private int value;

    private NoiseEnvironment(int value) {
        this.value = value;
    }

    /**
     * Returns the constant whose code equals type, for example 1 gives NORMAL. Any code outside
     * 0–2 gives null, which callers must handle.
     */
    public static NoiseEnvironment getNoiseEnvironment(int type) {

        for (NoiseEnvironment mode : NoiseEnvironment.values()) {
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
