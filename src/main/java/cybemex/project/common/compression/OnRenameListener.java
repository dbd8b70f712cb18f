/*
 * Callback that returns a new name as a String when asked.
 */
package cybemex.project.common.compression;

public interface OnRenameListener {
    String getNewName();
}
