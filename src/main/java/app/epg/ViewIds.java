/*
 * Defines a flat table of named int constants that other code reads by name; it holds no mutable
 * state and no methods. Each field is a compile-time constant, so javac inlines its value at every
 * use site, and callers must be rebuilt after a value changes. From top to bottom the values
 * strictly rise, and they follow the character order of the names. In that order upper-case names
 * come before lower-case ones, and numeric suffixes sort as text rather than as numbers.
 */
package app.epg;

/**
 * All members are static and the class is final, so it serves only as a namespace: callers write
 * ViewIds.name, and the class cannot be extended.
 */
public final class ViewIds {
    /**
     * The four upper-case names come first because upper-case letters sort before lower-case ones.
     * Their values are 2131361793, 2131361794, 2131361800 and 2131361801, with a gap of six after
     * the second.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    public static final int TOP_END = 2131361800;
    public static final int TOP_START = 2131361801;
    /**
     * accessibility_action_clickable_span at 2131361803 comes directly before the block of
     * numbered custom actions that starts at 2131361804.
     */
    public static final int accessibility_action_clickable_span = 2131361803;
    /**
     * The 32 accessibility_custom_action_N constants fill 2131361804 to 2131361835 without gaps,
     * but in text order of the suffix. For example, _0 is 2131361804, _1 is 2131361805, _10 is
     * 2131361806, and _2 only comes at 2131361816. A value is therefore not a base plus N, so code
     * that turns an index into one of these must go through the names, for example an array of
     * them listed in numeric order.
     */
    public static final int accessibility_custom_action_0 = 2131361804;
    public static final int accessibility_custom_action_1 = 2131361805;
    public static final int accessibility_custom_action_10 = 2131361806;
    public static final int accessibility_custom_action_11 = 2131361807;
    public static final int accessibility_custom_action_12 = 2131361808;
    public static final int accessibility_custom_action_13 = 2131361809;
    public static final int accessibility_custom_action_14 = 2131361810;
    public static final int accessibility_custom_action_15 = 2131361811;
    public static final int accessibility_custom_action_16 = 2131361812;
    public static final int accessibility_custom_action_17 = 2131361813;
    public static final int accessibility_custom_action_18 = 2131361814;
    public static final int accessibility_custom_action_19 = 2131361815;
    /**
     * _2 follows _19 in this order, so its value 2131361816 is 12 above the 2131361804 of _0, not
     * 2 above it.
     */
    public static final int accessibility_custom_action_2 = 2131361816;
    public static final int accessibility_custom_action_20 = 2131361817;
    public static final int accessibility_custom_action_21 = 2131361818;
    public static final int accessibility_custom_action_22 = 2131361819;
    public static final int accessibility_custom_action_23 = 2131361820;
    public static final int accessibility_custom_action_24 = 2131361821;
    public static final int accessibility_custom_action_25 = 2131361822;
    public static final int accessibility_custom_action_26 = 2131361823;
    public static final int accessibility_custom_action_27 = 2131361824;
    public static final int accessibility_custom_action_28 = 2131361825;
    public static final int accessibility_custom_action_29 = 2131361826;
    public static final int accessibility_custom_action_3 = 2131361827;
    public static final int accessibility_custom_action_30 = 2131361828;
    public static final int accessibility_custom_action_31 = 2131361829;
    public static final int accessibility_custom_action_4 = 2131361830;
    public static final int accessibility_custom_action_5 = 2131361831;
    public static final int accessibility_custom_action_6 = 2131361832;
    public static final int accessibility_custom_action_7 = 2131361833;
    public static final int accessibility_custom_action_8 = 2131361834;
    public static final int accessibility_custom_action_9 = 2131361835;
    /**
     * action_bar through action_bar_title take 2131361839 to 2131361845, and the next,
     * action_container, resumes at 2131361849. Names that are next to each other therefore do not
     * imply values that are next to each other.
     */
    public static final int action_bar = 2131361839;
    public static final int action_bar_activity_content = 2131361840;
    public static final int action_bar_container = 2131361841;
    public static final int action_bar_root = 2131361842;
    public static final int action_bar_spinner = 2131361843;
    public static final int action_bar_subtitle = 2131361844;
    public static final int action_bar_title = 2131361845;
    public static final int action_container = 2131361849;
    public static final int action_context_bar = 2131361850;
    public static final int action_divider = 2131361851;
    public static final int action_image = 2131361852;
    public static final int action_menu_divider = 2131361853;
    public static final int action_menu_presenter = 2131361854;
    public static final int action_mode_bar = 2131361855;
    public static final int action_mode_bar_stub = 2131361856;
    public static final int action_mode_close_button = 2131361857;
    public static final int action_text = 2131361858;
    public static final int actions = 2131361859;
    public static final int activity_chooser_view_content = 2131361860;
    public static final int add = 2131361869;
    public static final int alertTitle = 2131361876;
    public static final int async = 2131361889;
    public static final int auto = 2131361894;
    /**
     * The four badge_ constants step by 1, then 2, then 2 (2131361910, 2131361911, 2131361913,
     * 2131361915), another case where neighbouring names skip numbers.
     */
    public static final int badge_container = 2131361910;
    public static final int badge_locked = 2131361911;
    public static final int badge_recorded = 2131361913;
    public static final int badge_reminder = 2131361915;
    public static final int baseline = 2131361919;
    public static final int blank_root = 2131361921;
    public static final int blocking = 2131361923;
    public static final int bottom = 2131361925;
    public static final int buttonPanel = 2131361934;
    public static final int cancel_button = 2131361957;
    public static final int center = 2131361976;
    /**
     * The channel_ names sit at 2131361981, 2131361986, 2131361988, 2131361989 and 2131361990, so
     * only the last three form an unbroken run.
     */
    public static final int channel_bar_recycler = 2131361981;
    public static final int channel_logo = 2131361986;
    public static final int channel_name = 2131361988;
    public static final int channel_number = 2131361989;
    public static final int channel_wrapper = 2131361990;
    public static final int checkbox = 2131361994;
    public static final int checked = 2131361995;
    public static final int chip = 2131361997;
    /**
     * chip1 to chip3 hold 2131361998 to 2131362000, and chip_group follows at 2131362001. In this
     * run the digit in each name happens to match its offset from chip at 2131361997; for example,
     * chip2 minus chip is 2.
     */
    public static final int chip1 = 2131361998;
    public static final int chip2 = 2131361999;
    public static final int chip3 = 2131362000;
    public static final int chip_group = 2131362001;
    public static final int chronometer = 2131362002;
    public static final int clear_text = 2131362003;
    public static final int column = 2131362010;
    public static final int column_reverse = 2131362011;
    public static final int confirm_button = 2131362013;
    public static final int container = 2131362015;
    public static final int content = 2131362018;
    public static final int contentPanel = 2131362019;
    public static final int coordinator = 2131362029;
    public static final int custom = 2131362030;
    public static final int customPanel = 2131362031;
    public static final int cut = 2131362032;
    public static final int date_picker_actions = 2131362035;
    public static final int day_name = 2131362037;
    public static final int decor_content_parent = 2131362040;
    public static final int default_activity_button = 2131362041;
    public static final int design_bottom_sheet = 2131362050;
    public static final int design_menu_item_action_area = 2131362051;
    public static final int design_menu_item_action_area_stub = 2131362052;
    public static final int design_menu_item_text = 2131362053;
    public static final int design_navigation_view = 2131362054;
    public static final int dialog_button = 2131362055;
    public static final int dropdown_menu = 2131362068;
    public static final int edit_query = 2131362071;
    public static final int end = 2131362074;
    /**
     * epg_date_picker, epg_event_title and epg_recycler are consecutive at 2131362082 to
     * 2131362084, while epg_time_line skips to 2131362086.
     */
    public static final int epg_date_picker = 2131362082;
    public static final int epg_event_title = 2131362083;
    public static final int epg_recycler = 2131362084;
    public static final int epg_time_line = 2131362086;
    public static final int expand_activities_button = 2131362141;
    public static final int expanded_menu = 2131362143;
    public static final int fade = 2131362144;
    public static final int fill = 2131362146;
    public static final int filled = 2131362149;
    public static final int fixed = 2131362164;
    public static final int flex_end = 2131362167;
    public static final int flex_start = 2131362168;
    public static final int floating = 2131362169;
    public static final int forever = 2131362173;
    public static final int ghost_view = 2131362187;
    public static final int ghost_view_holder = 2131362188;
    public static final int gone = 2131362189;
    public static final int group_divider = 2131362192;
    public static final int header_root = 2131362234;
    public static final int home = 2131362238;
    public static final int ic_favorite = 2131362242;
    public static final int ic_locked = 2131362244;
    public static final int icon = 2131362245;
    public static final int icon_group = 2131362247;
    public static final int image = 2131362255;
    public static final int info = 2131362261;
    public static final int italic = 2131362267;
    public static final int item_touch_helper_previous_elevation = 2131362269;
    public static final int label = 2131362275;
    public static final int labeled = 2131362277;
    public static final int largeLabel = 2131362279;
    public static final int left = 2131362290;
    /**
     * line1 and line3 are adjacent at 2131362293 and 2131362294, with no line2 between them, so
     * the number in a name says nothing about its neighbours.
     */
    public static final int line1 = 2131362293;
    public static final int line3 = 2131362294;
    public static final int listMode = 2131362295;
    public static final int list_item = 2131362297;
    public static final int loading_root = 2131362308;
    public static final int lottie_layer_name = 2131362315;
    public static final int masked = 2131362323;
    public static final int message = 2131362328;
    public static final int mini = 2131362335;
    /**
     * month_grid through month_title use the six consecutive values 2131362340 to 2131362345.
     */
    public static final int month_grid = 2131362340;
    public static final int month_navigation_bar = 2131362341;
    public static final int month_navigation_fragment_toggle = 2131362342;
    public static final int month_navigation_next = 2131362343;
    public static final int month_navigation_previous = 2131362344;
    public static final int month_title = 2131362345;
    /**
     * From mtrl_calendar_day_selector_frame down to multiply, 22 names take the unbroken range
     * 2131362392 to 2131362413.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131362392;
    public static final int mtrl_calendar_days_of_week = 2131362393;
    public static final int mtrl_calendar_frame = 2131362394;
    public static final int mtrl_calendar_main_pane = 2131362395;
    public static final int mtrl_calendar_months = 2131362396;
    public static final int mtrl_calendar_selection_frame = 2131362397;
    public static final int mtrl_calendar_text_input_frame = 2131362398;
    public static final int mtrl_calendar_year_selector_frame = 2131362399;
    public static final int mtrl_card_checked_layer_id = 2131362400;
    public static final int mtrl_child_content_container = 2131362401;
    public static final int mtrl_internal_children_alpha_tag = 2131362402;
    public static final int mtrl_motion_snapshot_view = 2131362403;
    public static final int mtrl_picker_fullscreen = 2131362404;
    public static final int mtrl_picker_header = 2131362405;
    public static final int mtrl_picker_header_selection_text = 2131362406;
    public static final int mtrl_picker_header_title_and_selection = 2131362407;
    public static final int mtrl_picker_header_toggle = 2131362408;
    public static final int mtrl_picker_text_input_date = 2131362409;
    public static final int mtrl_picker_text_input_range_end = 2131362410;
    public static final int mtrl_picker_text_input_range_start = 2131362411;
    public static final int mtrl_picker_title_text = 2131362412;
    public static final int multiply = 2131362413;
    public static final int navigation_header_container = 2131362417;
    public static final int none = 2131362426;
    public static final int normal = 2131362427;
    public static final int notification_background = 2131362429;
    public static final int notification_main_column = 2131362430;
    public static final int notification_main_column_container = 2131362431;
    public static final int nowrap = 2131362432;
    public static final int off = 2131362433;
    public static final int on = 2131362437;
    public static final int outline = 2131362448;
    public static final int parallax = 2131362452;
    public static final int parentPanel = 2131362454;
    public static final int parent_matrix = 2131362455;
    public static final int password_toggle = 2131362459;
    public static final int pin = 2131362467;
    public static final int progress_circular = 2131362492;
    public static final int progress_horizontal = 2131362493;
    public static final int radio = 2131362494;
    /**
     * recycler_view and recycler_view_epg are 3 apart (2131362521 and 2131362524), and restart
     * then jumps by 53 to 2131362577.
     */
    public static final int recycler_view = 2131362521;
    public static final int recycler_view_epg = 2131362524;
    public static final int restart = 2131362577;
    public static final int reverse = 2131362579;
    public static final int right = 2131362580;
    public static final int right_icon = 2131362581;
    public static final int right_side = 2131362582;
    public static final int root = 2131362583;
    public static final int rounded = 2131362586;
    public static final int row = 2131362587;
    public static final int row_index_key = 2131362588;
    public static final int row_reverse = 2131362589;
    public static final int save_non_transition_alpha = 2131362591;
    public static final int save_overlay_view = 2131362592;
    public static final int scale = 2131362594;
    public static final int screen = 2131362595;
    public static final int scrollIndicatorDown = 2131362598;
    public static final int scrollIndicatorUp = 2131362599;
    public static final int scrollView = 2131362600;
    public static final int scrollable = 2131362603;
    /**
     * The search_ names run from 2131362604 to 2131362620 in steps of 1 to 3. Their order matches
     * the names, but their spacing is uneven.
     */
    public static final int search_badge = 2131362604;
    public static final int search_bar = 2131362605;
    public static final int search_button = 2131362606;
    public static final int search_close_btn = 2131362607;
    public static final int search_edit_frame = 2131362609;
    public static final int search_go_btn = 2131362611;
    public static final int search_mag_icon = 2131362614;
    public static final int search_plate = 2131362616;
    public static final int search_src_text = 2131362618;
    public static final int search_voice_btn = 2131362620;
    public static final int second_line = 2131362622;
    public static final int select_dialog_listview = 2131362631;
    public static final int selected = 2131362633;
    public static final int shortcut = 2131362652;
    public static final int slide = 2131362660;
    public static final int smallLabel = 2131362661;
    public static final int snackbar_action = 2131362663;
    public static final int snackbar_text = 2131362664;
    public static final int space_around = 2131362667;
    public static final int space_between = 2131362668;
    public static final int space_evenly = 2131362669;
    public static final int spacer = 2131362670;
    public static final int splash_animation = 2131362673;
    public static final int split_action_bar = 2131362674;
    public static final int src_atop = 2131362677;
    public static final int src_in = 2131362678;
    public static final int src_over = 2131362679;
    public static final int start = 2131362684;
    public static final int stretch = 2131362694;
    public static final int submenuarrow = 2131362695;
    public static final int submit_area = 2131362696;
    public static final int tabMode = 2131362718;
    /**
     * tag_accessibility_actions through tag_unhandled_key_listeners fill 2131362721 to 2131362728
     * with no gaps: eight names for eight values.
     */
    public static final int tag_accessibility_actions = 2131362721;
    public static final int tag_accessibility_clickable_spans = 2131362722;
    public static final int tag_accessibility_heading = 2131362723;
    public static final int tag_accessibility_pane_title = 2131362724;
    public static final int tag_screen_reader_focusable = 2131362725;
    public static final int tag_transition_group = 2131362726;
    public static final int tag_unhandled_key_event_manager = 2131362727;
    public static final int tag_unhandled_key_listeners = 2131362728;
    /**
     * The four test_ constants take 2131362734 to 2131362737 in a row.
     */
    public static final int test_checkbox_android_button_tint = 2131362734;
    public static final int test_checkbox_app_button_tint = 2131362735;
    public static final int test_radiobutton_android_button_tint = 2131362736;
    public static final int test_radiobutton_app_button_tint = 2131362737;
    public static final int text = 2131362738;
    public static final int text2 = 2131362739;
    public static final int textSpacerNoButtons = 2131362741;
    public static final int textSpacerNoTitle = 2131362742;
    public static final int text_input_end_icon = 2131362745;
    public static final int text_input_start_icon = 2131362746;
    /**
     * The six textinput_ constants take the unbroken values 2131362749 to 2131362754.
     */
    public static final int textinput_counter = 2131362749;
    public static final int textinput_error = 2131362750;
    public static final int textinput_helper_text = 2131362751;
    public static final int textinput_placeholder = 2131362752;
    public static final int textinput_prefix_text = 2131362753;
    public static final int textinput_suffix_text = 2131362754;
    public static final int time = 2131362756;
    public static final int title = 2131362758;
    public static final int titleDividerNoCustom = 2131362760;
    public static final int title_template = 2131362762;
    public static final int top = 2131362772;
    public static final int topPanel = 2131362773;
    public static final int touch_outside = 2131362775;
    /**
     * The five transition_ constants fill 2131362778 to 2131362782 with no gaps.
     */
    public static final int transition_current_scene = 2131362778;
    public static final int transition_layout_save = 2131362779;
    public static final int transition_position = 2131362780;
    public static final int transition_scene_layoutid_cache = 2131362781;
    public static final int transition_transform = 2131362782;
    public static final int unchecked = 2131362787;
    public static final int uniform = 2131362788;
    public static final int unlabeled = 2131362789;
    public static final int up = 2131362793;
    public static final int view_offset_helper = 2131362804;
    /**
     * Since all values in this class are distinct, one switch can use any of these names as case
     * labels. If an edit made two of them equal, a switch that lists both would no longer compile.
     */
    public static final int visible = 2131362809;
    public static final int withinBounds = 2131362818;
    public static final int wrap = 2131362819;
    public static final int wrap_content = 2131362820;
    public static final int wrap_reverse = 2131362821;
    /**
     * zero_corner_chip at 2131362824 is the largest value here, and BOTTOM_END at 2131361793 is
     * the smallest. The two ends are 1031 apart, while the class has only 294 names, so most
     * numbers in that range belong to no name in this class.
     */
    public static final int zero_corner_chip = 2131362824;
}
