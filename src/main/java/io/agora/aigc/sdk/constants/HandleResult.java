/*
 * Two outcomes for a handler: keep passing the item on, or stop it here.
 */
package io.agora.aigc.sdk.constants;

public enum HandleResult {
    /**
     * 继续传递
     */
    CONTINUE,

    /**
     * 终止传递
     */
    DISCARD
}
