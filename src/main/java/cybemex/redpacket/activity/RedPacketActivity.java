/*
 * Shows one red packet at a time, first as an unopened card and then as an opened result after a
 * grab. onCreate builds the views, reads the packet from the launching Intent with loadPacketInfo,
 * wires the listeners and plays the entry animation. Intents that arrive later through onNewIntent
 * are queued in RedpacketServiceImpl.pendingIntents. showNextPacket takes them one at a time and
 * finishes the activity when the queue is empty. The grabbed flag and timeoutRunnable link the
 * entry animation to showGrabResult, which marks the packet as handled and cancels the pending
 * timeout. Each cover view gets its image from the packet's specialType, with bundled defaults as
 * the fallback.
 */
package cybemex.redpacket.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.garteria.PLog;
import com.garteria.PicassoUtils;
import com.garteria.RxToolKit;
import com.garteria.transport.TransportHelper;
import com.mirezo.ClickProtector;

import de.hdodenhof.circleimageview.CircleImageView;

import cybemex.project.common.activity.BaseRoomActivity;
import cybemex.project.common.effect.EffectsMainFestManager;
import cybemex.project.common.effect.EffectsManager;
import cybemex.project.common.effect.redpacketcover.RedPacketCoverManiFest;
import cybemex.project.common.event.RedpacketEvent;
import cybemex.project.common.model.RedPacketInfo;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.ReportUtils;
import cybemex.project.common.utils.Utils;
import cybemex.project.common.view.AutoClickCheckView;
import cybemex.project.view.InputMethodDialog;
import cybemex.project.voice.model.AdjustPurchaseReport;
import cybemex.redpacket.model.RedPacketHttpGrabBean;
import cybemex.redpacket.service.RedpacketServiceImpl;
import cybemex.thirdparty.leancloud.chatkit.event.FinishConversationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.EventRouter;
import unnamed.RedPacketClickListener;
import unnamed.RedPacketAnimRunnable;

public class RedPacketActivity extends BaseRoomActivity {

    /**
     * Packet data copied from the RedPacketInfo in loadPacketInfo and overwritten for every queued
     * packet; the click, input and register helpers read these fields through this instance.
     */
    public String roomId;
    public String password;
    public String roomType;
    public String senderName;
    public String avatar;
    public String sender;
    public String packetId;
    /**
     * A non-empty word marks a password packet, so a tap opens inputDialog instead of sending a
     * direct grab request; it also picks the password cover and layout.
     */
    public String word;
    /**
     * An empty value selects the bundled default covers; any other value is the key for the cover
     * manifest lookup in loadCoverEffect.
     */
    public String specialType;
    /**
     * Shown in openWishView when the grab result has no title or there is no result at all.
     */
    public String defaultWish;

    /**
     * Created in initViews; it collects the password for packets with a word and sends it to
     * RedPacketInputCallback.
     */
    public InputMethodDialog inputDialog;

    public View notOpenView;
    /**
     * Views looked up in initViews; the ones passed to applyCoverImage in loadPacketInfo get their
     * cover images again for each packet.
     */
    public TextView wishView;
    public TextView wordView;
    public TextView copyView;
    public TextView wordTitleView;
    public CircleImageView headView;
    public View openView;
    public AppCompatImageView coverView;
    public ImageView openTopView;
    public AppCompatImageView openBgView;
    public ImageView successView;
    public ImageView failedView;
    public CircleImageView senderHeadView;
    public TextView senderView;
    public ImageView shareView;
    public ImageView closeView;
    public TextView openWishView;
    public AppCompatImageView successTipView;
    public AppCompatImageView errorTipView;

    public View successInfoView;
    public TextView dimView;
    public TextView checkInfoView;
    public AutoClickCheckView autoClickView;
    public ImageView animBgView;

    /**
     * Frame animation loaded in initViews; it is stopped before a result is shown, before the next
     * queued packet loads, and on destroy.
     */
    public AnimationDrawable openAnimation;

