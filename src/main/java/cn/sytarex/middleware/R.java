package cn.sytarex.middleware;

public final class R {
  private R() {
  }

    public static final class raw {
        public static int orbit_framework_config = 2131820647;
    }
}
