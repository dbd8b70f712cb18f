/*
 * Contract for the werewolf module's provider, which WereWolfModuleServicesHelper fetches from the
 * router. It bundles text and feature-flag lookups by key, the background, room entry and home
 * screens, binding of user active info and friend-request views, image loading, hint and leave
 * dialogs, and toasts. Callers reach all of these through the single provider registered at the
 * helper's path.
 */
package cybemex.project.common.service;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvenex.router.IProvider;

import java.util.HashSet;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.UserInfoResult;
import cybemex.werewolf.dialog.WereWolfHintDialog;
import cybemex.werewolf.view.WereWolfFriendRequestView;

import unnamed.MiniGameActivityClickListener;
import unnamed.SpyRoomClickListener;
import unnamed.ViewClickDispatcher3;

public interface IWereWolfCommonService extends IProvider {

    String translateWereWolfText(String key);

    WereWolfBackGround getWereWolfBackground();

    boolean isWereWolfFeatureEnabled(String key);

    /**
     * Entering a room needs the launching activity and the enter-room result already in hand,
     * together with the user id, room id, token and game mode.
     */
    void enterWereWolfRoom(RoomLaunchActivity activity, String userId, String roomId, String token, EnterRoomResult enterRoomResult, String gameMode);

    void openWereWolfHome(Context context);

    void startWereWolfService(Context context);

    /**
     * WereWolfModuleServicesHelper.getWereWolfText forwards here and substitutes an empty string
     * when no provider is found.
     */
    String getWereWolfText(String key);

    void bindFriendRequestView(View view, FrameLayout wereWolfFrameLayout, View acceptFriendRequestButton, UserInfoResult user);

    void bindActiveInfoText(UserInfoResult.UserActiveInfo activeInfo, TextView textView);

    void bindActiveInfoIcon(UserInfoResult.UserActiveInfo activeInfo, ImageView icon);

    void loadWereWolfImage(ImageView imageView, String url);

    /**
     * The leave-or-continue dialog with a countdown: leftButton leaves, tag continues, and
     * rightButton runs when the countdown ends.
     */
    WereWolfHintDialog createLeaveConfirmDialog(Context content, ViewClickDispatcher3 tag, SpyRoomClickListener leftButton, SpyRoomClickListener rightButton);

    /**
     * Labels and listeners pair by position: okText goes with confirmListener, and cancelText goes
     * with cancelListener.
     */
    WereWolfHintDialog createHintDialog(Context context, String okText, MiniGameActivityClickListener confirmListener, String cancelText, MiniGameActivityClickListener cancelListener);

    void showWereWolfToast(Activity activity, String text);

    // Factory methods for creating views/objects
    WereWolfFriendRequestView createFriendRequestView(Context context, ViewEvent.ReceiveAddFriendEvent event, HashSet hashCode);
}
