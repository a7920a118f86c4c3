package com.tallania.cutscreen;

public final class R {
    public static final class anim {
        public static final int alpha=0x7f040000;
        public static final int anim_alpha_scale=0x7f040001;
        public static final int anim_converse_alpha_scale=0x7f040002;
        public static final int fade=0x7f040003;
        public static final int hold=0x7f040004;
        public static final int icon_animation=0x7f040005;
        public static final int layout_animation_alpha_scale=0x7f040006;
        public static final int layout_animation_converse_alpha_scale=0x7f040007;
        public static final int loading_animation=0x7f040008;
        public static final int my_alpha_action=0x7f040009;
        public static final int my_scale_action=0x7f04000a;
        public static final int rotateanim=0x7f04000b;
        public static final int scale_rotate=0x7f04000c;
        public static final int zoomin=0x7f04000d;
        public static final int zoomout=0x7f04000e;
    }
    public static final class array {
        public static final int paint_spinner=0x7f090000;
    }
    public static final class attr {

        public static final int count=0x7f01000b;
        public static final int space=0x7f01000c;

        public static final int pstsIndicatorColor=0x7f010000;
        public static final int pstsUnderlineColor=0x7f010001;
        public static final int pstsDividerColor=0x7f010002;
        public static final int pstsIndicatorHeight=0x7f010003;
        public static final int pstsUnderlineHeight=0x7f010004;
        public static final int pstsDividerPadding=0x7f010005;
        public static final int pstsTabPaddingLeftRight=0x7f010006;
        public static final int pstsScrollOffset=0x7f010007;
        public static final int pstsTabBackground=0x7f010008;
        public static final int pstsShouldExpand=0x7f010009;
        public static final int pstsTextAllCaps=0x7f01000a;

        public static final int point_seleted_color=0x7f01000e;
        public static final int point_size=0x7f01000d;
        public static final int point_normal_color=0x7f01000f;
        public static final int point_radius=0x7f010010;

        public static final int progressButtonStyle=0x7f010011;
        public static final int progress=0x7f010012;
        public static final int max=0x7f010013;
        public static final int circleColor=0x7f010014;
        public static final int progressColor=0x7f010015;
        public static final int pinnedDrawable=0x7f010016;
        public static final int unpinnedDrawable=0x7f010017;
        public static final int shadowDrawable=0x7f010018;
        public static final int innerSize=0x7f010019;
        public static final int pinned=0x7f01001a;

        public static final int guidelines=0x7f01001b;
        public static final int fixAspectRatio=0x7f01001c;
        public static final int aspectRatioX=0x7f01001d;
        public static final int aspectRatioY=0x7f01001e;
        public static final int imageResource=0x7f01001f;
    }

    public static final class color {
        public static final int Mac_bom_text_anxia=0x7f050000;
        public static final int Mac_bom_text_zheng=0x7f050001;
        public static final int adapprogre=0x7f050006;
        public static final int black=0x7f050011;
        public static final int blightblue=0x7f050008;
        public static final int blightgreen=0x7f050009;
        public static final int color_white=0x7f05000d;
        public static final int darkgreen=0x7f05000a;
        public static final int gray=0x7f05000e;
        public static final int lightblue=0x7f050007;
        public static final int lightgray=0x7f05000f;
        public static final int my_gray=0x7f050002;
        public static final int photo_normal=0x7f05000b;
        public static final int photo_press=0x7f05000c;
        public static final int progress=0x7f050004;
        public static final int quyunormal=0x7f050005;
        public static final int text_he=0x7f050010;
        public static final int white=0x7f050003;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
        public static final int space_3=0x7f060007;
        public static final int space_5=0x7f060006;
        public static final int title_button_height=0x7f060003;
        public static final int title_height=0x7f060002;
        public static final int title_rightButton_padding=0x7f060004;
        public static final int title_text_size=0x7f060005;
    }