    public static final int DEFAULT_INDEX = 0;
    /**
     * Posted with a 60 000 ms delay by showEntryAnimation and removed in showGrabResult once a
     * result is on screen.
     */
    public final RedPacketAnimRunnable timeoutRunnable = new RedPacketAnimRunnable(this, 3);

    /**
     * Set true when a result is shown and reset to false for each loaded packet; while it is
     * false, onNewIntent posts a RedPacketNewEvent for each new arrival.
     */
    public boolean grabbed;

    /**
     * Fetched from TransportHelper under the key RedPacketActivity each time a packet loads.
     */
    public Context context;

    public RedPacketActivity() {
        super();
        // Empty word and specialType make the checks see a plain packet with default covers until
        // an Intent is read.
        specialType = "";
        grabbed = false;
        word = "";
    }

    @Override
    public final String getActivityName() {
        return "RedPacketActivity";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered with this activity as owner, so back presses go to BackPressCallback and
        // advance the packet queue.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));
        // The order matters: the views must exist before loadPacketInfo fills them, and
        // setupListeners reads the packetId that loadPacketInfo sets. An exception from any step
        // skips the steps after it.
        try {
            EventBus.getDefault().register(this);
            initViews();
            loadPacketInfo(getIntent());
            setupListeners();
            showEntryAnimation();
        } catch (Exception e) {
            //ignore
        }
    }

