package cn.sytarex.middleware;

public final class R {
  private R() {
  }
}
