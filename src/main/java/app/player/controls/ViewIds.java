/*
 * Holds a flat table of named int view identifiers, with no methods and no state beyond these
 * public static final values. Names run in character-code order: uppercase before lowercase, with
 * digits, uppercase letters, underscore and lowercase ranked by their codes. The numbers rise with
 * the names in the order listed. Each field is a compile-time constant, so javac copies its value
 * into every class that reads it, and a changed value reaches callers only after they are
 * recompiled. Because the fields are constant expressions, callers can use them as switch case
 * labels, where two labels with the same value would fail to compile.
 */
package app.player.controls;

/**
 * A class containing view IDs, as found in the generated R class.
 */
public final class ViewIds {
    /**
     * BOTTOM_END holds the smallest value in the table, 2131361793. It and the other three
     * uppercase names sort ahead of the lowercase ones because uppercase letters have lower
     * character codes.
     */
    public static final int BOTTOM_END = 2131361793;

    /**
     * BOTTOM_START is exactly one above BOTTOM_END (2131361794 against 2131361793), since the
     * suffix END sorts before START ('E' precedes 'S').
     */
    public static final int BOTTOM_START = 2131361794;

    /**
     * TOP_END jumps from 2131361794 to 2131361800, a gap of six. Values cannot be derived by
     * adding a fixed step to a neighbour, so each constant has to be read by its name.
     */
    public static final int TOP_END = 2131361800;

    public static final int TOP_START = 2131361801;

    /**
     * accessibility_action_clickable_span sorts before all the accessibility_custom_action_
     * entries because 'a' in action precedes 'c' in custom.
     */
    public static final int accessibility_action_clickable_span = 2131361803;

    /**
     * The thirty-two accessibility_custom_action_ constants, suffixes 0 through 31, take the
     * consecutive values 2131361804 to 2131361835. They are assigned in string order of their
     * names, not in numeric order of the suffix.
     */
    public static final int accessibility_custom_action_0 = 2131361804;

    public static final int accessibility_custom_action_1 = 2131361805;

    /**
     * The string ordering in practice: suffix 10 gets 2131361806, right after suffix 1 at
     * 2131361805, because "10" sorts before "2". The suffix therefore cannot be added to the value
     * of suffix 0 to reach an ID.
     */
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
     * Suffix 2 lands at 2131361816, after the whole 10 to 19 block (2131361806 to 2131361815).
     * Code that walks suffixes 0 to 31 must name each field rather than compute 2131361804 plus
     * the index.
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

    /**
     * Suffix 3 is 2131361827 and follows 29 at 2131361826. Suffixes 30 and 31 come next at
     * 2131361828 and 2131361829, and suffix 4 resumes at 2131361830.
     */
    public static final int accessibility_custom_action_3 = 2131361827;

    public static final int accessibility_custom_action_30 = 2131361828;

    public static final int accessibility_custom_action_31 = 2131361829;

    public static final int accessibility_custom_action_4 = 2131361830;

    public static final int accessibility_custom_action_5 = 2131361831;

    public static final int accessibility_custom_action_6 = 2131361832;

    public static final int accessibility_custom_action_7 = 2131361833;

    public static final int accessibility_custom_action_8 = 2131361834;

    /**
     * Suffix 9 closes the run at 2131361835, the largest of the thirty-two. The next constant,
     * action0, starts two numbers later at 2131361838.
     */
    public static final int accessibility_custom_action_9 = 2131361835;

    /**
     * action0 sorts before action_bar because the digit '0' (code 48) ranks below the underscore
     * (code 95). That is why it holds the smaller value, 2131361838 against 2131361839.
     */
    public static final int action0 = 2131361838;

    public static final int action_bar = 2131361839;

    public static final int action_bar_activity_content = 2131361840;

    public static final int action_bar_container = 2131361841;

    public static final int action_bar_root = 2131361842;

    public static final int action_bar_spinner = 2131361843;

    public static final int action_bar_subtitle = 2131361844;

    public static final int action_bar_title = 2131361845;

    /**
     * action_button at 2131361846 is followed by action_container at 2131361849, a gap of three,
     * so neighbouring names are not always neighbouring numbers.
     */
    public static final int action_button = 2131361846;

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

