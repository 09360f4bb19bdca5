/*
 * Gives names to a fixed set of int values that all share the upper half 0x7F07, so callers can
 * refer to each value by its constant instead of a literal. The class has no methods and no
 * mutable state. Every field is public static final with a constant initializer, which makes it a
 * compile-time constant that javac copies into each class reading it. A changed value therefore
 * takes effect in those classes only after they are recompiled too. The values rise in step with
 * the ASCII order of the names, and no two fields share a value.
 */
package com.telrenor.resources;

/**
 * Being final, the class cannot be subclassed. It declares no constructor, so the compiler
 * supplies a public no-argument one, but instances carry no state and the constants are read
 * statically, as Drawables.ab_g.
 */
public final class Drawables {

    /**
     * Lowest value in the class, 0x7F070007; it comes first because '_' (0x5F) sorts before 'c'
     * (0x63), placing ab_g ahead of every abc_ name. No field here holds 0x7F070000 through
     * 0x7F070006.
     */
    public static final int ab_g = 0x7F070007;
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7F070008;
    public static final int abc_action_bar_item_background_material = 0x7F070009;
    public static final int abc_btn_borderless_material = 0x7F07000A;
    /**
     * abc_btn_check_material (0x7F07000B) sorts before abc_btn_check_to_on_mtrl_000 (0x7F07000C)
     * because 'm' precedes 't' after the shared prefix.
     */
    public static final int abc_btn_check_material = 0x7F07000B;
    /**
     * Numeric suffixes sort as text, so _000 (0x7F07000C) precedes _015 (0x7F07000D); a name such
     * as _008 would fall between them, where no unused value remains.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7F07000C;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7F07000D;
    public static final int abc_btn_colored_material = 0x7F07000E;
    public static final int abc_btn_default_mtrl_shape = 0x7F07000F;
    public static final int abc_btn_radio_material = 0x7F070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7F070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7F070012;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7F070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7F070014;
    public static final int abc_cab_background_internal_bg = 0x7F070015;
    public static final int abc_cab_background_top_material = 0x7F070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7F070017;
    public static final int abc_control_background_material = 0x7F070018;
    public static final int abc_dialog_material_background = 0x7F070019;
    public static final int abc_edit_text_material = 0x7F07001A;
    public static final int abc_ic_ab_back_material = 0x7F07001B;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7F07001C;
    public static final int abc_ic_clear_material = 0x7F07001D;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7F07001E;
    /**
     * The value jumps from 0x7F07001E to 0x7F070020 here; no field in this class holds 0x7F07001F.
     */
    public static final int abc_ic_go_search_api_material = 0x7F070020;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7F070021;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7F070022;
    public static final int abc_ic_menu_overflow_material = 0x7F070023;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7F070024;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7F070025;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7F070026;
    public static final int abc_ic_search_api_material = 0x7F070027;
    public static final int abc_ic_star_black_16dp = 0x7F070028;
    public static final int abc_ic_star_black_36dp = 0x7F070029;
    public static final int abc_ic_star_black_48dp = 0x7F07002A;
    public static final int abc_ic_star_half_black_16dp = 0x7F07002B;
    public static final int abc_ic_star_half_black_36dp = 0x7F07002C;
    public static final int abc_ic_star_half_black_48dp = 0x7F07002D;
    public static final int abc_ic_voice_search_api_material = 0x7F07002E;
    public static final int abc_item_background_holo_dark = 0x7F07002F;
    public static final int abc_item_background_holo_light = 0x7F070030;
    public static final int abc_list_divider_material = 0x7F070031;
    public static final int abc_list_divider_mtrl_alpha = 0x7F070032;
    public static final int abc_list_focused_holo = 0x7F070033;
    public static final int abc_list_longpressed_holo = 0x7F070034;
    public static final int abc_list_pressed_holo_dark = 0x7F070035;
    public static final int abc_list_pressed_holo_light = 0x7F070036;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7F070037;
    public static final int abc_list_selector_background_transition_holo_light = 0x7F070038;
    public static final int abc_list_selector_disabled_holo_dark = 0x7F070039;
    public static final int abc_list_selector_disabled_holo_light = 0x7F07003A;
    public static final int abc_list_selector_holo_dark = 0x7F07003B;
    public static final int abc_list_selector_holo_light = 0x7F07003C;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7F07003D;
    public static final int abc_popup_background_mtrl_mult = 0x7F07003E;
    public static final int abc_ratingbar_indicator_material = 0x7F07003F;
    public static final int abc_ratingbar_material = 0x7F070040;
    public static final int abc_ratingbar_small_material = 0x7F070041;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7F070042;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7F070043;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7F070044;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7F070045;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7F070046;
    public static final int abc_seekbar_thumb_material = 0x7F070047;
    public static final int abc_seekbar_tick_mark_material = 0x7F070048;
    public static final int abc_seekbar_track_material = 0x7F070049;
    public static final int abc_spinner_mtrl_am_alpha = 0x7F07004A;
    public static final int abc_spinner_textfield_background_material = 0x7F07004B;
    public static final int abc_switch_thumb_material = 0x7F07004C;
    public static final int abc_switch_track_mtrl_alpha = 0x7F07004D;
    public static final int abc_tab_indicator_material = 0x7F07004E;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7F07004F;
    public static final int abc_text_cursor_material = 0x7F070050;
    public static final int abc_text_select_handle_left_mtrl_dark = 0x7F070051;
    public static final int abc_text_select_handle_left_mtrl_light = 0x7F070052;
    public static final int abc_text_select_handle_middle_mtrl_dark = 0x7F070053;
    public static final int abc_text_select_handle_middle_mtrl_light = 0x7F070054;
    public static final int abc_text_select_handle_right_mtrl_dark = 0x7F070055;
    public static final int abc_text_select_handle_right_mtrl_light = 0x7F070056;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7F070057;
    public static final int abc_textfield_default_mtrl_alpha = 0x7F070058;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7F070059;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7F07005A;
    public static final int abc_textfield_search_material = 0x7F07005B;
    public static final int abc_vector_test = 0x7F07005C;
    /**
     * Two values, 0x7F07005D and 0x7F07005E, are skipped between abc_vector_test and this field.
     */
    public static final int avd_hide_password = 0x7F07005F;
    public static final int avd_show_password = 0x7F070060;
    public static final int btn_green = 0x7F070061;
    public static final int btn_green_normal = 0x7F070062;
    public static final int btn_green_pressed = 0x7F070063;
    public static final int cbnb_button = 0x7F070064;
    public static final int common_full_open_on_phone = 0x7F070065;
    /**
     * A name that is a prefix of another sorts first, so the plain _icon_dark (0x7F070066) comes
     * before _icon_dark_focused (0x7F070067) and _icon_dark_normal (0x7F070068).
     */
    public static final int common_google_signin_btn_icon_dark = 0x7F070066;
    public static final int common_google_signin_btn_icon_dark_focused = 0x7F070067;
    public static final int common_google_signin_btn_icon_dark_normal = 0x7F070068;
    public static final int common_google_signin_btn_icon_dark_normal_background = 0x7F070069;
    public static final int common_google_signin_btn_icon_disabled = 0x7F07006A;
    public static final int common_google_signin_btn_icon_light = 0x7F07006B;
    public static final int common_google_signin_btn_icon_light_focused = 0x7F07006C;
    public static final int common_google_signin_btn_icon_light_normal = 0x7F07006D;
    public static final int common_google_signin_btn_icon_light_normal_background = 0x7F07006E;
    public static final int common_google_signin_btn_text_dark = 0x7F07006F;
    public static final int common_google_signin_btn_text_dark_focused = 0x7F070070;
    public static final int common_google_signin_btn_text_dark_normal = 0x7F070071;
    public static final int common_google_signin_btn_text_dark_normal_background = 0x7F070072;
    public static final int common_google_signin_btn_text_disabled = 0x7F070073;
    public static final int common_google_signin_btn_text_light = 0x7F070074;
    public static final int common_google_signin_btn_text_light_focused = 0x7F070075;
    public static final int common_google_signin_btn_text_light_normal = 0x7F070076;
    public static final int common_google_signin_btn_text_light_normal_background = 0x7F070077;
    public static final int delete_icons = 0x7F070079;
    public static final int design_bottom_navigation_item_background = 0x7F07007A;
    public static final int design_fab_background = 0x7F07007B;
    public static final int design_ic_visibility = 0x7F07007C;
    public static final int design_ic_visibility_off = 0x7F07007D;
    public static final int design_password_eye = 0x7F07007E;
    public static final int design_snackbar_background = 0x7F07007F;
    public static final int external_sd_permission = 0x7F070080;
    public static final int fab_icons = 0x7F070081;
    public static final int googleg_disabled_color_18 = 0x7F070082;
    public static final int googleg_standard_color_18 = 0x7F070083;
    /**
     * 0x7F070084 is skipped before this field and 0x7F070086 through 0x7F070089 after it, so
     * ic_add and ic_delete_white_24dp differ by five.
     */
    public static final int ic_add = 0x7F070085;
    public static final int ic_delete_white_24dp = 0x7F07008A;
    public static final int ic_launcher_background = 0x7F07008B;
    public static final int ic_launcher_foreground = 0x7F07008C;
    public static final int ic_mtrl_chip_checked_black = 0x7F07008D;
    public static final int ic_mtrl_chip_checked_circle = 0x7F07008E;
    public static final int ic_mtrl_chip_close_circle = 0x7F07008F;
    /**
     * Four values, 0x7F070090 to 0x7F070093, lie between ic_mtrl_chip_close_circle and this field
     * with no name.
     */
    public static final int mtrl_snackbar_background = 0x7F070094;
    public static final int mtrl_tabs_default_indicator = 0x7F070095;
    public static final int navigation_empty_icon = 0x7F070096;
    public static final int nbad_bs_custom_border = 0x7F070097;
    public static final int notification_action_background = 0x7F070098;
    public static final int notification_bg = 0x7F070099;
    public static final int notification_bg_low = 0x7F07009A;
    public static final int notification_bg_low_normal = 0x7F07009B;
    public static final int notification_bg_low_pressed = 0x7F07009C;
    public static final int notification_bg_normal = 0x7F07009D;
    public static final int notification_bg_normal_pressed = 0x7F07009E;
    public static final int notification_icon_background = 0x7F07009F;
    public static final int notification_template_icon_bg = 0x7F0700A0;
    public static final int notification_template_icon_low_bg = 0x7F0700A1;
    /**
     * The name order holds here because 'e' in template sorts before 'i' in tile, giving
     * 0x7F0700A0 and 0x7F0700A1 before 0x7F0700A2.
     */
    public static final int notification_tile_bg = 0x7F0700A2;
    /**
     * notify_ sorts after every notification_ name because 'y' follows 'i' at the sixth letter.
     * 0x7F0700A3 is the last value before the sticker_3rdparty_ block, which is declared further
     * down.
     */
    public static final int notify_panel_notification_icon_bg = 0x7F0700A3;

