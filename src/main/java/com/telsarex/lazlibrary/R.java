package com.telsarex.lazlibrary;

public final class R {
    private R() {}

    public static final class array {
        public static int font_color_black = 2130903041;
        public static int font_color_blue = 2130903042;
        public static int font_color_dark_gray = 2130903043;
        public static int font_color_green = 2130903044;
        public static int font_color_red = 2130903045;
        public static int highlight_color_blue = 2130903046;
        public static int highlight_color_clear = 2130903047;
        public static int highlight_color_green = 2130903048;
        public static int highlight_color_pink = 2130903049;
        public static int highlight_color_red = 2130903050;
        public static int highlight_color_yellow = 2130903051;
        public static int tinymce_toolbar_font_settings_font_colors = 2130903055;
        public static int tinymce_toolbar_font_settings_text_size = 2130903056;
        public static int tinymce_toolbar_highlight_settings_highlight_colors = 2130903057;

        private array() {}
    }

    public static final class attr {
        public static int bounded_size = 2130968710;
        public static int clickableItemBackground = 2130968812;
        public static int columnWidth = 2130968898;
        public static int exactColumnCount = 2130969055;
        public static int favorSmaller = 2130969090;
        public static int maxColumnCount = 2130969426;
        public static int maxColumnWidth = 2130969427;
        public static int minColumnWidth = 2130969442;
        public static int motionIntensity = 2130969491;
        public static int motionScaledIntensity = 2130969496;
        public static int motionTiltSensitivity = 2130969499;
        public static int stretchRows = 2130969733;
        public static int textStrokeColor = 2130969857;
        public static int textStrokeWidth = 2130969858;

        private attr() {}
    }

    public static final class bool {
        public static int lazlibrary_follow_manual_redirects = 2131034124;

        private bool() {}
    }

    public static final class color {
        public static int lazlibrary_busy_dialog_progress_bar_color = 2131100005;
        public static int tinymce_custom_keyboard_background = 2131100897;
        public static int tinymce_custom_keyboard_button_active_background = 2131100898;
        public static int tinymce_custom_keyboard_button_font_color = 2131100899;
        public static int tinymce_custom_keyboard_button_inactive_background = 2131100900;
        public static int tinymce_custom_keyboard_color_selector_border_active = 2131100901;
        public static int tinymce_custom_keyboard_color_selector_border_inactive = 2131100902;
        public static int tinymce_custom_keyboard_font_background = 2131100903;
        public static int tinymce_toolbar_background = 2131100904;
        public static int tinymce_toolbar_button_active_background = 2131100905;
        public static int tinymce_toolbar_button_inactive_background = 2131100906;
        public static int tinymce_toolbar_icon_color = 2131100907;
        public static int tinymce_toolbar_icon_color_disabled = 2131100908;
        public static int tinymce_toolbar_line_break = 2131100909;
        public static int toolbar_button_blue = 2131100912;
        public static int toolbar_button_blue_border = 2131100913;
        public static int toolbar_button_blue_border_active = 2131100914;
        public static int toolbar_button_white = 2131100915;
        public static int toolbar_button_white_border = 2131100916;

        private color() {}
    }

    public static final class dimen {
        public static int custom_keyboard_alignment_button_padding = 2131165391;
        public static int custom_keyboard_button_no_color_padding = 2131165392;
        public static int simple_media_player_button_padding = 2131166377;
        public static int tinymce_toolbar_button_padding = 2131166414;
        public static int tinymce_toolbar_custom_keyboard_color_selector_padding = 2131166415;
        public static int tinymce_toolbar_custom_keyboard_padding = 2131166416;
        public static int tinymce_toolbar_custom_keyboard_title_container_height = 2131166417;
        public static int tinymce_toolbar_custom_keyboard_title_container_padding = 2131166418;
        public static int tinymce_toolbar_custom_keyboard_title_font_size = 2131166419;
        public static int tinymce_toolbar_dropdown_button_padding = 2131166420;
        public static int tinymce_toolbar_dropdown_padding = 2131166421;
        public static int tinymce_toolbar_font_keyboard_font_size_container_padding = 2131166422;
        public static int tinymce_toolbar_font_keyboard_font_size_increment_decrement_font_size = 2131166423;
        public static int tinymce_toolbar_font_keyboard_font_size_value_font_size = 2131166424;
        public static int tinymce_toolbar_height = 2131166425;
        public static int tinymce_toolbar_line_break_height = 2131166426;
        public static int tinymce_toolbar_text_box_height = 2131166427;
        public static int tinymce_toolbar_text_box_padding = 2131166428;
        public static int tinymce_toolbar_text_box_text_size = 2131166429;
        public static int tinymce_toolbar_text_size_text_box_width = 2131166430;
        public static int tinymce_toolbar_text_type_text_box_width = 2131166431;
        public static int toolbar_button_close_image_padding = 2131166432;
        public static int toolbar_button_elevation = 2131166433;

