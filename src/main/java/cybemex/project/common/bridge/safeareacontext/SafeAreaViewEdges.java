/*
 * Names the four sides of a view, in clockwise order from the top.
 */
package cybemex.project.common.bridge.safeareacontext;

public enum SafeAreaViewEdges {
    TOP, RIGHT, BOTTOM, LEFT;

}