    /**
     * actions comes after action_text (2131361859 against 2131361858) because 's' (code 115) ranks
     * above '_' (code 95). Names that share a prefix are ordered by their first differing
     * character.
     */
    public static final int actions = 2131361859;

    public static final int activity_chooser_view_content = 2131361860;

    public static final int add = 2131361869;

    public static final int adjust_height = 2131361874;

    public static final int adjust_width = 2131361875;

    /**
     * alertTitle sits after adjust_width because 'l' follows 'd'. CamelCase names are ordered
     * among the lowercase names, not with the uppercase constants at the top, since only their
     * first letter decides that.
     */
    public static final int alertTitle = 2131361876;

    public static final int always = 2131361879;

    public static final int arrow = 2131361886;

    public static final int async = 2131361889;

    public static final int audio_container = 2131361890;

    public static final int audio_layout = 2131361891;

    public static final int audio_subs_view = 2131361893;

    public static final int auto = 2131361894;

    public static final int avatar_image_view = 2131361898;

    public static final int avatar_overlay = 2131361899;

    public static final int background_color_rail_card = 2131361902;

    public static final int background_color_rail_card_stb = 2131361903;

    public static final int background_color_rail_card_subscription = 2131361904;

    public static final int background_image = 2131361906;

    public static final int badge = 2131361909;

    public static final int badge_container = 2131361910;

    public static final int badge_locked = 2131361911;

    public static final int badge_rail = 2131361912;

    public static final int badge_recorded = 2131361913;

    public static final int badge_recycler = 2131361914;

    public static final int badge_reminder = 2131361915;

    public static final int banner = 2131361916;

    public static final int banner_overlay = 2131361917;

    public static final int baseline = 2131361919;

    public static final int beginning = 2131361920;

    public static final int blank_root = 2131361921;

    public static final int blank_view = 2131361922;

    public static final int blocking = 2131361923;

    /**
     * bottom (2131361925) and BOTTOM_END (2131361793) are separate fields with separate values.
     * Java names are case-sensitive, so the two never clash, but picking the wrong case silently
     * yields a different ID.
     */
    public static final int bottom = 2131361925;

    public static final int bottom_bar_control = 2131361926;

    public static final int btn_close = 2131361931;

    public static final int buttonPanel = 2131361934;

    public static final int button_icon = 2131361943;

    public static final int button_loading = 2131361945;

    public static final int cancel_action = 2131361956;

    public static final int cancel_button = 2131361957;

    public static final int card_wrapper = 2131361958;

    public static final int cardview = 2131361959;

    public static final int cast_button = 2131361960;

    /**
     * center at 2131361976 follows cast_button at 2131361960, a gap of sixteen, one of many uneven
     * steps in the sequence.
     */
    public static final int center = 2131361976;

    public static final int center_channel_logo = 2131361977;

    public static final int channel_bar_recycler = 2131361981;

    public static final int channel_favorite_icon = 2131361982;

    public static final int channel_icon = 2131361983;

    public static final int channel_layout = 2131361984;

    public static final int channel_lock_icon = 2131361985;

    public static final int channel_logo = 2131361986;

    public static final int channel_name = 2131361988;

    public static final int channel_number = 2131361989;

    public static final int channel_wrapper = 2131361990;

    public static final int channels_list_view = 2131361992;

    public static final int checkbox = 2131361994;

    public static final int checked = 2131361995;

    public static final int chip = 2131361997;

    /**
     * chip, chip1, chip2 and chip3 hold four consecutive values, 2131361997 to 2131362000.
     * chip_group follows at 2131362001 because '_' ranks above every digit. The digit in each name
     * is part of the name only and is not an offset from chip.
     */
    public static final int chip1 = 2131361998;

    public static final int chip2 = 2131361999;

    public static final int chip3 = 2131362000;

    public static final int chip_group = 2131362001;

    public static final int chronometer = 2131362002;

    public static final int clear_text = 2131362003;

    public static final int close_button = 2131362007;

    public static final int collapseActionView = 2131362008;

    public static final int column = 2131362010;

    public static final int column_reverse = 2131362011;

    public static final int confirm_button = 2131362013;

    public static final int container = 2131362015;

    public static final int content = 2131362018;

    public static final int contentPanel = 2131362019;

