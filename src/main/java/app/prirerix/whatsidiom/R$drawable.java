/*
 * Maps 285 drawable names to fixed int values and has no behaviour of its own. Callers read a
 * field by name and pass its number on. Nothing here is computed at run time, and the class cannot
 * be instantiated, so it serves only as a namespace for these constants. The values run
 * consecutively from 2131230727 to 2131231011, in the same order as the field names sorted as
 * strings. Any value therefore equals the first value plus the field's position in that order. No
 * two fields share a number, so a value identifies exactly one name.
 */
package app.prirerix.whatsidiom;

/**
 * 资源文件
 */
public final class R$drawable {

    /**
     * The constructor is private and empty, so no code outside this class can create an instance.
     * Together with the final modifier this also rules out subclasses, which leaves the static
     * fields as the only way to use the class.
     */
    private R$drawable() {
    }

    /**
     * This is the lowest value in the table. Each later field adds one per position, so
     * abc_action_bar_item_background_material, at index 1, is 2131230728. A static final int set
     * from a literal is a compile-time constant. javac copies the number into every class that
     * references it, and the field can serve as a switch case label. Because of that copying,
     * classes compiled against an older value keep the old number until they are rebuilt.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

    public static final int abc_action_bar_item_background_material = 2131230728;

    public static final int abc_btn_borderless_material = 2131230729;

    public static final int abc_btn_check_material = 2131230730;

    public static final int abc_btn_check_material_anim = 2131230731;

    public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

    public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

    public static final int abc_btn_colored_material = 2131230734;

    public static final int abc_btn_default_mtrl_shape = 2131230735;

    public static final int abc_btn_radio_material = 2131230736;

    public static final int abc_btn_radio_material_anim = 2131230737;

    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

    /**
     * These two names differ only in a zero-padded suffix. String order and numeric order agree
     * here, so 00001 gets 2131230740 and 00012 gets 2131230741.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

    public static final int abc_cab_background_internal_bg = 2131230742;

    public static final int abc_cab_background_top_material = 2131230743;

    public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

    public static final int abc_control_background_material = 2131230745;

    public static final int abc_dialog_material_background = 2131230746;

    public static final int abc_edit_text_material = 2131230747;

    public static final int abc_ic_ab_back_material = 2131230748;

    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

    public static final int abc_ic_clear_material = 2131230750;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

    public static final int abc_ic_go_search_api_material = 2131230752;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

    public static final int abc_ic_menu_overflow_material = 2131230755;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

    public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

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

    public static final int abc_list_divider_material = 2131230769;

    public static final int abc_list_divider_mtrl_alpha = 2131230770;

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

    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230781;

    public static final int abc_popup_background_mtrl_mult = 2131230782;

    public static final int abc_ratingbar_indicator_material = 2131230783;

    public static final int abc_ratingbar_material = 2131230784;

    public static final int abc_ratingbar_small_material = 2131230785;

    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230786;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230787;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230788;

    public static final int abc_scrubber_primary_mtrl_alpha = 2131230789;

    public static final int abc_scrubber_track_mtrl_alpha = 2131230790;

    public static final int abc_seekbar_thumb_material = 2131230791;

    public static final int abc_seekbar_tick_mark_material = 2131230792;

    public static final int abc_seekbar_track_material = 2131230793;

    public static final int abc_spinner_mtrl_am_alpha = 2131230794;

    public static final int abc_spinner_textfield_background_material = 2131230795;

    public static final int abc_switch_thumb_material = 2131230796;

    public static final int abc_switch_track_mtrl_alpha = 2131230797;

    public static final int abc_tab_indicator_material = 2131230798;

    public static final int abc_tab_indicator_mtrl_alpha = 2131230799;

    public static final int abc_text_cursor_material = 2131230800;

    public static final int abc_text_select_handle_left_mtrl_dark = 2131230801;

    public static final int abc_text_select_handle_left_mtrl_light = 2131230802;

    public static final int abc_text_select_handle_middle_mtrl_dark = 2131230803;

    public static final int abc_text_select_handle_middle_mtrl_light = 2131230804;

    public static final int abc_text_select_handle_right_mtrl_dark = 2131230805;

    public static final int abc_text_select_handle_right_mtrl_light = 2131230806;

    public static final int abc_textfield_activated_mtrl_alpha = 2131230807;

    public static final int abc_textfield_default_mtrl_alpha = 2131230808;

    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230809;

    public static final int abc_textfield_search_default_mtrl_alpha = 2131230810;

    public static final int abc_textfield_search_material = 2131230811;

    /**
     * This is the last of the 86 abc_ fields, which span 2131230727 to 2131230812. Counting check:
     * 2131230727 + 85 = 2131230812.
     */
    public static final int abc_vector_test = 2131230812;

