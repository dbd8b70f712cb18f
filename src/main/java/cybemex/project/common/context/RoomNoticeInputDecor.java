/*
 * Input limits that allow multiple lines and report a maximum length of 1000.
 */
package cybemex.project.common.context;

public class RoomNoticeInputDecor implements IRoomInputDecor {

    @Override
    public final boolean isSingleLine() {
        return false;
    }

    @Override
    public final int getMaxLength() {
        return 1000;
    }
}