    public static final class drawable {
        public static final int __suspend_icon=0x7f020000;
        public static final int a=0x7f020001;
        public static final int action_point_expand_border=0x7f020002;
        public static final int action_point_normal=0x7f020003;
        public static final int action_point_pressed=0x7f020004;
        public static final int actionbar_back_normal=0x7f020005;
        public static final int actionbar_tittle=0x7f020006;
        public static final int app_icon=0x7f020007;
        public static final int back_title=0x7f020008;
        public static final int banner001=0x7f020009;
        public static final int banner002=0x7f02000a;
        public static final int banner003=0x7f02000b;
        public static final int batchdelete=0x7f02000c;
        public static final int bc_54f=0x7f02000d;
        public static final int bg_gray=0x7f02000e;
        public static final int btn_back2=0x7f02000f;
        public static final int btn_clear=0x7f020010;
        public static final int btn_offadapter=0x7f020011;
        public static final int btn_pressed_selector_my2=0x7f020012;
        public static final int btn_style_green=0x7f020013;
        public static final int btn_style_one_disabled=0x7f020014;
        public static final int btn_style_one_focused=0x7f020015;
        public static final int btn_style_one_normal=0x7f020016;
        public static final int btn_style_one_pressed=0x7f020017;
        public static final int btn_style_two_focused=0x7f020018;
        public static final int btn_style_two_normal=0x7f020019;
        public static final int btn_style_two_pressed=0x7f02001a;
        public static final int btn_style_white=0x7f02001b;
        public static final int button_back=0x7f02001c;
        public static final int button_back_bg_press=0x7f02001d;
        public static final int button_click=0x7f02001e;
        public static final int c=0x7f02001f;
        public static final int clip=0x7f020020;
        public static final int confirm_dialog_bg2=0x7f020021;
        public static final int dashismartstore_manage_top_douwnload=0x7f020022;
        public static final int default_fac_icon=0x7f020023;
        public static final int delete=0x7f020024;
        public static final int dialog_negative_button_normal=0x7f020025;
        public static final int dialog_positive_button_normal=0x7f020026;
        public static final int dialog_positive_button_press=0x7f020027;
        public static final int divider=0x7f020028;
        public static final int edit_pic_redo=0x7f020029;
        public static final int edit_pic_undo=0x7f02002a;
        public static final int editorphoto=0x7f02002b;
        public static final int flowingbottom=0x7f02002c;
        public static final int flowingbottom2=0x7f02002d;
        public static final int flowingicon_selector=0x7f02002e;
        public static final int friends_sends_pictures_no=0x7f02002f;
        public static final int friends_sends_pictures_select_icon_selected=0x7f020030;
        public static final int friends_sends_pictures_select_icon_unselected=0x7f020031;
        public static final int helper_cardbg_up=0x7f020032;
        public static final int helper_cardbg_up_press=0x7f020033;
        public static final int hor_stretch_arrows=0x7f020034;
        public static final int ic_bigarea_button_normal=0x7f020035;
        public static final int ic_bigarea_button_press=0x7f020036;
        public static final int ic_clip=0x7f020037;
        public static final int ic_clip_press=0x7f020038;
        public static final int ic_edit_pic_redo=0x7f020039;
        public static final int ic_edit_pic_redo_press=0x7f02003a;
        public static final int ic_edit_pic_undo=0x7f02003b;
        public static final int ic_edit_pic_undo_press=0x7f02003c;
        public static final int ic_hand_white=0x7f02003d;
        public static final int ic_icon=0x7f02003e;
        public static final int ic_launcher=0x7f02003f;
        public static final int ic_pen=0x7f020040;
        public static final int ic_pic_view_bg=0x7f020041;
        public static final int ic_pic_view_delete=0x7f020042;
        public static final int ic_pic_view_delete_press=0x7f020043;
        public static final int ic_pic_view_edit=0x7f020044;
        public static final int ic_pic_view_edit_press=0x7f020045;
        public static final int ic_pic_view_send=0x7f020046;
        public static final int ic_pic_view_send_press=0x7f020047;
        public static final int ic_preference_single_normal=0x7f020048;
        public static final int ic_preference_single_pressed=0x7f020049;
        public static final int ic_sure=0x7f02004a;
        public static final int icon_arrow_nor=0x7f02004b;
        public static final int icon_back=0x7f02004c;
        public static final int icon_eraser_nor=0x7f02004d;
        public static final int icon_left_nor=0x7f02004e;
        public static final int icon_nowifi=0x7f02004f;
        public static final int icon_pencil_nor=0x7f020050;
        public static final int icon_right_nor=0x7f020051;
        public static final int icon_tailor_nor=0x7f020052;
        public static final int imageswicher_bottomlayout_selector=0x7f020053;
        public static final int isw_main_bg=0x7f020054;
        public static final int list_divider=0x7f020055;
        public static final int main_page_item_selector=0x7f020056;
        public static final int photo_button=0x7f020057;
        public static final int photo_finish=0x7f020058;
        public static final int pictures_select_icon=0x7f020059;
        public static final int preference_single_item=0x7f02005a;
        public static final int progress_gent=0x7f02005b;
        public static final int push=0x7f02005c;
        public static final int rank_one=0x7f02005d;
        public static final int refresh=0x7f02005e;
        public static final int save=0x7f02005f;
        public static final int shape_line=0x7f020060;
        public static final int share=0x7f020061;
        public static final int spinner_backgroud=0x7f020062;
        public static final int splash=0x7f020063;
        public static final int tab_background=0x7f020064;
        public static final int textview_selector=0x7f020065;
        public static final int textview_selectorblack=0x7f020066;
        public static final int toggle_off=0x7f020067;
        public static final int toggle_on=0x7f020068;
        public static final int umeng_update_btn_check_off_holo_light=0x7f020069;
        public static final int umeng_update_btn_check_on_holo_light=0x7f02006a;
        public static final int update_ver_line=0x7f02006b;
        public static final int ver_stretch_arrows=0x7f02006c;
        public static final int xlistview_arrow=0x7f02006d;
        public static final int yuan_normal=0x7f02006e;
        public static final int yuan_pressed=0x7f02006f;
        public static final int zsht_loading_01=0x7f020070;
    }

