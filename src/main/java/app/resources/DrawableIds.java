/*
 * Maps each drawable name to a fixed int through public static final fields, with no methods.
 * Other code reads a field to refer to a drawable by number. Values rise with the names in
 * unbroken runs: 2131230727 to 2131230812 for the abc_ names, then 2131230888 for btn_, 2131230967
 * for notification_ and 2131231010 for tooltip_. Fields given a value where they are declared are
 * compile-time constants, copied into the code that reads them. The rest are assigned in the
 * static block below, so reading one of those first runs this class's initializer.
 */
package app.resources;

/**
 * Final, with only static fields, so it works as a plain lookup table. The compiler requires each
 * final field to be set exactly once, either where it is declared or in the static block.
 */
public final class DrawableIds {
   /**
    * Blank final with no value until the static block runs and assigns 2131230727. That is one
    * below the 2131230728 of the next field, so the run by name has no gap.
    */
   public static final int abc_ab_share_pack_mtrl_alpha;
   /**
    * Inline constant: javac copies 2131230728 into each class that reads it. A changed value here
    * only reaches those callers once they are recompiled.
    */
   public static final int abc_action_bar_item_background_material = 2131230728;
   public static final int abc_btn_borderless_material;
   /**
    * Not a constant expression, so unlike the inline fields it cannot be a switch case label or an
    * annotation value. Code reads it at run time instead.
    */
   public static final int abc_btn_check_material;
   public static final int abc_btn_check_material_anim;
   /**
    * The check-to-on entries 000 and 015 take 2131230732 and 2131230733. That follows
    * abc_btn_check_material_anim, which the static block sets to 2131230731, so inline and
    * deferred fields share one numbering.
    */
   public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;
   public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;
   public static final int abc_btn_colored_material;
   public static final int abc_btn_default_mtrl_shape;
   public static final int abc_btn_radio_material;
   public static final int abc_btn_radio_material_anim;
   public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;
   public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;
   public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;
   public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;
   public static final int abc_cab_background_internal_bg;
   public static final int abc_cab_background_top_material;
   public static final int abc_cab_background_top_mtrl_alpha;
   /**
    * 2131230745 falls between abc_cab_background_top_mtrl_alpha (2131230744) and
    * abc_dialog_material_background (2131230746), both set in the static block.
    */
   public static final int abc_control_background_material = 2131230745;
   public static final int abc_dialog_material_background;
   public static final int abc_edit_text_material;
   public static final int abc_ic_ab_back_material;
   public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;
   public static final int abc_ic_clear_material = 2131230750;
   public static final int abc_ic_commit_search_api_mtrl_alpha;
   public static final int abc_ic_go_search_api_material = 2131230752;
   public static final int abc_ic_menu_copy_mtrl_am_alpha;
   public static final int abc_ic_menu_cut_mtrl_alpha;
   public static final int abc_ic_menu_overflow_material = 2131230755;
   public static final int abc_ic_menu_paste_mtrl_am_alpha;
   public static final int abc_ic_menu_selectall_mtrl_alpha;
   public static final int abc_ic_menu_share_mtrl_alpha;
   public static final int abc_ic_search_api_material = 2131230759;
   public static final int abc_ic_star_black_16dp = 2131230760;
   public static final int abc_ic_star_black_36dp = 2131230761;
   public static final int abc_ic_star_black_48dp = 2131230762;
   public static final int abc_ic_star_half_black_16dp = 2131230763;
   public static final int abc_ic_star_half_black_36dp = 2131230764;
   public static final int abc_ic_star_half_black_48dp = 2131230765;
   public static final int abc_ic_voice_search_api_material = 2131230766;
   public static final int abc_item_background_holo_dark = 2131230767;
   public static final int abc_item_background_holo_light = 2131230768;
   /**
    * abc_list_divider_material is 2131230769 here, and the blank abc_list_divider_mtrl_alpha below
    * gets the next value, 2131230770.
    */
   public static final int abc_list_divider_material = 2131230769;
   public static final int abc_list_divider_mtrl_alpha;
   public static final int abc_list_focused_holo = 2131230771;
   public static final int abc_list_longpressed_holo = 2131230772;
   public static final int abc_list_pressed_holo_dark = 2131230773;
   public static final int abc_list_pressed_holo_light = 2131230774;
   public static final int abc_list_selector_background_transition_holo_dark = 2131230775;
   public static final int abc_list_selector_background_transition_holo_light = 2131230776;
   public static final int abc_list_selector_disabled_holo_dark = 2131230777;
   public static final int abc_list_selector_disabled_holo_light = 2131230778;
   public static final int abc_list_selector_holo_dark = 2131230779;
   public static final int abc_list_selector_holo_light = 2131230780;
   /**
    * The five fields from here to abc_ratingbar_small_material take 2131230781 to 2131230785 in
    * the static block. They fill the span after abc_list_selector_holo_light (2131230780) and
    * before abc_scrubber_control_off_mtrl_alpha (2131230786).
    */
   public static final int abc_menu_hardkey_panel_mtrl_mult;
   public static final int abc_popup_background_mtrl_mult;
   public static final int abc_ratingbar_indicator_material;
   public static final int abc_ratingbar_material;
   public static final int abc_ratingbar_small_material;
   public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;
   public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;
   public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;
   public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;
   public static final int abc_scrubber_track_mtrl_alpha = 2131230790;
   public static final int abc_seekbar_thumb_material;
   public static final int abc_seekbar_tick_mark_material;
   public static final int abc_seekbar_track_material;
   public static final int abc_spinner_mtrl_am_alpha;
   public static final int abc_spinner_textfield_background_material;
   public static final int abc_switch_thumb_material;
   public static final int abc_switch_track_mtrl_alpha;
   public static final int abc_tab_indicator_material;
   public static final int abc_tab_indicator_mtrl_alpha = 2131230799;
   public static final int abc_text_cursor_material;
   public static final int abc_text_select_handle_left_mtrl_dark;
   public static final int abc_text_select_handle_left_mtrl_light;
   public static final int abc_text_select_handle_middle_mtrl_dark;
   public static final int abc_text_select_handle_middle_mtrl_light;
   public static final int abc_text_select_handle_right_mtrl_dark;
   public static final int abc_text_select_handle_right_mtrl_light;
   public static final int abc_textfield_activated_mtrl_alpha;
   public static final int abc_textfield_default_mtrl_alpha;
   public static final int abc_textfield_search_activated_mtrl_alpha;
   public static final int abc_textfield_search_default_mtrl_alpha;
   public static final int abc_textfield_search_material;
   /**
    * 2131230812 ends the unbroken abc_ run. The next field starts at 2131230888, and no field in
    * this class holds a value in between.
    */
   public static final int abc_vector_test = 2131230812;
   /**
    * The btn_ fields form a run of eight values, 2131230888 to 2131230895, with the checked and
    * unchecked pairs next to their animation entries.
    */
   public static final int btn_checkbox_checked_mtrl = 2131230888;
   public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230889;
   public static final int btn_checkbox_unchecked_mtrl = 2131230890;
   public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230891;
   public static final int btn_radio_off_mtrl = 2131230892;
   public static final int btn_radio_off_to_on_mtrl_animation = 2131230893;
   public static final int btn_radio_on_mtrl = 2131230894;
   public static final int btn_radio_on_to_off_mtrl_animation = 2131230895;
   /**
    * Twelve notification fields take 2131230967 to 2131230978 one after another, ending with
    * notify_panel_notification_icon_bg.
    */
   public static final int notification_action_background = 2131230967;
   public static final int notification_bg = 2131230968;
   public static final int notification_bg_low = 2131230969;
   public static final int notification_bg_low_normal = 2131230970;
   public static final int notification_bg_low_pressed = 2131230971;
   public static final int notification_bg_normal = 2131230972;
   public static final int notification_bg_normal_pressed = 2131230973;
   public static final int notification_icon_background = 2131230974;
   public static final int notification_template_icon_bg = 2131230975;
   public static final int notification_template_icon_low_bg = 2131230976;
   public static final int notification_tile_bg = 2131230977;
   public static final int notify_panel_notification_icon_bg = 2131230978;
   /**
    * The dark and light tooltip frames take 2131231010 and 2131231011, after a gap from the
    * notification run.
    */
   public static final int tooltip_frame_dark = 2131231010;
   public static final int tooltip_frame_light = 2131231011;

