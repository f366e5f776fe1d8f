package io.cynoren.android;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130968663;
        public static final int circleCrop = 2130968678;
        public static final int colorScheme = 2130968695;
        public static final int font = 2130968756;
        public static final int fontProviderAuthority = 2130968759;
        public static final int fontProviderCerts = 2130968760;
        public static final int fontProviderFetchStrategy = 2130968761;
        public static final int fontProviderFetchTimeout = 2130968762;
        public static final int fontProviderPackage = 2130968763;
        public static final int fontProviderQuery = 2130968764;
        public static final int fontStyle = 2130968765;
        public static final int fontWeight = 2130968766;
        public static final int imageAspectRatio = 2130968782;
        public static final int imageAspectRatioAdjust = 2130968783;
        public static final int indicatorColor = 2130968786;
        public static final int indicatorName = 2130968787;
        public static final int maxHeight = 2130968876;
        public static final int maxWidth = 2130968877;
        public static final int minHeight = 2130968880;
        public static final int minWidth = 2130968881;
        public static final int scopeUris = 2130968917;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131099712;
        public static final int common_google_signin_btn_text_dark_default = 2131099713;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099714;
        public static final int common_google_signin_btn_text_dark_focused = 2131099715;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099716;
        public static final int common_google_signin_btn_text_light = 2131099717;
        public static final int common_google_signin_btn_text_light_default = 2131099718;
        public static final int common_google_signin_btn_text_light_disabled = 2131099719;
        public static final int common_google_signin_btn_text_light_focused = 2131099720;
        public static final int common_google_signin_btn_text_light_pressed = 2131099721;
        public static final int common_google_signin_btn_tint = 2131099722;
        public static final int notification_action_color_filter = 2131099763;
        public static final int notification_icon_bg_color = 2131099764;
        public static final int notification_material_background_media_default_color = 2131099765;
        public static final int primary_text_default_material_dark = 2131099770;
        public static final int ripple_material_light = 2131099777;
        public static final int secondary_text_default_material_dark = 2131099778;
        public static final int secondary_text_default_material_light = 2131099779;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165268;
        public static final int compat_button_inset_vertical_material = 2131165269;
        public static final int compat_button_padding_horizontal_material = 2131165270;
        public static final int compat_button_padding_vertical_material = 2131165271;
        public static final int compat_control_corner_material = 2131165272;
        public static final int notification_action_icon_size = 2131165327;
        public static final int notification_action_text_size = 2131165328;
        public static final int notification_big_circle_margin = 2131165329;
        public static final int notification_content_margin_start = 2131165330;
        public static final int notification_large_icon_height = 2131165331;
        public static final int notification_large_icon_width = 2131165332;
        public static final int notification_main_column_padding_top = 2131165333;
        public static final int notification_media_narrow_margin = 2131165334;
        public static final int notification_right_icon_size = 2131165335;
        public static final int notification_right_side_padding_top = 2131165336;
        public static final int notification_small_icon_background_padding = 2131165337;
        public static final int notification_small_icon_size_as_large = 2131165338;
        public static final int notification_subtext_size = 2131165339;
        public static final int notification_top_pad = 2131165340;
        public static final int notification_top_pad_large_text = 2131165341;
    }

    public static final class drawable {
        public static final int baner85 = 2131230823;
        public static final int btn_back = 2131230835;
        public static final int btn_circle = 2131230836;
        public static final int btn_close = 2131230837;
        public static final int btn_hamrahaval = 2131230838;
        public static final int btn_irancel = 2131230839;
        public static final int btn_subscribe = 2131230840;
        public static final int btn_success = 2131230841;
        public static final int common_full_open_on_phone = 2131230859;
        public static final int common_google_signin_btn_icon_dark = 2131230860;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230861;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230862;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230863;
        public static final int common_google_signin_btn_icon_disabled = 2131230864;
        public static final int common_google_signin_btn_icon_light = 2131230865;
        public static final int common_google_signin_btn_icon_light_focused = 2131230866;
        public static final int common_google_signin_btn_icon_light_normal = 2131230867;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230868;
        public static final int common_google_signin_btn_text_dark = 2131230869;
        public static final int common_google_signin_btn_text_dark_focused = 2131230870;
        public static final int common_google_signin_btn_text_dark_normal = 2131230871;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230872;
        public static final int common_google_signin_btn_text_disabled = 2131230873;
        public static final int common_google_signin_btn_text_light = 2131230874;
        public static final int common_google_signin_btn_text_light_focused = 2131230875;
        public static final int common_google_signin_btn_text_light_normal = 2131230876;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230877;
        public static final int confirm_logo = 2131230879;
        public static final int fail_icon = 2131230905;
        public static final int googleg_disabled_color_18 = 2131230913;
        public static final int googleg_standard_color_18 = 2131230914;
        public static final int hamrah = 2131230915;
        public static final int ic_close = 2131230919;
        public static final int ic_done = 2131230921;
        public static final int ic_next = 2131230923;
        public static final int ic_notification = 2131230924;
        public static final int ic_previous = 2131230925;
        public static final int irancell = 2131230928;
        public static final int layout_bg_inapp_subscribe = 2131230932;
        public static final int layout_bg_push_popup_subscribe = 2131230933;
        public static final int notification_action_background = 2131230964;
        public static final int notification_bg = 2131230965;
        public static final int notification_bg_low = 2131230966;
        public static final int notification_bg_low_normal = 2131230967;
        public static final int notification_bg_low_pressed = 2131230968;
        public static final int notification_bg_normal = 2131230969;
        public static final int notification_bg_normal_pressed = 2131230970;
        public static final int notification_icon_background = 2131230971;
        public static final int notification_template_icon_bg = 2131230972;
        public static final int notification_template_icon_low_bg = 2131230973;
        public static final int notification_tile_bg = 2131230974;
        public static final int notify_panel_notification_icon_bg = 2131230975;
        public static final int rightel = 2131230989;
        public static final int sample_app = 2131230990;
        public static final int sdk_icon = 2131230991;
        public static final int subscribe_icon = 2131231006;
        public static final int success_icon = 2131231008;
        public static final int txt_input = 2131231019;
    }

    public static final class id {
        public static final int action0 = 2131296264;
        public static final int action_container = 2131296272;
        public static final int action_divider = 2131296274;
        public static final int action_image = 2131296275;
        public static final int action_text = 2131296281;
        public static final int actions = 2131296282;
        public static final int adjust_height = 2131296290;
        public static final int adjust_width = 2131296291;
        public static final int async = 2131296296;
        public static final int auto = 2131296297;
        public static final int blocking = 2131296301;
        public static final int btn_back_to_app_info = 2131296309;
        public static final int btn_back_to_subscribe = 2131296310;
        public static final int btn_close = 2131296311;
        public static final int btn_hamrah = 2131296312;
        public static final int btn_irancell = 2131296313;
        public static final int btn_subscribe_next = 2131296314;
        public static final int btn_success = 2131296315;
        public static final int btn_try_again = 2131296316;
        public static final int btn_verify_done = 2131296317;
        public static final int cancel_action = 2131296323;
        public static final int chronometer = 2131296355;
        public static final int dark = 2131296376;
        public static final int end_padder = 2131296396;
        public static final int forever = 2131296411;
        public static final int icon = 2131296596;
        public static final int icon_group = 2131296597;
        public static final int icon_only = 2131296598;
        public static final int img_app_logo = 2131296610;
        public static final int img_baner = 2131296611;
        public static final int img_confirm = 2131296612;
        public static final int img_fail = 2131296613;
        public static final int img_sdk_logo = 2131296614;
        public static final int img_subscribe = 2131296615;
        public static final int img_success = 2131296616;
        public static final int info = 2131296624;
        public static final int italic = 2131296626;
        public static final int layout_app_info = 2131296629;
        public static final int layout_choose_operator = 2131296630;
        public static final int layout_fail = 2131296631;
        public static final int layout_loading = 2131296632;
        public static final int layout_operator_buttons = 2131296633;
        public static final int layout_subscribe = 2131296634;
        public static final int layout_success = 2131296635;
        public static final int layout_verify = 2131296636;
        public static final int lbl_charging_desc = 2131296637;
        public static final int lbl_confirm_error = 2131296638;
        public static final int lbl_desc = 2131296640;
        public static final int lbl_error = 2131296641;
        public static final int lbl_fail_message = 2131296642;
        public static final int lbl_loading = 2131296643;
        public static final int lbl_success_message = 2131296644;
        public static final int lbl_title = 2131296645;
        public static final int light = 2131296647;
        public static final int line1 = 2131296650;
        public static final int line3 = 2131296651;
        public static final int media_actions = 2131296668;
        public static final int none = 2131296677;
        public static final int normal = 2131296678;
        public static final int notification_background = 2131296680;
        public static final int notification_main_column = 2131296681;
        public static final int notification_main_column_container = 2131296682;
        public static final int right_icon = 2131296713;
        public static final int right_side = 2131296714;
        public static final int standard = 2131296753;
        public static final int status_bar_latest_event_content = 2131296755;
        public static final int text = 2131296761;
        public static final int text2 = 2131296763;
        public static final int textView77 = 2131296779;
        public static final int textView772 = 2131296780;
        public static final int time = 2131296788;
        public static final int title = 2131296789;
        public static final int txt_confirm_code = 2131296825;
        public static final int txt_phonenumber = 2131296826;
        public static final int view_loading = 2131296835;
        public static final int wide = 2131296840;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int google_play_services_version = 2131361799;
        public static final int status_bar_notification_info_maxnum = 2131361802;
    }

    public static final class layout {
        public static final int dialog_push_subscribe = 2131427406;
        public static final int dialog_subscribe = 2131427409;
        public static final int notification_action = 2131427440;
        public static final int notification_action_tombstone = 2131427441;
        public static final int notification_media_action = 2131427442;
        public static final int notification_media_cancel_action = 2131427443;
        public static final int notification_template_big_media = 2131427444;
        public static final int notification_template_big_media_custom = 2131427445;
        public static final int notification_template_big_media_narrow = 2131427446;
        public static final int notification_template_big_media_narrow_custom = 2131427447;
        public static final int notification_template_custom_big = 2131427448;
        public static final int notification_template_icon_group = 2131427449;
        public static final int notification_template_lines_media = 2131427450;
        public static final int notification_template_media = 2131427451;
        public static final int notification_template_media_custom = 2131427452;
        public static final int notification_template_part_chronometer = 2131427453;
        public static final int notification_template_part_time = 2131427454;
    }

    public static final class string {
        public static final int app_name = 2131624025;
        public static final int common_google_play_services_enable_button = 2131624041;
        public static final int common_google_play_services_enable_text = 2131624042;
        public static final int common_google_play_services_enable_title = 2131624043;
        public static final int common_google_play_services_install_button = 2131624044;
        public static final int common_google_play_services_install_text = 2131624045;
        public static final int common_google_play_services_install_title = 2131624046;
        public static final int common_google_play_services_notification_channel_name = 2131624047;
        public static final int common_google_play_services_notification_ticker = 2131624048;
        public static final int common_google_play_services_unknown_issue = 2131624049;
        public static final int common_google_play_services_unsupported_text = 2131624050;
        public static final int common_google_play_services_update_button = 2131624051;
        public static final int common_google_play_services_update_text = 2131624052;
        public static final int common_google_play_services_update_title = 2131624053;
        public static final int common_google_play_services_updating_text = 2131624054;
        public static final int common_google_play_services_wear_update_text = 2131624055;
        public static final int common_open_on_phone = 2131624056;
        public static final int common_signin_button_text = 2131624057;
        public static final int common_signin_button_text_long = 2131624058;
        public static final int fcm_fallback_notification_channel_label = 2131624078;
        public static final int loading = 2131624105;
        public static final int status_bar_notification_info_overflow = 2131624163;
        public static final int try_again = 2131624177;
    }

    public static final class style {
        public static final int LoadingIndicatorView = 2131689664;
        public static final int LoadingIndicatorView_Large = 2131689665;
        public static final int LoadingIndicatorView_Small = 2131689666;
        public static final int PushSubscribeDialogTheme = 2131689678;
        public static final int SubscribeDialogTheme = 2131689693;
        public static final int TextAppearance_Compat_Notification = 2131689742;
        public static final int TextAppearance_Compat_Notification_Info = 2131689743;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131689744;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689745;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131689746;
        public static final int TextAppearance_Compat_Notification_Media = 2131689747;
        public static final int TextAppearance_Compat_Notification_Time = 2131689748;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131689749;
        public static final int TextAppearance_Compat_Notification_Title = 2131689750;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131689751;
        public static final int Widget_Compat_NotificationActionContainer = 2131689869;
        public static final int Widget_Compat_NotificationActionText = 2131689870;
    }

    public static final class styleable {
        public static final int[] AVLoadingIndicatorView = {2130968786, 2130968787, 2130968876, 2130968877, 2130968880, 2130968881};
        public static final int AVLoadingIndicatorView_indicatorColor = 0;
        public static final int AVLoadingIndicatorView_indicatorName = 1;
        public static final int AVLoadingIndicatorView_maxHeight = 2;
        public static final int AVLoadingIndicatorView_maxWidth = 3;
        public static final int AVLoadingIndicatorView_minHeight = 4;
        public static final int AVLoadingIndicatorView_minWidth = 5;
        public static final int[] FontFamily = {2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 2130968756, 2130968765, 2130968766};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] LoadingImageView = {2130968678, 2130968782, 2130968783};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968663, 2130968695, 2130968917};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
