package com.telsarex.onyourown;

/** Application-specific resources. */
public final class R {

  public static final class layout {
    private layout() {}

    public static int _legacy_activity_done_transition_pane = 2131623936;

    public static int _legacy_alphamatch_fragment = 2131623937;

    public static int _legacy_alphamatch_page = 2131623938;

    public static int _legacy_animated_book_pane_single = 2131623939;

    public static int _legacy_animated_wrapper_fragment = 2131623940;

    public static int _legacy_assessment_dialog1 = 2131623941;

    public static int _legacy_assessment_dialog2 = 2131623942;

    public static int _legacy_book_fragment = 2131623943;

    public static int _legacy_book_notes_dialog = 2131623944;

    public static int _legacy_book_pane_dual = 2131623945;

    public static int _legacy_book_pane_single = 2131623946;

    public static int _legacy_book_vocab_dialog = 2131623947;

    public static int _legacy_highlight_overlay_menu = 2131623948;

    public static int _legacy_progress_marker = 2131623949;

    public static int _legacy_quiz_answer = 2131623950;

    public static int _legacy_quiz_fragment = 2131623951;

    public static int _legacy_quiz_menu_action_layout = 2131623952;

    public static int _legacy_quiz_question = 2131623953;

    public static int _legacy_quiz_text = 2131623954;

    public static int _legacy_recorder = 2131623955;

    public static int _legacy_rocket_catalog = 2131623956;

    public static int _legacy_rocket_catalog_buysell = 2131623957;

    public static int _legacy_rocket_fragment = 2131623958;

    public static int _legacy_rocket_removedialog = 2131623959;

    public static int _legacy_rocket_sprite = 2131623960;

    public static int _legacy_rocket_sprite_cat = 2131623961;

    public static int _legacy_saytheword_fragment = 2131623962;

    public static int _legacy_saytheword_page = 2131623963;

    public static int _legacy_star_menu_action_layout = 2131623964;

    public static int _legacy_student_video_fragment = 2131623965;

    public static int _legacy_upload_dialog = 2131623966;

    public static int _legacy_word_journal_content_cell = 2131623967;

    public static int _legacy_word_journal_dialog = 2131623968;

    public static int _legacy_word_journal_dialog_detail = 2131623969;

    public static int _legacy_word_journal_dialog_list = 2131623970;

    public static int activity = 2131623999;

    public static int activity_app_bar = 2131624000;

    public static int activity_content = 2131624001;

    public static int activity_done_2_activity_wrapper_include = 2131624002;

    public static int activity_done_fragment_2 = 2131624003;

    public static int activity_done_fragment_2_bottom_container = 2131624004;

    public static int activity_done_fragment_2_robot_instruction_container = 2131624005;

    public static int activity_done_fragment_2_star_background_container = 2131624006;

    public static int activity_done_quiz_instruction_fragment = 2131624007;

    public static int activity_drawer_header = 2131624008;

    public static int activity_root_fragment = 2131624009;

    public static int assignment_card_layout = 2131624011;

    public static int assignment_collection_content_cell = 2131624012;

    public static int assignment_collection_content_cell_card_style = 2131624013;

    public static int assignment_collection_fragment = 2131624014;

    public static int assignment_type_selection_fragment = 2131624015;

    public static int assignment_type_selection_recycler_row = 2131624016;

    public static int avatar2_annotation_include = 2131624017;

    public static int avatar2_buy_fragment = 2131624018;

    public static int avatar2_catalog_image_include = 2131624019;

    public static int avatar2_categories_fragment = 2131624020;

    public static int avatar2_category_item = 2131624021;

    public static int avatar2_down_bar_include = 2131624022;

    public static int avatar2_fragment = 2131624023;

    public static int avatar2_gap = 2131624024;

    public static int avatar2_item_item = 2131624025;

    public static int avatar2_item_item_include = 2131624026;

    public static int avatar2_items_fragment = 2131624027;

    public static int avatar2_welcome_fragment = 2131624028;

    public static int avatar2view_fragment = 2131624029;

    public static int badge_collection_item = 2131624030;

    public static int badge_earned_notification = 2131624031;

    public static int badge_element = 2131624032;

    public static int book_activity_selection_fragment = 2131624033;

    public static int book_activity_selection_recycler_row = 2131624034;

    public static int book_collection_fragment = 2131624035;

    public static int book_collection_rk_content_cell = 2131624036;