    /**
     * The anc_ group begins here at 2131230813 and holds 26 fields, ending at 2131230838. It
     * follows abc_ because "n" sorts after "b" in the second character.
     */
    public static final int anc_ic_check_white_24dp = 2131230813;

    public static final int anc_ic_circle_color_solid = 2131230814;

    public static final int anc_ic_circle_color_stroke = 2131230815;

    public static final int anc_ic_clear = 2131230816;

    public static final int anc_ic_texture_fabric = 2131230817;

    public static final int anc_ic_texture_paper = 2131230818;

    /**
     * The eight wl textures under anc_ic_texture_ take 2131230819 to 2131230826. The same eight
     * suffixes appear again under anc_shape_texture_, at 2131230831 to 2131230838. Matching names
     * sit 12 apart, for example fabric at 2131230817 and 2131230829. That gap comes only from sort
     * position: ten ic_texture entries plus anc_shape_hanzi_rect and anc_shape_list_divider lie
     * between them. Adding any name in that range would change the gap, so one value cannot be
     * derived from the other.
     */
    public static final int anc_ic_texture_wl01 = 2131230819;

    public static final int anc_ic_texture_wl02 = 2131230820;

    public static final int anc_ic_texture_wl03 = 2131230821;

    public static final int anc_ic_texture_wl04 = 2131230822;

    public static final int anc_ic_texture_wl05 = 2131230823;

    public static final int anc_ic_texture_wl06 = 2131230824;

    public static final int anc_ic_texture_wl07 = 2131230825;

    public static final int anc_ic_texture_wl08 = 2131230826;

    /**
     * The two non-texture shape names sort ahead of anc_shape_texture_ because "h" and "l" come
     * before "t". That places them at 2131230827 and 2131230828.
     */
    public static final int anc_shape_hanzi_rect = 2131230827;

    public static final int anc_shape_list_divider = 2131230828;

    public static final int anc_shape_texture_fabric = 2131230829;

    public static final int anc_shape_texture_paper = 2131230830;

    public static final int anc_shape_texture_wl01 = 2131230831;

    public static final int anc_shape_texture_wl02 = 2131230832;

    public static final int anc_shape_texture_wl03 = 2131230833;

    public static final int anc_shape_texture_wl04 = 2131230834;

    public static final int anc_shape_texture_wl05 = 2131230835;

    public static final int anc_shape_texture_wl06 = 2131230836;

    public static final int anc_shape_texture_wl07 = 2131230837;

    public static final int anc_shape_texture_wl08 = 2131230838;

    /**
     * The two avd_ fields are 2131230839 and 2131230840. "hide" sorts before "show", which sets
     * their order.
     */
    public static final int avd_hide_password = 2131230839;

    public static final int avd_show_password = 2131230840;

    /**
     * bd_asr_ holds three values, 2131230841 to 2131230843. It sorts before bdspeech_ because "_"
     * (0x5F) is lower than "s" in the third character.
     */
    public static final int bd_asr_mic = 2131230841;

    public static final int bd_asr_popup_bg = 2131230842;

    public static final int bd_asr_wave = 2131230843;

    /**
     * The bdspeech_ group spans 43 fields, from 2131230844 to 2131230886. Within a colour,
     * "normal" sorts before "pressed", so every normal/pressed pair sits on adjacent values, for
     * example greendeep at 2131230844 and 2131230845.
     */
    public static final int bdspeech_btn_greendeep_normal = 2131230844;

