// Stand-in for the Unity player (a game engine host, not rebuilt here): accepts messages for the
// engine and keeps the last one; nothing runs them.
package com.unity3d.player;

public class UnityPlayer {
    public static String lastObject;
    public static String lastMethod;
    public static String lastMessage;

    public static void UnitySendMessage(String gameObject, String method, String message) {
        lastObject = gameObject;
        lastMethod = method;
        lastMessage = message;
    }
}
