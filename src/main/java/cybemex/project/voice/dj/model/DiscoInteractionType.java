package cybemex.project.voice.dj.model;

/**
 * Lists the disco interaction kinds. Constant names double as wire strings: DiscoGameViewModel
 * sends DiscoActionTypeJoinDancePool.name() as a type key, so renaming a constant changes the text
 * that is sent. UNDEFINED is declared first, so it has ordinal 0, and any reordering shifts every
 * later ordinal.
 */
public enum DiscoInteractionType {
    /**
     * 空状态
     */
    UNDEFINED,
    /**
     * 是否当主播
     */
    DiscoActionTypeJoinAnchorPosition,
    /**
     * 下麦
     */
    DiscoActionTypeLeaveAnchorPosition,

    /**
     * 上麦
     */
    DiscoActionTypeUpDJ,
    /**
     * 移动角色
     */
    DiscoActionTypeMoveRole,
    /**
     * 腾飞
     */
    DiscoActionTypeFlyRole,
    /**
     * 变大
     */
    DiscoActionTypeBiggerRole,
    /**
     * 变身
     */
    DiscoActionTypeChangeRole,
    /**
     * 特效
     */
    DiscoActionTypeSpecialRole,
    /**
     * 起名（昵称）
     */
    DiscoActionTypeNamedRole,
    /**
     * 特效：主要是视觉效果
     */
    DiscoActionTypeEffectRole,
    /**
     * 切换音乐
     */
    DiscoActionTypeSwitchMusic,
    /**
     * 清空舞池
     */
    DiscoActionTypeClearDancePool,
    /**
     * 加入舞池
     */
    DiscoActionTypeJoinDancePool,
    /**
     * 离开舞池
     */
    DiscoActionTypeLeaveDancePool,
    /**
     * 加人机
     */
    jiarenji,

    DiscoActionTypeDancingWithAnchor;

}
