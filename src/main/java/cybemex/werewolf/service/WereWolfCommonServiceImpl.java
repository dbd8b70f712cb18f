/*
 * Implements the common werewolf service as stateless helpers that build dialogs, views and
 * background data or forward calls to activities and managers. Card images come from the card
 * service found through the router at "/werewolf/card_service", falling back to the manifest icon
 * when it returns -1. The default background is assembled in code from locally named animation
 * frames. The two dialog builders return dialogs with listeners attached but do not show them.
 */
package cybemex.werewolf.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.R;
import com.garteria.Environment;
import com.bumptech.glide.Glide;
import com.norvenex.router.MyRouter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.UUID;

import cybemex.project.common.activity.RoomLaunchActivity;
import cybemex.project.common.effect.constant.WereWolfBackGround;
import cybemex.project.common.effect.gifts.CustomGiftAnim;
import cybemex.project.common.effect.manifest.WereWolfManifest;
import cybemex.project.common.event.ViewEvent;
import cybemex.project.common.model.EnterRoomResult;
import cybemex.project.common.model.UserInfoResult;
import cybemex.project.common.service.IWereWolfCardService;
import cybemex.project.common.service.IWereWolfCommonService;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.WereWolfToolKitNew;
import cybemex.werewolf.WereWolfGameActivity;
import cybemex.werewolf.WereWolfManifestHelper;
import cybemex.werewolf.WerewolfJudgeSoundActivity;
import cybemex.werewolf.achievement.AchievementListActivity;
import cybemex.werewolf.achievement.view.AchievementMedalView;
import cybemex.werewolf.dialog.WereWolfHintDialog;
import cybemex.werewolf.dialog.WereWolfSytarexFriendDialog;
import cybemex.werewolf.manager.WereWolfUserActiveManager;
import cybemex.werewolf.view.WereWolfFriendRequestView;

import unnamed.ActionClickListener2;
import unnamed.DialogClickListener2;
import unnamed.BridgeEventTask;
import unnamed.GeneralUtils;
import unnamed.LogStringUtils;
import unnamed.MiniGameActivityClickListener;
import unnamed.SpyRoomClickListener;
import unnamed.ViewClickDispatcher3;

public class WereWolfCommonServiceImpl implements IWereWolfCommonService {

    @Override
    public boolean isWereWolfFeatureEnabled(String gameType) {
        // True when the toolkit maps gameType to a non-empty string; translateWereWolfText returns
        // that same string, so both agree on which types are known.
        return !TextUtils.isEmpty(WereWolfToolKitNew.GetWereWolfGameTypeString(gameType));
    }

    @Override
    public void openWereWolfHome(Context context) {
        // Launches the achievement list with an empty string as its second argument.
        AchievementListActivity.Launch(context, "");
    }

    @Override
    public WereWolfHintDialog createHintDialog(Context context, String rightButtonText, MiniGameActivityClickListener rightButtonListener, String leftButtonText, MiniGameActivityClickListener leftButtonListener) {

        // Title and message are fixed; only the button labels and listeners vary per caller.
        String title = Environment.app.getString(R.string.dialog_hint);
        String leaveMessage = Environment.app.getString(R.string.leave_notdead_not_in_game);
        // The constructor takes the right listener before the left, the reverse of this method's
        // parameter order.
        WereWolfHintDialog dialog = new WereWolfHintDialog(context, title, leaveMessage, rightButtonListener, leftButtonListener);
        dialog.getTwoButtonRight().setText(rightButtonText);
        dialog.getTwoButtonLeft().setText(leftButtonText);
        return dialog;
    }

    @Override
    public WereWolfHintDialog createLeaveConfirmDialog(Context context, ViewClickDispatcher3 continueClick, SpyRoomClickListener leaveRoomListener, SpyRoomClickListener countDownFinish) {
        // Null listeners go to the constructor; the buttons are wired below instead so each click
        // wrapper also receives the dialog.
        WereWolfHintDialog dialog = new WereWolfHintDialog(context,
                MessageUtils.getString(R.string.dialog_hint),
                MessageUtils.getString(R.string.active_warning_string), null, null, true, true);
        Button leftButton = dialog.getTwoButtonLeft();
        leftButton.setText(MessageUtils.getString(R.string.string_common_room_leave));
        // Leaving sits on the left button and continuing on the right.
        leftButton.setOnClickListener(new ActionClickListener2(24, dialog, leaveRoomListener));

        Button rightButton = dialog.getTwoButtonRight();
        rightButton.setText(MessageUtils.getString(R.string.string_room_game_continue));
        rightButton.setOnClickListener(new ActionClickListener2(25, dialog, continueClick));

        // Wraps countDownFinish together with the dialog, the same way the button listeners are
        // wrapped.
        dialog.setCountDownFinish(new BridgeEventTask(25, dialog, countDownFinish));

        return dialog;
    }

