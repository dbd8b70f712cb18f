package com;

public final class R {

    public static final class color {
        public static int color_B1B1B1=0x7f06019f;
		public static int color_B2000000=0x7f0601a0;
		public static int color_B2B2B2=0x7f0601a1;
		public static int color_B2F6BE31=0x7f0601a2;
		public static int color_B3000000=0x7f0601a3;
		public static int color_B31D3488=0x7f0601a4;
		public static int color_B320A7FF=0x7f0601a5;
		public static int color_B33B3E47=0x7f0601a6;
		public static int color_B359C2=0x7f0601a7;
		public static int color_B3841F3C=0x7f0601a8;
		public static int color_B3B3B3=0x7f0601a9;
		public static int color_B3DBFF=0x7f0601aa;
		public static int color_B3FF39BA=0x7f0601ab;
		public static int color_B3FFFFFF=0x7f0601ac;
		public static int color_B49DFF=0x7f0601ad;
		public static int color_B58160=0x7f0601af;
		public static int color_B6A8DC=0x7f0601b0;
		public static int color_B96F3B=0x7f0601b1;
		public static int color_BA7790=0x7f0601b2;
		public static int color_BABABA=0x7f0601b3;
		public static int color_BB000000=0x7f0601b4;
		public static int color_BB9F62=0x7f0601b5;
		public static int color_BBBBBB=0x7f0601b6;
		public static int color_BCBCBC=0x7f0601b7;
		public static int color_BDB2C8=0x7f0601b8;
		public static int color_C0AFFF=0x7f0601ba;
		public static int color_C0BBC4=0x7f0601bb;
		public static int color_C0BEFF=0x7f0601bc;
		public static int color_C0C0C0=0x7f0601bd;
		public static int color_C1C1C1=0x7f0601be;
		public static int color_C283FF=0x7f0601bf;
		public static int color_C2C2C2=0x7f0601c0;
		public static int color_C32D46=0x7f0601c1;
		public static int color_C4C4C4=0x7f0601c3;
		public static int color_C670FF=0x7f0601c5;
		public static int color_C6C6C6=0x7f0601c6;
		public static int color_C75B1D=0x7f0601c7;
		public static int color_C7AB6D=0x7f0601c8;
		public static int color_C874F8=0x7f0601c9;
		public static int color_C8906E=0x7f0601ca;
		public static int color_C8C8C8=0x7f0601cb;
		public static int color_C94E31=0x7f0601cc;
		public static int color_C99531=0x7f0601cd;
		public static int color_CA64FF=0x7f0601ce;
		public static int color_CB7D1F=0x7f0601cf;
		public static int color_CB933A=0x7f0601d0;
		public static int color_CC000000=0x7f0601d1;
		public static int color_CC0B0110=0x7f0601d2;
		public static int color_CC10132E=0x7f0601d3;
		public static int color_CC282828=0x7f0601d4;
		public static int color_CCC1F2=0x7f0601d5;
		public static int color_CCFFFFFF=0x7f0601d6;
		public static int color_CD6900=0x7f0601d7;
		public static int color_CDCDCD=0x7f0601d8;
		public static int color_CE98FF=0x7f0601d9;
		public static int color_CF000000=0x7f0601db;
		public static int color_D1A7FF=0x7f0601de;
		public static int color_D2C6FF=0x7f0601df;
		public static int color_D2D2D2=0x7f0601e0;
		public static int color_D2D6E6=0x7f0601e1;
		public static int color_D3A7FF=0x7f0601e2;
		public static int color_D3EDFC=0x7f0601e3;
		public static int color_D4C2FF=0x7f0601e4;
		public static int color_D4D7E4=0x7f0601e5;
		public static int color_D5F7FF=0x7f0601e7;
		public static int color_D6D6D6=0x7f0601e8;
		public static int color_D7D7D7=0x7f0601e9;
		public static int color_D8D8D8=0x7f0601ea;
		public static int color_D94240=0x7f0601eb;
		public static int color_D9F4FF=0x7f0601ec;
		public static int color_DA8B32=0x7f0601ed;
		public static int color_DAAD56=0x7f0601ee;
		public static int color_DBA55A=0x7f0601ef;
		public static int color_DCC577=0x7f0601f1;
		public static int color_DCDCDC=0x7f0601f2;
		public static int color_DCDDE9=0x7f0601f3;
		public static int color_DD8820=0x7f0601f4;
		public static int color_DDDDDD=0x7f0601f5;
		public static int color_DFD6E9=0x7f0601f7;
		public static int color_E0000000=0x7f0601f8;
		public static int color_E0572E=0x7f0601f9;
		public static int color_E0880B=0x7f0601fa;
		public static int color_E0E0E0=0x7f0601fb;
		public static int color_E20b00=0x7f0601fd;
		public static int color_E2A225=0x7f0601fe;
		public static int color_E2DDE8=0x7f0601ff;
		public static int color_E2E2E2=0x7f060200;
		public static int color_E2EE47=0x7f060201;
		public static int color_E3DCE9=0x7f060202;
		public static int color_E3E3E3=0x7f060203;
		public static int color_E4E1FF=0x7f060204;
		public static int color_E500FF=0x7f060206;
		public static int color_E5E5E5=0x7f060207;
		public static int color_E6E6E6=0x7f060208;
		public static int color_E6EDFE=0x7f060209;
		public static int color_E6FFFFFF=0x7f06020a;
		public static int color_E7621D=0x7f06020b;
		public static int color_E7E6E7=0x7f06020c;
		public static int color_E7E7E7=0x7f06020d;
		public static int color_E83B75=0x7f06020e;
		public static int color_E84CDE=0x7f06020f;
		public static int color_E9E9E9=0x7f060210;
		public static int color_EA3540=0x7f060211;
		public static int color_EAEAF1=0x7f060212;
		public static int color_EB4A6B=0x7f060213;
		public static int color_EB6F4E=0x7f060214;
		public static int color_EC140F19=0x7f060215;
		public static int color_EC140f19=0x7f060216;
		public static int color_EC3769=0x7f060217;
		public static int color_ECD6B3=0x7f060218;
		public static int color_ECDBFE=0x7f060219;
		public static int color_ECECEC=0x7f06021a;
		public static int color_ECECFF=0x7f06021b;
		public static int color_ECF0F0=0x7f06021c;
		public static int color_EDEDED=0x7f06021e;
		public static int color_EDEDF3=0x7f06021f;
		public static int color_EECC2D=0x7f060220;
		public static int color_EEEEEE=0x7f060221;
		public static int color_EEF9F9=0x7f060222;
		public static int color_EF880D=0x7f060223;
		public static int color_EF95FF=0x7f060224;
		public static int color_EFE9E9=0x7f060225;
		public static int color_EFEFEF=0x7f060226;
		public static int color_F04438=0x7f060227;
		public static int color_F0C15D=0x7f060228;
		public static int color_F16418=0x7f060229;
		public static int color_F16949=0x7f06022a;
		public static int color_F1A910=0x7f06022b;
		public static int color_F1F1F1=0x7f06022c;
		public static int color_F1F68A=0x7f06022d;
		public static int color_F1FF40=0x7f06022e;
		public static int color_F2222222=0x7f06022f;
		public static int color_F27121=0x7f060230;
		public static int color_F28585=0x7f060231;
		public static int color_F29101=0x7f060232;
		public static int color_F29D38=0x7f060233;
		public static int color_F2FFFFFF=0x7f060234;
		public static int color_F3596E=0x7f060235;
		public static int color_F36C21=0x7f060236;
		public static int color_F3AD3D=0x7f060237;
		public static int color_F3F3F3=0x7f060238;
		public static int color_F4566B=0x7f060239;
		public static int color_F4F1FF=0x7f06023a;
		public static int color_F4F4F4=0x7f06023b;
		public static int color_F4F4F8=0x7f06023c;
		public static int color_F5576C=0x7f06023d;
		public static int color_F59051=0x7f06023e;
		public static int color_F5A623=0x7f06023f;
		public static int color_F5B5A7=0x7f060240;
		public static int color_F66D6D=0x7f060242;
		public static int color_F6F7F9=0x7f060243;
		public static int color_F77171=0x7f060244;
		public static int color_F7B500=0x7f060245;
		public static int color_F7E31B=0x7f060246;
		public static int color_F7E53B=0x7f060247;
		public static int color_F7F7F7=0x7f060248;
		public static int color_F8AD1C=0x7f060249;
		public static int color_F8AF4F=0x7f06024a;
		public static int color_F8B83D=0x7f06024b;
		public static int color_F8CB1C=0x7f06024c;
		public static int color_F8E71C=0x7f06024d;
		public static int color_F9BD56=0x7f06024f;
		public static int color_F9BE57=0x7f060250;
		public static int color_F9C046=0x7f060251;
		public static int color_F9C359=0x7f060252;
		public static int color_F9CA91=0x7f060253;
		public static int color_F9F9F9=0x7f060254;
		public static int color_F9FAFF=0x7f060255;
		public static int color_FA6400=0x7f060256;
		public static int color_FA9C35=0x7f060257;
		public static int color_FACB27=0x7f060258;
		public static int color_FB5858=0x7f060259;
		public static int color_FB5C3A=0x7f06025a;
		public static int color_FBC048=0x7f06025b;
		public static int color_FBD20C=0x7f06025c;
		public static int color_FBF6EE=0x7f06025d;
		public static int color_FC2D5B=0x7f06025e;
		public static int color_FC496B=0x7f06025f;
		public static int color_FC4F37=0x7f060260;
		public static int color_FC7B00=0x7f060261;
		public static int color_FCC648=0x7f060262;
		public static int color_FCF9F0=0x7f060263;
		public static int color_FD7700=0x7f060264;
		public static int color_FD7E6E=0x7f060265;
		public static int color_FD9661=0x7f060266;
		public static int color_FDAB2A=0x7f060267;
		public static int color_FDD909=0x7f060268;
		public static int color_FDF5E0=0x7f060269;
		public static int color_FDF661=0x7f06026a;
		public static int color_FE5B30=0x7f06026b;
		public static int color_FE5D46=0x7f06026c;
		public static int color_FECB4B=0x7f06026d;
		public static int color_FECC00=0x7f06026e;
		public static int color_FED8B0=0x7f06026f;
		public static int color_FEECB9=0x7f060270;
		public static int color_FEEDA1=0x7f060272;
		public static int color_FEEEF8=0x7f060273;
		public static int color_FEFD54=0x7f060274;
		public static int color_FEFEFE=0x7f060275;
		public static int color_FF0000=0x7f060276;
		public static int color_FF000000=0x7f060277;
		public static int color_FF00F0=0x7f060278;
		public static int color_FF0A0A=0x7f060279;
		public static int color_FF2375=0x7f06027a;
		public static int color_FF2603=0x7f06027b;
		public static int color_FF2C2C=0x7f06027c;
		public static int color_FF2CD7=0x7f06027d;
		public static int color_FF3333=0x7f06027e;
		public static int color_FF3692=0x7f06027f;
		public static int color_FF3CF4=0x7f060280;
		public static int color_FF3EB1=0x7f060281;
		public static int color_FF435A=0x7f060282;
		public static int color_FF5252=0x7f060283;
		public static int color_FF5850=0x7f060284;
		public static int color_FF5F5C=0x7f060285;
		public static int color_FF6437=0x7f060286;
		public static int color_FF683F=0x7f060287;
		public static int color_FF6854=0x7f060288;
		public static int color_FF6B85=0x7f060289;
		public static int color_FF6C47=0x7f06028a;
		public static int color_FF701A=0x7f06028b;
		public static int color_FF7327=0x7f06028c;
		public static int color_FF737B=0x7f06028d;
		public static int color_FF747474=0x7f06028e;
		public static int color_FF7867=0x7f06028f;
		public static int color_FF9900=0x7f060290;
		public static int color_FF9A24=0x7f060291;
		public static int color_FF9D02=0x7f060292;
		public static int color_FF9D9E9D=0x7f060293;
		public static int color_FFA00E=0x7f060294;
		public static int color_FFA6A6=0x7f060295;
		public static int color_FFAF50=0x7f060296;
		public static int color_FFB72F=0x7f060297;
		public static int color_FFB831=0x7f060298;
		public static int color_FFB8A5=0x7f060299;
		public static int color_FFB91E=0x7f06029a;
		public static int color_FFBC28=0x7f06029b;
		public static int color_FFBD50=0x7f06029c;
		public static int color_FFC047=0x7f06029d;
		public static int color_FFC303=0x7f06029e;
		public static int color_FFC347=0x7f06029f;
		public static int color_FFC44C=0x7f0602a0;
		public static int color_FFC568=0x7f0602a1;
		public static int color_FFC725=0x7f0602a2;
		public static int color_FFC850=0x7f0602a3;
		public static int color_FFC862=0x7f0602a4;
		public static int color_FFCA56=0x7f0602a5;
		public static int color_FFCA64=0x7f0602a6;
		public static int color_FFCB56=0x7f0602a7;
		public static int color_FFCC39=0x7f0602a8;
		public static int color_FFCD48=0x7f0602a9;
		public static int color_FFCDCDCD=0x7f0602aa;
		public static int color_FFD33A=0x7f0602ab;
		public static int color_FFD45E=0x7f0602ac;
		public static int color_FFD5D5D5=0x7f0602ad;
		public static int color_FFD800=0x7f0602ae;
		public static int color_FFD840=0x7f0602af;
		public static int color_FFD88D=0x7f0602b0;
		public static int color_FFDA7C=0x7f0602b1;
		public static int color_FFDAEF=0x7f0602b2;
		public static int color_FFDB63=0x7f0602b3;
		public static int color_FFDB7E=0x7f0602b4;
		public static int color_FFDF91=0x7f0602b6;
		public static int color_FFE083=0x7f0602b7;
		public static int color_FFE324=0x7f0602b8;
		public static int color_FFE36C=0x7f0602b9;
		public static int color_FFE42D=0x7f0602ba;
		public static int color_FFE605=0x7f0602bb;
		public static int color_FFE9B9=0x7f0602bc;
		public static int color_FFE9C0=0x7f0602bd;
		public static int color_FFEB5D=0x7f0602be;
		public static int color_FFECE9=0x7f0602bf;
		public static int color_FFF093=0x7f0602c0;
		public static int color_FFF172=0x7f0602c2;
		public static int color_FFF75E=0x7f0602c3;
		public static int color_FFF8AD1C=0x7f0602c4;
		public static int color_FFFFB1=0x7f0602c5;
		public static int color_FFFFB765=0x7f0602c6;
		public static int color_FFFFCA69=0x7f0602c7;
		public static int color_FFFFFF=0x7f0602c8;
		public static int color_a3ffffff = 0x7f0602c9;
		public static int color_d6989898=0x7f0602cb;
		public static int color_efce8f=0x7f0602cc;
		public static int color_f0ce7f=0x7f0602cd;
		public static int color_f1f5ff=0x7f0602ce;
		public static int color_fbe99f=0x7f0602cf;
		public static int color_fcea9e=0x7f0602d0;
		public static int color_ff202e63=0x7f0602d1;
		public static int color_ff333333=0x7f0602d2;
		public static int color_ff5c5d80=0x7f0602d3;
		public static int color_ff7573=0x7f0602d4;
		public static int color_ffd83e=0x7f0602d6;
        public static int color_voice_all_seat = 0x7f0602dd;
	}
	public static final class drawable {
		public static int actionsheet_bottom_normal_bg=0x7f080075;
		public static int actionsheet_bottom_pressed_bg=0x7f080076;
		public static int actionsheet_bottom_selector=0x7f080077;
		public static int actionsheet_middle_normal_bg=0x7f080078;
		public static int actionsheet_middle_pressed_bg=0x7f080079;
		public static int actionsheet_middle_selector=0x7f08007a;
		public static int actionsheet_single_normal_bg=0x7f08007b;
		public static int actionsheet_single_pressed_bg=0x7f08007c;
		public static int actionsheet_single_selector=0x7f08007d;
		public static int actionsheet_top_normal_bg=0x7f08007e;
		public static int actionsheet_top_pressed_bg=0x7f08007f;
		public static int actionsheet_top_selector=0x7f080080;
		public static int assets_img_activity_activityflag=0x7f080082;
		public static int assets_img_activity_add=0x7f080083;
		public static int assets_img_activity_close=0x7f080084;
		public static int assets_img_activity_creatactivity=0x7f080085;
		public static int assets_img_activity_move=0x7f080086;
		public static int assets_img_activity_pass=0x7f080087;
		public static int assets_img_activity_pending=0x7f080088;
		public static int assets_img_activity_preview=0x7f080089;
		public static int assets_img_activity_previewedit=0x7f08008a;
		public static int assets_img_activity_reject=0x7f08008b;
		public static int assets_img_activity_scale=0x7f08008c;
		public static int assets_img_activity_template=0x7f08008d;
		public static int assets_img_activity_timeout=0x7f08008e;
		public static int assets_img_activity_waiting_online=0x7f08008f;
		public static int assets_img_app_export_header=0x7f080090;
		public static int assets_img_app_feedback=0x7f080091;
		public static int assets_img_app_weixin=0x7f080092;
		public static int assets_img_app_word_draw=0x7f080093;
		public static int assets_img_app_word_undercover=0x7f080094;
		public static int assets_img_avalon_avalon_room_icon=0x7f080095;
		public static int assets_img_birthday_apply_room=0x7f080096;
		public static int assets_img_birthday_back_icon=0x7f080097;
		public static int assets_img_birthday_birthdat_icon=0x7f080098;
		public static int assets_img_birthday_birthdat_text=0x7f080099;
		public static int assets_img_birthday_birthday_bt=0x7f08009a;
		public static int assets_img_birthday_birthday_gift_modal_bg=0x7f08009b;
		public static int assets_img_birthday_birthday_modal_bg=0x7f08009c;
		public static int assets_img_birthday_birthday_title=0x7f08009d;
		public static int assets_img_birthday_buttonv2=0x7f08009e;
		public static int assets_img_birthday_content1=0x7f08009f;
		public static int assets_img_birthday_content2=0x7f0800a0;
		public static int assets_img_birthday_defalut_gift=0x7f0800a1;
		public static int assets_img_birthday_icon_gift=0x7f0800a2;
		public static int assets_img_birthday_product_label=0x7f0800a3;
		public static int assets_img_birthday_purchased_lable=0x7f0800a4;
		public static int assets_img_birthday_purchased_lable_f=0x7f0800a5;
		public static int assets_img_birthday_roomapplybg=0x7f0800a6;
		public static int assets_img_birthday_shop_header_cover=0x7f0800a7;
		public static int assets_img_birthday_slash=0x7f0800a8;
		public static int assets_img_birthday_wishes_bg=0x7f0800a9;
		public static int assets_img_flying_back=0x7f0800aa;
		public static int assets_img_flying_cancel_bt=0x7f0800ab;
		public static int assets_img_flying_check=0x7f0800ac;
		public static int assets_img_flying_check_bg=0x7f0800ad;
		public static int assets_img_flying_checked=0x7f0800ae;
		public static int assets_img_flying_confirm_bt=0x7f0800af;
		public static int assets_img_flying_create_room=0x7f0800b0;
		public static int assets_img_flying_enter_room=0x7f0800b1;
		public static int assets_img_flying_gamebg=0x7f0800b2;
		public static int assets_img_flying_guanzhan_bg=0x7f0800b3;
		public static int assets_img_flying_help=0x7f0800b4;
		public static int assets_img_flying_infobg=0x7f0800b5;
		public static int assets_img_flying_lock=0x7f0800b6;
		public static int assets_img_flying_more_room=0x7f0800b7;
		public static int assets_img_flying_number_bt=0x7f0800b8;
		public static int assets_img_flying_ranking=0x7f0800b9;
		public static int assets_img_flying_room_count_bt=0x7f0800ba;
		public static int assets_img_flying_room_item_bg=0x7f0800bb;
		public static int assets_img_flying_room_list_bg=0x7f0800bc;
		public static int assets_img_flying_room_pew=0x7f0800bd;
		public static int assets_img_flying_search_room=0x7f0800be;
		public static int assets_img_flying_search_room_bt=0x7f0800bf;
		public static int assets_img_flying_tabbt=0x7f0800c0;
		public static int assets_img_flying_textinput_bg=0x7f0800c1;
		public static int assets_img_flying_tw_create_text=0x7f0800c2;
		public static int assets_img_flying_tw_enter_room_text=0x7f0800c3;
		public static int assets_img_flying_tw_enter_text=0x7f0800c4;
		public static int assets_img_flying_tw_guanzhan_text=0x7f0800c5;
		public static int assets_img_flying_tw_more_room_text=0x7f0800c6;
		public static int assets_img_flying_tw_ready=0x7f0800c7;
		public static int assets_img_flying_tw_ready_selected=0x7f0800c8;
		public static int assets_img_flying_tw_search_room_text=0x7f0800c9;
		public static int assets_img_flying_tw_start=0x7f0800ca;
		public static int assets_img_flying_tw_start_selected=0x7f0800cb;
		public static int assets_img_flying_uparrow=0x7f0800cc;
		public static int assets_img_flying_zh_all=0x7f0800cd;
		public static int assets_img_flying_zh_all_selected=0x7f0800ce;
		public static int assets_img_flying_zh_create_text=0x7f0800cf;
		public static int assets_img_flying_zh_enter_room_text=0x7f0800d0;
		public static int assets_img_flying_zh_enter_text=0x7f0800d1;
		public static int assets_img_flying_zh_four=0x7f0800d2;
		public static int assets_img_flying_zh_guanzhan_text=0x7f0800d3;
		public static int assets_img_flying_zh_jiaru_text=0x7f0800d4;
		public static int assets_img_flying_zh_more_room_text=0x7f0800d5;
		public static int assets_img_flying_zh_ready=0x7f0800d6;
		public static int assets_img_flying_zh_ready_selected=0x7f0800d7;
		public static int assets_img_flying_zh_search_room_text=0x7f0800d8;
		public static int assets_img_flying_zh_start=0x7f0800d9;
		public static int assets_img_flying_zh_start_selected=0x7f0800da;
		public static int assets_img_flying_zh_two=0x7f0800db;
		public static int assets_img_fun_games_back_icon=0x7f0800dc;
		public static int assets_img_fun_games_game_coupons=0x7f0800dd;
		public static int assets_img_fun_games_grey_button=0x7f0800de;
		public static int assets_img_fun_games_hig_placeholder=0x7f0800df;
		public static int assets_img_fun_games_hig_rank=0x7f0800e0;
		public static int assets_img_fun_games_number_one=0x7f0800e1;
		public static int assets_img_fun_games_record_item=0x7f0800e2;
		public static int assets_img_fun_games_record_tab_bg=0x7f0800e3;
		public static int assets_img_fun_games_rule_bottom_button=0x7f0800e4;
		public static int assets_img_fun_games_rule_connect_bottom=0x7f0800e5;
		public static int assets_img_fun_games_rule_connect_top=0x7f0800e6;
		public static int assets_img_fun_games_rule_icon=0x7f0800e7;
		public static int assets_img_fun_games_rule_icon_v2=0x7f0800e8;
		public static int assets_img_fun_games_rule_item1=0x7f0800e9;
		public static int assets_img_fun_games_rule_item2=0x7f0800ea;
		public static int assets_img_fun_games_rule_item3=0x7f0800eb;
		public static int assets_img_fun_games_rule_label_list=0x7f0800ec;
		public static int assets_img_fun_games_rule_one=0x7f0800ed;
		public static int assets_img_fun_games_rule_rule_title_f=0x7f0800ee;
		public static int assets_img_fun_games_rule_rule_title_j=0x7f0800ef;
		public static int assets_img_fun_games_rule_three=0x7f0800f0;
		public static int assets_img_fun_games_rule_title_bg=0x7f0800f1;
		public static int assets_img_fun_games_rule_two=0x7f0800f2;
		public static int assets_img_fun_games_sud_battle_bg=0x7f0800f3;
		public static int assets_img_fun_games_sud_battle_button_close=0x7f0800f4;
		public static int assets_img_fun_games_sud_battle_button_join=0x7f0800f5;
		public static int assets_img_fun_games_sud_battle_button_watch=0x7f0800f6;
		public static int assets_img_fun_games_sud_battle_difficulty_bg=0x7f0800f7;
		public static int assets_img_fun_games_sud_battle_hall=0x7f0800f8;
		public static int assets_img_fun_games_sud_battle_icon_mgbzw=0x7f0800f9;
		public static int assets_img_fun_games_sud_battle_icon_type_mgbzw=0x7f0800fa;
        public static int assets_img_pet_close_bg=0x7f080253;
        public static int assets_img_pet_exp=0x7f080254;
        public static int assets_img_pet_food=0x7f080255;
        public static int assets_img_pet_frame=0x7f080256;
        public static int assets_img_pet_gift=0x7f080257;
        public static int assets_img_pet_grow=0x7f080258;
        public static int assets_img_pet_in_room_cat=0x7f080259;
        public static int assets_img_pet_in_room_dog=0x7f08025a;
        public static int assets_img_pet_man=0x7f08025b;
        public static int assets_img_pet_meat=0x7f08025c;
        public static int assets_img_pet_new_gift_message=0x7f08025d;
        public static int assets_img_pet_no_pet=0x7f08025e;
        public static int assets_img_pet_pet_dress_bg=0x7f08025f;
        public static int assets_img_pet_pet_dress_bg_small=0x7f080260;
        public static int assets_img_pet_pet_edit=0x7f080261;
        public static int assets_img_pet_pet_ranking=0x7f080262;
        public static int assets_img_pet_petbg=0x7f080263;
        public static int assets_img_pet_petheadercover=0x7f080264;
        public static int assets_img_pet_play_gift_icon=0x7f080265;
        public static int assets_img_pet_pop=0x7f080266;
        public static int assets_img_pet_store=0x7f080267;
        public static int assets_img_pet_unused_dress=0x7f080268;
        public static int assets_img_pet_user_pop=0x7f080269;
        public static int assets_img_profile_ai_avator_generate_failed=0x7f08026a;
        public static int assets_img_profile_ai_avator_generate_failed_icon=0x7f08026b;
        public static int assets_img_profile_ai_avator_header_bg=0x7f08026c;
        public static int assets_img_profile_ai_avator_style_bottom=0x7f08026d;
        public static int assets_img_profile_ai_avator_style_name_bg=0x7f08026e;
        public static int assets_img_profile_ai_avator_style_select=0x7f08026f;
        public static int assets_img_profile_ai_avator_style_select_v2=0x7f080270;
        public static int assets_img_profile_ai_cp_avator_generate_failed=0x7f080271;
        public static int assets_img_profile_ai_cp_avator_generate_waiting=0x7f080272;
        public static int assets_img_profile_ai_cp_avator_header_bg=0x7f080273;
        public static int assets_img_profile_ai_cp_avator_style_select_v2=0x7f080274;
        public static int assets_img_profile_count_icon=0x7f080275;
        public static int assets_img_profile_dark_signature_l=0x7f080276;
        public static int assets_img_profile_dark_signature_r=0x7f080277;
        public static int assets_img_profile_dark_top=0x7f080278;
        public static int assets_img_profile_dart_content=0x7f080279;
        public static int assets_img_profile_default_cover=0x7f08027a;
        public static int assets_img_profile_ic_ai_avator_price=0x7f08027b;
        public static int assets_img_profile_ic_ai_avator_price_v2=0x7f08027c;
        public static int assets_img_profile_ic_ai_cp_avator_price=0x7f08027d;
        public static int assets_img_profile_ic_ai_cp_heart=0x7f08027e;
        public static int assets_img_profile_ic_check_selected=0x7f08027f;
        public static int assets_img_profile_ic_free=0x7f080280;
        public static int assets_img_profile_ic_free_v2=0x7f080281;
        public static int assets_img_profile_ic_right_close=0x7f080282;
        public static int assets_img_profile_icon_add_picture=0x7f080283;
        public static int assets_img_profile_icon_add_picture_v2=0x7f080284;
        public static int assets_img_profile_light_content=0x7f080285;
        public static int assets_img_profile_light_signature_l=0x7f080286;
        public static int assets_img_profile_light_signature_r=0x7f080287;
        public static int assets_img_profile_light_top=0x7f080288;
        public static int assets_img_profile_like_icon=0x7f080289;
        public static int assets_img_profile_liked_icon=0x7f08028a;
        public static int assets_img_profile_new_gift_map_icon=0x7f08028b;
        public static int assets_img_profile_no_cp_header=0x7f08028c;
        public static int assets_img_profile_partial_star_icon=0x7f08028d;
        public static int assets_img_profile_room_icon=0x7f08028e;
        public static int assets_img_profile_star_icon=0x7f08028f;
        public static int assets_img_rank_guard1=0x7f080290;
        public static int assets_img_rank_guard2=0x7f080291;
        public static int assets_img_rank_guard3=0x7f080292;
        public static int assets_img_recommend_add_friend=0x7f080293;
        public static int assets_img_recommend_add_img=0x7f080294;
        public static int assets_img_recommend_anonymous=0x7f080295;
        public static int assets_img_recommend_edit_img=0x7f080296;
        public static int assets_img_recommend_feedback=0x7f080297;
        public static int assets_img_recommend_group_chat=0x7f080298;
        public static int assets_img_recommend_hi=0x7f080299;
        public static int assets_img_recommend_ic_edit=0x7f08029a;
        public static int assets_img_recommend_ic_like=0x7f08029b;
        public static int assets_img_recommend_ic_like_red=0x7f08029c;
        public static int assets_img_recommend_like=0x7f08029d;
        public static int assets_img_recommend_like_normal=0x7f08029e;
        public static int assets_img_recommend_new_friend=0x7f08029f;
        public static int assets_img_recommend_no_recommend=0x7f0802a0;
        public static int assets_img_recommend_pass=0x7f0802a1;
        public static int assets_img_recommend_pass_normal=0x7f0802a2;
        public static int assets_img_recommend_privacy_double=0x7f0802a3;
        public static int assets_img_recommend_recommend=0x7f0802a4;
        public static int assets_img_recommend_share_friend=0x7f0802a5;
        public static int assets_img_recommend_wave=0x7f0802a6;
        public static int assets_img_recommend_wing=0x7f0802a7;
        public static int assets_img_rocket_arrow_right=0x7f0802a8;
        public static int assets_img_rocket_avatar_frame=0x7f0802a9;
        public static int assets_img_rocket_bg=0x7f0802aa;
        public static int assets_img_rocket_event_bg=0x7f0802ab;
        public static int assets_img_rocket_header_bg=0x7f0802ac;
        public static int assets_img_rocket_item_bg=0x7f0802ad;
        public static int assets_img_rocket_left=0x7f0802ae;
        public static int assets_img_rocket_little_lv_1=0x7f0802af;
        public static int assets_img_rocket_little_lv_2=0x7f0802b0;
        public static int assets_img_rocket_little_lv_3=0x7f0802b1;
        public static int assets_img_rocket_little_lv_4=0x7f0802b2;
        public static int assets_img_rocket_little_lv_5=0x7f0802b3;
        public static int assets_img_rocket_lose=0x7f0802b4;
        public static int assets_img_rocket_rank1=0x7f0802b5;
        public static int assets_img_rocket_rank2=0x7f0802b6;
        public static int assets_img_rocket_rank3=0x7f0802b7;
        public static int assets_img_rocket_rank4=0x7f0802b8;
        public static int assets_img_rocket_right=0x7f0802b9;
        public static int assets_img_rocket_rocket_back=0x7f0802ba;
        public static int assets_img_rocket_shield=0x7f0802bb;
        public static int assets_img_rocket_stat_full=0x7f0802bc;
        public static int assets_img_rocket_win=0x7f0802bd;
        public static int assets_img_square_at=0x7f0802be;
        public static int assets_img_square_atdeault=0x7f0802bf;
        public static int assets_img_square_chorus_f=0x7f0802c0;
        public static int assets_img_square_chorus_j=0x7f0802c1;
        public static int assets_img_square_close=0x7f0802c2;
        public static int assets_img_square_edit=0x7f0802c3;
        public static int assets_img_square_follow=0x7f0802c4;
        public static int assets_img_square_gift=0x7f0802c5;
        public static int assets_img_square_guidearrow=0x7f0802c6;
        public static int assets_img_square_hashtag=0x7f0802c7;
        public static int assets_img_square_hashtagdefault=0x7f0802c8;
        public static int assets_img_square_headphone=0x7f0802c9;
        public static int assets_img_square_large_chorus=0x7f0802ca;
        public static int assets_img_square_location=0x7f0802cb;
        public static int assets_img_square_locationdefault=0x7f0802cc;
        public static int assets_img_square_message=0x7f0802cd;
        public static int assets_img_square_praise=0x7f0802ce;
        public static int assets_img_square_praisehighlight=0x7f0802cf;
        public static int assets_img_square_self_icon=0x7f0802d0;
        public static int assets_img_square_send=0x7f0802d1;
        public static int assets_img_square_share_add_jing=0x7f0802d2;
        public static int assets_img_square_share_apply_jing=0x7f0802d3;
        public static int assets_img_square_share_cancel_jing=0x7f0802d4;
        public static int assets_img_square_share_cancel_push=0x7f0802d5;
        public static int assets_img_square_share_collect=0x7f0802d6;
        public static int assets_img_square_share_collected=0x7f0802d7;
        public static int assets_img_square_share_copy=0x7f0802d8;
        public static int assets_img_square_share_delete=0x7f0802d9;
        public static int assets_img_square_share_edit=0x7f0802da;
        public static int assets_img_square_share_not_interested=0x7f0802db;
        public static int assets_img_square_share_report=0x7f0802dc;
        public static int assets_img_square_share_top=0x7f0802dd;
        public static int assets_img_square_share_unpin=0x7f0802de;
        public static int assets_img_square_solo_f=0x7f0802df;
        public static int assets_img_square_solo_j=0x7f0802e0;
        public static int assets_img_square_square_golden_wedding_bg=0x7f0802e1;
        public static int assets_img_square_tree_hole=0x7f0802e2;
        public static int assets_img_square_video_bg=0x7f0802e3;
        public static int assets_img_square_video_boutique=0x7f0802e4;
        public static int assets_img_square_video_collect=0x7f0802e5;
        public static int assets_img_square_video_collected=0x7f0802e6;
        public static int assets_img_square_video_comment=0x7f0802e7;
        public static int assets_img_square_video_gift=0x7f0802e8;
        public static int assets_img_square_video_icon=0x7f0802e9;
        public static int assets_img_square_video_like=0x7f0802ea;
        public static int assets_img_square_video_liked=0x7f0802eb;
        public static int assets_img_square_video_recommend=0x7f0802ec;
        public static int assets_img_square_video_share=0x7f0802ed;
        public static int assets_img_square_vip=0x7f0802ee;
        public static int assets_img_square_youtubehome=0x7f0802ef;
        public static int assets_img_square_zlsws_f=0x7f0802f0;
        public static int assets_img_square_zlsws_j=0x7f0802f1;
        public static int assets_img_tabbar_tabfive=0x7f0802f2;
        public static int assets_img_tabbar_tabfiveselected=0x7f0802f3;
        public static int assets_img_tabbar_tabfour=0x7f0802f4;
        public static int assets_img_tabbar_tabfourselected=0x7f0802f5;
        public static int assets_img_tabbar_tabone=0x7f0802f6;
        public static int assets_img_tabbar_taboneselected=0x7f0802f7;
        public static int assets_img_tabbar_tabthreeandroid=0x7f0802f8;
        public static int assets_img_tabbar_tabtwo=0x7f0802f9;
        public static int assets_img_tabbar_tabtwoselected=0x7f0802fa;
        public static int assets_img_tabbar_v2_tabfive=0x7f0802fb;
        public static int assets_img_tabbar_v2_tabfiveselected=0x7f0802fc;
        public static int assets_img_tabbar_v2_tabfour=0x7f0802fd;
        public static int assets_img_tabbar_v2_tabfourselected=0x7f0802fe;
        public static int assets_img_tabbar_v2_tabone=0x7f0802ff;
        public static int assets_img_tabbar_v2_taboneselected=0x7f080300;
        public static int assets_img_tabbar_v2_tabthreeandroid=0x7f080301;
        public static int assets_img_tabbar_v2_tabtwo=0x7f080302;
        public static int assets_img_tabbar_v2_tabtwoselected=0x7f080303;
        public static int assets_img_tabbar_v3_tab1=0x7f080304;
        public static int assets_img_tabbar_v3_tab1_1=0x7f080305;
        public static int assets_img_tabbar_v3_tab2=0x7f080306;
        public static int assets_img_tabbar_v3_tab2_1=0x7f080307;
        public static int assets_img_tabbar_v3_tab3=0x7f080308;
        public static int assets_img_tabbar_v3_tab3_1=0x7f080309;
        public static int assets_img_tabbar_v3_tab4=0x7f08030a;
        public static int assets_img_tabbar_v3_tab4_1=0x7f08030b;
        public static int assets_img_tabbar_v3_tab5=0x7f08030c;
        public static int assets_img_tabbar_v3_tab5_1=0x7f08030d;
        public static int assets_img_tabbar_v3_tab_bg=0x7f08030e;
        public static int assets_img_theme_appstylev1=0x7f08030f;
        public static int assets_img_theme_appstylev2=0x7f080310;
        public static int assets_img_theme_appstylev3=0x7f080311;
        public static int assets_img_theme_selected_theme=0x7f080312;
        public static int assets_img_theme_theme_bg=0x7f080313;
        public static int assets_img_universe_animation_header=0x7f080314;
        public static int assets_img_universe_applied_join_bt=0x7f080315;
        public static int assets_img_universe_apply_join_bt=0x7f080316;
        public static int assets_img_universe_award_animation_13=0x7f080317;
        public static int assets_img_universe_award_background=0x7f080318;
        public static int assets_img_universe_award_title1=0x7f080319;
        public static int assets_img_universe_award_title2=0x7f08031a;
        public static int assets_img_universe_default_planet=0x7f08031b;
        public static int assets_img_universe_explore_bt=0x7f08031c;
        public static int assets_img_universe_explore_empty=0x7f08031d;
        public static int assets_img_universe_halo_left=0x7f08031e;
        public static int assets_img_universe_halo_right=0x7f08031f;
        public static int assets_img_universe_join_user_bg=0x7f080320;
        public static int assets_img_universe_join_user_list_bg=0x7f080321;
        public static int assets_img_universe_planetmodalbg=0x7f080322;
        public static int assets_img_universe_planets=0x7f080323;
        public static int assets_img_universe_pop=0x7f080324;
        public static int assets_img_universe_popnotify=0x7f080325;
        public static int assets_img_universe_profile=0x7f080326;
        public static int assets_img_universe_receive_bt=0x7f080327;
        public static int assets_img_universe_small_profile=0x7f080328;
        public static int assets_img_universe_timeline=0x7f080329;
        public static int assets_img_universe_timepoinit=0x7f08032a;
        public static int assets_img_voiceroom_audio_cell_shadow=0x7f08032b;
        public static int assets_img_voiceroom_create_create_audio=0x7f08032c;
        public static int assets_img_voiceroom_create_create_fm=0x7f08032d;
        public static int assets_img_voiceroom_favorite_bottom_bg=0x7f08032e;
        public static int assets_img_voiceroom_favorite_favorite=0x7f08032f;
        public static int assets_img_voiceroom_favorite_icon_edit=0x7f080330;
        public static int assets_img_voiceroom_favorite_icon_user=0x7f080331;
        public static int assets_img_voiceroom_favorite_no_favorite=0x7f080332;
        public static int assets_img_voiceroom_favorite_titile_history_icon=0x7f080333;
        public static int assets_img_voiceroom_favorite_title_collect_icon=0x7f080334;
        public static int assets_img_voiceroom_fm_cell_shadow=0x7f080335;
        public static int assets_img_voiceroom_hot_audio_shadow=0x7f080336;
        public static int assets_img_voiceroom_hot_fm_shadow=0x7f080337;
        public static int assets_img_voiceroom_item_one=0x7f080338;
        public static int assets_img_voiceroom_item_third=0x7f080339;
        public static int assets_img_voiceroom_item_two=0x7f08033a;
        public static int assets_img_voiceroom_recommend_create=0x7f08033b;
        public static int assets_img_voiceroom_recommend_fm=0x7f08033c;
        public static int assets_img_voiceroom_recommend_hot=0x7f08033d;
        public static int assets_img_voiceroom_recommend_mini_one=0x7f08033e;
        public static int assets_img_voiceroom_recommend_mini_third=0x7f08033f;
        public static int assets_img_voiceroom_recommend_mini_two=0x7f080340;
        public static int assets_img_voiceroom_recommend_pair=0x7f080341;
        public static int assets_img_voiceroom_recommend_rank=0x7f080342;
        public static int assets_img_voiceroom_recommend_search=0x7f080343;
        public static int assets_img_voiceroom_shadow=0x7f080344;
        public static int assets_img_voiceroom_v_text_default=0x7f080345;
        public static int assets_img_voiceroom_v_text_shadow=0x7f080346;
        public static int assets_img_watchother_houseleftbg=0x7f080347;
        public static int assets_img_watchother_houseleftpeoplebg=0x7f080348;
        public static int assets_img_watchother_houseleftpeoplebg_v2=0x7f080349;
        public static int assets_img_watchother_houselefttimebg=0x7f08034a;
        public static int assets_img_watchother_levelbg=0x7f08034b;
        public static int assets_img_watchother_levelstar=0x7f08034c;
        public static int assets_img_watchother_people=0x7f08034d;
        public static int assets_img_watchother_roomlock=0x7f08034e;
        public static int assets_img_watchother_time=0x7f08034f;
        public static int assets_img_watchother_unoccupied=0x7f080350;
        public static int assets_img_werewolf_20_chengjiu=0x7f080351;
        public static int assets_img_werewolf_20_create_bg=0x7f080352;
        public static int assets_img_werewolf_20_game_lock=0x7f080353;
        public static int assets_img_werewolf_20_home_bg_v1=0x7f080354;
        public static int assets_img_werewolf_20_icon_cupid12=0x7f080355;
        public static int assets_img_werewolf_20_icon_guard12=0x7f080356;
        public static int assets_img_werewolf_20_icon_guard6=0x7f080357;
        public static int assets_img_werewolf_20_icon_hunter6=0x7f080358;
        public static int assets_img_werewolf_20_icon_massacre10=0x7f080359;
        public static int assets_img_werewolf_20_icon_new_common=0x7f08035a;
        public static int assets_img_werewolf_20_icon_people6_10=0x7f08035b;
        public static int assets_img_werewolf_20_icon_people9=0x7f08035c;
        public static int assets_img_werewolf_20_icon_undercover=0x7f08035d;
        public static int assets_img_werewolf_20_icon_wolf_king12=0x7f08035e;
        public static int assets_img_werewolf_20_icon_wolf_type_bg=0x7f08035f;
        public static int assets_img_werewolf_20_paw_l=0x7f080360;
        public static int assets_img_werewolf_20_paw_r=0x7f080361;
        public static int assets_img_werewolf_20_search_bg=0x7f080362;
        public static int assets_img_werewolf_20_watch_tab_activity=0x7f080363;
        public static int assets_img_werewolf_20_watch_tab_containerv3=0x7f080364;
        public static int assets_img_werewolf_20_watch_tab_normal=0x7f080365;
        public static int assets_img_werewolf_20_wolf_recommend_bg0=0x7f080366;
        public static int assets_img_werewolf_20_zhuye_an_bangdan=0x7f080367;
        public static int assets_img_werewolf_20_zhuye_an_bangdan_f=0x7f080368;
        public static int assets_img_werewolf_20_zhuye_an_bangzhu=0x7f080369;
        public static int assets_img_werewolf_20_zhuye_an_bangzhu_f=0x7f08036a;
        public static int assets_img_werewolf_20_zhuye_an_bangzhu_f_1=0x7f08036b;
        public static int assets_img_werewolf_20_zhuye_an_bangzhu_j_1=0x7f08036c;
        public static int assets_img_werewolf_20_zhuye_an_chuangjian=0x7f08036d;
        public static int assets_img_werewolf_20_zhuye_an_chuangjian_f=0x7f08036e;
        public static int assets_img_werewolf_20_zhuye_an_fanhui=0x7f08036f;
        public static int assets_img_werewolf_20_zhuye_an_guanzhan=0x7f080370;
        public static int assets_img_werewolf_20_zhuye_an_guanzhan_f=0x7f080371;
        public static int assets_img_werewolf_20_zhuye_an_sousuo=0x7f080372;
        public static int assets_img_werewolf_20_zhuye_an_zhanji=0x7f080373;
        public static int assets_img_werewolf_20_zhuye_an_zhanji_f=0x7f080374;
        public static int assets_img_werewolf_20_zhuye_xingmingban_v1=0x7f080375;
        public static int assets_img_werewolf_id_icon=0x7f080376;
        public static int assets_img_werewolf_lable_left=0x7f080377;
        public static int assets_img_werewolf_lable_right=0x7f080378;
        public static int assets_img_werewolf_lv_icon=0x7f080379;
        public static int assets_img_werewolf_newbieguid_finger=0x7f08037a;
        public static int assets_img_werewolf_newbieguid_shimmer0=0x7f08037b;
        public static int assets_img_werewolf_newbieguid_shimmerbg=0x7f08037c;
        public static int assets_img_werewolf_werewolfbg=0x7f08037d;
        public static int assets_img_werewolf_werewolfhelp_achievement=0x7f08037e;
        public static int assets_img_werewolf_werewolfhelp_day=0x7f08037f;
        public static int assets_img_werewolf_werewolfhelp_game_name=0x7f080380;
        public static int assets_img_werewolf_werewolfhelp_lable_icon=0x7f080381;
        public static int assets_img_werewolf_werewolfhelp_lable_roles=0x7f080382;
        public static int assets_img_werewolf_werewolfhelp_lable_room=0x7f080383;
        public static int assets_img_werewolf_werewolfhelp_lable_room_type=0x7f080384;
        public static int assets_img_werewolf_werewolfhelp_lable_tubian=0x7f080385;
        public static int assets_img_werewolf_werewolfhelp_lable_xuan=0x7f080386;
        public static int assets_img_werewolf_werewolfhelp_line_border=0x7f080387;
        public static int assets_img_werewolf_werewolfhelp_newbie=0x7f080388;
        public static int assets_img_werewolf_werewolfhelp_night=0x7f080389;
        public static int assets_img_werewolf_werewolfhelp_police=0x7f08038a;
        public static int assets_img_werewolf_werewolfhelp_recreation=0x7f08038b;
        public static int assets_img_werewolf_werewolfhelp_role_number=0x7f08038c;
        public static int assets_img_werewolf_werewolfhelp_roles=0x7f08038d;
        public static int assets_img_werewolf_werewolfhelp_roles_aishen=0x7f08038e;
        public static int assets_img_werewolf_werewolfhelp_roles_baichi=0x7f08038f;
        public static int assets_img_werewolf_werewolfhelp_roles_bailang=0x7f080390;
        public static int assets_img_werewolf_werewolfhelp_roles_emo=0x7f080391;
        public static int assets_img_werewolf_werewolfhelp_roles_heilang=0x7f080392;
        public static int assets_img_werewolf_werewolfhelp_roles_hunxue=0x7f080393;
        public static int assets_img_werewolf_werewolfhelp_roles_langmei=0x7f080394;
        public static int assets_img_werewolf_werewolfhelp_roles_langren=0x7f080395;
        public static int assets_img_werewolf_werewolfhelp_roles_liemo=0x7f080396;
        public static int assets_img_werewolf_werewolfhelp_roles_lieren=0x7f080397;
        public static int assets_img_werewolf_werewolfhelp_roles_min=0x7f080398;
        public static int assets_img_werewolf_werewolfhelp_roles_moshu=0x7f080399;
        public static int assets_img_werewolf_werewolfhelp_roles_nvwu=0x7f08039a;
        public static int assets_img_werewolf_werewolfhelp_roles_psychics=0x7f08039b;
        public static int assets_img_werewolf_werewolfhelp_roles_qishi=0x7f08039c;
        public static int assets_img_werewolf_werewolfhelp_roles_robot_wolf=0x7f08039d;
        public static int assets_img_werewolf_werewolfhelp_roles_shemeng=0x7f08039e;
        /** Card item background, no state. */
        public static int ic_voice_card_item_no_bg = 2131233904;
        /** Card item background, yes state. */
        public static int ic_voice_card_item_yes_bg = 2131233905;

