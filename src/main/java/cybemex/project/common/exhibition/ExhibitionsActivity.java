/*
 * Hosts the exhibitions screen. Each static starter builds an intent with FROM_TYPE and scenario
 * extras, and every starter except the couple one also carries TO_USER_DATA. onCreate passes all
 * intent extras as arguments to an ExhibitionsFragment, which it adds by tag without a container.
 * In onCreate the activity also subscribes to ExhibitionsShowCaseEvent on an Rx channel keyed by
 * rxTag and registers with EventBus. Those EventBus events open recharge or add a VIP hint
 * fragment. finish and onDestroy both remove the Rx subscriptions, and onDestroy unregisters from
 * EventBus. Each finish call sends ACTION_ROOM_SEND_GIFT_DISMISS through UnifiedBridge.
 */
package cybemex.project.common.exhibition;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.garteria.PLog;
import com.garteria.RxToolKit;

import cybemex.project.UserMonitor;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.event.ActivityEvent;
import cybemex.project.common.exhibition.gift.GiftConfigManager;
import cybemex.project.common.recharge.RechargeActivity;
import cybemex.project.common.union.UnifiedBridge;
import cybemex.project.voice.config.VoiceRoomConfig;
import cybemex.thirdparty.leancloud.chatkit.utils.UserData;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DispatchAction;
import unnamed.ObfuscationFreeHelpers;

public class ExhibitionsActivity extends SafeActivity {

    public static final int NO_CONTAINER_ID = 0;

    public ExhibitionsFragment exhibitionsFragment;
    public ExhibitionsVipHintFragment vipHintFragment;

    /**
     * Class name plus this instance's hash code, so removeByTag clears only this activity's Rx
     * subscriptions and leaves those of any other open instance alone.
     */
    public final String rxTag = ExhibitionsActivity.class.getSimpleName() + hashCode();

    /**
     * FROM_TYPE is the caller's roomType here. petContainerId is stored under ROOM_ID, and only
     * when it is non-null.
     */
    public static void startWithUser(Context context, String userId, String userName, String userIcon, String roomType, int userSex , String petContainerId) {
        Intent intent = new Intent(context, ExhibitionsActivity.class);
        intent.putExtra("TO_USER_DATA", UserData.create(userSex, userId, userName, userIcon));
        intent.putExtra("FROM_TYPE", roomType);
        if (petContainerId != null) {
            intent.putExtra("ROOM_ID", petContainerId);
        }
        context.startActivity(intent);
    }

    /**
     * FROM_TYPE is fixed to "FROM_OUT_SIDER". petContainerId is stored under PET_CONTAINER_ID even
     * when it is null.
     */
    public static void startFromOutsider(Context context, String userId, String userName, int sex, String useIcon
            , String petContainerId) {
        Intent intent = new Intent(context, ExhibitionsActivity.class);
        intent.putExtra("TO_USER_DATA", UserData.create(sex, userId, userName, useIcon));
        intent.putExtra("FROM_TYPE", "FROM_OUT_SIDER");
        intent.putExtra("PET_CONTAINER_ID", petContainerId);
        context.startActivity(intent);
    }

    /**
     * SPECIAL_SCENE is taken from the first matching room state, checked in the order audio, fm,
     * werewolf. Within audio, KTV is checked before wedding. So an audio KTV room gets
     * "audio_ktv", a plain audio room gets "audio", and a room matching none of the three gets no
     * SPECIAL_SCENE extra.
     */
    public static void startFromGame(String roomType, Context context, String userId, String userName, int userSex, String userIcon, int userPosition) {
        Intent intent = new Intent(context, ExhibitionsActivity.class);
        intent.putExtra("TO_USER_DATA", UserData.create(userSex, userId, userName, userIcon));
        intent.putExtra("USER_POSITION", userPosition);
        intent.putExtra("FROM_TYPE", "FROM_GAME");
        intent.putExtra("ROOM_TYPE", roomType);
        if (UserMonitor.isAudio()) {
            if (VoiceRoomConfig.isIsKTV()) {
                intent.putExtra("SPECIAL_SCENE", "audio_ktv");
            } else if (VoiceRoomConfig.isWeddingRoom()) {
                intent.putExtra("SPECIAL_SCENE", "audio_wedding");
            } else {
                intent.putExtra("SPECIAL_SCENE", "audio");
            }
        } else if (UserMonitor.isFm()) {
            intent.putExtra("SPECIAL_SCENE", "fm");
        } else if (UserMonitor.isWerewolf()) {
            intent.putExtra("SPECIAL_SCENE", "werewolf");
        }
        context.startActivity(intent);
    }