    public static final int content_item_layout = 2131362021;

    public static final int content_title = 2131362024;

    public static final int control_container = 2131362026;

    public static final int controls_view = 2131362028;

    public static final int coordinator = 2131362029;

    public static final int custom = 2131362030;

    public static final int customPanel = 2131362031;

    public static final int cut = 2131362032;

    public static final int dark = 2131362034;

    public static final int date_picker_actions = 2131362035;

    public static final int day_name = 2131362037;

    public static final int decor_content_parent = 2131362040;

    public static final int default_activity_button = 2131362041;

    public static final int description = 2131362048;

    public static final int design_bottom_sheet = 2131362050;

    public static final int design_menu_item_action_area = 2131362051;

    public static final int design_menu_item_action_area_stub = 2131362052;

    public static final int design_menu_item_text = 2131362053;

    public static final int design_navigation_view = 2131362054;

    public static final int dialog_button = 2131362055;

    /**
     * disableHome (2131362065) comes after dialog_button (2131362055) because "dis" sorts after
     * "dia", with 's' following 'a'.
     */
    public static final int disableHome = 2131362065;

    public static final int dropdown_menu = 2131362068;

    public static final int edit_query = 2131362071;

    public static final int end = 2131362074;

    public static final int end_padder = 2131362075;

    public static final int epg_date_picker = 2131362082;

    public static final int epg_event_title = 2131362083;

    public static final int epg_recycler = 2131362084;

    public static final int epg_time_line = 2131362086;

    public static final int error_layout = 2131362089;

    public static final int error_message = 2131362090;

    public static final int error_title = 2131362091;

    /**
     * Fifty numbers separate this value, 2131362141, from error_title at 2131362091, so no value
     * can be estimated from its position in the class.
     */
    public static final int expand_activities_button = 2131362141;

    public static final int expanded_menu = 2131362143;

    public static final int fade = 2131362144;

    public static final int favorite_channels_list_view = 2131362145;

    public static final int fill = 2131362146;

    public static final int filled = 2131362149;

    public static final int fixed = 2131362164;

    public static final int flex_end = 2131362167;

    public static final int flex_start = 2131362168;

    public static final int floating = 2131362169;

    public static final int forever = 2131362173;

    public static final int forward_button = 2131362175;

    public static final int forward_step_size_text = 2131362176;

    public static final int ghost_view = 2131362187;

    public static final int ghost_view_holder = 2131362188;

    public static final int gone = 2131362189;

    public static final int group_divider = 2131362192;

    public static final int guideline = 2131362195;

    /**
     * header at 2131362231 follows guideline at 2131362195, a step of thirty-six.
     */
    public static final int header = 2131362231;

    public static final int header_icon = 2131362232;

    public static final int header_root = 2131362234;

    public static final int header_title = 2131362235;

    public static final int help_text = 2131362236;

    public static final int home = 2131362238;

    public static final int homeAsUp = 2131362239;

    public static final int ic_favorite = 2131362242;

    public static final int ic_locked = 2131362244;

    public static final int icon = 2131362245;

    public static final int icon_frame = 2131362246;

    public static final int icon_group = 2131362247;

    public static final int icon_only = 2131362249;

    public static final int ifRoom = 2131362253;

    public static final int image = 2131362255;

    public static final int image_layout = 2131362256;

    public static final int info = 2131362261;

    public static final int invisible = 2131362266;

    public static final int italic = 2131362267;

    public static final int item_selected = 2131362268;

    public static final int item_touch_helper_previous_elevation = 2131362269;

    public static final int kid_logo = 2131362272;

    public static final int kid_logo_anchor = 2131362273;

    public static final int label = 2131362275;

    public static final int labeled = 2131362277;

    public static final int language = 2131362278;

    public static final int largeLabel = 2131362279;

    public static final int layoutControl = 2131362280;

    public static final int layoutSeek = 2131362281;

    public static final int layoutTime = 2131362282;

    public static final int layout_infos = 2131362285;

    public static final int layout_rail = 2131362287;

    public static final int layout_rail_player = 2131362289;

    public static final int left = 2131362290;

    public static final int light = 2131362292;

