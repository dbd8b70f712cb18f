/*
 * Defers one of many unrelated one-shot actions behind a single Runnable. The constructor stores a
 * target object and an integer kind. run() switches on the kind, casts the target to the type that
 * case expects and performs the action. Kind 1 finishes an expired seat application, and kind 24
 * stops a pull-to-refresh spinner. The other kinds hand the target to a static helper or, for kind
 * 8, call logout() on it. Each kind must be paired with a target of the matching type, since every
 * case casts without checking.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.view.Surface;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.R;
import com.garteria.ToastToolKit;
import com.nornedex.GlobalUserState;
import com.google.android.exoplayer2.video.spherical.SphericalGLSurfaceView;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.core.SolarEngine;
import com.reyun.solar.engine.core.SolarEngineEvent;
import com.reyun.solar.engine.infos.SEAdClickEventModel;
import com.reyun.solar.engine.infos.SEAdImpEventModel;
import com.reyun.solar.engine.infos.SEAppAchieveLevelModel;
import com.reyun.solar.engine.infos.SEAppClickModel;
import com.reyun.solar.engine.infos.SEAppReEngagementModel;
import com.reyun.solar.engine.infos.SEAttrEventModel;
import com.reyun.solar.engine.infos.SEBaseFirstEventModel;
import com.reyun.solar.engine.infos.SECustomEventModel;
import com.reyun.solar.engine.infos.SELoginEventModel;
import com.reyun.solar.engine.infos.SEOrderEventModel;
import com.reyun.solar.engine.infos.SEPurchaseEventModel;
import com.reyun.solar.engine.infos.SERegisterEventModel;
import com.reyun.solar.engine.infos.SEViewScreenModel;
import com.reyun.solar.engine.tracker.SEUserDeleteType;
import com.reyun.solar.engine.utils.SharedPreferenceManager;
import com.sobot.chat.widget.switchkeyboardlib.SobotBaseSwitchKeyboardUtil;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import cybemex.project.common.ServerNotifyView;
import cybemex.project.common.engine.RoomSocketEngineHelper;
import cybemex.project.common.engine.task.SocketEngineARQTask;
import cybemex.project.common.event.ServerEvent;
import cybemex.project.common.seatapply.presenter.SeatApplyViewPresenter;
import cybemex.project.common.seatapply.render.SeatApplyViewRenderData;
import cybemex.project.common.view.SpecialIdView;
import cybemex.project.music.musiccompany.fragment.SongLibraryFragment;
import cybemex.project.spyroom.component.SpyRoomTitleView;
import cybemex.project.spyroom.dialog.SpyRoomWarnLeaveDialog;
import cybemex.project.spyroom.manager.SpyRoomAudioSocketManager;

public final class ActionRunner implements Runnable {

    /**
     * Selects the case in run(). Values 1 to 25 have cases, and any other value makes run() return
     * without doing anything.
     */
    public final int kind;
    /**
     * Object the chosen case acts on. Its runtime type must match the cast in that case, or run()
     * throws ClassCastException.
     */
    public final Object target;

    public ActionRunner(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                // Seat-application timeout: clears mApplying first so the presenter no longer
                // counts as applying. It then sends the cancel with -1 as first argument and the
                // current user id, tells the view to dismiss the apply UI, and last shows the
                // overtime toast.
                SeatApplyViewPresenter seatApplyViewPresenter = (SeatApplyViewPresenter) this.target;
                seatApplyViewPresenter.mApplying = false;
                RoomSocketEngineHelper.sendUpSeatApplyCancel(-1, GlobalUserState.getGlobalState().getUserId(), null, null);
                seatApplyViewPresenter.render(new SeatApplyViewRenderData.SeatApplyDismissRenderData());
                ToastToolKit.showRes(R.string.string_seat_apply_overtime);
                return;
            case 2: ServerNotifyView.callDismiss((ServerNotifyView) this.target); return;
            case 3: SharedPreferenceManager.e((SharedPreferenceManager) this.target); return;
            case 4: SobotBaseSwitchKeyboardUtil.b((SobotBaseSwitchKeyboardUtil) this.target); return;
            case 5: SocketEngineARQTask.runPostedAction((SocketEngineARQTask) this.target); return;
            // Kinds 6 to 23 only forward the target to a static method of SolarEngine or
            // SolarEngineManager, cast to the model, Uri or String[] type that method takes. Kind
            // 8 instead calls logout() on a SolarEngine instance.
            case 6: SolarEngine.b((SolarEngineEvent) this.target); return;
            case 7: SolarEngineManager.b0((SELoginEventModel) this.target); return;
            case 8: ((SolarEngine) this.target).logout(); return;
            case 9: SolarEngineManager.c((SEAppClickModel) this.target); return;
            case 10: SolarEngineManager.p((SEAppReEngagementModel) this.target); return;
            case 11: SolarEngineManager.D((SEPurchaseEventModel) this.target); return;
            case 12: SolarEngineManager.j((SEBaseFirstEventModel) this.target); return;
            case 13: SolarEngineManager.y((Uri) this.target); return;
            case 14: SolarEngineManager.S((SEAdClickEventModel) this.target); return;
            case 15: SolarEngineManager.E((SEAdImpEventModel) this.target); return;
            case 16: SolarEngineManager.m0((SECustomEventModel) this.target); return;
            case 17: SolarEngineManager.n((SEViewScreenModel) this.target); return;
            case 18: SolarEngineManager.m((String[]) this.target); return;
            case 19: SolarEngineManager.o0((SEAttrEventModel) this.target); return;
            case 20: SolarEngineManager.d0((SEUserDeleteType) this.target); return;
            case 21: SolarEngineManager.O((SEAppAchieveLevelModel) this.target); return;
            case 22: SolarEngineManager.C((SERegisterEventModel) this.target); return;
            case 23: SolarEngineManager.V((SEOrderEventModel) this.target); return;
            case 24:
                // swipeRefresh may be null when this runs, so the spinner is stopped only when the
                // field is set. Otherwise the task does nothing.
                SwipeRefreshLayout swipeRefreshLayout = ((SongLibraryFragment) this.target).swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    return;
                }
                return;
            case 25: SpecialIdView.measureAndLayout((SpecialIdView) this.target); return;
        }
    }
}
