/*
 * Declares the voice settings screen as an activity render view that renders
 * VoiceSettingRenderData. It exposes six render intents. Four of them carry payloads: a background
 * intent, a view update intent, a dialog item intent, and a click intent whose payload is an
 * Integer. The initialization and function refresh intents carry EmptyRenderIntent. Callers bind
 * the view to its host Activity with attach and unbind it with detach.
 */
package cybemex.project.voice.view;

import android.app.Activity;

import cybemex.project.common.architecture.ActivityRenderView;
import cybemex.project.common.architecture.EmptyRenderIntent;
import cybemex.project.common.architecture.RenderData;
import cybemex.project.common.architecture.RenderIntent;
import cybemex.project.voice.render.VoiceSettingRenderData;
import cybemex.project.voice.view.intentmodel.VoiceSettingBackgroundIntent;
import cybemex.project.voice.view.intentmodel.VoiceSettingSheetDialogItemClickIntent;
import cybemex.project.voice.view.intentmodel.VoiceSettingViewIntent;

/**
 * 配置View
 */
public interface IVoiceNewSettingView extends ActivityRenderView<VoiceSettingRenderData> {

    //  更新背景View
    RenderIntent<VoiceSettingBackgroundIntent> updateBackGround();

    //  初始化render数据
    RenderIntent<EmptyRenderIntent> initIntent();

    //  更新功能选项view
    RenderIntent<EmptyRenderIntent> updateFunctionFragment();

    //  更新view
    RenderIntent<VoiceSettingViewIntent> updateIntent();

    //  点击了view
    RenderIntent<Integer> clickIntent();

    //  点击了弹框
    RenderIntent<VoiceSettingSheetDialogItemClickIntent> clickDialogIntent();

    void attach(Activity context);

    void detach(Activity context);

    /**
     * Implementations check which VoiceSettingRenderData subtype they receive.
     */
    @Override
    void render(VoiceSettingRenderData data);
}
