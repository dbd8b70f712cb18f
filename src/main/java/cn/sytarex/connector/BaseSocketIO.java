/*
 * Base holder that exposes a single public Engine.IO client socket field.
 */
package cn.sytarex.connector;

import io.socket.engineio.client.Socket;

public class BaseSocketIO {
  public Socket socket;
}
