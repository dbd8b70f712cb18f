package com.example.permissionx;

public final class R {
  private R() {}

  public static final class color {
    public static int permissionx_default_dialog_bg = 2131100577;
    public static int permissionx_split_line = 2131100578;
    public static int permissionx_text_color = 2131100579;
    public static int permissionx_tint_color = 2131100580;
  }

  public static final class drawable {
    public static int permissionx_default_dialog_bg = 2131234975;
    public static int permissionx_ic_alert = 2131234976;
    public static int permissionx_ic_install = 2131234977;
    public static int permissionx_ic_notification = 2131234978;
    public static int permissionx_ic_setting = 2131234979;
  }

  public static final class id {
    public static int messageText = 2131365476;
    public static int negativeBtn = 2131365582;
    public static int negativeLayout = 2131365583;
    public static int permissionIcon = 2131365741;
    public static int permissionText = 2131365742;
    public static int permissionsLayout = 2131365743;
    public static int positiveBtn = 2131365839;
    public static int positiveLayout = 2131365840;
  }

  public static final class layout {
    public static int permissionx_default_dialog_layout = 2131559689;
    public static int permissionx_permission_item = 2131559690;
  }

  public static final class string {
    public static int permissionx_access_background_location = 2131887200;
    public static int permissionx_body_sensor_background = 2131887201;
    public static int permissionx_manage_external_storage = 2131887202;
    public static int permissionx_post_notification = 2131887203;
    public static int permissionx_request_install_packages = 2131887204;
    public static int permissionx_system_alert_window = 2131887205;
    public static int permissionx_write_settings = 2131887206;
  }

  public static final class style {
    public static int PermissionXDefaultDialog = 2131951944;
  }
}
