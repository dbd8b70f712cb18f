package cybemex.liteVideo;

public final class R {
  private R() {
  }

  public static final class color {
    public static int color_64E9FF=0x7f0600ec;
    public static int color_80333333=0x7f060130;
    public static int color_814EFF=0x7f06013c;
    public static int color_CEBAFF=0x7f0601da;
    public static int color_D4F9FF=0x7f0601e6;
    public static int color_E4E4E4=0x7f060205;
    public static int color_F8F7FF=0x7f06024e;
  }

  public static final class drawable {
    public static int baseline_keyboard_arrow_down_12=0x7f080417;
    public static int bg_comments_ffffff_2=0x7f080444;
    public static int drawable_lite_video_progress=0x7f080741;
    public static int drawable_lite_video_progress_thumb=0x7f080742;
    public static int drawable_player_action=0x7f0807a1;
    public static int drawable_player_follow=0x7f0807a2;
    public static int drawable_player_followed=0x7f0807a3;
    public static int drawable_player_gift_item_bg=0x7f0807a4;
    public static int ic_location_topic=0x7f080aa9;
    public static int ic_player_back=0x7f080b28;
    public static int ic_player_bad=0x7f080b29;
    public static int ic_player_close=0x7f080b2a;
    public static int ic_player_comment=0x7f080b2b;
    public static int ic_player_delete=0x7f080b2c;
    public static int ic_player_down=0x7f080b2d;
    public static int ic_player_favorite=0x7f080b2e;
    public static int ic_player_favorited=0x7f080b2f;
    public static int ic_player_gift=0x7f080b30;
    public static int ic_player_good=0x7f080b31;
    public static int ic_player_like=0x7f080b32;
    public static int ic_player_liked=0x7f080b33;
    public static int ic_player_more=0x7f080b34;
    public static int ic_player_play=0x7f080b35;
    public static int ic_player_report=0x7f080b36;
    public static int ic_player_share=0x7f080b37;
    public static int ic_player_up=0x7f080b38;
    public static int ic_player_vip=0x7f080b39;
    public static int ic_user_location_icon=0x7f080c30;
    public static int ic_video_comment_copy=0x7f080c3b;
    public static int ic_video_comment_reoprt=0x7f080c3c;
    public static int ic_video_comment_reply=0x7f080c3d;
    public static int ic_video_hot=0x7f080c3e;
    public static int ico_video_like=0x7f080dd3;
    public static int shape_bg_161616_corner_top_lr_dp12=0x7f0810bb;
  }

