package cybemex.project.common.effect.roomwelcome;

import cybemex.project.common.effect.entereffect.EnterEffectBean;

/**
 * The room's welcome for an entering user: the owner's avatar and name, the welcome effect and
 * words, and the user's own entrance effect.
 */
public class RoomWelcomeInfo {

    public final String headUrl;
    public final String name;
    public final String effectType;
    public final String welcomeText;
    public final EnterEffectBean effectBean;

    public RoomWelcomeInfo(String headUrl, String name, String effectType, String welcomeText, EnterEffectBean effectBean) {
        this.headUrl = headUrl;
        this.name = name;
        this.effectType = effectType;
        this.welcomeText = welcomeText;
        this.effectBean = effectBean;
    }
}
