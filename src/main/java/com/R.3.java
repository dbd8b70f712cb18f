package com;

/**
 * Resource-identifier class. Holds the drawable identifier constants for a
 * range of image resources.
 */
public final class R {

    /**
     * Drawable resource identifiers.
     */
    public static final class drawable {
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

}
