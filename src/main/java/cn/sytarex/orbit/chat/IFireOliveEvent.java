/*
 * Chat listener callbacks for a new message and a changed message list.
 */
package cn.sytarex.orbit.chat;

import cn.sytarex.service.fireolive.IBaseFireOliveEvents;

import java.util.ArrayList;

public interface IFireOliveEvent extends IBaseFireOliveEvents {
    public void OnNewMessage(String message);

    public void OnMessageListChanged(ArrayList messages);
}
