package com.raldeto.gatai;

public final class R {

    public static final class dimen {
        public static final int ss_padding_large = 0x7f050000;
        public static final int ss_padding_medium = 0x7f050001;
        public static final int ss_padding_small = 0x7f050002;
        public static final int activity_horizontal_margin = 0x7f050003;
        public static final int activity_vertical_margin = 0x7f050004;
    }

    public static final class id {
        public static final int activity_main = 0x7f0a0000;
        public static final int progress_bar = 0x7f0a0007;
        public static final int appIcon = 0x7f0a000b;
        public static final int notificationLayout = 0x7f0a000a;
        public static final int progress_text = 0x7f0a000c;
        public static final int title = 0x7f0a000d;
        public static final int time_remaining = 0x7f0a000e;
        public static final int progress_bar_frame = 0x7f0a000f;
        public static final int description = 0x7f0a0010;
        public static final int ss_menu_settings = 0x7f0a0011;
    }

    public static final class menu {
        public static final int activity_splash = 0x7f090000;
    }

    public static final class mipmap {
        public static final int ic_launcher = 0x7f030000;
    }

    public static final class string {
        public static final int app_name = 0x7f080003;
        public static final int action_settings = 0x7f080001;
        public static final int on_back_pressed = 0x7f080007;
        public static final int ss_app_name = 0x7f080008;
        public static final int ss_menu_settings = 0x7f080009;
        public static final int kilobytes_per_second = 0x7f080004;
        public static final int time_remaining = 0x7f08001d;
        public static final int time_remaining_notification = 0x7f08001e;
        public static final int state_idle = 0x7f080013;
        public static final int state_fetching_url = 0x7f080012;
        public static final int state_connecting = 0x7f08000b;
        public static final int state_downloading = 0x7f08000c;
        public static final int state_completed = 0x7f08000a;
        public static final int state_paused_network_setup_failure = 0x7f080015;
        public static final int state_paused_by_request = 0x7f080014;
        public static final int state_paused_wifi_unavailable = 0x7f08001a;
        public static final int state_paused_wifi_disabled = 0x7f080019;
        public static final int state_paused_network_unavailable = 0x7f080016;
        public static final int state_paused_roaming = 0x7f080017;
        public static final int state_paused_sdcard_unavailable = 0x7f080018;
        public static final int state_failed_unlicensed = 0x7f080011;
        public static final int state_failed_fetching_url = 0x7f08000f;
        public static final int state_failed_sdcard_full = 0x7f080010;
        public static final int state_failed_cancelled = 0x7f08000e;
        public static final int state_failed = 0x7f08000d;
        public static final int state_unknown = 0x7f08001b;
        public static final int Google_Public_Key = 0x7f080000;
        public static final int notification_download_complete = 0x7f080005;
        public static final int notification_download_failed = 0x7f080006;
        public static final int alert_dialog_title = 0x7f080002;
        public static final int tip_text = 0x7f08001f;
        public static final int sure = 0x7f08001c;
        public static final int update_text = 0x7f080021;
        public static final int title_activity_splash = 0x7f080020;
    }

    public static final class drawable {
        public static final int ic_action_search = 0x7f020002;
        public static final int ic_launcher = 0x7f020003;
        public static final int notify_panel_notification_icon_bg = 0x7f020006;
    }

    public static final class color {
        public static final int colorPrimary = 0x7f070001;
        public static final int colorPrimaryDark = 0x7f070002;
        public static final int colorAccent = 0x7f070000;
    }

    public static final class layout {
        public static final int activity_main = 0x7f040000;
        public static final int activity_splash = 0x7f040001;
        public static final int status_bar_ongoing_event_progress_bar = 0x7f040004;
    }

    public static final class style {
        public static final int AppTheme = 0x7f060003;
        public static final int ButtonBackground = 0x7f060004;
        public static final int Splash = 0x7f060006;
        public static final int NotificationText = 0x7f060001;
        public static final int NotificationTextSecondary = 0x7f060000;
        public static final int NotificationTextShadow = 0x7f060005;
        public static final int NotificationTitle = 0x7f060002;
    }
}
