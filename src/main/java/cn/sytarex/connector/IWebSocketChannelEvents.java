/*
 * Declares the WebSocket callbacks: connection, each text message, close with or without a code
 * and reason, and errors.
 */
package cn.sytarex.connector;

/**
 * Callback interface for messages delivered on WebSocket.
 */
public interface IWebSocketChannelEvents {
    void onWebSocketConnected();
    void onWebSocketMessage(final String message);
    void onWebSocketClose(final WebSocket.WebSocketCloseNotification code, final String reason);
    void onWebSocketError(final String description);
    void onWebSocketClose();
}