        /** Title back icon for video-related UI. */
        public static int ic_video_title_back = 2131233880;
        /** Video list icon. */
        public static int ic_video_list = 2131233858;
        /** Video close icon. */
        public static int ic_video_close = 2131233850;
        /** Video start icon. */
        public static int ic_video_start = 2131233877;
        /** Video pause icon. */
        public static int ic_video_pause = 2131233863;
        /** Video shrink icon. */
        public static int ic_video_shrink = 2131233869;
        /** Video quit-room icon. */
        public static int ic_video_quit_room = 2131233865;
        /** Video send-gift icon. */
        public static int ic_video_send_gift = 2131233866;
        /** Video on-room icon. */
        public static int ic_video_on_room = 2131233862;
        /** Video send-gift below icon. */
        public static int ic_video_send_gift_below = 2131233867;
        /** Close icon for the send-gift UI. */
        public static int ic_video_send_gift_close = 2131233868;
        /** Video sound selected icon. */
        public static int ic_video_sound_sel = 2131233872;
        /** Video invite icon. */
        public static int ic_video_invite = 2131233855;
        /** Video invite message icon. */
        public static int ic_video_invite_msg = 2131233856;
        /** Video shrink message icon. */
        public static int ic_video_shrink_message = 2131233870;
        /** Video shrink opened-state icon. */
        public static int ic_video_shrink_open = 2131233871;
        /** Video on-line background icon. */
        public static int ic_video_on_line_bg = 2131233861;
        /** Video speak-status close icon. */
        public static int ic_video_speak_status_close = 2131233875;
        /** Video speak-status stop icon. */
        public static int ic_video_speak_status_stop = 2131233876;
        /** Video surprised-message background icon. */
        public static int ic_video_surprised_message_bg = 2131233878;
        /** Video invite tip background icon. */
        public static int ic_video_tipe_invite_bg = 2131233879;
        /** Landscape send-message icon. */
        public static int ic_video_landscape_send_message = 2131233857;
        /** Draggable message icon for video UI. */
        public static int ic_video_message_draggable = 2131233859;
        /** Source store house icon. */
        public static int ic_video_source_storehouse = 2131233873;
        /** Source YouTube icon. */
        public static int ic_video_source_youtube = 2131233874;
        /** Password icon. */
        public static int ic_video_pw = 2131233864;
        /** No-password icon. */
        public static int ic_video_no_pw = 2131233860;

