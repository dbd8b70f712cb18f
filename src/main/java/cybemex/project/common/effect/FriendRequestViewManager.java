/*
 * Shows incoming friend requests one at a time in animationViewGroup and queues the rest.
 * showFriendRequest builds a view for an event, registers this manager as its dismiss listener and
 * adds it at the view's own position and size. When that view dismisses, run() drops any queued
 * requests from the same user, destroys and removes the view, then shows the next queued event.
 * Every view created is given the same requestedUserIds set.
 */
package cybemex.project.common.effect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.service.IWereWolfCommonService;
import cybemex.project.common.service.WereWolfModuleServicesHelper;
import cybemex.project.common.view.RequestFriendView;

public class FriendRequestViewManager implements Runnable{

    public Context context;
    public AnimationViewGroup animationViewGroup;

    public IFriendRequestView requestView;
    /**
     * Queue of ReceiveAddFriendEvent objects; run() takes index 0, so the oldest is shown first.
     */
    public ArrayList pendingEvents;
    public HashSet requestedUserIds;
    // When set, release() keeps the handled ids. tag keys the manager's RxToolKit subscription.
    public boolean keepHandled;
    public String tag;

    /**
     * An empty fromType gives a RequestFriendView; any other type asks the werewolf common service
     * to build the view.
     */
    public final void showFriendRequest(ViewEvent.ReceiveAddFriendEvent friendEvent){
        if(TextUtils.isEmpty(friendEvent.getFromType())){
            requestView = new RequestFriendView(context, friendEvent.getFromUserID(), friendEvent.getFromUserName(), friendEvent.getFromUserIv(), requestedUserIds);
        }else{
            IWereWolfCommonService wereWolfCommonService = WereWolfModuleServicesHelper.getWereWolfCommonService();
            // With no service, requestView becomes null and the event is dropped without showing
            // anything.
            requestView = wereWolfCommonService != null ? wereWolfCommonService.createFriendRequestView(context,friendEvent,requestedUserIds) : null;
        }
        if(requestView != null){
            requestView.setDismissListener(this);
            if(requestView!=null && animationViewGroup!=null){
                int viewWidth = requestView.getWidth();
                int viewHeight = requestView.getHeight();
                // Sizes and places the view from its own getWidth, getHeight, getX and getY.
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(viewWidth, viewHeight);
                int posX = requestView.getX();
                int posY = requestView.getY();

                View requestViewCore = requestView.getView();
                requestViewCore.setX(posX);
                requestViewCore.setY(posY);
                animationViewGroup.addView(requestViewCore, params);
            }
        }
    }

    /**
     * Dismiss callback. The order matters: queued duplicates from the dismissed user are purged
     * first, so the next request shown is never a repeat from that same user.
     */
    @Override
    public final void run() {
        try {
            if(requestView != null) {
                String userId = requestView.getUserId();
                this.removeFriendRequest(userId);
            }
            if(requestView != null) {
                requestView.destroy();
                if(animationViewGroup != null){
                    animationViewGroup.removeView(requestView.getView());
                }
                requestView = null;
            }
            ViewEvent.ReceiveAddFriendEvent requestEvent = null;
            try {
                // On an empty queue remove(0) throws; the exception is caught, requestEvent stays
                // null and the chain stops until a new request arrives.
                requestEvent = (ViewEvent.ReceiveAddFriendEvent) pendingEvents.remove(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if(requestEvent != null) {
                showFriendRequest(requestEvent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every queued event from userId; an empty userId removes nothing.
     */
    private void removeFriendRequest(String userId){
        Iterator iterator = null;
        if (!TextUtils.isEmpty(userId)) {
            iterator = pendingEvents.iterator();
            while (iterator.hasNext()) {
                try {
                    if (TextUtils.equals(userId, ((ViewEvent.ReceiveAddFriendEvent) iterator.next()).getFromUserID())) {
                        iterator.remove();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Stops at the first element that is not a ReceiveAddFriendEvent, leaving any
                    // later entries unchecked.
                    break;
                }
            }
        }
    }

}
