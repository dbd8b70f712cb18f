/*
 * One object that implements four listener interfaces for VoiceTitleViewUINew, so one instance can
 * serve as the API result, battery, banner click and FPS listener. Each callback passes its value
 * straight to a static method of the title view, with a cast where the interface gives only
 * Object.
 */
package unnamed;

import com.mirezo.action.ApiResult;
import com.youth.banner.listener.OnBannerListener;

import cybemex.project.common.effect.room.RoomPendantBean;
import cybemex.project.common.floatwindow.util.BatteryMonitor;
import cybemex.project.common.floatwindow.util.FPSMonitor;
import cybemex.project.voice.component.VoiceTitleViewUINew;

public final class VoiceTitleViewCallbacks implements ApiResult, BatteryMonitor.OnUpdateListener, OnBannerListener, FPSMonitor.OnFpsUpdateListener {
    public final VoiceTitleViewUINew titleView;

    public VoiceTitleViewCallbacks(VoiceTitleViewUINew voiceTitleViewUINew) {
        this.titleView = voiceTitleViewUINew;
    }

    @Override
    public void OnBannerClick(Object obj, int i) {
        // Banner items must be RoomPendantBean.RoomItem, or this cast throws.
        VoiceTitleViewUINew.onPendantBannerClick(this.titleView, (RoomPendantBean.RoomItem) obj, i);
    }

    @Override
    public void onResult(Exception exc, Object obj) {
        // The cast happens before the title view sees exc, so a non-null result of another type
        // throws even on failure; null passes.
        VoiceTitleViewUINew.onPendantResult(this.titleView, (RoomPendantBean) obj, exc);
    }

    @Override
    public void onFpsUpdate(float f) {
        VoiceTitleViewUINew.updateFps(this.titleView, f);
    }

    @Override
    public void onUpdate(String str) {
        VoiceTitleViewUINew.updateBattery(this.titleView, str);
    }
}