    public static int book_collection_rk_subtitle_cell = 2131624037;

    public static int book_collection_science_content_cell = 2131624038;

    public static int book_collection_science_subtitle_cell = 2131624039;

    public static int book_collection_science_title_cell = 2131624040;

    public static int book_list_card_layout = 2131624041;

    public static int book_list_fragment = 2131624042;

    public static int book_list_grid_assignment_data = 2131624043;

    public static int book_list_grid_button = 2131624044;

    public static int book_list_grid_header = 2131624045;

    public static int book_list_grid_header_super = 2131624046;

    public static int book_list_grid_image = 2131624047;

    public static int book_list_grid_thumbnail = 2131624048;

    public static int book_list_grid_thumbnail_activity_card_icon_include = 2131624049;

    public static int book_list_grid_thumbnail_activity_include = 2131624050;

    public static int book_list_grid_thumbnail_assignment_card_style = 2131624051;

    public static int book_list_grid_thumbnail_card_style = 2131624052;

    public static int book_list_grid_thumbnail_saz_current_news = 2131624053;

    public static int book_list_grid_thumbnail_saz_current_news_card_style = 2131624054;

    public static int book_list_level = 2131624055;

    public static int bookroom_collection_alpha_filter_type = 2131624056;

    public static int bookroom_collection_language_level_filter_type = 2131624057;

    public static int bookroom_collection_level_id_filter_type = 2131624058;

    public static int bookroom_collection_no_filter_type = 2131624059;

    public static int bookroom_collection_parent = 2131624060;

    public static int bottom_nav_wrapper_fragment = 2131624061;

    public static int bottom_nav_wrapper_more_item = 2131624062;

    public static int change_instance_dialog_fragment = 2131624064;

    public static int change_instance_recycler_row = 2131624065;

    public static int donation_fragment = 2131624082;

    public static int donation_fragment_button_include = 2131624083;

    public static int drawing_tools_color_selector_include = 2131624084;

    public static int essay_template_fragment = 2131624085;

    public static int example_fragment = 2131624086;

    public static int filtered_bookroom_collection = 2131624088;

    public static int gallery_assignment_item = 2131624089;

    public static int gallery_avatar = 2131624090;

    public static int gallery_background_purchase_dialog = 2131624091;

    public static int gallery_backgrounds_item = 2131624092;

    public static int gallery_base_fragment = 2131624093;

    public static int gallery_books_item = 2131624094;

    public static int gallery_books_item_card = 2131624095;

    public static int gallery_button = 2131624096;

    public static int gallery_button_with_header = 2131624097;

    public static int gallery_collection_item = 2131624098;

    public static int gallery_collection_item_card = 2131624099;

    public static int gallery_fragment = 2131624100;

    public static int gallery_image = 2131624101;

    public static int gallery_level_up_progress = 2131624102;

    public static int gallery_message_line = 2131624103;

    public static int gallery_products = 2131624104;

    public static int gallery_products_item = 2131624105;

    public static int gallery_slider = 2131624106;

    public static int gallery_stats_item = 2131624107;

    public static int gallery_text_line = 2131624108;

    public static int grammar_quest_map_fragment = 2131624109;

    public static int graphic_organizer_cell_detail = 2131624110;

    public static int graphic_organizer_cell_group = 2131624111;

    public static int graphic_organizer_cell_standard = 2131624112;

    public static int graphic_organizer_fragment = 2131624113;

    public static int guardian_list_item = 2131624114;

    public static int login_class_chart_fragment = 2131624118;

    public static int login_class_chart_menu_action_layout = 2131624119;

    public static int login_class_chart_menu_action_layout_parent = 2131624120;

    public static int login_class_chart_password_dialog_icon = 2131624121;

    public static int login_class_chart_password_dialog_text = 2131624122;

    public static int login_class_chart_seat = 2131624123;

    public static int login_classroom_selection_fragment = 2131624124;

    public static int login_classroom_selection_item = 2131624125;

    public static int login_fragment = 2131624127;

    public static int login_icon_password_chart_cell = 2131624128;

    public static int login_main_fragment = 2131624129;

    public static int login_main_labaware_teacher = 2131624130;

    public static int login_main_service_instance = 2131624131;

    public static int login_samples_fragment = 2131624132;

    public static int login_samples_fragment_redesign = 2131624133;

    public static int main_quest_map_fragment = 2131624139;

