/*
 * Gathers drawable resource IDs into one class of int constants, so callers can reach drawables
 * from several libraries through a single name. Each constant keeps the library's own resource
 * name unchanged, so a search for a name finds both the constant and the library drawable. The
 * values are read from the club.mitator, AndroidX AppCompat and AndroidX Core R classes when this
 * class initializes.
 */
package app.prirerix.whatsidiom.res;

/**
 * 项目资源文件单元
 */
public final class ResourceIds {

    /**
     * Each constant copies a drawable ID from the R class of the library named in its initializer.
     * This one comes from club.mitator.
     */
    public static final int anc_shape_list_divider = club.mitator.R.drawable.anc_shape_list_divider;

    /**
     * From here until the notification group, each ID is read from AppCompat's R class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = androidx.appcompat.R.drawable.abc_ab_share_pack_mtrl_alpha;

    public static final int abc_action_bar_item_background_material = androidx.appcompat.R.drawable.abc_action_bar_item_background_material;

    public static final int abc_btn_borderless_material = androidx.appcompat.R.drawable.abc_btn_borderless_material;

    public static final int abc_btn_check_material = androidx.appcompat.R.drawable.abc_btn_check_material;

    public static final int abc_btn_check_material_anim = androidx.appcompat.R.drawable.abc_btn_check_material_anim;

    public static final int abc_btn_check_to_on_mtrl_000 = androidx.appcompat.R.drawable.abc_btn_check_to_on_mtrl_000;

    public static final int abc_btn_check_to_on_mtrl_015 = androidx.appcompat.R.drawable.abc_btn_check_to_on_mtrl_015;

    public static final int abc_btn_colored_material = androidx.appcompat.R.drawable.abc_btn_colored_material;

    public static final int abc_btn_default_mtrl_shape = androidx.appcompat.R.drawable.abc_btn_default_mtrl_shape;

    public static final int abc_btn_radio_material = androidx.appcompat.R.drawable.abc_btn_radio_material;

    public static final int abc_btn_radio_material_anim = androidx.appcompat.R.drawable.abc_btn_radio_material_anim;

    public static final int abc_btn_radio_to_on_mtrl_000 = androidx.appcompat.R.drawable.abc_btn_radio_to_on_mtrl_000;

    public static final int abc_btn_radio_to_on_mtrl_015 = androidx.appcompat.R.drawable.abc_btn_radio_to_on_mtrl_015;

    public static final int abc_btn_switch_to_on_mtrl_00001 = androidx.appcompat.R.drawable.abc_btn_switch_to_on_mtrl_00001;

    public static final int abc_btn_switch_to_on_mtrl_00012 = androidx.appcompat.R.drawable.abc_btn_switch_to_on_mtrl_00012;

    public static final int abc_cab_background_internal_bg = androidx.appcompat.R.drawable.abc_cab_background_internal_bg;

    public static final int abc_cab_background_top_material = androidx.appcompat.R.drawable.abc_cab_background_top_material;

    public static final int abc_cab_background_top_mtrl_alpha = androidx.appcompat.R.drawable.abc_cab_background_top_mtrl_alpha;

    public static final int abc_control_background_material = androidx.appcompat.R.drawable.abc_control_background_material;

    public static final int abc_dialog_material_background = androidx.appcompat.R.drawable.abc_dialog_material_background;

    public static final int abc_edit_text_material = androidx.appcompat.R.drawable.abc_edit_text_material;

    public static final int abc_ic_ab_back_material = androidx.appcompat.R.drawable.abc_ic_ab_back_material;

    public static final int abc_ic_arrow_drop_right_black_24dp = androidx.appcompat.R.drawable.abc_ic_arrow_drop_right_black_24dp;

    public static final int abc_ic_clear_material = androidx.appcompat.R.drawable.abc_ic_clear_material;

    public static final int abc_ic_commit_search_api_mtrl_alpha = androidx.appcompat.R.drawable.abc_ic_commit_search_api_mtrl_alpha;

    public static final int abc_ic_go_search_api_material = androidx.appcompat.R.drawable.abc_ic_go_search_api_material;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = androidx.appcompat.R.drawable.abc_ic_menu_copy_mtrl_am_alpha;

    public static final int abc_ic_menu_cut_mtrl_alpha = androidx.appcompat.R.drawable.abc_ic_menu_cut_mtrl_alpha;

    public static final int abc_ic_menu_overflow_material = androidx.appcompat.R.drawable.abc_ic_menu_overflow_material;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = androidx.appcompat.R.drawable.abc_ic_menu_paste_mtrl_am_alpha;

    public static final int abc_ic_menu_selectall_mtrl_alpha = androidx.appcompat.R.drawable.abc_ic_menu_selectall_mtrl_alpha;

    public static final int abc_ic_menu_share_mtrl_alpha = androidx.appcompat.R.drawable.abc_ic_menu_share_mtrl_alpha;

    public static final int abc_ic_search_api_material = androidx.appcompat.R.drawable.abc_ic_search_api_material;

    public static final int abc_ic_star_black_16dp = androidx.appcompat.R.drawable.abc_ic_star_black_16dp;

    public static final int abc_ic_star_black_36dp = androidx.appcompat.R.drawable.abc_ic_star_black_36dp;

    public static final int abc_ic_star_black_48dp = androidx.appcompat.R.drawable.abc_ic_star_black_48dp;

    public static final int abc_ic_star_half_black_16dp = androidx.appcompat.R.drawable.abc_ic_star_half_black_16dp;

    public static final int abc_ic_star_half_black_36dp = androidx.appcompat.R.drawable.abc_ic_star_half_black_36dp;

    public static final int abc_ic_star_half_black_48dp = androidx.appcompat.R.drawable.abc_ic_star_half_black_48dp;

    public static final int abc_ic_voice_search_api_material = androidx.appcompat.R.drawable.abc_ic_voice_search_api_material;

    public static final int abc_item_background_holo_dark = androidx.appcompat.R.drawable.abc_item_background_holo_dark;

    public static final int abc_item_background_holo_light = androidx.appcompat.R.drawable.abc_item_background_holo_light;

    public static final int abc_list_divider_material = androidx.appcompat.R.drawable.abc_list_divider_material;

    public static final int abc_list_divider_mtrl_alpha = androidx.appcompat.R.drawable.abc_list_divider_mtrl_alpha;

    public static final int abc_list_focused_holo = androidx.appcompat.R.drawable.abc_list_focused_holo;

    public static final int abc_list_longpressed_holo = androidx.appcompat.R.drawable.abc_list_longpressed_holo;

    public static final int abc_list_pressed_holo_dark = androidx.appcompat.R.drawable.abc_list_pressed_holo_dark;

    public static final int abc_list_pressed_holo_light = androidx.appcompat.R.drawable.abc_list_pressed_holo_light;

    public static final int abc_list_selector_background_transition_holo_dark = androidx.appcompat.R.drawable.abc_list_selector_background_transition_holo_dark;

    public static final int abc_list_selector_background_transition_holo_light = androidx.appcompat.R.drawable.abc_list_selector_background_transition_holo_light;

    public static final int abc_list_selector_disabled_holo_dark = androidx.appcompat.R.drawable.abc_list_selector_disabled_holo_dark;

    public static final int abc_list_selector_disabled_holo_light = androidx.appcompat.R.drawable.abc_list_selector_disabled_holo_light;

    public static final int abc_list_selector_holo_dark = androidx.appcompat.R.drawable.abc_list_selector_holo_dark;

    public static final int abc_list_selector_holo_light = androidx.appcompat.R.drawable.abc_list_selector_holo_light;

    public static final int abc_menu_hardkey_panel_mtrl_mult = androidx.appcompat.R.drawable.abc_menu_hardkey_panel_mtrl_mult;

    public static final int abc_popup_background_mtrl_mult = androidx.appcompat.R.drawable.abc_popup_background_mtrl_mult;

    public static final int abc_ratingbar_indicator_material = androidx.appcompat.R.drawable.abc_ratingbar_indicator_material;

    public static final int abc_ratingbar_material = androidx.appcompat.R.drawable.abc_ratingbar_material;

    public static final int abc_ratingbar_small_material = androidx.appcompat.R.drawable.abc_ratingbar_small_material;

    public static final int abc_scrubber_control_off_mtrl_alpha = androidx.appcompat.R.drawable.abc_scrubber_control_off_mtrl_alpha;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = androidx.appcompat.R.drawable.abc_scrubber_control_to_pressed_mtrl_000;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = androidx.appcompat.R.drawable.abc_scrubber_control_to_pressed_mtrl_005;

    public static final int abc_scrubber_primary_mtrl_alpha = androidx.appcompat.R.drawable.abc_scrubber_primary_mtrl_alpha;

    public static final int abc_scrubber_track_mtrl_alpha = androidx.appcompat.R.drawable.abc_scrubber_track_mtrl_alpha;

    public static final int abc_seekbar_thumb_material = androidx.appcompat.R.drawable.abc_seekbar_thumb_material;

    public static final int abc_seekbar_tick_mark_material = androidx.appcompat.R.drawable.abc_seekbar_tick_mark_material;

    public static final int abc_seekbar_track_material = androidx.appcompat.R.drawable.abc_seekbar_track_material;

    public static final int abc_spinner_mtrl_am_alpha = androidx.appcompat.R.drawable.abc_spinner_mtrl_am_alpha;

    public static final int abc_spinner_textfield_background_material = androidx.appcompat.R.drawable.abc_spinner_textfield_background_material;

    public static final int abc_switch_thumb_material = androidx.appcompat.R.drawable.abc_switch_thumb_material;

    public static final int abc_switch_track_mtrl_alpha = androidx.appcompat.R.drawable.abc_switch_track_mtrl_alpha;

    public static final int abc_tab_indicator_material = androidx.appcompat.R.drawable.abc_tab_indicator_material;

    public static final int abc_tab_indicator_mtrl_alpha = androidx.appcompat.R.drawable.abc_tab_indicator_mtrl_alpha;

    public static final int abc_text_cursor_material = androidx.appcompat.R.drawable.abc_text_cursor_material;

    public static final int abc_text_select_handle_left_mtrl_dark = androidx.appcompat.R.drawable.abc_text_select_handle_left_mtrl_dark;

    public static final int abc_text_select_handle_left_mtrl_light = androidx.appcompat.R.drawable.abc_text_select_handle_left_mtrl_light;

    public static final int abc_text_select_handle_middle_mtrl_dark = androidx.appcompat.R.drawable.abc_text_select_handle_middle_mtrl_dark;

    public static final int abc_text_select_handle_middle_mtrl_light = androidx.appcompat.R.drawable.abc_text_select_handle_middle_mtrl_light;

    public static final int abc_text_select_handle_right_mtrl_dark = androidx.appcompat.R.drawable.abc_text_select_handle_right_mtrl_dark;

    public static final int abc_text_select_handle_right_mtrl_light = androidx.appcompat.R.drawable.abc_text_select_handle_right_mtrl_light;

    public static final int abc_textfield_activated_mtrl_alpha = androidx.appcompat.R.drawable.abc_textfield_activated_mtrl_alpha;

    public static final int abc_textfield_default_mtrl_alpha = androidx.appcompat.R.drawable.abc_textfield_default_mtrl_alpha;

    public static final int abc_textfield_search_activated_mtrl_alpha = androidx.appcompat.R.drawable.abc_textfield_search_activated_mtrl_alpha;

    public static final int abc_textfield_search_default_mtrl_alpha = androidx.appcompat.R.drawable.abc_textfield_search_default_mtrl_alpha;

    public static final int abc_textfield_search_material = androidx.appcompat.R.drawable.abc_textfield_search_material;

    public static final int abc_vector_test = androidx.appcompat.R.drawable.abc_vector_test;

    /**
     * These btn_ entries lack the abc_ prefix but still come from AppCompat's R class, like the
     * abc_ entries above.
     */
    public static final int btn_checkbox_checked_mtrl = androidx.appcompat.R.drawable.btn_checkbox_checked_mtrl;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = androidx.appcompat.R.drawable.btn_checkbox_checked_to_unchecked_mtrl_animation;

