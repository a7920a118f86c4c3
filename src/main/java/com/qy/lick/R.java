package com.qy.lick;

public final class R {

    public static final class anim {
        public static final int icon_animation = 2130968581;
        public static final int loading_animation = 2130968584;
        public static final int rotateanim = 2130968587;
    }

    public static final class color {
        public static final int Mac_bom_text_anxia = 2131034112;
        public static final int Mac_bom_text_zheng = 2131034113;
        public static final int my_gray = 2131034114;
        public static final int white = 2131034115;
        public static final int progress = 2131034116;
        public static final int quyunormal = 2131034117;
        public static final int adapprogre = 2131034118;
        public static final int lightblue = 2131034119;
        public static final int blightblue = 2131034120;
        public static final int blightgreen = 2131034121;
        public static final int darkgreen = 2131034122;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int title_height = 2131099650;
        public static final int title_button_height = 2131099651;
        public static final int title_rightButton_padding = 2131099652;
        public static final int title_text_size = 2131099653;
    }

    public static final class drawable {
        public static final int rank_one = 2130837597;
        public static final int helper_cardbg_up = 2130837554;
        public static final int helper_cardbg_up_press = 2130837555;
        public static final int ic_launcher = 2130837567;
        public static final int dashismartstore_manage_top_douwnload = 2130837538;
        public static final int zsht_loading_01 = 2130837616;
        public static final int icon_back = 2130837580;
        public static final int back_title = 2130837512;
        public static final int btn_pressed_selector_my2 = 2130837522;
        public static final int divider = 2130837544;
        public static final int shape_line = 2130837600;
        public static final int list_divider = 2130837589;
        public static final int update_ver_line = 2130837611;
        public static final int xlistview_arrow = 2130837613;
        public static final int icon_nowifi = 2130837583;
        public static final int progress_gent = 2130837595;
        public static final int action_point_expand_border = 2130837506;
        public static final int btn_back2 = 2130837519;
        public static final int btn_offadapter = 2130837521;
    }

    public static final class id {
        public static final int menu_settings = 2131362012;
        public static final int dialog_view = 2131361929;
        public static final int downImage = 2131361928;
        public static final int img = 2131361930;
        public static final int tipTextView = 2131361931;
        public static final int xlistview_header_text = 2131362007;
        public static final int xlistview_header_progressbar = 2131362011;
        public static final int xlistview_header_hint_textview = 2131362008;
        public static final int xlistview_header_arrow = 2131362010;
        public static final int xlistview_header_time = 2131362009;
        public static final int xlistview_footer_progressbar = 2131362004;
        public static final int xlistview_footer_hint_textview = 2131362005;
        public static final int offnetwort_iv1 = 2131361960;
        public static final int offnetwort_tv1 = 2131361961;
        public static final int offnetwort_tv2 = 2131361962;
        public static final int offnetwort_bt1 = 2131361963;
        public static final int appitemicon_image = 2131361809;
        public static final int app_name = 2131361810;
        public static final int appitem_list_tv5 = 2131361811;
        public static final int app_Description = 2131361812;
        public static final int app_Description_long = 2131361813;
        public static final int relative = 2131361814;
        public static final int percent_tv = 2131361815;
        public static final int left = 2131361808;
        public static final int custom_icon = 2131361998;
        public static final int tv_custom_title = 2131361999;
        public static final int notice_progreBar_id = 2131362000;
        public static final int lvw_custom_description = 2131362001;
        public static final int sort_particular = 2131361987;
        public static final int contentId = 2131361926;
        public static final int downly = 2131361927;
        public static final int appsise = 2131361925;
        public static final int iv_image = 2131361923;
        public static final int tv_tips = 2131361924;
        public static final int sub_back = 2131361988;
        public static final int base_xlistview = 2131361989;
        public static final int xlistview_header_content = 2131362006;
        public static final int xlistview_footer_content = 2131362003;
    }

    public static final class layout {
        public static final int list_item = 2130903057;
        public static final int xlistview_footer = 2130903073;
        public static final int xlistview_header = 2130903074;
        public static final int offnetwork = 2130903062;
        public static final int app_item = 2130903044;
        public static final int loading_dialog = 2130903058;
        public static final int view_custom = 2130903071;
        public static final int softdetaillist = 2130903068;
    }

    public static final class menu {
        public static final int activity_main = 2131427328;
    }

    public static final class string {
        public static final int hello_world = 2131165185;
        public static final int app_name = 2131165184;
        public static final int menu_settings = 2131165186;
        public static final int appname = 2131165187;
        public static final int donwload = 2131165188;
        public static final int sise = 2131165189;
        public static final int xlistview_header_hint_normal = 2131165190;
        public static final int xlistview_header_hint_ready = 2131165191;
        public static final int xlistview_header_hint_loading = 2131165192;
        public static final int xlistview_header_last_time = 2131165193;
        public static final int xlistview_footer_hint_normal = 2131165194;
        public static final int xlistview_footer_hint_ready = 2131165195;
        public static final int dialogloading = 2131165196;
        public static final int offnetwort1 = 2131165197;
        public static final int offnetwort2 = 2131165198;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131230720;
        public static final int AppTheme = 2131230721;
        public static final int dialog = 2131230722;
    }
}
