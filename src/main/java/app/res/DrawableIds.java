/*
 * Lists named int constants in one ascending sequence with no repeats, whose upper 16 bits are
 * always 0x7f08. This is the same layout as DimenIds but one higher in that upper part, so no
 * value here equals any value there. Callers read the fields directly, and each one, as a
 * compile-time constant, is inlined into the code that uses it. Values rise in the order of the
 * field names, and gaps between runs mean that fields next to each other are not always one apart.
 */
package app.res;

/**
 * Final and constant-only, like DimenIds, so nothing here is computed at run time. A changed value
 * reaches a caller only after that caller is recompiled, because the compiler has already copied
 * the old constant into it. Keeping values distinct lets any two fields serve as case labels in
 * the same switch.
 */
public final class DrawableIds {
    /**
     * The first run climbs by one from 0x7f08000a to 0x7f08005f, 86 fields on 86 values, ending at
     * abc_vector_test. Inside the run, value minus 0x7f08000a gives a field's place; for example,
     * abc_btn_borderless_material at 0x7f08000c is at offset 2.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08000a;
    public static final int abc_action_bar_item_background_material = 0x7f08000b;
    public static final int abc_btn_borderless_material = 0x7f08000c;
    public static final int abc_btn_check_material = 0x7f08000d;
    public static final int abc_btn_check_material_anim = 0x7f08000e;
    /**
     * The numeric suffixes in these names do not show up in the values: _000 and _015 sit on the
     * adjacent values 0x7f08000f and 0x7f080010. A caller therefore cannot compute one field's
     * value from another's suffix and must name each field.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08000f;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080010;
    public static final int abc_btn_colored_material = 0x7f080011;
    public static final int abc_btn_default_mtrl_shape = 0x7f080012;
    public static final int abc_btn_radio_material = 0x7f080013;
    public static final int abc_btn_radio_material_anim = 0x7f080014;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080015;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080016;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080017;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080018;
    public static final int abc_cab_background_internal_bg = 0x7f080019;
    public static final int abc_cab_background_top_material = 0x7f08001a;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08001b;
    public static final int abc_control_background_material = 0x7f08001c;
    public static final int abc_dialog_material_background = 0x7f08001d;
    public static final int abc_edit_text_material = 0x7f08001e;
    public static final int abc_ic_ab_back_material = 0x7f08001f;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080020;
    public static final int abc_ic_clear_material = 0x7f080021;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080022;
    public static final int abc_ic_go_search_api_material = 0x7f080023;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080024;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080025;
    public static final int abc_ic_menu_overflow_material = 0x7f080026;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080027;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080028;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080029;
    public static final int abc_ic_search_api_material = 0x7f08002a;
    /**
     * The sizes in these names are not reflected in the values either: the three star fields hold
     * the consecutive values 0x7f08002b, 0x7f08002c and 0x7f08002d, so each must be chosen by its
     * own field.
     */
    public static final int abc_ic_star_black_16dp = 0x7f08002b;
    public static final int abc_ic_star_black_36dp = 0x7f08002c;
    public static final int abc_ic_star_black_48dp = 0x7f08002d;
    public static final int abc_ic_star_half_black_16dp = 0x7f08002e;
    public static final int abc_ic_star_half_black_36dp = 0x7f08002f;
    public static final int abc_ic_star_half_black_48dp = 0x7f080030;
    public static final int abc_ic_voice_search_api_material = 0x7f080031;
    public static final int abc_item_background_holo_dark = 0x7f080032;
    public static final int abc_item_background_holo_light = 0x7f080033;
    public static final int abc_list_divider_material = 0x7f080034;
    public static final int abc_list_divider_mtrl_alpha = 0x7f080035;
    public static final int abc_list_focused_holo = 0x7f080036;
    public static final int abc_list_longpressed_holo = 0x7f080037;
    public static final int abc_list_pressed_holo_dark = 0x7f080038;
    public static final int abc_list_pressed_holo_light = 0x7f080039;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f08003a;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f08003b;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f08003c;
    public static final int abc_list_selector_disabled_holo_light = 0x7f08003d;
    public static final int abc_list_selector_holo_dark = 0x7f08003e;
    public static final int abc_list_selector_holo_light = 0x7f08003f;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080040;
    public static final int abc_popup_background_mtrl_mult = 0x7f080041;
    public static final int abc_ratingbar_indicator_material = 0x7f080042;
    public static final int abc_ratingbar_material = 0x7f080043;
    public static final int abc_ratingbar_small_material = 0x7f080044;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080045;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080046;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080047;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080048;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080049;
    public static final int abc_seekbar_thumb_material = 0x7f08004a;
    public static final int abc_seekbar_tick_mark_material = 0x7f08004b;
    public static final int abc_seekbar_track_material = 0x7f08004c;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f08004d;
    public static final int abc_spinner_textfield_background_material = 0x7f08004e;
    public static final int abc_switch_thumb_material = 0x7f08004f;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080050;
    public static final int abc_tab_indicator_material = 0x7f080051;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080052;
    public static final int abc_text_cursor_material = 0x7f080053;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7f080054;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7f080055;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f080056;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7f080057;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7f080058;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7f080059;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f08005a;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f08005b;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08005c;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08005d;
    public static final int abc_textfield_search_material = 0x7f08005e;
    public static final int abc_vector_test = 0x7f08005f;
    /**
     * Gap: after 0x7f08005f the next value is 0x7f080071, skipping 17 values. The eight fields
     * from here run consecutively through 0x7f080078, with each name ending in _animation placed
     * right after its neighbour in name order.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f080071;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080072;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f080073;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080074;
    public static final int btn_radio_off_mtrl = 0x7f080075;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080076;
    public static final int btn_radio_on_mtrl = 0x7f080077;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080078;
    /**
     * The widest gap in the class comes before this group, from 0x7f080078 to 0x7f0802d5, leaving
     * 604 values unused. Twelve consecutive fields follow, ending at 0x7f0802e0.
     */
    public static final int notification_action_background = 0x7f0802d5;
    public static final int notification_bg = 0x7f0802d6;
    public static final int notification_bg_low = 0x7f0802d7;
    public static final int notification_bg_low_normal = 0x7f0802d8;
    public static final int notification_bg_low_pressed = 0x7f0802d9;
    public static final int notification_bg_normal = 0x7f0802da;
    public static final int notification_bg_normal_pressed = 0x7f0802db;
    public static final int notification_icon_background = 0x7f0802dc;
    public static final int notification_template_icon_bg = 0x7f0802dd;
    public static final int notification_template_icon_low_bg = 0x7f0802de;
    public static final int notification_tile_bg = 0x7f0802df;
    public static final int notify_panel_notification_icon_bg = 0x7f0802e0;
    /**
     * The final pair, 0x7f080371 and 0x7f080372, follows 0x7f0802e0 after 144 unused values.
     * 0x7f080372 is the largest value here, so every field lies from 0x7f08000a to 0x7f080372. A
     * range test on those bounds accepts all fields but also the unnamed values in the gaps, so
     * exact membership needs a comparison against the fields themselves.
     */
    public static final int tooltip_frame_dark = 0x7f080371;
    public static final int tooltip_frame_light = 0x7f080372;
}
