/*
 * Offers two choices of mode, padding or margin, as bare constants.
 */
package cybemex.project.common.bridge.safeareacontext;

public enum SafeAreaViewMode {
    PADDING, MARGIN;
}
