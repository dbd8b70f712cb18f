package cybemex.project.common.engine.ktvapi.bean;

public class EffectVoiceBean {
    public EffectVoiceBean(int key, String name){
        this.key = key;
        this.name = name;
    }

    /**
     * No-arg form leaves key and tone at 0, name null and isSelect false.
     */
    public EffectVoiceBean(){}
    public int key;
    public String name;
    public boolean isSelect;
    public int tone;
}