    public static final int bdspeech_btn_greendeep_pressed = 2131230845;

    public static final int bdspeech_btn_greenlight_normal = 2131230846;

    public static final int bdspeech_btn_greenlight_pressed = 2131230847;

    public static final int bdspeech_btn_normal = 2131230848;

    public static final int bdspeech_btn_orangedeep_normal = 2131230849;

    public static final int bdspeech_btn_orangedeep_pressed = 2131230850;

    public static final int bdspeech_btn_orangelight_normal = 2131230851;

    public static final int bdspeech_btn_orangelight_pressed = 2131230852;

    public static final int bdspeech_btn_pressed = 2131230853;

    public static final int bdspeech_btn_recognizing = 2131230854;

    public static final int bdspeech_btn_recognizing_deep = 2131230855;

    public static final int bdspeech_btn_reddeep_normal = 2131230856;

    public static final int bdspeech_btn_reddeep_pressed = 2131230857;

    public static final int bdspeech_btn_redlight_normal = 2131230858;

    public static final int bdspeech_btn_redlight_pressed = 2131230859;

    /**
     * Here bdspeech_close_v2 follows the btn_ names and precedes digital_. That is ordinary string
     * order of "c" between "b" and "d".
     */
    public static final int bdspeech_close_v2 = 2131230860;

    public static final int bdspeech_digital_bg = 2131230861;

    public static final int bdspeech_digital_deep_bg = 2131230862;

    public static final int bdspeech_help_deep = 2131230863;

    public static final int bdspeech_help_light = 2131230864;

    public static final int bdspeech_help_pressed_deep = 2131230865;

    public static final int bdspeech_help_pressed_light = 2131230866;

    public static final int bdspeech_left_deep_normal = 2131230867;

    public static final int bdspeech_left_deep_pressed = 2131230868;

    public static final int bdspeech_left_normal = 2131230869;

    public static final int bdspeech_left_pressed = 2131230870;

    public static final int bdspeech_mask_deep = 2131230871;

    public static final int bdspeech_mask_light = 2131230872;

    public static final int bdspeech_right_greendeep_normal = 2131230873;

    public static final int bdspeech_right_greendeep_pressed = 2131230874;

    public static final int bdspeech_right_greenlight_normal = 2131230875;

    public static final int bdspeech_right_greenlight_pressed = 2131230876;

    /**
     * bdspeech_right_normal, at 2131230877, falls between the greenlight and orangedeep variants.
     * "n" sorts between "g" and "o", so the plain variant is not grouped with its pressed
     * counterpart at 2131230882.
     */
    public static final int bdspeech_right_normal = 2131230877;

    public static final int bdspeech_right_orangedeep_normal = 2131230878;

    public static final int bdspeech_right_orangedeep_pressed = 2131230879;

    public static final int bdspeech_right_orangelight_normal = 2131230880;

    public static final int bdspeech_right_orangelight_pressed = 2131230881;

    public static final int bdspeech_right_pressed = 2131230882;

    public static final int bdspeech_right_reddeep_normal = 2131230883;

    public static final int bdspeech_right_reddeep_pressed = 2131230884;

    public static final int bdspeech_right_redlight_normal = 2131230885;

    public static final int bdspeech_right_redlight_pressed = 2131230886;

    /**
     * This is the only blackboard_ name. It takes 2131230887, between the bdspeech_ and btn_
     * groups.
     */
    public static final int blackboard_chalk_blue_flat = 2131230887;

    /**
     * The eight btn_ fields run from 2131230888 to 2131230895. Checkbox names precede radio names,
     * and each static state sorts next to its matching animation name.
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
     * The six design_ fields occupy 2131230896 to 2131230901. visibility and visibility_off are
     * adjacent because one name is a prefix of the other.
     */
    public static final int design_bottom_navigation_item_background = 2131230896;

    public static final int design_fab_background = 2131230897;

    public static final int design_ic_visibility = 2131230898;

    public static final int design_ic_visibility_off = 2131230899;

    public static final int design_password_eye = 2131230900;

