package cybemex.project.common.engine.ktvapi.bean;

public class EffectVoiceBean {
    public EffectVoiceBean(int effect, String name){
        effectId = effect;
        effectName = name;
    }

    /**
     * No-arg form leaves effectId and sortIndex at 0, effectName null and enabled false.
     */
    public EffectVoiceBean(){}
    public int effectId;
    public String effectName;
    public boolean enabled;
    public int sortIndex;
}