        private dimen() {}
    }

    public static final class drawable {
        public static int alert_dialog_background = 2131232079;
        public static int alert_dialog_dismiss_button = 2131232080;
        public static int crash_icon = 2131232223;
        public static int custom_keyboard_button_active = 2131232224;
        public static int custom_keyboard_button_inactive = 2131232225;
        public static int custom_keyboard_button_no_color = 2131232226;
        public static int custom_keyboard_close_button = 2131232227;
        public static int custom_keyboard_color_selector_active = 2131232228;
        public static int custom_keyboard_color_selector_background = 2131232229;
        public static int custom_keyboard_color_selector_inactive = 2131232230;
        public static int custom_keyboard_font_background = 2131232231;
        public static int incremental_item_picker_default_border = 2131232479;
        public static int simple_media_player_audio_icon_idle = 2131232766;
        public static int simple_media_player_audio_icon_playing = 2131232767;
        public static int toolbar_button_active = 2131232828;
        public static int toolbar_button_inactive = 2131232829;
        public static int toolbar_close = 2131232830;
        public static int toolbar_horizontal_rule = 2131232831;
        public static int toolbar_icon_align_center = 2131232832;
        public static int toolbar_icon_align_dropdown = 2131232833;
        public static int toolbar_icon_align_left = 2131232834;
        public static int toolbar_icon_align_right = 2131232835;
        public static int toolbar_icon_bold = 2131232836;
        public static int toolbar_icon_font = 2131232837;
        public static int toolbar_icon_font_dropdown = 2131232838;
        public static int toolbar_icon_highlight_color = 2131232839;
        public static int toolbar_icon_highlight_dropdown = 2131232840;
        public static int toolbar_icon_indent = 2131232841;
        public static int toolbar_icon_italic = 2131232842;
        public static int toolbar_icon_more = 2131232843;
        public static int toolbar_icon_ordered_list = 2131232844;
        public static int toolbar_icon_outdent = 2131232845;
        public static int toolbar_icon_print = 2131232846;
        public static int toolbar_icon_redo = 2131232847;
        public static int toolbar_icon_strikethrough = 2131232848;
        public static int toolbar_icon_text_color = 2131232849;
        public static int toolbar_icon_text_color_dropdown = 2131232850;
        public static int toolbar_icon_underline = 2131232851;
        public static int toolbar_icon_undo = 2131232852;
        public static int toolbar_icon_unordered_list = 2131232853;
        public static int toolbar_move_to_back = 2131232854;
        public static int toolbar_move_to_front = 2131232855;
        public static int toolbar_output_html = 2131232856;
        public static int toolbar_spellcheck = 2131232857;
        public static int visibility = 2131232862;
        public static int visibility_off = 2131232863;

        private drawable() {}
    }