    @Override
    public void loadWereWolfImage(ImageView imageView, String cardType) {
        try {
            int resourceId = -1;
            // A null view or card type draws nothing; the check also ensures getCardCount, which
            // cannot take null, gets a non-null key.
            if (imageView == null || cardType == null) {
                return;
            }
            IWereWolfCardService cardService = null;
            // The card service is looked up on every call; if the router or provider is missing,
            // resourceId stays -1 and even built-in cards take the manifest path.
            MyRouter myRouter = MyRouter.Companion.getInstance();
            if (myRouter != null) {
                cardService = (IWereWolfCardService) myRouter.getProvider("/werewolf/card_service");
            }
            if (cardService != null) {
                resourceId = cardService.getCardCount(cardType);
            }
            // -1 is the card service's value for keys with no built-in drawable.
            if (resourceId != -1) {
                imageView.setImageResource(resourceId);
            } else {
                WereWolfManifest.WereWolfManifestItemDisplayItem item = WereWolfManifestHelper.findDisplayItem(cardType);
                // With no manifest item, card or icon, the view is left unchanged.
                if (item != null && item.card != null && !TextUtils.isEmpty(item.card.icon)) {
                    File file = new File(WereWolfManifestHelper.resolveManifestPath(item.card.icon));
                    // Prefers the icon's resolved local manifest file; otherwise the raw icon
                    // string is passed to Glide as the source.
                    if (file.exists()) {
                        // Both branches size the image to 200 by 258 pixels.
                        Glide.with(imageView.getContext()).load(file).override(200, 258).into(imageView);
                    } else {
                        Glide.with(imageView.getContext()).load(item.card.icon).override(200, 258).into(imageView);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a ClassCastException from the router's provider, is printed
            // and swallowed, leaving the image as it was.
            e.printStackTrace();
        }
    }

    @Override
    public WereWolfBackGround getWereWolfBackground() {
        // A fresh background is built on every call from local frame names; nothing is cached.
        WereWolfBackGround background = new WereWolfBackGround();
        background.name = new WereWolfBackGround.WereWolfBackGroundName();
        background.name.zh_hans = MessageUtils.getString(com.calmelix.R.string.string_werewolf_bg_default_name);
        background.name.zh_hant = MessageUtils.getString(com.calmelix.R.string.string_werewolf_bg_default_name);
        // The type is a random UUID, so each call produces a background with a different type.
        background.type = UUID.randomUUID().toString();
        WereWolfBackGround.WereWolfBackGroundAnimate animate = new WereWolfBackGround.WereWolfBackGroundAnimate();
        background.all_frames = animate;
        // The full and simple frame sets both use a frame_time of 200.
        animate.frame_time = 200L;
        animate.sunup = new ArrayList<>();
        // Indices 18 to 22 give five sunup frames, each name built by concatIntString from the
        // index and the prefix.
        for (int i = 18; i < 23; i++) {
            CustomGiftAnim.CustomAnimFrame frame = new CustomGiftAnim.CustomAnimFrame();
            frame.local = GeneralUtils.concatIntString(i, "ico_werewolf_bg_");
            animate.sunup.add(frame);
        }
        animate.up_to_set = new ArrayList<>();
        // Indices 24 to 29 give six frames; the literal ico_werewolf_bg_01 appended after the loop
        // makes seven in up_to_set.
        for (int i = 24; i < 30; i++) {
            CustomGiftAnim.CustomAnimFrame frame = new CustomGiftAnim.CustomAnimFrame();
            frame.local = GeneralUtils.concatIntString(i, "ico_werewolf_bg_");
            animate.up_to_set.add(frame);
        }
        CustomGiftAnim.CustomAnimFrame frame = new CustomGiftAnim.CustomAnimFrame();
        frame.local = "ico_werewolf_bg_01";
        animate.up_to_set.add(frame);


        animate.set_to_up = new ArrayList<>();
        // Indices 11 to 16 give six set_to_up frames with no extra literal frame.
        for (int i = 11; i < 17; i++) {
            CustomGiftAnim.CustomAnimFrame frame1 = new CustomGiftAnim.CustomAnimFrame();
            frame1.local = GeneralUtils.concatIntString(i, "ico_werewolf_bg_");
            animate.set_to_up.add(frame1);
        }
        animate.sunset = new ArrayList<>();
        // This loop's prefix ends in 0 for indices 1 to 8; ico_werewolf_bg_10 is then added by
        // full name, giving nine sunset frames.
        for (int i = 1; i < 9; i++) {
            CustomGiftAnim.CustomAnimFrame frame1 = new CustomGiftAnim.CustomAnimFrame();
            frame1.local = GeneralUtils.concatIntString(i, "ico_werewolf_bg_0");
            animate.sunset.add(frame1);
        }
        CustomGiftAnim.CustomAnimFrame frame1 = new CustomGiftAnim.CustomAnimFrame();
        frame1.local = "ico_werewolf_bg_10";
        animate.sunset.add(frame1);

        // The simple set holds one still frame each for sunup and sunset and assigns no up_to_set
        // or set_to_up lists.
        background.simple_frames = new WereWolfBackGround.WereWolfBackGroundAnimate();
        background.simple_frames.frame_time = 200L;
        CustomGiftAnim.CustomAnimFrame calm = new CustomGiftAnim.CustomAnimFrame();
        // The still frames reuse the first sunup index, 18, and the literal that ends up_to_set.
        calm.local = "ico_werewolf_bg_18";
        background.simple_frames.sunup = new ArrayList<>();
        background.simple_frames.sunup.add(calm);

        CustomGiftAnim.CustomAnimFrame over = new CustomGiftAnim.CustomAnimFrame();
        over.local = "ico_werewolf_bg_01";
        background.simple_frames.sunset = new ArrayList<>();
        background.simple_frames.sunset.add(over);
        return background;
    }

    @Override
    public String translateWereWolfText(String text) {
        // Returns the toolkit's string for the type unchanged; isWereWolfFeatureEnabled treats an
        // empty result as unsupported.
        return WereWolfToolKitNew.GetWereWolfGameTypeString(text);
    }

    @Override
    public String getWereWolfText(String cardType) {
        // Builds a name from the "ico_mark_" prefix and the card type.
        return LogStringUtils.concatTwo("ico_mark_", cardType);
    }

    @Override
    public void enterWereWolfRoom(RoomLaunchActivity activity, String channelId, String default_share_string, String gameFeedBackString, EnterRoomResult enterRoomResult, String type) {
        // Passes every argument unchanged to the game activity's launcher.
        WereWolfGameActivity.Launch(activity, channelId, default_share_string, gameFeedBackString, enterRoomResult, type);
    }

    @Override
    public void startWereWolfService(Context context) {
        // Launches WerewolfJudgeSoundActivity with the given context.
        WerewolfJudgeSoundActivity.Launch(context);
    }

    @Override
    public void showWereWolfToast(Activity activity, String userId) {
        // A null activity returns before any dialog is built.
        if (activity == null) {
            return;
        }
        try {
            // Shows a friend dialog for userId; failures in construction or showing are printed
            // and ignored.
            WereWolfSytarexFriendDialog dialog = new WereWolfSytarexFriendDialog(userId, activity);
            dialog.setNeedBackAndDestroy(false);
            dialog.showDialog(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public WereWolfFriendRequestView createFriendRequestView(Context context, ViewEvent.ReceiveAddFriendEvent event, HashSet rooms) {
        // Only add-friend events whose source type is "werewolf_friend_request" get a view and all
        // others return null; event must be non-null, though TextUtils.equals tolerates a null
        // source type.
        if (TextUtils.equals(event.getFromType(), "werewolf_friend_request")) {
            return new WereWolfFriendRequestView(context, event.getFromUserID(), event.getFromUserName(),
                    event.getFromUserIv(), rooms);
        }
        return null;
    }

    @Override
    public void bindActiveInfoIcon(UserInfoResult.UserActiveInfo activeInfo, ImageView imageView) {
        // Icon choice for the active level is left entirely to the manager.
        WereWolfUserActiveManager.setActiveLevelIcon(activeInfo, imageView);
    }

    @Override
    public void bindActiveInfoText(UserInfoResult.UserActiveInfo activeInfo, TextView textView) {
        // Sets the manager's title text and attaches a click listener bound to the same text view.
        textView.setText(WereWolfUserActiveManager.getUserActiveTitle(activeInfo));
        textView.setOnClickListener(new DialogClickListener2(textView, 0));
    }

    @Override
    public void bindFriendRequestView(View view, FrameLayout decorTargetView, View decorView, UserInfoResult taInfo) {
        // A new medal view is created and added on every call, so repeated calls stack views in
        // decorTargetView.
        AchievementMedalView medalView = new AchievementMedalView(decorTargetView.getContext());
        medalView.setPlaceholderImage(com.calmelix.R.drawable.ico_achievement_medal_bg_2);
        medalView.setDecorArrow(decorView);
        medalView.setNeedEmptyHint(false);
        medalView.setParentContainer(view);
        // The view fills the container and is attached before its achievements start loading.
        decorTargetView.addView(medalView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Loads the given user's achievements with null as the second argument.
        medalView.loadUserAchievement(taInfo, null);
    }
}
