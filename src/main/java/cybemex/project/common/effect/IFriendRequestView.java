/*
 * Friend request view: user id, size, position, root View, dismiss callback and teardown.
 */
package cybemex.project.common.effect;

import android.view.View;

public interface IFriendRequestView {

    String getUserId();
    void destroy();
    void setDismissListener(Runnable r);
    int getWidth();
    int getHeight();
    int getX();
    int getY();
    View getView();
}