    public static final int btn_checkbox_unchecked_mtrl = androidx.appcompat.R.drawable.btn_checkbox_unchecked_mtrl;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = androidx.appcompat.R.drawable.btn_checkbox_unchecked_to_checked_mtrl_animation;

    public static final int btn_radio_off_mtrl = androidx.appcompat.R.drawable.btn_radio_off_mtrl;

    public static final int btn_radio_off_to_on_mtrl_animation = androidx.appcompat.R.drawable.btn_radio_off_to_on_mtrl_animation;

    public static final int btn_radio_on_mtrl = androidx.appcompat.R.drawable.btn_radio_on_mtrl;

    public static final int btn_radio_on_to_off_mtrl_animation = androidx.appcompat.R.drawable.btn_radio_on_to_off_mtrl_animation;

    /**
     * The notification drawables in this group are read from androidx.core's R class rather than
     * AppCompat's.
     */
    public static final int notification_action_background = androidx.core.R.drawable.notification_action_background;

    public static final int notification_bg = androidx.core.R.drawable.notification_bg;

    public static final int notification_bg_low = androidx.core.R.drawable.notification_bg_low;

    public static final int notification_bg_low_normal = androidx.core.R.drawable.notification_bg_low_normal;

    public static final int notification_bg_low_pressed = androidx.core.R.drawable.notification_bg_low_pressed;

    public static final int notification_bg_normal = androidx.core.R.drawable.notification_bg_normal;

    public static final int notification_bg_normal_pressed = androidx.core.R.drawable.notification_bg_normal_pressed;

    public static final int notification_icon_background = androidx.core.R.drawable.notification_icon_background;

    public static final int notification_template_icon_bg = androidx.core.R.drawable.notification_template_icon_bg;

    public static final int notification_template_icon_low_bg = androidx.core.R.drawable.notification_template_icon_low_bg;

    public static final int notification_tile_bg = androidx.core.R.drawable.notification_tile_bg;

    public static final int notify_panel_notification_icon_bg = androidx.core.R.drawable.notify_panel_notification_icon_bg;

    /**
     * The two tooltip frames switch back to AppCompat's R class.
     */
    public static final int tooltip_frame_dark = androidx.appcompat.R.drawable.tooltip_frame_dark;

    public static final int tooltip_frame_light = androidx.appcompat.R.drawable.tooltip_frame_light;

}