    /**
     * line1 and line3 take the adjacent values 2131362293 and 2131362294, so their digits do not
     * match any distance between the numbers.
     */
    public static final int line1 = 2131362293;

    public static final int line3 = 2131362294;

    public static final int listMode = 2131362295;

    public static final int list_item = 2131362297;

    public static final int loading = 2131362304;

    public static final int loading_layout = 2131362307;

    public static final int loading_root = 2131362308;

    public static final int locked_background = 2131362310;

    public static final int lottie_layer_name = 2131362315;

    public static final int main_controls_layout = 2131362318;

    public static final int main_image = 2131362319;

    public static final int main_layout = 2131362320;

    public static final int masked = 2131362323;

    public static final int media_actions = 2131362324;

    public static final int menu = 2131362326;

    public static final int menu_title = 2131362327;

    public static final int message = 2131362328;

    public static final int meta_data = 2131362330;

    public static final int metadata = 2131362331;

    public static final int middle = 2131362333;

    public static final int mini = 2131362335;

    public static final int mini_info = 2131362336;

    public static final int month_grid = 2131362340;

    public static final int month_navigation_bar = 2131362341;

    public static final int month_navigation_fragment_toggle = 2131362342;

    public static final int month_navigation_next = 2131362343;

    public static final int month_navigation_previous = 2131362344;

    public static final int month_title = 2131362345;

    /**
     * The mr_ entries run without a gap from 2131362346 to 2131362391, forty-six consecutive
     * values. Inside the block, mr_cast_ names precede mr_chooser_ names because 'a' precedes 'h'.
     */
    public static final int mr_art = 2131362346;

    public static final int mr_cast_checkbox = 2131362347;

    public static final int mr_cast_close_button = 2131362348;

    public static final int mr_cast_group_icon = 2131362349;

    public static final int mr_cast_group_name = 2131362350;

    public static final int mr_cast_list = 2131362351;

    public static final int mr_cast_meta = 2131362352;

    public static final int mr_cast_meta_art = 2131362353;

    public static final int mr_cast_meta_subtitle = 2131362354;

    public static final int mr_cast_meta_title = 2131362355;

    public static final int mr_cast_route_icon = 2131362356;

    public static final int mr_cast_route_name = 2131362357;

    public static final int mr_cast_stop_button = 2131362358;

    public static final int mr_cast_volume_layout = 2131362359;

    public static final int mr_cast_volume_slider = 2131362360;

    public static final int mr_chooser_list = 2131362361;

    public static final int mr_chooser_route_desc = 2131362362;

    public static final int mr_chooser_route_icon = 2131362363;

    public static final int mr_chooser_route_name = 2131362364;

    public static final int mr_chooser_title = 2131362365;

    /**
     * mr_close (2131362366) follows mr_chooser_title because, after the shared "mr_c", 'l' ranks
     * above 'h'.
     */
    public static final int mr_close = 2131362366;

    public static final int mr_control_divider = 2131362367;

    public static final int mr_control_playback_ctrl = 2131362368;

    public static final int mr_control_subtitle = 2131362369;

    public static final int mr_control_title = 2131362370;

    public static final int mr_control_title_container = 2131362371;

    public static final int mr_custom_control = 2131362372;

    public static final int mr_default_control = 2131362373;

    public static final int mr_dialog_area = 2131362374;

    public static final int mr_dialog_header_name = 2131362375;

    public static final int mr_expandable_area = 2131362376;

    public static final int mr_group_expand_collapse = 2131362377;

    public static final int mr_group_volume_route_name = 2131362378;

    public static final int mr_group_volume_slider = 2131362379;

    public static final int mr_media_main_control = 2131362380;

    public static final int mr_name = 2131362381;

    public static final int mr_picker_close_button = 2131362382;

    public static final int mr_picker_list = 2131362383;

    public static final int mr_picker_route_icon = 2131362384;

    public static final int mr_picker_route_name = 2131362385;

    public static final int mr_playback_control = 2131362386;

    public static final int mr_title_bar = 2131362387;

    public static final int mr_volume_control = 2131362388;

    public static final int mr_volume_group_list = 2131362389;

    public static final int mr_volume_item_icon = 2131362390;

    public static final int mr_volume_slider = 2131362391;

