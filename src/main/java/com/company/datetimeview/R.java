package com.company.datetimeview;

public final class R {
    public static final class anim {
        public static final int popupwindow_enter = 2130968576;
        public static final int popupwindow_out = 2130968577;
    }

    public static final class color {
        public static final int bg_home_content = 2131034129;
        public static final int bg_navigation = 2131034130;
        public static final int black = 2131034117;
        public static final int black1 = 2131034137;
        public static final int black2 = 2131034138;
        public static final int black3 = 2131034139;
        public static final int black_light = 2131034140;
        public static final int blue = 2131034114;
        public static final int blue_text = 2131034115;
        public static final int default_color = 2131034119;
        public static final int gray = 2131034124;
        public static final int gray1 = 2131034135;
        public static final int gray_light = 2131034126;
        public static final int gray_middle = 2131034125;
        public static final int green = 2131034132;
        public static final int green2 = 2131034133;
        public static final int green3 = 2131034134;
        public static final int hint_color = 2131034141;
        public static final int line_color = 2131034120;
        public static final int listviewtransparent = 2131034112;
        public static final int login_bg = 2131034113;
        public static final int orange = 2131034127;
        public static final int page_bg = 2131034118;
        public static final int text_black_light = 2131034131;
        public static final int text_gray = 2131034123;
        public static final int title_bg = 2131034121;
        public static final int transparent = 2131034128;
        public static final int white = 2131034116;
        public static final int yellow1 = 2131034136;
        public static final int yellow_text = 2131034122;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
    }

    public static final class drawable {
        public static final int bg_ovel_green = 2130837507;
        public static final int bg_rect_green_dialog = 2130837511;
        public static final int btn_cancel_normal = 2130837527;
        public static final int btn_cancel_press = 2130837528;
        public static final int btn_ok_normal = 2130837531;
        public static final int btn_ok_press = 2130837532;
        public static final int button_cancel = 2130837534;
        public static final int button_ok = 2130837537;
        public static final int drag_current_bg = 2130837543;
        public static final int ic_launcher = 2130837577;
        public static final int popupwindow_btn_background = 2130837611;
        public static final int popupwindow_enter = 2130837612;
        public static final int popupwindow_out = 2130837613;
        public static final int wheel_bg = 2130837639;
        public static final int wheel_val = 2130837640;
    }

    public static final class id {
        public static final int alarmclock_hour = 2131427436;
        public static final int alarmclock_minute = 2131427437;
        public static final int dialogtime_day = 2131427450;
        public static final int dialogtime_month = 2131427449;
        public static final int dialogtime_year = 2131427448;
        public static final int wv_select = 2131427447;
    }

    public static final class layout {
        public static final int activity_main = 2130903054;
        public static final int alarmclock_time = 2130903076;
        public static final int dialog_select = 2130903082;
        public static final int dialog_select_copy = 2130903083;
        public static final int dialogtime_ymd = 2130903084;
        public static final int dialogtime_ymd_copy = 2130903085;
    }

    public static final class string {
        public static final int action_settings = 2131165185;
        public static final int app_name = 2131165184;
        public static final int date_time_cancel = 2131165193;
        public static final int date_time_ok = 2131165194;
        public static final int date_time_unit_hour = 2131165195;
        public static final int date_time_unit_minute = 2131165196;
    }

    public static final class style {
        public static final int path_popwindow_anim_enterorout_window = 2131230722;
    }
}
