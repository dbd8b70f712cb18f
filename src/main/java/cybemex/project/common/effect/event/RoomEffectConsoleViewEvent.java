/*
 * Carries a message string and a pop-window display listener as one event payload.
 */
package cybemex.project.common.effect.event;

import cybemex.project.voice.popwindow.PopWindowDisplayListener;

/**
 * 房间内的特效控制事件
 */

public class RoomEffectConsoleViewEvent {

    public String message;

    public PopWindowDisplayListener displayListener;


}
