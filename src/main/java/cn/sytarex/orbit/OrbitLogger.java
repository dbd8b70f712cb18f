/*
 * Single-value enum with two static log methods whose bodies are empty, two private helpers that
 * pass messages and tags to string utilities, and an instance flag that starts as false.
 */
package cn.sytarex.orbit;

import unnamed.LogStringUtils;
import unnamed.MessageFormatUtil;

public enum OrbitLogger {
  Logger;
  // logging is disabled
  public static void log(String tag, String method) {
  }

  // logging is disabled
  public static void log(String tag, String msg,Throwable e) {
  }

  private static String wrapLog(String msg) {
    return MessageFormatUtil.concatThree("Orbit[", msg, "]");
  }

  private static String wrapMsg(String msg, String tag) {
    return LogStringUtils.concatFour("[", tag, "]:", msg);
  }
  public boolean mEnable = false;
}
