/*
 * Gathers named int constants in one final class with no methods, so other code can use each
 * number by name instead of writing the literal. Every field is public static final and is set to
 * a literal, which makes it a compile-time constant. javac copies such constants into each class
 * that reads them, so a changed value only reaches callers once those callers are recompiled. Read
 * from top to bottom, each value is larger than the one above it, so no two are equal.
 */
package app.epg;

/**
 * Every member is static, so callers read StringIds.name directly and never need an instance.
 * Declaring the class final stops it from being subclassed.
 */
public final class StringIds {
    /**
     * From this line through abc_toolbar_collapse_description, the 27 constants take the 27
     * consecutive values 2131886276 to 2131886302, one step per line.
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
     * The sequence jumps here: 2131886302 above is followed by 2131886360, so no name in this
     * class holds the values 2131886303 to 2131886359. Code must therefore never derive one
     * constant from another by adding an offset; each must be read by its own name.
     */
    public static final int app_name = 2131886360;
    public static final int appbar_scrolling_view_behavior = 2131886361;
    public static final int bottom_sheet_behavior = 2131886362;
    public static final int character_counter_content_description = 2131886409;
    public static final int character_counter_overflowed_content_description = 2131886410;
    public static final int character_counter_pattern = 2131886411;
    public static final int chip_text = 2131886412;
    public static final int clear_text_end_icon_content_description = 2131886413;
    /**
     * The two epg_ constants are adjacent at 2131886523 and 2131886524, but they sit 110 above
     * clear_text_end_icon_content_description at 2131886413.
     */
    public static final int epg_on_now = 2131886523;
    public static final int epg_today = 2131886524;
    public static final int error_icon_content_description = 2131886532;
    public static final int exposed_dropdown_menu_content_description = 2131886592;
    public static final int fab_transformation_scrim_behavior = 2131886593;
    public static final int fab_transformation_sheet_behavior = 2131886594;
    public static final int hide_bottom_view_on_scroll_behavior = 2131886624;
    public static final int icon_content_description = 2131886625;
    public static final int item_view_role_description = 2131886626;
    public static final int material_slider_range_end = 2131886676;
    public static final int material_slider_range_start = 2131886677;
    /**
     * The mtrl_ run from here to mtrl_picker_toggle_to_year_selection covers 35 lines with the
     * unbroken values 2131886723 to 2131886757.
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
    public static final int password_toggle_content_description = 2131886782;
    public static final int path_password_eye = 2131886783;
    public static final int path_password_eye_mask_strike_through = 2131886784;
    public static final int path_password_eye_mask_visible = 2131886785;
    public static final int path_password_strike_through = 2131886786;
    public static final int search_menu_title = 2131886992;
    /**
     * Because every value here is distinct, any set of these names can serve as case labels in one
     * switch statement. If two names were given the same value, such a switch would fail to
     * compile with a duplicate label.
     */
    public static final int status_bar_notification_info_overflow = 2131887025;
}