    public static int materials_container_element = 2131624154;

    public static int materials_container_fragment = 2131624155;

    public static int messages_fragment = 2131624156;

    public static int messages_message = 2131624157;

    public static int mission_control_conn_fragment = 2131624158;

    public static int mission_control_espanol_fragment = 2131624159;

    public static int mission_control_fragment = 2131624160;

    public static int mission_control_product_fragment = 2131624161;

    public static int mission_control_razkids_fragment = 2131624162;

    public static int mission_control_science_fragment = 2131624163;

    public static int mission_control_star_zone_fragment = 2131624164;

    public static int mission_control_writing_fragment = 2131624165;

    public static int mission_list_adapter_item = 2131624166;

    public static int offline_screen_fragment = 2131624214;

    public static int paged_container_fragment = 2131624217;

    public static int parent_login_dialog = 2131624219;

    public static int published_writing_fragment = 2131624236;

    public static int quest_list_adapter_item = 2131624237;

    public static int quiz_alert_dialog = 2131624238;

    public static int reading_level_placement_launch_fragment = 2131624239;

    public static int reading_level_placement_wrapper_fragment = 2131624240;

    public static int reading_level_radio_button = 2131624241;

    public static int reading_room_config_value_dropdown_item = 2131624242;

    public static int reading_room_config_value_listitem = 2131624243;

    public static int reference_text_fragment = 2131624244;

    public static int reference_text_media_player_view = 2131624245;

    public static int save_writing_space_menu_action_layout = 2131624246;

    public static int split_container_fragment = 2131624252;

    public static int stats_bar_container_fragment = 2131624253;

    public static int stats_bar_menu_action_layout = 2131624254;

    public static int stopwatch_view = 2131624255;

    public static int student_dashboard = 2131624256;

    public static int student_dashboard_badges = 2131624257;

    public static int student_dashboard_custom_tab_view = 2131624258;

    public static int student_dashboard_overview = 2131624259;

    public static int student_dashboard_reading = 2131624260;

    public static int student_incentive = 2131624261;

    public static int student_interactive_science_fragment = 2131624262;

    public static int student_radio_button = 2131624263;

    public static int student_selection_spinner_dropdown_item = 2131624264;

    public static int student_selection_spinner_item = 2131624265;

    public static int tabbed_container_fragment = 2131624267;

    public static int tabbed_container_main_fragment_element = 2131624268;

    public static int tabbed_container_tabs_recycler_row = 2131624269;

    public static int teacher_message_recorder = 2131624270;

    public static int teacher_running_record_recorder = 2131624271;

    public static int teacher_running_record_wrapper_fragment = 2131624272;

    public static int unfiltered_bookroom_collection = 2131624280;

    public static int vocab_assessment_alert_dialog = 2131624281;

    public static int vocab_word_list_dialog = 2131624282;

    public static int vocab_word_list_item = 2131624283;

    public static int wip_requester_fragment = 2131624284;

    public static int wip_selector_category = 2131624285;

    public static int wip_selector_fragment = 2131624286;

    public static int wip_selector_item = 2131624287;

    public static int worksheet_current_question_menu_action_layout = 2131624288;

    public static int worksheet_item_wrapper_fragment = 2131624289;

    public static int worksheet_pack_collection_item = 2131624290;

    public static int worksheet_pack_fragment = 2131624291;

    public static int world_list_adapter_item = 2131624292;

    public static int writing_canvas_fragment = 2131624293;

    public static int writing_checklist_fragment = 2131624294;

    public static int writing_checklist_recycler_row = 2131624295;

    public static int writing_checklist_section = 2131624296;

    public static int writing_media_player_view = 2131624297;

    public static int writing_messages_element = 2131624298;

    public static int writing_messages_fragment = 2131624299;

    public static int writing_messages_media_player_view = 2131624300;

    public static int writing_picker_fragment = 2131624301;

    public static int writing_picker_view_element = 2131624302;

    public static int writing_space_done_confirmation_dialog_fragment = 2131624303;

    public static int writing_space_done_menu_action_layout = 2131624304;

    public static int writing_space_fragment = 2131624305;

    public static int writing_space_instructions_dialog_fragment = 2131624306;

    public static int writing_space_instructions_menu_action_layout = 2131624307;

    public static int writing_space_test_fragment = 2131624308;
  }

  public static final class menu {
    private menu() {}

    public static int _legacy_listenbook_menu = 2131755008;

