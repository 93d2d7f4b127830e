/*
 * Holds a flat table of named int constants and nothing else: no method reads or changes them
 * here, so other code refers to each by name. The entries are listed in character-code order of
 * their names, and the values rise from top to bottom, with runs that climb by one and places
 * where the numbering skips. Each member is a static final int set from a literal, so the compiler
 * copies the number into every class that uses it, and a changed value reaches those classes only
 * when they are recompiled. There is no other shared state and no order of calls to keep.
 */
package app;

/**
 * Declared final, so no subclass can be declared. Every member is static, so callers read the
 * values through the class name and never need an instance. Because each member is static, final
 * and set from a literal, each is a constant expression. It can be used where Java demands one,
 * such as a case label in a switch on an int. No two values in the table are equal, so a switch
 * built only from these labels cannot fail to compile over duplicate labels.
 */
public final class AppResourceIds {
    
    /**
     * The lowest value in the table, 2131886080, with AL_close_button one above it at 2131886081.
     * In character-code order uppercase letters sort before lowercase ones, which places these two
     * names ahead of the abc_ block. A new entry keeps the table's pattern only if both its name
     * and its value fall between those of its neighbours.
     */
    public static final int AL_back_button = 2131886080;
    public static final int AL_close_button = 2131886081;
    /**
     * The value jumps by 195 from AL_close_button (2131886081) to here (2131886276). So the
     * numbering is not contiguous, and a constant cannot be reached by adding an offset to another
     * unless the run between them is checked to be unbroken. From here the abc_ names climb by one
     * per line, 27 values, up to 2131886302.
     */
    public static final int abc_action_bar_home_description = 2131886276;
    public static final int abc_action_bar_up_description = 2131886277;
    public static final int abc_action_menu_overflow_description = 2131886278;
    public static final int abc_action_mode_done = 2131886279;
    public static final int abc_activity_chooser_view_see_all = 2131886280;
    public static final int abc_activitychooserview_choose_application = 2131886281;
    public static final int abc_capital_off = 2131886282;
    public static final int abc_capital_on = 2131886283;
    public static final int abc_menu_alt_shortcut_label = 2131886284;
    public static final int abc_menu_ctrl_shortcut_label = 2131886285;
    public static final int abc_menu_delete_shortcut_label = 2131886286;
    public static final int abc_menu_enter_shortcut_label = 2131886287;
    public static final int abc_menu_function_shortcut_label = 2131886288;
    public static final int abc_menu_meta_shortcut_label = 2131886289;
    public static final int abc_menu_shift_shortcut_label = 2131886290;
    public static final int abc_menu_space_shortcut_label = 2131886291;
    public static final int abc_menu_sym_shortcut_label = 2131886292;
    public static final int abc_prepend_shortcut_label = 2131886293;
    public static final int abc_search_hint = 2131886294;
    public static final int abc_searchview_description_clear = 2131886295;
    public static final int abc_searchview_description_query = 2131886296;
    public static final int abc_searchview_description_search = 2131886297;
    public static final int abc_searchview_description_submit = 2131886298;
    public static final int abc_searchview_description_voice = 2131886299;
    public static final int abc_shareactionprovider_share_with = 2131886300;
    public static final int abc_shareactionprovider_share_with_application = 2131886301;
    public static final int abc_toolbar_collapse_description = 2131886302;
    /**
     * The five about_ values run from 2131886303 to 2131886307, directly after the abc_ block.
     * "about" sorts after "abc" because the third characters compare as 'o' against 'c'.
     */
    public static final int about_account = 2131886303;
    public static final int about_app_assistance = 2131886304;
    public static final int about_app_info = 2131886305;
    public static final int about_app_version = 2131886306;
    public static final int about_title = 2131886307;
    /**
     * The seven acc_card_badge_ values take 2131886308 to 2131886314. The three acc_channel_page_
     * values follow at 2131886315 to 2131886317, since "card" sorts before "chan" on the second
     * letter ('a' before 'h').
     */
    public static final int acc_card_badge_gift = 2131886308;
    public static final int acc_card_badge_locked = 2131886309;
    public static final int acc_card_badge_my_selection = 2131886310;
    public static final int acc_card_badge_playable = 2131886311;
    public static final int acc_card_badge_purchasable = 2131886312;
    public static final int acc_card_badge_scheduled_recording = 2131886313;
    public static final int acc_card_badge_scheduled_reminder = 2131886314;
    public static final int acc_channel_page_favorite_button = 2131886315;
    public static final int acc_channel_page_record_button = 2131886316;
    public static final int acc_channel_page_watch_button = 2131886317;
    /**
     * The fifteen avatar constants fill 2131886318 to 2131886332 without a break, but in string
     * order of the names, not in numeric order of the suffix. avatar1 is 2131886318, and avatar10
     * through avatar15 come next at 2131886319 to 2131886324. That pushes avatar2 to 2131886325,
     * seven above avatar1. Computing avatar N as avatar1 + N - 1 therefore gives the wrong value
     * for every N from 2 to 15. For example, N = 9 yields 2131886326, while avatar9 is 2131886332.
     * Mapping a number to one of these constants needs an explicit table or switch.
     */
    public static final int acc_imageview_avatar1 = 2131886318;
    public static final int acc_imageview_avatar10 = 2131886319;
    public static final int acc_imageview_avatar11 = 2131886320;
    public static final int acc_imageview_avatar12 = 2131886321;
    public static final int acc_imageview_avatar13 = 2131886322;
    public static final int acc_imageview_avatar14 = 2131886323;
    public static final int acc_imageview_avatar15 = 2131886324;
    public static final int acc_imageview_avatar2 = 2131886325;
    public static final int acc_imageview_avatar3 = 2131886326;
    public static final int acc_imageview_avatar4 = 2131886327;
    public static final int acc_imageview_avatar5 = 2131886328;
    public static final int acc_imageview_avatar6 = 2131886329;
    public static final int acc_imageview_avatar7 = 2131886330;
    public static final int acc_imageview_avatar8 = 2131886331;
    public static final int acc_imageview_avatar9 = 2131886332;
    /**
     * The acc_l1_hero_ names take 2131886333 to 2131886337, and the acc_pg_ names take 2131886338
     * to 2131886346. acc_pg_ingo_trailer_button lands last, at 2131886346, after
     * acc_pg_info_watch_button, because "ingo" sorts after "info" on the fourth letter ('g' after
     * 'f').
     */
    public static final int acc_l1_hero_info_button = 2131886333;
    public static final int acc_l1_hero_modify_record_button = 2131886334;
    public static final int acc_l1_hero_my_selection_button = 2131886335;
    public static final int acc_l1_hero_play_button = 2131886336;
    public static final int acc_l1_hero_record_button = 2131886337;
    public static final int acc_pg_info_modify_record_button = 2131886338;
    public static final int acc_pg_info_my_selection_button = 2131886339;
    public static final int acc_pg_info_other_ways_to_watch_button = 2131886340;
    public static final int acc_pg_info_record_button = 2131886341;
    public static final int acc_pg_info_related_subscription_button = 2131886342;
    public static final int acc_pg_info_reminder_button = 2131886343;
    public static final int acc_pg_info_upcoming_airings_button = 2131886344;
    public static final int acc_pg_info_watch_button = 2131886345;
    public static final int acc_pg_ingo_trailer_button = 2131886346;
    /**
     * The access_control_ values, 2131886347 to 2131886349, come after every acc_ name. In "acc_"
     * against "access" the underscore (character code 95) is lower than 'e' (101), so the shorter
     * stem sorts first.
     */
    public static final int access_control_subtitle = 2131886347;
    public static final int access_control_title = 2131886348;
    public static final int access_control_unlimited = 2131886349;
    /**
     * The ten app_migration_ values run from 2131886350 to 2131886359. app_name follows at
     * 2131886360, then appbar_scrolling_view_behavior at 2131886361: "app_" sorts before "appb"
     * because the underscore is lower than any lowercase letter.
     */
    public static final int app_migration_alert_confirm_button_title = 2131886350;
    public static final int app_migration_button_title = 2131886351;
    public static final int app_migration_confirm_alert_text = 2131886352;
    public static final int app_migration_confirm_alert_title = 2131886353;
    public static final int app_migration_continue_button_title = 2131886354;
    public static final int app_migration_switch_button_title = 2131886355;
    public static final int app_migration_text = 2131886356;
    public static final int app_migration_text_app_store = 2131886357;
    public static final int app_migration_title = 2131886358;
    public static final int app_migration_title_app_store = 2131886359;
    public static final int app_name = 2131886360;
    public static final int appbar_scrolling_view_behavior = 2131886361;
    /**
     * The last value before a long skip: the next entry is 46 higher.
     */
    public static final int bottom_sheet_behavior = 2131886362;
    /**
     * The value sits 46 above bottom_sheet_behavior (2131886408 − 2131886362). No constant in
     * between takes a value, so the run cannot be counted across this point.
     */
    public static final int channel_selector_title = 2131886408;
    /**
     * The character_counter_ trio takes 2131886409 to 2131886411, chip_text 2131886412 and
     * clear_text_end_icon_content_description 2131886413. The numbering then skips 2131886414 and
     * 2131886415 before common_cancel.
     */
    public static final int character_counter_content_description = 2131886409;
    public static final int character_counter_overflowed_content_description = 2131886410;
    public static final int character_counter_pattern = 2131886411;
    public static final int chip_text = 2131886412;
    public static final int clear_text_end_icon_content_description = 2131886413;
    /**
     * The common_ names span 2131886416 to 2131886456. That is 41 slots, but 2131886452 is
     * skipped, so 40 constants use them. Any range check over this block must treat that hole as
     * outside it.
     */
    public static final int common_cancel = 2131886416;
    public static final int common_confirm = 2131886417;
    public static final int common_continue = 2131886418;
    public static final int common_delete = 2131886419;
    public static final int common_done = 2131886420;
    public static final int common_edit = 2131886421;
    /**
     * The fifteen common_google_play_services_ values form an unbroken run from 2131886422 to
     * 2131886436. They sit between common_edit and common_hour_short purely by name order, not by
     * any grouping in value.
     */
    public static final int common_google_play_services_enable_button = 2131886422;
    public static final int common_google_play_services_enable_text = 2131886423;
    public static final int common_google_play_services_enable_title = 2131886424;
    public static final int common_google_play_services_install_button = 2131886425;
    public static final int common_google_play_services_install_text = 2131886426;
    public static final int common_google_play_services_install_title = 2131886427;
    public static final int common_google_play_services_notification_channel_name = 2131886428;
    public static final int common_google_play_services_notification_ticker = 2131886429;
    public static final int common_google_play_services_unknown_issue = 2131886430;
    public static final int common_google_play_services_unsupported_text = 2131886431;
    public static final int common_google_play_services_update_button = 2131886432;
    public static final int common_google_play_services_update_text = 2131886433;
    public static final int common_google_play_services_update_title = 2131886434;
    public static final int common_google_play_services_updating_text = 2131886435;
    public static final int common_google_play_services_wear_update_text = 2131886436;
    public static final int common_hour_short = 2131886437;
    /**
     * common_item (2131886438) precedes common_items (2131886439): when one name is a prefix of
     * another, the shorter name sorts first.
     */
    public static final int common_item = 2131886438;
    public static final int common_items = 2131886439;
    public static final int common_minutes_short = 2131886440;
    public static final int common_next = 2131886441;
    public static final int common_no = 2131886442;
    public static final int common_off = 2131886443;
    public static final int common_ok = 2131886444;
    public static final int common_on = 2131886445;
    public static final int common_open = 2131886446;
    public static final int common_open_on_phone = 2131886447;
    public static final int common_reminder = 2131886448;
    public static final int common_retry = 2131886449;
    public static final int common_signin_button_text = 2131886450;
    public static final int common_signin_button_text_long = 2131886451;
    /**
     * The value skips from common_signin_button_text_long at 2131886451 to 2131886453, so the
     * common_ run has a hole at 2131886452.
     */
    public static final int common_time_in_second = 2131886453;
    public static final int common_tomorrow = 2131886454;
    public static final int common_used = 2131886455;
    public static final int common_yes = 2131886456;
    /**
     * copy takes 2131886460 after 2131886457 to 2131886459 are skipped. Another single skip,
     * 2131886461, separates it from the diagnostic_ block.
     */
    public static final int copy = 2131886460;
    /**
     * The diagnostic_ names form one unbroken run of 45 values, 2131886462 to 2131886506. This is
     * one of the few large blocks where an offset from the first entry stays inside the block, as
     * long as the run is rechecked after any entry is added.
     */
    public static final int diagnostic_alert_location_message = 2131886462;
    public static final int diagnostic_alert_location_title = 2131886463;
    public static final int diagnostic_app = 2131886464;
    public static final int diagnostic_app_account_id = 2131886465;
    public static final int diagnostic_app_build = 2131886466;
    public static final int diagnostic_app_experimental = 2131886467;
    public static final int diagnostic_app_player_version = 2131886468;
    public static final int diagnostic_app_version = 2131886469;
    public static final int diagnostic_connectivity = 2131886470;
    public static final int diagnostic_connectivity_data_provider = 2131886471;
    public static final int diagnostic_connectivity_data_type = 2131886472;
    public static final int diagnostic_connectivity_network_type = 2131886473;
    /**
     * Names that extend another name follow it directly: diagnostic_connectivity_network_type is
     * 2131886473, and its _mobile_data and _wifi forms follow at 2131886474 and 2131886475. The
     * same prefix rule puts diagnostic_connectivity_state at 2131886478 just before its _connected
     * and _not_connected forms.
     */
    public static final int diagnostic_connectivity_network_type_mobile_data = 2131886474;
    public static final int diagnostic_connectivity_network_type_wifi = 2131886475;
    public static final int diagnostic_connectivity_signal_strength = 2131886476;
    public static final int diagnostic_connectivity_signal_strength_value = 2131886477;
    public static final int diagnostic_connectivity_state = 2131886478;
    public static final int diagnostic_connectivity_state_connected = 2131886479;
    public static final int diagnostic_connectivity_state_not_connected = 2131886480;
    public static final int diagnostic_connectivity_wifi_ap_mac = 2131886481;
    public static final int diagnostic_connectivity_wifi_channel = 2131886482;
    public static final int diagnostic_connectivity_wifi_ssid = 2131886483;
    public static final int diagnostic_decoder = 2131886484;
    public static final int diagnostic_decoder_account_count = 2131886485;
    public static final int diagnostic_decoder_lan_count = 2131886486;
    public static final int diagnostic_device = 2131886487;
    public static final int diagnostic_device_d2go_usage = 2131886488;
    public static final int diagnostic_device_free_disk_space = 2131886489;
    public static final int diagnostic_device_manufacturer = 2131886490;
    public static final int diagnostic_device_model = 2131886491;
    public static final int diagnostic_device_os = 2131886492;
    public static final int diagnostic_device_space_available = 2131886493;
    public static final int diagnostic_errors = 2131886494;
    public static final int diagnostic_errors_count = 2131886495;
    public static final int diagnostic_errors_last_codes = 2131886496;
    public static final int diagnostic_network = 2131886497;
    public static final int diagnostic_network_gateway_lan = 2131886498;
    public static final int diagnostic_network_ip_lan = 2131886499;
    public static final int diagnostic_network_ip_wan = 2131886500;
    public static final int diagnostic_network_isp = 2131886501;
    public static final int diagnostic_network_mac_lan = 2131886502;
    public static final int diagnostic_network_mask_lan = 2131886503;
    public static final int diagnostic_network_speedtest = 2131886504;
    public static final int diagnostic_not_available = 2131886505;
    public static final int diagnostic_title = 2131886506;
    /**
     * download_ names (2131886507, 2131886508) come before downloads_ names (2131886509 to
     * 2131886514) because the underscore sorts below 's'. So two entries that differ only in that
     * character, download_delete and downloads_delete, sit next to each other with different
     * values.
     */
    public static final int download_button_title = 2131886507;
    public static final int download_delete = 2131886508;
    public static final int downloads_delete = 2131886509;
    public static final int downloads_downloading_progress = 2131886510;
    public static final int downloads_empty = 2131886511;
    public static final int downloads_error = 2131886512;
    public static final int downloads_expired = 2131886513;
    public static final int downloads_title = 2131886514;
    /**
     * The seven edit_profile_ values run from 2131886515 to 2131886521.
     */
    public static final int edit_profile_delete_alert_message = 2131886515;
    public static final int edit_profile_delete_alert_title = 2131886516;
    public static final int edit_profile_delete_profile_button = 2131886517;
    public static final int edit_profile_disable_kids_mode_pin_subtitle = 2131886518;
    public static final int edit_profile_disable_kids_mode_pin_title = 2131886519;
    public static final int edit_profile_edit_profile_button = 2131886520;
    public static final int edit_profile_is_kid_label = 2131886521;
    /**
     * The epg_ trio takes 2131886522 to 2131886524. The numbering then skips 2131886525 to
     * 2131886527 before the error_ block.
     */
    public static final int epg_card_on_now = 2131886522;
    public static final int epg_on_now = 2131886523;
    public static final int epg_today = 2131886524;
    /**
     * The twelve error_ values run without a break from 2131886528 to 2131886539.
     * error_invalid_deeplink is immediately followed by its _open_web and _stay extensions under
     * the prefix rule.
     */
    public static final int error_empty_password = 2131886528;
    public static final int error_generic_message = 2131886529;
    public static final int error_global_message = 2131886530;
    public static final int error_global_title = 2131886531;
    public static final int error_icon_content_description = 2131886532;
    public static final int error_invalid_deeplink = 2131886533;
    public static final int error_invalid_deeplink_open_web = 2131886534;
    public static final int error_invalid_deeplink_stay = 2131886535;
    public static final int error_invalid_empty_email = 2131886536;
    public static final int error_no_browser_warning = 2131886537;
    public static final int error_splash_message = 2131886538;
    public static final int error_wrong_credentials = 2131886539;
    /**
     * The value is 52 above error_wrong_credentials (2131886591 − 2131886539), the widest skip
     * after the one at the very top of the table.
     */
    public static final int expand_button_title = 2131886591;
    public static final int exposed_dropdown_menu_content_description = 2131886592;
    public static final int fab_transformation_scrim_behavior = 2131886593;
    public static final int fab_transformation_sheet_behavior = 2131886594;
    /**
     * favorites_channels_ takes 2131886595 to 2131886597, and filters_ starts at 2131886599. The
     * single skipped value 2131886598 breaks what would otherwise be a run from the fab_ entries
     * at 2131886593 to filters_title at 2131886605.
     */
    public static final int favorites_channels_empty_subtitle = 2131886595;
    public static final int favorites_channels_empty_title = 2131886596;
    public static final int favorites_channels_title = 2131886597;
    public static final int filters_apply_filter = 2131886599;
    public static final int filters_clear_filter = 2131886600;
    public static final int filters_no_filter_placeholder = 2131886601;
    public static final int filters_no_result = 2131886602;
    public static final int filters_sort_by = 2131886603;
    public static final int filters_sorting_category = 2131886604;
    public static final int filters_title = 2131886605;
    /**
     * The eight minute-named entries run from 2131886613 to 2131886620 in string order: 0, 10, 15,
     * 1, 2, 30, 3, 5. So guard_time_1_min (2131886616) lies above guard_time_15_min (2131886615).
     * Neither the value nor its position in the run can be turned into the minute count in the
     * name; a lookup must name each constant.
     */
    public static final int guard_time_0_min = 2131886613;
    public static final int guard_time_10_min = 2131886614;
    public static final int guard_time_15_min = 2131886615;
    public static final int guard_time_1_min = 2131886616;
    public static final int guard_time_2_min = 2131886617;
    public static final int guard_time_30_min = 2131886618;
    public static final int guard_time_3_min = 2131886619;
    public static final int guard_time_5_min = 2131886620;
    /**
     * The three non-minute guard_time_ names follow at 2131886621 to 2131886623 in the order end,
     * setting, start. They come after the minute names because a digit sorts before any lowercase
     * letter.
     */
    public static final int guard_time_end_title = 2131886621;
    public static final int guard_time_setting_explanation = 2131886622;
    public static final int guard_time_start_title = 2131886623;
    /**
     * hide_bottom_view_on_scroll_behavior, icon_content_description and item_view_role_description
     * take 2131886624, 2131886625 and 2131886626, continuing the run from the guard_time_ block.
     */
    public static final int hide_bottom_view_on_scroll_behavior = 2131886624;
    public static final int icon_content_description = 2131886625;
    public static final int item_view_role_description = 2131886626;
    /**
     * The 19 language_subtitle_ values run unbroken from 2131886627 to 2131886645. The audio_
     * sub-block comes first because "audio" sorts before "subtile", "subtitle" and "title".
     */
    public static final int language_subtitle_audio_description_description = 2131886627;
    public static final int language_subtitle_audio_description_title = 2131886628;
    public static final int language_subtitle_audio_language_description = 2131886629;
    public static final int language_subtitle_audio_language_description_tv = 2131886630;
    /**
     * The audio_language_ entries with a single extra word span 2131886631 to 2131886637.
     * language_subtitle_audio_language_qad sits among them at 2131886636 by name order, so a loop
     * over that range also yields it. language_subtitle_audio_language_title (2131886638) and
     * language_subtitle_audio_language_unknown (2131886639) fall just outside.
     */
    public static final int language_subtitle_audio_language_dutch = 2131886631;
    public static final int language_subtitle_audio_language_english = 2131886632;
    public static final int language_subtitle_audio_language_french = 2131886633;
    public static final int language_subtitle_audio_language_german = 2131886634;
    public static final int language_subtitle_audio_language_italian = 2131886635;
    public static final int language_subtitle_audio_language_qad = 2131886636;
    public static final int language_subtitle_audio_language_spanish = 2131886637;
    public static final int language_subtitle_audio_language_title = 2131886638;
    public static final int language_subtitle_audio_language_unknown = 2131886639;
    /**
     * language_subtitle_subtile_language_description and its _tv form (2131886640, 2131886641)
     * come before language_subtitle_subtitle_language_title (2131886642), because the names first
     * differ at 'e' against 't'.
     */
    public static final int language_subtitle_subtile_language_description = 2131886640;
    public static final int language_subtitle_subtile_language_description_tv = 2131886641;
    public static final int language_subtitle_subtitle_language_title = 2131886642;
    public static final int language_subtitle_subtitles_activation_description = 2131886643;
    public static final int language_subtitle_subtitles_activation_title = 2131886644;
    public static final int language_subtitle_title = 2131886645;
    /**
     * The eight level1_ values run from 2131886646 to 2131886653, and the nine live_ values
     * continue directly from 2131886654 to 2131886662.
     */
    public static final int level1_continue_watch_button = 2131886646;
    public static final int level1_info_button = 2131886647;
    public static final int level1_record_button = 2131886648;
    public static final int level1_record_modify_button = 2131886649;
    public static final int level1_tv_settings = 2131886650;
    public static final int level1_tv_switch_profile = 2131886651;
    public static final int level1_watch_button = 2131886652;
    public static final int level1_wishlist_button = 2131886653;
    public static final int live_epg_empty_subtitle = 2131886654;
    public static final int live_epg_empty_title = 2131886655;
    public static final int live_filter_all_channels = 2131886656;
    public static final int live_filter_favorite_channels = 2131886657;
    public static final int live_on_now_empty_subtitle = 2131886658;
    public static final int live_on_now_empty_title = 2131886659;
    public static final int live_segment_epg = 2131886660;
    public static final int live_segment_now = 2131886661;
    public static final int live_title = 2131886662;
    /**
     * The ten login_ values take 2131886663 to 2131886672. The _bold and _regular register entries
     * are adjacent at 2131886669 and 2131886670.
     */
    public static final int login_connect_button = 2131886663;
    public static final int login_email_placeholder = 2131886664;
    public static final int login_help_button = 2131886665;
    public static final int login_help_text = 2131886666;
    public static final int login_my_voo_button = 2131886667;
    public static final int login_password_placeholder = 2131886668;
    public static final int login_register_button_bold = 2131886669;
    public static final int login_register_button_regular = 2131886670;
    public static final int login_subtitle = 2131886671;
    public static final int login_title = 2131886672;
    /**
     * manage_channels_ takes 2131886673 to 2131886675. material_slider_range_end (2131886676)
     * precedes material_slider_range_start (2131886677) by name, not by which end of a range it
     * names.
     */
    public static final int manage_channels_item_lock = 2131886673;
    public static final int manage_channels_item_renumber = 2131886674;
    public static final int manage_channels_title = 2131886675;
    public static final int material_slider_range_end = 2131886676;
    public static final int material_slider_range_start = 2131886677;
    public static final int metadata_card_catchup_replay = 2131886678;
    /**
     * The 20 more_ values run from 2131886679 to 2131886698. more_item_share_text (2131886691)
     * comes before more_items_channels (2131886692) because the underscore sorts below 's'. That
     * interleaves the singular-prefix and plural-prefix names at their boundary.
     */
    public static final int more_item_about = 2131886679;
    public static final int more_item_diagnostics = 2131886680;
    public static final int more_item_help = 2131886681;
    public static final int more_item_languages = 2131886682;
    public static final int more_item_parental = 2131886683;
    public static final int more_item_privacy = 2131886684;
    public static final int more_item_profiles = 2131886685;
    public static final int more_item_rate = 2131886686;
    public static final int more_item_recordings = 2131886687;
    public static final int more_item_remote = 2131886688;
    public static final int more_item_request_feature = 2131886689;
    public static final int more_item_share = 2131886690;
    public static final int more_item_share_text = 2131886691;
    public static final int more_items_channels = 2131886692;
    /**
     * Message entries land one below their title partners throughout the table, since 'm' sorts
     * before 't': here 2131886693 and 2131886694. A pair can be found by adding one only when the
     * two names differ solely in that last word.
     */
    public static final int more_recordings_unavailable_alert_message = 2131886693;
    public static final int more_recordings_unavailable_alert_title = 2131886694;
    public static final int more_sign_out = 2131886695;
    public static final int more_sign_out_popup_message = 2131886696;
    public static final int more_sign_out_popup_title = 2131886697;
    public static final int more_title = 2131886698;
    /**
     * The mr_ values form an unbroken run of 24, from 2131886699 to 2131886722.
     */
    public static final int mr_button_content_description = 2131886699;
    public static final int mr_cast_button_connected = 2131886700;
    public static final int mr_cast_button_connecting = 2131886701;
    public static final int mr_cast_button_disconnected = 2131886702;
    public static final int mr_cast_dialog_title_view_placeholder = 2131886703;
    public static final int mr_chooser_searching = 2131886704;
    public static final int mr_chooser_title = 2131886705;
    public static final int mr_controller_album_art = 2131886706;
    public static final int mr_controller_casting_screen = 2131886707;
    public static final int mr_controller_close_description = 2131886708;
    public static final int mr_controller_collapse_group = 2131886709;
    public static final int mr_controller_disconnect = 2131886710;
    public static final int mr_controller_expand_group = 2131886711;
    public static final int mr_controller_no_info_available = 2131886712;
    public static final int mr_controller_no_media_selected = 2131886713;
    public static final int mr_controller_pause = 2131886714;
    public static final int mr_controller_play = 2131886715;
    public static final int mr_controller_stop = 2131886716;
    public static final int mr_controller_stop_casting = 2131886717;
    public static final int mr_controller_volume_slider = 2131886718;
    public static final int mr_dialog_device_header = 2131886719;
    public static final int mr_dialog_route_header = 2131886720;
    public static final int mr_system_route_name = 2131886721;
    public static final int mr_user_route_category_name = 2131886722;
    /**
     * The mtrl_ values run unbroken from 2131886723 to 2131886757, 35 in all. The 31 mtrl_picker_
     * names take the last part of that span, from 2131886727.
     */
    public static final int mtrl_badge_numberless_content_description = 2131886723;
    public static final int mtrl_chip_close_icon_content_description = 2131886724;
    public static final int mtrl_exceed_max_badge_number_content_description = 2131886725;
    public static final int mtrl_exceed_max_badge_number_suffix = 2131886726;
    public static final int mtrl_picker_a11y_next_month = 2131886727;
    public static final int mtrl_picker_a11y_prev_month = 2131886728;
    public static final int mtrl_picker_announce_current_selection = 2131886729;
    public static final int mtrl_picker_cancel = 2131886730;
    public static final int mtrl_picker_confirm = 2131886731;
    public static final int mtrl_picker_date_header_selected = 2131886732;
    public static final int mtrl_picker_date_header_title = 2131886733;
    public static final int mtrl_picker_date_header_unselected = 2131886734;
    public static final int mtrl_picker_day_of_week_column_header = 2131886735;
    public static final int mtrl_picker_invalid_format = 2131886736;
    public static final int mtrl_picker_invalid_format_example = 2131886737;
    public static final int mtrl_picker_invalid_format_use = 2131886738;
    public static final int mtrl_picker_invalid_range = 2131886739;
    public static final int mtrl_picker_navigate_to_year_description = 2131886740;
    public static final int mtrl_picker_out_of_range = 2131886741;
    public static final int mtrl_picker_range_header_only_end_selected = 2131886742;
    public static final int mtrl_picker_range_header_only_start_selected = 2131886743;
    public static final int mtrl_picker_range_header_selected = 2131886744;
    public static final int mtrl_picker_range_header_title = 2131886745;
    public static final int mtrl_picker_range_header_unselected = 2131886746;
    public static final int mtrl_picker_save = 2131886747;
    public static final int mtrl_picker_text_input_date_hint = 2131886748;
    public static final int mtrl_picker_text_input_date_range_end_hint = 2131886749;
    public static final int mtrl_picker_text_input_date_range_start_hint = 2131886750;
    public static final int mtrl_picker_text_input_day_abbr = 2131886751;
    public static final int mtrl_picker_text_input_month_abbr = 2131886752;
    public static final int mtrl_picker_text_input_year_abbr = 2131886753;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131886754;
    public static final int mtrl_picker_toggle_to_day_selection = 2131886755;
    public static final int mtrl_picker_toggle_to_text_input_mode = 2131886756;
    public static final int mtrl_picker_toggle_to_year_selection = 2131886757;
    /**
     * new_parental_pin_ and new_purchase_code_ use the same six suffixes in the same order.
     * Matching entries are therefore six apart: new_parental_pin_title is 2131886763 and
     * new_purchase_code_title is 2131886769.
     */
    public static final int new_parental_pin_0000_message = 2131886758;
    public static final int new_parental_pin_confirm_incorrect_message = 2131886759;
    public static final int new_parental_pin_confirm_subtitle = 2131886760;
    public static final int new_parental_pin_confirm_title = 2131886761;
    public static final int new_parental_pin_subtitle = 2131886762;
    public static final int new_parental_pin_title = 2131886763;
    public static final int new_purchase_code_0000_message = 2131886764;
    public static final int new_purchase_code_confirm_incorrect_message = 2131886765;
    public static final int new_purchase_code_confirm_subtitle = 2131886766;
    public static final int new_purchase_code_confirm_title = 2131886767;
    public static final int new_purchase_code_subtitle = 2131886768;
    public static final int new_purchase_code_title = 2131886769;
    /**
     * not_set takes 2131886770, and notification_dialog_ok_button takes 2131886772. The single
     * value between them is skipped.
     */
    public static final int not_set = 2131886770;
    public static final int notification_dialog_ok_button = 2131886772;
    /**
     * The three onboarding_ pairs run from 2131886773 to 2131886778, subtitle before title in each
     * pair. For these three alone, onboarding_N_title equals 2131886772 + 2N: N = 2 gives
     * 2131886776.
     */
    public static final int onboarding_1_subtitle = 2131886773;
    public static final int onboarding_1_title = 2131886774;
    public static final int onboarding_2_subtitle = 2131886775;
    public static final int onboarding_2_title = 2131886776;
    public static final int onboarding_3_subtitle = 2131886777;
    public static final int onboarding_3_title = 2131886778;
    /**
     * parental_code_ takes 2131886779 to 2131886781, password_toggle_content_description
     * 2131886782, and the path_password_ names 2131886783 to 2131886786. The numbering then skips
     * 2131886787 to 2131886789.
     */
    public static final int parental_code_blocked_alert_message = 2131886779;
    public static final int parental_code_blocked_alert_title = 2131886780;
    public static final int parental_code_incorrect = 2131886781;
    public static final int password_toggle_content_description = 2131886782;
    public static final int path_password_eye = 2131886783;
    public static final int path_password_eye_mask_strike_through = 2131886784;
    public static final int path_password_eye_mask_visible = 2131886785;
    public static final int path_password_strike_through = 2131886786;
    /**
     * pin_code_ repeats the six suffixes of new_parental_pin_, but no single offset links the
     * families. pin_code_title (2131886795) is 32 above new_parental_pin_title (2131886763), while
     * new_purchase_code_title is only 6 above it.
     */
    public static final int pin_code_0000_message = 2131886790;
    public static final int pin_code_confirm_incorrect_message = 2131886791;
    public static final int pin_code_confirm_subtitle = 2131886792;
    public static final int pin_code_confirm_title = 2131886793;
    public static final int pin_code_subtitle = 2131886794;
    public static final int pin_code_title = 2131886795;
    /**
     * The 14 player_ values run from 2131886797 to 2131886810 after 2131886796 is skipped. The
     * three player_are_you_still_there_ entries are consecutive at 2131886798 to 2131886800.
     */
    public static final int player_adult_content = 2131886797;
    public static final int player_are_you_still_there_message = 2131886798;
    public static final int player_are_you_still_there_no = 2131886799;
    public static final int player_are_you_still_there_yes = 2131886800;
    public static final int player_cast_to_stb_alert_message = 2131886801;
    public static final int player_cast_to_stb_alert_title = 2131886802;
    public static final int player_channel_card_view_all = 2131886803;
    public static final int player_locked_content = 2131886804;
    public static final int player_no_info_available = 2131886805;
    public static final int player_pin_code_subtitle = 2131886806;
    public static final int player_pin_code_title = 2131886807;
    public static final int player_settings_audio = 2131886808;
    public static final int player_settings_subtitle = 2131886809;
    public static final int player_unlock_button = 2131886810;
    /**
     * preference_copied takes 2131886811. The 28 profile_new_ values follow without a break, from
     * 2131886812 to 2131886839.
     */
    public static final int preference_copied = 2131886811;
    public static final int profile_new_created_add_profile_button = 2131886812;
    public static final int profile_new_created_subtitle = 2131886813;
    public static final int profile_new_created_title = 2131886814;
    /**
     * The 19 profile_new_genres_ values span 2131886815 to 2131886833. _skip (2131886828),
     * _subtitle (2131886830) and _title (2131886831) sort in among the other 16 by name, so a loop
     * over that range also returns those three.
     */
    public static final int profile_new_genres_action = 2131886815;
    public static final int profile_new_genres_comedy = 2131886816;
    public static final int profile_new_genres_documentary = 2131886817;
    public static final int profile_new_genres_drama = 2131886818;
    public static final int profile_new_genres_entertainment = 2131886819;
    public static final int profile_new_genres_fantasy = 2131886820;
    public static final int profile_new_genres_history = 2131886821;
    public static final int profile_new_genres_horror = 2131886822;
    public static final int profile_new_genres_kids = 2131886823;
    public static final int profile_new_genres_news = 2131886824;
    public static final int profile_new_genres_polar = 2131886825;
    public static final int profile_new_genres_sci_fi = 2131886826;
    public static final int profile_new_genres_sf_horror = 2131886827;
    public static final int profile_new_genres_skip = 2131886828;
    public static final int profile_new_genres_sports = 2131886829;
    public static final int profile_new_genres_subtitle = 2131886830;
    public static final int profile_new_genres_title = 2131886831;
    public static final int profile_new_genres_war = 2131886832;
    public static final int profile_new_genres_western = 2131886833;
    public static final int profile_new_kids_description = 2131886834;
    public static final int profile_new_kids_subtitle = 2131886835;
    public static final int profile_new_kids_title = 2131886836;
    public static final int profile_new_name_placeholder = 2131886837;
    public static final int profile_new_subtitle = 2131886838;
    public static final int profile_new_title = 2131886839;
    /**
     * The six profile_selector_ values run from 2131886840 to 2131886845. profiles_list_title
     * follows at 2131886846, after them because the underscore sorts below 's'.
     */
    public static final int profile_selector_new_profile_button = 2131886840;
    public static final int profile_selector_subtitle = 2131886841;
    public static final int profile_selector_title = 2131886842;
    public static final int profile_selector_too_many_profiles = 2131886843;
    public static final int profile_selector_unlock_message = 2131886844;
    public static final int profile_selector_unlock_title = 2131886845;
    public static final int profiles_list_title = 2131886846;
    /**
     * The 50 program_info_ values form one unbroken run, from 2131886847 to 2131886896.
     */
    public static final int program_info_director = 2131886847;
    public static final int program_info_favorite_button = 2131886848;
    public static final int program_info_goto_subscription_button = 2131886849;
    public static final int program_info_less = 2131886850;
    public static final int program_info_manual_recording_button = 2131886851;
    public static final int program_info_more = 2131886852;
    public static final int program_info_my_selection_button = 2131886853;
    public static final int program_info_other_ways_to_watch_alert_message = 2131886854;
    public static final int program_info_other_ways_to_watch_alert_title = 2131886855;
    public static final int program_info_other_ways_to_watch_button = 2131886856;
    public static final int program_info_record_button = 2131886857;
    public static final int program_info_record_modify_button = 2131886858;
    public static final int program_info_reminder_button = 2131886859;
    /**
     * The 27 secondary_metadata_ values fill 2131886860 to 2131886886. Names sharing a stem and
     * ending in _gt7, _lte7 and _today sort in that order, so each such triple is three
     * consecutive values: the catchup_auto_recorded_ triple is 2131886860 to 2131886862.
     */
    public static final int program_info_secondary_metadata_catchup_auto_recorded_gt7 = 2131886860;
    public static final int program_info_secondary_metadata_catchup_auto_recorded_lte7 = 2131886861;
    public static final int program_info_secondary_metadata_catchup_auto_recorded_today = 2131886862;
    public static final int program_info_secondary_metadata_catchup_ingested_gt7 = 2131886863;
    public static final int program_info_secondary_metadata_catchup_ingested_lte7 = 2131886864;
    public static final int program_info_secondary_metadata_catchup_ingested_today = 2131886865;
    public static final int program_info_secondary_metadata_catchup_not_ready = 2131886866;
    public static final int program_info_secondary_metadata_free_gift_gt7 = 2131886867;
    public static final int program_info_secondary_metadata_free_gift_lte7 = 2131886868;
    public static final int program_info_secondary_metadata_free_gift_today = 2131886869;
    public static final int program_info_secondary_metadata_free_vod = 2131886870;
    public static final int program_info_secondary_metadata_future_entitled = 2131886871;
    public static final int program_info_secondary_metadata_future_not_entitled = 2131886872;
    public static final int program_info_secondary_metadata_multiple_ways_live = 2131886873;
    public static final int program_info_secondary_metadata_multiple_ways_rented = 2131886874;
    public static final int program_info_secondary_metadata_on_now_entitled = 2131886875;
    public static final int program_info_secondary_metadata_on_now_not_entitled = 2131886876;
    public static final int program_info_secondary_metadata_stb = 2131886877;
    public static final int program_info_secondary_metadata_subscription_entitled_gt7 = 2131886878;
    public static final int program_info_secondary_metadata_subscription_entitled_lte7 = 2131886879;
    public static final int program_info_secondary_metadata_subscription_entitled_today = 2131886880;
    public static final int program_info_secondary_metadata_subscription_not_entitled_gt7 = 2131886881;
    public static final int program_info_secondary_metadata_subscription_not_entitled_lte7 = 2131886882;
    public static final int program_info_secondary_metadata_subscription_not_entitled_today = 2131886883;
    /**
     * The three tvod_ entries close the secondary_metadata_ run at 2131886884 to 2131886886, with
     * both _entitled_ forms before _not_entitled.
     */
    public static final int program_info_secondary_metadata_tvod_entitled_gte_rgp = 2131886884;
    public static final int program_info_secondary_metadata_tvod_entitled_lt_rgp = 2131886885;
    public static final int program_info_secondary_metadata_tvod_not_entitled = 2131886886;
    public static final int program_info_starring = 2131886887;
    public static final int program_info_upcoming_airing_button = 2131886888;
    public static final int program_info_watch_button = 2131886889;
    public static final int program_info_watch_catchup_button = 2131886890;
    public static final int program_info_watch_gift_button = 2131886891;
    public static final int program_info_watch_live_button = 2131886892;
    public static final int program_info_watch_on_stb_alert_message = 2131886893;
    public static final int program_info_watch_on_stb_alert_title = 2131886894;
    public static final int program_info_watch_on_stb_button = 2131886895;
    public static final int program_info_watch_trailer_button = 2131886896;
    /**
     * The 19 recording_ values run from 2131886898 to 2131886916 after 2131886897 is skipped.
     * recording_details_end (2131886903) is directly followed by recording_details_end_guard
     * (2131886904) under the prefix rule.
     */
    public static final int recording_cancel_success = 2131886898;
    public static final int recording_delete_success = 2131886899;
    public static final int recording_details_all_episodes = 2131886900;
    public static final int recording_details_box = 2131886901;
    public static final int recording_details_channel = 2131886902;
    public static final int recording_details_end = 2131886903;
    public static final int recording_details_end_guard = 2131886904;
    public static final int recording_details_invalid_hour_subtitle = 2131886905;
    public static final int recording_details_invalid_hour_title = 2131886906;
    public static final int recording_details_lock = 2131886907;
    public static final int recording_details_protect = 2131886908;
    public static final int recording_details_start = 2131886909;
    public static final int recording_details_start_guard = 2131886910;
    public static final int recording_details_today = 2131886911;
    public static final int recording_details_tomorrow = 2131886912;
    public static final int recording_new_all_episodes_button = 2131886913;
    public static final int recording_new_box = 2131886914;
    public static final int recording_new_record_button = 2131886915;
    public static final int recording_new_this_episode_button = 2131886916;
    /**
     * The 48 recordings_ values run unbroken from 2131886917 to 2131886964. They start only after
     * every recording_ name, since the underscore sorts below 's'.
     */
    public static final int recordings_alert_channel_gone_message = 2131886917;
    public static final int recordings_alert_channel_gone_title = 2131886918;
    public static final int recordings_alert_event_gone_message = 2131886919;
    public static final int recordings_alert_event_gone_title = 2131886920;
    public static final int recordings_alert_failed_message = 2131886921;
    public static final int recordings_alert_failed_title = 2131886922;
    public static final int recordings_alert_not_allowed_kid = 2131886923;
    public static final int recordings_alert_partial_message = 2131886924;
    public static final int recordings_alert_partial_title = 2131886925;
    public static final int recordings_cancel_items_button = 2131886926;
    public static final int recordings_cancel_success = 2131886927;
    public static final int recordings_conflicts_alert_message = 2131886928;
    public static final int recordings_conflicts_alert_title = 2131886929;
    public static final int recordings_conflicts_button = 2131886930;
    public static final int recordings_conflicts_subtitle = 2131886931;
    public static final int recordings_conflicts_title = 2131886932;
    public static final int recordings_delete_items_button = 2131886933;
    public static final int recordings_delete_success = 2131886934;
    public static final int recordings_filters_all_recordings = 2131886935;
    public static final int recordings_filters_my_recordings = 2131886936;
    public static final int recordings_filters_show = 2131886937;
    public static final int recordings_manual_delete = 2131886938;
    public static final int recordings_manual_delete_alert_message = 2131886939;
    public static final int recordings_manual_delete_alert_title = 2131886940;
    public static final int recordings_manual_now = 2131886941;
    public static final int recordings_manual_recording_button = 2131886942;
    public static final int recordings_manual_recording_confirmed = 2131886943;
    public static final int recordings_manual_recording_title = 2131886944;
    public static final int recordings_no_recorded = 2131886945;
    public static final int recordings_no_recordings = 2131886946;
    public static final int recordings_no_scheduled = 2131886947;
    public static final int recordings_options = 2131886948;
    public static final int recordings_recorded = 2131886949;
    public static final int recordings_recorded_by = 2131886950;
    /**
     * The recorded_ and scheduled_ delete families do not mirror each other: the recorded_ names
     * span 2131886951 to 2131886955 (five), the scheduled_ delete names 2131886957 to 2131886962
     * (six). So no fixed offset converts one family into the other.
     */
    public static final int recordings_recorded_delete_alert_episode = 2131886951;
    public static final int recordings_recorded_delete_alert_message = 2131886952;
    public static final int recordings_recorded_delete_alert_serie = 2131886953;
    public static final int recordings_recorded_delete_confirmation = 2131886954;
    public static final int recordings_recorded_multiple_delete_confirmation = 2131886955;
    public static final int recordings_scheduled = 2131886956;
    public static final int recordings_scheduled_delete_alert_episode = 2131886957;
    public static final int recordings_scheduled_delete_alert_message = 2131886958;
    public static final int recordings_scheduled_delete_alert_serie = 2131886959;
    public static final int recordings_scheduled_delete_multiple_alert_message = 2131886960;
    public static final int recordings_scheduled_delete_single_alert_message = 2131886961;
    public static final int recordings_scheduled_single_delete = 2131886962;
    public static final int recordings_set_manual_recording_button = 2131886963;
    public static final int recordings_title = 2131886964;
    /**
     * The nine reminder_ values take 2131886965 to 2131886973, and the eleven remote_ values
     * follow directly, from 2131886974 to 2131886984.
     */
    public static final int reminder_notification_action_info = 2131886965;
    public static final int reminder_notification_action_watch = 2131886966;
    public static final int reminder_notification_message_no_offset = 2131886967;
    public static final int reminder_notification_message_offset = 2131886968;
    public static final int reminder_notification_program_name_fallback = 2131886969;
    public static final int reminder_notification_title = 2131886970;
    public static final int reminder_permission_alert_message = 2131886971;
    public static final int reminder_permission_alert_settings_button = 2131886972;
    public static final int reminder_permission_alert_title = 2131886973;
    public static final int remote_apps = 2131886974;
    public static final int remote_box_picker_subtitle = 2131886975;
    public static final int remote_box_picker_title = 2131886976;
    public static final int remote_lost_connection_alert_message = 2131886977;
    public static final int remote_lost_connection_alert_title = 2131886978;
    public static final int remote_no_box_alert_message = 2131886979;
    public static final int remote_no_box_alert_title = 2131886980;
    public static final int remote_per_genre = 2131886981;
    public static final int remote_recordings = 2131886982;
    public static final int remote_search = 2131886983;
    public static final int remote_title = 2131886984;
    /**
     * renumber_channels_ takes 2131886985 to 2131886989, and the six search_ values continue from
     * 2131886990 to 2131886995.
     */
    public static final int renumber_channels_header = 2131886985;
    public static final int renumber_channels_restore_button = 2131886986;
    public static final int renumber_channels_restore_confirm = 2131886987;
    public static final int renumber_channels_restore_text = 2131886988;
    public static final int renumber_channels_title = 2131886989;
    public static final int search_enter_three_character = 2131886990;
    public static final int search_keep_typing = 2131886991;
    public static final int search_menu_title = 2131886992;
    public static final int search_no_result = 2131886993;
    public static final int search_results_for = 2131886994;
    public static final int search_search_field_hint = 2131886995;
    /**
     * The 29 settings_ values run unbroken from 2131886996 to 2131887024.
     */
    public static final int settings_access_control_pin_subtitle = 2131886996;
    public static final int settings_access_control_pin_title = 2131886997;
    public static final int settings_access_control_subtitle = 2131886998;
    public static final int settings_access_control_title = 2131886999;
    public static final int settings_controls_coupons_expiration = 2131887000;
    public static final int settings_controls_header_coupons = 2131887001;
    public static final int settings_controls_item_lock_profiles = 2131887002;
    public static final int settings_controls_item_lock_profiles_text = 2131887003;
    public static final int settings_controls_item_parental_code = 2131887004;
    public static final int settings_controls_item_parental_level = 2131887005;
    public static final int settings_controls_item_purchase_code = 2131887006;
    public static final int settings_controls_title = 2131887007;
    public static final int settings_lock_channels_empty_text = 2131887008;
    public static final int settings_lock_channels_locked_header = 2131887009;
    public static final int settings_lock_channels_pin_subtitle = 2131887010;
    public static final int settings_lock_channels_pin_title = 2131887011;
    public static final int settings_lock_channels_title = 2131887012;
    public static final int settings_lock_channels_unlocked_header = 2131887013;
    public static final int settings_parental_code_pin_subtitle = 2131887014;
    public static final int settings_parental_code_pin_title = 2131887015;
    public static final int settings_privacy_header = 2131887016;
    public static final int settings_privacy_item_recommandations = 2131887017;
    public static final int settings_privacy_title = 2131887018;
    public static final int settings_purchase_code_pin_subtitle = 2131887019;
    public static final int settings_purchase_code_pin_title = 2131887020;
    public static final int settings_recording_defaults_title = 2131887021;
    public static final int settings_tv_title = 2131887022;
    public static final int settings_unlock_profiles_message = 2131887023;
    public static final int settings_unlock_profiles_title = 2131887024;
    /**
     * status_bar_notification_info_overflow, the three subscription_ entries and
     * summary_collapsed_preference_list occupy 2131887025 to 2131887029 in one run.
     */
    public static final int status_bar_notification_info_overflow = 2131887025;
    public static final int subscription_details_not_available_tv_subtitle = 2131887026;
    public static final int subscription_details_not_available_tv_title = 2131887027;
    public static final int subscription_full_details = 2131887028;
    public static final int summary_collapsed_preference_list = 2131887029;
    /**
     * The six tab_bar_item_ values take 2131887030 to 2131887035. 2131887036 is then skipped
     * before troubleshooting_offline.
     */
    public static final int tab_bar_item_downloads = 2131887030;
    public static final int tab_bar_item_home = 2131887031;
    public static final int tab_bar_item_live = 2131887032;
    public static final int tab_bar_item_more = 2131887033;
    public static final int tab_bar_item_search = 2131887034;
    public static final int tab_bar_item_wishlist = 2131887035;
    public static final int troubleshooting_offline = 2131887037;
    public static final int troubleshooting_reload = 2131887038;
    public static final int troubleshooting_rooted_device_message = 2131887039;
    public static final int troubleshooting_rooted_device_title = 2131887040;
    /**
     * The four tv_ftu_ values run from 2131887041 to 2131887044, and upcoming_airings_ continues
     * at 2131887045 and 2131887046.
     */
    public static final int tv_ftu_log_out = 2131887041;
    public static final int tv_ftu_perform_on_mobile = 2131887042;
    public static final int tv_ftu_refresh = 2131887043;
    public static final int tv_ftu_title = 2131887044;
    public static final int upcoming_airings_empty = 2131887045;
    public static final int upcoming_airings_title = 2131887046;
    /**
     * The five update_dialog_ values take 2131887047 to 2131887051. _message_forced and
     * _message_recommended are adjacent at 2131887048 and 2131887049.
     */
    public static final int update_dialog_cancel_button = 2131887047;
    public static final int update_dialog_message_forced = 2131887048;
    public static final int update_dialog_message_recommended = 2131887049;
    public static final int update_dialog_title = 2131887050;
    public static final int update_dialog_update_button = 2131887051;
    /**
     * The two v7_preference_ values are 2131887052 and 2131887053, off before on by name.
     */
    public static final int v7_preference_off = 2131887052;
    public static final int v7_preference_on = 2131887053;
    /**
     * The video_default_ names (2131887054 to 2131887058) come before video_defaults_ (2131887059
     * to 2131887062) because the underscore sorts below 's'. The quality entries follow name order
     * auto, high, low, medium, so _low (2131887056) is above _high (2131887055).
     */
    public static final int video_default_playback_quality_auto = 2131887054;
    public static final int video_default_playback_quality_high = 2131887055;
    public static final int video_default_playback_quality_low = 2131887056;
    public static final int video_default_playback_quality_medium = 2131887057;
    public static final int video_default_skip_interval_description = 2131887058;
    public static final int video_defaults_playback_description = 2131887059;
    public static final int video_defaults_playback_quality = 2131887060;
    public static final int video_defaults_skip_interval = 2131887061;
    public static final int video_defaults_title = 2131887062;
    /**
     * The four ways_to_watch_ values run from 2131887063 to 2131887066, followed by the wishlist_
     * entries.
     */
    public static final int ways_to_watch_on_now_title = 2131887063;
    public static final int ways_to_watch_rented_subtitle = 2131887064;
    public static final int ways_to_watch_rented_title = 2131887065;
    public static final int ways_to_watch_title = 2131887066;
    public static final int wishlist_empty_subtitle = 2131887067;
    public static final int wishlist_empty_title = 2131887068;
    /**
     * The highest value in the table. The constants span 2131887069 − 2131886080 = 989, which is
     * 990 slots, of which 675 constants use 675 and 315 are skipped. The literal is 15596578 below
     * Integer.MAX_VALUE (2147483647); a literal past that limit would not compile as an int.
     */
    public static final int wishlist_title = 2131887069;
}
