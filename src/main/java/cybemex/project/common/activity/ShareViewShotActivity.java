/*
 * Shows a captured bitmap of a view inside a container and offers buttons that share it to several
 * platforms, plus an optional square share. A launcher draws the view into a bitmap, stores it and
 * the share type in TransportHelper under fixed keys, and sets the static shareToSquare flag.
 * onCreate reads those values back, picks which square controls to show, and posts the bitmap to
 * the container. Platform clicks set the ShareMedia type and then run a share task or first
 * request storage permission; shareToPlatform asks ApiManager for a share code. A voice finish
 * event closes the screen.
 */
package cybemex.project.common.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.sytarex.support.ShareTools;

import com.R;
import com.garteria.DateToolKit;
import com.garteria.ThreadToolKit;
import com.garteria.ToastToolKit;
import com.garteria.transport.TransportHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import cybemex.project.MainApplication;
import cybemex.project.chat.utils.BluetoothPermissionUtil;
import cybemex.project.common.event.ShareBitmapViewEvent;
import cybemex.project.common.manager.ApiManager;
import cybemex.project.common.share.PublicShareManager;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.common.union.model.ReactNativeResultShareSquare;
import cybemex.project.common.utils.ShareMedia;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.model.FeedShareConfigBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.ShareMediaRunnable;
import unnamed.DispatchFunction;
import unnamed.EventDispatchTask;
import unnamed.ShareCallback;
import unnamed.SwitchCheckedListener;
import unnamed.ArgClickListener;
import unnamed.CallbackDispatcher9;
import unnamed.DispatchClickListener;

public class ShareViewShotActivity extends SafeActivity implements View.OnClickListener {

    /**
     * Read back from the transport in onCreate; shareToPlatform does nothing while it is null.
     */
    public Bitmap shareBitmap;

    public View wechatButton;
    public View wechatGroupButton;
    public View facebookButton;
    public View lineButton;
    public View qqButton;
    public View squareButton;
    /**
     * Spacer shown with the square checkbox; hidden in square-button mode and made invisible for
     * some share types.
     */
    public View placeHolder;

    public FrameLayout mainContainer;
    public SharedPreferences preferences;

    public CheckBox shareToSquareCheckBox;

    /**
     * Static, so a launcher can set it before the activity exists; it is re-applied to the
     * checkbox in onResume and checked after every platform click.
     */
    public static boolean shareToSquare = false;

    public String shareType;

    /**
     * Sent by ShareViewShotResultListener when it reports a finished share.
     */
    public String shareId;

    /**
     * Filled in onCreate from the feed share config's couple_create ids, but only when that config
     * is already loaded.
     */
    public final ArrayList<ReactNativeResultShareSquare.SubjectsName> subjectsNames = new ArrayList<>();

    public static boolean squareSharePending = false;

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap, so the view must already be
     * laid out; Bitmap.createBitmap throws for a zero width or height.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The new activity's onCreate runs after this method returns, so it sees the flag reset here
     * even though the reset follows startActivity.
     */
    public static void launchWithShareType(Context context, View view, String shareType) {
        Bitmap bitmap = captureView(view);
        Intent intent = new Intent(context, ShareViewShotActivity.class);
        TransportHelper.putTransportable("BITMAP_CONTAINER", bitmap);
        TransportHelper.putTransportable("SHARE_TYPE", shareType);
        context.startActivity(intent);
        ShareViewShotActivity.shareToSquare = false;
    }

    /**
     * Stores no share type, so onCreate falls back to from_cp when none is read; the square flag
     * comes from the caller.
     */
    public static void launchWithSquareFlag(Context context, View view, boolean shareToSquare) {
        Bitmap bitmap = captureView(view);
        Intent intent = new Intent(context, ShareViewShotActivity.class);
        TransportHelper.putTransportable("BITMAP_CONTAINER", bitmap);
        context.startActivity(intent);
        ShareViewShotActivity.shareToSquare = shareToSquare;
    }