    /**
     * The mtrl_ entries continue straight on from the mr_ block, from 2131362392 up to 2131362412,
     * twenty-one consecutive values.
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

    /**
     * multiply and my_selection_button, at 2131362413 and 2131362414, keep the run unbroken from
     * mr_art. That makes 2131362346 through 2131362414 sixty-nine consecutive values.
     */
    public static final int multiply = 2131362413;

    public static final int my_selection_button = 2131362414;

    public static final int navigation_header_container = 2131362417;

    public static final int never = 2131362418;

    /**
     * none (2131362426) sits eight above never (2131362418).
     */
    public static final int none = 2131362426;

    public static final int normal = 2131362427;

    public static final int notification_background = 2131362429;

    public static final int notification_main_column = 2131362430;

    public static final int notification_main_column_container = 2131362431;

    public static final int nowrap = 2131362432;

    public static final int off = 2131362433;

    /**
     * on is 2131362437, four above off at 2131362433; off sorts first because 'f' precedes 'n'.
     */
    public static final int on = 2131362437;

    public static final int on_now_card_switcher = 2131362438;

    public static final int on_now_header_title = 2131362439;

    public static final int on_now_metadata = 2131362440;

    public static final int outline = 2131362448;

    public static final int overlay_view = 2131362449;

    public static final int packed = 2131362450;

    public static final int parallax = 2131362452;

    public static final int parent = 2131362453;

    public static final int parentPanel = 2131362454;

    public static final int parent_matrix = 2131362455;

    public static final int password_toggle = 2131362459;

    public static final int pause_button = 2131362460;

    public static final int percent = 2131362462;

    public static final int pin = 2131362467;

    public static final int player_bottom_rail = 2131362474;

    public static final int player_container = 2131362475;

    public static final int player_gradient = 2131362476;

    public static final int previous_button = 2131362478;

    public static final int previous_step_size_text = 2131362480;

    public static final int progress = 2131362490;

    /**
     * progress (2131362490) comes first because it is a prefix of the next names. progressBar
     * (2131362491) comes before progress_circular (2131362492) because uppercase 'B' (66) ranks
     * below '_' (95).
     */
    public static final int progressBar = 2131362491;

    public static final int progress_circular = 2131362492;

    public static final int progress_horizontal = 2131362493;

    public static final int radio = 2131362494;

    public static final int rail_background = 2131362496;

    public static final int rail_buttons = 2131362498;

    /**
     * rail_card_a_element (2131362499) precedes rail_card_ab_element (2131362500) because '_' (95)
     * ranks below 'b' (98). The short letter groups in these names are kept exactly as written,
     * and only the string comparison fixes their order.
     */
    public static final int rail_card_a_element = 2131362499;

    public static final int rail_card_ab_element = 2131362500;

    public static final int rail_card_c_element = 2131362501;

    public static final int rail_card_e_element = 2131362502;

    public static final int rail_card_fake = 2131362503;

    public static final int rail_card_gradient = 2131362504;

    public static final int rail_card_ht_element = 2131362505;

    public static final int rail_card_l_element = 2131362506;

    public static final int rail_card_lm_element = 2131362507;

    public static final int rail_card_now_element = 2131362508;

    /**
     * rail_card_p34_element is 2131362509, between rail_card_now_element and rail_card_s_element.
     * The digits do not change its place, since the letter after rail_card_ already decides the
     * order.
     */
    public static final int rail_card_p34_element = 2131362509;

    public static final int rail_card_s_element = 2131362510;

    public static final int rail_card_u_element = 2131362511;

    public static final int rail_icon = 2131362513;

    public static final int rail_name = 2131362514;

    public static final int rail_name_layout = 2131362515;

    public static final int recycler_layout = 2131362519;

    public static final int recycler_trigger = 2131362520;

    public static final int recycler_view = 2131362521;

    public static final int recycler_view_channel_list = 2131362522;

    public static final int recycler_view_epg = 2131362524;

    public static final int recycler_view_favorite_channel = 2131362525;

    public static final int recycler_view_language = 2131362526;

    public static final int recycler_view_player_card = 2131362527;

    public static final int recyclerview_player = 2131362532;

    public static final int recyclerview_rail = 2131362533;

    public static final int recyclerview_rail_wrapper = 2131362534;

