/*
 * Shows the room mic-permission screen for a room context that start hands over through
 * TransportHelper. onCreate reads that context back, then builds the view and the presenter and
 * attaches them. When the context supports it, onCreate also builds an UpSeatController, which
 * keeps two radio buttons ("everyone" and "admin only") in line with the room's up-seat right. The
 * controller learns of right changes through an observer registered on the context, and sends the
 * caller's own changes through VoiceSocketHelper. onDestroy unregisters from EventBus and destroys
 * whichever of the presenter and controller were created. An UpdateMasterFinishPageEvent closes
 * the screen.
 */
package cybemex.project.voice.render;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.R;
import com.garteria.transport.TransportHelper;
import com.mirezo.action.Destroyable;

import cybemex.project.AppDecorateKt;
import cybemex.project.common.activity.SafeActivity;
import cybemex.project.common.engine.context.EmptyFMRoomObserver;
import cybemex.project.common.engine.context.IFMRoomObserver;
import cybemex.project.common.utils.SafeHandler;
import cybemex.project.common.utils.Utils;
import cybemex.project.voice.api.VoiceSocketHelper;
import cybemex.project.voice.event.VoiceEvent;
import cybemex.project.voice.render.presenter.RoomMicPermissionPresenter;
import cybemex.project.voice.render.view.RoomMicPermissionView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DispatchClickListener;

public class RoomMicPermissionActivity extends SafeActivity {

    public static final int DEFAULT_MODE = 0;

    public IRoomMicPermissionContext context;
    public RoomMicPermissionView view;
    public UpSeatController upSeatController;
    public RoomMicPermissionPresenter presenter;

    /**
     * The context is stored under the key "RoomMicPermission" before the activity starts, and
     * onCreate reads it with the same key, so the two strings must stay identical.
     */
    public static void start(Context context, IRoomMicPermissionContext iRoomMicPermissionContext) {
        Intent intent = new Intent(context, RoomMicPermissionActivity.class);
        TransportHelper.putTransportable("RoomMicPermission", iRoomMicPermissionContext);
        context.startActivity(intent);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the early return below, so the unconditional unregister in
        // onDestroy always has a matching register.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_room_mic_permission_manage);
        initFulScreenWindow();
        Utils.setWindowStatusBarTheme(this, true);
        context = (IRoomMicPermissionContext) TransportHelper.getTransport("RoomMicPermission");
        // Without a context there is nothing to show, so the screen closes at once; presenter and
        // upSeatController then stay null, which onDestroy checks for.
        if (context == null) {
            finish();
            return;
        }
        TextView back = (TextView) findViewById(R.id.iv_back);
        AppDecorateKt.applyIconFont(back);
        back.setOnClickListener(new DispatchClickListener(this, 13));
        view = new RoomMicPermissionView(findViewById(R.id.container));
        presenter = new RoomMicPermissionPresenter();
        // These fields must be set before attachView, because onAttach resumes the handler and
        // reads the room id from the context.
        presenter.handler = new SafeHandler();
        presenter.loaded = false;
        presenter.context = context;
        presenter.attachView(view);
        // Only in this branch does the mic-permission container become visible, since the
        // controller's constructor sets its visibility.
        if (context.supportUpSeatController()) {
            upSeatController = new UpSeatController(context, findViewById(R.id.mic_permission_container));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (presenter != null) {
            presenter.destroy();
        }
        if (upSeatController != null) {
            upSeatController.destroy();
        }
    }

    @Override
    public final void onActivityWindowInitFinish() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VoiceEvent.UpdateMasterFinishPageEvent event) {
        finish();
    }

    /**
     * Binds the two up-seat radio buttons to the room context, and must be destroyed so that its
     * observer is removed again.
     */
    public static class UpSeatController implements Destroyable {

        private View view;
        private RadioButton mEveryOne;
        private RadioButton mAdmin;
        private IRoomMicPermissionContext context;
        /**
         * Room pushes of a new up-seat right are forwarded to setRadioButtonState, so the buttons
         * follow changes made elsewhere.
         */
        private IFMRoomObserver mFMRoomObserver = new EmptyFMRoomObserver() {
            @Override
            public final void onRoomUpSeatRightUpdate(int upSeatRightLimit, int oldSeatRightLimit) {
                UpSeatController.onUpSeatRightUpdate(UpSeatController.this, upSeatRightLimit);
            }
        };

        public UpSeatController(IRoomMicPermissionContext context, View view) {
            this.view = view;
            this.context = context;
            view.setVisibility(View.VISIBLE);
            mEveryOne = (RadioButton) view.findViewById(R.id.mic_permission_everyone);
            mAdmin = (RadioButton) view.findViewById(R.id.mic_permission_admin);
            // The initial state is set before the listeners are attached, so this first setChecked
            // does not send a limit to the server.
            setRadioButtonState(context.getRoomUpSeatRight());
            // UpSeatListener sends index 0 to the everyone handler and any other index to the
            // admin handler.
            mEveryOne.setOnCheckedChangeListener(new UpSeatListener(context, 0));
            mAdmin.setOnCheckedChangeListener(new UpSeatListener(context, 1));
            context.addFMObserver(mFMRoomObserver);
        }

        public static void onEveryoneChecked(IRoomMicPermissionContext context, CompoundButton buttonView, boolean isChecked) {
            handleEveryoneChecked(context, buttonView, isChecked);
        }

        public static void onAdminChecked(IRoomMicPermissionContext context, CompoundButton buttonView, boolean isChecked) {
            handleAdminChecked(context, buttonView, isChecked);
        }

        /**
         * Only a check event from the owner or master sends anything. Switching to admin unchecks
         * "everyone", which is ignored, and checks "admin", which sends 2.
         */
        private static void handleEveryoneChecked(IRoomMicPermissionContext context, CompoundButton buttonView, boolean isChecked) {
            if (isChecked && (context.selfIsRoomOwner() || context.selfIsRoomMaster())) {
                VoiceSocketHelper.setUpseatLimiation(0);
            }
        }

        private static void handleAdminChecked(IRoomMicPermissionContext context, CompoundButton buttonView, boolean isChecked) {
            if (isChecked && (context.selfIsRoomOwner() || context.selfIsRoomMaster())) {
                VoiceSocketHelper.setUpseatLimiation(2);
            }
        }

        public static void onUpSeatRightUpdate(UpSeatController controller, int seatRight) {
            controller.setRadioButtonState(seatRight);
        }

        /**
         * Only 2 selects "admin"; any other value, such as 0 or 1, selects "everyone", matching
         * the rule on the context's getRoomUpSeatRight.
         */
        private void setRadioButtonState(int seatRight) {
            if (seatRight == 2) {
                mEveryOne.setChecked(false);
                mAdmin.setChecked(true);
            } else {
                mEveryOne.setChecked(true);
                mAdmin.setChecked(false);
            }
        }

        @Override
        public void destroy() {
            // After this the context no longer calls back into a controller whose screen is gone.
            context.removeFMObserver(mFMRoomObserver);
        }
    }
}
