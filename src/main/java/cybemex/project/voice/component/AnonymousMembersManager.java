/*
 * Keeps the AnonymousMemberImpl views shown on a FrameLayout for seated users of an anonymous
 * room. Members are indexed both by seat position and by user id, and both maps point to the same
 * objects. init adds online users through addUser, and server position updates move other users'
 * members. Removal takes the view off the layout, drops both map entries and destroys the member.
 * Refreshes work as mark and sweep: markDirty flags every member, and clearDirty removes those
 * still flagged.
 */
package cybemex.project.voice.component;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.R;
import com.mirezo.ToolKit;
import com.mirezo.action.Destroyable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.action.ServerActionUpdateRolesPosition;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.manager.datamanager.VoiceRoomDataSourceManager;
import cybemex.project.voice.utils.AnonymousUtils;

public class AnonymousMembersManager implements Destroyable {

    /**
     * Maps seat position to member. mMemberIdMap holds the same members by user id, and both maps
     * are updated together.
     */
    private Map<Integer, AnonymousMember> mMemberMap = new HashMap<>();
    private Map<String, AnonymousMember> mMemberIdMap = new HashMap<>();
    private FrameLayout mContainer;
    private AnonymousSender mAnonymousSender;
    /**
     * Read once at construction; every member added later takes its drag bounds from this
     * snapshot.
     */
    private EnterRoomResult.AnonymousStatus mAnonymousConfig;

    private SafeHandler mSafeHandler = new SafeHandler();

    public AnonymousMembersManager(FrameLayout frameLayout, AnonymousSender sender) {
        mContainer = frameLayout;
        mAnonymousSender = sender;
        mAnonymousConfig = VoiceRoomDataSourceManager.getInstance().getAnonymousStatus();
    }

    public void init() {
        mSafeHandler.resume();
        List<EnterRoomResult.EnterRoomUserItem> list = VoiceRoomDataSourceManager.getInstance().getOnLineUsers();
        // Users without a display are skipped here; addUser checks the display again, along with
        // the seat.
        for (EnterRoomResult.EnterRoomUserItem item : list) {
            if (item.display != null) {
                addUser(item);
            }
        }
    }

    public void addUser(EnterRoomResult.EnterRoomUserItem item) {
        AnonymousMember exist = mMemberMap.get(item.position);
        // A member is created only when no member holds that position, the display is set and the
        // seat is up. A second call for the same position does nothing, even for a different user.
        if (exist == null && item.display != null && VoiceRoomDataSourceManager.getInstance().isUpSeat(item.position)) {
            View view = View.inflate(mContainer.getContext(), R.layout.layout_anonymous_item, null);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(AnonymousUtils.getWidth(item), AnonymousUtils.getHeight(item));
            View decorView = view.findViewById(R.id.member_show);
            decorView.setLayoutParams(params);
            AnonymousMember user = new AnonymousMemberImpl(view, mAnonymousSender);
            LinearLayout.LayoutParams containerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(containerLayoutParams);
            // The initial position comes from AnonymousUtils, and bounds are applied before
            // bindUser.
            view.setX(AnonymousUtils.getX(item));
            view.setY(AnonymousUtils.getY(item));
            // get bound
            EnterRoomResult.AnonymousStatus status = mAnonymousConfig;
            if (status != null) {
                EnterRoomResult.UserDisplayRect rect = status.move_rect;
                if (rect != null) {
                    user.updateBound(rect.x, rect.y, rect.w, rect.h);
                }
            }
            user.bindUser(item);
            // The current user's view is appended last so it draws on top. Other views are
            // inserted at index 0, beneath the existing ones.
            if (user.isSelf()) {
                mContainer.addView(view);
            } else {
                mContainer.addView(view, 0);
            }
            mMemberMap.put(item.position, user);
            mMemberIdMap.put(item.id, user);
        }
    }

    public void removeUser(EnterRoomResult.EnterRoomUserItem item) {
        removeUser(item.id);
    }

    public void removeUser(String id) {
        // Map entries are removed only while the member is still bound, because its position and
        // id come from the bound record. destroy then unbinds it.
        AnonymousMember user = mMemberIdMap.get(id);
        if (user != null) {
            if (user.getView().getParent() != null) {
                mContainer.removeView(user.getView());
            }
            if (user.getUser() != null) {
                mMemberMap.remove(user.getPosition());
                mMemberIdMap.remove(user.getUser().id);
            }
            user.destroy();
        }
    }

    public void removeUser(int location) {
        // Works like removal by id, but looks the member up by seat position.
        AnonymousMember user = mMemberMap.get(location);
        if (user != null) {
            if (user.getView().getParent() != null) {
                mContainer.removeView(user.getView());
            }
            if (user.getUser() != null) {
                mMemberMap.remove(user.getPosition());
                mMemberIdMap.remove(user.getUser().id);
            }
            user.destroy();
        }
    }

    public void markDirty() {
        // Both maps hold the same members, so every member ends up flagged once either loop has
        // run.
        if (!ToolKit.isMapEmpty(mMemberMap)) {
            for (Map.Entry<Integer, AnonymousMember> entry : mMemberMap.entrySet()) {
                markPositionDirty(entry.getKey(), entry.getValue());
            }
        }
        if (!ToolKit.isMapEmpty(mMemberIdMap)) {
            for (Map.Entry<String, AnonymousMember> entry : mMemberIdMap.entrySet()) {
                markIdDirty(entry.getKey(), entry.getValue());
            }
        }
    }

    public void clearDirty() {
        // Keys are collected first and removed afterwards. removeUser changes mMemberMap, which
        // would break this entry iterator partway through the loop.
        Iterator<Map.Entry<Integer, AnonymousMember>> iterator = mMemberMap.entrySet().iterator();
        List<Integer> keys = new ArrayList<>();
        while (iterator.hasNext()) {
            Map.Entry<Integer, AnonymousMember> entry = iterator.next();
            if (entry.getValue().isDirty()) {
                keys.add(entry.getKey());
            }
        }
        for (int key : keys) {
            removeUser(key);
        }
    }

    public void updateMemberPosition(int location, ServerActionUpdateRolesPosition.ServerActionUpdateRolesPositionItem item) {
        AnonymousMember anonymousMember = getMember(location);
        // The current user's own member is never moved by server updates; its position comes from
        // local drags. updatePosition converts the rect's x and y fractions to pixels.
        if (anonymousMember != null && !anonymousMember.isSelf()) {
            anonymousMember.updatePosition(item.rect.x, item.rect.y);
        }
    }


    public AnonymousMember getMember(int location) {
        return mMemberMap.get(location);
    }

    public AnonymousMember getMember(String id) {
        return mMemberIdMap.get(id);
    }

    @Override
    public void destroy() {
        mSafeHandler.release();
        if (!ToolKit.isMapEmpty(mMemberMap)) {
            for (Map.Entry<Integer, AnonymousMember> entry : mMemberMap.entrySet()) {
                destroyMember(entry.getKey(), entry.getValue());
            }
        }
        mMemberMap.clear();
        mMemberIdMap.clear();
    }


    private static void markPositionDirty(Integer position, AnonymousMember member) {
        member.markDirty();
    }

    private static void markIdDirty(String id, AnonymousMember member) {
        member.markDirty();
    }

    private static void destroyMember(Integer position, AnonymousMember member) {
        member.destroy();
    }
}