    /**
     * restart at 2131362577 follows recyclerview_rail_wrapper at 2131362534, a jump of
     * forty-three.
     */
    public static final int restart = 2131362577;

    public static final int reverse = 2131362579;

    public static final int right = 2131362580;

    public static final int right_icon = 2131362581;

    public static final int right_side = 2131362582;

    public static final int root = 2131362583;

    public static final int root_layout = 2131362584;

    public static final int rounded = 2131362586;

    public static final int row = 2131362587;

    public static final int row_index_key = 2131362588;

    /**
     * row, row_index_key and row_reverse take 2131362587, 2131362588 and 2131362589. row comes
     * first as the shared prefix, and index precedes reverse because 'i' precedes 'r'.
     */
    public static final int row_reverse = 2131362589;

    public static final int save_non_transition_alpha = 2131362591;

    public static final int save_overlay_view = 2131362592;

    public static final int scale = 2131362594;

    public static final int screen = 2131362595;

    /**
     * scrollIndicatorDown, scrollIndicatorUp, scrollView and scrollable run 2131362598,
     * 2131362599, 2131362600 and 2131362603. This follows 'D' < 'U', 'I' < 'V' and 'V' < 'a' by
     * character code.
     */
    public static final int scrollIndicatorDown = 2131362598;

    public static final int scrollIndicatorUp = 2131362599;

    public static final int scrollView = 2131362600;

    public static final int scrollable = 2131362603;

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

    public static final int season_episode = 2131362621;

    public static final int second_line = 2131362622;

    public static final int section_icon = 2131362624;

    public static final int section_name = 2131362625;

    public static final int seek_bar = 2131362626;

    /**
     * seek_bar (2131362626) precedes seekbar (2131362628) because '_' (95) ranks below 'b' (98).
     * The two names differ only by that underscore, so a typo between them compiles and selects
     * the other value.
     */
    public static final int seekbar = 2131362628;

    public static final int seekbar_value = 2131362629;

    public static final int select_dialog_listview = 2131362631;

    public static final int selected = 2131362633;

    public static final int settings = 2131362642;

    public static final int settings_button = 2131362644;

    /**
     * shortcut is 2131362652, ten above settings_button at 2131362644.
     */
    public static final int shortcut = 2131362652;

    public static final int showCustom = 2131362654;

    public static final int showHome = 2131362655;

    public static final int showTitle = 2131362656;

    public static final int slide = 2131362660;

    public static final int smallLabel = 2131362661;

    public static final int snackbar_action = 2131362663;

    public static final int snackbar_text = 2131362664;

    public static final int space_around = 2131362667;

    public static final int space_between = 2131362668;

    public static final int space_evenly = 2131362669;

    public static final int spacer = 2131362670;

    public static final int spinner = 2131362672;

    public static final int splash_animation = 2131362673;

    public static final int split_action_bar = 2131362674;

    public static final int spread = 2131362675;

    public static final int spread_inside = 2131362676;

    /**
     * src_atop, src_in and src_over are consecutive at 2131362677, 2131362678 and 2131362679,
     * ordered by the letter after src_ ('a', 'i', 'o').
     */
    public static final int src_atop = 2131362677;

    public static final int src_in = 2131362678;

    public static final int src_over = 2131362679;

    public static final int standard = 2131362680;

    public static final int start = 2131362684;

    public static final int start_time = 2131362687;

    public static final int status_bar_latest_event_content = 2131362688;

    public static final int stb_button = 2131362690;

    public static final int stretch = 2131362694;

    public static final int submenuarrow = 2131362695;

    public static final int submit_area = 2131362696;

    public static final int subtitle_button = 2131362699;

    public static final int subtitle_separator = 2131362700;

    public static final int subtitles_container = 2131362702;

    public static final int subtitles_layout = 2131362703;

    public static final int switchWidget = 2131362709;

    public static final int switch_profile_button = 2131362713;

    public static final int switcher = 2131362714;

    public static final int synopsis = 2131362715;

    public static final int tabMode = 2131362718;

    public static final int tag_accessibility_actions = 2131362721;

    public static final int tag_accessibility_clickable_spans = 2131362722;

    public static final int tag_accessibility_heading = 2131362723;

    public static final int tag_accessibility_pane_title = 2131362724;