        /** Voice dating background icon. */
        public static int ic_voic_dating_bg = 2131233900;
        /** Voice heart background icon. */
        public static int ic_voic_heart_bg = 2131233901;
        /** Voice heart background (lie) icon. */
        public static int ic_voic_heart_bg_lie = 2131233902;

        /** VIP badge icon, level 1. */
        public static int ic_vip_level_1 = 2131233881;
        /** VIP badge icon, level 10. */
        public static int ic_vip_level_10 = 2131233882;
        /** VIP badge icon, level 11. */
        public static int ic_vip_level_11 = 2131233883;
        /** VIP badge icon, level 12. */
        public static int ic_vip_level_12 = 2131233884;
        /** VIP badge icon, level 13. */
        public static int ic_vip_level_13 = 2131233885;
        /** VIP badge icon, level 14. */
        public static int ic_vip_level_14 = 2131233886;
        /** VIP badge icon, level 15. */
        public static int ic_vip_level_15 = 2131233887;
        /** VIP badge icon, level 16. */
        public static int ic_vip_level_16 = 2131233888;
        /** VIP badge icon, level 17. */
        public static int ic_vip_level_17 = 2131233889;
        /** VIP badge icon, level 18. */
        public static int ic_vip_level_18 = 2131233890;
        /** VIP badge icon, level 2. */
        public static int ic_vip_level_2 = 2131233891;
        /** VIP badge icon, level 3. */
        public static int ic_vip_level_3 = 2131233892;
        /** VIP badge icon, level 4. */
        public static int ic_vip_level_4 = 2131233893;
        /** VIP badge icon, level 5. */
        public static int ic_vip_level_5 = 2131233894;
        /** VIP badge icon, level 6. */
        public static int ic_vip_level_6 = 2131233895;
        /** VIP badge icon, level 7. */
        public static int ic_vip_level_7 = 2131233896;
        /** VIP badge icon, level 8. */
        public static int ic_vip_level_8 = 2131233897;
        /** VIP badge icon, level 9. */
        public static int ic_vip_level_9 = 2131233898;
        /** VIP badge icon, common (generic) state. */
        public static int ic_vip_level_common = 2131233899;

        /** Voice beauty icon. */
        public static int ic_voice_beauty = 2131233903;
        /** Voice chat icon (3rd variant). */
        public static int ic_voice_chat_3 = 2131233906;
        /** Voice selected/checked icon. */
        public static int ic_voice_checked = 2131233907;
        /** Voice unchecked icon. */
        public static int ic_voice_un_check = 2131233940;
        /** Voice decoration item background, no state. */
        public static int ic_voice_decorate_item_no_bg = 2131233908;
        /** Voice decoration item background, to state. */
        public static int ic_voice_decorate_item_to_bg = 2131233909;
        /** Voice decoration item background, yes state. */
        public static int ic_voice_decorate_item_yes_bg = 2131233910;
        /** Voice disco action icon. */
        public static int ic_voice_disco_action = 2131233911;
        /** Voice emotion icon. */
        public static int ic_voice_emotion = 2131233912;
        /** New voice emotion icon. */
        public static int ic_voice_emotion_new = 2131233913;
        /** Voice expand view "OK" icon. */
        public static int ic_voice_expend_view_ok = 2131233914;
        /** Voice expand view tip icon. */
        public static int ic_voice_expend_view_tip = 2131233915;
        /** Voice gift icon. */
        public static int ic_voice_gift = 2131233916;
        /** Voice HIG begin icon. */
        public static int ic_voice_hig_begin = 2131233917;
        /** Voice mic icon. */
        public static int ic_voice_mic = 2131233918;
        /** Voice next background icon. */
        public static int ic_voice_next_bg = 2131233919;
        /** Voice normal icon. */
        public static int ic_voice_nor = 2131233920;
        /** Voice popular icon. */
        public static int ic_voice_popular = 2131233921;
        /** Voice result background icon. */
        public static int ic_voice_resout_bg = 2131233922;
        /** Voice selected icon ("sel" abbreviation). */
        public static int ic_voice_sel = 2131233923;
        /** Voice select-all selected icon. */
        public static int ic_voice_select_all_selected = 2131233924;
        /** Voice select-all unselected icon. */
        public static int ic_voice_select_all_unselect = 2131233925;
        /** Voice status icon, level 1. */
        public static int ic_voice_speak_status_1 = 2131233926;
        /** Voice status icon, level 10. */
        public static int ic_voice_speak_status_10 = 2131233927;
        /** Voice status icon, level 2. */
        public static int ic_voice_speak_status_2 = 2131233928;
        /** Voice status icon, level 3. */
        public static int ic_voice_speak_status_3 = 2131233929;
        /** Voice status icon, level 4. */
        public static int ic_voice_speak_status_4 = 2131233930;
        /** Voice status icon, level 5. */
        public static int ic_voice_speak_status_5 = 2131233931;
        /** Voice status icon, level 6. */
        public static int ic_voice_speak_status_6 = 2131233932;
        /** Voice status icon, level 7. */
        public static int ic_voice_speak_status_7 = 2131233933;
        /** Voice status icon, level 8. */
        public static int ic_voice_speak_status_8 = 2131233934;
        /** Voice status icon, level 9. */
        public static int ic_voice_speak_status_9 = 2131233935;
        /** Voice speak-status close icon. */
        public static int ic_voice_speak_status_close = 2131233936;
        /** Voice speak-status open icon. */
        public static int ic_voice_speak_status_open = 2131233937;
        /** Voice speak-status stop icon. */
        public static int ic_voice_speak_status_stop = 2131233938;
        /** Voice tool icon. */
        public static int ic_voice_tool = 2131233939;

        /** Web back button icon. */
        public static int ic_web_back = 2131233941;
        /** Wedding background icon. */
        public static int ic_wedding_bg = 2131233942;
        /** Wedding blessing chat back icon. */
        public static int ic_wedding_blessing_chat_back = 2131233943;
        /** Wedding blessing chat left icon. */
        public static int ic_wedding_blessing_chat_left = 2131233944;
        /** Wedding blessing chat right icon. */
        public static int ic_wedding_blessing_chat_right = 2131233945;
        /** Wedding confirm background icon. */
        public static int ic_wedding_confirm_bg = 2131233946;
        /** Wedding head icon. */
        public static int ic_wedding_head = 2131233947;
        /** Wedding left background icon. */
        public static int ic_wedding_left_bg = 2131233948;
        /** Wedding right background icon. */
        public static int ic_wedding_right_bg = 2131233949;
        /** Wedding ring background icon. */
        public static int ic_wedding_ring_bg = 2131233950;
        /** Wedding ring close icon. */
        public static int ic_wedding_ring_close = 2131233951;
        /** Wedding ring open icon. */
        public static int ic_wedding_ring_open = 2131233952;
        /** Wedding ring selected icon. */
        public static int ic_wedding_ring_select = 2131233953;
        /** Wedding ring selected background icon. */
        public static int ic_wedding_ring_select_bg = 2131233954;

        /** Werewolf thumbnail icon. */
        public static int ic_werewolf_thumb = 2131233966;

        /** Xiuxian back button icon. */
        public static int ic_xiuxian_back = 2131233969;

        /** Achievement medal empty background icon. */
        public static int ico_achievement_medal_empty_bg = 2131233979;
        /** Anonymous act icon. */
        public static int ico_anonymous_act = 2131233981;
        /** Anonymous add icon. */
        public static int ico_anonymous_add = 2131233982;
        /** Anonymous arrow icon. */
        public static int ico_anonymous_arrow = 2131233983;
        /** Anonymous back icon. */
        public static int ico_anonymous_back = 2131233984;
        /** Anonymous change role icon. */
        public static int ico_anonymous_change_role = 2131233985;
        /** Anonymous close mic icon. */
        public static int ico_anonymous_close_mic = 2131233986;
        /** Anonymous dialog title icon. */
        public static int ico_anonymous_dialog_title = 2131233987;
        /** Anonymous edit icon. */
        public static int ico_anonymous_edit = 2131233988;
        /** Anonymous elope icon. */
        public static int ico_anonymous_eloping = 2131233989;
        /** Anonymous gift icon. */
        public static int ico_anonymous_gift = 2131233990;
        /** Anonymous leave icon. */
        public static int ico_anonymous_leave = 2131233991;
        /** Anonymous location icon. */
        public static int ico_anonymous_location = 2131233992;
        /** Anonymous lock icon. */
        public static int ico_anonymous_lock = 2131233993;
        /** Anonymous love icon. */
        public static int ico_anonymous_love = 2131233994;
        /** Anonymous mic (variant 1) icon. */
        public static int ico_anonymous_mic_1 = 2131233995;
        /** Anonymous mic (variant 2) icon. */
        public static int ico_anonymous_mic_2 = 2131233996;
        /** Anonymous mic (variant 3) icon. */
        public static int ico_anonymous_mic_3 = 2131233997;
        /** Anonymous mic (variant 4) icon. */
        public static int ico_anonymous_mic_4 = 2131233998;
        /** Anonymous mic (variant 5) icon. */
        public static int ico_anonymous_mic_5 = 2131233999;
        /** Anonymous mic (variant 6) icon. */
        public static int ico_anonymous_mic_6 = 2131234000;
        /** Anonymous online-members close icon. */
        public static int ico_anonymous_online_members_close = 2131234001;
        /** Anonymous online-members open icon. */
        public static int ico_anonymous_online_members_open = 2131234002;
        /** Anonymous send icon. */
        public static int ico_anonymous_send = 2131234003;
        /** Anonymous unlock icon. */
        public static int ico_anonymous_unlock = 2131234004;
        /** Anonymous question-mark icon. */
        public static int ico_anonymous_wenhao = 2131234005;
        /** Begin throwing snowball icon. */
        public static int ico_begin_throw_snowball = 2131234006;
        /** Begin throwing tomato icon. */
        public static int ico_begin_throw_tomato = 2131234007;
        /** Birthday CD (1) icon. */
        public static int ico_birthday_cd_1 = 2131234008;
        /** Birthday CD (4) icon. */
        public static int ico_birthday_cd_4 = 2131234009;
        /** Birthday music CD icon. */
        public static int ico_birthday_music_cd = 2131234010;
        /** Bullet close icon. */
        public static int ico_bullet_close = 2131234013;
        /** Bullet open icon. */
        public static int ico_bullet_open = 2131234014;
        /** Rock-paper-scissors: Bu (paper) icon. */
        public static int ico_caiquan_bu = 2131234015;
        /** Rock-paper-scissors: Jiandao (scissors) icon. */
        public static int ico_caiquan_jiandao = 2131234016;
        /** Rock-paper-scissors: Shitou (rock) icon. */
        public static int ico_caiquan_shitou = 2131234017;
        /** Coin: Damaoxian icon. */
        public static int ico_coin_damaoxian = 2131234018;
        /** Coin: Zhenxinhua icon. */
        public static int ico_coin_zhenxinhua = 2131234019;
        /** Conversation audio message left-aligned icon (frame 1). */
        public static int ico_conversation_audio_left_1 = 2131234020;
        /** Conversation audio message left-aligned icon (frame 2). */
        public static int ico_conversation_audio_left_2 = 2131234021;
        /** Conversation audio message left-aligned icon (frame 3). */
        public static int ico_conversation_audio_left_3 = 2131234022;
        /** Conversation audio message left-aligned icon (frame 4). */
        public static int ico_conversation_audio_left_4 = 2131234023;
        /** Conversation audio message right-aligned icon (frame 1). */
        public static int ico_conversation_audio_right_1 = 2131234024;
        /** Conversation audio message right-aligned icon (frame 2). */
        public static int ico_conversation_audio_right_2 = 2131234025;
        /** Conversation audio message right-aligned icon (frame 3). */
        public static int ico_conversation_audio_right_3 = 2131234026;
        /** Conversation audio message right-aligned icon (frame 4). */
        public static int ico_conversation_audio_right_4 = 2131234027;
        /** Conversation down arrow icon. */
        public static int ico_conversation_down = 2131234028;
        /** Conversation more icon. */
        public static int ico_conversation_more = 2131234029;
        /** Conversation settings icon. */
        public static int ico_conversation_setting = 2131234030;
        /** Conversation up arrow icon. */
        public static int ico_conversation_up = 2131234031;
        /** Couple info heart icon. */
        public static int ico_couple_info_heart = 2131234043;
        /** Dragon ball icon. */
        public static int ico_dragon_ball = 2131234063;
        /** Dragon ball icon (variant 1). */
        public static int ico_dragon_ball_1 = 2131234064;
        /** Dragon ball icon (variant 2). */
        public static int ico_dragon_ball_2 = 2131234065;
        /** Dragon ball icon (variant 3). */
        public static int ico_dragon_ball_3 = 2131234066;
        /** Dragon ball icon (variant 4). */
        public static int ico_dragon_ball_4 = 2131234067;
        /** Dragon ball icon (variant 5). */
        public static int ico_dragon_ball_5 = 2131234068;
        /** Dragon ball icon (variant 6). */
        public static int ico_dragon_ball_6 = 2131234069;
        /** Dragon ball icon (variant 7). */
        public static int ico_dragon_ball_7 = 2131234070;
        /** Egg (1314) icon. */
        public static int ico_egg_1314 = 2131234071;
        /** Egg (520) icon. */
        public static int ico_egg_520 = 2131234072;
        /** Egg (aimashi) icon. */
        public static int ico_egg_aimashi = 2131234073;
        /** Egg (aixinchibang) icon. */
        public static int ico_egg_aixinchibang = 2131234074;
        /** Egg (aixinlihua) icon. */
        public static int ico_egg_aixinlihua = 2131234075;
        /** Egg (bangbangtang) icon. */
        public static int ico_egg_bangbangtang = 2131234076;
        /** Egg (gaobaiqiqiu) icon. */
        public static int ico_egg_gaobaiqiqiu = 2131234077;
        /** Egg (ktmao) icon. */
        public static int ico_egg_ktmao = 2131234078;
        /** Egg (lolipop) icon. */
        public static int ico_egg_lolipop = 2131234079;
        /** Egg (shengluolan) icon. */
        public static int ico_egg_shengluolan = 2131234080;
        /** Egg (xiangnaier) icon. */
        public static int ico_egg_xiangnaier = 2131234081;
        /** Family photos close icon. */
        public static int ico_family_photos_close = 2131234088;
        /** FM background pop SVG. */
        public static int ico_fm_bg_pop_svg = 2131234121;
        /** FM bottom close barrage icon. */
        public static int ico_fm_bottom_close_barrage = 2131234122;
        /** FM bottom close emotion icon. */
        public static int ico_fm_bottom_close_emotion = 2131234123;
        /** FM bottom close private icon. */
        public static int ico_fm_bottom_close_private = 2131234124;
        /** FM bottom close three icon. */
        public static int ico_fm_bottom_close_three = 2131234125;
        /** FM bottom guest decor icon. */
        public static int ico_fm_bottom_guest_decor = 2131234126;
        /** FM bottom open barrage icon. */
        public static int ico_fm_bottom_open_barrage = 2131234127;
        /** FM bottom open emotion icon. */
        public static int ico_fm_bottom_open_emotion = 2131234128;
        /** FM bottom open guest icon. */
        public static int ico_fm_bottom_open_guest = 2131234129;
        /** FM bottom open PK icon. */
        public static int ico_fm_bottom_open_pk = 2131234130;
        /** FM bottom open private icon. */
        public static int ico_fm_bottom_open_private = 2131234131;
        /** FM bottom open three icon. */
        public static int ico_fm_bottom_open_three = 2131234132;
        /** FM bottom setting icon. */
        public static int ico_fm_bottom_setting = 2131234133;
        /** FM change audience seat number icon. */
        public static int ico_fm_change_audience_seat_number = 2131234134;
        /** FM close song name icon. */
        public static int ico_fm_close_song_name = 2131234135;
        /** FM mic icon. */
        public static int ico_fm_mic = 2131234136;
        /** FM mic ban icon. */
        public static int ico_fm_mic_ban = 2131234137;
        /** FM open song name icon. */
        public static int ico_fm_open_song_name = 2131234138;
        /** FM phone ban icon. */
        public static int ico_fm_phone_ban = 2131234139;
        /** FM phone call-ing icon. */
        public static int ico_fm_phone_call_ing = 2131234140;
        /** FM phone no icon. */
        public static int ico_fm_phone_no = 2131234141;
        /** FM phone red icon. */
        public static int ico_fm_phone_red = 2131234142;
        /** FM right arrow icon. */
        public static int ico_fm_right_arrow = 2131234143;
        /** FM seek-drag SVG. */
        public static int ico_fm_seek_drag_svg = 2131234144;
        /** FM send photo icon. */
        public static int ico_fm_send_photo = 2131234145;
        /** FM send share icon. */
        public static int ico_fm_send_share = 2131234146;
        /** FM share icon. */
        public static int ico_fm_share = 2131234147;
        /** FM welcome icon. */
        public static int ico_fm_welcome = 2131234148;
        /** Function box icon. */
        public static int ico_function_box = 2131234149;
        /** Game dice (1) icon. */
        public static int ico_game_dice_1 = 2131234150;
        /** Game dice (2) icon. */
        public static int ico_game_dice_2 = 2131234151;
        /** Game dice (3) icon. */
        public static int ico_game_dice_3 = 2131234152;
        /** Game dice (4) icon. */
        public static int ico_game_dice_4 = 2131234153;
        /** Game dice (5) icon. */
        public static int ico_game_dice_5 = 2131234154;
        /** Game dice (6) icon. */
        public static int ico_game_dice_6 = 2131234155;
        /** Gift wall icon. */
        public static int ico_gift_wall = 2131234157;
        /** Gift wall (no) icon. */
        public static int ico_gift_wall_no = 2131234158;
        /** HIG close icon. */
        public static int ico_hig_close = 2131234159;
        /** HIG small icon. */
        public static int ico_hig_small = 2131234160;
        /** LeanCloud bottom-bar "action" button (normal state). */
        public static int ico_leancloud_bottom_bar_action_button_normal = 2131234161;
        /** LeanCloud bottom-bar "action" button (pressed state). */
        public static int ico_leancloud_bottom_bar_action_button_pressed = 2131234162;
        /** LeanCloud bottom-bar "keyboard" button (normal state). */
        public static int ico_leancloud_bottom_bar_keyboard_button_normal = 2131234163;
        /** LeanCloud bottom-bar "keyboard" button (pressed state). */
        public static int ico_leancloud_bottom_bar_keyboard_button_pressed = 2131234164;
        /** LeanCloud bottom-bar "voice" button (normal state). */
        public static int ico_leancloud_bottom_bar_voice_button_normal = 2131234165;
        /** LeanCloud bottom-bar "voice" button (pressed state). */
        public static int ico_leancloud_bottom_bar_voice_button_pressed = 2131234166;
        /** LeanCloud chat "resend" button (pressed state). */
        public static int ico_leancloud_chat_resend_pressed = 2131234167;
        /** LeanCloud chat top voice background icon. */
        public static int ico_leancloud_chat_top_voice_bg = 2131234168;
        /** LeanCloud fierce-invite icon. */
        public static int ico_leancloud_fierce_invite = 2131234169;
        /** LeanCloud chat "resend" button (normal state). */
        public static int ico_leancloud_lcim_chat_resend_normal = 2131234170;
        /** LeanCloud record-voice icon (level 0). */
        public static int ico_leancloud_record_icon_voice0 = 2131234171;
        /** LeanCloud record-voice icon (level 1). */
        public static int ico_leancloud_record_icon_voice1 = 2131234172;
        /** LeanCloud record-voice icon (level 2). */
        public static int ico_leancloud_record_icon_voice2 = 2131234173;
        /** LeanCloud record-voice icon (level 3). */
        public static int ico_leancloud_record_icon_voice3 = 2131234174;
        /** LeanCloud record-voice icon (level 4). */
        public static int ico_leancloud_record_icon_voice4 = 2131234175;
        /** LeanCloud record-voice icon (level 5). */
        public static int ico_leancloud_record_icon_voice5 = 2131234176;
        /** Like icon. */
        public static int ico_like = 2131234177;
        /** Liked icon. */
        public static int ico_liked = 2131234178;
        /** Minigame: exit pressed icon. */
        public static int ico_minigame_exit_press = 2131234204;
        /** Minigame: exit unpressed icon. */
        public static int ico_minigame_exit_unpress = 2131234205;
        /** Minigame: return-to-list icon. */
        public static int ico_minigame_return_list_icon1 = 2131234206;
        /** Music add icon. */
        public static int ico_music_add = 2131234207;
        /** Music adjust icon. */
        public static int ico_music_adjust = 2131234208;
        /** Music current icon. */
        public static int ico_music_current = 2131234209;
        /** Music delete icon. */
        public static int ico_music_delete = 2131234210;
        /** Music dialog add icon. */
        public static int ico_music_dialog_add = 2131234211;
        /** Music dialog add icon (normal state). */
        public static int ico_music_dialog_add_nor = 2131234212;
        /** Music dialog delete icon. */
        public static int ico_music_dialog_delete = 2131234213;
        /** Music dialog delete icon (normal state). */
        public static int ico_music_dialog_delete_nor = 2131234214;
        /** Music dialog edit icon. */
        public static int ico_music_dialog_edit = 2131234215;
        /** Music dialog setting icon. */
        public static int ico_music_dialog_setting = 2131234216;
        /** Music download icon. */
        public static int ico_music_download = 2131234217;
        /** Music download (0000) icon. */
        public static int ico_music_download_0000 = 2131234218;
        /** Music download-all icon. */
        public static int ico_music_download_all = 2131234219;
        /** Music drag icon. */
        public static int ico_music_drag = 2131234220;
        /** Music list add icon. */
        public static int ico_music_list_add = 2131234221;
        /** Music more icon. */
        public static int ico_music_more = 2131234222;
        /** Music order icon. */
        public static int ico_music_order = 2131234223;
        /** Music play-all icon. */
        public static int ico_music_play_all = 2131234224;
        /** Music post icon. */
        public static int ico_music_post = 2131234225;
        /** Music posted icon. */
        public static int ico_music_posted = 2131234226;
        /** Music random icon. */
        public static int ico_music_random = 2131234227;
        /** Music ranking icon. */
        public static int ico_music_rank = 2131234228;
        /** Music sing icon. */
        public static int ico_music_sing = 2131234229;
        /** Music single icon. */
        public static int ico_music_single = 2131234230;
        /** Not-enough-money icon. */
        public static int ico_not_enough_money = 2131234231;
        /** Not-enough-money button icon. */
        public static int ico_not_enough_money_btn = 2131234232;
        /** Notice icon. */
        public static int ico_notice = 2131234233;
        /** Personal info lose icon. */
        public static int ico_personal_info_lose = 2131234234;
        /** Personal info win icon. */
        public static int ico_personal_info_win = 2131234235;
        /** Private room check (unselected) icon. */
        public static int ico_private_room_check_false = 2131234236;
        /** Private room check (selected) icon. */
        public static int ico_private_room_check_true = 2131234237;
        /** Room game loading icon. */
        public static int ico_room_game_loading = 2131234238;
        /** Safe lock icon. */
        public static int ico_safe_lock = 2131234240;
        /** Safe unlock icon. */
        public static int ico_safe_unlock = 2131234241;
        /** Send emotion icon. */
        public static int ico_send_emotion = 2131234242;
        /** Send image icon. */
        public static int ico_send_image = 2131234243;
        /** Send message icon. */
        public static int ico_send_message = 2131234244;
        /** Send messages icon (plural variant). */
        public static int ico_send_messages = 2131234245;
        /** Share background pic share back icon. */
        public static int ico_share_bg_pic_share_back = 2131234246;
        /** Share background pic share back icon (pressed). */
        public static int ico_share_bg_pic_share_back_pressed = 2131234247;
        /** Share background pic share button icon. */
        public static int ico_share_bg_pic_share_button = 2131234248;
        /** Share background pic share button icon (pressed). */
        public static int ico_share_bg_pic_share_button_pressed = 2131234249;
        /** Share decor view icon. */
        public static int ico_share_decor_view = 2131234250;
        /** Share flight icon. */
        public static int ico_share_flight = 2131234251;
        /** Share QR code icon. */
        public static int ico_share_qr_code = 2131234252;
        /** Share screen common background icon. */
        public static int ico_share_screen_common_bg = 2131234253;
        /** Small game: lottery icon. */
        public static int ico_small_game_lottery = 2131234254;
        /** Small game: octopus machine icon. */
        public static int ico_small_game_octopus_machine = 2131234255;
        /** Square topic background icon. */
        public static int ico_square_topic_bg = 2131234256;
        /** Throw snowball icon. */
        public static int ico_throw_snowball = 2131234257;
        /** Throw tomato icon. */
        public static int ico_throw_tamato = 2131234258;
        /** Voice game bulb icon. */
        public static int ico_voice_game_bulb = 2131234260;
        /** Voice game rock-paper-scissors icon. */
        public static int ico_voice_game_caiquan = 2131234261;
        /** Voice game chou-mic icon. */
        public static int ico_voice_game_chou_mic = 2131234262;
        /** Voice game clap icon. */
        public static int ico_voice_game_clap = 2131234263;
        /** Voice game coin icon. */
        public static int ico_voice_game_coin = 2131234264;
        /** Voice game gift icon. */
        public static int ico_voice_game_gift = 2131234265;
        /** Voice game hand icon. */
        public static int ico_voice_game_hand = 2131234266;
        /** Voice game mic-order icon. */
        public static int ico_voice_game_mic_order = 2131234267;
        /** Voice game score icon. */
        public static int ico_voice_game_score = 2131234268;
        /** Voice game score icon (variant 1). */
        public static int ico_voice_game_score_1 = 2131234269;
        /** Voice game score icon (variant 2). */
        public static int ico_voice_game_score_2 = 2131234270;
        /** Voice game score icon (variant 3). */
        public static int ico_voice_game_score_3 = 2131234271;
        /** Voice game score icon (variant 4). */
        public static int ico_voice_game_score_4 = 2131234272;
        /** Voice game score icon (variant 5). */
        public static int ico_voice_game_score_5 = 2131234273;
        /** Voice game score icon (variant 6). */
        public static int ico_voice_game_score_6 = 2131234274;
        /** Voice game score icon (variant 7). */
        public static int ico_voice_game_score_7 = 2131234275;
        /** Voice game score icon (variant 8). */
        public static int ico_voice_game_score_8 = 2131234276;
        /** Voice game score icon (variant 9). */
        public static int ico_voice_game_score_9 = 2131234277;
        /** Voice game dice icon. */
        public static int ico_voice_game_touzi = 2131234278;
        /** Voice game zhang icon. */
        public static int ico_voice_game_zhang = 2131234279;
        /** Voice game zhangyuji icon. */
        public static int ico_voice_game_zhangyuji = 2131234280;
        /** Voice mic (variant 0) icon. */
        public static int ico_voice_mic0 = 2131234281;
        /** Voice mic (variant 1) icon. */
        public static int ico_voice_mic1 = 2131234282;
        /** Voice mic (variant 2) icon. */
        public static int ico_voice_mic2 = 2131234283;
        /** Voice mic (variant 3) icon. */
        public static int ico_voice_mic3 = 2131234284;
        /** Voice music button pressed icon. */
        public static int ico_voice_music_btn_press = 2131234285;
        /** Voice music button unpressed icon. */
        public static int ico_voice_music_btn_unpress = 2131234286;
        /** Voice notice icon. */
        public static int ico_voice_notice = 2131234287;
        /** Voice quit-more icon. */
        public static int ico_voice_quit_more = 2131234288;
        /** Voice room rank icon. */
        public static int ico_voice_room_rank = 2131234289;
        /** Voice selected icon. */
        public static int ico_voice_selected = 2131234290;
        /** Voice send message icon (normal state). */
        public static int ico_voice_send_message = 2131234291;
        /** Voice send message icon (pressed state). */
        public static int ico_voice_send_message_press = 2131234292;
        /** Voice setting admin icon. */
        public static int ico_voice_setting_admin = 2131234293;
        /** Voice setting background icon. */
        public static int ico_voice_setting_bg = 2131234294;
        /** Voice setting black-list icon. */
        public static int ico_voice_setting_black = 2131234295;
        /** Voice setting card icon. */
        public static int ico_voice_setting_card = 2131234296;
        /** Voice setting chat icon. */
        public static int ico_voice_setting_chat = 2131234297;
        /** Voice setting decoration icon. */
        public static int ico_voice_setting_decoration = 2131234298;
        /** Voice setting deed icon. */
        public static int ico_voice_setting_deed = 2131234299;
        /** Voice setting func (functions) icon. */
        public static int ico_voice_setting_func = 2131234300;
        /** Voice setting KTV icon. */
        public static int ico_voice_setting_ktv = 2131234301;
        /** Voice setting mic icon. */
        public static int ico_voice_setting_mic = 2131234302;
        /** Voice setting mode icon. */
        public static int ico_voice_setting_mode = 2131234303;
        /** Voice setting multi icon. */
        public static int ico_voice_setting_multi = 2131234304;
        /** Voice setting pin icon. */
        public static int ico_voice_setting_pin = 2131234305;
        /** Voice setting private-mode icon. */
        public static int ico_voice_setting_private_mode = 2131234306;
        /** Voice setting right-arrow icon. */
        public static int ico_voice_setting_right = 2131234307;
        /** Voice setting theme icon. */
        public static int ico_voice_setting_theme = 2131234308;
        /** Voice setting type icon. */
        public static int ico_voice_setting_type = 2131234309;
        /** Voice setting welcome icon. */
        public static int ico_voice_setting_welcome = 2131234310;
        /** Voice unselected icon. */
        public static int ico_voice_un_selected = 2131234311;
        /** Voice wave icon (frame 1). */
        public static int ico_voice_wave1 = 2131234312;
        /** Voice wave icon (frame 2). */
        public static int ico_voice_wave2 = 2131234313;
        /** Voice wave icon (frame 3). */
        public static int ico_voice_wave3 = 2131234314;
        /** Voice wave icon (frame 4). */
        public static int ico_voice_wave4 = 2131234315;
        /** Voice wave icon (frame 5). */
        public static int ico_voice_wave5 = 2131234316;
        /** Whisper chat theme icon (pressed). */
        public static int ico_whisper_chat_theme_press = 2131234457;
        /** Whisper chat theme icon (unpressed). */
        public static int ico_whisper_chat_theme_unpress = 2131234458;
        /** Whisper default background icon. */
        public static int ico_whisper_default_bg = 2131234459;
        /** Whisper dialog title background icon. */
        public static int ico_whisper_dialog_title_bg = 2131234460;
        /** Whisper matching icon (state 1). */
        public static int ico_whisper_matching_1 = 2131234461;
        /** Whisper matching icon (state 2). */
        public static int ico_whisper_matching_2 = 2131234462;
        /** Whisper matching icon (state 3). */
        public static int ico_whisper_matching_3 = 2131234463;
        /** Whisper mic icon (pressed). */
        public static int ico_whisper_mic_press = 2131234464;
        /** Whisper mic icon (unpressed). */
        public static int ico_whisper_mic_unpress = 2131234465;
        /** Whisper mini-game icon (pressed). */
        public static int ico_whisper_mini_game_press = 2131234466;
        /** Whisper mini-game icon (unpressed). */
        public static int ico_whisper_mini_game_unpress = 2131234467;
        /** Whisper mute icon (pressed). */
        public static int ico_whisper_mute_press = 2131234468;
        /** Whisper mute icon (unpressed). */
        public static int ico_whisper_mute_unpress = 2131234469;
        /** Whisper report icon. */
        public static int ico_whisper_report = 2131234470;
        /** Whisper send emotion icon. */
        public static int ico_whisper_send_emotion = 2131234471;
        /** Whisper send emotion icon (new variant). */
        public static int ico_whisper_send_emotion_new = 2131234472;
        /** Whisper send gift icon (pressed). */
        public static int ico_whisper_send_gift_press = 2131234473;
        /** Whisper send gift icon (unpressed). */
        public static int ico_whisper_send_gift_unpress = 2131234474;
        /** Whisper send message icon (pressed). */
        public static int ico_whisper_send_msg_press = 2131234475;
        /** Whisper send message icon (unpressed). */
        public static int ico_whisper_send_msg_unpress = 2131234476;
        /** Whisper send picture icon (pressed). */
        public static int ico_whisper_send_picture_press = 2131234477;
        /** Whisper send picture icon (unpressed). */
        public static int ico_whisper_send_picutre_unpress = 2131234478;
        /** Whisper star icon. */
        public static int ico_whisper_star = 2131234479;
        /** Whisper star (gray) icon. */
        public static int ico_whisper_star_gray = 2131234480;
        /** Whisper star (half) icon. */
        public static int ico_whisper_star_half = 2131234481;
        /** Whisper system topic icon. */
        public static int ico_whisper_system_topic = 2131234482;
        /** Whisper update background icon (pressed). */
        public static int ico_whisper_update_background_press = 2131234483;
        /** Whisper update background icon (unpressed). */
        public static int ico_whisper_update_background_unpress = 2131234484;
        /** Add-video icon. */
        public static int icon_add_video = 2131234485;
        /** Billboard upload icon. */
        public static int icon_billboard_upload = 2131234487;
        /** Block icon. */
        public static int icon_block = 2131234488;
        /** Chat bottom album icon. */
        public static int icon_chat_bottom_album = 2131234489;
        /** Chat bottom game icon. */
        public static int icon_chat_bottom_game = 2131234490;
        /** Chat bottom gift icon. */
        public static int icon_chat_bottom_gift = 2131234491;
        /** Chat bottom private icon. */
        public static int icon_chat_bottom_private = 2131234492;
        /** Chat bottom send icon. */
        public static int icon_chat_bottom_send = 2131234493;
        /** Circular close icon. */
        public static int icon_circular_close = 2131234494;
        /** Couple achievement icon. */
        public static int icon_couple_achieve = 2131234495;
        /** Delete-billboard icon. */
        public static int icon_delete_billboard = 2131234496;
        /** Edit icon. */
        public static int icon_edit = 2131234497;
        /** Edit-billboard icon. */
        public static int icon_edit_billboard = 2131234498;
        /** Blue egg icon. */
        public static int icon_egg_blue = 2131234499;
        /** Pink egg icon. */
        public static int icon_egg_pink = 2131234500;
        /** Extract icon. */
        public static int icon_extract = 2131234501;
        /** FM pet call icon. */
        public static int icon_fm_pet_call = 2131234536;
        /** Fruit icon. */
        public static int icon_fruit = 2131234537;
        /** Gift card name icon. */
        public static int icon_gift_card_name = 2131234538;
        /** Gift name background icon. */
        public static int icon_gift_name_bg = 2131234539;
        /** Gift tab background icon. */
        public static int icon_gift_tab_bg = 2131234540;
        /** Gift wall back icon. */
        public static int icon_gift_wall_back = 2131234541;
        /** Gift wall collect icon (variant 1). */
        public static int icon_gift_wall_collect_1 = 2131234542;
        /** Gift wall collect icon (variant 2). */
        public static int icon_gift_wall_collect_2 = 2131234543;
        /** Gift wall down icon. */
        public static int icon_gift_wall_down = 2131234544;
        /** Gift wall down icon (gray). */
        public static int icon_gift_wall_down_gray = 2131234545;
        /** Gift wall down icon (white). */
        public static int icon_gift_wall_down_white = 2131234546;
        /** Gift wall info icon. */
        public static int icon_gift_wall_info = 2131234547;
        /** Gift wall item background icon (variant 0). */
        public static int icon_gift_wall_item_bg_0 = 2131234548;
        /** Gift wall item background icon (variant 1). */
        public static int icon_gift_wall_item_bg_1 = 2131234549;
        /** Gift wall item background icon (variant 2). */
        public static int icon_gift_wall_item_bg_2 = 2131234550;
	}

