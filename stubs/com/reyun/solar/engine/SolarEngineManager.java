// Stand-in for Reyun SolarEngine (an attribution and analytics service, not served here and not
// rebuilt): the SDK's entry point. It keeps the app key and settings; it sends nothing, so
// initialisation never completes and no attribution arrives.
package com.reyun.solar.engine;

import android.content.Context;
import android.net.Uri;

import com.reyun.solar.engine.infos.*;
import com.reyun.solar.engine.partner.StrategyBuilder;
import com.reyun.solar.engine.tracker.SEUserDeleteType;

import org.json.JSONArray;
import org.json.JSONObject;

public class SolarEngineManager {
    private static final SolarEngineManager INSTANCE = new SolarEngineManager();

    public String appKey;
    public SolarEngineConfig config;

    public static SolarEngineManager getInstance() {
        return INSTANCE;
    }

    public void preInit(Context context, String appKey) {
        this.appKey = appKey;
    }

    public void initialize(Context context, String appKey, SolarEngineConfig config, OnInitializationCallback callback) {
        this.appKey = appKey;
        this.config = config;
    }

    /** The id the SDK gives this install; none is given here, so it is empty. */
    public String getDistinctId() {
        return "";
    }

    // Report steps that the app's dispatchers (unnamed/ReportEventTask, FloatArgRunnable,
    // ProgressRunnable) call under the SDK's shrunk names; this stand-in sends nothing, so each
    // does nothing.
    public static void I(JSONObject properties) {
    }

    public static void F(JSONObject properties) {
    }

    public static void P(JSONObject properties) {
    }

    public static void j0(JSONObject properties) {
    }

    public static void g(String key, float value) {
    }

    public static void U(String key, double value) {
    }

    // Further SDK steps that the app's dispatchers call under their shrunk names (unnamed/
    // RunnableDispatcher, StringTaskRunnable, SwitchTask, SwitchTaskRunnable, DispatchRunnable6,
    // ActivityEventTask, DeferredSetter, JsCommandTask);
    // this stand-in sends nothing, so each does nothing.
    public static void z(String value) {
    }

    public static void w(String value) {
    }

    public static void X(String value) {
    }

    public static void h0(String first, String second) {
    }

    public static void Y(int index, String value) {
    }

    public static void q() {
    }

    public static void A(int index, String first, String second) {
    }

    public static void l(long time, String value) {
    }

    public static void J(String value, boolean flag) {
    }

    public static void u(String value) {
    }

    // The SDK's event report steps under their shrunk names, as the app's dispatchers
    // (unnamed/ActionRunner, ArgDispatchRunnable) call them with its event models; nothing is
    // reported here, so each does nothing.
    public static void b0(SELoginEventModel model) {
    }

    public static void c(SEAppClickModel model) {
    }

    public static void p(SEAppReEngagementModel model) {
    }

    public static void D(SEPurchaseEventModel model) {
    }

    public static void j(SEBaseFirstEventModel model) {
    }

    public static void y(Uri deepLink) {
    }

    public static void S(SEAdClickEventModel model) {
    }

    public static void E(SEAdImpEventModel model) {
    }

    public static void m0(SECustomEventModel model) {
    }

    public static void n(SEViewScreenModel model) {
    }

    public static void m(String[] values) {
    }

    public static void o0(SEAttrEventModel model) {
    }

    public static void d0(SEUserDeleteType type) {
    }

    public static void O(SEAppAchieveLevelModel model) {
    }

    public static void C(SERegisterEventModel model) {
    }

    public static void V(SEOrderEventModel model) {
    }

    public static void r(SolarEngineManager manager, SEAppAchieveLevelModel model) {
    }

    public static void x(SEAppGameInitInfoModel model, StrategyBuilder strategy) {
    }

    public static void o(SolarEngineManager manager, SEAppGetCoinsModel model) {
    }

    public static void i(SEAppGetCoinsModel model, StrategyBuilder strategy) {
    }

    public static void e0(String name, JSONArray values) {
    }

    public static void k(SolarEngineManager manager, SEAppAdShowEndModel model) {
    }

    public static void Q(SolarEngineManager manager, SEAppCostCoinsModel model) {
    }

    public static void f0(SolarEngineManager manager, SEAppGameInitInfoModel model) {
    }

    public static void b(SolarEngineManager manager, SEAppEndPlayModel model) {
    }

    public static void L(String name, JSONObject properties) {
    }

    public static void K(SEAppAdShowEndModel model, StrategyBuilder strategy) {
    }

    public static void R(SolarEngineManager manager, SEAppUpdateLevelModel model) {
    }

    public static void f(PresetEventType type, JSONObject properties) {
    }

    public static void t(SEAppAdShowStartModel model, StrategyBuilder strategy) {
    }

    public static void s(SolarEngineManager manager, SEAppStartPlayModel model) {
    }

    public static void T(SolarEngineManager manager, SEAppAdShowStartModel model) {
    }

    public static void G(SEAppAdButtonClickModel model, StrategyBuilder strategy) {
    }

    public static void c0(SolarEngineManager manager, SEAppAdButtonClickModel model) {
    }

    public static void v(SEAppUpdateLevelModel model, StrategyBuilder strategy) {
    }

    public static void a0(SEAppStartPlayModel model, StrategyBuilder strategy) {
    }

    public static void B(SEAppEndPlayModel model, StrategyBuilder strategy) {
    }

    public static void W(SEAppCostCoinsModel model, StrategyBuilder strategy) {
    }
}