    public static final class id {
        public static final int CropImageView=0x7f0a001a;
        public static final int CropOverlayView=0x7f0a0019;
        public static final int ImageView_image=0x7f0a0018;
        public static final int about=0x7f0a00c9;
        public static final int about_back=0x7f0a0006;
        public static final int about_sub_back=0x7f0a0005;
        public static final int action_settings=0x7f0a00dd;
        public static final int app_Description=0x7f0a0014;
        public static final int app_Description_long=0x7f0a0015;
        public static final int app_logo=0x7f0a004f;
        public static final int app_logo_province=0x7f0a0050;
        public static final int app_name=0x7f0a0012;
        public static final int app_name_title=0x7f0a004e;
        public static final int app_need_size=0x7f0a0053;
        public static final int app_progress=0x7f0a0054;
        public static final int app_size=0x7f0a0052;
        public static final int app_version=0x7f0a0051;
        public static final int appitem_list_tv5=0x7f0a0013;
        public static final int appitemicon_image=0x7f0a0011;
        public static final int appsise=0x7f0a0085;
        public static final int base_xlistview=0x7f0a00c5;
        public static final int batchdelete=0x7f0a00c1;
        public static final int bottom_linearlyout=0x7f0a0049;
        public static final int btnColor=0x7f0a00b2;
        public static final int cancel=0x7f0a001c;
        public static final int cancel_delete=0x7f0a0024;
        public static final int capture=0x7f0a008c;
        public static final int check_allpic=0x7f0a00c6;
        public static final int checkall=0x7f0a00bf;
        public static final int checkall_textview=0x7f0a00c0;
        public static final int child_checkbox=0x7f0a0041;
        public static final int child_image=0x7f0a0040;
        public static final int click_down=0x7f0a0060;
        public static final int click_down_img=0x7f0a0061;
        public static final int click_upload=0x7f0a0055;
        public static final int close=0x7f0a007c;
        public static final int color_picker_view=0x7f0a001f;
        public static final int consure_delete=0x7f0a0025;
        public static final int content=0x7f0a00cb;
        public static final int contentId=0x7f0a0086;
        public static final int custom_icon=0x7f0a00ce;
        public static final int cut=0x7f0a001d;
        public static final int cutall=0x7f0a001e;
        public static final int dialog_cancel=0x7f0a00cd;
        public static final int dialog_view=0x7f0a0089;
        public static final int downImage=0x7f0a0088;
        public static final int down_click_linearLayout=0x7f0a005b;
        public static final int downlaod_progress_horizontal=0x7f0a00a1;
        public static final int download_app_name=0x7f0a009f;
        public static final int download_app_version=0x7f0a00a0;
        public static final int download_icon=0x7f0a000b;
        public static final int download_layout=0x7f0a009b;
        public static final int download_name=0x7f0a000c;
        public static final int downly=0x7f0a0087;
        public static final int editphoto_back=0x7f0a0028;
        public static final int editphoto_clear=0x7f0a002f;
        public static final int editphoto_clip=0x7f0a002d;
        public static final int editphoto_pen=0x7f0a002e;
        public static final int editphoto_redo=0x7f0a002a;
        public static final int editphoto_save=0x7f0a002b;
        public static final int editphoto_share=0x7f0a0030;
        public static final int editphoto_undo=0x7f0a0029;
        public static final int editphotoact_bottomlayout=0x7f0a002c;
        public static final int editphotoact_toplayout=0x7f0a0027;
        public static final int flowing_back=0x7f0a000a;
        public static final int flowing_check=0x7f0a0009;
        public static final int flowing_cutscreen=0x7f0a0008;
        public static final int flowing_icon=0x7f0a0007;
        public static final int framelayout=0x7f0a0003;
        public static final int framlayout=0x7f0a0031;
        public static final int fullscreen_checkbox=0x7f0a00ba;
        public static final int function_set=0x7f0a003c;
        public static final int function_setsens=0x7f0a0038;
        public static final int function_setshark=0x7f0a00b8;
        public static final int hex_val=0x7f0a0021;
        public static final int imageView=0x7f0a00d2;
        public static final int imageView1=0x7f0a00c7;
        public static final int imageswichact_back=0x7f0a0047;
        public static final int imageswichact_delete=0x7f0a004c;
        public static final int imageswichact_editor=0x7f0a004b;
        public static final int imageswichact_num=0x7f0a0048;
        public static final int imageswichact_share=0x7f0a004a;
        public static final int imageview_floatingwindow=0x7f0a0036;
        public static final int imageview_notifi=0x7f0a003b;
        public static final int imageview_shark=0x7f0a0039;
        public static final int img=0x7f0a008a;
        public static final int initBanner=0x7f0a007f;
        public static final int initInsert=0x7f0a0080;
        public static final int iv_corp=0x7f0a001b;
        public static final int iv_image=0x7f0a0083;
        public static final int layout_floatingwindow=0x7f0a0035;
        public static final int layout_notifi=0x7f0a003a;
        public static final int layout_setsens=0x7f0a0037;
        public static final int left=0x7f0a0010;
        public static final int lin=0x7f0a0034;
        public static final int lineColor=0x7f0a00b0;
        public static final int lineShow=0x7f0a00ad;
        public static final int lvw_custom_description=0x7f0a00d1;
        public static final int m_background=0x7f0a004d;
        public static final int manage_app=0x7f0a005d;
        public static final int maybe=0x7f0a0062;
        public static final int maybe_list=0x7f0a0063;
        public static final int menu_settings=0x7f0a00dc;
        public static final int more_software=0x7f0a00c8;
        public static final int mygallery=0x7f0a0045;
        public static final int new_color_panel=0x7f0a0023;
        public static final int next_time=0x7f0a005f;
        public static final int notice_progreBar_id=0x7f0a00d0;
        public static final int notification_background=0x7f0a008d;
        public static final int notification_diffsize=0x7f0a0098;
        public static final int notification_fullsize=0x7f0a0097;
        public static final int notification_icon=0x7f0a008f;
        public static final int notification_layout=0x7f0a008e;
        public static final int notification_name=0x7f0a0091;
        public static final int notification_right=0x7f0a0092;
        public static final int notification_right_left=0x7f0a0093;
        public static final int notification_right_top_left=0x7f0a0094;
        public static final int notification_right_under_left=0x7f0a0096;
        public static final int notification_title=0x7f0a0090;
        public static final int notification_update_icon=0x7f0a0099;
        public static final int notification_update_text=0x7f0a009a;
        public static final int notification_version=0x7f0a0095;
        public static final int off=0x7f0a0002;
        public static final int offnetwort_bt1=0x7f0a00ab;
        public static final int offnetwort_iv1=0x7f0a00a8;
        public static final int offnetwort_tv1=0x7f0a00a9;
        public static final int offnetwort_tv2=0x7f0a00aa;
        public static final int old_color_panel=0x7f0a0022;
        public static final int on=0x7f0a0000;
        public static final int onTouch=0x7f0a0001;
        public static final int open=0x7f0a0082;
        public static final int open_adwall_activity=0x7f0a007d;
        public static final int open_root_layout=0x7f0a003d;
        public static final int other_operation=0x7f0a005c;
        public static final int percent_tv=0x7f0a0017;
        public static final int product_page=0x7f0a0044;
        public static final int rec_install1=0x7f0a0066;
        public static final int rec_install2=0x7f0a006c;
        public static final int rec_install3=0x7f0a0072;
        public static final int rec_install4=0x7f0a0078;
        public static final int recommend=0x7f0a0042;
        public static final int recommend1=0x7f0a0069;
        public static final int recommend2=0x7f0a006f;
        public static final int recommend3=0x7f0a0075;
        public static final int recommend4=0x7f0a007b;
        public static final int recommend_lin1=0x7f0a0064;
        public static final int recommend_lin2=0x7f0a006a;
        public static final int recommend_lin3=0x7f0a0070;
        public static final int recommend_lin4=0x7f0a0076;
        public static final int recommend_logo1=0x7f0a0065;
        public static final int recommend_logo2=0x7f0a006b;
        public static final int recommend_logo3=0x7f0a0071;
        public static final int recommend_logo4=0x7f0a0077;
        public static final int recommend_pro1=0x7f0a0067;
        public static final int recommend_pro2=0x7f0a006d;
        public static final int recommend_pro3=0x7f0a0073;
        public static final int recommend_pro4=0x7f0a0079;
        public static final int refresh=0x7f0a0081;
        public static final int relative=0x7f0a0016;
        public static final int sdk_info=0x7f0a007e;
        public static final int seekbarPenWidth=0x7f0a00af;
        public static final int seekbarshark=0x7f0a00b4;
        public static final int set_back=0x7f0a00b7;
        public static final int set_fullscreen=0x7f0a00b9;
        public static final int set_storepath=0x7f0a00bb;
        public static final int set_tv2=0x7f0a003e;
        public static final int setup_app_name=0x7f0a00a3;
        public static final int setup_app_version=0x7f0a00a4;
        public static final int setup_icon=0x7f0a00a6;
        public static final int setup_layout=0x7f0a00a2;
        public static final int setup_message=0x7f0a00a5;
        public static final int setup_text=0x7f0a00a7;
        public static final int sharkdata=0x7f0a00b5;
        public static final int show_image=0x7f0a003f;
        public static final int show_nophoto=0x7f0a00bd;
        public static final int show_photo_gridview=0x7f0a00c2;
        public static final int showall_back=0x7f0a00be;
        public static final int sort_particular=0x7f0a00c3;
        public static final int sort_particular_tv1=0x7f0a0004;
        public static final int spinnerPaint=0x7f0a00b3;
        public static final int status=0x7f0a009c;
        public static final int status1=0x7f0a0068;
        public static final int status2=0x7f0a006e;
        public static final int status3=0x7f0a0074;
        public static final int status4=0x7f0a007a;
        public static final int status_img=0x7f0a009d;
        public static final int status_txt=0x7f0a009e;
        public static final int storage_editText1=0x7f0a00b6;
        public static final int store_path=0x7f0a00bc;
        public static final int sub_back=0x7f0a00c4;
        public static final int sure=0x7f0a00cc;
        public static final int tabs=0x7f0a0043;
        public static final int textColor=0x7f0a00b1;
        public static final int textPenWidth=0x7f0a00ae;
        public static final int textShow=0x7f0a00ac;
        public static final int text_hex_wrapper=0x7f0a0020;
        public static final int tipTextView=0x7f0a008b;
        public static final int title=0x7f0a0033;
        public static final int tools_getroot=0x7f0a00ca;
        public static final int top_linearlyout=0x7f0a0046;
        public static final int tv_custom_title=0x7f0a00cf;
        public static final int tv_tips=0x7f0a0084;
        public static final int update=0x7f0a0057;
        public static final int update_msg=0x7f0a0058;
        public static final int update_msg1=0x7f0a0059;
        public static final int update_msg2=0x7f0a005a;
        public static final int update_notification_progressbar=0x7f0a000f;
        public static final int update_notification_progressblock=0x7f0a000e;
        public static final int update_notification_progresstext=0x7f0a000d;
        public static final int upload_status=0x7f0a0056;
        public static final int view=0x7f0a0026;
        public static final int viewpager=0x7f0a0032;
        public static final int wifi_download=0x7f0a005e;
        public static final int xlistview_footer_content=0x7f0a00d3;
        public static final int xlistview_footer_hint_textview=0x7f0a00d5;
        public static final int xlistview_footer_progressbar=0x7f0a00d4;
        public static final int xlistview_header_arrow=0x7f0a00da;
        public static final int xlistview_header_content=0x7f0a00d6;
        public static final int xlistview_header_hint_textview=0x7f0a00d8;
        public static final int xlistview_header_text=0x7f0a00d7;
        public static final int xlistview_header_time=0x7f0a00d9;
        public static final int xlistview_header_progressbar=0x7f0a00db;
    }

