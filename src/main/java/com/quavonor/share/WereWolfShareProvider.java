package com.quavonor.share;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.HashMap;

import cybemex.norlevik.activity.FlightShareActivity;
import cybemex.project.common.share.ShareBridgeData;
import cybemex.project.common.share.SharePoolManager;
import cybemex.project.common.utils.GameShareFactory;
import cybemex.project.fmroom.model.FMShareBean;
import cybemex.project.voice.model.VoiceDeedShareBean;
import cybemex.project.voice.model.VoiceSAFBean;

/**
 * The app's share provider, registered under "werewolf". A share opens the share screen that
 * handles the data's shareOrigin, whose sheet then offers the platforms; the bitmap builders draw
 * the cards that go out as images.
 */
public class WereWolfShareProvider implements SharePoolManager.ShareProvider {

    /** The screen for each shareOrigin; any other origin goes to ShareUtilsActivity. */
    private static final HashMap<String, Class<? extends Activity>> screens = new HashMap<>();

    static {
        for (String origin : new String[]{ShareBridgeData.SHARE_FROM_VOICE, ShareBridgeData.SHARE_FROM_SPY_ROOM,
                ShareBridgeData.SHARE_FROM_PRIVATE, ShareBridgeData.SHARE_FROM_VIDEO, ShareBridgeData.SHARE_FROM_KTV,
                ShareBridgeData.SHARE_FROM_LIVE_ROOM}) {
            screens.put(origin, VoiceShareActivity.class);
        }
        screens.put(ShareBridgeData.SHARE_FROM_FM, FMRoomShareActivity.class);
        screens.put(ShareBridgeData.SHARE_RED_PACKET, FMRoomShareActivity.class);
        screens.put(ShareBridgeData.SHARE_FROM_FLIGHT, FlightShareActivity.class);
        for (String origin : new String[]{ShareBridgeData.SHARE_FROM_LITE_VIDEO, ShareBridgeData.SHARE_REVISIT_WEDDINGOOM,
                ShareBridgeData.SHARE_FROM_GANE, ShareBridgeData.SHARE_FROM_FIREFOX, ShareBridgeData.SHARE_FROM_FIREFOX_RANK,
                ShareBridgeData.SHARE_FROM_LOBBY, ShareBridgeData.SHARE_FROM_LOBBY_USER, ShareBridgeData.SHARE_FROM_AVALON,
                ShareBridgeData.SHARE_FROM_SETTING, ShareBridgeData.SHARE_FROM_CUSTOM, ShareBridgeData.SHARE_FROM_SING,
                ShareBridgeData.SHARE_FROM_SUD_BATTLE}) {
            screens.put(origin, WereWolfShareActivity.class);
        }
    }

    private static void open(Context context, ShareBridgeData data) {
        Class<? extends Activity> screen = data == null ? null : screens.get(data.shareOrigin);
        Intent intent = new Intent(context, screen != null ? screen : ShareUtilsActivity.class);
        intent.putExtra(ShareBridgeData.SHARE_COMMON_SINGLE, data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void shareToQq(Context context, ShareBridgeData data) {
        open(context, data);
    }

    @Override
    public void shareToWeChat(Context context, ShareBridgeData data) {
        open(context, data);
    }

    /**
     * Moments shares what the share screen builds for the data's origin (title, message, URL): the
     * screen opens, and once it is in front its Moments item runs, as a tap on it does.
     */
    @Override
    public void shareToWeChatCircle(Context context, ShareBridgeData data) {
        Application app = (Application) context.getApplicationContext();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof WereWolfShareActivity) {
                    app.unregisterActivityLifecycleCallbacks(this);
                    WereWolfShareActivity.onShareItemClicked((WereWolfShareActivity) activity,
                            new FMShareBean.ShareItem(com.R.string.share_moments, com.R.mipmap.share_through_moments));
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        open(context, data);
    }

    @Override
    public void shareToFacebook(Context context, ShareBridgeData data) {
        open(context, data);
    }

    @Override
    public void shareToLine(Context context, ShareBridgeData data) {
        open(context, data);
    }

    @Override
    public void shareToWhatsApp(Context context, ShareBridgeData data) {
        open(context, data);
    }

    @Override
    public void shareToSystem(Context context, ShareBridgeData data) {
        open(context, data);
    }

    @Override
    public void shareToMiniGame(Context context, ShareBridgeData shareBridgeData) {
        open(context, shareBridgeData);
    }

    @Override
    public void shareToRnApp(Context context, ShareBridgeData shareBridgeData) {
        open(context, shareBridgeData);
    }

    @Override
    public void shareFromActivity(Activity activity, ShareBridgeData data) {
        open(activity, data);
    }

    /** The deed card is shared from VoiceShareActivity. */
    @Override
    public void shareVoiceDeed(Context context, VoiceDeedShareBean data) {
        Intent intent = new Intent(context, VoiceShareActivity.class);
        intent.putExtra("is_from_deed", true);
        intent.putExtra(ShareBridgeData.SHARE_COMMON_DEED, data);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public Bitmap createGameBitmap(Activity activity, GameShareFactory.Builder builder) {
        return new GameShareView(builder, activity).createBitmap();
    }

    /** The deed goes out as the screenshot that the caller put on it. */
    @Override
    public Bitmap createVoiceDeedBitmap(Activity activity, VoiceDeedShareBean data) {
        return data.bitmap;
    }

    /** The spy game's result goes out as the game-over card of its side. */
    @Override
    public Bitmap createSafBitmap(Activity activity, VoiceSAFBean deedShareBean) {
        GameShareFactory.Builder builder = new GameShareFactory.Builder();
        builder.setWin(deedShareBean.victory);
        builder.setGameMessage(deedShareBean.isSpy ? deedShareBean.spyWord : deedShareBean.goodWord);
        return createGameBitmap(activity, builder);
    }
}