    public static final class id {
        public static int count_comment=0x7f0a0330;
        public static int count_input=0x7f0a0331;
        public static int countdown=0x7f0a0332;
        public static int couple_achieve_icon=0x7f0a0333;
        public static int couple_achieve_value=0x7f0a0334;
        public static int couple_arrow=0x7f0a0335;
        public static int couple_bg=0x7f0a0336;
        public static int couple_date_bottom=0x7f0a0340;
        public static int couple_day=0x7f0a0341;
        public static int couple_love=0x7f0a034c;
        public static int couple_ring=0x7f0a0354;
        public static int cover=0x7f0a0361;
        public static int cover_close=0x7f0a0364;
        public static int cover_group=0x7f0a0366;
        public static int cover_iv=0x7f0a0367;
        public static int cover_pager=0x7f0a036a;
        public static int cover_rnv=0x7f0a036b;
        public static int cover_tv=0x7f0a036c;
        public static int cover_upload_iv=0x7f0a036d;
        public static int cover_upload_iv1=0x7f0a036e;
        public static int cover_upload_iv2=0x7f0a036f;
        public static int cover_upload_progress=0x7f0a0370;
        public static int cover_view=0x7f0a0371;
        public static int cp_anim=0x7f0a0373;
        public static int cp_bg=0x7f0a0374;
        public static int cp_text=0x7f0a0375;
        public static int cp_text_anim=0x7f0a0376;
        public static int cpuInfo=0x7f0a0378;
        public static int create_activity_iv=0x7f0a0379;
        public static int create_btn=0x7f0a037a;
        public static int create_song_list_iv=0x7f0a037d;
        public static int crop=0x7f0a037e;
        public static int crown=0x7f0a037f;
        public static int ctrl_layout=0x7f0a0380;
        public static int cup=0x7f0a0381;
        public static int current_channel_abnormalities=0x7f0a0383;
        public static int current_time=0x7f0a0384;
        public static int custom_bg_gridview=0x7f0a038a;
        public static int custom_cover_tv=0x7f0a038b;
        public static int custom_subject=0x7f0a038c;
        public static int day=0x7f0a0392;
        public static int debug_item=0x7f0a0394;
        public static int debug_list=0x7f0a0395;
        public static int debug_search=0x7f0a0396;
        public static int decor_1=0x7f0a0399;
        public static int decor_2=0x7f0a039a;
        public static int decor_list=0x7f0a039c;
        public static int decorateLayout=0x7f0a039d;
        public static int deedLayout=0x7f0a039e;
        public static int deedTransLayout=0x7f0a039f;
        public static int default_gridview=0x7f0a03a1;
        public static int default_screen_iv=0x7f0a03a2;
        public static int delete_tv=0x7f0a03a6;
        public static int detail=0x7f0a03af;
        public static int dialog_anim_bottom=0x7f0a03b0;
        public static int dialog_anim_top=0x7f0a03b1;
        public static int dialog_bg_bottom=0x7f0a03b2;
        public static int dialog_bg_top=0x7f0a03b3;
        public static int dialog_bg_top_container=0x7f0a03b4;
        public static int dialog_button_container=0x7f0a03b9;
        public static int dialog_cancel=0x7f0a03ba;
        public static int dialog_confirm=0x7f0a03bb;
        public static int dialog_container=0x7f0a03bc;
        public static int dialog_content=0x7f0a03be;
        public static int dialog_content_view=0x7f0a03bf;
        public static int dialog_count_down=0x7f0a03c0;
        public static int dialog_loading=0x7f0a03c1;
        public static int dialog_only_confirm=0x7f0a03c3;
        public static int dialog_text=0x7f0a03c5;
        public static int dialog_title=0x7f0a03c6;
        public static int diamond=0x7f0a03c8;
        public static int dice_1=0x7f0a03ca;
        public static int dice_2=0x7f0a03cb;
        public static int dice_3=0x7f0a03cc;
        public static int dice_4=0x7f0a03cd;
        public static int dice_5=0x7f0a03ce;
        public static int dice_6=0x7f0a03cf;
        public static int dim=0x7f0a03d0;
        public static int dim_comment=0x7f0a03d1;
        public static int dim_input=0x7f0a03d3;
        public static int dottedLine=0x7f0a03de;
        public static int download_all=0x7f0a03e2;
        public static int download_and_post=0x7f0a03e3;
        public static int download_and_post_chorus=0x7f0a03e4;
        public static int download_and_post_solo=0x7f0a03e5;
        public static int drawer_view=0x7f0a03ee;
        public static int dura_time=0x7f0a03f0;
        public static int dv=0x7f0a03f1;
        public static int dv_graffiti=0x7f0a03f2;
        public static int editLayout=0x7f0a03f8;
        public static int editText=0x7f0a03f9;
        public static int effectsExpression=0x7f0a0400;
        public static int eloping=0x7f0a0401;
        public static int emoji_icon=0x7f0a0402;
        public static int emoji_icon_lock=0x7f0a0403;
        public static int emoji_name=0x7f0a0404;
        public static int emotion_gif=0x7f0a0405;
        public static int emotion_image=0x7f0a0406;
        public static int emotion_name=0x7f0a0407;
        public static int emotions=0x7f0a0408;
        public static int emotions_index=0x7f0a0409;
        public static int emotions_tab_icon=0x7f0a040a;
        public static int emotions_viewpager=0x7f0a040b;
        public static int empty=0x7f0a040c;
        public static int emptyText=0x7f0a040d;
        public static int empty_tips_tv=0x7f0a0410;
        public static int enter_effect=0x7f0a0417;
        public static int epwv_cham=0x7f0a0418;
        public static int error_imageView=0x7f0a041a;
        public static int et_input=0x7f0a041c;
        public static int et_name=0x7f0a041f;
        public static int et_notice=0x7f0a0420;
        public static int et_search=0x7f0a0421;
        public static int et_spy_room_speak_view_input=0x7f0a0423;
        public static int et_url=0x7f0a0424;
        public static int exhibitions_record=0x7f0a0426;
        public static int exhibitions_record_fresh=0x7f0a0427;
        public static int exhibitions_title=0x7f0a0428;
        public static int expProgress=0x7f0a045b;
        public static int expProgressText=0x7f0a045c;
        public static int fab_voice_like_room=0x7f0a045f;
        public static int family_bg=0x7f0a0469;
        public static int family_icon=0x7f0a046d;
        public static int family_icon_container=0x7f0a046e;
        public static int fanText=0x7f0a047b;
        public static int fans=0x7f0a047c;
        public static int fireIcon=0x7f0a0485;
        public static int fl=0x7f0a0490;
        public static int fl_certificates=0x7f0a0492;
        public static int fl_chat_background=0x7f0a0493;
        public static int fl_chat_pin_to=0x7f0a0494;
        public static int fl_container=0x7f0a0495;
        public static int fl_coupons=0x7f0a0496;
        public static int fl_disturb_messages=0x7f0a0497;
        public static int fl_fragment_container=0x7f0a0499;
        public static int fl_group_administrator=0x7f0a049a;
        public static int fl_group_avatar=0x7f0a049b;
        public static int fl_group_chat_avatars=0x7f0a049c;
        public static int fl_group_chat_members=0x7f0a049d;
        public static int fl_group_id=0x7f0a049e;
        public static int fl_group_management=0x7f0a049f;
        public static int fl_group_name=0x7f0a04a0;
        public static int fl_group_qr_code=0x7f0a04a1;
        public static int fl_join_by_group_id=0x7f0a04a2;
        public static int fl_join_by_qr_code=0x7f0a04a3;
        public static int fl_member_content=0x7f0a04a5;
        public static int fl_member_content_bg=0x7f0a04a6;
        public static int fl_record=0x7f0a04a8;
        public static int fl_root=0x7f0a04a9;
        public static int fl_setting=0x7f0a04aa;
        public static int fl_spy_room_len=0x7f0a04ac;
        public static int fl_title_layout=0x7f0a04ad;
        public static int fl_video_press_hold_speak=0x7f0a04ae;
        public static int fl_viewpager=0x7f0a04af;
        public static int fl_voice_dating_1=0x7f0a04b0;
        public static int fl_voice_dating_2=0x7f0a04b1;
        public static int fl_voice_dating_3=0x7f0a04b2;
        public static int fl_voice_dating_4=0x7f0a04b3;
        public static int fl_voice_dating_5=0x7f0a04b4;
        public static int fl_voice_dating_6=0x7f0a04b5;
        public static int fl_voice_dating_7=0x7f0a04b6;
        public static int fl_voice_dating_8=0x7f0a04b7;
        public static int fl_voice_dating_left=0x7f0a04b8;
        public static int fl_voice_dating_right=0x7f0a04b9;
        public static int fl_voice_seat=0x7f0a04ba;
        public static int fl_yotube_view=0x7f0a04bb;
        public static int float_window_user_container=0x7f0a04c0;
        public static int float_window_user_head=0x7f0a04c1;
        public static int flowLayout_title=0x7f0a04c3;
        public static int flow_layout=0x7f0a04c4;
        public static int flowlayout=0x7f0a04c5;
        public static int fmRankPager=0x7f0a04c6;
        public static int fmRankTab=0x7f0a04c7;
        public static int fm_action_container=0x7f0a04c8;
        public static int fm_board_view_container=0x7f0a04c9;
        public static int fm_game_iv=0x7f0a04ca;
        public static int fm_guest_container=0x7f0a04cb;
        public static int fm_kick_out=0x7f0a04cc;
        public static int fm_message_view=0x7f0a04cd;
        public static int fm_mic_ui=0x7f0a04ce;
        public static int fm_pager_index=0x7f0a04cf;
        public static int fm_room_bg_iv=0x7f0a04d0;
        public static int fm_room_info_manager_list_layout=0x7f0a04d1;
        public static int fm_room_info_manager_list_layout_iv=0x7f0a04d2;
        public static int fm_room_viewpager=0x7f0a04d3;
        public static int fm_seat_ui=0x7f0a04d4;
        public static int fm_second_rl=0x7f0a04d5;
        public static int fm_title_container=0x7f0a04d6;
        public static int follow_btn=0x7f0a04d8;
        public static int follow_close_iv=0x7f0a04d9;
        public static int follow_group=0x7f0a04da;
        public static int follow_tips_tv=0x7f0a04db;
        public static int foodBg=0x7f0a04dc;
        public static int fps=0x7f0a04e3;
        public static int fragment=0x7f0a04e5;
        public static int fragment_chat_inputbottombar=0x7f0a04e6;
        public static int fragment_chat_present_gift=0x7f0a04e7;
        public static int fragment_chat_rv_chat=0x7f0a04e8;
        public static int fragment_chat_srl_pullrefresh=0x7f0a04e9;
        public static int fragment_container=0x7f0a04ea;
        public static int frameLayout=0x7f0a04ec;
        public static int freeMic=0x7f0a04ed;
        public static int friend=0x7f0a04ee;
        public static int friendListView=0x7f0a04ef;
        public static int friend_view=0x7f0a04f0;
        public static int from_user_name_tv=0x7f0a04f3;
        public static int front=0x7f0a04f4;
        public static int front_click=0x7f0a04f5;
        public static int funcLayout=0x7f0a04fe;
        public static int functionRecyclerView=0x7f0a04ff;
        public static int function_box=0x7f0a0500;
        public static int function_count=0x7f0a0501;
        public static int g_centre=0x7f0a0504;
        public static int g_cl_end=0x7f0a0505;
        public static int g_cl_start=0x7f0a0506;
        public static int game_accept=0x7f0a0507;
        public static int game_activity_title=0x7f0a0508;
        public static int game_container=0x7f0a0509;
        public static int game_icon=0x7f0a050b;
        public static int game_index=0x7f0a050c;
        public static int game_innings=0x7f0a050e;
        public static int game_level=0x7f0a050f;
        public static int game_list_container=0x7f0a0510;
        public static int game_loading=0x7f0a0511;
        public static int game_lose=0x7f0a0512;
        public static int game_name=0x7f0a0513;
        public static int game_state=0x7f0a0515;
        public static int game_text=0x7f0a0516;
        public static int game_viewpager=0x7f0a051b;
        public static int game_win=0x7f0a051c;
        public static int gdx_container=0x7f0a0527;
        public static int get=0x7f0a0528;
        public static int gift=0x7f0a052d;
        public static int giftAnimationView=0x7f0a052e;
        public static int giftAnimationView_top=0x7f0a052f;
        public static int giftIcon=0x7f0a0530;
        public static int gift_1=0x7f0a0531;
        public static int gift_1_bg=0x7f0a0532;
        public static int gift_2=0x7f0a0533;
        public static int gift_2_bg=0x7f0a0534;
        public static int gift_anim_view=0x7f0a0535;
        public static int gift_but_bg=0x7f0a0536;
        public static int gift_button=0x7f0a0537;
        public static int gift_card=0x7f0a0538;
        public static int gift_card_red=0x7f0a0539;
        public static int gift_chuanshuo=0x7f0a053a;
        public static int gift_chuanshuo_bg=0x7f0a053b;
        public static int gift_chuanshuo_count=0x7f0a053c;
        public static int gift_click=0x7f0a053d;
        public static int gift_close=0x7f0a053e;
        public static int gift_collect_ins=0x7f0a053f;
        public static int gift_collect_tab=0x7f0a0540;
        public static int gift_collect_viewpager=0x7f0a0541;
        public static int gift_container=0x7f0a0542;
        public static int gift_count=0x7f0a0543;
        public static int gift_dim=0x7f0a0544;
        public static int gift_dim_count=0x7f0a0545;
        public static int gift_empty_result=0x7f0a0546;
        public static int gift_holder=0x7f0a0548;
        public static int gift_icon=0x7f0a0549;
        public static int gift_image=0x7f0a054a;
        public static int gift_image_discount=0x7f0a054b;
        public static int gift_introduce=0x7f0a054c;
        public static int gift_jingdian=0x7f0a0552;
        public static int gift_jingdian_bg=0x7f0a0553;
        public static int gift_jingdian_count=0x7f0a0554;
        public static int gift_layout=0x7f0a0555;
        public static int gift_level=0x7f0a0556;
        public static int gift_level_bg=0x7f0a0557;
        public static int gift_level_change=0x7f0a0558;
        public static int gift_level_container=0x7f0a0559;
        public static int gift_level_content=0x7f0a055a;
        public static int gift_level_count=0x7f0a055b;
        public static int gift_level_count_total=0x7f0a055c;
        public static int gift_level_icon=0x7f0a055d;
        public static int gift_level_info_bg=0x7f0a055e;
        public static int gift_level_small=0x7f0a055f;
        public static int gift_level_star=0x7f0a0560;
        public static int gift_level_up_left=0x7f0a0561;
        public static int gift_loading=0x7f0a0562;
        public static int gift_lock=0x7f0a0563;
        public static int gift_name=0x7f0a0564;
        public static int gift_name_1=0x7f0a0565;
        public static int gift_name_2=0x7f0a0566;
        public static int gift_open=0x7f0a0567;
        public static int gift_origin_price=0x7f0a0568;
        public static int gift_own_count=0x7f0a0569;
        public static int gift_popular=0x7f0a056b;
        public static int gift_popular_1=0x7f0a056c;
        public static int gift_popular_2=0x7f0a056d;
        public static int gift_price=0x7f0a056e;
        public static int gift_price_type=0x7f0a056f;
        public static int gift_record_item_iv=0x7f0a0570;
        public static int gift_record_item_number=0x7f0a0571;
        public static int gift_record_tv=0x7f0a0572;
        public static int gift_reset=0x7f0a0573;
        public static int gift_score=0x7f0a0574;
        public static int gift_search=0x7f0a0575;
        public static int gift_shenhua=0x7f0a0576;
        public static int gift_shenhua_bg=0x7f0a0577;
        public static int gift_shenhua_count=0x7f0a0578;
        public static int gift_tab=0x7f0a0579;
        public static int gift_title=0x7f0a057a;
        public static int gift_top_bg=0x7f0a057b;
        public static int gift_viewpager=0x7f0a057c;
        public static int gift_wall=0x7f0a057d;
        public static int gift_xiyou=0x7f0a057e;
        public static int gift_xiyou_bg=0x7f0a057f;
        public static int gift_xiyou_count=0x7f0a0580;
        public static int gifts_gridView=0x7f0a0581;
        public static int gifts_gridView1=0x7f0a0582;
        public static int gifts_gridView2=0x7f0a0583;
        public static int gifts_page=0x7f0a0584;
        public static int gifts_placeHolder=0x7f0a0585;
        public static int gifts_rank=0x7f0a0586;
        public static int gl=0x7f0a0587;
        public static int gl_bot=0x7f0a058d;
        public static int gl_end=0x7f0a058f;
        public static int gl_graffiti_bot=0x7f0a0590;
        public static int gl_graffiti_top=0x7f0a0591;
        public static int gl_icon=0x7f0a0592;
        public static int gl_layout1=0x7f0a0593;
        public static int gl_layout2=0x7f0a0594;
        public static int gl_left=0x7f0a0595;
        public static int gl_start=0x7f0a0596;
        public static int gl_top=0x7f0a0597;
        public static int gme=0x7f0a0599;
        public static int google_pay=0x7f0a05a3;
        public static int grabber_name=0x7f0a05a5;
        public static int gradeView=0x7f0a05a6;
        public static int grid_items=0x7f0a05a9;
        public static int group_big_chorus=0x7f0a05ab;
        public static int group_chorus=0x7f0a05ac;
        public static int group_reward=0x7f0a05ae;
        public static int group_wedding=0x7f0a05af;
        public static int guard_bg=0x7f0a05b2;
        public static int guest=0x7f0a05b3;
        public static int guideline=0x7f0a05b9;
        public static int guideline1=0x7f0a05ba;
        public static int guideline2=0x7f0a05bb;
        public static int guideline3=0x7f0a05bc;
        public static int guideline4=0x7f0a05bd;
        public static int guideline5=0x7f0a05be;
        public static int guideline6=0x7f0a05bf;
        public static int guideline7=0x7f0a05c0;
        public static int guideline8=0x7f0a05c1;
        public static int guideline9=0x7f0a05c2;
        public static int guidelineThird=0x7f0a05c3;
        public static int guideline_0=0x7f0a05c4;
        public static int guideline_1=0x7f0a05c5;
        public static int guideline_2=0x7f0a05c6;
        public static int guideline_3=0x7f0a05c7;
        public static int guideline_down=0x7f0a05c8;
        public static int guideline_horizontal_0957=0x7f0a05c9;
        public static int guideline_horizontal_4219=0x7f0a05ce;
        public static int guideline_horizontal_7092=0x7f0a05cf;
        public static int guideline_left=0x7f0a05d0;
        public static int guideline_left_0277=0x7f0a05d1;
        public static int guideline_left_0555=0x7f0a05d2;
        public static int guideline_left_0694=0x7f0a05d3;
        public static int guideline_left_1111=0x7f0a05d4;
        public static int guideline_left_1527=0x7f0a05d5;
        public static int guideline_left_1805=0x7f0a05d6;
        public static int guideline_left_2083=0x7f0a05d7;
        public static int guideline_left_2638=0x7f0a05d8;
        public static int guideline_left_2777=0x7f0a05d9;
        public static int guideline_left_3055=0x7f0a05da;
        public static int guideline_left_5555=0x7f0a05db;
        public static int guideline_left_5722=0x7f0a05dc;
        public static int guideline_left_6138=0x7f0a05dd;
        public static int guideline_left_6694=0x7f0a05de;
        public static int guideline_left_6972=0x7f0a05df;
        public static int guideline_left_725=0x7f0a05e0;
        public static int guideline_left_8083=0x7f0a05e1;
        public static int guideline_left_8222=0x7f0a05e2;
        public static int guideline_left_85=0x7f0a05e3;
        public static int guideline_left_word=0x7f0a05e6;
        public static int guideline_mid=0x7f0a05e7;
        public static int guideline_right=0x7f0a05e8;
        public static int guideline_right_word=0x7f0a05eb;
        public static int guideline_top=0x7f0a05ec;
        public static int guideline_up=0x7f0a05ee;
        public static int hdv_one_left=0x7f0a05f3;
        public static int hdv_one_right=0x7f0a05f4;
        public static int head=0x7f0a05f5;
        public static int head1=0x7f0a05f6;
        public static int head2=0x7f0a05f7;
        public static int head3=0x7f0a05f8;
        public static int head_bg=0x7f0a05fe;
        public static int head_image=0x7f0a0600;
        public static int head_image_bg=0x7f0a0601;
        public static int head_left=0x7f0a0602;
        public static int head_left_decor=0x7f0a0603;
        public static int head_line=0x7f0a0605;
        public static int head_right=0x7f0a0606;
        public static int head_right_decor=0x7f0a0607;
        public static int heart=0x7f0a060a;
        public static int hello=0x7f0a060b;
        public static int hig_speak_container=0x7f0a0610;
        public static int high=0x7f0a0611;
        public static int hpProgress=0x7f0a0626;
        public static int hpProgressText=0x7f0a0627;
        public static int hpText=0x7f0a0628;
        public static int huawei_pay=0x7f0a0629;
        public static int ibtn_close=0x7f0a0635;
        public static int ic_birthday_item_three=0x7f0a0636;
        public static int ic_birthday_item_two=0x7f0a0637;
        public static int ic_mini_game_iv=0x7f0a0638;
        public static int icon=0x7f0a063b;
        public static int icon_1=0x7f0a063c;
        public static int icon_2=0x7f0a063d;
        public static int icon_3=0x7f0a063e;
        public static int icon_4=0x7f0a063f;
        public static int icon_5=0x7f0a0640;
        public static int icon_6=0x7f0a0641;
        public static int id_amusement_game=0x7f0a0644;
        public static int id_amusement_webview=0x7f0a0645;
        public static int id_center=0x7f0a0649;
        public static int id_click=0x7f0a064a;
        public static int id_container=0x7f0a064b;
        public static int id_couple_container=0x7f0a064f;
        public static int id_couple_days=0x7f0a0650;
        public static int id_couple_left_head=0x7f0a0652;
        public static int id_couple_left_name=0x7f0a0653;
        public static int id_couple_right_head=0x7f0a0654;
        public static int id_couple_right_name=0x7f0a0655;
        public static int id_couple_text=0x7f0a0656;
        public static int id_dialog_close=0x7f0a0657;
        public static int id_dialog_content=0x7f0a0658;
        public static int id_dialog_root=0x7f0a0659;
        public static int id_dialog_root_parent=0x7f0a065a;
        public static int id_dialog_title=0x7f0a065b;
        public static int id_facebook=0x7f0a065c;
        public static int id_family_approve_all=0x7f0a065e;
        public static int id_family_badge=0x7f0a065f;
        public static int id_family_container=0x7f0a0661;
        public static int id_family_ignore_all=0x7f0a0664;
        public static int id_family_info_level=0x7f0a066d;
        public static int id_family_members_detail_list=0x7f0a0681;
        public static int id_family_members_swipe_layout=0x7f0a0686;
        public static int id_family_members_title=0x7f0a0687;
        public static int id_family_name=0x7f0a0688;
        public static int id_family_notice=0x7f0a0689;
        public static int id_family_placeholder=0x7f0a068a;
        public static int id_family_tag=0x7f0a0690;
        public static int id_family_title=0x7f0a0691;
        public static int id_follow_title=0x7f0a0694;
        public static int id_follow_view=0x7f0a0695;
        public static int id_giftboard_from_name=0x7f0a0699;
        public static int id_giftboard_gift_count=0x7f0a069a;
        public static int id_giftboard_gift_iv=0x7f0a069b;
        public static int id_giftboard_gift_name=0x7f0a069c;
        public static int id_giftboard_left_iv=0x7f0a069d;
        public static int id_giftboard_right_iv=0x7f0a069e;
        public static int id_giftboard_to_name=0x7f0a069f;
        public static int id_icon=0x7f0a06a0;
        public static int id_item_family_applicant_action=0x7f0a06a1;
        public static int id_item_family_applicant_head=0x7f0a06a2;
        public static int id_item_family_applicant_level=0x7f0a06a3;
        public static int id_item_family_applicant_name=0x7f0a06a4;
        public static int id_like=0x7f0a06ac;
        public static int id_like_title=0x7f0a06ad;
        public static int id_line=0x7f0a06ae;
        public static int id_mini_game_back=0x7f0a06b8;
        public static int id_mini_game_exit=0x7f0a06b9;
        public static int id_mini_game_left_name=0x7f0a06ba;
        public static int id_mini_game_left_tag=0x7f0a06bb;
        public static int id_mini_game_left_user=0x7f0a06bc;
        public static int id_mini_game_levelup=0x7f0a06bd;
        public static int id_mini_game_mid_user=0x7f0a06be;
        public static int id_mini_game_name=0x7f0a06bf;
        public static int id_mini_game_over_reason=0x7f0a06c0;
        public static int id_mini_game_progress=0x7f0a06c1;
        public static int id_mini_game_result=0x7f0a06c2;
        public static int id_mini_game_right_name=0x7f0a06c3;
        public static int id_mini_game_right_tag=0x7f0a06c4;
        public static int id_mini_game_right_user=0x7f0a06c5;
        public static int id_mini_game_round_1=0x7f0a06c6;
        public static int id_mini_game_round_2=0x7f0a06c7;
        public static int id_mini_game_round_3=0x7f0a06c8;
        public static int id_mini_game_round_4=0x7f0a06c9;
        public static int id_mini_game_score=0x7f0a06ca;
        public static int id_mini_game_state=0x7f0a06cb;
        public static int id_mini_game_today_record=0x7f0a06cc;
        public static int id_mini_game_today_score=0x7f0a06cd;
        public static int id_minigame_cancel=0x7f0a06ce;
        public static int id_minigame_countdown=0x7f0a06cf;
        public static int id_minigame_iv=0x7f0a06d0;
        public static int id_minigame_loading_text=0x7f0a06d1;
        public static int id_minigame_match_loading_iv=0x7f0a06d2;
        public static int id_minigame_match_loading_tv=0x7f0a06d3;
        public static int id_minigame_name=0x7f0a06d4;
        public static int id_minigame_prepare=0x7f0a06d5;
        public static int id_minigame_tips=0x7f0a06d6;
        public static int id_minigame_tv=0x7f0a06d7;
        public static int id_msg_background=0x7f0a06d9;
        public static int id_my_fans_count=0x7f0a06da;
        public static int id_my_like_count=0x7f0a06db;
        public static int id_name=0x7f0a06dc;
        public static int id_person_info_cover=0x7f0a06de;
        public static int id_personal_family_badge=0x7f0a06df;
        public static int request_friend_msg = 2131366082;
        public static int request_friend_view = 2131366083;
        public static int resource_lib_tv = 2131366084;
        public static int resource_lib_vp = 2131366085;
        public static int resource_songs_ordered = 2131366086;
        public static int result = 2131366087;
        public static int result_bg = 2131366088;
        public static int result_name = 2131366089;
        public static int result_rv = 2131366090;
        public static int result_success = 2131366091;
        public static int reward = 2131366094;
        public static int reward_button = 2131366096;
        public static int reward_condition = 2131366097;
        public static int reward_icon = 2131366099;
        public static int reward_name = 2131366100;
        public static int reward_type = 2131366101;
        public static int right = 2131366103;
        public static int rightLayout = 2131366104;
        public static int right_arrow = 2131366105;
        public static int right_arrow_text = 2131366106;
        public static int right_ball = 2131366107;
        public static int right_bottom = 2131366108;
        public static int right_cb = 2131366110;
        public static int right_cb2 = 2131366111;
        public static int right_cb3 = 2131366112;
        public static int right_close = 2131366113;
        public static int right_container = 2131366114;
        public static int right_detail = 2131366115;
        public static int right_image = 2131366118;
        public static int right_layout = 2131366120;
        public static int right_msg = 2131366121;
        public static int right_pop = 2131366122;
        public static int right_prgress = 2131366123;
        public static int right_prgress_bottom = 2131366124;
        public static int right_room_icon = 2131366125;
        public static int right_room_id = 2131366126;
        public static int right_screen = 2131366127;
        public static int right_screen_group = 2131366128;
        public static int right_screen_iv = 2131366129;
        public static int right_screen_iv_end = 2131366130;
        public static int right_top = 2131366132;
        public static int right_tv = 2131366133;
        public static int right_upload_mark = 2131366134;
        public static int right_win_icon = 2131366135;
        public static int ring = 2131366136;
        public static int ring_bg = 2131366137;
        public static int ring_decor = 2131366138;
        public static int ring_name = 2131366140;
        public static int rl = 2131366144;
        public static int rl_call_in_view = 2131366148;
        public static int rl_content = 2131366150;
        public static int rl_fans_list = 2131366152;
        public static int rl_fragment_container = 2131366153;
        public static int rl_music_player_album_bg = 2131366155;
        public static int rl_music_player_album_two_bg = 2131366156;
        public static int rl_music_stock = 2131366157;
        public static int rl_photo_container = 2131366160;
        public static int rl_photo_container_bottom_line = 2131366161;
        public static int rl_photo_container_top_line = 2131366162;
        public static int rl_photos_list = 2131366163;
        public static int rl_pk_view = 2131366164;
        public static int rl_rank_list = 2131366165;
        public static int rl_room_pk_view = 2131366166;
        public static int rl_spy_room_back_container = 2131366167;
        public static int rl_spy_room_content_view = 2131366168;
        public static int rl_spy_room_message_view = 2131366169;
        public static int rl_spy_room_operate_view = 2131366170;
        public static int rl_spy_room_player_container = 2131366171;
        public static int rl_spy_room_player_info_container = 2131366172;
        public static int rl_spy_room_speak_container = 2131366173;
        public static int rl_spy_room_speak_view = 2131366174;
        public static int rl_spy_room_stage_view = 2131366175;
        public static int rl_spy_room_title_view = 2131366176;
        public static int rl_surprised_stock = 2131366178;
        public static int rl_title_container = 2131366179;
        public static int rl_user_detail_container = 2131366181;
        public static int rlist_spy_room_message = 2131366182;
        public static int rnv_bottom = 2131366193;
        public static int role = 2131366203;
        public static int room_add_number = 2131366214;
        public static int room_game_close = 2131366223;
        public static int room_game_container = 2131366224;
        public static int room_game_error = 2131366225;
        public static int room_game_loading = 2131366226;
        public static int room_game_small = 2131366227;
        public static int room_id_left = 2131366232;
        public static int room_id_right = 2131366233;
        public static int room_info_bg = 2131366234;
        public static int room_info_cover_iv = 2131366235;
        public static int room_info_enter = 2131366236;
        public static int room_info_member_iv = 2131366237;
        public static int room_info_member_tv = 2131366238;
        public static int room_info_name = 2131366239;
        public static int room_info_room_id_iv = 2131366240;
        public static int room_info_room_id_tv = 2131366241;
        public static int room_info_text1 = 2131366242;
        public static int room_level_icon = 2131366245;
        public static int room_level_iv = 2131366246;
        public static int room_master_rb = 2131366252;
        public static int room_message = 2131366254;
        public static int room_number = 2131366256;
        public static int room_number_number = 2131366257;
        public static int room_pk_apply = 2131366260;
        public static int room_pk_close = 2131366261;
        public static int room_pk_left_time = 2131366262;
        public static int room_pk_left_time_bottom = 2131366263;
        public static int room_pk_left_time_tag = 2131366264;
        public static int room_popularity = 2131366266;
        public static int room_popularity_icon = 2131366267;
        public static int room_web_gl = 2131366276;
        public static int room_welcome = 2131366277;
        public static int room_welcome_effect = 2131366278;
        public static int root = 2131366279;
        public static int root_call_in = 2131366280;
        public static int root_cl = 2131366281;
        public static int rvVoiceEffectList = 2131366292;
        public static int rv_big_peopel = 2131366293;
        public static int rv_bounth_acknowledgement = 2131366294;
        public static int rv_but = 2131366295;
        public static int rv_checked = 2131366297;
        public static int rv_competitions = 2131366298;
        public static int rv_competitions_new = 2131366299;
        public static int rv_details = 2131366300;
        public static int rv_details_center = 2131366301;
        public static int rv_extras = 2131366303;
        public static int rv_flowLayout = 2131366304;
        public static int rv_friends = 2131366306;
        public static int rv_function_box = 2131366307;
        public static int rv_group = 2131366311;
        public static int rv_group_management = 2131366312;
        public static int rv_groups = 2131366313;
        public static int rv_knockout = 2131366315;
        public static int rv_left_tags = 2131366316;
        public static int rv_levels = 2131366317;
        public static int rv_list = 2131366318;
        public static int rv_lists = 2131366319;
        public static int rv_medals = 2131366320;
        public static int rv_message = 2131366321;
        public static int rv_peopel = 2131366323;
        public static int rv_people = 2131366324;
        public static int rv_personal_guard = 2131366325;
        public static int rv_personal_intimacies = 2131366326;
        public static int rv_photos = 2131366327;
        public static int rv_recruit = 2131366328;
        public static int rv_reward = 2131366329;
        public static int rv_right_tags = 2131366330;
        public static int rv_room = 2131366331;
        public static int rv_room_setting = 2131366333;
        public static int rv_select_person = 2131366334;
        public static int rv_sort = 2131366335;
        public static int rv_source = 2131366336;
        public static int rv_sud_user = 2131366337;
        public static int rv_tags = 2131366338;
        public static int rv_time = 2131366339;
        public static int rv_top = 2131366340;
        public static int rv_un_checked = 2131366342;
        public static int rv_voice_emotion = 2131366343;
        public static int rv_voice_emotion_group = 2131366344;
        public static int rv_voice_emotion_used = 2131366345;
        public static int rv_voice_small_game = 2131366346;
        public static int rv_voice_topic_type = 2131366347;
        public static int sLayout_content = 2131366348;
        public static int safe_lock_cancel = 2131366349;
        public static int safe_lock_check = 2131366350;
        public static int safe_lock_check_layout = 2131366351;
        public static int safe_lock_sure = 2131366352;
        public static int safe_lock_title = 2131366354;
        public static int save = 2131366355;
        public static int sb_duration = 2131366359;
        public static int sb_slider = 2131366360;
        public static int score = 2131366364;
        public static int score_1 = 2131366365;
        public static int score_2 = 2131366366;
        public static int score_3 = 2131366367;
        public static int score_4 = 2131366368;
        public static int score_5 = 2131366369;
        public static int score_6 = 2131366370;
        public static int scrollView = 2131366375;
        public static int scroll_content = 2131366376;
        public static int scroll_mine_guide = 2131366379;
        public static int scroll_tabs = 2131366380;
        public static int search = 2131366383;
        public static int search_bar = 2131366385;
        public static int search_close = 2131366387;
        public static int search_container = 2131366389;
        public static int search_container_fl = 2131366390;
        public static int search_content_et = 2131366391;
        public static int search_input = 2131366394;
        public static int search_placeholder = 2131366397;
        public static int season = 2131366401;
        public static int seat_0 = 2131366411;
        public static int seat_1 = 2131366412;
        public static int seat_2 = 2131366413;
        public static int seat_3 = 2131366414;
        public static int seat_4 = 2131366415;
        public static int seat_5 = 2131366416;
        public static int seat_6 = 2131366417;
        public static int seat_7 = 2131366418;
        public static int seat_apply = 2131366419;
        public static int seat_controller = 2131366420;
        public static int secondGiftAnimation = 2131366422;
        public static int secondGiftAnimation_spy_room = 2131366423;
        public static int seek_music_player_progress = 2131366424;
        public static int seek_music_voice_headset = 2131366425;
        public static int seek_music_voice_key = 2131366426;
        public static int seek_music_voice_mic = 2131366427;
        public static int seekbar = 2131366428;
        public static int select = 2131366429;
        public static int select_switch = 2131366431;
        public static int select_switch_text = 2131366432;
        public static int selector = 2131366438;
        public static int send = 2131366440;
        public static int sendTime = 2131366442;
        public static int send_emotion = 2131366444;
        public static int send_failed = 2131366445;
        public static int send_gift = 2131366446;
        public static int send_head = 2131366447;
        public static int send_image_close = 2131366448;
        public static int send_image_master = 2131366449;
        public static int send_image_mic = 2131366450;
        public static int send_mini_game = 2131366451;
        public static int send_msg = 2131366452;
        public static int send_msg_btn = 2131366453;
        public static int send_name = 2131366454;
        public static int send_picture = 2131366455;
        public static int send_text = 2131366457;
        public static int send_time = 2131366458;
        public static int send_time_comment = 2131366459;
        public static int sender_head = 2131366461;
        public static int sender_head_foreground = 2131366462;
        public static int sender_name = 2131366463;
        public static int set_bg = 2131366464;
        public static int set_side = 2131366467;
        public static int set_title_tv = 2131366468;
        public static int setting = 2131366470;
        public static int sex = 2131366471;
        public static int share = 2131366474;
        public static int share_facebook = 2131366478;
        public static int share_gift_name = 2131366479;
        public static int share_head = 2131366480;
        public static int share_line = 2131366481;
        public static int share_name = 2131366483;
        public static int share_qq = 2131366484;
        public static int share_to_square = 2131366485;
        public static int share_view = 2131366486;
        public static int share_wechat = 2131366487;
        public static int share_wechat_friend = 2131366488;
        public static int share_whatsapp = 2131366489;
        public static int shi_ping = 2131366492;
        public static int showing = 2131366503;
        public static int shut_down_dj = 2131366504;
        public static int shw = 2131366505;
        public static int side_bar = 2131366506;
        public static int sign_up_recruit_tv = 2131366508;
        public static int signature_tv = 2131366509;
        public static int sing_pic_tv = 2131366511;
        public static int sing_screen_group = 2131366512;
        public static int sing_three_bg = 2131366513;
        public static int sing_upload_mark = 2131366514;
        public static int single = 2131366515;
        public static int single_details = 2131366516;
        public static int single_game = 2131366517;
        public static int single_icon = 2131366518;
        public static int sl_swipe = 2131366523;
        public static int small_bg = 2131366527;
        public static int someone_0 = 2131366914;
        public static int someone_0_name = 2131366915;
        public static int someone_1 = 2131366916;
        public static int someone_10 = 2131366917;
        public static int someone_10_name = 2131366918;
        public static int someone_11 = 2131366919;
        public static int someone_11_name = 2131366920;
        public static int someone_12 = 2131366921;
        public static int someone_12_name = 2131366922;
        public static int someone_13 = 2131366923;
        public static int someone_13_name = 2131366924;
        public static int someone_14 = 2131366925;
        public static int someone_14_name = 2131366926;
        public static int someone_15 = 2131366927;
        public static int someone_15_name = 2131366928;
        public static int someone_1_name = 2131366929;
        public static int someone_2 = 2131366930;
        public static int someone_2_name = 2131366931;
        public static int someone_3 = 2131366932;
        public static int someone_3_name = 2131366933;
        public static int someone_4 = 2131366934;
        public static int someone_4_name = 2131366935;
        public static int someone_5 = 2131366936;
        public static int someone_5_name = 2131366937;
        public static int someone_6 = 2131366938;
        public static int someone_6_name = 2131366939;
        public static int someone_7 = 2131366940;
        public static int someone_7_name = 2131366941;
        public static int someone_8 = 2131366942;
        public static int someone_8_name = 2131366943;
        public static int someone_9 = 2131366944;
        public static int someone_9_name = 2131366945;
        public static int song_count_tv = 2131366946;
        public static int song_lib_tv = 2131366947;
        public static int song_list_cover_iv = 2131366948;
        public static int song_list_name_tv = 2131366949;
        public static int song_list_rv = 2131366950;
        public static int song_list_tl = 2131366951;
        public static int song_list_vp = 2131366952;
        public static int song_status_tag = 2131366953;
        public static int sort_clear = 2131366954;
        public static int sort_count = 2131366955;
        public static int sort_fill = 2131366956;
        public static int sort_icon = 2131366957;
        public static int sort_title = 2131366958;
        public static int sort_title_bg = 2131366959;
        public static int sound_card_switch = 2131366960;
        public static int speak_by_mouth = 2131366969;
        public static int speak_by_mouth_container = 2131366970;
        public static int speak_iv = 2131366971;
        public static int speaking = 2131366972;
        public static int speaking_anim = 2131366973;
        public static int speaking_head = 2131366974;
        public static int spin_kit = 2131366978;
        public static int spinner_deed = 2131366980;
        public static int split_line = 2131366984;
        public static int spy_player_0 = 2131366988;
        public static int spy_player_1 = 2131366989;
        public static int spy_player_2 = 2131366990;
        public static int spy_player_3 = 2131366991;
        public static int spy_player_4 = 2131366992;
        public static int spy_player_5 = 2131366993;
        public static int square = 2131366994;
        public static int srl_topic = 2131367004;
        public static int status = 2131367035;
        public static int status_bar = 2131367036;
        public static int status_bar_v = 2131367038;
        public static int status_bar_vie = 2131367039;
        public static int status_bar_view = 2131367040;
        public static int stayLayout = 2131367043;
        public static int stub_pk_apply_view = 2131367048;
        public static int stub_room_welcome_effect = 2131367049;
        public static int subject_hot = 2131367051;
        public static int submit_btn = 2131367054;
        public static int sud = 2131367055;
        public static int sud_button = 2131367056;
        public static int sud_game_container = 2131367057;
        public static int sud_icon = 2131367058;
        public static int sud_level = 2131367059;
        public static int sud_level_score = 2131367060;
        public static int sud_rank = 2131367061;
        public static int sud_red = 2131367062;
        public static int sud_setting = 2131367063;
        public static int sud_title = 2131367064;
        public static int sud_title_bg = 2131367065;
        public static int sud_user = 2131367066;
        public static int sud_view_fragment = 2131367067;
        public static int suitor_head = 2131367068;
        public static int suitor_head_foreground = 2131367069;
        public static int suitor_name = 2131367070;
        public static int sure = 2131367072;
        public static int sv_controls = 2131367074;
        public static int sv_mode_list = 2131367075;
        public static int sw_show_pinned = 2131367077;
        public static int swipe_refresh_layout = 2131367081;
        public static int swiprefreshlayout = 2131367083;
        public static int switch_button = 2131367085;
        public static int switch_chat_pin_to = 2131367086;
        public static int switch_join_by_group_id = 2131367087;
        public static int switch_join_by_qr_code = 2131367088;
        public static int switch_only_trust_user_can_be_master = 2131367089;
        public static int switch_seat = 2131367090;
        public static int switch_trust_can_use_all_permission = 2131367091;
        public static int system_bg_checked_iv = 2131367095;
        public static int system_bg_iv = 2131367096;
        public static int system_bg_iv1 = 2131367097;
        public static int system_bg_iv2 = 2131367098;
        public static int system_bg_tv = 2131367099;
        public static int system_dialog_button = 2131367100;
        public static int system_dialog_msg = 2131367101;
        public static int system_dialog_title = 2131367102;
        public static int system_msg = 2131367103;
        public static int system_notice = 2131367104;
        public static int system_notice_title = 2131367105;
        public static int tab = 2131367106;
        public static int tab_all_indicator = 2131367108;
        public static int tab_all_layout = 2131367109;
        public static int tab_all_text = 2131367110;
        public static int tab_bg = 2131367111;
        public static int tab_container = 2131367112;
        public static int tab_entertainment_indicator = 2131367113;
        public static int tab_entertainment_layout = 2131367114;
        public static int tab_entertainment_text = 2131367115;
        public static int tab_icon = 2131367117;
        public static int tab_icon_new = 2131367118;
        public static int tab_layout = 2131367119;
        public static int tab_magic_indicator = 2131367120;
        public static int tab_magic_layout = 2131367121;
        public static int tab_magic_text = 2131367122;
        public static int tab_point = 2131367123;
        public static int tab_recycler_view = 2131367124;
        public static int tab_used_indicator = 2131367125;
        public static int tab_used_layout = 2131367126;
        public static int tab_used_text = 2131367127;
        public static int tabicon = 2131367128;
        public static int tabtext = 2131367129;
        public static int tag1 = 2131367130;
        public static int tag2 = 2131367131;
        public static int tag_me = 2131367143;
        public static int tag_spy_room_player_tag = 2131367148;
        public static int target = 2131367155;
        public static int target_comment = 2131367156;
        public static int target_input = 2131367157;
        public static int task_title = 2131367160;
        public static int task_title_view = 2131367161;
        public static int text = 2131367169;
        public static int text0 = 2131367170;
        public static int text0_comment = 2131367171;
        public static int text1 = 2131367172;
        public static int text1_selected = 2131367173;
        public static int text2 = 2131367174;
        public static int text2_comment = 2131367175;
        public static int text2_selected = 2131367176;
        public static int text3 = 2131367177;
        public static int text4 = 2131367178;
        public static int textBillboardText = 2131367182;
        public static int textLayout = 2131367184;
        public static int textView = 2131367188;
        public static int textView1 = 2131367189;
        public static int textView16 = 2131367192;
        public static int textView19 = 2131367193;
        public static int textView2 = 2131367194;
        public static int textView20 = 2131367195;
        public static int textView21 = 2131367196;
        public static int textView22 = 2131367197;
        public static int textView23 = 2131367198;
        public static int textView24 = 2131367199;
        public static int textView3 = 2131367200;
        public static int textView4 = 2131367201;
        public static int textView5 = 2131367202;
        public static int textView6 = 2131367203;
        public static int textView7 = 2131367204;
        public static int textView9 = 2131367206;
        public static int textViewReceive = 2131367207;
        public static int textViewSend = 2131367208;
        public static int text_1 = 2131367209;
        public static int text_2 = 2131367210;
        public static int text_bg = 2131367211;
        public static int textview1 = 2131367225;
        public static int theme = 2131367226;
        public static int themeLayout = 2131367227;
        public static int three_button_container = 2131367235;
        public static int three_button_left = 2131367236;
        public static int three_button_mid = 2131367237;
        public static int three_button_right = 2131367238;
        public static int three_pic_tv = 2131367239;
        public static int throwContainer = 2131367240;
        public static int throw_snowball = 2131367241;
        public static int throw_snowball_icon = 2131367242;
        public static int throw_snowball_remain = 2131367243;
        public static int throw_tomato = 2131367244;
        public static int throw_tomato_icon = 2131367245;
        public static int throw_tomato_remain = 2131367246;
        public static int ticket_out = 2131367247;
        public static int time = 2131367248;
        public static int time_info = 2131367249;
        public static int time_left = 2131367250;
        public static int time_left_comment = 2131367251;
        public static int time_record = 2131367252;
        public static int time_select = 2131367253;
        public static int tip = 2131367255;
        public static int tips = 2131367258;
        public static int tips_tv = 2131367266;
        public static int title = 2131367268;
        public static int title1 = 2131367269;
        public static int title2 = 2131367270;
        public static int titleView = 2131367274;
        public static int title_1 = 2131367275;
        public static int title_2 = 2131367276;
        public static int title_3 = 2131367277;
        public static int title_4 = 2131367278;
        public static int title_bg = 2131367280;
        public static int title_container = 2131367282;
        public static int title_tv = 2131367301;
        public static int title_view = 2131367302;
        public static int title_view_action_back = 2131367303;
        public static int title_view_container = 2131367304;
        public static int title_view_main_title = 2131367305;
        public static int titleview = 2131367307;
        public static int tl_voice_msg = 2131367309;
        public static int toast_tv = 2131367310;
        public static int today_count = 2131367311;
        public static int today_count_num = 2131367312;
        public static int today_high_win = 2131367313;
        public static int today_high_win_num = 2131367314;
        public static int today_lose = 2131367315;
        public static int today_lose_num = 2131367316;
        public static int today_rank = 2131367317;
        public static int today_rank_num = 2131367318;
        public static int today_win = 2131367319;
        public static int today_win_num = 2131367320;
        public static int today_win_win = 2131367321;
        public static int today_win_win_count = 2131367322;
        public static int tool = 2131367324;
        public static int toolContainer = 2131367325;
        public static int toolbar_bg_v = 2131367327;
        public static int top = 2131367329;
        public static int top_ball = 2131367331;
        public static int top_bg = 2131367332;
        public static int top_detail = 2131367333;
        public static int top_hint_container = 2131367335;
        public static int top_left = 2131367336;
        public static int top_right = 2131367337;
        public static int topic_container = 2131367339;
        public static int total = 2131367340;
        public static int total_count = 2131367341;
        public static int total_cup = 2131367342;
        public static int total_score = 2131367344;
        public static int touch_hint = 2131367347;
        public static int touch_listener = 2131367348;
        public static int touch_outside = 2131367349;
        public static int transparent_title_view_action_back = 2131367359;
        public static int transparent_title_view_action_back_rank = 2131367360;
        public static int transparent_title_view_action_right = 2131367361;
        public static int transparent_title_view_action_right_rank = 2131367362;
        public static int transparent_titleview = 2131367363;
        public static int transparent_titleview_rank = 2131367364;
        public static int tvComeSoon = 2131367366;
        public static int tvCountdown = 2131367367;
        public static int tvFood = 2131367368;
    }

