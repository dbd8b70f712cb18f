package cybemex.project.common.effect.event;

/**
 * 表情管理事件
 */

public class RoomEffectExpressionEvent {
}