    public static final int design_snackbar_background = 2131230901;

    public static final int editor_white_2 = 2131230902;

    /**
     * The ic_ group is the largest after abc_. It holds 53 fields from 2131230903 to 2131230955,
     * ordered by the text after ic_.
     */
    public static final int ic_arrow_back_white_24dp = 2131230903;

    public static final int ic_ask = 2131230904;

    public static final int ic_calendar_black_24dp = 2131230905;

    public static final int ic_chevron_right_white_24dp = 2131230906;

    public static final int ic_clear_black_24dp = 2131230907;

    public static final int ic_close_black_24dp = 2131230908;

    public static final int ic_d_editor = 2131230909;

    public static final int ic_d_voice = 2131230910;

    public static final int ic_date_range_black_24dp = 2131230911;

    public static final int ic_dictionary = 2131230912;

    public static final int ic_edit_black_24dp = 2131230913;

    public static final int ic_favorite_black_24dp = 2131230914;

    public static final int ic_favorite_border_black_24dp = 2131230915;

    public static final int ic_help_outline_white_24dp = 2131230916;

    public static final int ic_keyboard_arrow_left_black_24dp = 2131230917;

    public static final int ic_keyboard_arrow_right_black_24dp = 2131230918;

    public static final int ic_keyboard_voice_white_24dp = 2131230919;

    public static final int ic_keyboard_white_24dp = 2131230920;

    /**
     * A name that is a prefix of others sorts first. So ic_launcher, at 2131230921, precedes its
     * _background and _foreground variants at 2131230922 and 2131230923.
     */
    public static final int ic_launcher = 2131230921;

    public static final int ic_launcher_background = 2131230922;

    public static final int ic_launcher_foreground = 2131230923;

    public static final int ic_light = 2131230924;

    public static final int ic_menu_arrow_down_black_24dp = 2131230925;

    public static final int ic_menu_arrow_up_black_24dp = 2131230926;

    public static final int ic_menu_share = 2131230927;

    public static final int ic_mtrl_checked_circle = 2131230928;

    public static final int ic_mtrl_chip_checked_black = 2131230929;

    public static final int ic_mtrl_chip_checked_circle = 2131230930;

    public static final int ic_mtrl_chip_close_circle = 2131230931;

    public static final int ic_online_help = 2131230932;

    public static final int ic_online_learning = 2131230933;

    public static final int ic_person_black_24dp = 2131230934;

    public static final int ic_play_arrow_white_24dp = 2131230935;

    public static final int ic_practice = 2131230936;

    public static final int ic_practice_help = 2131230937;

    /**
     * The six result icons alternate large and small within question, right and wrong. This gives
     * the large form the even offset in each pair: 2131230938, 2131230940 and 2131230942.
     */
    public static final int ic_result_question_large = 2131230938;

    public static final int ic_result_question_small = 2131230939;

    public static final int ic_result_right_large = 2131230940;

    public static final int ic_result_right_small = 2131230941;

    public static final int ic_result_wrong_large = 2131230942;

    public static final int ic_result_wrong_small = 2131230943;

    public static final int ic_search_white_24dp = 2131230944;

    public static final int ic_settings = 2131230945;

    public static final int ic_settings_white_24dp = 2131230946;

    public static final int ic_share_black_24dp = 2131230947;

    public static final int ic_share_code = 2131230948;

    public static final int ic_skip_next_white_24dp = 2131230949;

    public static final int ic_skip_previous_white_24dp = 2131230950;

    public static final int ic_speech = 2131230951;

    public static final int ic_teacher_guide = 2131230952;

    public static final int ic_update = 2131230953;

    public static final int ic_update_white_24dp = 2131230954;

    public static final int ic_volume_up_white_24dp = 2131230955;

    /**
     * idiom_logo, at 2131230956, sits after every ic_ name because "d" sorts after "c" in the
     * second character.
     */
    public static final int idiom_logo = 2131230956;

    /**
     * Nine mtrl_ fields follow, from 2131230957 to 2131230965. The three mtrl_ic_ names sort after
     * mtrl_dropdown_arrow because "i" comes after "d".
     */
    public static final int mtrl_dialog_background = 2131230957;

