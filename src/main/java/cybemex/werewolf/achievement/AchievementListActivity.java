/*
 * Opens the in-game achievement list for a user on top of a blurred snapshot of the calling
 * screen. Launch draws the caller's window into a bitmap, shrinks and blurs it, stores it under a
 * string key, and starts the activity with the user id. onCreate takes the bitmap back under the
 * same key, builds the list presenter with an "all" filter and empty lists, and attaches a view
 * built around the layout's container.
 */
package cybemex.werewolf.achievement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.garteria.Environment;
import com.garteria.transport.TransportHelper;
import com.calmelix.R;

import java.util.ArrayList;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.utils.IntentDataHelper;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.voice.manager.VoiceRoomCommander;
import cybemex.werewolf.achievement.model.AchievementFilterListItem;
import cybemex.werewolf.achievement.presenter.AchievementListPresenter;
import cybemex.werewolf.achievement.view.AchievementListViewImpl;

/**
 *  游戏内-成就列表
 */
public class AchievementListActivity extends SafeActivity {

    /**
     * Both fields are assigned in onCreate and read again in onDestroy, so they are null before
     * onCreate runs.
     */
    public AchievementListPresenter presenter;
    public AchievementListViewImpl listView;

    public static void Launch(Context context, String userId) {
        Activity activity = AppDecorateKt.findActivity(context);
        // Without an Activity behind the context no snapshot is taken. The intent below is still
        // sent.
        if (activity != null) {
            try {
                View view = activity.getWindow().getDecorView();
                Bitmap bitmap = null;
                try {
                    // The bitmap matches the decor view's current size and uses ARGB_4444, which
                    // takes two bytes per pixel.
                    bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(bitmap);
                    view.draw(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Scaling by 0.4 shrinks the image before the blur is applied, so a 1080x1920
                // window becomes 432x768.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                        Math.round(bitmap.getWidth() * 0.4f),
                        Math.round(bitmap.getHeight() * 0.4f),
                        false);
                VoiceRoomCommander.BackGroundManager.INSTANCE.BlurBitmap(context, scaledBitmap, 24.0f);
                // The snapshot step is best effort: any throwable from capturing, scaling or
                // blurring is caught, and the intent is started either way. This key must match
                // the one onCreate reads back.
                TransportHelper.putTransportable("AchievementListActivity", scaledBitmap);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(context, AchievementListActivity.class);
        IntentDataHelper.setUserId(intent, userId);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_TURN_SCREEN_ON | FLAG_DISMISS_KEYGUARD
        getWindow().addFlags(6291456);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        setContentView(R.layout.layout_werewolf_activity_achievement);

        // Reads back the bitmap that Launch stored under the same key and hands it to the
        // presenter as its background.
        Bitmap background = (Bitmap) TransportHelper.getTransport("AchievementListActivity");
        String targetUserId = IntentDataHelper.getUserID(getIntent());

        AchievementListPresenter presenter = new AchievementListPresenter();
        String allText = Environment.app.getString(com.R.string.str_voice_gift_all);
        // The list starts on the "all" filter, using the id client_filter_all and the localized
        // "all" label.
        presenter.filter = new AchievementFilterListItem("client_filter_all", allText);
        presenter.groups = new ArrayList<>();
        presenter.items = new ArrayList<>();
        presenter.handler = new SafeHandler();
        presenter.background = background;
        presenter.targetUserId = targetUserId;
        this.presenter = presenter;
        listView = new AchievementListViewImpl(findViewById(R.id.container));
        // Every presenter field is filled before attachView is called. The view gets its activity
        // reference only after attaching.
        this.presenter.attachView(listView);
        listView.activity = this;
    }

    @Override
    public final void onDestroy() {
        // Teardown order: the presenter is released first, then the view drops its activity
        // reference, and last the dialogs the view keeps are closed.
        super.onDestroy();
        presenter.destroy();
        listView.activity = null;
        listView.dialogManager.destroy();
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }
}