    /**
     * Declaration order departs from value order from here. sticker_error (0x7F0700AB) and the
     * fields after it are written before the sticker_3rdparty_ fields (0x7F0700A4 to 0x7F0700AA),
     * although '3' sorts before 'e' and those values are lower. Java attaches no meaning to the
     * order of static final constants, so this matters only to someone scanning for the next free
     * value.
     */
    public static final int sticker_error = 0x7F0700AB;
    /**
     * No field holds 0x7F0700AC or 0x7F0700AD, so tooltip_frame_dark follows a gap of two.
     */
    public static final int tooltip_frame_dark = 0x7F0700AE;
    public static final int tooltip_frame_light = 0x7F0700AF;
    /**
     * Highest value in the class; to keep values in name order, a field sorting after tray_image
     * needs a value above 0x7F0700B0.
     */
    public static final int tray_image = 0x7F0700B0;

    /**
     * These seven values run without gaps from 0x7F0700A4 to 0x7F0700AA, filling the range between
     * notify_panel_notification_icon_bg (0x7F0700A3) and sticker_error (0x7F0700AB).
     */
    public static final int sticker_3rdparty_add = 0x7F0700A4;
    public static final int sticker_3rdparty_added = 0x7F0700A5;
    public static final int sticker_3rdparty_email = 0x7F0700A6;

    public static final int sticker_3rdparty_info = 0x7F0700A7;
    public static final int sticker_3rdparty_privacy = 0x7F0700A8;
    public static final int sticker_3rdparty_wa = 0x7F0700A9;

    /**
     * This is the last field declared but not the largest value. 0x7F0700AA sits one below
     * sticker_error's 0x7F0700AB.
     */
    public static final int sticker_3rdparty_web = 0x7F0700AA;
}
