/*
 * Shows the end-of-round result screen of the voice spy game and lets the player rate the round's
 * topic once and share the result. setData takes a VoiceSAFBean and fills in both words. From the
 * isSpy and victory flags it picks one of four result layouts, then builds two rows of player
 * avatars. The result bean is kept in a field, and the share handlers read it when a share button
 * is tapped. The views are looked up in initView, so that must run before setData or any listener
 * setup. dismiss calls destroy, which empties both avatar rows and stops the comment animations.
 */
package cybemex.project.voice.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sytarex.support.ShareTools;

import com.AppResources;
import com.garteria.PLog;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.mirezo.action.Destroyable;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

import cybemex.project.common.CurrentRoomHolder;
import cybemex.project.common.share.PublicShareCase;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.utils.MessageUtils;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.ProjectConfig;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.project.voice.model.VoiceSAFBean;
import cybemex.project.voice.model.VoiceSimpleUserBean;
import cybemex.project.voice.share.ShareBuilder;
import cybemex.project.voice.share.ShareToolKit;
import cybemex.project.voice.share.ShareType;
import cybemex.project.voice.utils.PositionHelper;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 卧底游戏结束弹窗，显示胜利或失败
 */
public class VoiceVictoryOrFailureDialog extends BasicFormatDialog implements Destroyable {

    /**
     * Labels for the two words of the round, filled by setSpyWord and setGoodWord.
     */
    private TextView tvWordSpy;
    private TextView tvWordGood;

    /**
     * Topic rating buttons; disableComment turns both off after the first tap so only one rating
     * is sent.
     */
    private View btnGoodTopic;
    private View btnBadTopic;

    private ImageView ivIcon;
    /**
     * The "First" result icon and text always describe the local player's own side. The "Second"
     * ones describe the opposing side, as the four result methods set them.
     */
    private ImageView ivVafFirst;
    private ImageView ivVafSecond;
    private TextView tvVafFirst;
    private TextView tvVafSecond;

    private TextView tvRevenge;
    private View ivShareToWechat;
    private View ivShareToMoments;
    private View ivShareToQQ;
    private View ivShareToLine;
    private View ivShareToFaceBook;
    private View btnConfirm;


    /**
     * Avatar rows rebuilt by addToFirstRow and addToSecondRow and emptied again by destroy.
     */
    private LinearLayout llFirstContainer;
    private LinearLayout llSecondContainer;
    /**
     * Shown only while a rating animation plays; the animation end handler hides it.
     */
    private View llCommentContainer;

    private ImageView ivGoodComment;
    private ImageView ivBadComment;

    private View game_bg;

    /**
     * Stays null when the dialog's context is not an Activity. The QQ and Line share paths then do
     * nothing after their availability check.
     */
    private RxPermissions permissions;
    private HashMap<String, String> jumpConfig = new HashMap<>();
    /**
     * Result of the most recent setData call, read by the share handlers at tap time.
     */
    protected VoiceSAFBean bean;

    /**
     * Uses the DarkDialog style when the caller gives no theme.
     */
    public VoiceVictoryOrFailureDialog(@NonNull Context context) {
        this(context, AppResources.StyleRes.DarkDialog);

    }

    public VoiceVictoryOrFailureDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);


    }

    @Override
    public void initView() {
        setContentView(AppResources.LayoutRes.layout_dialog_voice_victory_or_failure);
        ivIcon = (ImageView) findViewById(AppResources.IdRes.iv_flag_icon);

        tvWordSpy = (TextView) findViewById(AppResources.IdRes.tv_spy_word);
        tvWordGood = (TextView) findViewById(AppResources.IdRes.tv_good_word);

        btnGoodTopic = findViewById(AppResources.IdRes.btn_good_topic);

        btnBadTopic = findViewById(AppResources.IdRes.btn_bad_topic);

        ivVafFirst = (ImageView) findViewById(AppResources.IdRes.iv_vaf_spy);
        ivVafSecond = (ImageView) findViewById(AppResources.IdRes.iv_vaf_good);

        tvVafFirst = (TextView) findViewById(AppResources.IdRes.tv_vaf_spy);
        tvVafSecond = (TextView) findViewById(AppResources.IdRes.tv_vaf_good);


        tvRevenge = (TextView) findViewById(AppResources.IdRes.tv_revenge);
        ivShareToWechat = findViewById(AppResources.IdRes.iv_share_wechat);
        ivShareToMoments = findViewById(AppResources.IdRes.iv_share_moments);
        ivShareToQQ = findViewById(AppResources.IdRes.iv_share_qq);
        ivShareToLine = findViewById(AppResources.IdRes.iv_share_line);
        ivShareToFaceBook = findViewById(AppResources.IdRes.iv_share_fb);

        btnConfirm = findViewById(AppResources.IdRes.btn_confirm);

        llFirstContainer = (LinearLayout) findViewById(AppResources.IdRes.ll_spy_container);
        llSecondContainer = (LinearLayout) findViewById(AppResources.IdRes.ll_good_container);

        llCommentContainer = findViewById(AppResources.IdRes.ll_comment_container);
        ivGoodComment = (ImageView) findViewById(AppResources.IdRes.iv_good_comment);
        ivBadComment = (ImageView) findViewById(AppResources.IdRes.iv_bad_comment);

        game_bg = findViewById(AppResources.IdRes.game_bg);
    }

    @Override
    public void initWindow() {
        // Back presses and outside touches cannot close the dialog, so it closes only through
        // dismiss(), which the confirm button calls by default.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Sizes the window to the full screen width and height reported by ScreenUtils.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = com.garteria.view.ScreenUtils.getScreenWidth();
        attributes.height = com.garteria.view.ScreenUtils.getScreenHeight();
        getWindow().setAttributes(attributes);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initListener() {

        // Share handlers are attached before the confirm button handler; each share button gets
        // its own listener.
        initShare();

        btnConfirm.setOnClickListener((v) -> {
            dismiss();
        });

        // The vote is sent first, then both buttons are disabled, then the tip animation and toast
        // run. The toast appears at once rather than when the animation ends.
        btnGoodTopic.setOnClickListener((v) -> {
            goodTopic();
            disableComment();
            tipAlreadyComment(true);
        });

        btnBadTopic.setOnClickListener((v) -> {
            badTopic();
            disableComment();
            tipAlreadyComment(false);
        });
    }

    /**
     * Plays the rating tip on whichever icon matches the vote, either the good or the bad one. The
     * same Animation object drives the show and the hide, through its end listener.
     */
    private void tipAlreadyComment(boolean isGood) {
        Animation animation = AnimationUtils.loadAnimation(mContext, AppResources.AnimRes.anim_voice_topic_comment);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the container and both icons on end, so whichever icon was shown
                // disappears without tracking the vote.
                llCommentContainer.setVisibility(View.INVISIBLE);
                ivGoodComment.setVisibility(View.INVISIBLE);
                ivBadComment.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        llCommentContainer.setVisibility(View.VISIBLE);
        if (isGood) {
            ivGoodComment.setVisibility(View.VISIBLE);
            ivGoodComment.startAnimation(animation);
        } else {
            ivBadComment.setVisibility(View.VISIBLE);
            ivBadComment.startAnimation(animation);
        }
        ToastToolKit.showSafe(MessageUtils.getString(AppResources.StringRes.str_voice_comment_success));
    }

    /**
     * Nothing in this class enables these buttons again, so one dialog instance allows a single
     * topic vote.
     */
    private void disableComment() {
        btnGoodTopic.setEnabled(false);
        btnBadTopic.setEnabled(false);
    }

    /**
     * Sends true over the socket; badTopic sends false for the same message.
     */
    private void goodTopic() {
        VoiceSocketHelper.sendTopicComment(true);
    }

    private void badTopic() {
        VoiceSocketHelper.sendTopicComment(false);
    }

    @Override
    public void initData() {
        // RxPermissions needs an Activity. Any other context only shows the storage permission
        // error toast and leaves permissions null.
        if (mContext instanceof Activity) {
            permissions = new RxPermissions((Activity) mContext);
        } else {
            ToastToolKit.showRes(AppResources.StringRes.permission_read_store_error);
        }
    }

    /**
     * A null bean is ignored and the previous content stays on screen. For example, isSpy=true
     * with victory=false leads to spyFailure: the first row gets the failure icon and spy-failure
     * text, the second row shows the good side winning, and the revenge message and failure
     * background are set.
     */
    public void setData(VoiceSAFBean bean) {
        if (bean != null) {
            this.bean = bean;
            setSpyWord(bean.spyWord);
            setGoodWord(bean.goodWord);
            if (bean.isSpy) {
                if (bean.victory) {
                    spyVictory();
                } else {
                    spyFailure();
                }
            } else {
                if (bean.victory) {
                    goodVictory();
                } else {
                    goodFailure();
                }
            }
            // Both lists are iterated directly, so bean.first and bean.second must be non-null.
            addToFirstRow(bean.first);
            addToSecondRow(bean.second);
        }
    }

    public void setSpyWord(CharSequence word) {
        tvWordSpy.setText(word);
    }

    public void setGoodWord(CharSequence word) {
        tvWordGood.setText(word);
    }

    /**
     * Sets the text under the result, which is the "show" string after a win and the "revenge"
     * string after a loss.
     */
    private void changeMessage(CharSequence body) {
        tvRevenge.setText(body);
    }

    /**
     * Called from dismiss, so the avatar views and any running rating animation are removed each
     * time the dialog closes. setData must be called again before the dialog is reused.
     */
    @Override
    public void destroy() {
        llFirstContainer.removeAllViews();
        llSecondContainer.removeAllViews();
        ivGoodComment.clearAnimation();
        ivBadComment.clearAnimation();
    }

    @Override
    public void release() {
    }

    /**
     * The player is the spy and won. The first row shows spy victory, the second shows good-side
     * failure, and the victory background is set.
     */
    public void spyVictory() {
        ivIcon.setImageResource(AppResources.ImageRes.ico_voice_spy_victory);

        ivVafFirst.setImageResource(AppResources.ImageRes.ico_voice_victory);
        tvVafFirst.setText(MessageUtils.getString(AppResources.StringRes.str_voice_spy_victory));
        tvVafFirst.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.color_voice_font_victory));

        ivVafSecond.setImageResource(AppResources.ImageRes.ico_voice_failure);
        tvVafSecond.setText(MessageUtils.getString(AppResources.StringRes.str_voice_good_failure));
        tvVafSecond.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.color_voice_font_failure));

        changeMessage(MessageUtils.getString(AppResources.StringRes.str_voice_show));
        game_bg.setBackgroundResource(AppResources.ImageRes.ic_bg_victory);
    }

    /**
     * The player is the spy and lost. The first row shows spy failure, the second shows good-side
     * victory, and the revenge message and failure background are set.
     */
    public void spyFailure() {
        ivIcon.setImageResource(AppResources.ImageRes.ico_voice_spy_failure);

        ivVafFirst.setImageResource(AppResources.ImageRes.ico_voice_failure);
        tvVafFirst.setText(MessageUtils.getString(AppResources.StringRes.str_voice_spy_failure));
        tvVafFirst.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.color_voice_font_failure));

        ivVafSecond.setImageResource(AppResources.ImageRes.ico_voice_victory);
        tvVafSecond.setText(MessageUtils.getString(AppResources.StringRes.str_voice_good_victory));
        tvVafSecond.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.color_voice_font_victory));
        changeMessage(MessageUtils.getString(AppResources.StringRes.str_voice_revenge));
        game_bg.setBackgroundResource(AppResources.ImageRes.ic_bg_failure);
    }

    /**
     * The player is on the good side and won. The first row shows good victory, the second shows
     * spy failure.
     */
    public void goodVictory() {
        ivIcon.setImageResource(AppResources.ImageRes.ico_voice_good_victory);

        ivVafFirst.setImageResource(AppResources.ImageRes.ico_voice_victory);
        tvVafFirst.setText(MessageUtils.getString(AppResources.StringRes.str_voice_good_victory));
        tvVafFirst.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.color_voice_font_victory));

        ivVafSecond.setImageResource(AppResources.ImageRes.ico_voice_failure);
        tvVafSecond.setText(MessageUtils.getString(AppResources.StringRes.str_voice_spy_failure));
        tvVafSecond.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.color_voice_font_failure));

        changeMessage(MessageUtils.getString(AppResources.StringRes.str_voice_show));
        game_bg.setBackgroundResource(AppResources.ImageRes.ic_bg_victory);
    }

    /**
     * The player is on the good side and lost. The first row shows good failure, the second shows
     * spy victory, with the revenge message.
     */
    public void goodFailure() {
        ivIcon.setImageResource(AppResources.ImageRes.ico_voice_good_failure);

        ivVafFirst.setImageResource(AppResources.ImageRes.ico_voice_failure);
        tvVafFirst.setText(MessageUtils.getString(AppResources.StringRes.str_voice_good_failure));
        tvVafFirst.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.color_voice_font_failure));

        ivVafSecond.setImageResource(AppResources.ImageRes.ico_voice_victory);
        tvVafSecond.setText(MessageUtils.getString(AppResources.StringRes.str_voice_spy_victory));
        tvVafSecond.setTextColor(mContext.getResources().getColor(AppResources.ColorRes.color_voice_font_victory));

        changeMessage(MessageUtils.getString(AppResources.StringRes.str_voice_revenge));
        game_bg.setBackgroundResource(AppResources.ImageRes.ic_bg_failure);
    }

    /**
     * Empties the row, then inflates one layout_voice_head_simple per user. Because the inflation
     * passes no parent, the row's addView applies the container's default layout params. The order
     * of the list is the order on screen.
     */
    public void addToFirstRow(List<VoiceSimpleUserBean> first) {
        llFirstContainer.removeAllViews();
        for (VoiceSimpleUserBean user : first) {
            View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.layout_voice_head_simple, null);
            CircleImageView headView = (CircleImageView) view.findViewById(AppResources.IdRes.iv_head_member);
            TextView tvName = (TextView) view.findViewById(AppResources.IdRes.tv_name_member);
            TextView tvTag = (TextView) view.findViewById(AppResources.IdRes.tv_head_tag);
            // The local player's avatar gets a yellow border, and their seat tag gets a yellow
            // background with a fixed dark text color.
            if (PositionHelper.isSelf(user.userId)) {
                headView.setBorderColor(Color.YELLOW);
                TextView tv = (TextView) view.findViewById(AppResources.IdRes.tv_head_tag);
                tv.setBackgroundResource(AppResources.DrawableRes.bg_voice_vote_num_yellow);
                tv.setTextColor(Color.parseColor("#1f0064"));
            }
            llFirstContainer.addView(view);
            // The avatar is loaded after the view is added, and default_head is shown until
            // headUrl loads.
            com.garteria.picture.ImageLoader.loadWithPlaceholder(mContext, user.headUrl, headView, AppResources.ImageRes.default_head);
            tvName.setText(user.userName);
            // The tag shows the seat position as text; for example, position 3 becomes "3".
            tvTag.setText(String.valueOf(user.position));
        }
    }

    /**
     * Same construction as addToFirstRow, applied to the opposing side's list and container.
     */
    public void addToSecondRow(List<VoiceSimpleUserBean> second) {
        llSecondContainer.removeAllViews();
        for (VoiceSimpleUserBean user : second) {
            View view = LayoutInflater.from(mContext).inflate(AppResources.LayoutRes.layout_voice_head_simple, null);
            CircleImageView headView = (CircleImageView) view.findViewById(AppResources.IdRes.iv_head_member);
            TextView tvName = (TextView) view.findViewById(AppResources.IdRes.tv_name_member);
            TextView tvTag = (TextView) view.findViewById(AppResources.IdRes.tv_head_tag);
            if (PositionHelper.isSelf(user.userId)) {
                headView.setBorderColor(Color.YELLOW);
                TextView tv = (TextView) view.findViewById(AppResources.IdRes.tv_head_tag);
                tv.setBackgroundResource(AppResources.DrawableRes.bg_voice_vote_num_yellow);
                tv.setTextColor(Color.parseColor("#1f0064"));
            }
            llSecondContainer.addView(view);
            com.garteria.picture.ImageLoader.loadWithPlaceholder(mContext, user.headUrl, headView, AppResources.ImageRes.default_head);
            tvName.setText(user.userName);
            tvTag.setText(String.valueOf(user.position));
        }
    }

    private void initShare() {
        // Falls back to an empty ShareBean when the manager has no spy-room content, so the
        // international share path never receives null. The local bean here shadows the result
        // field.
        PublicShareCase.ShareBean bean = PublicShareManager.INSTANCE.getSpyRoomShareContent();
        if (bean == null) {
            bean = new PublicShareCase.ShareBean();
        }
        bean.fromSource = "from_room_voice";
        // The CN path ignores this share content and shares the result image through doShare. The
        // international path passes both this content and the result bean.
        if (ProjectConfig.isCnVersion()) {
            initShareCn();
        } else {
            initShareNation(bean);
        }
    }

    private void initShareNation(PublicShareCase.ShareBean bean) {
        // The builder captures the user name, room id and password at the moment initShare runs.
        // Later changes to those values are not seen by these listeners.
        ShareBuilder config = new ShareBuilder(ShareType.FROM_TYPE_VOICE, CurrentRoomHolder.getInstance().getUserName(), VoiceRoomConfig.getRoomId(), VoiceRoomConfig.getPsw());
        // Each handler casts mContext to Activity, so the dialog must have been created with an
        // Activity context.
        this.ivShareToWechat.setOnClickListener((v) -> ShareToolKit.build(config).shareToWeChat((Activity) mContext, bean, this.bean));
        this.ivShareToMoments.setOnClickListener((v) -> ShareToolKit.build(config).shareToMoments((Activity) mContext, bean, this.bean));
        this.ivShareToQQ.setOnClickListener((v) -> ShareToolKit.build(config).shareToQQ((Activity) mContext, bean, this.bean));
        this.ivShareToLine.setOnClickListener((v) -> ShareToolKit.build(config).shareToLine((Activity) mContext, bean, this.bean));
        this.ivShareToFaceBook.setOnClickListener((v) -> ShareToolKit.build(config).shareToFaceBook((Activity) mContext, bean, this.bean));
    }

    /**
     * All five buttons get handlers, but Facebook and Line are then hidden, so only WeChat,
     * Moments and QQ can be tapped.
     */
    private void initShareCn() {
        this.ivShareToWechat.setOnClickListener((v) -> shareToWechat());

        this.ivShareToMoments.setOnClickListener((v) -> shareToMoments());

        this.ivShareToQQ.setOnClickListener((v) -> shareToQQ());

        this.ivShareToLine.setOnClickListener((v) -> shareToLine());

        this.ivShareToFaceBook.setOnClickListener((v) -> shareToFaceBook());

        //国内版隐藏 Facebook 和 Line 分享
        ivShareToFaceBook.setVisibility(View.GONE);
        ivShareToLine.setVisibility(View.GONE);
    }

    //WeChat
    private void shareToWechat() {
        // The chosen media is recorded in the shared ShareMedia holder before the availability
        // check, so it changes even when the share is refused.
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_weixin")) {
            ThreadToolKit.runOnUi(() -> doShare(SHARE_MEDIA.WEIXIN));
        } else {
            ToastToolKit.showRes(AppResources.StringRes.share_error);
        }
    }

    //WxMoments
    private void shareToMoments() {
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
        // Moments checks the same WeChat availability key as the WeChat share.
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_weixin")) {
            ThreadToolKit.runOnUi(() -> doShare(SHARE_MEDIA.WEIXIN_CIRCLE));
        } else {
            ToastToolKit.showRes(AppResources.StringRes.share_error);
        }
    }

    //QQ
    private void shareToQQ() {
        // QQ requires the storage permission first. If permissions is null, the tap records the
        // media type and then does nothing, with no toast.
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_qq")) {
            if (permissions != null) {
                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((granted) -> {
                            // Runs on the main thread via observeOn, so doShare is called directly
                            // here.
                            if (granted) {
                                doShare(SHARE_MEDIA.QQ);
                            } else {
                                ToastToolKit.showRes(AppResources.StringRes.permission_read_store_error);
                            }
                        });
            }
        } else {
            ToastToolKit.showRes(AppResources.StringRes.share_error);
        }
    }

    //FaceBook
    private void shareToFaceBook() {
        // Same flow as WeChat, but with the Facebook availability key and media type.
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_facebook")) {
            ThreadToolKit.runOnUi(() -> doShare(SHARE_MEDIA.FACEBOOK));
        } else {
            ToastToolKit.showRes(AppResources.StringRes.share_error);
        }
    }

    //Line
    private void shareToLine() {
        // Same permission flow as QQ, except the granted case also posts doShare through runOnUi.
        ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
        if (ShareTools.isShareTargetAvailable(mContext, "share_through_line")) {
            if (permissions != null) {
                permissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((granted) -> {
                            if (granted) {
                                ThreadToolKit.runOnUi(() -> doShare(SHARE_MEDIA.LINE));
                            } else {
                                ToastToolKit.showRes(AppResources.StringRes.permission_read_store_error);
                            }
                        });
            }
        } else {
            ToastToolKit.showRes(AppResources.StringRes.share_error);
        }
    }

    /**
     * Shares the game-over image built from the current result bean. With a non-Activity context
     * it only logs and shows nothing to the user.
     */
    private void doShare(SHARE_MEDIA media) {
        if (mContext instanceof Activity) {
            ShareToolKit.create().shareSpyGameOverImage((Activity) mContext, bean, media);
        } else {
            PLog.d("VoiceVictoryOrFailureDialog", "share need a Activity not a Context!!!");
        }
    }

    /**
     * Replaces the confirm handler set in initListener, so the given listener must dismiss the
     * dialog itself if that is wanted. A null listener keeps the default. If initListener runs
     * after this call, its dismiss handler overwrites the one set here.
     */
    public void setOnConfirmClickedListener(VoiceVictoryOrFailureDialog.OnConfirmClickedListener listener) {
        if (listener != null) {
            btnConfirm.setOnClickListener(v -> listener.onConfirmClick(v));
        }
    }

    public interface OnConfirmClickedListener {
        void onConfirmClick(View view);
    }

    /**
     * The super call runs first so the window closes, and then destroy clears the rows and
     * animations.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        destroy();
    }
}