    public static int _legacy_quiz_menu = 2131755009;

    public static int _legacy_readbook_menu = 2131755010;

    public static int _legacy_rocket_menu = 2131755011;

    public static int _legacy_star_menu = 2131755012;

    public static int activity_done_fragment_menu = 2131755013;

    public static int avatar2_avatarview_menu = 2131755015;

    public static int avatar2_buy_fragment_menu = 2131755016;

    public static int avatar2_menu = 2131755017;

    public static int bottom_nav_menu = 2131755018;

    public static int login_class_chart = 2131755019;

    public static int login_main = 2131755020;

    public static int stats_bar_menu = 2131755025;

    public static int teacher_message_recorder_menu = 2131755026;

    public static int teacher_running_record_recorder_menu = 2131755027;

    public static int worksheet_current_question = 2131755028;

    public static int writing_canvas_menu = 2131755029;

    public static int writing_space_menu = 2131755030;
  }

  public static final class mipmap {
    private mipmap() {}

    public static int ic_launcher = 2131820544;

    public static int ic_launcher_round = 2131820545;
  }

  public static final class plurals {
    private plurals() {}

    public static int donation_available_stars = 2131886080;

    public static int donation_insufficient_stars_text = 2131886081;
  }

  public static final class raw {
    private raw() {}

    public static int _legacy_assessment_begin_quiz = 2131951616;

    public static int _legacy_assessment_do_you_have_time = 2131951617;

    public static int _legacy_assessment_retell = 2131951618;

    public static int avatar2_mock_data = 2131951619;

    public static int rpt_intermediate_intro = 2131951670;

    public static int rpt_intermediate_outro = 2131951671;

    public static int rpt_primary_intro = 2131951672;

    public static int rpt_primary_outro = 2131951673;

    public static int sre_recording_ready = 2131951675;

    public static int v2_results_retake = 2131951676;

    public static int writing_graphic_organizer_confirm_delete_audio = 2131951677;
  }

  public static final class string {
    public static int GalleryFragment_All_Stats = 2132017153;

    public static int GalleryFragment_Espanol = 2132017154;

    public static int GalleryFragment_Espanol_Room_Intermediate = 2132017155;

    public static int GalleryFragment_Espanol_Room_Primary = 2132017156;

    public static int GalleryFragment_Espanol_Room_Subcollection_Intermediate = 2132017157;

    public static int GalleryFragment_Espanol_Room_Subcollection_Primary = 2132017158;

    public static int GalleryFragment_Foundations = 2132017159;

    public static int GalleryFragment_Foundations_Library = 2132017160;

    public static int GalleryFragment_Home = 2132017161;

    public static int GalleryFragment_Reading = 2132017162;

    public static int GalleryFragment_Reading_Room_Intermediate = 2132017163;

    public static int GalleryFragment_Reading_Room_Primary = 2132017164;

    public static int GalleryFragment_Reading_Room_Subcollection_Intermediate = 2132017165;

    public static int GalleryFragment_Reading_Room_Subcollection_Primary = 2132017166;

    public static int GalleryFragment_Science = 2132017167;

    public static int GalleryFragment_Vocab = 2132017168;

    public static int GalleryFragment_Writing = 2132017169;

    public static int SendMessageDialogNegativePrompt = 2132017170;

    public static int _legacy_robot_assessment = 2132017171;

    public static int _legacy_robot_book_listen = 2132017172;

    public static int _legacy_robot_book_nostars = 2132017173;

    public static int _legacy_robot_book_read = 2132017174;

    public static int _legacy_robot_book_toofast = 2132017175;

    public static int _legacy_robot_book_toofast_action_message = 2132017176;

    public static int _legacy_robot_quiz_failed = 2132017177;

    public static int _legacy_robot_quiz_passed = 2132017178;

    public static int _legacy_robot_quiz_passed_no_stars = 2132017179;

    public static int _legacy_robot_quiz_perfect = 2132017180;

    public static int _legacy_robot_quiz_perfect_no_stars = 2132017181;

    public static int _legacy_robot_video = 2132017182;

    public static int _legacy_robot_video_no_stars = 2132017183;

    public static int action_log_out_title = 2132017212;

    public static int action_save_writing_space_title = 2132017213;

    public static int action_search = 2132017214;

    public static int action_send_message_title = 2132017215;

    public static int action_writing_space_instructions_title = 2132017216;