    public static final class string {
        public static int accept_friend = 0x7f12001c;
        public static int action_add_friend_in_blacklist = 0x7f12001d;
        public static int action_down = 0x7f12001e;
        public static int action_download_error = 0x7f12001f;
        public static int action_download_error_md5 = 0x7f120020;
        public static int action_update = 0x7f120021;
        public static int active_warning_string = 0x7f120022;
        public static int activity_guest = 0x7f120023;
        public static int activity_notice = 0x7f120024;
        public static int add_activity = 0x7f120025;
        public static int add_activity_person_num = 0x7f120026;
        public static int add_friend_for_chat = 0x7f120027;
        public static int add_friend_refuse = 0x7f120028;
        public static int add_friend_request_tip = 0x7f120029;
        public static int add_friend_success = 0x7f12002a;
        public static int add_hp = 0x7f12002b;
        public static int add_into_black_list = 0x7f12002c;
        public static int add_into_black_list_success = 0x7f12002d;
        public static int add_success = 0x7f12002e;
        public static int addfriend_hint_in_converstaion = 0x7f12002f;
        public static int agree_friend_request = 0x7f120062;
        public static int already_input = 0x7f120064;
        public static int already_sign_up_recruit = 0x7f120065;
        public static int anim_pk = 0x7f120067;
        public static int anim_pk_comment = 0x7f120068;
        public static int anim_pk_tips = 0x7f120069;
        public static int anonymity_50_conin = 0x7f12006a;
        public static int anonymity_accept = 0x7f12006b;
        public static int anonymity_change_voice = 0x7f12006c;
        public static int anonymity_character = 0x7f12006d;
        public static int anonymity_eloping = 0x7f12006e;
        public static int anonymity_eloping_failed = 0x7f12006f;
        public static int anonymity_eloping_love_msg = 0x7f120070;
        public static int anonymity_eloping_msg = 0x7f120071;
        public static int anonymity_encryption = 0x7f120072;
        public static int anonymity_friend_add = 0x7f120073;
        public static int anonymity_join_in = 0x7f120074;
        public static int anonymity_location = 0x7f120075;
        public static int anonymity_love = 0x7f120076;
        public static int anonymity_love_msg = 0x7f120077;
        public static int anonymity_mute_mic = 0x7f120078;
        public static int anonymity_mute_sound = 0x7f120079;
        public static int anonymity_my_role = 0x7f12007a;
        public static int anonymity_official = 0x7f12007b;
        public static int anonymity_open_mic = 0x7f12007c;
        public static int anonymity_open_sound = 0x7f12007d;
        public static int anonymity_refuse = 0x7f12007e;
        public static int anonymity_role_edit = 0x7f12007f;
        public static int anonymity_room_edit_hint = 0x7f120080;
        public static int anonymity_throw_hint1 = 0x7f120081;
        public static int anonymity_throw_hint2 = 0x7f120082;
        public static int anonymity_throw_remain = 0x7f120083;
        public static int anonymity_throw_snowball = 0x7f120084;
        public static int anonymity_throw_tomato = 0x7f120085;
        public static int anonymity_ticket_out = 0x7f120086;
        public static int anonymity_unencryption = 0x7f120087;
        public static int anonymity_use_tool = 0x7f120088;
        public static int anonymity_voice = 0x7f120089;
        public static int anonymity_voice_0 = 0x7f12008a;
        public static int anonymity_voice_1 = 0x7f12008b;
        public static int anonymity_voice_10 = 0x7f12008c;
        public static int anonymity_voice_11 = 0x7f12008d;
        public static int anonymity_voice_12 = 0x7f12008e;
        public static int anonymity_voice_2 = 0x7f12008f;
        public static int anonymity_voice_3 = 0x7f120090;
        public static int anonymity_voice_4 = 0x7f120091;
        public static int anonymity_voice_5 = 0x7f120092;
        public static int anonymity_voice_6 = 0x7f120093;
        public static int anonymity_voice_7 = 0x7f120094;
        public static int anonymity_voice_8 = 0x7f120095;
        public static int anonymity_voice_9 = 0x7f120096;
        public static int anonymity_vote = 0x7f120097;
        public static int anonymity_want_eloping = 0x7f120098;
        public static int anonymity_watch = 0x7f120099;
        public static int app_name = 0x7f12009e;
        public static int apply_already_agree = 0x7f1200a0;
        public static int apply_already_cancel = 0x7f1200a1;
        public static int apply_already_expired = 0x7f1200a2;
        public static int apply_already_refuse = 0x7f1200a3;
        public static int apply_call = 0x7f1200a4;
        public static int apply_card_failed = 0x7f1200a5;
        public static int apply_list = 0x7f1200a6;
        public static int apply_role_has_rob = 0x7f1200a7;
        public static int apply_role_result_not_enough_card = 0x7f1200a8;
        public static int apply_role_result_not_enough_roles = 0x7f1200a9;
        public static int array_emoji_magic_tab_all = 0x7f1200aa;
        public static int array_emoji_magic_tab_used = 0x7f1200ab;
        public static int array_emoji_tab_entertainment = 0x7f1200ac;
        public static int array_emoji_tab_magic = 0x7f1200ad;
        public static int audio_permission_error_in_gaming = 0x7f1200ae;
        public static int audio_permission_error_not_in_gaming = 0x7f1200af;
        public static int avoscloud_feedback_thread_activity_title = 0x7f1200b0;
        public static int avoscloud_unkown_message = 0x7f1200b1;
        public static int award_content = 0x7f1200b2;
        public static int award_message = 0x7f1200b3;
        public static int award_success = 0x7f1200b4;
        public static int award_title = 0x7f1200b5;
        public static int badman = 0x7f1200b6;
        public static int badman_point = 0x7f1200b7;
        public static int base_null = 0x7f1200b9;
        public static int battle_continue_game = 0x7f1200ba;
        public static int battle_continue_game_settlement_progress = 0x7f1200bb;
        public static int battle_lobby_challenge_level_duration = 0x7f1200bc;
        public static int battle_lobby_confirm_cancel = 0x7f1200bd;
        public static int battle_lobby_confirm_ok = 0x7f1200be;
        public static int battle_lobby_confirm_title = 0x7f1200bf;
        public static int battle_lobby_difficulty = 0x7f1200c0;
        public static int battle_lobby_enter_team_lobby = 0x7f1200c1;
        public static int battle_lobby_exchange_buy_fail = 0x7f1200c2;
        public static int battle_lobby_exchange_buy_success = 0x7f1200c3;
        public static int battle_lobby_exchange_day = 0x7f1200c4;
        public static int battle_lobby_exchange_get_fail = 0x7f1200c5;
        public static int battle_lobby_exchange_gift = 0x7f1200c6;
        public static int battle_lobby_exchange_my_coin = 0x7f1200c7;
        public static int battle_lobby_exchange_title = 0x7f1200c8;
        public static int battle_lobby_game_already_started = 0x7f1200c9;
        public static int battle_lobby_gather_cancel_the_call = 0x7f1200ca;
        public static int battle_lobby_gather_teammates = 0x7f1200cb;
        public static int battle_lobby_input_hint = 0x7f1200cc;
        public static int battle_lobby_invite = 0x7f1200cd;
        public static int battle_lobby_invite_empty = 0x7f1200ce;
        public static int battle_lobby_invite_friend_title = 0x7f1200cf;
        public static int battle_lobby_invite_group_chat_title = 0x7f1200d0;
        public static int battle_lobby_invite_group_empty = 0x7f1200d1;
        public static int battle_lobby_invite_group_select_tip = 0x7f1200d2;
        public static int battle_lobby_invite_msg = 0x7f1200d3;
        public static int battle_lobby_invite_search_hint = 0x7f1200d4;
        public static int battle_lobby_invite_select_tip = 0x7f1200d5;
        public static int battle_lobby_invite_send_success = 0x7f1200d6;
        public static int battle_lobby_level_confirm = 0x7f1200d7;
        public static int battle_lobby_level_duration = 0x7f1200d8;
        public static int battle_lobby_level_tip = 0x7f1200d9;
        public static int battle_lobby_level_title = 0x7f1200da;
        public static int battle_lobby_match = 0x7f1200db;
        public static int battle_lobby_match_cancel_fail = 0x7f1200dc;
        public static int battle_lobby_match_fail = 0x7f1200dd;
        public static int battle_lobby_matching = 0x7f1200de;
        public static int battle_lobby_mode_challenge = 0x7f1200df;
        public static int battle_lobby_mode_classic = 0x7f1200e0;
        public static int battle_lobby_mode_confirm = 0x7f1200e1;
        public static int battle_lobby_mode_title = 0x7f1200e2;
        public static int battle_lobby_please_difficulty = 0x7f1200e3;
        public static int battle_lobby_room_name = 0x7f1200e4;
        public static int battle_lobby_share_default_name = 0x7f1200e5;
        public static int battle_match_about_to_start = 0x7f1200e6;
        public static int battle_match_countdown_end = 0x7f1200e7;
        public static int battle_match_countdown_start = 0x7f1200e8;
        public static int battle_match_unmatch = 0x7f1200e9;
        public static int battle_match_voice_scope_all = 0x7f1200ea;
        public static int battle_match_voice_scope_room = 0x7f1200eb;
        public static int battle_queue_return_lobby = 0x7f1200ec;
        public static int battle_recruit_difficulty = 0x7f1200ed;
        public static int battle_recruit_join = 0x7f1200ee;
        public static int battle_recruit_join_success = 0x7f1200ef;
        public static int battle_recruit_level = 0x7f1200f0;
        public static int battle_recruit_member_count = 0x7f1200f1;
        public static int battle_recruit_mode = 0x7f1200f2;
        public static int battle_recruit_mode_challenge = 0x7f1200f3;
        public static int battle_recruit_mode_classic = 0x7f1200f4;
        public static int battle_recruit_pattern = 0x7f1200f5;
        public static int battle_str_mute_member_voice = 0x7f1200f6;
        public static int battle_str_spectator = 0x7f1200f7;
        public static int battle_str_unmute_member_voice = 0x7f1200f8;
        public static int battle_sub_mode_label_format = 0x7f1200f9;
        public static int black_list_title = 0x7f1200fa;
        public static int board_all_quit = 0x7f1200fb;
        public static int board_apply = 0x7f1200fc;
        public static int board_apply_result = 0x7f1200fd;
        public static int board_assigned_role = 0x7f1200fe;
        public static int board_game_sunset = 0x7f1200ff;
        public static int board_game_sunup = 0x7f120100;
        public static int board_hand_over = 0x7f120101;
        public static int board_link = 0x7f120102;
        public static int board_link_result = 0x7f120103;
        public static int board_save_night = 0x7f120104;
        public static int board_speech = 0x7f120105;
        public static int board_speech_death = 0x7f120106;
        public static int board_take_away = 0x7f120107;
        public static int board_vote = 0x7f120108;
        public static int board_vote_result_no_sheriff = 0x7f120109;
        public static int button_apply_default = 0x7f120110;
        public static int button_ok = 0x7f120111;
        public static int button_send = 0x7f120112;
        public static int call_pet = 0x7f12011b;
        public static int call_pet_auth_update = 0x7f12011c;
        public static int can_cut_speaker_txt = 0x7f12011d;
        public static int can_input_limit = 0x7f12011e;
        public static int can_save_title = 0x7f12011f;
        public static int cancel_add = 0x7f120120;
        public static int cancel_operate = 0x7f120121;
        public static int cancel_title = 0x7f120122;
        public static int card_check = 0x7f120123;
        public static int card_checker = 0x7f120124;
        public static int card_cupid = 0x7f120125;
        public static int card_delay_time = 0x7f120126;
        public static int card_guard = 0x7f120127;
        public static int card_hunter = 0x7f120128;
        public static int card_people = 0x7f120129;
        public static int card_werewolf_king = 0x7f12012a;
        public static int card_witch = 0x7f12012b;
        public static int card_wolf = 0x7f12012c;
        public static int change_room_owner_text = 0x7f120147;
        public static int chat_goto_click = 0x7f12014b;
        public static int check_card_title = 0x7f12014c;
        public static int choice_bg = 0x7f12014e;
        public static int choice_left_screen_bg = 0x7f12014f;
        public static int choice_mid_screen_bg = 0x7f120150;
        public static int choice_recruit_type = 0x7f120151;
        public static int choice_right_screen_bg = 0x7f120152;
        public static int choose_friend = 0x7f120153;
        public static int choose_friend_first = 0x7f120154;
        public static int choose_friend_online = 0x7f120155;
        public static int choose_pet_to_send = 0x7f120156;
        public static int choose_speech_direction = 0x7f120157;
        public static int complete = 0x7f120189;
        public static int confirm = 0x7f12018a;
        public static int confirm_election = 0x7f12018b;
        public static int continue_pic_limit = 0x7f12018c;
        public static int conversation_administrator_description_1 = 0x7f12018d;
        public static int conversation_administrator_description_2 = 0x7f12018e;
        public static int conversation_administrator_description_3 = 0x7f12018f;
        public static int conversation_administrator_description_4 = 0x7f120190;
        public static int conversation_chat_add_an_administrator = 0x7f120191;
        public static int conversation_chat_change_name_group = 0x7f120192;
        public static int conversation_chat_copy_success = 0x7f120193;
        public static int conversation_chat_current_administrator = 0x7f120194;
        public static int conversation_chat_current_chat_background = 0x7f120195;
        public static int conversation_chat_delete_group_member = 0x7f120196;
        public static int conversation_chat_disband_the_group_chat = 0x7f120197;
        public static int conversation_chat_group_administrator = 0x7f120198;
        public static int conversation_chat_group_chat = 0x7f120199;
        public static int conversation_chat_group_chat_avatars = 0x7f12019a;
        public static int conversation_chat_group_chat_invite_you_join_group_chat = 0x7f12019b;
        public static int conversation_chat_group_chat_members = 0x7f12019c;
        public static int conversation_chat_group_chats = 0x7f12019d;
        public static int conversation_chat_group_do_not_disturb_messages = 0x7f12019e;
        public static int conversation_chat_group_id = 0x7f12019f;
        public static int conversation_chat_group_leader = 0x7f1201a0;
        public static int conversation_chat_group_other_retracted_message = 0x7f1201a1;
        public static int conversation_chat_group_qr_closed_tip = 0x7f1201a2;
        public static int conversation_chat_group_qr_code = 0x7f1201a3;
        public static int conversation_chat_group_qr_name_format = 0x7f1201a4;
        public static int conversation_chat_group_qr_valid_tip = 0x7f1201a5;
        public static int conversation_chat_group_qr_valid_tip_default = 0x7f1201a6;
        public static int conversation_chat_group_set_upchat_management = 0x7f1201a7;
        public static int conversation_chat_image_saved = 0x7f1201a8;
        public static int conversation_chat_invite_new_members = 0x7f1201a9;
        public static int conversation_chat_join_by_group_id = 0x7f1201aa;
        public static int conversation_chat_join_by_qr_code = 0x7f1201ab;
        public static int conversation_chat_modify_name_group_chat = 0x7f1201ac;
        public static int conversation_chat_not_group_chat = 0x7f1201ad;
        public static int conversation_chat_not_related_group_chats = 0x7f1201ae;
        public static int conversation_chat_only_group_owners_can_modify_group_avatars = 0x7f1201af;
        public static int conversation_chat_only_group_owners_can_modify_group_name = 0x7f1201b0;
        public static int conversation_chat_other_retracted_message = 0x7f1201b1;
        public static int conversation_chat_pin_to_chat = 0x7f1201b2;
        public static int conversation_chat_pinned_friends = 0x7f1201b3;
        public static int conversation_chat_quit_group_chat = 0x7f1201b4;
        public static int conversation_chat_re_edit = 0x7f1201b5;
        public static int conversation_chat_save_image = 0x7f1201b6;
        public static int conversation_chat_save_image_failed = 0x7f1201b7;
        public static int conversation_chat_search_group_chat_name = 0x7f1201b8;
        public static int conversation_chat_search_group_management = 0x7f1201b9;
        public static int conversation_chat_search_what_say = 0x7f1201ba;
        public static int conversation_chat_select_member = 0x7f1201bb;
        public static int conversation_chat_set_up_an_admin = 0x7f1201bc;
        public static int conversation_chat_share = 0x7f1201bd;
        public static int conversation_chat_the_name_the_group_chat = 0x7f1201be;
        public static int conversation_chat_the_number_members_reached_limit = 0x7f1201bf;
        public static int conversation_chat_transfer_the_group_owner = 0x7f1201c0;
        public static int conversation_chat_upper_limit_has_been_selected = 0x7f1201c1;
        public static int conversation_chat_you_retracted_message = 0x7f1201c2;
        public static int conversation_chess = 0x7f1201c3;
        public static int conversation_couple_message_say_hi = 0x7f1201c4;
        public static int conversation_couple_message_text = 0x7f1201c5;
        public static int conversation_first_time_lit_up = 0x7f1201c6;
        public static int conversation_fm = 0x7f1201c7;
        public static int conversation_game_battle = 0x7f1201c8;
        public static int conversation_group_chats_invite = 0x7f1201c9;
        public static int conversation_group_chats_invite_message = 0x7f1201ca;
        public static int conversation_group_chats_invite_text = 0x7f1201cb;
        public static int conversation_group_chats_invite_you = 0x7f1201cc;
        public static int conversation_group_chats_name = 0x7f1201cd;
        public static int conversation_group_chats_remove_message = 0x7f1201ce;
        public static int conversation_group_chats_transfer_message = 0x7f1201cf;
        public static int conversation_hollow = 0x7f1201d0;
        public static int conversation_sytarex_battle_gameplay = 0x7f1201d1;
        public static int conversation_sytarex_battle_invite = 0x7f1201d2;
        public static int conversation_sytarex_battle_invite_ta = 0x7f1201d3;
        public static int conversation_sytarex_battle_mode = 0x7f1201d4;
        public static int conversation_sytarex_battle_title = 0x7f1201d5;
        public static int conversation_sytarex_battle_title_ta = 0x7f1201d6;
        public static int conversation_sytarex_expression = 0x7f1201d7;
        public static int conversation_sytarex_private = 0x7f1201d8;
        public static int conversation_invite_game = 0x7f1201d9;
        public static int conversation_msg_room_invite = 0x7f1201da;
        public static int conversation_ok = 0x7f1201db;
        public static int conversation_privacy_accept = 0x7f1201dc;
        public static int conversation_privacy_receieve_stranger = 0x7f1201dd;
        public static int conversation_privacy_unaccept = 0x7f1201de;
        public static int conversation_room_id = 0x7f1201df;
        public static int conversation_room_invite = 0x7f1201e0;
        public static int conversation_room_psw = 0x7f1201e1;
        public static int conversation_selection_chat_group_chats = 0x7f1201e2;
        public static int conversation_selection_chat_group_chats_c = 0x7f1201e3;
        public static int conversation_spy = 0x7f1201e4;
        public static int conversation_star_fox_duel = 0x7f1201e5;
        public static int conversation_ta_photo = 0x7f1201e6;
        public static int conversation_ta_photo_more = 0x7f1201e7;
        public static int conversation_ta_sud_go = 0x7f1201e8;
        public static int conversation_ta_sud_invites = 0x7f1201e9;
        public static int conversation_ta_sud_invites_challenges = 0x7f1201ea;
        public static int conversation_ta_sud_invites_ta = 0x7f1201eb;
        public static int conversation_ta_sud_participate_pool_training = 0x7f1201ec;
        public static int conversation_ta_sud_participation = 0x7f1201ed;
        public static int conversation_tower = 0x7f1201ee;
        public static int conversation_voice = 0x7f1201ef;
        public static int countdown_hour = 0x7f1201f0;
        public static int countdown_minute = 0x7f1201f1;
        public static int countdown_second = 0x7f1201f2;
        public static int couple_award = 0x7f1201f3;
        public static int couple_certificate_place = 0x7f1201f9;
        public static int couple_cp_achievement_no = 0x7f120214;
        public static int couple_dates_must_reach_100 = 0x7f12021f;
        public static int couple_please_finish = 0x7f12023a;
        public static int couple_propose_disagree = 0x7f12023b;
        public static int couple_propose_disagree_time_out = 0x7f12023c;
        public static int couple_rank = 0x7f12023d;
        public static int couple_string_be_others = 0x7f120241;
        public static int couple_string_be_others_fully_staffed = 0x7f120242;
        public static int couple_string_detail_self_angle = 0x7f120245;
        public static int couple_string_others = 0x7f12024c;
        public static int couple_string_wedding_over = 0x7f120256;
        public static int cp_house_loading = 0x7f12025b;
        public static int current_room_already_have_pet = 0x7f12025c;
        public static int delete = 0x7f12025e;
        public static int delete_friend_msg = 0x7f12025f;
        public static int delete_friend_success = 0x7f120260;
        public static int dialog_change_room_password_text = 0x7f120261;
        public static int dialog_hint = 0x7f120262;
        public static int dialog_start_title = 0x7f120263;
        public static int dialog_user_detail_add_page = 0x7f120264;
        public static int dialog_user_detail_close_page = 0x7f120265;
        public static int dialog_user_detail_kick_page = 0x7f120266;
        public static int dialog_user_detail_user_level = 0x7f120267;
        public static int diamond_to_coin_hint = 0x7f120268;
        public static int edit = 0x7f120269;
        public static int election_sheriff = 0x7f12026a;
        public static int emotion_string_add = 0x7f12026b;
        public static int emotion_string_at_least_one = 0x7f12026c;
        public static int emotion_string_manage = 0x7f12026d;
        public static int emotion_string_recommend = 0x7f12026e;
        public static int emotion_string_remove = 0x7f12026f;
        public static int emotion_string_remove_failed = 0x7f120270;
        public static int emotion_string_setting = 0x7f120271;
        public static int emotion_string_vip = 0x7f120272;
        public static int emotion_string_vip_hint = 0x7f120273;
        public static int emotion_string_vip_level_not_enough = 0x7f120274;
        public static int error_file_type = 0x7f120275;
        public static int error_over_count = 0x7f120277;
        public static int exit_app_by_leancloud_change = 0x7f120278;
        public static int feed_success = 0x7f1202b3;
        public static int fox_rank_season_get_award = 0x7f120302;
        public static int friend_item_status_gaming = 0x7f120324;
        public static int friend_item_status_offline_txt = 0x7f120325;
        public static int friend_item_status_online_txt = 0x7f120326;
        public static int friend_item_status_prepare = 0x7f120327;
        public static int friend_message = 0x7f120328;
        public static int friend_no_message = 0x7f120329;
        public static int from_user = 0x7f12032a;
        public static int function_disable = 0x7f120342;
        public static int function_disable_level = 0x7f120343;
        public static int function_not_open = 0x7f120344;
        public static int game_check_myself_role = 0x7f120345;
        public static int game_other_group = 0x7f120346;
        public static int game_over_experience = 0x7f120347;
        public static int game_over_p1 = 0x7f120348;
        public static int game_people_group = 0x7f120349;
        public static int game_people_win = 0x7f12034a;
        public static int game_report_abuse = 0x7f12034b;
        public static int game_report_abusemic = 0x7f12034c;
        public static int game_report_adv = 0x7f12034d;
        public static int game_report_av = 0x7f12034e;
        public static int game_report_cheat = 0x7f12034f;
        public static int game_report_escape = 0x7f120350;
        public static int game_report_fail = 0x7f120351;
        public static int game_report_gangup = 0x7f120352;
        public static int game_report_success = 0x7f120353;
        public static int game_report_violating = 0x7f120354;
        public static int game_start = 0x7f120355;
        public static int game_start_p1 = 0x7f120356;
        public static int game_third_group = 0x7f120358;
        public static int game_third_win = 0x7f120359;
        public static int game_vote_result_p1 = 0x7f12035b;
        public static int game_waiting_other = 0x7f12035c;
        public static int game_wolf_group = 0x7f12035d;
        public static int game_wolf_win = 0x7f12035e;
        public static int gameover_gametype_normal = 0x7f12035f;
        public static int gameover_gametype_simple = 0x7f120360;
        public static int gameover_share_lose_text = 0x7f120361;
        public static int gameover_share_title_lose = 0x7f120362;
        public static int gameover_share_title_win = 0x7f120363;
        public static int gameover_share_win_text = 0x7f120364;
        public static int get_killed = 0x7f120366;
        public static int gift_game_room_present_string = 0x7f120367;
        public static int gift_list_empty_string = 0x7f120368;
        public static int gift_list_loading = 0x7f120369;
        public static int gift_popular_text = 0x7f12036a;
        public static int gift_record_placeholder_constellation = 0x7f12036b;
        public static int gift_record_placeholder_decor = 0x7f12036c;
        public static int gift_record_placeholder_medal = 0x7f12036d;
        public static int gift_record_placeholder_standard = 0x7f12036e;
        public static int gift_to_somebody = 0x7f12036f;
        public static int gifts_exhibitions_present_record_explain2 = 0x7f120370;
        public static int gifts_exhibitions_title_string = 0x7f120371;
        public static int gifts_exhibitions_title_string_mine = 0x7f120372;
        public static int gifts_present_dialog_no_people = 0x7f120373;
        public static int gifts_preset_from_tourist = 0x7f120374;
        public static int gifts_preset_to_tourist = 0x7f120375;
        public static int gifts_record_item_number_max_string = 0x7f120376;
        public static int gifts_record_item_number_string = 0x7f120377;
        public static int gifts_record_title_string = 0x7f120378;
        public static int gifts_record_title_string_self = 0x7f120379;
        public static int give_up_apply_string = 0x7f12037a;
        public static int goodman = 0x7f12037b;
        public static int goodman_point = 0x7f12037c;
        public static int graffiti_lazy_least = 0x7f120381;
        public static int graffiti_lazy_weight = 0x7f120382;
        public static int graffiti_room_gift_giving=0x7f120383;
        public static int graffiti_static_least=0x7f120384;
        public static int graffiti_statistics=0x7f120385;
        public static int graffiti_statistics_dim=0x7f120386;
        public static int graffiti_statistics_gold=0x7f120387;
        public static int graffiti_statistics_ka=0x7f120388;
        public static int graffiti_statistics_no=0x7f120389;
        public static int graffiti_statistics_no_text=0x7f12038a;
        public static int graffiti_string_vip_level_not_enough=0x7f12038b;
        public static int graffiti_title=0x7f12038c;
        public static int graffiti_up_to_99=0x7f12038d;
        public static int grant_title=0x7f12038e;
        public static int grapher=0x7f12038f;
        public static int grapher_copywriting=0x7f120390;
        public static int gvoice_quit_room=0x7f120391;
        public static int handover_only_the_homeowner_switch_language_channel=0x7f120392;
        public static int handover_title=0x7f120393;
        public static int has_been_mute=0x7f120394;
        public static int host=0x7f12039e;
        public static int host_copywriting=0x7f12039f;
        public static int in_game_add_friend_msg=0x7f1203a5;
        public static int in_the_room=0x7f1203a6;
        public static int input_billboard=0x7f1203a8;
        public static int input_leaving_message=0x7f1203a9;
        public static int input_limit_30=0x7f1203aa;
        public static int sytarex_friend_empty=0x7f1203ab;
        public static int sytarex_friend_select=0x7f1203ac;
        public static int sytarex_friend_send=0x7f1203ad;
        public static int sytarex_friend_title=0x7f1203ae;
        public static int is_up_load_bg_not_delete=0x7f1203af;
        public static int is_use_bg_not_delete=0x7f1203b0;
        public static int is_use_bg_not_ktv_delete=0x7f1203b1;
        public static int is_use_bg_not_other_delete=0x7f1203b2;
        public static int ktv_net_status_good=0x7f1203b4;
        public static int ktv_net_status_low=0x7f1203b5;
        public static int ktv_net_status_m=0x7f1203b6;
        public static int ktv_net_status_un_know=0x7f1203b7;
        public static int ktv_net_status_un_know_seems_disconnected=0x7f1203b8;
        public static int label_set_info=0x7f1203b9;
        public static int lcim_chat_bottom_record_layout_pressToSpeak=0x7f1203ba;
        public static int lcim_chat_bottom_record_layout_releaseToEnd=0x7f1203bb;
        public static int lcim_chat_record_button_max_time=0x7f1203bc;
        public static int lcim_chat_record_button_pleaseSayMore=0x7f1203bd;
        public static int lcim_chat_record_button_record_fail=0x7f1203be;
        public static int lcim_chat_record_button_releaseToCancel=0x7f1203bf;
        public static int lcim_chat_record_button_slideUpToCancel=0x7f1203c0;
        public static int lcim_load_more_footer_hint_normal=0x7f1203c1;
        public static int lcim_message_is_null=0x7f1203c2;
        public static int lcim_message_shorthand_audio=0x7f1203c3;
        public static int lcim_message_shorthand_image=0x7f1203c4;
        public static int leave_dead=0x7f1203c5;
        public static int leave_notdead_in_game=0x7f1203c6;
        public static int leave_notdead_not_in_game=0x7f1203c7;
        public static int leave_the_room=0x7f1203c8;
        public static int leave_warning_string=0x7f1203c9;
        public static int left_speech=0x7f1203ca;
        public static int level=0x7f1203cb;
        public static int link_result_title=0x7f1203cd;
        public static int link_result_yourself_title=0x7f1203ce;
        public static int loading=0x7f1203cf;
        public static int man=0x7f1203d1;
        public static int manage=0x7f1203d2;
        public static int mini_game_enter_error=0x7f1203d9;
        public static int mini_game_enter_loading=0x7f1203da;
        public static int mini_game_sytarex=0x7f1203db;
        public static int mini_game_sytarex_be_refused=0x7f1203dc;
        public static int mini_game_sytarex_error_room=0x7f1203dd;
        public static int mini_game_sytarex_failure=0x7f1203de;
        public static int mini_game_sytarex_over=0x7f1203df;
        public static int mini_game_sytarex_success=0x7f1203e0;
        public static int mini_game_sytarex_vaild=0x7f1203e1;
        public static int mini_game_loading_resource_too_long=0x7f1203e2;
        public static int mini_game_loading_too_long=0x7f1203e3;
        public static int mini_game_matching=0x7f1203e4;
        public static int mini_game_matching_counting=0x7f1203e5;
        public static int mini_game_matching_too_long=0x7f1203e6;
        public static int mini_game_no_games=0x7f1203e7;
        public static int mini_game_replay_success=0x7f1203e8;
        public static int mini_game_resource_downloading=0x7f1203e9;
        public static int mini_game_resource_loading=0x7f1203ea;
        public static int mini_game_resource_loading_error=0x7f1203eb;
        public static int mini_game_userinfo_again=0x7f1203ec;
        public static int mini_game_v2_change_game=0x7f1203ed;
        public static int mini_game_v2_change_opponent=0x7f1203ee;
        public static int mini_game_v2_game_score=0x7f1203ef;
        public static int mini_game_v2_level_up=0x7f1203f0;
        public static int mini_game_v2_lose_score=0x7f1203f1;
        public static int mini_game_v2_opponent_again=0x7f1203f2;
        public static int mini_game_v2_opponent_change_game=0x7f1203f3;
        public static int mini_game_v2_opponent_change_opponent=0x7f1203f4;
        public static int mini_game_v2_opponent_give_up=0x7f1203f5;
        public static int mini_game_v2_opponent_me=0x7f1203f6;
        public static int mini_game_v2_other_msg=0x7f1203f7;
        public static int mini_game_v2_today_number=0x7f1203f8;
        public static int mini_game_v2_win_score=0x7f1203f9;
        public static int mini_game_waiting_other=0x7f1203fa;
        public static int msg_pet_to_gift=0x7f1203fc;
        public static int msg_to_gift=0x7f1203fd;
        public static int music_not_support=0x7f120421;
        public static int network_is_unavailable=0x7f120422;
        public static int new_message_nine_nine_plus=0x7f120423;
        public static int new_version=0x7f120424;
        public static int new_version_content=0x7f120425;
        public static int next_step=0x7f120426;
        public static int no_activity=0x7f120427;
        public static int no_award_message=0x7f120428;
        public static int no_award_title=0x7f120429;
        public static int no_friend_for_search=0x7f12042a;
        public static int no_friend_online=0x7f12042b;
        public static int no_level_limit=0x7f12042c;
        public static int no_pet=0x7f12042e;
        public static int no_pet_to_send=0x7f12042f;
        public static int only_room_master=0x7f120431;
        public static int open_safe_lock=0x7f120432;
        public static int operation_check=0x7f120433;
        public static int operation_save=0x7f120434;
        public static int operation_save_title=0x7f120435;
        public static int operation_unsave=0x7f120436;
        public static int partner=0x7f120437;
        public static int partner_copywriting=0x7f120438;
        public static int pay_by_google=0x7f12043e;
        public static int pay_by_wechat=0x7f12043f;
        public static int pay_choose_title=0x7f120440;
        public static int pay_confirm=0x7f120441;
        public static int pay_dialog_hint_msg=0x7f120442;
        public static int pay_google_feature_not_support=0x7f120443;
        public static int pay_google_init_failed=0x7f120444;
        public static int pay_google_item_owned=0x7f120445;
        public static int pay_google_item_unavailable=0x7f120446;
        public static int pay_google_not_owned=0x7f120447;
        public static int pay_google_service_connect_failed=0x7f120448;
        public static int pay_google_service_unsupport=0x7f120449;
        public static int pay_google_unknown=0x7f12044a;
        public static int pay_google_user_cancel=0x7f12044b;
        public static int pay_huawei=0x7f12044c;
        public static int pay_select_error=0x7f12044d;
        public static int pay_server_error_2001=0x7f12044e;
        public static int pay_server_error_2001_msg=0x7f12044f;
        public static int pay_server_error_2002=0x7f120450;
        public static int pay_server_error_2002_msg=0x7f120451;
        public static int pay_server_error_2003=0x7f120452;
        public static int pay_server_error_2003_msg=0x7f120453;
        public static int pay_server_error_2004=0x7f120454;
        public static int pay_server_error_2004_msg=0x7f120455;
        public static int pay_server_error_2005=0x7f120456;
        public static int pay_server_error_2005_msg=0x7f120457;
        public static int pay_server_error_2006=0x7f120458;
        public static int pay_server_error_2006_msg=0x7f120459;
        public static int pay_state_cancel=0x7f12045a;
        public static int pay_state_fail=0x7f12045b;
        public static int pay_state_loading=0x7f12045c;
        public static int pay_state_retry=0x7f12045d;
        public static int pay_state_success=0x7f12045e;
        public static int permission_read_store_error=0x7f12045f;
        public static int pet_apply_call=0x7f120467;
        public static int pet_apply_call_tips=0x7f120468;
        public static int pet_call=0x7f120469;
        public static int pet_call_apply=0x7f12046a;
        public static int pet_call_apply_tips=0x7f12046b;
        public static int pet_call_auth=0x7f12046c;
        public static int pet_call_pet=0x7f12046d;
        public static int pet_call_warn=0x7f12046e;
        public static int pet_cancel_show=0x7f12046f;
        public static int pet_cannot_call=0x7f120470;
        public static int pet_close_confirm=0x7f120471;
        public static int pet_close_show=0x7f120472;
        public static int pet_close_tint=0x7f120473;
        public static int pet_cure_cancel=0x7f120474;
        public static int pet_cure_confirm=0x7f120475;
        public static int pet_cure_title=0x7f120476;
        public static int pet_feed_min=0x7f120477;
        public static int pet_food=0x7f120478;
        public static int pet_full=0x7f120479;
        public static int pet_hp_lack=0x7f12047a;
        public static int pet_is_downloading=0x7f12047b;
        public static int pet_left_time=0x7f12047c;
        public static int pet_meat=0x7f12047d;
        public static int pet_send=0x7f12047e;
        public static int pet_send_gift=0x7f12047f;
        public static int pet_showing=0x7f120480;
        public static int photos_page_placeholder=0x7f120481;
        public static int pk_anim_finish=0x7f120482;
        public static int pk_anim_finish_comment=0x7f120483;
        public static int pk_apply_reject=0x7f120484;
        public static int pk_call_apply_tips=0x7f120485;
        public static int pk_condition_first=0x7f120486;
        public static int pk_current=0x7f120487;
        public static int pk_enter_room_same=0x7f120488;
        public static int pk_right_close=0x7f120489;
        public static int pk_room=0x7f12048a;
        public static int pk_room_comment=0x7f12048b;
        public static int pk_room_id=0x7f12048c;
        public static int pk_room_invite=0x7f12048d;
        public static int pk_room_invite_info=0x7f12048e;
        public static int pk_room_inviting=0x7f12048f;
        public static int pk_room_pking=0x7f120490;
        public static int pk_room_same=0x7f120491;
        public static int pk_user=0x7f120492;
        public static int pk_user_comment=0x7f120493;
        public static int pk_user_finish=0x7f120494;
        public static int pk_user_finish_comment=0x7f120495;
        public static int point_cupid=0x7f120497;
        public static int popular_text=0x7f120498;
        public static int posion_title=0x7f120499;
        public static int present_gift=0x7f12049a;
        public static int present_graffiti_gift=0x7f12049b;
        public static int present_success=0x7f12049c;
        public static int price_dim=0x7f12049d;
        public static int price_gold=0x7f12049e;
        public static int price_piece_dim=0x7f12049f;
        public static int private_mode_opened=0x7f1204a0;
        public static int private_room_title=0x7f1204a1;
        public static int protect_result_text=0x7f1204a4;
        public static int recruit_tips=0x7f1204a6;
        public static int refuse_friend_success=0x7f1204ac;
        public static int reject_friend=0x7f1204ad;
        public static int report_people_title=0x7f1204ae;
        public static int report_please_choose_a_way=0x7f1204af;
        public static int res_repair=0x7f1204b0;
        public static int res_repair_cache=0x7f1204b1;
        public static int res_repair_card=0x7f1204b2;
        public static int res_repair_comment1=0x7f1204b3;
        public static int res_repair_comment2=0x7f1204b4;
        public static int res_repair_cube=0x7f1204b5;
        public static int res_repair_enter=0x7f1204b6;
        public static int res_repair_expression=0x7f1204b7;
        public static int res_repair_gift=0x7f1204b8;
        public static int res_repair_head=0x7f1204b9;
        public static int res_repair_like=0x7f1204ba;
        public static int res_repair_medal=0x7f1204bb;
        public static int res_repair_mic=0x7f1204bc;
        public static int res_repair_msg=0x7f1204bd;
        public static int res_repair_networking=0x7f1204be;
        public static int res_repair_page_animation=0x7f1204bf;
        public static int res_repair_pet_home=0x7f1204c0;
        public static int res_repair_red=0x7f1204c1;
        public static int res_repair_relationship=0x7f1204c2;
        public static int res_repair_relationship_dress_up=0x7f1204c3;
        public static int res_repair_request_cake=0x7f1204c4;
        public static int res_repair_request_cp_decor=0x7f1204c5;
        public static int res_repair_request_name_decor=0x7f1204c6;
        public static int res_repair_room=0x7f1204c7;
        public static int res_repair_room_background=0x7f1204c8;
        public static int res_repair_send=0x7f1204c9;
        public static int res_repair_up_seat=0x7f1204ca;
        public static int reset_master_dialog_text=0x7f1204cb;
        public static int right_speech=0x7f1204cc;
        public static int rob_card_title_string=0x7f1204ce;
        public static int rob_string=0x7f1204cf;
        public static int role_cupid=0x7f1204d0;
        public static int role_guard=0x7f1204d1;
        public static int role_guard_simple=0x7f1204d2;
        public static int role_guard_skill=0x7f1204d3;
        public static int role_hunter=0x7f1204d4;
        public static int role_hunter_simple=0x7f1204d5;
        public static int role_people=0x7f1204d6;
        public static int role_people_simple=0x7f1204d7;
        public static int role_seer=0x7f1204d8;
        public static int role_seer_simple=0x7f1204d9;
        public static int role_werewolf_king=0x7f1204da;
        public static int role_werewolf_king_skill=0x7f1204db;
        public static int role_witch=0x7f1204dc;
        public static int role_witch_simple=0x7f1204dd;
        public static int role_wolf=0x7f1204de;
        public static int role_wolf_simple=0x7f1204df;
        public static int room_audience=0x7f1204e0;
        public static int room_birthday_banquet=0x7f1204e1;
        public static int room_couples_currently_growing_popularity=0x7f1204e2;
        public static int room_couples_please_choose_one_person=0x7f1204e3;
        public static int room_couples_protagonist_golden_wedding_cannot_witness=0x7f1204e4;
        public static int room_couples_the_appointment_successful=0x7f1204e5;
        public static int room_couples_the_current_time_not_selectable=0x7f1204e6;
        public static int room_decorate_current_room=0x7f1204e7;
        public static int room_decorate_pre=0x7f1204e8;
        public static int room_end_speech=0x7f1204e9;
        public static int room_for_cheer_for_blessings_parties=0x7f1204ea;
        public static int room_for_choose_master_ceremonies=0x7f1204eb;
        public static int room_for_choose_master_ceremonies_cannot_changed=0x7f1204ec;
        public static int room_for_message_notifications_only=0x7f1204ed;
        public static int room_for_popular_couples_both_sides=0x7f1204ee;
        public static int room_for_popular_couples_both_sides_couple=0x7f1204ef;
        public static int room_guest=0x7f1204f0;
        public static int room_has_leave=0x7f1204f1;
        public static int room_input_you_want_say=0x7f1204f2;
        public static int room_sytarex=0x7f1204f3;
        public static int room_item_kick=0x7f1204f4;
        public static int room_loading_friends=0x7f1204f5;
        public static int room_master=0x7f1204f6;
        public static int room_member=0x7f1204f7;
        public static int room_message=0x7f1204f8;
        public static int room_mini_game=0x7f1204f9;
        public static int room_no=0x7f1204fa;
        public static int room_no_master=0x7f1204fb;
        public static int room_observe=0x7f1204fc;
        public static int room_please_serve_the_wheat_first=0x7f1204fd;
        public static int room_please_to_be_colorful_head=0x7f1204fe;
        public static int room_please_to_be_opened=0x7f1204ff;
        public static int room_pre_decorate=0x7f120500;
        public static int room_prepare=0x7f120501;
        public static int room_prepare_stage=0x7f120502;
        public static int room_room_id=0x7f120503;
        public static int room_select_booking=0x7f120504;
        public static int room_select_date_and_room=0x7f120505;
        public static int room_select_time=0x7f120506;
        public static int room_send_pic=0x7f120507;
        public static int room_start_pk=0x7f120508;
        public static int room_str_be_a_witness=0x7f120509;
        public static int room_str_ends_in_seconds=0x7f12050a;
        public static int room_str_invited_guests=0x7f12050b;
        public static int room_timer_second=0x7f12050c;
        public static int room_title=0x7f12050d;
        public static int room_up_to_end=0x7f12050e;
        public static int room_upload_success=0x7f12050f;
        public static int room_vip=0x7f120510;
        public static int room_vip_around=0x7f120511;
        public static int room_xiuxian_game=0x7f120512;
        public static int room_yes=0x7f120513;
        public static int run_rate=0x7f120514;
        public static int search_friend_name=0x7f120516;
        public static int search_user=0x7f120518;
        public static int send=0x7f12051e;
        public static int send_img_limit_anchor=0x7f12051f;
        public static int send_img_limit_anchor_guest=0x7f120520;
        public static int send_img_limit_anchor_guest_audience=0x7f120521;
        public static int send_img_manager=0x7f120522;
        public static int set_title=0x7f120523;
        public static int setting=0x7f120524;
        public static int share_error=0x7f120525;
        public static int share_facebook=0x7f120526;
        public static int share_sytarex=0x7f120527;
        public static int share_sytarex_group_chat=0x7f120528;
        public static int share_line=0x7f120529;
        public static int share_message_from_fm=0x7f12052a;
        public static int share_message_from_voice_wolf=0x7f12052b;
        public static int share_message_from_voice_wolf_spy=0x7f12052c;
        public static int share_moments=0x7f12052d;
        public static int share_qq=0x7f12052e;
        public static int share_title_voice_wolf_spy=0x7f12052f;
        public static int share_to=0x7f120530;
        public static int share_we_chat=0x7f120531;
        public static int share_whatsapp=0x7f120532;
        public static int sheriff_associate_text=0x7f120533;
        public static int sign_up_recruit=0x7f120534;
        public static int sign_up_recruit_fail=0x7f120535;
        public static int sign_up_recruit_success=0x7f120536;
        public static int sing_add_fail=0x7f120537;
        public static int sing_add_succeed=0x7f120538;
        public static int sing_add_time_succeed=0x7f120539;
        public static int sing_add_video=0x7f12053a;
        public static int sing_add_video_20=0x7f12053b;
        public static int sing_add_video_cannot_played=0x7f12053c;
        public static int sing_add_video_nothing_broadcast=0x7f12053d;
        public static int sing_add_video_repetition=0x7f12053e;
        public static int sing_cake_bonus_content=0x7f12053f;
        public static int sing_cake_choose_this_cake=0x7f120540;
        public static int sing_cake_complete_the_challenge=0x7f120541;
        public static int sing_cake_exclusive_to_homeowners=0x7f120542;
        public static int sing_cake_happy_birthday=0x7f120543;
        public static int sing_cake_item_cake=0x7f120544;
        public static int sing_cake_item_claimed=0x7f120545;
        public static int sing_cake_item_current_progress=0x7f120546;
        public static int sing_cake_item_gift_packs=0x7f120547;
        public static int sing_cake_item_grab_the_light=0x7f120548;
        public static int sing_cake_item_time_remaining=0x7f120549;
        public static int sing_cake_the2_stage=0x7f12054a;
        public static int sing_cake_the3_stage=0x7f12054b;
        public static int sing_cake_the_first_stage=0x7f12054c;
        public static int sing_delete_succeed=0x7f12054d;
        public static int sing_lobby_input_hit=0x7f12054e;
        public static int sing_pic=0x7f12054f;
        public static int sing_screen_not_ktv=0x7f120550;
        public static int sing_screen_not_them_disco=0x7f120551;
        public static int sing_screen_not_them_vedio=0x7f120552;
        public static int sing_select_album_selection=0x7f120553;
        public static int sing_select_background_image=0x7f120554;
        public static int sing_select_take_a_picture=0x7f120555;
        public static int sing_set_the_background_image=0x7f120556;
        public static int sing_share_square=0x7f120557;
        public static int sing_thoughts_of_the_moment=0x7f120558;
        public static int sing_ultimate_werewolf=0x7f120559;
        public static int single_line_input=0x7f12055b;
        public static int skill_cupid=0x7f12055c;
        public static int skill_hunter=0x7f12055d;
        public static int skill_people=0x7f12055e;
        public static int skill_seek=0x7f12055f;
        public static int skill_witch=0x7f120560;
        public static int skill_wolf=0x7f120561;
        public static int socket_disconnect=0x7f1206b2;
        public static int socket_reconnect=0x7f1206b3;
        public static int someone_pet=0x7f1206b4;
        public static int sponsor=0x7f1206b6;
        public static int sponsor_copywriting=0x7f1206b7;
        public static int stop_game_message=0x7f1206c0;
        public static int stop_ktv_message=0x7f1206c1;
        public static int stop_pk_message=0x7f1206c2;
        public static int stop_videio_message=0x7f1206c3;
        public static int str_achieve_wall=0x7f1206c4;
        public static int str_add_music=0x7f1206c5;
        public static int str_add_music_to_list=0x7f1206c6;
        public static int str_add_topic_number_limit=0x7f1206c7;
        public static int str_add_trust_user=0x7f1206c8;
        public static int str_added=0x7f1206c9;
        public static int str_added_num=0x7f1206ca;
        public static int str_added_to=0x7f1206cb;
        public static int str_agree=0x7f1206cc;
        public static int str_all_audience=0x7f1206cd;
        public static int str_all_guest=0x7f1206ce;
        public static int str_all_seat=0x7f1206d0;
        public static int str_all_seat_tip=0x7f1206d1;
        public static int str_all_select=0x7f1206d2;
        public static int str_already_add=0x7f1206d3;
        public static int str_anchor_dance_duration=0x7f1206d4;
        public static int str_anim_pk_ing=0x7f1206d5;
        public static int str_apply_seat_success=0x7f1206d6;
        public static int str_at_max=0x7f1206d7;
        public static int str_at_max_image=0x7f1206d8;
        public static int str_at_max_input=0x7f1206d9;
        public static int str_attention=0x7f1206da;
        public static int str_battle_picture=0x7f1206dc;
        public static int str_be_up_seat=0x7f1206dd;
        public static int str_birthday_number_of_openings=0x7f1206de;
        public static int str_birthday_package=0x7f1206df;
        public static int str_birthday_receive=0x7f1206e0;
        public static int str_birthday_send=0x7f1206e1;
        public static int str_birthday_send_gift=0x7f1206e2;
        public static int str_birthday_send_server_time=0x7f1206e3;
        public static int str_birthday_send_time=0x7f1206e4;
        public static int str_birthday_send_time_comment=0x7f1206e5;
        public static int str_birthday_wishes=0x7f1206e6;
        public static int str_bluetooth_permissions=0x7f1206e7;
        public static int str_bluetooth_state=0x7f1206e8;
        public static int str_bluetooth_state_add_bluetooth=0x7f1206e9;
        public static int str_bounty_advance_knockout_round=0x7f1206ea;
        public static int str_bounty_already_application=0x7f1206eb;
        public static int str_bounty_already_competition=0x7f1206ec;
        public static int str_bounty_application=0x7f1206ed;
        public static int str_bounty_application_collapse=0x7f1206ee;
        public static int str_bounty_application_results=0x7f1206ef;
        public static int str_bounty_application_successful=0x7f1206f0;
        public static int str_bounty_available=0x7f1206f1;
        public static int str_bounty_await_game_start=0x7f1206f2;
        public static int str_bounty_been_eliminated=0x7f1206f3;
        public static int str_bounty_champion=0x7f1206f4;
        public static int str_bounty_championship_deduction_voucher=0x7f1206f5;
        public static int str_bounty_check=0x7f1206f6;
        public static int str_bounty_claimed=0x7f1206f7;
        public static int str_bounty_collapse=0x7f1206f8;
        public static int str_bounty_contest_can_only_start=0x7f1206f9;
        public static int str_bounty_currently_being_held=0x7f1206fa;
        public static int str_bounty_deadline=0x7f1206fb;
        public static int str_bounty_deduction=0x7f1206fc;
        public static int str_bounty_deduction_drill=0x7f1206fd;
        public static int str_bounty_deduction_roll=0x7f1206fe;
        public static int voice_dating_hint_theater_switch_ktv = 2131889977;

