/*
 * Holds a flat table of named int identifiers, one public static final field per name, grouped by
 * name prefix and declared in strictly ascending numeric order, so each value is distinct. The
 * class has no methods or instance state, and callers only read its fields. Most fields are
 * initialized with literals, which makes them compile-time constants that the Java compiler copies
 * into any class that reads them. Two fields, app_name and valsafen_licence, are blank finals
 * filled in by the static initializer at the end, so they are read at run time after class
 * initialization instead of being inlined.
 */
package app.resources;

/**
 * Declared final so the table cannot be extended by subclassing; there is no explicit constructor,
 * and nothing here depends on an instance.
 */
public final class ResourceIds {
    /**
     * A field with a literal initializer like this one is inlined at each use site when callers
     * are compiled, so editing a value here changes nothing in already compiled callers until they
     * are rebuilt. The abc_ group runs contiguously from 2131886276 to 2131886302, one step per
     * field.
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
     * Declared without an initializer, so Java requires this blank static final to be assigned
     * exactly once in the static initializer, which sets it to 2131886360. Because it is not a
     * constant expression, it cannot be used as a switch case label, and other classes read its
     * value at run time. That value places it between abc_toolbar_collapse_description at
     * 2131886302 and appbar_scrolling_view_behavior at 2131886361, which keeps the ascending
     * order.
     */
    public static final int app_name;
    public static final int appbar_scrolling_view_behavior = 2131886361;
    public static final int bottom_sheet_behavior = 2131886362;
    /**
     * Shares the same numbering sequence as its neighbours and is simply the next value,
     * 2131886363, after bottom_sheet_behavior.
     */
    public static final int cache_pref_key = 2131886363;
    /**
     * The cast_ group is contiguous from 2131886364 through 2131886407. cast_forward_10 and
     * cast_forward_30 are separate ids at 2131886379 and 2131886380, not a base id plus an offset.
     */
    public static final int cast_ad_label = 2131886364;
    public static final int cast_casting_to_device = 2131886365;
    public static final int cast_closed_captions = 2131886366;
    public static final int cast_closed_captions_unavailable = 2131886367;
    public static final int cast_connecting_to_device = 2131886368;
    public static final int cast_disconnect = 2131886369;
    public static final int cast_expanded_controller_ad_image_description = 2131886370;
    public static final int cast_expanded_controller_ad_in_progress = 2131886371;
    public static final int cast_expanded_controller_background_image = 2131886372;
    public static final int cast_expanded_controller_live_head_description = 2131886373;
    public static final int cast_expanded_controller_live_stream_indicator = 2131886374;
    public static final int cast_expanded_controller_loading = 2131886375;
    public static final int cast_expanded_controller_skip_ad_label = 2131886376;
    public static final int cast_expanded_controller_skip_ad_text = 2131886377;
    public static final int cast_forward = 2131886378;
    public static final int cast_forward_10 = 2131886379;
    public static final int cast_forward_30 = 2131886380;
    public static final int cast_intro_overlay_button_text = 2131886381;
    public static final int cast_invalid_stream_duration_text = 2131886382;
    public static final int cast_invalid_stream_position_text = 2131886383;
    public static final int cast_live_label = 2131886384;
    public static final int cast_mute = 2131886385;
    public static final int cast_notification_connected_message = 2131886386;
    public static final int cast_notification_connecting_message = 2131886387;
    public static final int cast_notification_default_channel_name = 2131886388;
    public static final int cast_notification_disconnect = 2131886389;
    public static final int cast_pause = 2131886390;
    public static final int cast_play = 2131886391;
    public static final int cast_rewind = 2131886392;
    public static final int cast_rewind_10 = 2131886393;
    public static final int cast_rewind_30 = 2131886394;
    public static final int cast_seek_bar = 2131886395;
    public static final int cast_skip_next = 2131886396;
    public static final int cast_skip_prev = 2131886397;
    public static final int cast_stop = 2131886398;
    public static final int cast_stop_live_stream = 2131886399;
    public static final int cast_tracks_chooser_dialog_audio = 2131886400;
    public static final int cast_tracks_chooser_dialog_cancel = 2131886401;
    public static final int cast_tracks_chooser_dialog_closed_captions = 2131886402;
    public static final int cast_tracks_chooser_dialog_default_track_name = 2131886403;
    public static final int cast_tracks_chooser_dialog_none = 2131886404;
    public static final int cast_tracks_chooser_dialog_ok = 2131886405;
    public static final int cast_tracks_chooser_dialog_subtitles = 2131886406;
    public static final int cast_unmute = 2131886407;
    /**
     * Numbering skips 2131886408 here, so an id cannot be derived from its neighbour by adding
     * one. cast_unmute is 2131886407, while this field is 2131886409.
     */
    public static final int character_counter_content_description = 2131886409;
    public static final int character_counter_overflowed_content_description = 2131886410;
    public static final int character_counter_pattern = 2131886411;
    public static final int chip_text = 2131886412;
    public static final int clear_text_end_icon_content_description = 2131886413;
    /**
     * The sequence jumps again: clear_text_end_icon_content_description ends at 2131886413, and
     * this group starts at 2131886422 and then runs contiguously to 2131886436.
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
    /**
     * Values jump from 2131886436 to 2131886447 and then to 2131886450, so a shared common_ prefix
     * does not mean a contiguous block.
     */
    public static final int common_open_on_phone = 2131886447;
    public static final int common_signin_button_text = 2131886450;
    public static final int common_signin_button_text_long = 2131886451;
    /**
     * The jump from 2131886451 to 2131886532 is the largest gap so far. Code that lists ids by
     * walking a numeric range would meet values that no field here names.
     */
    public static final int error_icon_content_description = 2131886532;
    /**
     * The exo_controls_ ids are sparse: 2131886543, 2131886547, 2131886550, 2131886551, then
     * 2131886554 to 2131886558, and finally 2131886564. The ascending order still holds, but the
     * spacing varies.
     */
    public static final int exo_controls_fastforward_description = 2131886543;
    public static final int exo_controls_next_description = 2131886547;
    public static final int exo_controls_pause_description = 2131886550;
    public static final int exo_controls_play_description = 2131886551;
    public static final int exo_controls_previous_description = 2131886554;
    public static final int exo_controls_repeat_all_description = 2131886555;
    public static final int exo_controls_repeat_off_description = 2131886556;
    public static final int exo_controls_repeat_one_description = 2131886557;
    public static final int exo_controls_rewind_description = 2131886558;
    public static final int exo_controls_stop_description = 2131886564;
    public static final int exposed_dropdown_menu_content_description = 2131886592;
    public static final int fab_transformation_scrim_behavior = 2131886593;
    public static final int fab_transformation_sheet_behavior = 2131886594;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886624;
    public static final int icon_content_description = 2131886625;
    /**
     * The mr_ group occupies 2131886699 through 2131886722 without gaps and continues straight
     * into the mtrl_ group at 2131886723.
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
    public static final int mtrl_badge_numberless_content_description = 2131886723;
    public static final int mtrl_chip_close_icon_content_description = 2131886724;
    /**
     * 2131886725 is skipped between the chip close icon id and this one. It is the only hole in
     * the mtrl_ run, which otherwise continues to 2131886757.
     */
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
     * Ids from 2131886782 to 2131886786 form a contiguous block of five, shared by the password_
     * and path_password_ names.
     */
    public static final int password_toggle_content_description = 2131886782;
    public static final int path_password_eye = 2131886783;
    public static final int path_password_eye_mask_strike_through = 2131886784;
    public static final int path_password_eye_mask_visible = 2131886785;
    public static final int path_password_strike_through = 2131886786;
    /**
     * The last fields are widely spaced: 2131886992, 2131887025 and, through the static
     * initializer, 2131887036.
     */
    public static final int search_menu_title = 2131886992;
    public static final int status_bar_notification_info_overflow = 2131887025;
    /**
     * Like app_name, this is a blank final with no initializer. It gets its value only when the
     * static initializer runs, and that value is the highest id in the table.
     */
    public static final int valsafen_licence;

    static {
        app_name = 2131886360;
        valsafen_licence = 2131887036;
    }
}