    public static int activity_done_guest_quiz_incorrect_action_message = 2132017218;

    public static int activity_done_guest_quiz_incorrect_robot_instruction = 2132017219;

    public static int activity_done_offline_quiz_fail2_robot_instruction = 2132017220;

    public static int activity_done_offline_quiz_fail_robot_instruction = 2132017221;

    public static int activity_done_offline_quiz_incorrect_action_message = 2132017222;

    public static int activity_done_offline_quiz_pass_robot_instruction = 2132017223;

    public static int activity_done_quiz_hint_content_description = 2132017224;

    public static int activity_done_quiz_instruction_hint = 2132017225;

    public static int activity_done_quiz_instruction_hint_content_description = 2132017226;

    public static int activity_done_quiz_instruction_message = 2132017227;

    public static int activity_done_quiz_instruction_message_content_description = 2132017228;

    public static int activity_done_stars_label = 2132017229;

    public static int activity_done_stars_label_double_star = 2132017230;

    public static int activity_done_stars_label_quiz_perfect = 2132017231;

    public static int add_parent_guardian_button_text = 2132017245;

    public static int add_parent_guardian_heading = 2132017246;

    public static int add_student_msg = 2132017247;

    public static int alphabet_assessment = 2132017248;

    public static int alphamatchStars = 2132017249;

    public static int app_name = 2132017253;

    public static int app_settings_encrypted_shared_preferences = 2132017254;

    public static int app_settings_shared_preferences = 2132017255;

    public static int assessment = 2132017258;

    public static int assessmentBtnCancel = 2132017259;

    public static int assessmentBtnQuiz = 2132017260;

    public static int assessmentBtnRecord = 2132017261;

    public static int assessmentBtnSend = 2132017262;

    public static int assessmentBtnStart = 2132017263;

    public static int assessmentMsgGreat = 2132017264;

    public static int assessmentMsgRecording = 2132017265;

    public static int assessmentMsgTakeQuiz = 2132017266;

    public static int assessmentMsgTime = 2132017267;

    public static int assignment_collection_error = 2132017268;

    public static int assignment_header = 2132017269;

    public static int assignment_icon_content_description = 2132017270;

    public static int audio_not_available = 2132017273;

    public static int audio_pause_content_description = 2132017274;

    public static int audio_play_content_description = 2132017275;

    public static int audio_restart_content_description = 2132017276;

    public static int audio_stop_content_description = 2132017277;

    public static int available_stars = 2132017278;

    public static int avatar2_free = 2132017279;

    public static int avatar2_how_to_buy = 2132017280;

    public static int avatar2_how_to_cancel = 2132017281;

    public static int avatar2_insufficient_stars = 2132017282;

    public static int avatar2_menu_boundary_desc = 2132017283;

    public static int avatar2_menu_highlight_new_items_desc = 2132017284;

    public static int avatar2_menu_slow_loader_desc = 2132017285;

    public static int avatar2_menu_zoom_desc = 2132017286;

    public static int avatar2_missing_images_error = 2132017287;

    public static int avatarButton = 2132017288;

    public static int avatarBuy = 2132017289;

    public static int avatarCancel = 2132017290;

    public static int award_50_stars = 2132017291;

    public static int award_50_stars_content_description = 2132017292;

    public static int award_bonus_stars = 2132017293;

    public static int award_stars_button = 2132017294;

    public static int award_stars_dialog_positive = 2132017295;

    public static int background_purchase_dialog_content_description = 2132017297;

    public static int background_purchase_dialog_negative = 2132017298;

    public static int background_purchase_dialog_positive = 2132017299;

    public static int badge_description_default = 2132017300;

    public static int badge_earned_notification_content_description = 2132017301;

    public static int badge_earned_title_text = 2132017302;

    public static int badge_progress_default_start_text = 2132017303;

    public static int badge_title_default = 2132017304;

    public static int book_activity_selection_row_quiz_alert_listen_button = 2132017305;

    public static int book_activity_selection_row_quiz_alert_listen_message = 2132017306;

    public static int book_activity_selection_row_quiz_alert_read_button = 2132017307;

    public static int book_activity_selection_row_quiz_alert_read_message = 2132017308;

    public static int book_collection_error = 2132017309;

    public static int book_grid_annotation_doublestar_book = 2132017310;

    public static int book_grid_annotation_new = 2132017311;

    public static int book_grid_annotation_updated = 2132017312;
  }
}