    public static final int mtrl_dropdown_arrow = 2131230958;

    public static final int mtrl_ic_arrow_drop_down = 2131230959;

    public static final int mtrl_ic_arrow_drop_up = 2131230960;

    public static final int mtrl_ic_cancel = 2131230961;

    public static final int mtrl_ic_error = 2131230962;

    public static final int mtrl_popupmenu_background = 2131230963;

    public static final int mtrl_popupmenu_background_dark = 2131230964;

    public static final int mtrl_tabs_default_indicator = 2131230965;

    /**
     * This single navigation_ entry is 2131230966 and falls between the mtrl_ and notification_
     * groups.
     */
    public static final int navigation_empty_icon = 2131230966;

    /**
     * Eleven notification_ fields take 2131230967 to 2131230977. notify_panel_notification_icon_bg
     * comes after them at 2131230978, since "i" in "notifi" sorts before "y" in "notify".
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
     * The five selector_ fields run from 2131230979 to 2131230983. Within the radio backgrounds,
     * left, middle and right appear in alphabetical order.
     */
    public static final int selector_calendar_day_bg = 2131230979;

    public static final int selector_calendar_day_now_bg = 2131230980;

    public static final int selector_radio_bg_left = 2131230981;

    public static final int selector_radio_bg_middle = 2131230982;

    public static final int selector_radio_bg_right = 2131230983;

    /**
     * The shape_ group has 25 fields, spanning 2131230984 to 2131231008.
     */
    public static final int shape_answer_card_bg = 2131230984;

    public static final int shape_badge_bg = 2131230985;

    public static final int shape_banner_bottom_bar_bg = 2131230986;

    public static final int shape_bottom_bar_bg = 2131230987;

    /**
     * The numeric suffixes sort as text, not as numbers. So mark_0 is 2131230988, mark_100 is
     * 2131230989 and mark_50 is 2131230990. The everyday marks follow the same pattern at
     * 2131230993 to 2131230995. Code that needs these in numeric order must name each field
     * explicitly rather than step through the values.
     */
    public static final int shape_calendar_mark_0 = 2131230988;

    public static final int shape_calendar_mark_100 = 2131230989;

    public static final int shape_calendar_mark_50 = 2131230990;

    public static final int shape_calendar_top_bar_bg = 2131230991;

    public static final int shape_compose_bg = 2131230992;

    public static final int shape_everyday_mark_0 = 2131230993;

    public static final int shape_everyday_mark_100 = 2131230994;

    public static final int shape_everyday_mark_50 = 2131230995;

    /**
     * The four group-button backgrounds appear in the order end, middle, single, start. That is
     * string order, not layout position, so their values 2131230996 to 2131230999 do not follow
     * left-to-right placement.
     */
    public static final int shape_group_button_end_bg = 2131230996;

    public static final int shape_group_button_middle_bg = 2131230997;

    public static final int shape_group_button_single_bg = 2131230998;

    public static final int shape_group_button_start_bg = 2131230999;

    public static final int shape_hanzi_icon_bg = 2131231000;

    public static final int shape_hanzi_write_content_bg = 2131231001;

    public static final int shape_learning_card_bg = 2131231002;

    public static final int shape_outline_white_round = 2131231003;

    public static final int shape_practice_card_bg = 2131231004;

    public static final int shape_preference_top_bar_bg = 2131231005;

    public static final int shape_rounded_action_bg = 2131231006;

    public static final int shape_setting_bottom_bar_bg = 2131231007;

    public static final int shape_top_bar_bg = 2131231008;

    /**
     * This entry takes 2131231009, between the last shape_ value and the two tooltip_ fields.
     */
    public static final int test_custom_background = 2131231009;

    public static final int tooltip_frame_dark = 2131231010;

    /**
     * This is the highest value and the 285th field: 2131230727 + 284 = 2131231011. All values are
     * positive and well below Integer.MAX_VALUE, so none of them wraps around or turns negative in
     * int arithmetic.
     */
    public static final int tooltip_frame_light = 2131231011;
}