    // Shrinks the size by 15% per step until it fits inside the container, then shows the bitmap centered.
    public final void addScaledImage(Bitmap bitmap, int width, int height) {
        int maxWidth = mainContainer.getWidth();
        int maxHeight = mainContainer.getHeight();
        // Uses >=, so a size equal to the container still shrinks. Example: a 1000x800 container
        // and a 1200x900 bitmap give 1020x765, which is still too wide, then 867x650, which fits
        // and is added.
        if ((width >= maxWidth) || (height >= maxHeight)) {
            addScaledImage(bitmap, (int) (width * 0.85F), (int) (height * 0.85F));
        } else {
            ImageView imageView = new ImageView(this);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            layoutParams.gravity = Gravity.CENTER;
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(bitmap);
            mainContainer.addView(imageView);
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_view_shot);
        setNavigationBarHeightView();
        // Registered before any early return; onDestroy unregisters, including when a missing
        // bitmap finishes the activity below.
        EventBus.getDefault().register(this);
        mainContainer = findViewById(R.id.main_container);
        wechatButton = findViewById(R.id.id_wechat);
        wechatGroupButton = findViewById(R.id.id_wechat_group);
        facebookButton = findViewById(R.id.id_facebook);
        lineButton = findViewById(R.id.id_line);
        qqButton = findViewById(R.id.id_qq);
        shareToSquareCheckBox = findViewById(R.id.share_to_square);
        squareButton = findViewById(R.id.id_square);
        placeHolder = findViewById(R.id.id_place_holder);

        wechatButton.setOnClickListener(this);
        wechatGroupButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        lineButton.setOnClickListener(this);

        // The preference file and the key read below both use the BITMAP_CONTAINER name; the long
        // stored under that key is read as a timestamp.
        preferences = MainApplication.instance.getSharedPreferences("BITMAP_CONTAINER", Context.MODE_PRIVATE);

        String shareSquareContent = (String) TransportHelper.getTransport("SHARE_EVENT_CP_NAME");

        // A non-empty SHARE_EVENT_CP_NAME switches to square-button mode. The checkbox and spacer
        // are hidden, and the square button appears only if the feed share config is already
        // loaded.
        if (!TextUtils.isEmpty(shareSquareContent)) {
            squareButton.setVisibility(View.GONE);
            shareToSquareCheckBox.setVisibility(View.GONE);
            placeHolder.setVisibility(View.GONE);

            PublicShareManager shareManager = PublicShareManager.INSTANCE;
            FeedShareConfigBean shareSquareConfigBean = shareManager.getFeedShareConfigBean();
            if (null == shareSquareConfigBean) {
                // No config yet: the manager receives a callback, and the square button stays
                // hidden here.
                shareManager.setFeedShareConfig((kotlin.jvm.functions.Function1) new DispatchFunction(this, 22));
            } else {
                squareButton.setVisibility(View.VISIBLE);

                HashMap<String, ArrayList<String>> share_subject_id = shareSquareConfigBean.share_subject_id;
                if (null != share_subject_id) {

                    // Only the couple_create entry is read; each id in it becomes one
                    // SubjectsName, in list order.
                    ArrayList<String> cpCreate = share_subject_id.get("couple_create");
                    if (null != cpCreate) {

                        for (int i = 0; i < cpCreate.size(); i++) {
                            ReactNativeResultShareSquare.SubjectsName subjectsName = new ReactNativeResultShareSquare.SubjectsName(cpCreate.get(i));
                            subjectsNames.add(subjectsName);
                        }

                    }

                }
            }

            // Attached in both config cases, so the handler has the CP name content even while the
            // button is hidden.
            squareButton.setOnClickListener(new ArgClickListener(19, this, shareSquareContent));


        } else if (shareToSquare) {
            long firstTime = preferences.getLong("BITMAP_CONTAINER", 0);
            Date dateFirstTime = new Date(firstTime);
            // The flag stays true only when the stored time is not today. With nothing stored, the
            // default 0 is the epoch, which is never today, so it stays true.
            shareToSquare = !DateToolKit.isToday(dateFirstTime);
            shareToSquareCheckBox.setVisibility(View.VISIBLE);
            placeHolder.setVisibility(View.VISIBLE);
            squareButton.setVisibility(View.GONE);
            shareToSquareCheckBox.setOnCheckedChangeListener(new SwitchCheckedListener(5));
        } else {
            shareToSquareCheckBox.setVisibility(View.VISIBLE);
            placeHolder.setVisibility(View.VISIBLE);
            squareButton.setVisibility(View.GONE);
        }

        shareType = (String) TransportHelper.getTransport("SHARE_TYPE");

        // Avalon images hide the spacer but keep its space, and the image area itself becomes
        // clickable.
        if (TextUtils.equals(shareType, "avalonImage")) {
            placeHolder.setVisibility(View.INVISIBLE);
            mainContainer.setOnClickListener(new DispatchClickListener(this, 28));
        }

        if (TextUtils.equals(shareType, "from_two_dimensional_code")
                || TextUtils.equals(shareType, "from_cp_lodge")
                || TextUtils.equals(shareType, "from_cp_credentials")) {
            placeHolder.setVisibility(View.INVISIBLE);
        }

        // Defaulted only after the comparisons above, which simply fail for null.
        if (null == shareType) shareType = "from_cp";

        Bitmap shareBitmap = (Bitmap) TransportHelper.getTransport("BITMAP_CONTAINER");
        // Without a bitmap there is nothing to show or share, so the screen closes at once.
        if (null == shareBitmap) {
            finish();
            return;
        }

        this.shareBitmap = shareBitmap;

        // Posted to the container's queue, so the work runs after onCreate returns rather than
        // during it.
        mainContainer.post(new EventDispatchTask(23, this, shareBitmap));

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.VoiceShareActivityFinishEvent event) {
        ShareBitmapViewEvent eventOne = (ShareBitmapViewEvent) TransportHelper.getTransport("SHARE_EVENT");
        if (eventOne != null) {
            if (eventOne.getParams() != null && eventOne.getParams().getOptions() != null && eventOne.getParams().getOptions().getNeedcallback()) {
                UnifiedBridge.Api().SendJsCommend(eventOne.getAction(), eventOne.getParams().getTicket(), true, "分享成功");
            }
        }
        finish();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-applies the static flag each time the screen returns, since the launchers and
        // onCreate write it.
        shareToSquareCheckBox.setChecked(shareToSquare);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each platform branch sets the ShareMedia type before checking that the target is
        // available, and shows a share_error toast if it is not. The first three branches run
        // their task on the UI thread; the last two request storage permission first.
        if (id == R.id.id_wechat) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN);
            if (ShareTools.isShareTargetAvailable(this, "share_through_weixin")) {
                ThreadToolKit.runOnUi(new ShareMediaRunnable(this, 2));
            } else {
                ToastToolKit.showRes(R.string.share_error);
            }

        } else if (id == R.id.id_wechat_group) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.WEIXIN_CIRCLE);
            if (ShareTools.isShareTargetAvailable(this, "share_through_weixin")) {
                ThreadToolKit.runOnUi(new ShareMediaRunnable(this, 1));
            } else {
                ToastToolKit.showRes(R.string.share_error);
            }

        } else if (id == R.id.id_facebook) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.FACEBOOK);
            if (ShareTools.isShareTargetAvailable(this, "share_through_facebook")) {
                ThreadToolKit.runOnUi(new ShareMediaRunnable(this, 0));
            } else {
                ToastToolKit.showRes(R.string.share_error);
            }
        } else if (id == R.id.id_line) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.LINE);
            if (ShareTools.isShareTargetAvailable(this, "share_through_line")) {
                BluetoothPermissionUtil.requestStoragePermission(this, new ShareCallback(this, 3));
            } else {
                ToastToolKit.showRes(R.string.share_error);
            }
        } else if (id == R.id.id_qq) {
            ShareMedia.getShareMedia().setShareMediaType(SHARE_MEDIA.QQ);
            if (ShareTools.isShareTargetAvailable(this, "share_through_qq")) {
                BluetoothPermissionUtil.requestStoragePermission(this, new ShareCallback(this, 4));
            } else {
                ToastToolKit.showRes(R.string.share_error);
            }
        }

        // Runs after whichever button was pressed, so with the flag set, a platform click also
        // starts a separate storage-permission request with callback kind 2.
        if (shareToSquare) {
            BluetoothPermissionUtil.requestStoragePermission(this, new ShareCallback(this, 2));
        }

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the share SDK, which needs it to finish shares that return from
        // another app.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Maps the platform to its channel name and asks ApiManager for a share code for the current
     * share type; the callback is given the platform to carry on with.
     */
    public final void shareToPlatform(SHARE_MEDIA type) {
        if (null != shareBitmap) {
            String platform = ShareBridgeData.reflectShareChannel(type);
            ApiManager.getShareCode(platform,
                    shareType,
                    null,
                    null,
                    new CallbackDispatcher9(6, this, type));
        }
    }

}