    public static final class layout {
        public static final int about=0x7f030000;
        public static final int action_point_float_window_layout=0x7f030001;
        public static final int activity_main=0x7f030002;
        public static final int app_download_notification=0x7f030003;
        public static final int app_item=0x7f030004;
        public static final int crop_image_view=0x7f030005;
        public static final int cutscreenactnew=0x7f030006;
        public static final int dialog_color_picker=0x7f030007;
        public static final int dialogview=0x7f030008;
        public static final int editphotoactnew=0x7f030009;
        public static final int functionfragment=0x7f03000a;
        public static final int gallery_item=0x7f03000b;
        public static final int grid_child_item=0x7f03000c;
        public static final int homepage=0x7f03000d;
        public static final int imageswitchact=0x7f03000e;
        public static final int increment_popup_dialog=0x7f03000f;
        public static final int isw_main=0x7f030010;
        public static final int list_item=0x7f030011;
        public static final int loading_dialog=0x7f030012;
        public static final int myview=0x7f030013;
        public static final int notification=0x7f030014;
        public static final int notification_inc=0x7f030015;
        public static final int offnetwork=0x7f030016;
        public static final int set_paint=0x7f030017;
        public static final int set_shark=0x7f030018;
        public static final int set_storage=0x7f030019;
        public static final int setact=0x7f03001a;
        public static final int showallpicact=0x7f03001b;
        public static final int softdetaillist=0x7f03001c;
        public static final int toolsfragment=0x7f03001d;
        public static final int view_alertdialog=0x7f03001e;
        public static final int view_custom=0x7f03001f;
        public static final int viewpager_item=0x7f030020;
        public static final int xlistview_footer=0x7f030021;
        public static final int xlistview_header=0x7f030022;
    }