    public static final class id {
        public static int action_alignment_settings = 2131427408;
        public static int action_bold = 2131427416;
        public static int action_font_color = 2131427429;
        public static int action_font_highlight = 2131427430;
        public static int action_font_settings = 2131427431;
        public static int action_indent = 2131427434;
        public static int action_move_to_back = 2131427444;
        public static int action_move_to_front = 2131427445;
        public static int action_ordered_list = 2131427447;
        public static int action_outdent = 2131427448;
        public static int action_output_html = 2131427449;
        public static int action_output_print = 2131427450;
        public static int action_redo = 2131427456;
        public static int action_tab = 2131427461;
        public static int action_toggle_spellcheck = 2131427463;
        public static int action_undo = 2131427464;
        public static int action_unordered_list = 2131427465;
        public static int alerttop = 2131427528;
        public static int alignment_container_1 = 2131427530;
        public static int audio_icon = 2131427595;
        public static int busyProgress = 2131427739;
        public static int button_alignment_center = 2131427742;
        public static int button_alignment_center_text = 2131427743;
        public static int button_alignment_left = 2131427744;
        public static int button_alignment_left_text = 2131427745;
        public static int button_alignment_right = 2131427746;
        public static int button_alignment_right_text = 2131427747;
        public static int color_button_image_background = 2131427832;
        public static int color_button_image_border = 2131427833;
        public static int color_button_no_color_background = 2131427834;
        public static int custom_keyboard = 2131427878;
        public static int custom_keyboard_popup = 2131427879;
        public static int dismissbutton = 2131427954;
        public static int font_bold_button = 2131428059;
        public static int font_colors_container = 2131428060;
        public static int font_italic_button = 2131428061;
        public static int font_settings_main_container = 2131428062;
        public static int font_settings_main_top_container = 2131428063;
        public static int font_settings_main_top_left = 2131428064;
        public static int font_settings_main_top_right = 2131428065;
        public static int font_size_container = 2131428066;
        public static int font_size_decrease_button = 2131428067;
        public static int font_size_increase_button = 2131428068;
        public static int font_size_value = 2131428069;
        public static int font_strikethrough_button = 2131428070;
        public static int font_styling_container = 2131428071;
        public static int font_type_arial_button = 2131428072;
        public static int font_type_georgia_button = 2131428073;
        public static int font_type_times_new_roman_button = 2131428074;
        public static int font_type_verdana_button = 2131428075;
        public static int font_underline_button = 2131428076;
        public static int hidden_nav_for_unselecting_all = 2131428192;
        public static int highlight_colors_container = 2131428198;
        public static int item_decrement = 2131428249;
        public static int item_display = 2131428250;
        public static int item_increment = 2131428252;
        public static int keyboard_close_button = 2131428261;
        public static int keyboard_title = 2131428262;
        public static int keyboard_title_container = 2131428263;
        public static int line_break_1 = 2131428306;
        public static int line_break_2 = 2131428307;
        public static int logout_navigation = 2131428348;
        public static int main_navigation = 2131428351;
        public static int media_player_root = 2131428391;
        public static int misc_navigation = 2131428415;
        public static int misc_samples = 2131428416;
        public static int msg = 2131428437;
        public static int nav_avatar = 2131428464;
        public static int nav_dashboard = 2131428466;
        public static int nav_donation = 2131428467;
        public static int nav_espanol = 2131428468;
        public static int nav_foundations = 2131428469;
        public static int nav_help = 2131428470;
        public static int nav_home = 2131428471;
        public static int nav_login = 2131428472;
        public static int nav_logout = 2131428473;
        public static int nav_messages = 2131428474;
        public static int nav_none = 2131428475;
        public static int nav_parent_login = 2131428476;
        public static int nav_parent_mode_activity = 2131428477;
        public static int nav_parent_mode_home = 2131428478;
        public static int nav_parent_mode_reports = 2131428479;
        public static int nav_razkids = 2131428484;
        public static int nav_review = 2131428485;
        public static int nav_rocket = 2131428486;
        public static int nav_samples = 2131428487;
        public static int nav_science = 2131428488;
        public static int nav_settings = 2131428489;
        public static int nav_vocab = 2131428490;
        public static int nav_writing = 2131428491;
        public static int not_yet_used = 2131428517;
        public static int parent_login_navigation = 2131428580;
        public static int parent_main_navigation = 2131428583;
        public static int settings_navigation = 2131428762;
        public static int toolbar_main_container = 2131428945;
        public static int writing_canvas_view_settings_container = 2131429066;
        public static int writing_editor_settings_bold_container = 2131429068;
        public static int writing_editor_settings_bullets_container = 2131429069;
        public static int writing_editor_settings_container = 2131429070;
        public static int writing_editor_settings_indent_outdent_container = 2131429071;
        public static int writing_editor_settings_text_settings_container = 2131429072;
        public static int writing_editor_settings_undo_redo_container = 2131429073;
        public static int writing_settings_scroll_view = 2131429088;

        private id() {}
    }

    public static final class integer {
        public static int custom_keyboard_color_sum_padding = 2131492893;
        public static int default_navigation_bar_height = 2131492897;
        public static int multi_click_preventer_duration = 2131493059;
        public static int tinymce_toolbar_default_custom_keyboard_height = 2131493182;
        public static int tinymce_toolbar_font_settings_default_text_size_index = 2131493183;
        public static int tinymce_toolbar_navigation_bar_height_additional_padding = 2131493184;

        private integer() {}
    }

    public static final class layout {
        public static int alert_dialog_fragment = 2131624010;
        public static int busy_dialog_fragment = 2131624063;
        public static int incremental_item_picker = 2131624117;
        public static int simple_media_player_view = 2131624250;
        public static int tinymce_keyboard_alignment = 2131624273;
        public static int tinymce_keyboard_color_selector_element = 2131624274;
        public static int tinymce_keyboard_font = 2131624275;
        public static int tinymce_keyboard_font_color = 2131624276;
        public static int tinymce_keyboard_highlight = 2131624277;
        public static int tinymce_toolbar = 2131624278;
        public static int tinymce_toolbar_custom_keyboard = 2131624279;

        private layout() {}
    }

    public static final class menu {
        public static int activity_drawer = 2131755014;

        private menu() {}
    }

    public static final class raw {
        public static int dev_content = 2131951620;
        public static int missing_audio = 2131951628;

        private raw() {}
    }