    /**
     * 加载红包涂层
     */
    public final void loadCoverEffect(ImageView imageView, String specialType, String key) {
        // Finds the manifest entry for specialType and uses the first resource whose resouce_type
        // equals key. A missing manifest, entry or resouces list, or a null bitmap, falls back to
        // applyDefaultCover. If no resource matches key, the view is left as it is.
        RedPacketCoverManiFest maniFest = EffectsMainFestManager.aManager.getRedPacketCoverManiFest();
        if (maniFest == null) {
            applyDefaultCover(imageView, key);
            return;
        }
        RedPacketCoverManiFest.Data maniFestItem = maniFest.getItemData(specialType);
        if (maniFestItem == null || maniFestItem.resouces == null) {
            applyDefaultCover(imageView, key);
        } else {

            int len = maniFestItem.resouces.size();
            for (int i = 0; i < len; i++) {
                RedPacketCoverManiFest.RedPacketCoverManiFestItem detailItem = maniFestItem.resouces.get(i);
                if (TextUtils.equals(key, detailItem.resouce_type)) {
                    // The bitmap comes from the red packet cover effects manager for this manifest
                    // item; a null result is logged with the item's local value before the default
                    // is used.
                    Bitmap bitmap = EffectsManager.INSTANCE.getRedPacketCoverEffectsManager().loadBitmap(this, detailItem);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        PLog.logInfo("RedPacketActivity", "RedPacketCover is NULL ................." + detailItem.local);
                        applyDefaultCover(imageView, key);
                    }
                    // Stop at the first match, so a later resource with the same resouce_type is
                    // ignored.
                    break;
                }
            }
        }
    }

    /**
     * 设置红包涂层
     */
    public final void applyCoverImage(ImageView imageView, String word, String specialType, String key) {
        // An empty specialType picks the bundled default for key, set as the background; any other
        // value goes through loadCoverEffect. For the two receive keys, the default depends on
        // word rather than on the key passed: an empty word gives the normal cover and a non-empty
        // word gives the password cover. An unknown key changes nothing.
        switch (key) {
            case "receive_normal_bg_image":
            case "receive_password_bg_image":
                if (TextUtils.isEmpty(word)) {
                    if (TextUtils.isEmpty(specialType)) {
                        imageView.setBackgroundResource(com.ralvero.R.mipmap.receive_normal_bg_image_cover_default);
                    } else {
                        loadCoverEffect(imageView, specialType, key);
                    }
                } else {
                    if (TextUtils.isEmpty(specialType)) {
                        imageView.setBackgroundResource(com.ralvero.R.mipmap.receive_password_bg_image_cover_default);
                    } else {
                        loadCoverEffect(imageView, specialType, key);
                    }
                }
                break;
            case "open_top_image": {
                if (TextUtils.isEmpty(specialType)) {
                    imageView.setBackgroundResource(com.ralvero.R.mipmap.open_top_image_cover_default);
                } else {
                    loadCoverEffect(imageView, specialType, key);
                }
            }
            break;
            case "open_bg_image": {
                if (TextUtils.isEmpty(specialType)) {
                    imageView.setBackgroundResource(com.ralvero.R.mipmap.open_bg_image_cover_default);
                } else {
                    loadCoverEffect(imageView, specialType, key);
                }
            }
            break;
            case "open_success_avatar_image": {
                if (TextUtils.isEmpty(specialType)) {
                    imageView.setBackgroundResource(com.ralvero.R.mipmap.open_success_avatar_image_cover_default);
                } else {
                    loadCoverEffect(imageView, specialType, key);
                }
            }
            break;
            case "open_error_avatar_image": {
                if (TextUtils.isEmpty(specialType)) {
                    imageView.setBackgroundResource(com.ralvero.R.mipmap.open_error_avatar_image_cover_default);
                } else {
                    loadCoverEffect(imageView, specialType, key);
                }
            }
            break;
            case "open_success_tip_image": {
                if (TextUtils.isEmpty(specialType)) {
                    imageView.setBackgroundResource(com.ralvero.R.mipmap.open_success_tip_image_cover_default);
                } else {
                    loadCoverEffect(imageView, specialType, key);
                }
            }
            break;
            case "open_error_tip_image": {
                if (TextUtils.isEmpty(specialType)) {
                    imageView.setBackgroundResource(com.ralvero.R.mipmap.open_error_tip_image_cover_default);
                } else {
                    loadCoverEffect(imageView, specialType, key);
                }
            }
            break;
        }
    }

    /**
     * 加载默认涂层
     */
    public static void applyDefaultCover(ImageView imageView, String key) {
        // Unlike applyCoverImage, the two receive keys set the image resource rather than the
        // background, so the fallback replaces whatever image coverView held; every other key sets
        // the background. An unknown key does nothing.
        switch (key) {
            case "receive_normal_bg_image":
                imageView.setImageResource(com.ralvero.R.mipmap.receive_normal_bg_image_cover_default);
                break;
            case "receive_password_bg_image":
                imageView.setImageResource(com.ralvero.R.mipmap.receive_password_bg_image_cover_default);
                break;
            case "open_top_image":
                imageView.setBackgroundResource(com.ralvero.R.mipmap.open_top_image_cover_default);
                break;
            case "open_bg_image":
                imageView.setBackgroundResource(com.ralvero.R.mipmap.open_bg_image_cover_default);
                break;
            case "open_success_avatar_image": {
                imageView.setBackgroundResource(com.ralvero.R.mipmap.open_success_avatar_image_cover_default);
            }
            break;
            case "open_error_avatar_image": {
                imageView.setBackgroundResource(com.ralvero.R.mipmap.open_error_avatar_image_cover_default);
            }
            break;
            case "open_success_tip_image": {
                imageView.setBackgroundResource(com.ralvero.R.mipmap.open_success_tip_image_cover_default);
            }
            break;
            case "open_error_tip_image": {
                imageView.setBackgroundResource(com.ralvero.R.mipmap.open_error_tip_image_cover_default);
            }
            break;
        }
    }

    /**
     * 加载红包消息
     */
    public final void loadPacketInfo(Intent intent) {
        context = (Context) TransportHelper.getTransport("RedPacketActivity");
        // Reset so the newly loaded packet counts as not yet grabbed and onNewIntent raises
        // RedPacketNewEvent again.
        grabbed = false;
        // Every per-packet field is overwritten from this Intent's RedPacketInfo, so a queued
        // packet fully replaces the previous one.
        RedPacketInfo result = IntentDataHelper.getRedPacketInfo(intent);
        word = result.getWord();
        avatar = result.getAvatar();
        sender = result.getSender();
        packetId = result.getId();
        senderName = result.getName();
        roomId = result.getRoomId();
        password = result.getPsw();
        roomType = result.getRoomType();
        specialType = result.getSpecialType();

        // autoClickView is given the room and packet ids of the packet now on screen.
        autoClickView.updateInfo(roomId, packetId);
        runOnUiThreadSafely(new RedPacketAnimRunnable(this, 4));
        // The receive cover key follows word: the word "abc" gives receive_password_bg_image, and
        // an empty word gives receive_normal_bg_image.
        applyCoverImage(coverView, word, specialType, TextUtils.isEmpty(word) ? "receive_normal_bg_image" : "receive_password_bg_image");
        applyCoverImage(openTopView, word, specialType, "open_top_image");
        applyCoverImage(openBgView, word, specialType, "open_bg_image");
        applyCoverImage(successView, word, specialType, "open_success_avatar_image");
        applyCoverImage(failedView, word, specialType, "open_error_avatar_image");
        applyCoverImage(successTipView, word, specialType, "open_success_tip_image");
        applyCoverImage(errorTipView, word, specialType, "open_error_tip_image");
        // defaultWish is assigned for every packet, from the title or the default wish string.
        if (TextUtils.isEmpty(word)) {
            // Plain packet: only the wish line is shown, with the packet title, or the default
            // wish string when the title is empty.
            wishView.setVisibility(View.VISIBLE);
            wordView.setVisibility(View.GONE);
            copyView.setVisibility(View.GONE);
            wordTitleView.setVisibility(View.GONE);

            String wish;
            if (TextUtils.isEmpty(result.getTitle())) {
                wish = getResources().getString(com.ralvero.R.string.str_red_packet_wish_default);
            } else {
                wish = result.getTitle();
            }
            defaultWish = wish;
            wishView.setText(wish);
        } else {
            // Password packet: the word and its title are shown; the copy button appears only when
            // the packet allows copying, and RedPacketClickListener handles its click.
            wishView.setVisibility(View.GONE);
            wordView.setVisibility(View.VISIBLE);
            wordTitleView.setVisibility(View.VISIBLE);

            wordView.setText(word);
            defaultWish = TextUtils.isEmpty(result.getTitle())
                    ? getResources().getString(com.ralvero.R.string.str_red_packet_wish_default)
                    : result.getTitle();

            if (result.isCopy()) {
                copyView.setVisibility(View.VISIBLE);
                copyView.setOnClickListener(new RedPacketClickListener(this, 4));
            } else {
                copyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 被销毁时候的调用
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        if (openAnimation != null) {
            openAnimation.stop();
        }
        // These InputMethodDialog fields are static and outlive this activity, so they are reset
        // when the screen is destroyed.
        InputMethodDialog.voiceText = "";
        InputMethodDialog.aitTextWatcherBok = null;
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
        // Pairs with the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
        RxToolKit.removeSticky(this);
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new packet does not replace the current one; it is queued for showNextPacket. The
        // RedPacketNewEvent is posted only while the current packet is still unopened.
        RedpacketServiceImpl.pendingIntents.add(intent);
        if (grabbed == false) {
            EventBus.getDefault().post(new RedpacketEvent.RedPacketNewEvent(true));
        }
    }

    @Override
    public final boolean singleton() {
        return true;
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    /**
     * 初始化View
     */
    public final void initViews() {
        // Must run before loadPacketInfo and setupListeners, which use the views and the
        // inputDialog assigned here.
        setContentView(com.ralvero.R.layout.activity_red_packet);
        notOpenView = findViewById(com.ralvero.R.id.red_packet_not_open);
        wishView = (TextView) findViewById(com.ralvero.R.id.red_packet_wish);
        wordView = (TextView) findViewById(com.ralvero.R.id.red_packet_word);
        copyView = (TextView) findViewById(com.ralvero.R.id.red_packet_word_copy);
        wordTitleView = (TextView) findViewById(com.ralvero.R.id.red_packet_word_title);
        headView = (CircleImageView) findViewById(com.ralvero.R.id.head);
        openView = findViewById(com.ralvero.R.id.red_packet_open);
        coverView = findViewById(com.ralvero.R.id.red_packet_cover_iv);
        openTopView = (ImageView) findViewById(com.ralvero.R.id.red_packet_open_top);
        openBgView = findViewById(com.ralvero.R.id.open_bg_image_iv);
        successView = (ImageView) findViewById(com.ralvero.R.id.red_packet_success);
        failedView = (ImageView) findViewById(com.ralvero.R.id.red_packet_failed);
        senderHeadView = (CircleImageView) findViewById(com.ralvero.R.id.sender_head);
        senderView = (TextView) findViewById(com.ralvero.R.id.red_packet_sender);
        shareView = (ImageView) findViewById(com.ralvero.R.id.red_packet_share);
        closeView = (ImageView) findViewById(com.ralvero.R.id.red_packet_close);
        openWishView = (TextView) findViewById(com.ralvero.R.id.red_packet_open_wish);
        successTipView = findViewById(com.ralvero.R.id.open_success_tip_image_iv);
        errorTipView = findViewById(com.ralvero.R.id.open_error_tip_image_iv);
        successInfoView = findViewById(com.ralvero.R.id.red_packet_success_info);
        dimView = (TextView) findViewById(com.ralvero.R.id.red_packet_dim);
        checkInfoView = (TextView) findViewById(com.ralvero.R.id.check_red_packet_info);
        autoClickView = (AutoClickCheckView) findViewById(com.ralvero.R.id.auto_view);
        animBgView = (ImageView) findViewById(com.ralvero.R.id.red_packet_anim_bg);
        openAnimation = (AnimationDrawable) getResources().getDrawable(com.ralvero.R.drawable.drawable_redpakcet_open);
        Utils.setWindowStatusBarColor(this, com.R.color.color_99222222);
        // setFlags replaces all paint flags, so anti-aliasing is set again next to the underline.
        checkInfoView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Both the close button and the check-info link get their touch area enlarged by 10.
        Utils.increaseHotArea(closeView, 10);
        Utils.increaseHotArea(checkInfoView, 10);
        inputDialog = new InputMethodDialog(this, true, false);
        inputDialog.canManageBullet(false);
    }

    /**
     * 设置监听事件
     */
    public final void setupListeners() {
        // Taps on the unopened card go through RedPacketClickProtector, which has a
        // ClickTimeIntercept of 800 added.
        ClickProtector clickProtector = new RedPacketClickProtector(this);
        clickProtector.addIntercept(new ClickProtector.ClickTimeIntercept(800));
        notOpenView.setOnClickListener(clickProtector);
        inputDialog.setOnInputMethodMessage(new RedPacketInputCallback(this));
        shareView.setOnClickListener(new RedPacketClickListener(this, 0));
        // With no packetId there is nothing to inspect, so the screen moves straight to the next
        // queued packet or closes.
        if (packetId != null) {
            checkInfoView.setOnClickListener(new RedPacketClickListener(this, 2));
        } else {
            showNextPacket();
        }
        closeView.setOnClickListener(new RedPacketClickListener(this, 3));
        // FinishConversationEvent is also observed through RxToolKit, with EventRouter code 17 as
        // the action, alongside the EventBus subscriber below.
        RxToolKit.RxBuilder builder = RxToolKit.forObject(FinishConversationEvent.class, this);
        builder.action = new EventRouter(this, 17);
        builder.subscribe();
    }

    /**
     * 展示入场动画
     */
    public final void showEntryAnimation() {
        // The timeout runnable is posted 60 000 ms ahead; showGrabResult removes it once a result
        // is shown.
        runOnUiThreadSafely(timeoutRunnable, 60 * 1000);
        // Reset to the unopened state, which matters when a queued packet follows a result: the
        // card is visible, and the result view and the animated background are hidden.
        animBgView.setVisibility(View.GONE);
        notOpenView.setVisibility(View.VISIBLE);
        openView.setVisibility(View.GONE);

        // The card grows from half to full size in 300 ms while it shakes through ten rotation
        // keyframes between 10 and -10 degrees over 1100 ms, about 122 ms per step (1100 / 9
        // intervals).
        AnimatorSet openAnim = new AnimatorSet();
        ObjectAnimator scaleXOpenAnim = ObjectAnimator.ofFloat(notOpenView, "scaleX", 0.5f, 1.0f);
        scaleXOpenAnim.setDuration(300);
        ObjectAnimator scaleYOpenAnim = ObjectAnimator.ofFloat(notOpenView, "scaleY", 0.5f, 1.0f);
        scaleYOpenAnim.setDuration(300);
        ObjectAnimator shakeAnim = ObjectAnimator.ofFloat(notOpenView, "rotation", 10, 0, -10, 0, 10, 0, -10, 0, 10, 0);
        shakeAnim.setDuration(1100);
        openAnim.playTogether(scaleXOpenAnim, scaleYOpenAnim, shakeAnim);
        openAnim.start();

        // Posted 300 ms later, when the scale-up ends, and only if the frame animation is not
        // already running.
        if (openAnimation != null && openAnimation.isRunning() == false) {
            runOnUiThreadSafely(new RedPacketAnimRunnable(this, 2), 300);
        }
    }

    /**
     * 取出下一个待处理的红包，没有时关闭页面
     */
    public final void showNextPacket() {
        try {
            // While packets are queued the activity stays open: the frame animation stops, the
            // next Intent is loaded and animated in, and autoClickView reports. A null poll result
            // still reports and returns without finishing.
            if (!RedpacketServiceImpl.pendingIntents.isEmpty()) {
                if (openAnimation != null) {
                    openAnimation.stop();
                }
                Intent intent = (Intent) RedpacketServiceImpl.pendingIntents.poll();
                if (intent != null) {
                    loadPacketInfo(intent);
                    showEntryAnimation();
                }
                autoClickView.report();
                return;
            }
        } catch (Exception e) {
            // Any exception here falls through to finish.
            e.printStackTrace();
        }
        // The queue is empty, so the screen closes.
        finish();
    }

    /**
     * 展示结果时的动画
     */
    public static void showGrabResult(final RedPacketActivity activity, boolean success, RedPacketHttpGrabBean result) {
        // Marks the packet as grabbed, so onNewIntent stops posting RedPacketNewEvent, and cancels
        // the pending timeout.
        activity.grabbed = true;
        activity.removeCallBackSafely(activity.timeoutRunnable);

        // Both outcome variants are hidden first, so only the one chosen below becomes visible.
        activity.successView.setVisibility(View.GONE);
        activity.successInfoView.setVisibility(View.GONE);
        activity.failedView.setVisibility(View.GONE);
        activity.errorTipView.setVisibility(View.GONE);
        activity.openAnimation.stop();
        activity.animBgView.setVisibility(View.GONE);
        activity.notOpenView.setVisibility(View.GONE);
        activity.openView.setVisibility(View.VISIBLE);

        // Values from the result take priority over the packet's own: the title falls back to
        // defaultWish, the sender name to senderName and the sender avatar to avatar. With no
        // sender or no result, only the packet values are used, and an empty senderName leaves
        // senderView unchanged.
        if (result != null) {
            if (TextUtils.isEmpty(result.title) == false) {
                activity.openWishView.setText(result.title);
            } else {
                activity.openWishView.setText(activity.defaultWish);
            }

            if (result.sender != null) {
                if (TextUtils.isEmpty(result.sender.name) == false) {
                    activity.senderView.setText(result.sender.name);
                } else if (TextUtils.isEmpty(activity.senderName) == false) {
                    activity.senderView.setText(activity.senderName);
                }

                if (TextUtils.isEmpty(result.sender.avatar) == false) {
                    // Loaded at 150 by 150, with default_head as the placeholder.
                    PicassoUtils.loadSizedWithPlaceholder(null, result.sender.avatar, activity.senderHeadView,
                            150, 150, com.R.mipmap.default_head);
                } else {
                    PicassoUtils.loadSizedWithPlaceholder(null, activity.avatar, activity.senderHeadView,
                            150, 150, com.R.mipmap.default_head);
                }
            } else {
                if (TextUtils.isEmpty(activity.senderName) == false) {
                    activity.senderView.setText(activity.senderName);
                }
                PicassoUtils.loadSizedWithPlaceholder(null, activity.avatar, activity.senderHeadView,
                        150, 150, com.R.mipmap.default_head);
            }
        } else {
            activity.openWishView.setText(activity.defaultWish);
            if (TextUtils.isEmpty(activity.senderName) == false) {
                activity.senderView.setText(activity.senderName);
            }
            PicassoUtils.loadSizedWithPlaceholder(null, activity.avatar, activity.senderHeadView,
                    150, 150, com.R.mipmap.default_head);
        }

        activity.senderHeadView.setOnClickListener(new RedPacketClickListener(activity, 1));

        ObjectAnimator title;
        // Success needs both the success flag and a positive amount, so success with get 0 still
        // shows the failure views.
        if (success && result != null && result.get > 0) {
            // The amount is filled into the diamond string format; for example, get 50 is passed
            // as the integer 50.
            activity.dimView.setText(String.format(activity.getResources()
                    .getString(com.ralvero.R.string.str_red_packet_diamond), Integer.valueOf(result.get)));
            activity.successView.setVisibility(View.VISIBLE);
            activity.successInfoView.setVisibility(View.VISIBLE);
            // The avatar slides up from 300 pixels below its current translationY back to it.
            float success_avatar_image = activity.successView.getTranslationY();
            title = ObjectAnimator.ofFloat(activity.successView, "translationY", success_avatar_image + 300, success_avatar_image);
            AdjustPurchaseReport adjustReport = result.adjust_report;
            if (adjustReport != null && !TextUtils.isEmpty(adjustReport.eventToken)) {
                AdjustPurchaseReport.Revenue revenue = result.adjust_report.revenue;
            }
            // Reports the grab with 1 for a password packet and 0 for a plain one, plus the amount
            // and the room.
            ReportUtils.INSTANCE.redPacketGrab(TextUtils.isEmpty(activity.word) ? 0 : 1, result.get, activity.roomId, activity.roomType, "", "", activity.roomType);
        } else {
            activity.failedView.setVisibility(View.VISIBLE);
            activity.errorTipView.setVisibility(View.VISIBLE);
            float error_avatar_image = activity.failedView.getTranslationY();
            title = ObjectAnimator.ofFloat(activity.failedView, "translationY", error_avatar_image + 300, error_avatar_image);
        }
        // The avatar slides for 500 ms and the top flap slides for 200 ms, and both start
        // together.
        title.setDuration(500);

        AnimatorSet translationAnim = new AnimatorSet();
        float translationY = activity.openTopView.getTranslationY();
        ObjectAnimator translationOpenAnim = ObjectAnimator.ofFloat(activity.openTopView, "translationY", translationY + 300, translationY);
        translationOpenAnim.setDuration(200);
        translationAnim.playTogether(title, translationOpenAnim);
        translationAnim.start();

        // Another RedPacketAnimRunnable is posted 200 ms later, only if the frame animation is
        // idle.
        if (activity.openAnimation != null && !activity.openAnimation.isRunning()) {
            activity.runOnUiThreadSafely(new RedPacketAnimRunnable(activity, 0), 200);
        }
    }

    /**
     * EventBus delivers this on the main thread between the registration in onCreate and the
     * unregistration in onDestroy; it closes the screen even when packets are still queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishConversationEvent(FinishConversationEvent event) {
        finish();
    }
}