        public static int voice_dating_no_inoperable = 2131889978;

        public static int voice_dating_no_inoperable_theme = 2131889979;

        public static int voice_dating_ongoing_ktv = 2131889980;

        public static int voice_dating_profess_love = 2131889981;

        public static int voice_dating_show_results = 2131889982;

        public static int vote_title = 2131889983;

        public static int wait_speech_direction = 2131889984;

        public static int wait_werewolf_king = 2131889985;

        public static int webview_error_load = 2131889986;

        public static int webview_error_title = 2131889987;

        public static int werewolf_achievement_participate_gamer = 2131889992;

        public static int werewolf_achievement_title_other = 2131889994;

        public static int werewolf_achievement_title_self = 2131889995;

        public static int werewolf_boom = 2131889999;

        public static int werewolf_boom_away = 2131890000;

        public static int werewolf_login_register_content = 2131890043;

        public static int werewolf_login_register_message = 2131890044;

        public static int werewolf_login_register_title = 2131890045;

        public static int werewolf_screenshot_sharing = 2131890128;

        public static int wrong_file_to_upload = 2131890160;

        public static int you_have_been_disconnected = 2131890161;

        public static int you_have_been_kick_out = 2131890162;

        public static int ytb_room_member = 2131890163;
    }

    public static final class style {