  public static final class id {
    public static int bg=0x7f0a0156;
    public static int cancel=0x7f0a022d;
    public static int delete=0x7f0a03a4;
    public static int delete_normal=0x7f0a03a5;
    public static int dialog_bottomsheet_iv_close=0x7f0a03b5;
    public static int dialog_bottomsheet_rv_lists=0x7f0a03b6;
    public static int dialog_bottomsheet_sw_lists=0x7f0a03b7;
    public static int gift_anim_view=0x7f0a0535;
    public static int gift_heat=0x7f0a0547;
    public static int gift_item_iv=0x7f0a054d;
    public static int gift_item_sender_head=0x7f0a054e;
    public static int gift_item_sender_name=0x7f0a054f;
    public static int gift_item_time=0x7f0a0550;
    public static int gift_item_tv=0x7f0a0551;
    public static int gift_title=0x7f0a057a;
    public static int good=0x7f0a05a1;
    public static int good_str=0x7f0a05a2;
    public static int iv_header=0x7f0a08c5;
    public static int iv_icon=0x7f0a08c9;
    public static int iv_like=0x7f0a08d7;
    public static int iv_more=0x7f0a08ec;
    public static int let_day=0x7f0a09f0;
    public static int let_min=0x7f0a09f4;
    public static int let_time=0x7f0a09f6;
    public static int line=0x7f0a0a12;
    public static int line3=0x7f0a0a1c;
    public static int liv_copy=0x7f0a0ac4;
    public static int liv_delete=0x7f0a0ad1;
    public static int liv_reply=0x7f0a0b14;
    public static int liv_report=0x7f0a0b15;
    public static int ll_group=0x7f0a0b8a;
    public static int ltv_all_time=0x7f0a0c67;
    public static int ltv_cancel=0x7f0a0c97;
    public static int ltv_copy=0x7f0a0cc4;
    public static int ltv_delete=0x7f0a0cd4;
    public static int ltv_reply=0x7f0a0d43;
    public static int ltv_report=0x7f0a0d44;
    public static int ltv_title=0x7f0a0d8d;
    public static int ltv_title_comments=0x7f0a0d90;
    public static int ltv_title_gift=0x7f0a0d91;
    public static int middle=0x7f0a0e78;
    public static int player_civ_avatar=0x7f0a0fa2;
    public static int player_gesture_view=0x7f0a0fa3;
    public static int player_iv_back=0x7f0a0fa4;
    public static int player_iv_comment=0x7f0a0fa5;
    public static int player_iv_cover=0x7f0a0fa6;
    public static int player_iv_favorite=0x7f0a0fa7;
    public static int player_iv_gift=0x7f0a0fa8;
    public static int player_iv_more=0x7f0a0fa9;
    public static int player_iv_play=0x7f0a0faa;
    public static int player_iv_share=0x7f0a0fab;
    public static int player_like=0x7f0a0fac;
    public static int player_progress=0x7f0a0fad;
    public static int player_tv_comment_count=0x7f0a0fae;
    public static int player_tv_favorite_count=0x7f0a0faf;
    public static int player_tv_follow=0x7f0a0fb0;
    public static int player_tv_gift_count=0x7f0a0fb1;
    public static int player_tv_like_count=0x7f0a0fb2;
    public static int player_tv_post_text=0x7f0a0fb3;
    public static int player_tv_post_text_1=0x7f0a0fb4;
    public static int player_tv_post_text_2=0x7f0a0fb5;
    public static int player_tv_post_text_expand=0x7f0a0fb6;
    public static int player_tv_poster_name=0x7f0a0fb7;
    public static int player_view=0x7f0a0fb8;
    public static int player_vip=0x7f0a0fb9;
    public static int report=0x7f0a10b2;
    public static int rl_group=0x7f0a110a;
    public static int rv_lists=0x7f0a11af;
    public static int rv_topic=0x7f0a11c5;
    public static int spin_kit=0x7f0a1442;
    public static int srl_lists=0x7f0a145b;
    public static int sure=0x7f0a14a0;
    public static int sw_recommendation_page=0x7f0a14a4;
    public static int sw_show_pinned=0x7f0a14a5;
    public static int tv_collapse=0x7f0a1600;
    public static int tv_content=0x7f0a1606;
    public static int tv_like_count=0x7f0a1684;
    public static int tv_more=0x7f0a169d;
    public static int tv_player_progress=0x7f0a16de;
    public static int tv_reply=0x7f0a16f7;
    public static int tv_time=0x7f0a176a;
    public static int tv_topic=0x7f0a177d;
    public static int tv_user_name=0x7f0a1787;
    public static int up=0x7f0a17d3;
    public static int up_str=0x7f0a17d7;
    public static int user_location=0x7f0a1811;
    public static int user_location_icon=0x7f0a1812;
    public static int v_copy_bg=0x7f0a1842;
    public static int v_delete_bg=0x7f0a1844;
    public static int v_reply_bg=0x7f0a184f;
    public static int v_report_bg=0x7f0a1850;
    public static int v_title_comments=0x7f0a185a;
    public static int v_title_gift=0x7f0a185b;
    public static int vertical_view_pager=0x7f0a1868;
    public static int view=0x7f0a187d;
    public static int vp_list=0x7f0a1930;
  }

  public static final class layout {
    public static int item_comment_child_new=0x7f0d0125;
    public static int item_comment_empty=0x7f0d0126;
    public static int item_comment_new=0x7f0d0127;
    public static int item_comment_new_more=0x7f0d0128;
    public static int layout_activity_lite_video_player=0x7f0d017a;
    public static int layout_comments_msg_dialog=0x7f0d01b1;
    public static int layout_dialog_administrator_top=0x7f0d020b;
    public static int layout_item_lite_square_topic=0x7f0d0335;
    public static int layout_player_gifts_dialog=0x7f0d03a0;
    public static int layout_player_merge_dialog=0x7f0d03a1;
    public static int layout_video_action_dialog=0x7f0d0410;
    public static int layout_video_gifts_item=0x7f0d0411;
    public static int layout_video_press_dialog=0x7f0d0413;
    public static int view_player_content=0x7f0d05fd;
    public static int view_youtube_player_content=0x7f0d05fe;
  }

  public static final class string {
    public static int string_player_action_bad=0x7f120e1b;
    public static int string_player_action_delete=0x7f120e1c;
    public static int string_player_action_down=0x7f120e1d;
    public static int string_player_action_good=0x7f120e1e;
    public static int string_player_action_up=0x7f120e1f;
    public static int string_player_collapse=0x7f120e20;
    public static int string_player_comment=0x7f120e21;
    public static int string_player_comments=0x7f120e22;
    public static int string_player_enter_your_comment=0x7f120e23;
    public static int string_player_expand=0x7f120e24;
    public static int string_player_favorite=0x7f120e25;
    public static int string_player_gift=0x7f120e26;
    public static int string_player_in_room=0x7f120e27;
    public static int string_player_unfold=0x7f120e28;
        public static int no_gift = 0x7f121002;
  }

  public static final class style {
    public static int player_text_style=0x7f13038c;
  }
}
