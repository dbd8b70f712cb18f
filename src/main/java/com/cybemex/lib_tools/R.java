package com.cybemex.lib_tools;

public final class R {
  private R() {}

  public static final class attr {
    public static int border_color=0x7f0100a9;

    public static int border_overlay=0x7f0100aa;

    public static int border_radius=0x7f0100ab;

    public static int border_width=0x7f0100ac;

    public static int d_src=0x7f010197;

    public static int lb_effect=0x7f01030b;

    public static int np_accessibilityDescriptionEnabled=0x7f010387;

    public static int np_divider=0x7f010388;

    public static int np_dividerColor=0x7f010389;

    public static int np_dividerDistance=0x7f01038a;

    public static int np_dividerLength=0x7f01038b;

    public static int np_dividerThickness=0x7f01038c;

    public static int np_dividerType=0x7f01038d;

    public static int np_fadingEdgeEnabled=0x7f01038e;

    public static int np_fadingEdgeStrength=0x7f01038f;

    public static int np_formatter=0x7f010390;

    public static int np_height=0x7f010391;

    public static int np_hideWheelUntilFocused=0x7f010392;

    public static int np_itemSpacing=0x7f010393;

    public static int np_lineSpacingMultiplier=0x7f010394;

    public static int np_max=0x7f010395;

    public static int np_maxFlingVelocityCoefficient=0x7f010396;

    public static int np_min=0x7f010397;

    public static int np_order=0x7f010398;

    public static int np_orientation=0x7f010399;

    public static int np_scrollerEnabled=0x7f01039a;

    public static int np_selectedTextAlign=0x7f01039b;

    public static int np_selectedTextColor=0x7f01039c;

    public static int np_selectedTextSize=0x7f01039d;

    public static int np_selectedTextStrikeThru=0x7f01039e;

    public static int np_selectedTextUnderline=0x7f01039f;

    public static int np_selectedTypeface=0x7f0103a0;

    public static int np_textAlign=0x7f0103a1;

    public static int np_textColor=0x7f0103a2;

    public static int np_textSize=0x7f0103a3;

    public static int np_textStrikeThru=0x7f0103a4;

    public static int np_textUnderline=0x7f0103a5;

    public static int np_typeface=0x7f0103a6;

    public static int np_value=0x7f0103a7;

    public static int np_wheelItemCount=0x7f0103a8;

    public static int np_width=0x7f0103a9;

    public static int np_wrapSelectorWheel=0x7f0103aa;

    public static int nv_num0=0x7f0103ad;

    public static int nv_num1=0x7f0103ae;

    public static int nv_num2=0x7f0103af;

    public static int nv_num3=0x7f0103b0;

    public static int nv_num4=0x7f0103b1;

    public static int nv_num5=0x7f0103b2;

    public static int nv_num6=0x7f0103b3;

    public static int nv_num7=0x7f0103b4;

    public static int nv_num8=0x7f0103b5;

    public static int nv_num9=0x7f0103b6;

    public static int nv_number=0x7f0103b7;

    public static int p_first_color=0x7f0103c6;

    public static int p_max_progress=0x7f0103c7;

    public static int p_second_color=0x7f0103c8;

    public static int p_start=0x7f0103c9;

    public static int p_width=0x7f0103ca;

    public static int rriv_border_color=0x7f010450;

    public static int rriv_border_overlay=0x7f010451;

    public static int rriv_border_width=0x7f010452;

    public static int rriv_roundrect_background_color=0x7f010453;

    public static int rriv_roundrect_radius=0x7f010454;
  }

  public static final class color {
    public static int color_accent=0x7f0602ca;

    public static int color_ff7f00=0x7f0602d5;
  }

  public static final class drawable {
    public static int default_head=0x7f080561;

    public static int dialog_loading=0x7f080578;

    public static int ic_sex_female=0x7f080be0;

    public static int ic_sex_male=0x7f080be1;

    public static int shape_shadow=0x7f0810d7;
  }

  public static final class id {
    public static int ascending=0x7f0a010d;

    public static int descending=0x7f0a03a9;

    public static int dialog_loading_view=0x7f0a03c2;

    public static int horizontal=0x7f0a0622;

    public static int progressBar1=0x7f0a0fe7;

    public static int selectedTextAlignCenter=0x7f0a1222;

    public static int selectedTextAlignLeft=0x7f0a1223;

    public static int selectedTextAlignRight=0x7f0a1224;

    public static int side_lines=0x7f0a126b;

    public static int spin_kit=0x7f0a1442;

    public static int textAlignCenter=0x7f0a150b;

    public static int textAlignLeft=0x7f0a150c;

    public static int textAlignRight=0x7f0a150d;

    public static int tipTextView=0x7f0a1558;

    public static int underline=0x7f0a17cf;

    public static int user_head_view=0x7f0a1806;

    public static int user_sex_view=0x7f0a182a;

    public static int vertical=0x7f0a1865;
  }

  public static final class layout {
    public static int dialog_loading=0x7f0d00bc;
  }

  public static final class mipmap {
    public static int dialog_loading_img=0x7f0f0006;
  }

  public static final class string {
    public static int network_is_unavailable=0x7f120422;
  }

  public static final class style {
    public static int MyDialogStyle=0x7f130145;
  }

  public static final class styleable {
    public static int[] ActionEditText={
      0x01010153
    };

    public static int ActionEditText_android_maxLines=0;

