/*
 * Input limits for an edit field: a maximum length and single-line mode.
 */
package cybemex.project.common.context;

public interface IRoomInputDecor {
    int getMaxLength();

    boolean isSingleLine();
}
