/*
 * Holds fixed integer keys for named colors, one public static final int per name, so other code
 * refers to a color by constant rather than by a literal number. The class is final, with no state
 * and no methods.
 */
package app.ui;

/**
 * The 96 values rise by exactly one from each entry to the next, so no two names share a value;
 * keep values unique when adding entries, since two names with one value could not be told apart.
 */
public final class ColorResources {
    /**
     * ThemeBlackColor and ThemeWhiteColor come before the abc_ entries because the names are in
     * ASCII order, where uppercase letters sort before lowercase ones.
     */
    public static final int ThemeBlackColor = 2131034112;
    public static final int ThemeWhiteColor = 2131034113;
    /**
     * Entries that end in _dark and _light come in pairs on adjacent values, dark first, since
     * "dark" sorts before "light".
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131034114;
    public static final int abc_background_cache_hint_selector_material_light = 2131034115;
    public static final int abc_btn_colored_borderless_text_material = 2131034116;
    public static final int abc_btn_colored_text_material = 2131034117;
    public static final int abc_color_highlight_material = 2131034118;
    public static final int abc_decor_view_status_guard = 2131034119;
    public static final int abc_decor_view_status_guard_light = 2131034120;
    public static final int abc_hint_foreground_material_dark = 2131034121;
    public static final int abc_hint_foreground_material_light = 2131034122;
    public static final int abc_primary_text_disable_only_material_dark = 2131034123;
    public static final int abc_primary_text_disable_only_material_light = 2131034124;
    public static final int abc_primary_text_material_dark = 2131034125;
    public static final int abc_primary_text_material_light = 2131034126;
    public static final int abc_search_url_text = 2131034127;
    public static final int abc_search_url_text_normal = 2131034128;
    public static final int abc_search_url_text_pressed = 2131034129;
    public static final int abc_search_url_text_selected = 2131034130;
    public static final int abc_secondary_text_material_dark = 2131034131;
    public static final int abc_secondary_text_material_light = 2131034132;
    public static final int abc_tint_btn_checkable = 2131034133;
    public static final int abc_tint_default = 2131034134;
    public static final int abc_tint_edittext = 2131034135;
    public static final int abc_tint_seek_thumb = 2131034136;
    public static final int abc_tint_spinner = 2131034137;
    public static final int abc_tint_switch_track = 2131034138;
    public static final int accent_material_dark = 2131034139;
    public static final int accent_material_light = 2131034140;
    public static final int androidx_core_ripple_material_light = 2131034141;
    public static final int androidx_core_secondary_text_default_material_light = 2131034142;
    public static final int background_floating_material_dark = 2131034143;
    public static final int background_floating_material_light = 2131034144;
    public static final int background_material_dark = 2131034145;
    public static final int background_material_light = 2131034146;
    public static final int biometric_error_color = 2131034147;
    public static final int bright_foreground_disabled_material_dark = 2131034148;
    public static final int bright_foreground_disabled_material_light = 2131034149;
    public static final int bright_foreground_inverse_material_dark = 2131034150;
    public static final int bright_foreground_inverse_material_light = 2131034151;
    public static final int bright_foreground_material_dark = 2131034152;
    public static final int bright_foreground_material_light = 2131034153;
    public static final int button_material_dark = 2131034154;
    public static final int button_material_light = 2131034155;
    public static final int dim_foreground_disabled_material_dark = 2131034156;
    public static final int dim_foreground_disabled_material_light = 2131034157;
    public static final int dim_foreground_material_dark = 2131034158;
    public static final int dim_foreground_material_light = 2131034159;
    public static final int error_color_material_dark = 2131034160;
    public static final int error_color_material_light = 2131034161;
    public static final int foreground_material_dark = 2131034162;
    public static final int foreground_material_light = 2131034163;
    public static final int highlighted_text_material_dark = 2131034164;
    public static final int highlighted_text_material_light = 2131034165;
    public static final int ic_dropdown_text = 2131034166;
    public static final int ic_menu_text = 2131034167;
    public static final int ic_menu_text_b = 2131034168;
    public static final int ic_menu_text_w = 2131034169;
    public static final int material_blue_grey_800 = 2131034170;
    public static final int material_blue_grey_900 = 2131034171;
    public static final int material_blue_grey_950 = 2131034172;
    public static final int material_deep_teal_200 = 2131034173;
    public static final int material_deep_teal_500 = 2131034174;
    public static final int material_grey_100 = 2131034175;
    public static final int material_grey_300 = 2131034176;
    /**
     * material_grey_50 sits after material_grey_300 because names compare as text, not as numbers:
     * "5" sorts after "3".
     */
    public static final int material_grey_50 = 2131034177;
    public static final int material_grey_600 = 2131034178;
    public static final int material_grey_800 = 2131034179;
    public static final int material_grey_850 = 2131034180;
    public static final int material_grey_900 = 2131034181;
    public static final int notification_action_color_filter = 2131034182;
    public static final int notification_icon_bg_color = 2131034183;
    public static final int notification_material_background_media_default_color = 2131034184;
    public static final int primary_dark_material_dark = 2131034185;
    public static final int primary_dark_material_light = 2131034186;
    public static final int primary_material_dark = 2131034187;
    public static final int primary_material_light = 2131034188;
    public static final int primary_text_default_material_dark = 2131034189;
    public static final int primary_text_default_material_light = 2131034190;
    public static final int primary_text_disabled_material_dark = 2131034191;
    public static final int primary_text_disabled_material_light = 2131034192;
    public static final int ripple_material_dark = 2131034193;
    public static final int ripple_material_light = 2131034194;
    public static final int secondary_text_default_material_dark = 2131034195;
    public static final int secondary_text_default_material_light = 2131034196;
    public static final int secondary_text_disabled_material_dark = 2131034197;
    public static final int secondary_text_disabled_material_light = 2131034198;
    public static final int switch_thumb_disabled_material_dark = 2131034199;
    public static final int switch_thumb_disabled_material_light = 2131034200;
    public static final int switch_thumb_material_dark = 2131034201;
    public static final int switch_thumb_material_light = 2131034202;
    public static final int switch_thumb_normal_material_dark = 2131034203;
    public static final int switch_thumb_normal_material_light = 2131034204;
    public static final int tooltip_background_dark = 2131034205;
    public static final int tooltip_background_light = 2131034206;
    /**
     * transparent closes the run at 2131034207, which is 95 above ThemeBlackColor's 2131034112,
     * giving 96 constants in all. A new entry placed in name order in the middle would shift every
     * later value by one.
     */
    public static final int transparent = 2131034207;
}
