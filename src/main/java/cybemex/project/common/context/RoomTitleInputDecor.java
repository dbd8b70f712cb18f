/*
 * Input limits for a single line with a maximum length of 15; both methods are final.
 */
package cybemex.project.common.context;

public class RoomTitleInputDecor implements IRoomInputDecor {
    @Override
    public final boolean isSingleLine() {
        return true;
    }

    @Override
    public final int getMaxLength() {
        return 15;
    }
}