    /**
     * Every extra is written unconditionally. FROM_TYPE comes from the caller instead of being
     * fixed.
     */
    public static void startFromPet(String roomId, String roomType, String fromType, Context context, String petId,
                                    String userId, String userName, int userSex, String userIcon) {
        Intent intent = new Intent(context, ExhibitionsActivity.class);
        intent.putExtra("TO_USER_DATA", UserData.create(userSex, userId, userName, userIcon));
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("ROOM_TYPE", roomType);
        intent.putExtra("FROM_PET_ID", petId);
        intent.putExtra("ROOM_ID", roomId);
        context.startActivity(intent);
    }

    /**
     * No TO_USER_DATA is set here. The fragment receives the couple id and the fixed room type
     * "couple" instead.
     */
    public static void startFromCouple(Context context, String coupleId) {
        Intent intent = ObfuscationFreeHelpers.createIntentWithExtra(context, ExhibitionsActivity.class, "FROM_TYPE", "FROM_COUPLE_PAGE");
        intent.putExtra("GIFT_TO_COUPLE", coupleId);
        intent.putExtra("ROOM_TYPE", "couple");
        context.startActivity(intent);
    }

    /**
     * The couple comment page's entry: the same couple-gift screen as startFromCouple.
     */
    public static void launch(Context context, String coupleId) {
        startFromCouple(context, coupleId);
    }

    @Override
    public void onActivityWindowInitFinish() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ExhibitionsShowCaseEvent posts tagged with rxTag go to a DispatchAction built with this
        // activity and the code 15. The subscription lives until removeByTag runs in finish or
        // onDestroy.
        RxToolKit.forName(ExhibitionsEvent.ExhibitionsShowCaseEvent.class, this.rxTag)
                .action(new DispatchAction(this, 15))
                .subscribe();
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated, the fragment manager may already hold the fragment
        // under this tag. Reusing it prevents a second copy from being added.
        exhibitionsFragment = (ExhibitionsFragment) fragmentManager.findFragmentByTag("ExhibitionsActivity");
        if (exhibitionsFragment == null) {
            exhibitionsFragment = new ExhibitionsFragment();
        }
        // Every intent extra (user data, FROM_TYPE, scene, ids) becomes the fragment's arguments.
        exhibitionsFragment.setArguments(getIntent().getExtras());
        // The fragment is added with no container view, and only while the activity is not
        // finishing and the fragment is not already added. commitAllowingStateLoss lets the commit
        // go ahead even if state was already saved.
        if (!this.isFinishing() && this.exhibitionsFragment != null && !this.exhibitionsFragment.isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this.exhibitionsFragment,"ExhibitionsActivity");
            transaction.commitAllowingStateLoss();
        }
        // Needed for the two @Subscribe handlers below; onDestroy undoes it.
        EventBus.getDefault().register(this);
        // The gift sort list is refreshed each time the activity is created.
        GiftConfigManager.INSTANCE.refreshGiftNormalSortList();
    }

    @Override
    public void finish() {
        super.finish();
        PLog.logInfo("ExhibitionsActivity", "finish()");
        // finish runs as soon as the screen starts closing, so subscriptions stop early. onDestroy
        // removes them again for a destroy that happens without finish().
        RxToolKit.removeByTag(rxTag);
        // Sent on every finish call, regardless of how the screen was opened.
        UnifiedBridge.Api().SendCommendIntoRN("ACTION_ROOM_SEND_GIFT_DISMISS");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PLog.logInfo("ExhibitionsActivity", "onDestroy()");
        RxToolKit.removeByTag(rxTag);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A MiniGameActivityEvent is posted on every resume, including the first one after
        // onCreate.
        ActivityEvent.MiniGameActivityEvent event = new ActivityEvent.MiniGameActivityEvent();
        RxToolKit.post(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowRechargeEvent(ActivityEvent.PurchaseNotEnoughMoney event) {
        RechargeActivity.Launch(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowVipHintEvent(ActivityEvent.ExhibitionVipEvent event) {
        // The hint fragment is created once and reused. Repeated events while it is already added
        // do not add it again.
        if (vipHintFragment == null) {
            vipHintFragment = new ExhibitionsVipHintFragment();
        }
        if (!this.isFinishing() && vipHintFragment != null && !vipHintFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this.vipHintFragment,"VIP_HINT_TAG");
            transaction.commitAllowingStateLoss();
        }
    }

    public static class Helper {
    }
}
