package cybemex.project.common.effect.entereffect;

/**
 * A user's entrance into a room with an entrance effect: id is the user's number (it orders the
 * effects on screen), type the effect to play.
 */
public class EnterEffectBean {

    public final int id;
    public final String avatar;
    public final String nickname;
    public final String type;
    public final String userId;

    public EnterEffectBean(int id, String avatar, String nickname, String type, String userId) {
        this.id = id;
        this.avatar = avatar;
        this.nickname = nickname;
        this.type = type;
        this.userId = userId;
    }
}