        public static int ActionSheetDialogAnimation = 2131951616;

        public static int ActionSheetDialogStyle = 2131951617;

        public static int ActivityAlphaAnimation = 2131951618;

        public static int AppCompatCommDialog = 2131951629;

        public static int BottomSheetDialog = 2131951850;

        public static int BottomShowAnimation = 2131951851;

        public static int ButtonCancel_Big = 2131951852;

        public static int CircleImageStyle = 2131951859;

        public static int CommentsDialog = 2131951860;

        public static int CustomSeekbarStyle = 2131951862;

        public static int DarkDialog = 2131951863;

        public static int DarkDialog40 = 2131951864;

        public static int DarkDialog60 = 2131951865;

        public static int DarkDialogAllowDismiss = 2131951866;

        public static int DarkerDialogAllowDismiss = 2131951867;

        public static int DialogCenterBlackMask = 2131951872;

        public static int Dialog_FullScreen = 2131951868;

        public static int Dialog_ImmersiveFullScreen = 2131951869;

        public static int FMSettingButton = 2131951906;

        public static int FullScreenDialog = 2131951908;

        public static int FullScreenPreviewDialog = 2131951909;

        public static int GiftAppTheme = 2131951911;

        public static int IntimaciewImageStyle = 2131951912;

        public static int LightDialog = 2131951913;

