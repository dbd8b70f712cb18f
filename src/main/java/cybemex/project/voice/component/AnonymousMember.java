/*
 * Contract for a member seat view: it binds and unbinds a room user, keeps a dirty flag, and
 * updates name, votes, display, volume and state. It also reports its point and size, which
 * AnonymousBottomViewAddManager reads to place and animate a flying avatar.
 */
package cybemex.project.voice.component;

import android.graphics.PointF;
import android.view.View;

import com.mirezo.action.Destroyable;

import cybemex.project.common.model.EnterRoomResult;

public interface AnonymousMember extends Destroyable {

    public boolean isDirty();

    public void markDirty();

    public void clearDirty();

    public View getView();

    public int getPosition();

    public void bindUser(EnterRoomResult.EnterRoomUserItem user);

    public void unBindUser();

    public PointF requestPoint(float radius, float angle);

    public EnterRoomResult.EnterRoomUserItem getUser();

    public void updateName();

    public void updateVote(int tickets, long vip_id);

    public void updateDisplay(EnterRoomResult.UserDisplay display);

    public void updateAudioVolume(int volume);

    public boolean isSelf();

    public void updatePosition(float x, float y);

    public void updateBound(float width, float height, float x, float y);

    /**
     * addElopingView uses this point with getWidth and getHeight to place the image's top edge one
     * height above it.
     */
    public PointF getPoint();

    public int getWidth();

    public int getHeight();

    public void updateState(String state);

    @Override
    public void destroy();
}