    public static final class menu {
        public static final int activity_main=0x7f0b0000;
        public static final int main=0x7f0b0001;
    }

    public static final class string {
        public static final int about=0x7f07001a;
        public static final int action_point_natification_info=0x7f070011;
        public static final int action_point_natification_title=0x7f070010;
        public static final int action_settings=0x7f07000f;
        public static final int app_name=0x7f070000;
        public static final int appname=0x7f070003;
        public static final int dialog_color_picker=0x7f070013;
        public static final int dialogloading=0x7f07000c;
        public static final int donwload=0x7f070004;
        public static final int hello_world=0x7f070001;
        public static final int menu_settings=0x7f070002;
        public static final int nophoto=0x7f070017;
        public static final int noroot=0x7f070015;
        public static final int noroot2=0x7f070016;
        public static final int offnetwort1=0x7f07000d;
        public static final int offnetwort2=0x7f07000e;
        public static final int open_root=0x7f070019;
        public static final int press_color_to_apply=0x7f070012;
        public static final int refresh=0x7f070014;
        public static final int rootdialog=0x7f070018;
        public static final int sise=0x7f070005;
        public static final int xlistview_footer_hint_normal=0x7f07000a;
        public static final int xlistview_footer_hint_ready=0x7f07000b;
        public static final int xlistview_header_hint_loading=0x7f070008;
        public static final int xlistview_header_hint_normal=0x7f070006;
        public static final int xlistview_header_hint_ready=0x7f070007;
        public static final int xlistview_header_last_time=0x7f070009;
    }