    public static final class string {
        public static int app_name = 2132017253;
        public static int lazlibrary_alert_dismiss = 2132017601;
        public static int lazlibrary_app_buildtag = 2132017602;
        public static int lazlibrary_app_settings_shared_preferences = 2132017603;
        public static int lazlibrary_crash_dialog_text = 2132017604;
        public static int lazlibrary_error_crash_toast = 2132017605;
        public static int lazlibrary_server_instance_domain_none = 2132017616;
        public static int lazlibrary_server_instance_pass_none = 2132017621;
        public static int lazlibrary_server_instance_user_none = 2132017622;
        public static int lazlibrary_setting_cookies = 2132017623;
        public static int lazlibrary_setting_device_id = 2132017624;
        public static int lazlibrary_setting_redir = 2132017625;
        public static int lazlibrary_setting_server_instance_alias = 2132017626;
        public static int lazlibrary_setting_x_debug_session_value = 2132017627;
        public static int lazlibrary_shared_preferences = 2132017628;
        public static int lazlibrary_unknown_parsing_error = 2132017629;
        public static int lazlibrary_user_agent_app_string = 2132017630;
        public static int tinymce_alignment_center_content_description = 2132018386;
        public static int tinymce_alignment_left_content_description = 2132018387;
        public static int tinymce_alignment_right_content_description = 2132018388;
        public static int tinymce_close_keyboard_content_description = 2132018389;
        public static int tinymce_decrease_font_size_content_description = 2132018390;
        public static int tinymce_font_arial = 2132018391;
        public static int tinymce_font_georgia = 2132018392;
        public static int tinymce_font_times_new_roman = 2132018393;
        public static int tinymce_font_verdana = 2132018394;
        public static int tinymce_increase_font_size_content_description = 2132018395;
        public static int tinymce_toolbar_bold_content_description = 2132018396;
        public static int tinymce_toolbar_custom_keyboard_alignment_title = 2132018397;
        public static int tinymce_toolbar_custom_keyboard_font_color_title = 2132018398;
        public static int tinymce_toolbar_custom_keyboard_font_title = 2132018399;
        public static int tinymce_toolbar_custom_keyboard_highlight_title = 2132018400;
        public static int tinymce_toolbar_font_color_content_description = 2132018401;
        public static int tinymce_toolbar_font_highlight_content_description = 2132018402;
        public static int tinymce_toolbar_font_settings_content_description = 2132018403;
        public static int tinymce_toolbar_indent_content_description = 2132018404;
        public static int tinymce_toolbar_italic_content_description = 2132018405;
        public static int tinymce_toolbar_move_to_back_content_description = 2132018406;
        public static int tinymce_toolbar_move_to_front_content_description = 2132018407;
        public static int tinymce_toolbar_ordered_list_content_description = 2132018408;
        public static int tinymce_toolbar_outdent_content_description = 2132018409;
        public static int tinymce_toolbar_output_html_content_description = 2132018410;
        public static int tinymce_toolbar_redo_content_description = 2132018411;
        public static int tinymce_toolbar_strikethrough_content_description = 2132018412;
        public static int tinymce_toolbar_tab_content_description = 2132018413;
        public static int tinymce_toolbar_text_alignment_content_description = 2132018414;
        public static int tinymce_toolbar_toggle_spellcheck_content_description = 2132018415;
        public static int tinymce_toolbar_underline_content_description = 2132018416;
        public static int tinymce_toolbar_undo_content_description = 2132018417;
        public static int tinymce_toolbar_unordered_list_content_description = 2132018418;

        private string() {}
    }

    public static final class style {
        public static int CrashDialogTheme = 2132082993;
        public static int LazLibraryThemeDialog = 2132082999;
        public static int LazLibraryThemeDialogHalfDim = 2132083000;

        private style() {}
    }

    public static final class styleable {
        public static int[] AutofitRecyclerView = {
                2130968898, 2130969055, 2130969090, 2130969426, 2130969427, 2130969442, 2130969733
        };
        public static int AutofitRecyclerView_columnWidth = 0;
        public static int AutofitRecyclerView_exactColumnCount = 1;
        public static int AutofitRecyclerView_favorSmaller = 2;
        public static int AutofitRecyclerView_maxColumnCount = 3;
        public static int AutofitRecyclerView_maxColumnWidth = 4;
        public static int AutofitRecyclerView_minColumnWidth = 5;
        public static int AutofitRecyclerView_stretchRows = 6;
        public static int[] ParallaxImageView = {
                2130969491, 2130969496, 2130969499
        };
        public static int ParallaxImageView_motionIntensity = 0;
        public static int ParallaxImageView_motionScaledIntensity = 1;
        public static int ParallaxImageView_motionTiltSensitivity = 2;
        public static int[] SquareBoundedImageViewPressable = {
                2130968710
        };
        public static int SquareBoundedImageViewPressable_bounded_size = 0;
        public static int[] StrokedTextAttrs = {
                2130969857, 2130969858
        };
        public static int StrokedTextAttrs_textStrokeColor = 0;
        public static int StrokedTextAttrs_textStrokeWidth = 1;

        private styleable() {}
    }
}