   // assigned at class initialization, so these are not compile-time constants
   static {
      // Each blank final above gets its value here. Leaving one out, or assigning one twice, is a
      // compile error, so this block must be kept in step with the declarations.
      abc_ab_share_pack_mtrl_alpha = 2131230727;
      abc_btn_borderless_material = 2131230729;
      abc_btn_check_material = 2131230730;
      abc_btn_check_material_anim = 2131230731;
      abc_btn_colored_material = 2131230734;
      abc_btn_default_mtrl_shape = 2131230735;
      abc_btn_radio_material = 2131230736;
      abc_btn_radio_material_anim = 2131230737;
      abc_cab_background_internal_bg = 2131230742;
      abc_cab_background_top_material = 2131230743;
      abc_cab_background_top_mtrl_alpha = 2131230744;
      abc_dialog_material_background = 2131230746;
      abc_edit_text_material = 2131230747;
      abc_ic_ab_back_material = 2131230748;
      abc_ic_commit_search_api_mtrl_alpha = 2131230751;
      abc_ic_menu_copy_mtrl_am_alpha = 2131230753;
      abc_ic_menu_cut_mtrl_alpha = 2131230754;
      abc_ic_menu_paste_mtrl_am_alpha = 2131230756;
      abc_ic_menu_selectall_mtrl_alpha = 2131230757;
      abc_ic_menu_share_mtrl_alpha = 2131230758;
      abc_list_divider_mtrl_alpha = 2131230770;
      abc_menu_hardkey_panel_mtrl_mult = 2131230781;
      abc_popup_background_mtrl_mult = 2131230782;
      abc_ratingbar_indicator_material = 2131230783;
      abc_ratingbar_material = 2131230784;
      abc_ratingbar_small_material = 2131230785;
      // The seekbar, spinner, switch and tab fields continue from abc_scrubber_track_mtrl_alpha
      // (2131230790) with 2131230791 to 2131230798.
      abc_seekbar_thumb_material = 2131230791;
      abc_seekbar_tick_mark_material = 2131230792;
      abc_seekbar_track_material = 2131230793;
      abc_spinner_mtrl_am_alpha = 2131230794;
      abc_spinner_textfield_background_material = 2131230795;
      abc_switch_thumb_material = 2131230796;
      abc_switch_track_mtrl_alpha = 2131230797;
      abc_tab_indicator_material = 2131230798;
      abc_text_cursor_material = 2131230800;
      abc_text_select_handle_left_mtrl_dark = 2131230801;
      abc_text_select_handle_left_mtrl_light = 2131230802;
      abc_text_select_handle_middle_mtrl_dark = 2131230803;
      abc_text_select_handle_middle_mtrl_light = 2131230804;
      abc_text_select_handle_right_mtrl_dark = 2131230805;
      abc_text_select_handle_right_mtrl_light = 2131230806;
      abc_textfield_activated_mtrl_alpha = 2131230807;
      abc_textfield_default_mtrl_alpha = 2131230808;
      abc_textfield_search_activated_mtrl_alpha = 2131230809;
      abc_textfield_search_default_mtrl_alpha = 2131230810;
      // This last assignment, 2131230811, is one below the inline abc_vector_test value
      // 2131230812.
      abc_textfield_search_material = 2131230811;
   }
}