    public static final int tag_screen_reader_focusable = 2131362725;

    public static final int tag_transition_group = 2131362726;

    public static final int tag_unhandled_key_event_manager = 2131362727;

    public static final int tag_unhandled_key_listeners = 2131362728;

    public static final int test_checkbox_android_button_tint = 2131362734;

    public static final int test_checkbox_app_button_tint = 2131362735;

    public static final int test_radiobutton_android_button_tint = 2131362736;

    public static final int test_radiobutton_app_button_tint = 2131362737;

    public static final int text = 2131362738;

    /**
     * text, text2, textSpacerNoButtons, textSpacerNoTitle, text_input_end_icon and
     * textinput_counter show the full rule. The bare prefix comes first, then names continuing
     * with '2' (50), 'S' (83), '_' (95) and 'i' (105).
     */
    public static final int text2 = 2131362739;

    public static final int textSpacerNoButtons = 2131362741;

    public static final int textSpacerNoTitle = 2131362742;

    public static final int text_input_end_icon = 2131362745;

    public static final int text_input_start_icon = 2131362746;

    public static final int textinput_counter = 2131362749;

    public static final int textinput_error = 2131362750;

    public static final int textinput_helper_text = 2131362751;

    public static final int textinput_placeholder = 2131362752;

    public static final int textinput_prefix_text = 2131362753;

    public static final int textinput_suffix_text = 2131362754;

    public static final int time = 2131362756;

    public static final int title = 2131362758;

    /**
     * titleDividerNoCustom (2131362760) sits between title (2131362758) and title_group
     * (2131362761) because 'D' (68) ranks below '_' (95).
     */
    public static final int titleDividerNoCustom = 2131362760;

    public static final int title_group = 2131362761;

    public static final int title_template = 2131362762;

    /**
     * top (2131362772), topPanel (2131362773) and top_bar_control (2131362774) follow the same
     * prefix, uppercase, underscore order. top is unrelated to TOP_START at 2131361801.
     */
    public static final int top = 2131362772;

    public static final int topPanel = 2131362773;

    public static final int top_bar_control = 2131362774;

    public static final int touch_outside = 2131362775;

    public static final int track_is_checked = 2131362776;

    public static final int track_name = 2131362777;

    public static final int transition_current_scene = 2131362778;

    public static final int transition_layout_save = 2131362779;

    public static final int transition_position = 2131362780;

    public static final int transition_scene_layoutid_cache = 2131362781;

    public static final int transition_transform = 2131362782;

    public static final int unchecked = 2131362787;

    public static final int uniform = 2131362788;

    public static final int unlabeled = 2131362789;

    public static final int unlock_button = 2131362790;

    public static final int unlock_layout = 2131362791;

    public static final int unlock_text = 2131362792;

    public static final int up = 2131362793;

    /**
     * useLogo (2131362795) follows up (2131362793) because, after the shared 'u', 'p' (112) ranks
     * below 's' (115).
     */
    public static final int useLogo = 2131362795;

    public static final int vertical_layout = 2131362801;

    public static final int view_offset_helper = 2131362804;

    public static final int visible = 2131362809;

    public static final int volume_item_container = 2131362811;

    public static final int voo_logo = 2131362812;

    public static final int watching_time = 2131362813;

    public static final int wide = 2131362816;

    /**
     * withText (2131362817) precedes withinBounds (2131362818) because uppercase 'T' ranks below
     * lowercase 'i'. wide (2131362816) comes before both since 'd' precedes 't'.
     */
    public static final int withText = 2131362817;

    public static final int withinBounds = 2131362818;

    public static final int wrap = 2131362819;

    /**
     * wrap, wrap_content and wrap_reverse take 2131362819, 2131362820 and 2131362821, ordered by
     * the bare prefix and then by 'c' before 'r'.
     */
    public static final int wrap_content = 2131362820;

    public static final int wrap_reverse = 2131362821;

    /**
     * zero_corner_chip holds the largest value, 2131362824. It stays 16120823 below
     * Integer.MAX_VALUE (2147483647), and the table spans 1031 numbers upward from BOTTOM_END at
     * 2131361793, so each value is a positive int.
     */
    public static final int zero_corner_chip = 2131362824;

}