    public static int[] CostumeNumberView={
      0x7f0103ad, 0x7f0103ae, 0x7f0103af, 0x7f0103b0,
      0x7f0103b1, 0x7f0103b2, 0x7f0103b3, 0x7f0103b4,
      0x7f0103b5, 0x7f0103b6, 0x7f0103b7
    };

    public static int CostumeNumberView_nv_num0=0;

    public static int CostumeNumberView_nv_num1=1;

    public static int CostumeNumberView_nv_num2=2;

    public static int CostumeNumberView_nv_num3=3;

    public static int CostumeNumberView_nv_num4=4;

    public static int CostumeNumberView_nv_num5=5;

    public static int CostumeNumberView_nv_num6=6;

    public static int CostumeNumberView_nv_num7=7;

    public static int CostumeNumberView_nv_num8=8;

    public static int CostumeNumberView_nv_num9=9;

    public static int CostumeNumberView_nv_number=10;

    public static int[] LButton={
      0x7f01030b
    };

    public static int LButton_lb_effect=0;

    public static int[] NumberPicker={
      0x7f010387, 0x7f010388, 0x7f010389, 0x7f01038a,
      0x7f01038b, 0x7f01038c, 0x7f01038d, 0x7f01038e,
      0x7f01038f, 0x7f010390, 0x7f010391, 0x7f010392,
      0x7f010393, 0x7f010394, 0x7f010395, 0x7f010396,
      0x7f010397, 0x7f010398, 0x7f010399, 0x7f01039a,
      0x7f01039b, 0x7f01039c, 0x7f01039d, 0x7f01039e,
      0x7f01039f, 0x7f0103a0, 0x7f0103a1, 0x7f0103a2,
      0x7f0103a3, 0x7f0103a4, 0x7f0103a5, 0x7f0103a6,
      0x7f0103a7, 0x7f0103a8, 0x7f0103a9, 0x7f0103aa
    };

    public static int NumberPicker_np_accessibilityDescriptionEnabled=0;

    public static int NumberPicker_np_divider=1;

    public static int NumberPicker_np_dividerColor=2;

    public static int NumberPicker_np_dividerDistance=3;

    public static int NumberPicker_np_dividerLength=4;

    public static int NumberPicker_np_dividerThickness=5;

    public static int NumberPicker_np_dividerType=6;

    public static int NumberPicker_np_fadingEdgeEnabled=7;

    public static int NumberPicker_np_fadingEdgeStrength=8;

    public static int NumberPicker_np_formatter=9;

    public static int NumberPicker_np_height=10;

    public static int NumberPicker_np_hideWheelUntilFocused=11;

    public static int NumberPicker_np_itemSpacing=12;

    public static int NumberPicker_np_lineSpacingMultiplier=13;

    public static int NumberPicker_np_max=14;

    public static int NumberPicker_np_maxFlingVelocityCoefficient=15;

    public static int NumberPicker_np_min=16;

    public static int NumberPicker_np_order=17;

    public static int NumberPicker_np_orientation=18;

    public static int NumberPicker_np_scrollerEnabled=19;

    public static int NumberPicker_np_selectedTextAlign=20;

    public static int NumberPicker_np_selectedTextColor=21;

    public static int NumberPicker_np_selectedTextSize=22;

    public static int NumberPicker_np_selectedTextStrikeThru=23;

    public static int NumberPicker_np_selectedTextUnderline=24;

    public static int NumberPicker_np_selectedTypeface=25;

    public static int NumberPicker_np_textAlign=26;

    public static int NumberPicker_np_textColor=27;

    public static int NumberPicker_np_textSize=28;

    public static int NumberPicker_np_textStrikeThru=29;

    public static int NumberPicker_np_textUnderline=30;

    public static int NumberPicker_np_typeface=31;

    public static int NumberPicker_np_value=32;

    public static int NumberPicker_np_wheelItemCount=33;

    public static int NumberPicker_np_width=34;

    public static int NumberPicker_np_wrapSelectorWheel=35;

    public static int[] ProgressTrackBar={
      0x7f0103c6, 0x7f0103c7, 0x7f0103c8, 0x7f0103c9,
      0x7f0103ca
    };

    public static int ProgressTrackBar_p_first_color=0;

    public static int ProgressTrackBar_p_max_progress=1;

    public static int ProgressTrackBar_p_second_color=2;

    public static int ProgressTrackBar_p_start=3;

    public static int ProgressTrackBar_p_width=4;

    public static int[] RoundRectImageView={
      0x7f010450, 0x7f010451, 0x7f010452, 0x7f010453,
      0x7f010454
    };

    public static int RoundRectImageView_rriv_border_color=0;

    public static int RoundRectImageView_rriv_border_overlay=1;

    public static int RoundRectImageView_rriv_border_width=2;

    public static int RoundRectImageView_rriv_roundrect_background_color=3;

    public static int RoundRectImageView_rriv_roundrect_radius=4;

    public static int[] UserAvatarView={
      0x7f0100a9, 0x7f0100aa, 0x7f0100ab, 0x7f0100ac,
      0x7f010197
    };

    public static int UserAvatarView_border_color=0;

    public static int UserAvatarView_border_overlay=1;

    public static int UserAvatarView_border_radius=2;

    public static int UserAvatarView_border_width=3;

    public static int UserAvatarView_d_src=4;
  }
}