        public static int NoTitleTranslucentTheme = 2131951943;

        public static int PreviewSeekbarStyle = 2131951959;

        public static int PrivateRoomStyle = 2131951960;

        public static int RelationshipDialogStyle = 2131951961;

        public static int RoundedCornerImageStyle = 2131951962;

        public static int TabLayoutTextStyle = 2131952058;

        public static int ToolTipLayoutMiniGameAction = 2131952296;

        public static int ToolTipLayoutMiniGameActionText = 2131952297;

        public static int ToolTipLayoutMiniGameFinish = 2131952298;

        public static int ToolTipLayoutMiniGameFinishText = 2131952299;

        public static int UserDialogButton1 = 2131952301;

        public static int UserDialogButton2 = 2131952302;

        public static int UserDialogImageView1 = 2131952303;

        public static int UserDialogTextView1 = 2131952304;

        public static int anonymous_voice_change_radio = 2131952497;

        public static int fm_msg_bg = 2131952511;

        public static int fm_radio_button = 2131952512;

        public static int launchTranslucent = 2131952519;

        public static int lcim_record_dialog_style = 2131952521;

        public static int radius_dialog = 2131952525;

        public static int radius_dialog_material = 2131952526;

        public static int translucent = 2131952583;

        public static int voice_chair_ban_mic = 2131952591;

        public static int voice_chair_container = 2131952592;

        public static int voice_chair_head = 2131952593;

        public static int voice_chair_name = 2131952594;

        public static int voice_chair_speak = 2131952595;

        public static int voice_disco_chair = 2131952596;

        public static int voice_emotion_pop = 2131952597;

        public static int voice_game_zhangyuji = 2131952598;

        public static int voice_new_setting_radio_button = 2131952599;

        public static int voice_radio_button = 2131952600;

        public static int voice_seat_dialog_btn_container = 2131952601;

        public static int voice_setting_btn = 2131952602;

        public static int voice_setting_radio_button = 2131952603;

        public static int voice_setting_txt = 2131952604;

        public static int voice_spy_relation_share = 2131952605;

        public static int voice_title_button = 2131952606;

        public static int voice_title_button_new = 2131952607;

        public static int voice_video_chair = 2131952608;

        public static int werewolfSeekbarStyle = 2131952609;
    }

    public static final class styleable {

        public static int[] AnimationViewGroup = { 2130968666, 2130969689 };

        public static int AnimationViewGroup_avg_max_running = 0;

        public static int AnimationViewGroup_rx_animation_event = 1;

        public static int[] ArrowRectangleViewGroup = { 2130968644, 2130968645, 2130968646, 2130968647, 2130968679, 2130969631 };

        public static int ArrowRectangleViewGroup_arrow_direction = 0;

        public static int ArrowRectangleViewGroup_arrow_height = 1;

        public static int ArrowRectangleViewGroup_arrow_offset = 2;

        public static int ArrowRectangleViewGroup_arrow_width = 3;

        public static int ArrowRectangleViewGroup_background_color = 4;

        public static int ArrowRectangleViewGroup_rectangle_radius = 5;

        public static int[] CornerShapeLayout = { 2130969356, 2130969357, 2130969653, 2130969654 };

        public static int CornerShapeLayout_leftBottomRadius = 0;

        public static int CornerShapeLayout_leftTopRadius = 1;

        public static int CornerShapeLayout_rightBottomRadius = 2;

        public static int CornerShapeLayout_rightTopRadius = 3;

        public static int[] CustomVideoView = { 2130970168, 2130970169 };

        public static int CustomVideoView_vv_height = 0;

        public static int CustomVideoView_vv_width = 1;

        public static int[] EightPeopleWarView = { 2130969211 };

        public static int EightPeopleWarView_isBounty = 0;

        public static int[] EnterEffectView = { 2130969030, 2130969031, 2130969032 };

        public static int EnterEffectView_effect_offset_x = 0;

        public static int EnterEffectView_effect_offset_y = 1;

        public static int EnterEffectView_effect_top = 2;

        public static int[] GradeView = { 2130969144, 2130969145, 2130969146, 2130969147, 2130969148 };

        public static int GradeView_gv_bg = 0;

        public static int GradeView_gv_half = 1;

        public static int GradeView_gv_num = 2;

        public static int GradeView_gv_padding = 3;

        public static int GradeView_gv_src = 4;

        public static int[] HeadDecorView = { 2130968745, 2130968746, 2130968748, 2130969860 };

        public static int HeadDecorView_border_color = 0;

        public static int HeadDecorView_border_overlay = 1;

        public static int HeadDecorView_border_width = 2;

        public static int HeadDecorView_src = 3;

        public static int[] ImageTextButton = { 2130968767, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772, 2130968773 };

        public static int ImageTextButton_btn_image = 0;

        public static int ImageTextButton_btn_image_height = 1;

        public static int ImageTextButton_btn_image_text_distance = 2;

        public static int ImageTextButton_btn_image_width = 3;

        public static int ImageTextButton_btn_text = 4;

        public static int ImageTextButton_btn_text_color = 5;

        public static int ImageTextButton_btn_text_size = 6;

        public static int[] LeanTextView = { 2130968992 };

        public static int LeanTextView_degree = 0;

        public static int[] LyricView = { 2130968999, 2130969603, 2130969985, 2130970031, 2130970033, 2130970034 };

        public static int LyricView_direction = 0;

        public static int LyricView_progress = 1;

        public static int LyricView_text = 2;

        public static int LyricView_text_change_color = 3;

        public static int LyricView_text_origin_color = 4;

        public static int LyricView_text_size = 5;

        public static int[] PxBlurringView = { 2130968728, 2130969008, 2130969540 };

        public static int PxBlurringView_blurRadius = 0;

        public static int PxBlurringView_downsampleFactor = 1;

        public static int PxBlurringView_overlayColor = 2;

        public static int[] RealtimeBlurView = { 2130969628, 2130969629, 2130969630 };

        public static int RealtimeBlurView_realtimeBlurRadius = 0;

        public static int RealtimeBlurView_realtimeDownsampleFactor = 1;

        public static int RealtimeBlurView_realtimeOverlayColor = 2;

        public static int[] RoundNavigationView = { 2130969657, 2130969658, 2130969659 };

        public static int RoundNavigationView_rnvNor = 0;

        public static int RoundNavigationView_rnvSel = 1;

        public static int RoundNavigationView_rnvSpan = 2;

        public static int[] RoundProgressBar = { 2130969428, 2130969667, 2130969669, 2130969674, 2130969917, 2130970014, 2130970022, 2130970026, 2130970029 };

        public static int RoundProgressBar_max = 0;

        public static int RoundProgressBar_roundColor = 1;

        public static int RoundProgressBar_roundProgressColor = 2;

        public static int RoundProgressBar_roundWidth = 3;

        public static int RoundProgressBar_style = 4;

        public static int RoundProgressBar_textColor = 5;

        public static int RoundProgressBar_textIsDisplayable = 6;

        public static int RoundProgressBar_textPaint = 7;

        public static int RoundProgressBar_textSize = 8;

        public static int[] RoundTextView = { 2130969685, 2130969686, 2130969687, 2130969688 };

        public static int RoundTextView_rtvBgColor = 0;

        public static int RoundTextView_rtvBorderColor = 1;

        public static int RoundTextView_rtvBorderWidth = 2;

        public static int RoundTextView_rtvRadius = 3;

        public static int[] ShapeBlurView = { 2130968729, 2130968730, 2130968731, 2130968732, 2130968733, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968739, 2130968740 };

        public static int ShapeBlurView_blur_border_color = 0;

        public static int ShapeBlurView_blur_border_update = 1;

        public static int ShapeBlurView_blur_border_width = 2;

        public static int ShapeBlurView_blur_corner_radius = 3;

        public static int ShapeBlurView_blur_corner_radius_bottom_left = 4;

        public static int ShapeBlurView_blur_corner_radius_bottom_right = 5;

        public static int ShapeBlurView_blur_corner_radius_top_left = 6;

        public static int ShapeBlurView_blur_corner_radius_top_right = 7;

        public static int ShapeBlurView_blur_down_sample = 8;

        public static int ShapeBlurView_blur_mode = 9;

        public static int ShapeBlurView_blur_overlay_color = 10;

        public static int ShapeBlurView_blur_radius = 11;

        public static int[] SpecialIdView = { 2130970115, 2130970116 };

        public static int SpecialIdView_txt_color = 0;

        public static int SpecialIdView_txt_size = 1;

        public static int[] StatusBarHeightView = { 2130970146 };

        public static int StatusBarHeightView_use_type = 0;

        public static int[] SwitchButton = { 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969253, 2130969254, 2130969255, 2130969256, 2130969257, 2130969258, 2130969259, 2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969691, 2130969692, 2130969693, 2130969694, 2130969695, 2130969696, 2130969697, 2130969698, 2130969699, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704, 2130969705, 2130969706, 2130969707, 2130969708, 2130969709, 2130969710 };

        public static int SwitchButton_kswAnimationDuration = 0;

        public static int SwitchButton_kswBackColor = 1;

        public static int SwitchButton_kswBackDrawable = 2;

        public static int SwitchButton_kswBackMeasureRatio = 3;

        public static int SwitchButton_kswBackRadius = 4;

        public static int SwitchButton_kswFadeBack = 5;

        public static int SwitchButton_kswThumbColor = 6;

        public static int SwitchButton_kswThumbDrawable = 7;

        public static int SwitchButton_kswThumbHeight = 8;

        public static int SwitchButton_kswThumbMargin = 9;

        public static int SwitchButton_kswThumbMarginBottom = 10;

        public static int SwitchButton_kswThumbMarginLeft = 11;

        public static int SwitchButton_kswThumbMarginRight = 12;

        public static int SwitchButton_kswThumbMarginTop = 13;

        public static int SwitchButton_kswThumbRadius = 14;

        public static int SwitchButton_kswThumbWidth = 15;

        public static int SwitchButton_kswTintColor = 16;

        public static int SwitchButton_sb_background = 17;

        public static int SwitchButton_sb_border_width = 18;

        public static int SwitchButton_sb_button_color = 19;

        public static int SwitchButton_sb_checked = 20;

        public static int SwitchButton_sb_checked_color = 21;

        public static int SwitchButton_sb_checkedbutton_color = 22;

        public static int SwitchButton_sb_checkline_color = 23;

        public static int SwitchButton_sb_checkline_width = 24;

        public static int SwitchButton_sb_effect_duration = 25;

        public static int SwitchButton_sb_enable_effect = 26;

        public static int SwitchButton_sb_shadow_color = 27;

        public static int SwitchButton_sb_shadow_effect = 28;

        public static int SwitchButton_sb_shadow_offset = 29;

        public static int SwitchButton_sb_shadow_radius = 30;

        public static int SwitchButton_sb_show_indicator = 31;

        public static int SwitchButton_sb_uncheck_color = 32;

        public static int SwitchButton_sb_uncheckbutton_color = 33;

        public static int SwitchButton_sb_uncheckcircle_color = 34;

        public static int SwitchButton_sb_uncheckcircle_radius = 35;

        public static int SwitchButton_sb_uncheckcircle_width = 36;

        public static int[] VipLevelView = { 2130970160 };

        public static int VipLevelView_vl_level = 0;

        public static int[] VoiceFunctionBoxView = { 2130969175 };

        public static int VoiceFunctionBoxView_icon = 0;

        public static int[] WaveSideBar = { 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771 };

        public static int WaveSideBar_sidebar_lazy_respond = 0;

        public static int WaveSideBar_sidebar_max_offset = 1;

        public static int WaveSideBar_sidebar_position = 2;

        public static int WaveSideBar_sidebar_text_alignment = 3;

        public static int WaveSideBar_sidebar_text_color = 4;

        public static int WaveSideBar_sidebar_text_size = 5;

        public static int[] WereWolfDialogButton = { 2130968789, 2130968790, 2130968791, 2130968792 };

        public static int WereWolfDialogButton_button_background = 0;

        public static int WereWolfDialogButton_button_text = 1;

        public static int WereWolfDialogButton_button_textColor = 2;

        public static int WereWolfDialogButton_button_textSize = 3;

        public static int[] WheelPicker = { 2130970177, 2130970178, 2130970179, 2130970180, 2130970181, 2130970182, 2130970183, 2130970184, 2130970185, 2130970186, 2130970187, 2130970188, 2130970189, 2130970190, 2130970191, 2130970192, 2130970193, 2130970194, 2130970195 };

        public static int WheelPicker_wheel_atmospheric = 0;

        public static int WheelPicker_wheel_curtain = 1;

        public static int WheelPicker_wheel_curtain_color = 2;

        public static int WheelPicker_wheel_curved = 3;

        public static int WheelPicker_wheel_cyclic = 4;

        public static int WheelPicker_wheel_font_path = 5;

        public static int WheelPicker_wheel_indicator = 6;

        public static int WheelPicker_wheel_indicator_color = 7;

        public static int WheelPicker_wheel_indicator_size = 8;

        public static int WheelPicker_wheel_item_align = 9;

        public static int WheelPicker_wheel_item_space = 10;

        public static int WheelPicker_wheel_item_text_color = 11;

        public static int WheelPicker_wheel_item_text_size = 12;

        public static int WheelPicker_wheel_maximum_width_text = 13;

        public static int WheelPicker_wheel_maximum_width_text_position = 14;

        public static int WheelPicker_wheel_same_width = 15;

        public static int WheelPicker_wheel_selected_item_position = 16;

        public static int WheelPicker_wheel_selected_item_text_color = 17;

        public static int WheelPicker_wheel_visible_item_count = 18;
    }

    public static final class xml {

        public static int provider_paths = 2132082690;
    }
}