    public static final class style {
        public static final int ActionPointTransparent=0x7f080004;

        public static final int AppBaseTheme=0x7f080000;
        public static final int AppTheme=0x7f080001;
        public static final int creatdialog=0x7f080003;
        public static final int dialog=0x7f080002;
    }

    public static final class styleable {
        public static final int[] PagerSlidingTabStrip = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009, 0x7f01000a
        };
        public static final int PagerSlidingTabStrip_pstsDividerColor = 2;
        public static final int PagerSlidingTabStrip_pstsDividerPadding = 5;
        public static final int PagerSlidingTabStrip_pstsIndicatorColor = 0;
        public static final int PagerSlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int PagerSlidingTabStrip_pstsScrollOffset = 7;
        public static final int PagerSlidingTabStrip_pstsShouldExpand = 9;
        public static final int PagerSlidingTabStrip_pstsTabBackground = 8;
        public static final int PagerSlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int PagerSlidingTabStrip_pstsTextAllCaps = 10;
        public static final int PagerSlidingTabStrip_pstsUnderlineColor = 1;
        public static final int PagerSlidingTabStrip_pstsUnderlineHeight = 4;
        public static final int[] Gallery = {
            0x0101004c
        };
        public static final int Gallery_android_galleryItemBackground = 0;
        public static final int[] ProgressButton = {
            0x010100da, 0x010100e5, 0x0101030e, 0x7f010012,
            0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016,
            0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a
        };
        public static final int ProgressButton_android_clickable = 1;
        public static final int ProgressButton_android_focusable = 0;
        public static final int ProgressButton_android_selectableItemBackground = 2;
        public static final int ProgressButton_circleColor = 5;
        public static final int ProgressButton_innerSize = 10;
        public static final int ProgressButton_max = 4;
        public static final int ProgressButton_pinned = 11;
        public static final int ProgressButton_pinnedDrawable = 7;
        public static final int ProgressButton_progress = 3;
        public static final int ProgressButton_progressColor = 6;
        public static final int ProgressButton_shadowDrawable = 9;
        public static final int ProgressButton_unpinnedDrawable = 8;
        public static final int[] FlowIndicator = {
            0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e,
            0x7f01000f, 0x7f010010
        };
        public static final int FlowIndicator_count = 0;
        public static final int FlowIndicator_point_normal_color = 4;
        public static final int FlowIndicator_point_radius = 5;
        public static final int FlowIndicator_point_seleted_color = 3;
        public static final int FlowIndicator_point_size = 2;
        public static final int FlowIndicator_space = 1;
        public static final int[] CropImageView = {
            0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
            0x7f01001f
        };
        public static final int CropImageView_aspectRatioX = 2;
        public static final int CropImageView_aspectRatioY = 3;
        public static final int CropImageView_fixAspectRatio = 1;
        public static final int CropImageView_guidelines = 0;
        public static final int CropImageView_imageResource = 4;
    };
}
