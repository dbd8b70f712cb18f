package com.cybemex.recordppt;

/** Application-specific resources. */
public final class R {
  private R() {}

  public static final class color {
    public static int color_record_txt_normal = 2131100379;
    public static int color_record_txt_record = 2131100380;
  }

  public static final class drawable {
    public static int bg_record_bottom = 2131231919;
    public static int bg_recording = 2131231920;
    public static int ic_delete = 2131233264;
    public static int ic_play = 2131233569;
    public static int ic_play2 = 2131233570;
    public static int ic_record = 2131233610;
    public static int ic_refresh = 2131233612;
    public static int ic_stop = 2131233799;
    public static int ic_stop2 = 2131233800;
    public static int ic_submit = 2131233801;
  }

  public static final class id {
    public static int iv_close = 2131363979;
    public static int iv_delete = 2131363995;
    public static int iv_effect = 2131364004;
    public static int iv_effect2 = 2131364005;
    public static int iv_effect3 = 2131364006;
    public static int iv_record = 2131364116;
    public static int iv_refresh = 2131364118;
    public static int iv_submit = 2131364190;
    public static int tv_play = 2131367645;
    public static int tv_seconds = 2131367696;
    public static int tv_tips = 2131367797;
    public static int tv_tips2 = 2131367798;
    public static int tv_title = 2131367799;
    public static int tv_title_des = 2131367801;
    public static int tv_title_des2 = 2131367802;
  }

  public static final class layout {
    public static int activity_play = 2131558459;
    public static int activity_record = 2131558461;
  }

  public static final class string {
    public static int str_no_permission_tips = 2131888644;
    public static int str_refresh_play = 2131888837;
    public static int str_refresh_recorded = 2131888838;
    public static int str_submit_recorded = 2131889057;
    public static int str_tips2_init = 2131889106;
    public static int str_tips2_recorded = 2131889107;
    public static int str_tips2_recording = 2131889108;
    public static int str_tips_recorded = 2131889110;
    public static int str_tips_recording = 2131889111;
    public static int str_title = 2131889112;
    public static int str_title_des = 2131889113;
    public static int str_title_des2 = 2131889114;
  }
}
